/*
 * A dialog that lists public-pool customers near a given location, ten per page, and loads more
 * when the list reaches its bottom. onCreate reads the coordinates and builds the API client and
 * handlers, and onViewCreated attaches the adapter and sidebar and requests page 1.
 * renderCustomerList merges each returned page into indexLetterList and redraws the adapter. page
 * and hasMore are shared by onScroll, loadCustomerList and renderCustomerList, so one page is
 * requested at a time and a failure is rolled back. Dismissing the dialog makes the target
 * fragment refresh.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.CustomerAdapter;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 公海客户列表
 */

public class PublicCustomerListFragment extends DialogFragment implements
        AbsListView.OnScrollListener {

    public static final String TAG = PublicCustomerListFragment.class.getSimpleName();

    private Context context;
    ToastHelper toastHelper;

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.sidebar)
    Sidebar mSidebar;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.frameLayout)
    FrameLayout mFrameLayout;

    CustomerAdapter customerAdapter;

    CustomerApi customerApi;

    private SessionResponseHandler responseHandler;
    SessionResponseHandler addSuccessHandler;

    List<IndexLetter> indexLetterList;

    /**
     * One-based number of the page last requested; onScroll raises it before a request and a
     * failed request lowers it again.
     */
    private int page = 1;
    /**
     * Also guards requests: onScroll clears it when asking for the next page, and only a full page
     * or a failed request sets it true again.
     */
    private boolean hasMore = true;

    private Double longitude;
    private Double latitude;

    /**
     * putDouble unboxes both coordinates, so neither argument may be null.
     */
    public static PublicCustomerListFragment newInstance(Double latitude, Double longitude) {
        PublicCustomerListFragment publicCustomerListFragment = new PublicCustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        publicCustomerListFragment.setArguments(bundle);
        return publicCustomerListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.style_fragment_dialog);

        context = getActivity();
        toastHelper = new ToastHelper(context);
        customerApi = new CustomerApi(context);
        initResponseHandler();
        initAddSuccessHandler();

        latitude = getArguments().getDouble("latitude");
        longitude = getArguments().getDouble("longitude");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_public_customer_list,
                null);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // indexLetterList is still null here; renderCustomerList supplies the real list.
        customerAdapter = new CustomerAdapter(context, null, null);
        customerAdapter.setListData(indexLetterList, 0, true);

        customerAdapter.setAddClickListener(new AddCustomerListener(this));

        mSidebar.setListView(mListView);
        mListView.setAdapter(customerAdapter);
        mListView.setClickable(false);
        mListView.setOnScrollListener(this);


        loadCustomerList();
    }

    private void initResponseHandler() {
        responseHandler = new CustomerListResponseHandler(this, getActivity());
    }

    private void initAddSuccessHandler() {
        addSuccessHandler = new AddSuccessToastHandler(this, getActivity());
    }


    /**
     * Page 1 replaces the list; later pages are appended to indexLetterList, which is then shown
     * whole.
     */
    void renderCustomerList(JSONObject jsonObject) {
        // Page 1 always starts a fresh list, while page 2 appends to the customers already held,
        // so the adapter then gets pages 1 and 2 together.
        if (page == 1 || indexLetterList == null) {
            indexLetterList = new ArrayList<>();
        }
        Customer customer;
        JSONArray jsonArray = jsonObject.getJSONArray("customer_list");
        for (int i = 0; i < jsonArray.size(); i++) {
            customer = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), Customer.class);
            indexLetterList.add(customer);
        }

        customerAdapter.clear();
        customerAdapter.setListData(indexLetterList, 0, true);

        // Only the first page decides sidebar visibility: an empty page hides it.
        if (page == 1) {
            if (jsonArray.size() == 0) {
                mSidebar.setVisibility(View.GONE);
            } else {
                mSidebar.setVisibility(View.VISIBLE);
            }
        }

        // A full page of 10, the size asked for in loadCustomerList, means another page may exist;
        // 10 rows give true, 7 rows give false and stop further loading.
        hasMore = jsonArray.size() >= 10 ? true : false;

    }

    /**
     * 加载客户列表
     */
    private void loadCustomerList() {
        try {
            customerApi.getPublicCustomerList(page, 10, latitude, longitude, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toastHelper.showToast(R.string.network_exception);
            // Undoes the bump made by onScroll: if page went from 2 to 3 and the call threw, page
            // returns to 2 and hasMore turns true, so the next scroll retries page 3.
            if (page > 1) {
                page--;
                hasMore = true;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The target fragment must be a CustomerListFragment set before showing; its doRefresh
        // runs whenever this dialog closes.
        super.onDismiss(dialog);
        ((CustomerListFragment) getTargetFragment()).doRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible, e.g. 20 items, first visible 12, 8 visible: 12 + 8 =
        // 20. Lists under 10 never page, and clearing hasMore first stops repeated scroll
        // callbacks from sending duplicate requests.
        if (totalItemCount >= 10 && (firstVisibleItem + visibleItemCount) == totalItemCount && hasMore) {
            hasMore = false;
            page++;
            // 加载网络客户数据
            loadCustomerList();
        }
    }
}
