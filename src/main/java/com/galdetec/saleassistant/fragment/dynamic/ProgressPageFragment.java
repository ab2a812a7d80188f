/*
 * Shows one pager page with a round progress bar for the current period, filled from the
 * HomePageDynamicEntity and flag that DynamicFragment.setupPager passes as arguments. When the
 * view is made, it inflates the layout, reads the arguments and sets the bar, in that order.
 * Afterwards it posts a sizer to square the bar once it is measured.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.HomePageDynamicEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.widget.RoundProgressBar;

/**
 * 合同/回款进度的fragment(viewpager的填充fragment)
 */
public class ProgressPageFragment
        extends BaseFragment {

    /**
     * Null when no arguments or no entity were passed; the bar then shows 0.
     */
    private HomePageDynamicEntity homePageData;
    private int flag; // 0 contract 1 payment
    RoundProgressBar progressBar;

    public ProgressPageFragment() {
        super();
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findViews(inflater);
        loadArguments();
        initProgressView();
        return fragmentView;
    }

    private void findViews(LayoutInflater inflater) {
        fragmentView = inflater.inflate(R.layout.fragment_dynamic_progress_page, null);
    }

    /**
     * Missing arguments fall back to the contract page with no data.
     */
    private void loadArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            flag = 0;
            homePageData = null;
            return;
        }
        final Bundle bundle = getArguments();
        flag = bundle.getInt("flag");
        homePageData = bundle.getParcelable("homePageDynamic");
    }

    private void initProgressView() {
        progressBar = (RoundProgressBar) fragmentView.findViewById(R.id.roundProgressBar);
        setProgressFromFlag(flag);
    }

    /**
     * Uses the period objective and the current-period amounts, not the yearly ones the horizontal
     * bar uses. The percent is not capped at 100: a target of 10000 with 25000 done gives 250.
     * Targets below 1 give 0, and ratios above Integer.MAX_VALUE are clamped to it.
     */
    private void setProgressFromFlag(int flag) {
        if (homePageData != null) {
            if (flag == 0) {
                double totalContract = homePageData.getPerformanceObjective().getContractAmount().doubleValue();
                double alreadyContract = homePageData.getContractOfNow().doubleValue();
                int progress = 0;
                if ((int) totalContract != 0) {
                    final double temp = alreadyContract / totalContract * 100;
                    if (temp > Integer.MAX_VALUE) { // 过大处理
                        progress = Integer.MAX_VALUE;
                    } else {
                        progress = (int) ((alreadyContract / totalContract) * 100);
                    }
                }
                progressBar.setProgress(progress);
            } else {
                double totalPayment = homePageData.getPerformanceObjective().getPaymentAmount().doubleValue();
                double alreadyPayment = homePageData.getPaymentOfNow().doubleValue();
                int progress = 0;
                if ((int) totalPayment != 0) {
                    final double temp = alreadyPayment / totalPayment * 100;
                    if (temp > Integer.MAX_VALUE) { // 过大处理
                        progress = Integer.MAX_VALUE;
                    } else {
                        progress = (int) ((alreadyPayment / totalPayment) * 100);
                    }
                }
                progressBar.setProgress(progress);
            }
        } else {
            progressBar.setProgress(0);
        }
    }

    /**
     * Posting defers sizing until after layout, when the bar's width and height are known.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.post(new RoundProgressSizer(this));
    }
}
