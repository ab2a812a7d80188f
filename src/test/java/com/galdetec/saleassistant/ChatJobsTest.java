package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.search;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.SmileUtils;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerInfoDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeDetailActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.im.ChatSingleInfoActivity;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.activity.im.ImChooseVideoActivity;
import com.galdetec.saleassistant.activity.im.ImDepartSelectActivity;
import com.galdetec.saleassistant.activity.im.ImGroupDetailActivity;
import com.galdetec.saleassistant.activity.im.ImGroupSelectActivity;
import com.galdetec.saleassistant.activity.im.ImNewChartActivity;
import com.galdetec.saleassistant.activity.im.ImNewGroupChartActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.im.RecorderVideoActivity;
import com.galdetec.saleassistant.activity.im.VideoPlayerActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.fragment.crm.CustomerFocusFragment;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.SSMSService;
import com.soldarex.sdk.account.AccountService;
import com.soldarex.sdk.message.MessageService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import standin.im.Device;

/** The chat jobs, each driven from the app's start against the business and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChatJobsTest.ShadowSerialOrderedBroadcasts.class, ChatJobsTest.ShadowRecordingMediaRecorder.class})
public class ChatJobsTest extends JobsTest {
    private ServiceController<SSMSService> imService;

    @Test
    public void conversationsInHomePanelOpenPinDelete() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            MainActivity main = logInWithIm(BOSS);
            colleague.sendText(BOSS, "下午三点见", false);
            assertTrue(await(() -> shows(main, "下午三点见")));
            // the list is ordered by the last touch, kept in whole seconds
            Thread.sleep(1000);
            String group = colleague.createGroup("项目组", BOSS);
            colleague.sendText(group, "大家好", true);
            assertTrue(await(() -> shows(main, "项目组") && shows(main, "大家好")));
            ListView list = (ListView) main.findViewById(R.id.lv_im);
            assertEquals("项目组", rowName(list, 1));

            Thread.sleep(1000);
            longPressItem(list, "下午三点见");
            tapInDialog("置顶");
            assertTrue(await(() -> "李娜".equals(rowName(list, 1))));
            longPressItem(list, "大家好");
            tapInDialog("删除");
            assertTrue(await(() -> !shows(main, "项目组")));

            tapItem(list, "下午三点见");
            ImChatActivity chat = next(ImChatActivity.class);
            assertTrue(shows(chat, "下午三点见"));
            assertEquals(BOSS, arrives(colleague, "read").getString("from"));
        }
    }

    @Test
    public void chatWithColleagueFoundBySearchOrByDepartment() throws Exception {
        MainActivity main = logInWithIm(BOSS);
        tap(main, R.id.menu_add_true);
        ImNewChartActivity newChat = next(ImNewChartActivity.class);
        assertTrue(await(() -> shows(newChat, "王强") && shows(newChat, "李娜")));
        search(newChat, "李");
        assertTrue(await(() -> !shows(newChat, "王强") && shows(newChat, "李娜")));
        tapItem(newChat.getWindow().getDecorView(), "李娜");
        ImChatActivity single = next(ImChatActivity.class);
        assertTrue(shows(single, "李娜"));

        tap(main, R.id.menu_add_true);
        ImNewChartActivity again = next(ImNewChartActivity.class);
        tapText(again, again.getString(R.string.im_depart_select));
        ImDepartSelectActivity departments = next(ImDepartSelectActivity.class);
        assertTrue(await(() -> shows(departments, "销售部")));
        tapItem(departments.getWindow().getDecorView(), "销售部");
        ImChatActivity group = next(ImChatActivity.class);
        assertTrue(shows(group, "销售部"));
        JSONObject created = server.im().groups().get(0);
        assertEquals("销售部", created.getString("name"));
        assertEquals(Arrays.asList(BOSS, COLLEAGUE, "13800000003"), created.getJSONArray("members"));
    }

    @Test
    public void createGroupChatWithColleague() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = newGroupChat(logInWithIm(BOSS), "李娜");

            JSONObject first = arrives(colleague, "group_chat");
            assertEquals("张伟创建了群聊", first.getString("body"));
            assertEquals(BOSS, first.getString("sender"));
            JSONObject group = server.im().group(first.getString("from"));
            assertEquals("李娜", group.getString("name"));
            assertEquals(Arrays.asList(BOSS, COLLEAGUE), group.getJSONArray("members"));
            assertTrue(shows(chat, "张伟创建了群聊"));
            colleague.sendText(group.getString("id"), "欢迎", true);
            assertTrue(await(() -> shows(chat, "欢迎")));
        }
    }

    @Test
    public void textWithEmojiReachesColleagueWhoReadsAndAnswers() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            type(chat, R.id.et_send_message, "明天上午开会");
            tap(chat, R.id.iv_emoticons_normal);
            ViewGroup faces = (ViewGroup) chat.findViewById(R.id.vPager);
            assertTrue(await(() -> faces.isShown() && faces.getChildCount() > 0));
            AdapterView<?> firstPage = (AdapterView<?>) faces.getChildAt(0).findViewById(R.id.gridview);
            firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
            tap(chat, R.id.btn_send);

            JSONObject got = arrives(colleague, "chat");
            assertEquals(BOSS, got.getString("from"));
            assertEquals("明天上午开会" + SmileUtils.ee_1, got.getString("body"));
            colleague.receipt(got, true);
            assertTrue(await(() -> shows(chat, "已读")));
            colleague.sendText(BOSS, "收到", false);
            assertTrue(await(() -> shows(chat, "收到")));
            assertTrue(server.im().message(got.getString("id")).getJSONArray("read").contains(COLLEAGUE));
        }
    }

    @Test
    public void textShapedLikeARecordCardShowsAsText() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            colleague.sendText(BOSS, "#buz:7:明天见", false);
            assertTrue(await(() -> shows(chat, "#buz:7:明天见")));
        }
    }

    @Test
    public void messageToColleagueNotLoggedInShowsAtTheirNextLogin() {
        MainActivity main = logInWithIm(BOSS);
        tap(main, R.id.menu_add_true);
        ImNewChartActivity newChat = next(ImNewChartActivity.class);
        assertTrue(await(() -> shows(newChat, "李娜")));
        tapItem(newChat.getWindow().getDecorView(), "李娜");
        ActivityController<ImChatActivity> chat = Robolectric.buildActivity(ImChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        type(chat.get(), R.id.et_send_message, "合同已盖章");
        tap(chat.get(), R.id.btn_send);
        assertTrue(await(() -> server.im().messages().size() == 1));
        assertFalse(server.im().isOnline(COLLEAGUE));
        chat.pause().stop().destroy();

        LoginActivity login = logOut(main);
        assertTrue(await(() -> !server.im().isOnline(BOSS)));
        // 李娜 logs in on her own phone: the app without the boss's local chat data
        login.deleteDatabase("xbb");
        MainActivity colleagues = logIn(login, COLLEAGUE, PASSWORD);
        runImService();
        assertTrue(await(() -> shows(colleagues, "张伟") && shows(colleagues, "合同已盖章")));
        assertTrue(server.im().message(server.im().messages().get(0).getString("id")).getJSONArray("received").contains(COLLEAGUE));
    }

    @Test
    public void photoAndFileGoThroughMediaServerToColleague() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            Intent camera = fromChatGrid(chat, "拍照");
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera app writes the photo where it was asked to
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
            JSONObject image = arrives(colleague, "chat");
            assertEquals("image", image.getString("content-type"));
            assertTrue(server.im().file(image.getString("body")).length > 0);

            Intent files = fromChatGrid(chat, "文件");
            assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
            File tooBig = new File(Environment.getExternalStorageDirectory(), "录像.mov");
            Files.write(tooBig.toPath(), new byte[(5 << 20) + 1]);
            shadowOf(chat).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tooBig)));
            awaitToast("文件不能大于5M");
            files = fromChatGrid(chat, "文件");
            File report = new File(Environment.getExternalStorageDirectory(), "周报.txt");
            Files.write(report.toPath(), "本周拜访客户 12 家".getBytes(StandardCharsets.UTF_8));
            shadowOf(chat).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
            JSONObject file = arrives(colleague, "chat");
            assertEquals("file", file.getString("content-type"));
            JSONObject ref = JSON.parseObject(file.getString("body"));
            assertEquals("周报.txt", ref.getString("fileName"));
            assertEquals("本周拜访客户 12 家", new String(server.im().file(ref.getString("url")), StandardCharsets.UTF_8));
            assertEquals(2, server.im().messages().size());
            assertTrue(await(() -> shows(chat, "周报.txt")));
        }
    }

    @Test
    public void voiceRecordedByHoldingTheButtonReachesColleague() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            tap(chat, R.id.btn_set_mode_voice);
            View speak = chat.findViewById(R.id.btn_press_to_speak);
            assertTrue(speak.isShown());
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(chat.findViewById(R.id.recording_container).isShown());
            Thread.sleep(1200);
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

            JSONObject voice = arrives(colleague, "chat");
            assertEquals("audio", voice.getString("content-type"));
            assertTrue(new String(server.im().file(voice.getString("body")), StandardCharsets.ISO_8859_1).startsWith("#!AMR"));
            assertTrue(await(() -> shows(chat, "1\"")));
        }
    }

    @Test
    public void videoRecordedWithCameraReachesColleague() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            Intent record = fromChatGrid(chat, "视频");
            RecorderVideoActivity recorder = (RecorderVideoActivity) Screens.open(record);
            // the display creates the preview surface; the camera opens on it
            SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.surface_view);
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            assertTrue(await(() -> recorder.findViewById(R.id.btn_recorder_start).isEnabled()));
            tap(recorder, R.id.btn_recorder_start);
            tap(recorder, R.id.btn_recorder_stop);
            tapInDialog("发送");
            assertTrue(await(recorder::isFinishing));
            shadowOf(chat).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

            JSONObject video = arrives(colleague, "chat");
            assertEquals("video", video.getString("content-type"));
            assertEquals("录制的视频", new String(server.im().file(video.getString("body")), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void eachKindOfRecordPickedFromChatGridReachesColleagueAsCard() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
            // grid entry, list row, card type, card label, record id
            Object[][] picks = {{"客户", "北京创新科技有限公司", 6, "客户业务消息", 2}, {"销售机会", "CRM软件采购", 4, "销售机会业务消息", 2},
                    {"合同订单", "CRM软件年费合同", 3, "合同订单业务消息", 2}, {"工作审批", "借款申请", 5, "工作审批业务消息", 2},
                    {"工作审批", "普通审批", 5, "工作审批业务消息", 3}, {"客户拜访", "电话确认报价单", 2, "客户拜访业务消息", 2},
                    {"工作报告", "审批了三份合同。", 1, "工作报告业务消息", 3}, {"工作报告", "本周完成两份合同审批。", 1, "工作报告业务消息", 6},
                    {"工作报告", "月度回款目标完成八成。", 1, "工作报告业务消息", 5}, {"日程", "部门周会", 8, "日程业务消息", 1},
                    {"任务", "整理第一季度客户回访记录", 7, "任务业务消息", 1}};
            for (Object[] pick : picks) {
                Intent asked = fromChatGrid(chat, (String) pick[0]);
                assertTrue(asked.getBooleanExtra("isSelectBusiness", false));
                Activity picker = Screens.open(asked);
                assertTrue((String) pick[1], await(() -> shows(picker, (String) pick[1])));
                tapItem(picker.getWindow().getDecorView(), (String) pick[1]);
                tapInDialog("确定");
                assertTrue(await(picker::isFinishing));
                returnResult(chat, picker);
                String body = arrives(colleague, "chat").getString("body");
                assertTrue(body, body.startsWith("#buz:" + pick[2] + ":"));
                assertEquals(pick[4], JSON.parseObject(body.substring(7)).getInteger("id"));
                assertTrue(await(() -> shows(chat, (String) pick[3])));
            }
            // his own card opens the task he sent, which he forwards from its menu
            tapText(chat, "整理第一季度客户回访记录");
            forwardFromMenu(next(TaskSendDetailActivity.class), R.id.menu_more);
            tapText(next(RecentConversationActivity.class), "李娜");
            next(ImChatActivity.class);
            assertTrue(arrives(colleague, "chat").getString("body").startsWith("#buz:7:"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachKindOfRecordCardFromColleagueOpensItsDetail() throws Exception {
        try (Device wang = Device.login("13800000003", PASSWORD)) {
            ImChatActivity chat = openChatWith(logInWithIm(COLLEAGUE), "王强");
            // 王强 sends 李娜 cards of records she may open (task 2 went to both, approval 1 is hers: 2000 sent); each detail
            // shows what only the server holds
            Object[][] cards = {{"customer", 1, 6, "华远贸易有限公司", CustomerInfoDetailActivity.class, "北京市东城区王府井大街100号"},
                    {"opportunity", 1, 4, "考勤系统升级项目", SaleChanceDetailActivity.class, "客户希望月底前完成方案"},
                    {"contract", 1, 3, "考勤设备采购合同", ContractDetailActivity.class, "HT-001"},
                    {"approval", 1, 5, "李娜的工作审批", ApproveDetailActivity.class, "家中有事，请假两天"},
                    {"visit", 2, 2, "李娜拜访上海明辉商贸有限公司", CustomerVisitDetailActivity.class, "电话确认报价单"},
                    {"workReport", 1, 1, "李娜的", WorkReportDetailActivity.class, "回访星辰贸易"},
                    {"task", 2, 7, "提交十二月销售报表", TaskReceiveDetailActivity.class, "张伟"},
                    {"schedule", 4, 8, "整理客户报价单", ScheduleDetailActivity.class, "提前5分钟"}};
            for (Object[] card : cards) {
                JSONObject record = server.store().record((String) card[0], (Integer) card[1]);
                JSONObject shown = new JSONObject();
                for (String key : new String[] {"id", "type", "name", "title", "content", "staffName", "customerName", "sourceType"}) {
                    shown.put(key, record.get(key));
                }
                shown.put("approveDirection", 2000);
                wang.sendText(COLLEAGUE, "#buz:" + card[2] + ":" + shown.toJSONString(), false);
                assertTrue((String) card[3], await(() -> shows(chat, (String) card[3])));
                tapText(chat, (String) card[3]);
                Activity detail = next((Class<? extends Activity>) card[4]);
                assertTrue(Screens.describe(detail), await(() -> shows(detail, (String) card[5])));
            }
        }
    }

    @Test
    public void e6_pickSentOnConfirmFromEitherPageCardsOpenLinkedRecordOrAreRefused() throws Exception {
        try (Device boss = Device.login(BOSS, PASSWORD)) {
            MainActivity main = logInWithIm(COLLEAGUE);
            boss.sendText(COLLEAGUE, "在吗", false);
            assertTrue(await(() -> shows(main, "在吗")));
            tapItem(main.findViewById(R.id.lv_im), "在吗");
            ImChatActivity chat = next(ImChatActivity.class);
            Activity picker = Screens.open(fromChatGrid(chat, "任务"));
            assertTrue(await(() -> shows(picker, "整理第一季度客户回访记录")));
            tapItem(picker.getWindow().getDecorView(), "整理第一季度客户回访记录");
            tapInDialog("取消");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(picker.isFinishing());
            tapItem(picker.getWindow().getDecorView(), "整理第一季度客户回访记录");
            tapInDialog("确定");
            assertTrue(await(picker::isFinishing));
            returnResult(chat, picker);
            assertEquals(0, JSON.parseObject(arrives(boss, "chat").getString("body").substring(7)).getIntValue("flag"));
            assertEquals(2, server.im().messages().size());
            // a customer she follows, picked on the 我的关注 page
            CustomerListActivity customers = (CustomerListActivity) Screens.open(fromChatGrid(chat, "客户"));
            assertTrue(await(() -> customers.getSupportFragmentManager().getFragments().size() == 2));
            View followed = customers.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CustomerFocusFragment).findFirst().get().getView();
            assertTrue(await(() -> find(followed, "上海明辉商贸有限公司") != null));
            tapItem(followed, "上海明辉商贸有限公司");
            tapInDialog("确定");
            assertTrue(await(customers::isFinishing));
            returnResult(chat, customers);
            assertTrue(arrives(boss, "chat").getString("body").startsWith("#buz:6:{"));

            // a schedule made from a contract opens the contract, read-only: no discussion from a chat
            boss.sendText(COLLEAGUE, "#buz:8:{\"id\":9,\"content\":\"合同回款提醒\",\"sourceType\":2,\"refId\":1}", false);
            assertTrue(await(() -> shows(chat, "合同回款提醒")));
            tapText(chat, "合同回款提醒");
            ContractDetailActivity contract = next(ContractDetailActivity.class);
            assertTrue(await(() -> shows(contract, "HT-001") && contract.findViewById(R.id.tv_like) != null));
            assertFalse(contract.findViewById(R.id.tv_im).isShown() || contract.findViewById(R.id.tv_like).isShown());
            // the boss's card of a task he sent: 李娜 only carries it out
            boss.sendText(COLLEAGUE, "#buz:7:{\"id\":2,\"content\":\"提交十二月销售报表\",\"flag\":1}", false);
            assertTrue(await(() -> shows(chat, "提交十二月销售报表")));
            tapText(chat, "提交十二月销售报表");
            next(TaskSendDetailActivity.class);
            awaitToast("任务不存在");
        }
    }

    @Test
    public void imageVideoAndFileFromColleagueOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            MainActivity main = logInWithIm(BOSS);
            colleague.sendMedia(BOSS, "image", "现场.jpg", jpeg());
            colleague.sendMedia(BOSS, "video", "演示.mp4", "视频内容".getBytes(StandardCharsets.UTF_8));
            colleague.sendMedia(BOSS, "file", "报价单.txt", "报价 5 万元".getBytes(StandardCharsets.UTF_8));
            assertTrue(await(() -> server.im().messages().stream().allMatch(m -> m.getJSONArray("received").contains(BOSS))
                    && shows(main, "李娜")));
            tapItem(main.findViewById(R.id.lv_im), "李娜");
            ImChatActivity chat = next(ImChatActivity.class);
            ListView list = (ListView) chat.findViewById(R.id.list);
            // the picture and the video are fetched from the media server when their rows are shown
            assertTrue(await(() -> list.getCount() == 3 && message(list, 0).getStatus() == 2 && message(list, 1).getStatus() == 2));

            tapInRow(list, 0, R.id.iv_sendPicture);
            ShowBigImageActivity image = next(ShowBigImageActivity.class);
            assertEquals(64, BitmapFactory.decodeFile(image.getIntent().getStringExtra("imageUrl")).getWidth());
            tapInRow(list, 1, R.id.chatting_status_btn);
            VideoPlayerActivity video = next(VideoPlayerActivity.class);
            assertEquals("视频内容", new String(Files.readAllBytes(Paths.get(video.getIntent().getStringExtra("videoPath"))),
                    StandardCharsets.UTF_8));

            assertTrue(shows(chat, chat.getString(R.string.did_not_download)));
            tapText(chat, "报价单.txt");
            assertTrue(await(() -> shows(chat, chat.getString(R.string.have_downloaded))));
            tapText(chat, "报价单.txt");
            Intent[] open = new Intent[1];
            assertTrue(await(() -> (open[0] = shadowOf(chat).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, open[0].getAction());
            assertEquals("报价 5 万元", new String(Files.readAllBytes(Paths.get(open[0].getData().getPath())), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void colleagueInfoFromSingleChat() {
        ImChatActivity chat = openChatWith(logInWithIm(BOSS), "李娜");
        tap(chat, R.id.menu_info);
        ChatSingleInfoActivity info = next(ChatSingleInfoActivity.class);
        assertTrue(await(() -> shows(info, "星河科技有限公司") && shows(info, "销售部") && shows(info, "销售经理")));
        assertTrue(shows(info, "李娜"));
    }

    @Test
    public void ownerRenamesRemovesAndAddsMembersThenDissolves() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            ImChatActivity chat = newGroupChat(logInWithIm(BOSS), "李娜");
            String group = arrives(colleague, "group_chat").getString("from");
            ImGroupDetailActivity detail = openGroupDetail(chat);
            assertTrue(await(() -> shows(detail, "张伟") && shows(detail, "李娜")));

            type(detail, R.id.ed_group_name, "");
            ((TextView) detail.findViewById(R.id.ed_group_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            awaitToast("请输入群组名称");
            longPressItem(detail.findViewById(R.id.gv_member), "张伟");
            tapMemberDelete(detail, "张伟");
            awaitToast("你是群创建者,如果要退群请点击删除并退出按钮,群将被解散");
            type(detail, R.id.ed_group_name, "周会");
            ((TextView) detail.findViewById(R.id.ed_group_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            awaitToast("群组名称修改成功");
            assertEquals("周会", server.im().group(group).getString("name"));
            arrives(colleague, "group_update");

            longPressItem(detail.findViewById(R.id.gv_member), "李娜");
            tapMemberDelete(detail, "李娜");
            awaitToast("删除成功");
            assertEquals(Arrays.asList(BOSS), server.im().group(group).getJSONArray("members"));
            assertEquals(COLLEAGUE, arrives(colleague, "group_removed").getString("member"));
            assertTrue(await(() -> !shows(detail, "李娜")));

            GridView members = (GridView) detail.findViewById(R.id.gv_member);
            members.performItemClick(members.getChildAt(1), 1, 1);
            ImNewGroupChartActivity pick = next(ImNewGroupChartActivity.class);
            assertTrue(await(() -> shows(pick, "李娜")));
            tapItem(pick.getWindow().getDecorView(), "李娜");
            tap(pick, R.id.menu_save);
            returnResult(detail, pick);
            awaitToast("添加成功");
            assertEquals(Arrays.asList(BOSS, COLLEAGUE), server.im().group(group).getJSONArray("members"));
            assertTrue(await(() -> shows(detail, "李娜")));

            tap(detail, R.id.btn_delete);
            tapInDialog(detail.getString(R.string.ensure));
            assertTrue(await(detail::isFinishing));
            assertNull(server.im().group(group));
            assertEquals(group, arrives(colleague, "group_deleted").getString("from"));
        }
    }

    @Test
    public void memberClearsHistoryThenQuits() throws Exception {
        try (Device colleague = Device.login(COLLEAGUE, PASSWORD)) {
            MainActivity main = logInWithIm(BOSS);
            String group = colleague.createGroup("项目组", BOSS);
            colleague.sendText(group, "大家好", true);
            assertTrue(await(() -> shows(main, "大家好")));
            tapItem(main.findViewById(R.id.lv_im), "项目组");
            ImChatActivity chat = next(ImChatActivity.class);
            assertTrue(await(() -> shows(chat, "大家好")));

            ImGroupDetailActivity detail = openGroupDetail(chat);
            assertTrue(await(() -> shows(detail, "李娜")));
            assertFalse(detail.findViewById(R.id.ed_group_name).isEnabled());
            longPressItem(detail.findViewById(R.id.gv_member), "李娜");
            awaitToast("只有群创建者才能移除群成员");
            tap(detail, R.id.lay_clear_record);
            tapInDialog(detail.getString(R.string.ensure));
            awaitToast("聊天记录已清空");
            tap(detail, R.id.menu_back);
            returnResult(chat, detail);
            assertTrue(await(() -> !shows(chat, "大家好")));

            ImGroupDetailActivity again = openGroupDetail(chat);
            tap(again, R.id.btn_delete);
            tapInDialog(again.getString(R.string.ensure));
            assertTrue(await(again::isFinishing));
            returnResult(chat, again);
            assertTrue(chat.isFinishing());
            assertEquals(Arrays.asList(COLLEAGUE), server.im().group(group).getJSONArray("members"));
            assertEquals(BOSS, arrives(colleague, "group_quit").getString("member"));
        }
    }

    @Test
    public void eachKindForwardedFromItsDetailMenuToRecentChat() throws Exception {
        try (Device boss = Device.login(BOSS, PASSWORD)) {
            MainActivity main = logInWithIm(COLLEAGUE);
            boss.sendText(COLLEAGUE, "在吗", false);
            assertTrue(await(() -> shows(main, "在吗")));
            // tab, menu, list row, detail, its menu button, card type
            Object[][] forwards = {{R.id.main_radio_crm, "客户管理", "上海明辉商贸有限公司", CustomerDetailActivity.class, R.id.menu_edit, 6},
                    {R.id.main_radio_crm, "销售机会", "考勤系统升级项目", SaleChanceDetailActivity.class, R.id.menu_more, 4},
                    {R.id.main_radio_crm, "合同管理", "考勤设备采购合同", ContractDetailActivity.class, R.id.menu_more, 3},
                    {R.id.main_radio_platform, "客户拜访", "电话确认报价单", CustomerVisitDetailActivity.class, R.id.menu_more, 2},
                    {R.id.main_radio_platform, "审批", "采购一批办公电脑", ApproveDetailActivity.class, R.id.menu_more, 5},
                    {R.id.main_radio_platform, "任务", "整理第一季度客户回访记录", TaskReceiveDetailActivity.class, R.id.menu_more, 7},
                    {R.id.main_radio_platform, "日程", "整理客户报价单", ScheduleDetailActivity.class, R.id.menu_edit, 8},
                    {R.id.main_radio_platform, "工作报告", "拜访了两家客户，整理了报价单。", WorkReportDetailActivity.class, R.id.menu_more, 1}};
            for (Object[] forward : forwards) {
                forwardFromMenu(openDetail(main, forward), (Integer) forward[4]);
                RecentConversationActivity recent = next(RecentConversationActivity.class);
                assertTrue(await(() -> shows(recent, "张伟")));
                tapText(recent, "张伟");
                next(ImChatActivity.class);
                String body = arrives(boss, "chat").getString("body");
                assertTrue(body, body.startsWith("#buz:" + forward[5] + ":"));
            }
        }
    }

    @Test
    public void eachKindDiscussedInNewGroupChatFromItsComments() throws Exception {
        try (Device boss = Device.login(BOSS, PASSWORD)) {
            MainActivity main = logInWithIm(COLLEAGUE);
            // tab, menu, list row, detail, what the group's first message tells of the record
            Object[][] discussions = {{R.id.main_radio_crm, "销售机会", "考勤系统升级项目", SaleChanceDetailActivity.class,
                    "机会名称:考勤系统升级项目\n阶段:需求确定\n客户公司:华远贸易有限公司\n签订员工:李娜"},
                    {R.id.main_radio_crm, "合同管理", "考勤设备采购合同", ContractDetailActivity.class,
                    "合同名称:考勤设备采购合同\n状态:执行中\n客户公司:华远贸易有限公司\n签订人:李娜"},
                    {R.id.main_radio_platform, "客户拜访", "电话确认报价单", CustomerVisitDetailActivity.class,
                    "拜访客户:上海明辉商贸有限公司\n联系人:孙磊\n销售机会:\n拜访人李娜"},
                    {R.id.main_radio_platform, "工作报告", "拜访了两家客户，整理了报价单。", WorkReportDetailActivity.class,
                    "报告类型:日报\n报告人李娜"}};
            for (Object[] discussion : discussions) {
                Activity detail = openDetail(main, discussion);
                assertTrue(await(() -> shows(detail, (String) discussion[2])));
                tapText(detail, "讨论");
                ImNewGroupChartActivity pick = next(ImNewGroupChartActivity.class);
                assertTrue(await(() -> shows(pick, "张伟")));
                tapItem(pick.getWindow().getDecorView(), "张伟");
                tap(pick, R.id.menu_save);
                ImChatActivity chat = next(ImChatActivity.class);

                JSONObject first = arrives(boss, "group_chat");
                assertTrue(first.getString("body"), first.getString("body").contains((String) discussion[4]));
                assertEquals(Arrays.asList(COLLEAGUE, BOSS), server.im().group(first.getString("from")).getJSONArray("members"));
                assertTrue(shows(chat, "张伟"));
            }
            // the knowledge base has comments but offers no discussion
            tap(main, R.id.main_radio_crm);
            tapText(main, "知识库");
            KnowledgeListActivity knowledge = next(KnowledgeListActivity.class);
            assertTrue(await(() -> shows(knowledge, "拜访话术.docx")));
            tapItem(knowledge.getWindow().getDecorView(), "拜访话术.docx");
            KnowledgeDetailActivity article = next(KnowledgeDetailActivity.class);
            assertTrue(await(() -> article.findViewById(R.id.tv_like) != null && article.findViewById(R.id.tv_like).isShown()));
            assertFalse(article.findViewById(R.id.tv_im).isShown());
        }
    }

    @Test
    public void inviteByShareLinkWithCompanyCode() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.menu_add_true);
        ImNewChartActivity newChat = next(ImNewChartActivity.class);
        tapText(newChat, "邀请同事");
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(newChat).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "/mobile/invite.do?cid=1&uid=1&code=" + server.store().inviteCode(1)));
    }

    @Test
    public void videoPickerOffersRecordingAndGroupPickerOpens() {
        logIn(BOSS);
        Activity videos = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ImChooseVideoActivity.class));
        assertTrue(await(() -> shows(videos, "选择视频") && shows(videos, videos.getString(R.string.video_record))));
        tapItem(videos.getWindow().getDecorView(), videos.getString(R.string.video_record));
        assertEquals(RecorderVideoActivity.class.getName(), startedForResult(videos).getComponent().getClassName());

        Activity groups = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ImGroupSelectActivity.class));
        assertTrue(shows(groups, groups.getString(R.string.im_group_select)));
        assertEquals(5, ((ListView) groups.findViewById(R.id.lv_group)).getAdapter().getCount());
    }

    @Test
    public void secondLoginOfSameAccountOnImServerLogsAppOut() throws Exception {
        logInWithIm(BOSS);
        try (Device elsewhere = Device.login(BOSS, PASSWORD)) {
            assertEquals("ok", elsewhere.auth.getString("result"));
            LoginActivity login = next(LoginActivity.class);

            assertNotNull(find(dialog(), "你的账号已经在别的地方登录"));
            assertFalse(AppPreferences.getInstance(login).getAutoLogin());
            assertFalse(SaleAssistantApplication.getInstance().isLogin());
            assertTrue(server.im().isOnline(BOSS));
            assertFalse(SSMSManager.INSTANCE.getAccountManager().isOnLine());
        }
    }

    private static String rowName(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static byte[] jpeg() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Message message(ListView list, int position) {
        return (Message) list.getAdapter().getItem(position);
    }

    /** Taps a view of the chat row at this position (a picture, the video's play button). */
    private static void tapInRow(ListView list, int position, int id) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.findViewById(id).isShown());
        row.findViewById(id).performClick();
    }

    private static ImGroupDetailActivity openGroupDetail(ImChatActivity chat) {
        tap(chat, R.id.menu_info);
        return next(ImGroupDetailActivity.class);
    }

    /** From the home tab's "+" and "发起群聊": picks the colleague and confirms; the group chat opens. */
    private ImChatActivity newGroupChat(MainActivity main, String name) {
        tap(main, R.id.menu_add_true);
        ImNewChartActivity newChat = next(ImNewChartActivity.class);
        tapText(newChat, newChat.getString(R.string.im_new_group));
        ImNewGroupChartActivity pick = next(ImNewGroupChartActivity.class);
        tap(pick, R.id.menu_save);
        awaitToast("请先选择群成员");
        assertTrue(await(() -> shows(pick, name)));
        tapItem(pick.getWindow().getDecorView(), name);
        tap(pick, R.id.menu_save);
        return next(ImChatActivity.class);
    }

    /** Long-presses the row of a list that shows this text, as a user does (the list hands it to its long-click listener). */
    private static void longPressItem(View root, String text) {
        View row = find(root, text);
        assertNotNull("not shown: " + text, row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the text in the dialog shown last, as tapText does on a screen. */
    private static void tapInDialog(String text) {
        View view = find(dialog(), text);
        assertNotNull("not in the dialog: " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the remove marker that a long press showed on a member of the group's grid. */
    private static void tapMemberDelete(Activity detail, String name) {
        View cell = find(detail.findViewById(R.id.gv_member), name);
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        assertTrue(cell.findViewById(R.id.iv_delete).isShown());
        cell.findViewById(R.id.iv_delete).performClick();
    }

    /** From the main screen's tab and menu entry {tab, entry, row, detail class}: the list shows the row, which opens the record's detail. */
    @SuppressWarnings("unchecked")
    private static Activity openDetail(MainActivity main, Object[] path) {
        tap(main, (Integer) path[0]);
        tapText(main, (String) path[1]);
        Activity list = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue((String) path[2], await(() -> shows(list, (String) path[2])));
        tapItem(list.getWindow().getDecorView(), (String) path[2]);
        return next((Class<? extends Activity>) path[3]);
    }

    /** Taps the detail's menu button until its menu (built once the record has loaded) offers 内部转发, then taps that. */
    private static void forwardFromMenu(Activity detail, int menu) {
        assertTrue(await(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing() && shown.getContentView().getContext() == detail) {
                return find(shown.getContentView(), "内部转发") != null;
            }
            if (detail.findViewById(menu).isShown()) {
                detail.findViewById(menu).performClick();
            }
            return false;
        }));
        tapItem(popup(), "内部转发");
    }

    /** Opens the chat's "+" grid and taps the entry; returns the intent it started for a result. */
    private static Intent fromChatGrid(ImChatActivity chat, String entry) {
        if (!chat.findViewById(R.id.more).isShown()) {
            tap(chat, R.id.btn_more);
        }
        assertTrue(await(() -> shows(chat, entry)));
        tapItem(chat.findViewById(R.id.more), entry);
        return startedForResult(chat);
    }

    /** The screen started for a result last (the queue, newest first, also holds the plain starts). */
    private static Intent startedForResult(Activity caller) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        while (next != null && next.requestCode < 0) {
            next = shadowOf(caller).getNextStartedActivityForResult();
        }
        assertNotNull("nothing was started for a result", next);
        return next.intent;
    }

    /** From the home tab's "+": the new-chat screen lists the colleagues; tapping one opens the chat. */
    private ImChatActivity openChatWith(MainActivity main, String name) {
        tap(main, R.id.menu_add_true);
        ImNewChartActivity newChat = next(ImNewChartActivity.class);
        assertTrue(await(() -> shows(newChat, name)));
        tapItem(newChat.getWindow().getDecorView(), name);
        return next(ImChatActivity.class);
    }

    /** Waits (the app running meanwhile) until the device receives a frame of this command or type. */
    private static JSONObject arrives(Device device, String type) {
        JSONObject[] frame = new JSONObject[1];
        assertTrue("nothing of type " + type + " reached " + device.account, await(() -> (frame[0] = device.take(type)) != null));
        return frame[0];
    }

    // ---- the IM side of the app, as Android runs it

    /**
     * A fresh process for the IM library too: its singletons outlive Robolectric's per-test Application
     * (the context it keeps its login in, the managers built on that context, the app's listener).
     */
    @Before
    public void forgetEarlierIm() throws ReflectiveOperationException {
        // a finger drives the phone: its windows are in touch mode (a chat opened with a record scrolls to it and sends it)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        Constructor<SSMSManager> manager = SSMSManager.class.getDeclaredConstructor();
        manager.setAccessible(true);
        SSMSManager.INSTANCE = manager.newInstance();
        MessageService.instance = null;
        ImMessageListener.INSTANCE = new ImMessageListener();
        Field service = AccountService.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
    }

    @After
    public void stopIm() {
        if (imService != null) {
            AccountService.getInstance(RuntimeEnvironment.getApplication()).logout();
            imService.destroy();
        }
    }

    /** Logs in from the app's start, runs the IM service that the login starts, and waits until the IM login is through. */
    private MainActivity logInWithIm(String mobile) {
        MainActivity main = logIn(mobile);
        runImService();
        assertTrue("IM login", await(() -> SSMSManager.INSTANCE.getAccountManager().isOnLine() && server.im().isOnline(mobile)));
        return main;
    }

    /** Creates and starts the IM service for each start the app asked for, as Android would. */
    private void runImService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SSMSService.class.getName().equals(started.getComponent().getClassName())) {
                if (imService == null) {
                    imService = Robolectric.buildService(SSMSService.class, started).create();
                }
                imService.withIntent(started).startCommand(0, 1);
            }
        }
    }

    /**
     * The IM library reports each event from its reader thread, and the app turns it into an ordered
     * broadcast of one reused intent. Android copies the intent when it is sent and hands a receiver one
     * ordered broadcast after the other; Robolectric keeps the intent object and lets a second broadcast
     * reach a receiver before the first is done. Sent from another thread, an ordered broadcast is here
     * copied and delivered before the next one goes out.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ShadowSerialOrderedBroadcasts extends ShadowContextImpl {

        @Implementation
        @Override
        protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.sendOrderedBroadcast(intent, receiverPermission);
                return;
            }
            synchronized (ShadowSerialOrderedBroadcasts.class) {
                super.sendOrderedBroadcast(new Intent(intent), receiverPermission);
                CountDownLatch delivered = new CountDownLatch(1);
                new Handler(Looper.getMainLooper()).post(delivered::countDown);
                try {
                    delivered.await(UserActions.WAIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * The recording hardware: what the app records (a second of AMR voice, or a video) is in the output file once the
     * recorder stops.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
                    out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1));
                    for (int frame = 0; frame < 50; frame++) {
                        byte[] mode122 = new byte[32];
                        mode122[0] = 0x3C;
                        out.write(mode122);
                    }
                } else {
                    byte[] video = "录制的视频".getBytes(StandardCharsets.UTF_8);
                    out.write(video);
                    // what the media framework reads of it: one small video track
                    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 480);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, 500 * 1000);
                    ShadowMediaExtractor.addTrack(DataSource.toDataSource(getOutputPath()), format, video);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's media store: files what the scanner is asked to scan and answers queries for it. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        private final List<File> files = new ArrayList<File>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("scan_file".equals(method)) {
                files.add(new File(arg));
                result.putParcelable(Intent.EXTRA_STREAM,
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, files.size()));
            }
            return result;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            for (int id = 1; id <= files.size(); id++) {
                File file = files.get(id - 1);
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == id) {
                    cursor.addRow(new Object[] {id, file.getName(), file.getPath(), 1000, file.length()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }
    }
}
