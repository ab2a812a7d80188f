/*
 * Shows a customer's contacts ten per page, loading them through CustomerApi with
 * ContactsResponseHandler and deleting them through ContactApi with DeleteResponseHandler. A tap
 * opens the contact's detail screen. A long press opens a one-item menu whose
 * ContactMenuClickListener calls deleteContact. page and hasMore are shared with the handlers:
 * loadMoreContacts steps page and clears hasMore, the contacts handler sets hasMore from the reply
 * size, and a successful delete resets page to 1 and calls refreshList.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContactDetailActivity;
import com.galdetec.saleassistant.adapter.CustomerContactAdapter;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.NoScrollListView;

import org.apache.http.HttpException;

public class CustomerContactFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static String TAG = CustomerContactFragment.class.getSimpleName();
    /**
     * Page number of the latest request; page 1 makes the contacts handler clear the adapter
     * before adding rows.
     */
    int page = 1;
    /**
     * Cleared before each next-page request, so repeated calls send nothing until a response, or
     * a request that cannot be sent, sets it again.
     */
    boolean hasMore = true;
    /**
     * Menu dialog from the latest long press; ContactMenuClickListener dismisses it on any item
     * tap.
     */
    me.drakeet.materialdialog.MaterialDialog actionDialog;
    CustomerContactAdapter adapter;
    /**
     * Package-private so ContactMenuClickListener can pass it to deleteContact.
     */
    SessionResponseHandler deleteHandler;
    private CustomerApi customerApi;
    private int customerId;
    private NoScrollListView contactListView;
    private SessionResponseHandler contactsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments Bundle; with none this call throws NullPointerException,
        // and a missing "customerId" key yields 0.
        customerId = getArguments().getInt("customerId");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_customer_detail_organize, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        customerApi = new CustomerApi(getActivity());
        // Both handlers are built before the first load, so loadContacts has one to pass.
        initContactsHandler();
        initDeleteHandler();
        contactListView = (NoScrollListView) fragmentView.findViewById(R.id.lv_organize);
        adapter = new CustomerContactAdapter(getActivity());
        contactListView.setAdapter(adapter);
        contactListView.setOnItemClickListener(this);
        contactListView.setOnItemLongClickListener(this);
        // First request, page 1 with ten contacts; the reply arrives later on contactsHandler.
        loadContacts(customerId, page, 10, contactsHandler);
    }

    private void initContactsHandler() {
        contactsHandler = new ContactsResponseHandler(this, getActivity());
    }

    private void initDeleteHandler() {
        deleteHandler = new DeleteResponseHandler(this, getActivity());
    }

    /**
     * Reloads whatever page is set. DeleteResponseHandler sets page to 1 first, so a delete shows
     * a fresh first page.
     */
    public void refreshList() {
        loadContacts(customerId, page, 10, contactsHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored and nothing opens.
        Contact contact = (Contact) adapter.getItem(position);
        if (null != contact) {
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtra("contact", contact);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no normal click follows it.
        showContactMenu((Contact) adapter.getItem(position));
        return true;
    }

    /**
     * 加载更多联系人
     */
    public void loadMoreContacts() {
        // hasMore blocks repeated calls while a page is in flight; e.g. with page 2 loaded, one
        // call asks for page 3 and later calls wait for the reply.
        if (hasMore) {
            hasMore = false;
            page++;
            loadContacts(customerId, page, 10, contactsHandler);
        }
    }

    /**
     * An HttpException thrown while starting the request is logged and shown as a toast, and the
     * page step is undone. Server replies go to handler.
     */
    private void loadContacts(Integer customerId, Integer page, Integer pageSize, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            customerApi.getCustomerContactList(customerId, page, pageSize, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // The parameter shadows the field, hence this.page. Page 1 has nothing to undo; if
            // page 3 fails, page returns to 2 and hasMore is set, so the next call retries page 3.
            if (page > 1) {
                this.page = page - 1;
                hasMore = true;
            }
        }
    }

    /**
     * Package-private so ContactMenuClickListener can call it. An HttpException is logged and
     * shown as a toast.
     */
    final void deleteContact(Integer contactId, com.loopj.android.http.ResponseHandlerInterface handler) {
        ContactApi contactApi = new ContactApi(getActivity());
        try {
            contactApi.deleteContact(contactId, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    private void showContactMenu(Contact contact) {
        // Each label is shown in the tv_item_name view of the item layout; the single delete entry
        // matches position 0 in ContactMenuClickListener.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_dialog_content_view_list, R.id.tv_item_name);
        arrayAdapter.add("删除联系人");

        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 8dp converted to pixels for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new ContactMenuClickListener(this, contact));

        // Kept in actionDialog so the menu listener can dismiss it.
        actionDialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle("选择操作").setContentView(listView);
        actionDialog.show();
    }

}
