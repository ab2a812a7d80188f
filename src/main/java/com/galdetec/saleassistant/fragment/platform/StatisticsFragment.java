/*
 * Shows a report's statistics text and a popup menu that opens the record list behind each
 * statistic. The statistics come either from the "statisticContent" argument or from a server
 * request. In the second case, StatisticsHandler stores the reply in this fragment's
 * package-private fields, calls showStatistics and hands the data to a ReportWrittenListener
 * activity. showStatistics keeps the parsed list in statistics, and getStatisticNumber reads that
 * list so a menu entry with a zero count shows a toast instead of opening a screen. The chosen
 * screen gets reportTime, sId and reportType in a ParamFromReportDetail extra.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.ReportStatisticsEntity;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.ReportStatisticsPopup;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 报告统计
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener, PopMenuClickListener {

    public static String TAG = StatisticsFragment.class.getSimpleName();

    private TextView statisticsText;
    private ReportStatisticsPopup popMenu;
    private SessionResponseHandler statisticsHandler;

    /**
     * Public so that StatisticsHandler can call it. It is null when the host activity does not
     * implement ReportWrittenListener.
     */
    public ReportWrittenListener listener;
    private int flag;
    /**
     * JSON array string of statistics. It is set from the arguments or by StatisticsHandler, then
     * parsed by showStatistics.
     */
    String statisticContent;
    /**
     * Parsed form of statisticContent. It stays null until showStatistics runs, and
     * getStatisticNumber treats null as zero for every type.
     */
    private List<ReportStatisticsEntity> statistics;

    /**
     * Filled by StatisticsHandler from the reply and passed on to the listener.
     */
    WorkReportEntity workReport;
    List<WorkPlanEntity> todayPlans;
    List<WorkPlanEntity> tomorrowPlans;

    private int reportType, reportTime, sId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked on each attach. A host that does not implement the interface leaves listener
        // null, and the handler then skips the callback.
        if (activity instanceof ReportWrittenListener) {
            listener = (ReportWrittenListener) activity;
        } else {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flag 0, the default, loads statistics from the server in initViews. Any other value
        // shows statisticContent directly, but that is read from the arguments only when flag is
        // 1.
        flag = getArguments().getInt("flag", 0);
        if (flag == 1) {
            statisticContent = getArguments().getString("statisticContent");
        }

        reportType = getArguments().getInt("reportType");
        reportTime = getArguments().getInt("reportTime");
        sId = getArguments().getInt("sId");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_report_detail_statistics, null);
        // 初始化控件
        initViews();
        // 初始化菜单
        initPopMenu();
        return fragmentView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The handler and statisticsText must exist before either branch below, because the
        // request takes the handler and showStatistics writes to the text view.
        initStatisticsHandler();
        statisticsText = (TextView) fragmentView.findViewById(R.id.tv_data_statistics);
        if (flag == 0) {
            loadStatistics(reportTime, reportType, statisticsHandler);
        } else {
            showStatistics();
        }
        fragmentView.findViewById(R.id.tv_see_detail).setOnClickListener(this);
    }

    /**
     * 初始化菜单
     */
    private void initPopMenu() {
        // Five entries. onPopMenuClick matches each id to a statistic type and a target screen.
        List<MyTeamGridMenu> list = new ArrayList<>();
        MyTeamGridMenu customerMenu = new MyTeamGridMenu(R.id.menu_pop_customer, R.drawable.icon_customer_manage, "新增客户");
        MyTeamGridMenu paySalesMenu = new MyTeamGridMenu(R.id.menu_pop_payment, R.drawable.icon_back_manage, "回款记录");
        MyTeamGridMenu visitMenu = new MyTeamGridMenu(R.id.menu_pop_visit, R.drawable.icon_platform_customer_visit, "拜访记录");
        MyTeamGridMenu saleMenu = new MyTeamGridMenu(R.id.menu_pop_sale, R.drawable.icon_sale_chance, "销售机会");
        MyTeamGridMenu contractMenu = new MyTeamGridMenu(R.id.menu_pop_contract, R.drawable.icon_contract_order, "合同记录");
        list.add(customerMenu);
        list.add(paySalesMenu);
        list.add(visitMenu);
        list.add(saleMenu);
        list.add(contractMenu);

        popMenu = new ReportStatisticsPopup(getActivity(), list);
        // Taps on popup entries arrive in onPopMenuClick.
        popMenu.setOnPopMenuClickListener(this);
    }

    /**
     * 刷新工作计划完成情况完成时的处理回调
     */
    private void initStatisticsHandler() {
        statisticsHandler = new StatisticsHandler(this, getActivity());
    }

    /**
     * 显示统计详情
     */
    final void showStatistics() {
        try {
            // Parsing comes before the emptiness check. Malformed text raises JSONException, and
            // the catch below hides the section.
            statistics = JSON.parseArray(statisticContent, ReportStatisticsEntity.class);
            // Empty text or an empty array hides lay_detail_statistics. Otherwise each entry's
            // content is shown on its own line.
            if (TextUtils.isEmpty(statisticContent) || statistics.size() == 0) {
                fragmentView.findViewById(R.id.lay_detail_statistics).setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.lay_detail_statistics).setVisibility(View.VISIBLE);
                StringBuilder content = new StringBuilder();
                ReportStatisticsEntity statistics1;
                for (int i = 0; i < statistics.size(); i++) {
                    statistics1 = statistics.get(i);
                    content.append(statistics1.getContent());
                    // A newline goes only between entries, so contents A, B, C become three lines
                    // with no trailing line break.
                    if (i != statistics.size() - 1) {
                        content.append("\n");
                    }
                }
                statisticsText.setText(content.toString());
            }
        } catch (JSONException e) {
            fragmentView.findViewById(R.id.lay_detail_statistics).setVisibility(View.GONE);
        }
    }

    /**
     * 获取对应类型下的个数
     *
     * @param type 类型
     * @return 个数
     */
    private int getStatisticNumber(int type) {
        // Returns the number of the first entry whose type matches, so a later duplicate of that
        // type is ignored. No match, a null list or an empty list gives 0.
        int number = 0;
        if (statistics == null || statistics.size() == 0) {
            return number;
        }
        ReportStatisticsEntity statistic;
        for (Iterator itera = statistics.iterator(); itera.hasNext(); ) {
            statistic = (ReportStatisticsEntity) itera.next();
            if (statistic.getType() == type) {
                number = statistic.getNumber();
                break;
            }
        }
        return number;
    }

    /**
     * 加载报告统计数据
     *
     * @param reportTime 报告时间
     * @param reportType 报告类型
     * @param handler    返回处理
     */
    private void loadStatistics(int reportTime, int reportType, com.loopj.android.http.ResponseHandlerInterface handler) {
        // A new WorkReportApi is made for each call. On HttpException the error is logged, a
        // network toast is shown, and the view keeps what it had.
        WorkReportApi workReportApi = new WorkReportApi(getActivity());
        try {
            workReportApi.getStatisticsAndCompletePlan(reportTime, reportType, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    public String getStatisticContent() {
        return statisticContent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_detail:
                // The popup is anchored to the statistics text view.
                popMenu.showPop(statisticsText);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View menuItem) {
        // Stays null when no case matches the id, and then no screen is started.
        Class target = null;
        switch (menuItem.getId()) {
            case R.id.menu_pop_customer:
                // Each entry checks its statistic type first: customer 2, payment 5, visit 1, sale
                // chance 3, contract 4. A count of 0 shows a toast and returns without opening a
                // screen.
                if (getStatisticNumber(2) == 0) {
                    toaster.showToast("没有新增客户");
                    return;
                }
                target = CustomerListActivity.class;
                break;
            case R.id.menu_pop_payment:
                if (getStatisticNumber(5) == 0) {
                    toaster.showToast("没有回款记录");
                    return;
                }
                target = PaymentListActivity.class;
                break;
            case R.id.menu_pop_visit:
                if (getStatisticNumber(1) == 0) {
                    toaster.showToast("没有拜访记录");
                    return;
                }
                target = CustomerVisitActivity.class;
                break;
            case R.id.menu_pop_sale:
                if (getStatisticNumber(3) == 0) {
                    toaster.showToast("没有销售机会");
                    return;
                }
                target = SaleChanceListActivity.class;
                break;
            case R.id.menu_pop_contract:
                if (getStatisticNumber(4) == 0) {
                    toaster.showToast("没有合同记录");
                    return;
                }
                target = ContractListActivity.class;
                break;
        }
        if (target != null) {
            // The target screen receives the report's time, sId and type under
            // "param_from_report_detail".
            ParamFromReportDetail parcelable = new ParamFromReportDetail();
            parcelable.setReportTime(reportTime);
            parcelable.setsId(sId);
            parcelable.setWorkReportType(reportType);
            Intent intent = new Intent(getActivity(), target);
            intent.putExtra("param_from_report_detail", parcelable);
            startActivity(intent);
        }
    }

}
