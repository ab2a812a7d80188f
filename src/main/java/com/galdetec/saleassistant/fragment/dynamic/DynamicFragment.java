/*
 * Drives the sales-performance home screen. The header shows the current staff member, a
 * horizontal bar shows yearly contract or payment progress, and a two-page pager holds round
 * progress pages for the current period, with dots marking the visible page. Data comes from the
 * cache key "HomePageStatisticsData.CH" at start-up and from HomePageApi through HomeInfoHandler.
 * Both paths go through parseHomeData, which stores homePageData and then redraws the bar, pager
 * and money labels, and page swipes redraw the same three through onPageSelected. A panel fragment
 * in fragmentContainer slides down and back with two ObjectAnimators that need a laid-out
 * progressLayout.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.PerformanceSetActivity;
import com.galdetec.saleassistant.activity.im.ImNewChartActivity;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.api.HomePageApi;
import com.galdetec.saleassistant.entity.HomePageDynamicEntity;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.fragment.im.DynamicPanelFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.AmountFormatter;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;

import java.math.BigDecimal;

import org.apache.http.HttpException;

/**
 * 动态销售领域Fragment
 */
public class DynamicFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set in onAttach from the host activity; null until then, which onClick checks before use.
     */
    private OnSkipToMineListener mineListener;
    public static String TAG = DynamicFragment.class.getSimpleName();
    // 没有绩效设定的空视图
    private EmptyPlaceHolder emptyHolder;
    private boolean emptyShown; // emptyHolder是否已展示

    private TextView progressText;
    /**
     * Package-visible so ProgressAnimThread can read the start value and ProgressHandler can apply
     * each step.
     */
    ProgressBar progressBar;
    private LinearLayout progressLayout;

    // 注册广播接收
    private AvatarReceiver avatarReceiver;
    private PerformanceReceiver performanceReceiver;
    private ImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView completeMoneyView;
    private TextView titleMoneyView;
    private TextView rankView;
    // 指示圆点
    private LinearLayout indicatorContainer;
    /**
     * Two entries filled in setupPager from indicatorContainer's first two children; the index
     * matches the pager position.
     */
    private ImageView[] indicatorDots;
    private ViewPager pager;
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * Indexed by pager position: 0 is contract, 1 is payment, matching the flag each
     * ProgressPageFragment receives.
     */
    private String[] moneyLabels = {"合同额", "回款额"};

    /**
     * Created once by PanelSetupTask and kept so showOrHideDynamicLayout can tell it whether it is
     * open.
     */
    DynamicPanelFragment panelFragment;
    /**
     * Built by initAnimators: show moves panelContainer down by progressLayout's height, hide
     * moves it back to 0.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private HomePageApi homePageClient;
    /**
     * A HomeInfoHandler made in initApi; passing it to loadHomePage routes replies to
     * parseHomeData.
     */
    SessionResponseHandler homePageCallback;
    /**
     * Null until the first parseHomeData; the drawing methods branch on null and show zeros
     * instead.
     */
    private HomePageDynamicEntity homePageData;
    private ProgressPageFragment contractFragment;
    private ProgressPageFragment paymentFragment;
    private Bundle contractArgs;
    private Bundle paymentArgs;
    /**
     * Package-visible so HomeInfoHandler and ClearAnimationTask can stop its rotation after a
     * load.
     */
    TextView refreshView;
    private FrameLayout panelContainer;

    /**
     * When true, the next parseHomeData leaves the add menu untouched and resets the flag; a
     * failed load resets it too.
     */
    boolean pendingRefresh = false;
    // x轴进度条的进度变化handler
    Handler progressHandler = new ProgressHandler(this);

    /**
     * Casts the host to OnSkipToMineListener, so a host activity that does not implement it makes
     * attach fail with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            mineListener = (OnSkipToMineListener) activity;
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findViews(inflater);
        initViews();
        return fragmentView;
    }

    private void findViews(LayoutInflater inflater) {
        fragmentView = inflater.inflate(R.layout.fragment_dynamic, null);
    }

    /**
     * Order matters: the empty holder and user views must exist before parseHomeData touches them,
     * refreshView must be found before loadHomePage's catch may clear it, and initApi must run
     * before homePageCallback is used. Cached data is drawn first so the screen is filled before
     * any network reply. The network load only runs with the "performanceObjectSet" permission and
     * a staff performance type of 2 or 3; without the permission neither the load nor the empty
     * holder is triggered here.
     */
    private void initViews() {
        registerAvatarReceiver();
        registerPerformanceReceiver();
        contractArgs = new Bundle();
        paymentArgs = new Bundle();
        pager = (ViewPager) fragmentView.findViewById(R.id.vp_progress_pager);
        indicatorContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_vp_indicator_container);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress_bar_horizontal_dynamic);
        progressText = (TextView) fragmentView.findViewById(R.id.tv_dynamic_horizontal_progress);
        progressBar.setProgress(0);
        initEmptyHolder();
        initUserViews();
        // userinfo data
        showUserInfo(application.getCurStaff());
        refreshView = (TextView) fragmentView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);
        progressLayout = (LinearLayout) fragmentView.findViewById(R.id.lay_dynamic_progress);
        panelContainer = (FrameLayout) fragmentView.findViewById(R.id.fragmentContainer);
        // Posted so it runs after layout, when progressLayout has a real height for the show
        // animator.
        panelContainer.post(new PanelSetupTask(this));
        initApi();
        // HomeInfoHandler writes this key on each successful load, so this shows the last good
        // reply.
        JSONObject data = CacheManager.getInstance(getActivity()).getCacheData("HomePageStatisticsData.CH");
        if (data != null) {
            parseHomeData(data);
        }
        if (application.getPermissionMap().containsKey("performanceObjectSet")) {
            final int perType = application.getCurStaff().getPerformanceType();
            // 2 季度绩效, 3 月绩效
            if (perType == 2 || perType == 3) {
                loadHomePage(false, homePageCallback);
                getActivity().findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
            } else {
                // Any other type shows the empty holder, whose click opens PerformanceSetActivity.
                emptyHolder.setVisibility(View.VISIBLE);
                emptyShown = true;
            }
        }
    }

    public void newImChat() {
        Intent intent = new Intent(getActivity(), ImNewChartActivity.class);
        intent.putExtra("from_main_new_chat", true);
        startActivity(intent);
    }

    /**
     * The guard keeps registration to one receiver; onDestroy unregisters and nulls it so a later
     * call can register again.
     */
    private void registerAvatarReceiver() {
        if (avatarReceiver != null) {
            return;
        }
        avatarReceiver = new AvatarReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdetec.xbb.intent.UPDATE_USER_AVATAR");
        getActivity().registerReceiver(avatarReceiver, filter);
    }

    /**
     * Same once-only pattern as registerAvatarReceiver, for performance-update broadcasts.
     */
    private void registerPerformanceReceiver() {
        if (performanceReceiver != null) {
            return;
        }
        performanceReceiver = new PerformanceReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE");
        getActivity().registerReceiver(performanceReceiver, filter);
    }

    private void initEmptyHolder() {
        emptyHolder = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
        emptyHolder.setHolderDrawable(R.drawable.bg_empty_performance_set);
        emptyHolder.setOnClickListener(this);
    }

    private void initUserViews() {
        avatarView = (ImageView) fragmentView.findViewById(R.id.iv_userhead);
        nameView = (TextView) fragmentView.findViewById(R.id.tv_username);
        companyView = (TextView) fragmentView.findViewById(R.id.tv_usercompany);
        avatarView.setOnClickListener(this);
        titleMoneyView = (TextView) fragmentView.findViewById(R.id.tv_title_money);
        completeMoneyView = (TextView) fragmentView.findViewById(R.id.tv_complete_money);
        rankView = (TextView) fragmentView.findViewById(R.id.tv_rank);
    }

    /**
     * A null staff leaves the header as inflated, and an empty avatar URL keeps the image already
     * shown. Picasso crops to 100x100 and shows default_user_head while loading and on error.
     */
    void showUserInfo(Staff staff) {
        if (staff != null) {
            nameView.setText(staff.getRealname());
            companyView.setText(staff.getCompanyName());
            final String avatar = staff.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                Picasso.with(getActivity()).load(avatar + "?v=2015")
                        .resize(100, 100).centerCrop()
                        .error(R.drawable.default_user_head)
                        .placeholder(R.drawable.default_user_head)
                        .into(avatarView);
            }
        }
    }

    /**
     * Page 0 uses the yearly contract objective and the contract total to date; any other page
     * uses the payment pair. The percent is truncated: a target of 200000 with 50000 done gives
     * 25. A target below 1 truncates to 0 in the int cast and leaves 0%. The label shows the
     * uncapped percent, such as 150%, while the bar animates to at most 100. Without data the
     * label reads 0% and the bar animates back to 0.
     */
    void updateProgress(int page) {
        if (homePageData != null) {
            if (page == 0) {
                double totalContract = homePageData.getPerformanceObjectiveOfYear().getContractAmount().doubleValue();
                double alreadyContract = homePageData.getContractToNow().doubleValue();
                int progress = 0;
                if ((int) totalContract != 0) {
                    progress = (int) ((alreadyContract / totalContract) * 100);
                }
                progressText.setText(DateUtils.getCurrentDateTimeIntArr()[0] + "年合同进度: " + progress + "%");
                // Each call starts its own thread, which steps from the bar's current value toward
                // the capped target.
                new ProgressAnimThread(this, progress > 100 ? 100 : progress).start();
            } else {
                double totalPayment = homePageData.getPerformanceObjectiveOfYear().getPaymentAmount().doubleValue();
                double alreadyPayment = homePageData.getPaymentToNow().doubleValue();
                int progress = 0;
                if ((int) totalPayment != 0) {
                    progress = (int) ((alreadyPayment / totalPayment) * 100);
                }
                progressText.setText(DateUtils.getCurrentDateTimeIntArr()[0] + "年回款进度: " + progress + "%");
                new ProgressAnimThread(this, progress > 100 ? 100 : progress).start();
            }
        } else {
            if (page == 0) {
                progressText.setText(DateUtils.getCurrentDateTimeIntArr()[0] + "年合同进度: 0%");
                new ProgressAnimThread(this, 0).start();
            } else {
                progressText.setText(DateUtils.getCurrentDateTimeIntArr()[0] + "年回款进度: 0%");
                new ProgressAnimThread(this, 0).start();
            }
        }
    }

    /**
     * Rebuilds both pages so they receive the latest homePageData through their arguments; the
     * same Bundles are reused, so their keys are overwritten. Page 0 gets flag 0 (contract) and
     * page 1 gets flag 1 (payment). A null homePageData is allowed, and the pages then show 0.
     */
    final void setupPager() {
        contractFragment = new ProgressPageFragment();
        contractArgs.putParcelable("homePageDynamic", homePageData);
        contractArgs.putInt("flag", 0);
        contractFragment.setArguments(contractArgs);
        paymentFragment = new ProgressPageFragment();
        paymentArgs.putParcelable("homePageDynamic", homePageData);
        paymentArgs.putInt("flag", 1);
        paymentFragment.setArguments(paymentArgs);
        final Fragment[] progressFragments = new Fragment[]{contractFragment, paymentFragment};
        pagerAdapter = new FragmentTitlePagerAdapter(getActivity().getSupportFragmentManager(), null, progressFragments);
        pager.removeAllViews();
        pager.setAdapter(pagerAdapter);
        // Removing first keeps a single registration, since setupPager runs again on every load
        // and every failure.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // indicators
        indicatorDots = new ImageView[2];
        // Expects the layout's indicatorContainer to hold at least two ImageView children.
        indicatorDots[0] = (ImageView) indicatorContainer.getChildAt(0);
        indicatorDots[1] = (ImageView) indicatorContainer.getChildAt(1);
        resetDots();
        selectDot(0);
        // first 0
        pager.setCurrentItem(0);
    }

    /**
     * The title is the period number from performanceObjective, then 季度 for type 2 or 月 for type
     * 3, then the page label. For example, num 3, type 2 and position 0 give "3季度合同额". Position 0
     * shows the current-period contract amount and rank; otherwise the payment ones are shown.
     * Without data only the title changes, to 月 plus the label, and the amount and rank keep their
     * old text. The position must be 0 or 1.
     */
    final void updateMoneyLabels(int position) {
        if (homePageData != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(homePageData.getPerformanceObjective().getNum());
            if (homePageData.getType() == 2) {
                sb.append("季度");
            } else if (homePageData.getType() == 3) {
                sb.append("月");
            }
            sb.append(moneyLabels[position]);
            titleMoneyView.setText(sb.toString());
            if (position == 0) {
                completeMoneyView.setText(AmountFormatter.formatAmount(homePageData.getContractOfNow()));
                rankView.setText("" + homePageData.getContractRank());
            } else {
                completeMoneyView.setText(AmountFormatter.formatAmount(homePageData.getPaymentOfNow()));
                rankView.setText("" + homePageData.getPaymentRank());
            }
        } else {
            final String moneyName = moneyLabels[position];
            titleMoneyView.setText("月" + moneyName);
        }
    }

    private void resetDots() {
        for (int i = 0; i < indicatorDots.length; i++) {
            indicatorDots[i].setImageResource(R.drawable.icon_dot_normal);
        }
    }


    /**
     * The position must be 0 or 1; call resetDots first so only one dot looks selected.
     */
    private void selectDot(int postion) {
        indicatorDots[postion].setImageResource(R.drawable.icon_dot_selected);
    }

    /**
     * Must run before loadHomePage, which uses both homePageClient and homePageCallback.
     */
    private void initApi() {
        homePageClient = new HomePageApi(getActivity());
        homePageCallback = new HomeInfoHandler(this, getActivity());
    }

    /**
     * Turns a home-page reply, cached or fresh, into homePageData and redraws from it. The
     * objectives are parsed by fastjson into PerformanceEntity. Each money figure is read from a
     * nested object's "totalSum" and falls back to 0 when the object or the key is absent. Type 2
     * or 3 hides the empty holder, and any other type shows it.
     */
    void parseHomeData(JSONObject data) {
        String yearObj = data.getString("performanceObjectiveOfYear");
        PerformanceEntity yearObjective = JSON.parseObject(yearObj, PerformanceEntity.class);
        String perObj = data.getString("performanceObjective");
        PerformanceEntity performanceObjective = JSON.parseObject(perObj, PerformanceEntity.class);
        int paymentRank = data.getInteger("paymentRank");
        JSONObject payment = data.getJSONObject("paymentOfNow");
        double paymentOfNow = 0;
        if (payment != null && payment.containsKey("totalSum")) {
            paymentOfNow = payment.getDouble("totalSum");
        }
        payment = data.getJSONObject("paymentToNow");
        double paymentToNow = 0;
        if (payment != null && payment.containsKey("totalSum")) {
            paymentToNow = payment.getDouble("totalSum");
        }
        int contractRank = data.getInteger("contractRank");
        payment = data.getJSONObject("contractOfNow");
        double contractOfNow = 0;
        if (payment != null && payment.containsKey("totalSum")) {
            contractOfNow = payment.getDouble("totalSum");
        }
        payment = data.getJSONObject("contractToNow");
        double contractToNow = 0;
        if (payment != null) {
            if (payment.containsKey("totalSum")) {
                contractToNow = payment.getDouble("totalSum");
            }
        }
        int type = data.getInteger("type");
        // 2 季度绩效, 3 月绩效
        if (type == 2 || type == 3) {
            emptyHolder.setVisibility(View.GONE);
            emptyShown = false;
            if (pendingRefresh) {
                pendingRefresh = false;
            } else {
                getActivity().findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
            }
        } else {
            emptyHolder.setVisibility(View.VISIBLE);
            emptyShown = true;
            if (pendingRefresh) {
                pendingRefresh = false;
            }
        }
        // Built fresh on each call; the three redraw calls below all read this field, so it must
        // be set first, and they all start on page 0 to match setupPager's selection.
        homePageData = new HomePageDynamicEntity();
        homePageData.setPerformanceObjectiveOfYear(yearObjective);
        homePageData.setPerformanceObjective(performanceObjective);
        homePageData.setPaymentRank(paymentRank);
        homePageData.setPaymentOfNow(BigDecimal.valueOf(paymentOfNow));
        homePageData.setPaymentToNow(BigDecimal.valueOf(paymentToNow));
        homePageData.setContractRank(contractRank);
        homePageData.setContractOfNow(BigDecimal.valueOf(contractOfNow));
        homePageData.setContractToNow(BigDecimal.valueOf(contractToNow));
        homePageData.setType(type);
        // set x progress
        updateProgress(0);
        // update vp/fragment
        setupPager();
        // update the money labels
        updateMoneyLabels(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the dots, the bar and the labels in step with the visible page.
     */
    @Override
    public void onPageSelected(int position) {
        // update dot
        resetDots();
        selectDot(position);
        // progress
        updateProgress(position);
        // update the money labels
        updateMoneyLabels(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @param shouldRefresh 是否有数据更新操作后的刷新
     */
    final void loadHomePage(boolean shouldRefresh, com.loopj.android.http.ResponseHandlerInterface callback) {
        // The rotation only starts for user refreshes. HomeInfoHandler stops it 800 ms after a
        // success or at once on a failure, and the catch stops it when the request cannot be sent.
        if (shouldRefresh) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center);
            refreshView.startAnimation(animation);
        }
        try {
            homePageClient.getHomePageInfo(callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            refreshView.clearAnimation();
        }
    }

    /**
     * The avatar hands off to the host listener, refresh reloads with the rotation, and the empty
     * holder opens performance settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_userhead:
                if (mineListener != null) {
                    mineListener.skipToMine();
                }
                break;

            case R.id.tv_refresh:
                loadHomePage(true, homePageCallback);
                break;

            case R.id.empty_holder:
                // skip to performance setting activity
                startActivity(new Intent(getActivity(), PerformanceSetActivity.class));
                break;
        }
    }

    /**
     * Unregisters both receivers registered in initViews and nulls them so the registration guards
     * allow a fresh registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (avatarReceiver != null) {
            getActivity().unregisterReceiver(avatarReceiver);
            avatarReceiver = null;
        }
        if (performanceReceiver != null) {
            getActivity().unregisterReceiver(performanceReceiver);
            performanceReceiver = null;
        }
    }

    /**
     * 动态销售面板的打开关闭
     */
    public void showOrHideDynamicLayout() {
        // The open state is read from MainActivity, not kept here, and the animators are built on
        // demand if PanelSetupTask has not yet done so. While open, the add menu's first child
        // gets the close icon; while closed, it gets the open icon.
        boolean mark = ((MainActivity) getActivity()).isShowDynamic();
        if (showAnimator == null || hideAnimator == null) {
            initAnimators();
        }
        if (mark) {
            showAnimator.start();
            if (panelFragment != null) {
                panelFragment.setIsOpen(mark);
            }
        } else {
            hideAnimator.start();
            if (panelFragment != null) {
                panelFragment.setIsOpen(mark);
            }
        }
        LinearLayout addView = (LinearLayout) getActivity().findViewById(R.id.menu_add);
        TextView tagView = (TextView) addView.getChildAt(0);
        tagView.setBackgroundResource(mark ? R.drawable.icon_panel_close
                : R.drawable.icon_panel_open);
    }

    /**
     * Both animators run for 666 ms with an anticipate-overshoot curve of tension 1.2, so the
     * panel swings past its end before settling. The show distance is progressLayout's height,
     * read once here, so this must run after layout. Calling it again rebuilds both animators with
     * the current height.
     */
    final void initAnimators() {
        hideAnimator = new ObjectAnimator();
        hideAnimator = ObjectAnimator.ofFloat(panelContainer, "translationY", 0);
        hideAnimator.setDuration(666);
        hideAnimator.setInterpolator(new AnticipateOvershootInterpolator(1.2f));
        showAnimator = new ObjectAnimator();
        showAnimator = ObjectAnimator.ofFloat(panelContainer, "translationY", progressLayout.getHeight());
        showAnimator.setDuration(666);
        showAnimator.setInterpolator(new AnticipateOvershootInterpolator(1.2f));
    }
}
