/*
 * Shows the approval history for one approval, whose id is read from the fragment arguments in
 * onCreate. Building the view creates the adapter and the callback, then sends a single request
 * straight away. The reply lands in ApproveProcessCallback, which fills the adapter this fragment
 * exposes at package level. Nothing here reloads the list later.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.NoScrollListView;

import org.apache.http.HttpException;

public class ApproveProcessFragment extends BaseFragment {
    public static String TAG = ApproveProcessFragment.class.getSimpleName();

    /**
     * Stays 0 when the fragment has no arguments, and the request is still sent with that id.
     */
    private int approveId;
    private NoScrollListView listView;
    /**
     * Package-visible so that both ApproveProcessAdapter.getView and ApproveProcessCallback can
     * reach it.
     */
    ApproveProcessAdapter adapter;

    private SessionResponseHandler callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            approveId = bundle.getInt("approveId");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_approve_detail_approve_process, null);

        listView = (NoScrollListView) fragmentView.findViewById(R.id.lv_approve_process);

        adapter = new ApproveProcessAdapter(this, getActivity());
        listView.setAdapter(adapter);

        // The callback must exist before the request, because it is passed in as the response
        // handler.
        initCallback();
        requestApproveProcess(approveId, callback);

        return fragmentView;
    }

    private void initCallback() {
        callback = new ApproveProcessCallback(this, getActivity());
    }

    /**
     * The int approveId is boxed to Integer here before being handed to ApproveApi.
     */
    private void requestApproveProcess(Integer approveId, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {

            ApproveApi api = new ApproveApi(getActivity());
            api.getApproveProcess(approveId, handler);

        } catch (HttpException e) {
            // An HttpException raised while building the request is logged and shown as a
            // network-error toast; no retry is scheduled.
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

}
