/*
 * Base fragment that sets up the shared context, resources, toast helper and application reference
 * before any subclass view is built. onAttach stores the activity as context, and onCreateView
 * depends on that order because the Toaster is built from it. If the application reports its data
 * as null, every activity is finished, WelcomeActivity is started and no view is returned.
 * Otherwise view creation is handed to the subclass's initFragmentView, which can rely on
 * application, resources and toaster already being set.
 */
package com.galdetec.saleassistant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.android.common.voice.Toaster;
import com.galdetec.saleassistant.activity.WelcomeActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;

public abstract class BaseFragment extends Fragment {
    protected String tag = getClass().getSimpleName();
    protected Resources resources;
    /**
     * 当前context
     */
    public Context context;
    /**
     * toast封装
     */
    public Toaster toaster;
    /**
     * 当前applicaztion 全局变量
     */
    public SaleAssistantApplication application;

    /**
     * 当前Fragment的根视图
     */
    public View fragmentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is assigned here, before onCreateView, which passes it to the Toaster.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        application = SaleAssistantApplication.getInstance();
        resources = getResources();
        toaster = new Toaster(context);
        // When the check is true, the subclass's initFragmentView is not called, so none of its
        // own fields are initialised.
        if (checkApplicationRecycle()) {
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(this.getActivity(), WelcomeActivity.class);
            startActivity(intent);
            // A null view leaves the fragment without UI while the app restarts at the welcome
            // screen.
            return null;
        } else {
            return initFragmentView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 检查当前APP是否被回收
     *
     * @return 是否被回收
     */
    public boolean checkApplicationRecycle() {
        return application.isApplicationDataNull();
    }

    /**
     * 初始化Fragment
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return fragment视图
     */
    public abstract View initFragmentView(LayoutInflater inflater,
                                          ViewGroup container, Bundle savedInstanceState);
}
