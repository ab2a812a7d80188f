/*
 * Shows the call records of one contact in a list. onCreate reads the contact from the fragment
 * arguments. View setup then creates the API client and a CallRecordHandler, binds an empty
 * CallRecordAdapter to the list and asks for one batch of records. Nothing in this class fills the
 * adapter; the reply goes to the handler, which is given this fragment.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.CallRecordAdapter;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 某个联系人的通话记录
 */
public class ContactCallRecordFragment extends BaseFragment {
    public static String TAG = ContactCallRecordFragment.class.getSimpleName();

    private ContactApi apiClient;
    private ListView listView;
    private Contact contact;

    private SessionResponseHandler responseHandler;
    CallRecordAdapter callRecordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The contact must be in the arguments under "contact". Its id is read later, when the
        // view is built, so onCreate has to run first.
        contact = bundle.getParcelable("contact");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_contact_call_records, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        apiClient = new ContactApi(getActivity());

        // The handler has to exist before loadCallRecords runs, because the handler is passed on
        // to the API call.
        initHandler();

        listView = (ListView) fragmentView.findViewById(R.id.lv_call_record);
        callRecordAdapter = new CallRecordAdapter(getActivity());
        listView.setAdapter(callRecordAdapter);
        // This asks for page index 0 with a page size of 50. Only this first batch is requested;
        // nothing here loads more.
        loadCallRecords(contact.getId(), 0, 50, responseHandler);
    }

    private void initHandler() {
        responseHandler = new CallRecordHandler(this, getActivity());
    }

    private void loadCallRecords(Integer contactId, Integer page, Integer pageSize,
            com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            apiClient.getCallRecordList(contactId, page, pageSize, responseHandler);
        } catch (HttpException he) {
            Logger.e(TAG, he.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

}
