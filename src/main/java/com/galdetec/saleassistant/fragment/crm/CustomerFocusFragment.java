/*
 * Lists the customers the user follows, ten per page, with a letter sidebar, pull-to-refresh and a
 * customer count tip. Pulling down, or doRefresh through DelayedRefreshTask, loads page 1.
 * Scrolling to the end loads the next page while hasMore allows it. Replies go through
 * FocusResponseHandler into handleCustomerList, which resets the list on page 1 and sets hasMore.
 * In select mode a tap confirms the customer and BusinessSelectListener returns it to the caller;
 * otherwise it opens the detail screen, whose result updates or removes the row.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.adapter.CustomerNearbyListAdapter;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class CustomerFocusFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = CustomerFocusFragment.class.getSimpleName();
    /**
     * Package-private so DelayedRefreshTask can call autoRefresh on it.
     */
    PtrFrameLayout refreshLayout;
    private CustomerApi customerApi;
    private SessionResponseHandler focusListHandler;
    private Sidebar sidebar;
    private ListView listView;
    private CustomerNearbyListAdapter adapter;
    private TextView countTip;
    /**
     * Shown in countTip; it is set from the first page only and lowered by removeCustomer.
     */
    private int count;
    /**
     * Set from the "isSelectBusiness" argument; true makes a tap pick the customer instead of
     * opening its details.
     */
    private boolean selectMode;
    /**
     * Sent with every list request, read at call time; the adapter gets only the values present
     * when initViews runs.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Latest requested page; handleCustomerList treats page 1 as a fresh list.
     */
    private int page = 1;
    /**
     * Cleared while a next page is in flight and reset from the reply size, so one scroll to the
     * end sends one request.
     */
    private boolean hasMore = true;

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            selectMode = bundle.getBoolean("isSelectBusiness", false);
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_customer_focus_list, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        customerApi = new CustomerApi(getActivity());
        initFocusHandler();

        listView = (ListView) fragmentView.findViewById(R.id.listview);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        sidebar.setListView(listView);//设置字母导航栏

        // The adapter receives the coordinates as they are now; later setter calls do not reach
        // it.
        adapter = new CustomerNearbyListAdapter(getActivity(), latitude, longitude);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // CustomerFocusAutoRefreshTask is posted to run on the layout 100 ms later.
        refreshLayout.postDelayed(new CustomerFocusAutoRefreshTask(this), 100);

        countTip = (TextView) fragmentView.findViewById(R.id.tv_num_tip);
    }

    private void initFocusHandler() {
        focusListHandler = new FocusResponseHandler(this, getActivity());
    }

    /**
     * Each parsed customer gets isFocus 1 before it is added to the page.
     */
    void handleCustomerList(JSONObject response) {
        List<IndexLetter> customers = new ArrayList<>();
        JSONArray customerList = response.getJSONArray("customer_list");
        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = JSON.parseObject(customerList.getJSONObject(i).toJSONString(), Customer.class);
            customer.setIsFocus(1);
            customers.add(customer);
        }
        // Page 1 resets the list, ends the refresh animation, shows either the empty placeholder
        // or the sidebar, and recounts; e.g. 7 customers show "共7个客户" while 0 leaves the tip
        // empty.
        if (page == 1) {
            adapter.clear();
            refreshLayout.refreshComplete();
            if (customers.size() == 0) {
                EmptyPlaceHolder placeHolder = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
                placeHolder.setHolderDrawable(R.drawable.bg_empty_customer_manage);
                placeHolder.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(View.GONE);
                sidebar.setVisibility(View.VISIBLE);
            }

            countTip.setText("");
            // count covers only the first page; later pages do not add to it.
            count = customers.size();
            if (count > 0) {
                countTip.setText("共" + count + "个客户");
            }
        }
        adapter.setListData(customers, 0, true);
        // A full page of ten means more may exist: 10 returned keeps paging, 7 stops it.
        hasMore = customers.size() >= 10;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Customer customer = (Customer) adapter.getItem(position);
        if (customer != null) {
            // Select mode asks for confirmation first; BusinessSelectListener then returns the
            // customer and finishes the activity.
            if (selectMode) {
                ConfirmSendDialog sendDialog = new ConfirmSendDialog(getActivity(), customer);
                sendDialog.setOnDialogPositiveButtonClickListener(new BusinessSelectListener(this, customer));
                sendDialog.showDialog();
            } else {
                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                intent.putExtra("customer", customer);
                // Request code 1064 is matched in onActivityResult.
                startActivityForResult(intent, 1064);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the count tip slides left by its own width over 500 ms; when
        // scrolling starts, it slides back to 0 over 200 ms.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(countTip, "translationX", -countTip.getWidth());
            animator.setDuration(500).start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(countTip, "translationX", 0);
            animator.setDuration(200).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible and at least ten rows exist, e.g. first 3 plus 7
        // visible equals 10 total. onScroll fires often, so hasMore guards against duplicate
        // requests.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore) {
                hasMore = false;
                page++;
                Logger.e(TAG, "page-------------------------->" + page);
                Logger.e(TAG, "pageSize-------------------------->10");
                loadFocusCustomers(page, 10, focusListHandler);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting page to 1 makes handleCustomerList clear the adapter when the reply arrives.
        page = 1;
        loadFocusCustomers(page, 10, focusListHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (null != data) {
                if (requestCode == 1064) {
                    // An edited customer replaces its row; a nonzero "customerId" removes that row
                    // instead.
                    Customer customer = data.getParcelableExtra("customer");
                    if (null != customer) {
                        if (null != adapter) {
                            adapter.updateItem(customer);
                        }
                    }
                    int customerId = data.getIntExtra("customerId", 0);
                    if (customerId != 0) {
                        removeCustomer(customerId);
                    }
                }
            }
        }
    }

    public void doRefresh() {
        if (null != refreshLayout) {
            // Before the views are built refreshLayout is null and nothing happens; otherwise
            // DelayedRefreshTask starts the refresh 100 ms later.
            refreshLayout.postDelayed(new DelayedRefreshTask(this), 100);
        }

    }

    private void removeCustomer(int customerId) {
        // count and the tip change only when the adapter really removed a row; going from 1 to 0
        // clears the tip.
        if (null != adapter && adapter.deleteItem(customerId)) {
            count--;
            if (count > 0) {
                countTip.setText("共" + count + "个客户");
            } else {
                countTip.setText("");
            }
        }
    }

    /**
     * An HttpException thrown while starting the request is logged and shown as a toast, and
     * ends the refresh or undoes the page step.
     */
    private void loadFocusCustomers(Integer page, Integer pageSize, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            customerApi.getFocusCustomerList(page, pageSize, latitude, longitude, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // A failure on page 1 stops the refresh spinner; a failure on a later page steps page
            // back and sets hasMore, so the next scroll to the end retries it.
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                this.page = page - 1;
                hasMore = true;
            }
        }
    }
}
