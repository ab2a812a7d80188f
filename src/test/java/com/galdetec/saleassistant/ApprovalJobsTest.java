package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.answerNext;
import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.look;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.pickDateTime;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.search;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.platform.ApproveAddActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;
import com.galdetec.saleassistant.activity.platform.ApproveRelativeBusinessActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.activity.platform.SelectApprovePeopleActivity;
import com.galdetec.saleassistant.activity.platform.TaskAddActivity;
import com.galdetec.saleassistant.activity.platform.TaskItemListActivity;
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.next.slidebottompanel.SlideBottomPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The platform approval and task jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest extends JobsTest {

    MainActivity main;

    /** Logs in (logging out whoever was in) and shows the 工作平台 tab. */
    MainActivity platform(String mobile) {
        if (main == null) {
            main = logIn(mobile);
        } else {
            main = logIn(logOut(main), mobile, PASSWORD);
        }
        ((RadioGroup) main.findViewById(R.id.main_menu_group)).getChildAt(2).performClick();
        return main;
    }

    /** How many visible text views under root show this text. */
    static int count(View root, String text) {
        int n = root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void approvalsReceivedAndSentWithFilters() {
        ApproveListActivity list = openApprovals(BOSS);
        // received from 李娜 (a pending leave, an agreed loan); sent to 李娜 (pending, rejected)
        assertTrue(await(() -> shows(list, "家中有事，请假两天") && shows(list, "等待李娜审批")));
        assertTrue(shows(list, "出差备用金") && shows(list, "请假申请") && shows(list, "已通过") && shows(list, "审批已经中止"));

        tap(list, R.id.tv_select);
        tapIn(popup(), "已通过");
        tapIn(popup(), "确定");
        assertTrue(await(() -> !shows(list, "家中有事，请假两天")));
        assertTrue(shows(list, "出差备用金") && shows(list, "等待李娜审批"));

        // the search box's keyboard action searches the sent approvals by their reason (采购一批办公电脑, not 客户招待)
        TextView search = (TextView) list.findViewById(R.id.tv_search_chance);
        type(list, R.id.tv_search_chance, "电脑");
        search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertTrue(await(() -> !shows(list, "费用申请")));
        assertTrue(shows(list, "普通审批"));
    }

    @Test
    public void approvalListsAndBusinessPickerEndTheirRefreshWhenTheServerCannotBeReached() {
        ApproveListActivity list = openApprovals(COLLEAGUE);
        ApproveAddActivity form = newRequest(list, "费用");
        tap(form, R.id.tv_approve_fee_business);
        ApproveRelativeBusinessActivity picker = settled(next(ApproveRelativeBusinessActivity.class));
        List<PtrFrameLayout> pulls = new ArrayList<PtrFrameLayout>();
        for (FragmentActivity screen : Arrays.asList(list, picker)) {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                pulls.add((PtrFrameLayout) page.getView().findViewById(R.id.store_house_ptr_frame));
            }
        }
        assertEquals(5, pulls.size());
        assertTrue(await(() -> pulls.stream().noneMatch(PtrFrameLayout::isRefreshing)));
        server.stop();
        for (PtrFrameLayout pull : pulls) {
            pull.autoRefresh();
        }
        awaitToast("网络异常");
        look();
        assertTrue("a pull header keeps spinning", pulls.stream().noneMatch(PtrFrameLayout::isRefreshing));
    }

    @Test
    public void normalRequestWithApproverAndCopyReachesTheColleague() {
        ApproveListActivity list = openApprovals(BOSS);
        ApproveAddActivity form = newRequest(list, "普通审批");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "李娜", false);
        tap(form, R.id.tv_approve_cc);
        pickStaff(form, "王强", true);
        type(form, R.id.tv_approve_reason, "申请参加行业展会");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");
        returnResult(list, form);
        assertTrue(await(() -> count(list.getWindow().getDecorView(), "等待李娜审批") == 2));
        JSONObject stored = server.store().record("approval", 5);
        assertEquals("申请参加行业展会", stored.getString("reason"));
        assertEquals(2, stored.getIntValue("receiverId"));
        assertTrue(stored.getString("cc").contains("王强"));

        ApproveListActivity colleagues = openApprovals(COLLEAGUE);
        assertTrue(await(() -> shows(colleagues, "申请参加行业展会")));
        ApproveListActivity copied = openApprovals("13800000003");
        assertTrue(await(() -> shows(copied, "申请参加行业展会") && shows(copied, "抄送")));
    }

    @Test
    public void leaveRequest() {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "请假");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        tap(form, R.id.tv_approve_leave_type);
        tapIn(dialog(), "年假");
        tap(form, R.id.tv_approve_leave_begin);
        pickDateTime(2030, 3, 4, 9, 0);
        tap(form, R.id.tv_approve_leave_end);
        pickDateTime(2030, 3, 5, 18, 0);
        type(form, R.id.tv_approve_leave_duration, "2");
        type(form, R.id.tv_approve_leave_reason, "回老家办事");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");

        JSONObject leave = server.store().record("approval", 5).getJSONObject("askForLeave");
        assertEquals(3, leave.getIntValue("leaveType"));
        assertEquals(2.0, leave.getDoubleValue("duration"), 0);
        assertEquals(33 * 3600, leave.getIntValue("endTime") - leave.getIntValue("startTime"));
        assertEquals("回老家办事", server.store().record("approval", 5).getString("reason"));
    }

    @Test
    public void businessTripRequest() {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "出差");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        tap(form, R.id.tv_approve_travel_begin);
        pickDateTime(2030, 4, 1, 8, 30);
        type(form, R.id.tv_approve_travel_from, "上海");
        type(form, R.id.tv_approve_travel_destination, "北京");
        tap(form, R.id.tv_approve_travel_way);
        tapIn(dialog(), "火车");
        type(form, R.id.tv_approve_travel_duration, "2");
        type(form, R.id.tv_approve_travel_preview, "3000");
        type(form, R.id.tv_approve_travel_money, "1000");
        type(form, R.id.tv_approve_reason, "拜访北京客户");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");

        JSONObject trip = server.store().record("approval", 5).getJSONArray("bizTravel_list").getJSONObject(0);
        assertEquals("北京", trip.getString("destination"));
        assertEquals("火车", trip.getString("vehicle"));
        assertEquals(3000.0, server.store().record("approval", 5).getDoubleValue("budget"), 0);
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "拜访北京客户");
        assertTrue(await(() -> shows(detail, "2030-04-01 上海 出发\n目的地 北京 火车 住宿2天") && shows(detail, "￥3000.00元")));
    }

    @Test
    public void loanRequest() {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "借款");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        type(form, R.id.tv_approve_borrow_money, "2000");
        type(form, R.id.tv_approve_reason, "展会备用金");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");
        assertEquals(2000.0, server.store().record("approval", 5).getDoubleValue("money"), 0);
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "展会备用金");
        assertTrue(await(() -> shows(detail, "借款申请") && shows(detail, "￥2000.00元")));
    }

    @Test
    public void d13d16_expenseRequestWithInvoicePhotoAndOpportunity() throws Exception {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "报销");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        tap(form, R.id.tv_approve_expanse_name);
        tapIn(dialog(), "交通费");
        type(form, R.id.tv_approve_expanse_money, "120.5");
        type(form, R.id.tv_approve_expanse_memo, "打车去客户处");
        tap(form, R.id.tv_approve_expense_business);
        ApproveRelativeBusinessActivity picker = next(ApproveRelativeBusinessActivity.class);
        assertTrue(await(() -> holds(page(picker, 0), "考勤系统升级项目")));
        tapIn(page(picker, 0), "考勤系统升级项目");
        returnResult(form, picker);
        tap(form, R.id.tv_add_photo);
        popup().findViewById(R.id.tv_pick_photo).performClick();
        answerNext(form, android.app.Activity.RESULT_OK, new Intent().setData(photo(form)));
        assertTrue(await(() -> form.findViewById(R.id.iv_photo) != null));
        tap(form, R.id.menu_save);
        awaitToast("提交成功");

        JSONObject expense = server.store().record("approval", 5).getJSONObject("expenseAccountSubmit");
        assertEquals(120.5, expense.getDoubleValue("totalMoney"), 0);
        assertTrue(expense.getString("items").contains("交通费"));
        assertEquals(1, expense.getIntValue("opportunityId"));
        String image = expense.getJSONArray("images") == null ? com.alibaba.fastjson.JSON.parseArray(expense.getString("images")).getString(0)
                : expense.getJSONArray("images").getString(0);
        assertTrue(server.store().file(image.substring(server.url().length())) != null);
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "报销申请");
        assertTrue(await(() -> shows(detail, "交通费 金额:￥120.50元\n备注:打车去客户处") && shows(detail, "考勤系统升级项目")));
        assertEquals(image, ((ViewGroup) detail.findViewById(R.id.lay_photo_container)).getChildAt(0).getTag());
    }

    @Test
    public void d13d16_customTemplateRequestWithProvinceAttachmentAndContract() throws Exception {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "采购申请");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        assertTrue(await(() -> shows(form, "采购物品:")));
        type(form, R.id.ed_content, "笔记本电脑 5 台");
        field(form, "采购类别:", R.id.tv_content).performClick();
        tapIn(dialog(), "设备");
        field(form, "收货地区:", R.id.tv_province).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        tap(form, R.id.lay_relative_business_item);
        ApproveRelativeBusinessActivity picker = next(ApproveRelativeBusinessActivity.class);
        tapText(picker, "合同");
        assertTrue(await(() -> holds(page(picker, 1), "考勤设备采购合同")));
        tapIn(page(picker, 1), "考勤设备采购合同");
        returnResult(form, picker);
        tap(form, R.id.lay_add_item);
        answerNext(form, android.app.Activity.RESULT_OK, new Intent().setData(file(form, "报价单.txt", "笔记本电脑报价 5 x 6000")));
        assertTrue(await(() -> shows(form, "报价单.txt")));
        type(form, R.id.tv_approve_reason, "新员工入职");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");

        JSONObject stored = server.store().record("approval", 5);
        assertEquals("采购申请", stored.getString("typeName"));
        String form2 = stored.getString("customValue");
        assertTrue(form2, form2.contains("笔记本电脑 5 台") && form2.contains("设备") && form2.contains("province") && form2.contains("报价单.txt"));

        // the approver sees the filled form and downloads the attachment from the server
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "新员工入职");
        assertTrue(await(() -> shows(detail, "笔记本电脑 5 台") && shows(detail, "报价单.txt")));
        assertTrue(shows(detail, "采购申请") && shows(detail, "设备") && shows(detail, "考勤设备采购合同 "));
        phoneWithStorageAndDownloads(detail);
        tap(detail, R.id.right_lay);
        DownloadManager downloads = (DownloadManager) detail.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.database.Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        String url = download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI));
        byte[] content = server.store().file(url.substring(server.url().length())).content;
        assertEquals("笔记本电脑报价 5 x 6000", new String(content, "UTF-8"));
        // the download manager saves the file and announces it: the row shows it downloaded
        java.io.File saved = new java.io.File(android.net.Uri.parse(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        saved.getParentFile().mkdirs();
        java.nio.file.Files.write(saved.toPath(), content);
        detail.sendBroadcast(new android.content.Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertTrue(await(() -> shows(detail, "已下载")));
    }

    @Test
    public void feeRequestLinkedToACustomer() {
        ApproveAddActivity form = newRequest(openApprovals(COLLEAGUE), "费用");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        type(form, R.id.tv_approve_fee_money, "800");
        tap(form, R.id.menu_save);
        awaitToast("请选择相关业务");
        tap(form, R.id.tv_approve_fee_business);
        ApproveRelativeBusinessActivity picker = next(ApproveRelativeBusinessActivity.class);
        tapText(picker, "客户");
        assertTrue(await(() -> holds(page(picker, 2), "华远贸易有限公司")));
        tapIn(page(picker, 2), "华远贸易有限公司");
        returnResult(form, picker);
        type(form, R.id.tv_approve_reason, "客户答谢宴");
        tap(form, R.id.menu_save);
        awaitToast("提交成功");

        JSONObject fee = server.store().record("approval", 5).getJSONObject("fee");
        assertEquals(1, fee.getIntValue("customerId"));
        assertEquals("华远贸易有限公司", fee.getString("customerName"));
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "客户答谢宴");
        assertTrue(await(() -> shows(detail, "华远贸易有限公司") && shows(detail, "￥800.00元")));
    }

    @Test
    public void requestRulesApproverAndLeaveTimes() {
        ApproveAddActivity form = newRequest(openApprovals(BOSS), "普通审批");
        tap(form, R.id.menu_save);
        awaitToast("请选择审批人");
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "张伟", false);
        awaitToast("审批人不能是自己");
        tap(form, R.id.tv_approve_type);
        tapIn(dialog(), "请假");
        assertTrue(form.findViewById(R.id.tv_approve_leave_begin).isShown());
        tap(form, R.id.tv_approve_people);
        pickStaff(form, "李娜", false);
        tap(form, R.id.menu_save);
        awaitToast("请输入请假开始时间");
        tap(form, R.id.tv_approve_leave_begin);
        pickDateTime(2030, 3, 5, 9, 0);
        tap(form, R.id.tv_approve_leave_end);
        pickDateTime(2030, 3, 4, 9, 0);
        type(form, R.id.tv_approve_leave_duration, "1");
        tap(form, R.id.menu_save);
        awaitToast("结束时间必须大约开始时间");
        assertFalse(form.isFinishing());
        assertEquals(4, server.store().records("approval").size());
    }

    @Test
    public void approverFromSearchOrRecentAndCollaborators() {
        ApproveAddActivity form = newRequest(openApprovals(BOSS), "普通审批");
        tap(form, R.id.tv_approve_people);
        SelectApprovePeopleActivity picker = next(SelectApprovePeopleActivity.class);
        View staffTab = page(picker, 0);
        assertTrue(await(() -> holds(staffTab, "李娜")));
        search(picker, "王");
        assertTrue(await(() -> !holds(staffTab, "李娜") && holds(staffTab, "王强")));
        tapText(picker, "最近审批人");
        tapIn(page(picker, 1), "李娜");
        returnResult(form, picker);
        assertTrue(shows(form, "李娜"));

        Intent collaborators = new Intent(form, SelectApprovePeopleActivity.class).putExtra("intentTag", 2007);
        SelectApprovePeopleActivity none = (SelectApprovePeopleActivity) Screens.open(collaborators);
        assertTrue(shows(none, "选择协同人"));
        tap(none, R.id.menu_save);
        assertEquals(0, org.robolectric.Shadows.shadowOf(none).getResultIntent().getParcelableArrayListExtra("checkedPeople").size());
        SelectApprovePeopleActivity two = (SelectApprovePeopleActivity) Screens.open(collaborators);
        assertTrue(await(() -> holds(page(two, 0), "王强")));
        tapIn(page(two, 0), "李娜");
        tapIn(page(two, 0), "王强");
        tap(two, R.id.menu_save);
        assertEquals(2, org.robolectric.Shadows.shadowOf(two).getResultIntent().getParcelableArrayListExtra("checkedPeople").size());
    }

    static boolean holds(View root, String text) {
        return UserActions.find(root, text) != null;
    }

    /** The view of a page of a screen's pager (its fragments in tab order). */
    static View page(android.support.v4.app.FragmentActivity screen, int index) {
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void approverAgreesWithProcessPanelAndRequesterSeesIt() {
        ApproveListActivity list = openApprovals(BOSS);
        ApproveDetailActivity detail = openRow(list, "家中有事，请假两天");
        assertTrue(await(() -> shows(detail, "李娜 发起了审批，等待 张伟 审批")));
        assertTrue(shows(detail, "请假申请") && shows(detail, "事假") && shows(detail, "2.0天") && shows(detail, "审批中"));

        SlideBottomPanel panel = (SlideBottomPanel) detail.findViewById(R.id.sbv);
        touch(panel, panel.getHeight() - 30);
        assertTrue(panel.isPanelShowing());
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isPanelShowing());
        assertFalse(detail.isFinishing());

        tapText(detail, "同意");
        typeIn(popup(), R.id.et_approve_advice, "注意安全");
        tapIn(popup(), "确定");
        awaitToast("已同意");
        assertTrue(await(() -> shows(detail, "已通过") && shows(detail, "张伟 同意了审批")));
        assertFalse(detail.findViewById(R.id.lay_bottom_menu).isShown());
        assertEquals(2, server.store().record("approval", 1).getIntValue("status"));

        ApproveListActivity requester = openApprovals(COLLEAGUE);
        // her loan and now her leave (the first row, newest) read as agreed once the list is fresh
        assertTrue(await(() -> count(requester.getWindow().getDecorView(), "审批已经通过") == 2));
        ApproveDetailActivity own = openRow(requester, "审批已经通过");
        assertTrue(await(() -> shows(own, "备注：注意安全")));
    }

    @Test
    public void forwardedApprovalIsRejectedByTheNewApprover() {
        ApproveListActivity list = openApprovals(BOSS);
        ApproveDetailActivity detail = openRow(list, "家中有事，请假两天");
        assertTrue(await(() -> shows(detail, "审批中")));
        tapText(detail, "转发");
        popup().findViewById(R.id.tv_approve_people).performClick();
        pickStaff(detail, "王强", false);
        tapIn(popup(), "确定");
        awaitToast("已转发");
        assertTrue(await(() -> shows(detail, "张伟 将审批转发给 王强")));
        assertFalse(detail.findViewById(R.id.lay_bottom_menu).isShown());
        assertEquals(3, server.store().record("approval", 1).getIntValue("receiverId"));
        assertTrue(shows(list, "抄送"));

        ApproveDetailActivity forwarded = openRow(openApprovals("13800000003"), "家中有事，请假两天");
        assertTrue(await(() -> shows(forwarded, "审批中")));
        tapText(forwarded, "拒绝");
        tapIn(popup(), "确定");
        awaitToast("请先填写拒绝的理由");
        tapText(forwarded, "拒绝");
        typeIn(popup(), R.id.et_approve_advice, "月底工作紧张");
        tapIn(popup(), "确定");
        assertTrue(await(() -> shows(forwarded, "已拒绝")));
        assertEquals(3, server.store().record("approval", 1).getIntValue("status"));
    }

    @Test
    public void requesterWithdrawsOneAndResubmitsARejectedOne() {
        ApproveListActivity list = openApprovals(BOSS);
        ApproveDetailActivity pending = openRow(list, "等待李娜审批");
        assertTrue(await(() -> shows(pending, "采购一批办公电脑")));
        assertTrue(shows(pending, "王强"));
        tap(pending, R.id.menu_more);
        tapIn(popup(), "撤回");
        tapIn(dialog(), "确定");
        awaitToast("撤回成功");
        assertTrue(await(() -> shows(pending, "已撤回")));
        assertEquals(4, server.store().record("approval", 3).getIntValue("status"));

        ApproveDetailActivity rejected = openRow(list, "审批已经中止");
        assertTrue(await(() -> shows(rejected, "华东贸易有限公司") && shows(rejected, "备注：超出招待标准")));
        tap(rejected, R.id.menu_more);
        tapIn(popup(), "编辑");
        ApproveAddActivity form = next(ApproveAddActivity.class);
        assertTrue(await(() -> shows(form, "800.00")));
        type(form, R.id.tv_approve_fee_money, "600");
        type(form, R.id.tv_approve_reason, "客户招待（已按标准调整）");
        tap(form, R.id.menu_save);
        awaitToast("修改成功");
        returnResult(rejected, form);
        assertTrue(await(() -> shows(rejected, "审批中") && shows(rejected, "客户招待（已按标准调整）")));
        JSONObject resubmitted = server.store().record("approval", 4);
        assertEquals(1, resubmitted.getIntValue("status"));
        assertEquals(600.0, resubmitted.getDoubleValue("money"), 0);
    }

    @Test
    public void tasksReceivedAndSent() {
        TaskListActivity colleague = openTasks(COLLEAGUE);
        assertTrue(await(() -> shows(colleague, "整理第一季度客户回访记录") && shows(colleague, "提交十二月销售报表")));
        assertTrue(shows(colleague, "张伟") && shows(colleague, "重要"));
        assertFalse(colleague.findViewById(R.id.task_tabs).isShown());

        TaskListActivity boss = openTasks(BOSS);
        assertTrue(await(() -> shows(boss, "1人未完成") && shows(boss, "2人已完成")));
        assertTrue(shows(boss, "整理第一季度客户回访记录") && boss.findViewById(R.id.task_tabs).isShown());
    }

    @Test
    public void newTaskWithExecutorDeadlineImportanceAndItems() {
        TaskListActivity list = openTasks(BOSS);
        tap(list, R.id.menu_add);
        TaskAddActivity form = next(TaskAddActivity.class);
        type(form, R.id.ed_content, "整理华东区报价资料");
        tap(form, R.id.lay_executor);
        ExecutorSelectActivity executors = next(ExecutorSelectActivity.class);
        assertTrue(await(() -> shows(executors, "李娜")));
        tapIn(executors.getWindow().getDecorView(), "李娜");
        tapIn(executors.getWindow().getDecorView(), "王强");
        tap(executors, R.id.menu_save);
        returnResult(form, executors);
        assertTrue(shows(form, "李娜 王强 "));
        tap(form, R.id.lay_time);
        pickDateTime(2031, 6, 30, 18, 0);
        tap(form, R.id.lay_important);
        tapIn(dialog(), "紧急");
        type(form, R.id.ed_item_content, "收集报价单");
        tap(form, R.id.iv_add_item);
        ((ViewGroup) form.findViewById(R.id.lay_task_list_item_container)).getChildAt(1).findViewById(R.id.tv_business).performClick();
        CustomerListActivity customers = next(CustomerListActivity.class);
        assertTrue(await(() -> shows(customers, "北京创新科技有限公司")));
        tapIn(customers.getWindow().getDecorView(), "北京创新科技有限公司");
        returnResult(form, customers);
        tap(form, R.id.btn_save);
        awaitToast("任务已发布");
        returnResult(list, form);
        assertTrue(await(() -> shows(list, "整理华东区报价资料") && shows(list, "2人未完成")));

        JSONObject task = server.store().record("task", 3);
        assertEquals(3, task.getIntValue("priority"));
        assertEquals(2, server.store().records("staffTask").stream().filter(t -> t.getIntValue("taskId") == 3).count());
        JSONObject customerItem = server.store().record("taskItem", 4);
        assertEquals("收集报价单", server.store().record("taskItem", 3).getString("title"));
        assertEquals(1, customerItem.getIntValue("type"));
        assertEquals(2, customerItem.getIntValue("refId"));
        TaskListActivity executor = openTasks("13800000003");
        assertTrue(await(() -> shows(executor, "整理华东区报价资料") && shows(executor, "紧急")));
        tapIn(executor.getWindow().getDecorView(), "整理华东区报价资料");
        TaskReceiveDetailActivity detail = next(TaskReceiveDetailActivity.class);
        assertTrue(await(() -> shows(detail, "收集报价单") && shows(detail, "北京创新科技有限公司")));
    }

    @Test
    public void executorTicksItemsAndFinishesTask() {
        TaskListActivity list = openTasks(COLLEAGUE);
        assertTrue(await(() -> shows(list, "整理第一季度客户回访记录")));
        tapIn(list.getWindow().getDecorView(), "整理第一季度客户回访记录");
        TaskReceiveDetailActivity detail = next(TaskReceiveDetailActivity.class);
        assertTrue(await(() -> shows(detail, "整理回访名单") && shows(detail, "全部完成")));
        tapIn(detail.getWindow().getDecorView(), "整理回访名单");
        tapIn(dialog(), "确定");
        assertTrue(await(() -> server.store().record("staffTask", 1).getString("finishedItems").equals("[1]")));
        assertTrue(await(() -> { tapIn(detail.getWindow().getDecorView(), "整理回访名单"); return ShadowToast.showedToast("这条任务已经完成,状态不可更改"); }));

        tapText(detail, "全部完成");
        tapIn(dialog(), "确定");
        awaitToast("任务已完成");
        assertTrue(await(() -> !detail.findViewById(R.id.btn_finish).isShown()));
        JSONObject mine = server.store().record("staffTask", 1);
        assertEquals(2, mine.getIntValue("status"));
        assertEquals("[1,2]", mine.getString("finishedItems"));
    }

    @Test
    public void sentTaskShowsCompletionPerExecutorAndTheirItems() {
        TaskListActivity list = openTasks(BOSS);
        assertTrue(await(() -> shows(list, "提交十二月销售报表")));
        tapIn(list.getWindow().getDecorView(), "提交十二月销售报表");
        TaskSendDetailActivity report = next(TaskSendDetailActivity.class);
        assertTrue(await(() -> shows(report, "已完成:1人") && shows(report, "延期完成:1人") && shows(report, "未完成:0人")));

        tapIn(list.getWindow().getDecorView(), "整理第一季度客户回访记录");
        TaskSendDetailActivity task = next(TaskSendDetailActivity.class);
        assertTrue(await(() -> shows(task, "未完成:1人") && shows(task, "整理回访名单")));
        tapIn(task.getWindow().getDecorView(), "未完成");
        tapIn(task.getWindow().getDecorView(), "李娜");
        TaskItemListActivity items = next(TaskItemListActivity.class);
        assertTrue(await(() -> shows(items, "李娜") && shows(items, "汇总回访结果")));
        assertEquals("整理第一季度客户回访记录", ((TextView) items.findViewById(R.id.tv_content)).getText().toString());
    }

    TaskListActivity openTasks(String mobile) {
        tapText(platform(mobile), "任务");
        return settled(next(TaskListActivity.class));
    }

    @Test
    public void actingOnAnApprovalHandledMeanwhileIsRefused() {
        ApproveDetailActivity detail = openRow(openApprovals(BOSS), "家中有事，请假两天");
        assertTrue(await(() -> shows(detail, "审批中")));
        // meanwhile 李娜 takes the request back on her phone
        server.store().record("approval", 1).put("status", 4);
        tapText(detail, "同意");
        tapIn(popup(), "确定");
        awaitToast("该审批已处理");
        assertEquals(4, server.store().record("approval", 1).getIntValue("status"));
        assertTrue(shows(detail, "审批中"));
    }

    @Test
    public void taskRulesAndADepartmentAsExecutor() {
        TaskListActivity list = openTasks(BOSS);
        tap(list, R.id.menu_add);
        TaskAddActivity form = next(TaskAddActivity.class);
        type(form, R.id.ed_content, "月底盘点");
        tap(form, R.id.btn_save);
        awaitToast("请选择重要程度");
        tap(form, R.id.lay_important);
        tapIn(dialog(), "普通");
        tap(form, R.id.lay_time);
        pickDateTime(2020, 1, 1, 9, 0);
        tap(form, R.id.btn_save);
        awaitToast("截止日期必须大于当前时间");
        tap(form, R.id.lay_time);
        pickDateTime(2031, 1, 1, 9, 0);
        tap(form, R.id.btn_save);
        awaitToast("请选择执行人");
        assertFalse(form.isFinishing());
        assertEquals(2, server.store().records("task").size());

        // a department as executor: everyone in 销售部 gets the task
        tap(form, R.id.lay_executor);
        ExecutorSelectActivity executors = next(ExecutorSelectActivity.class);
        tapText(executors, "组织架构");
        assertTrue(await(() -> shows(executors, "销售部")));
        tapIn(executors.getWindow().getDecorView(), "销售部");
        returnResult(form, executors);
        tap(form, R.id.btn_save);
        awaitToast("任务已发布");
        assertEquals("2", server.store().record("task", 3).getString("toDepartment"));
        assertEquals(2, server.store().records("staffTask").stream().filter(t -> t.getIntValue("taskId") == 3).count());
    }

    /** Taps the row showing this text in an approval list and opens its detail. */
    static ApproveDetailActivity openRow(ApproveListActivity list, String text) {
        assertTrue(Screens.describe(list), await(() -> shows(list, text)));
        tapIn(list.getWindow().getDecorView(), text);
        return next(ApproveDetailActivity.class);
    }

    /** A finger down and up at this height of the view. */
    static void touch(View view, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static void typeIn(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The view with this id in the custom form's row labelled so. */
    static View field(android.app.Activity form, String label, int id) {
        View view = ((View) UserActions.find(form.getWindow().getDecorView(), label).getParent()).findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    /** The phone's shared storage and its download manager, which Robolectric leaves out. */
    static void phoneWithStorageAndDownloads(android.content.Context context) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.content.pm.PackageInfo provider = new android.content.pm.PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(provider);
    }

    /** A file in the app's files, as a file manager would hand it over. */
    static android.net.Uri file(android.app.Activity screen, String name, String text) throws Exception {
        java.io.File file = new java.io.File(screen.getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
        return android.net.Uri.fromFile(file);
    }

    /** A small picture in the app's files, as the gallery would hand it over. */
    static android.net.Uri photo(android.app.Activity screen) throws Exception {
        java.io.File file = new java.io.File(screen.getFilesDir(), "invoice.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }


    static ApproveAddActivity newRequest(ApproveListActivity list, String type) {
        tap(list, R.id.menu_add);
        tapIn(popup(), type);
        return next(ApproveAddActivity.class);
    }

    /** Picks colleagues in SelectApprovePeopleActivity: one tap picks an approver, several are ticked and confirmed. */
    static void pickStaff(android.app.Activity form, String name, boolean tick) {
        SelectApprovePeopleActivity picker = next(SelectApprovePeopleActivity.class);
        assertTrue(Screens.describe(picker), await(() -> shows(picker, name)));
        tapIn(picker.getWindow().getDecorView(), name);
        if (tick) {
            tap(picker, R.id.menu_save);
        }
        returnResult(form, picker);
    }

    ApproveListActivity openApprovals(String mobile) {
        tapText(platform(mobile), "审批");
        return settled(next(ApproveListActivity.class));
    }

    /** A second of the user looking at the new screen (its pull-to-refresh lists load for at least half a second). */
    static <T extends android.app.Activity> T settled(T screen) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return screen;
    }
}
