package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform approval and task jobs (survey/jobs.md D12-D20), each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest extends JobsTest {

    /** Logs in and opens an item of the 工作平台 tab. */
    static MainActivity platform(String mobile) {
        MainActivity main = logIn(mobile);
        ((RadioGroup) main.findViewById(R.id.main_menu_group)).getChildAt(2).performClick();
        return main;
    }

    @Test
    public void d12_approvalsReceivedAndSentWithFilters() {
        ApproveListActivity list = openApprovals(BOSS);
        // received from 李娜 (a pending leave, an agreed loan); sent to 李娜 (pending, rejected)
        assertTrue(await(() -> shows(list, "家中有事，请假两天") && shows(list, "等待李娜审批")));
        assertTrue(shows(list, "出差备用金") && shows(list, "请假申请") && shows(list, "已通过") && shows(list, "审批已经中止"));

        tap(list, R.id.tv_select);
        tapIn(popup(), "已通过");
        tapIn(popup(), "确定");
        assertTrue(await(() -> !shows(list, "家中有事，请假两天")));
        assertTrue(shows(list, "出差备用金") && shows(list, "等待李娜审批"));
    }

    static ApproveListActivity openApprovals(String mobile) {
        tapText(platform(mobile), "审批");
        return next(ApproveListActivity.class);
    }
}
