package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.awaitRequestsDone;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens on a phone of 360 by 740 dp, walked from the start by touch: sign-in, the message panel's
 * rows, the progress panel, a new chat and the screens it opens, the tabs and each menu item of the CRM,
 * 工作平台 and 我的 tabs. On each screen every control and text shown must have a size, lie on the screen
 * (or in its scrolling list), show a word or a picture and be the view that a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenTest extends JobsTest {

    private static final String[][] MENUS = {
            {"CRM", "客户管理", "联系人", "添加联系人", "销售机会", "合同管理", "回款管理", "产品", "知识库", "业绩目标", "BI统计"},
            {"工作平台", "我的团队", "通讯录", "客户拜访", "签到", "审批", "任务", "日程", "工作报告", "公告"},
            {"我的", "二维码名片", "公司设置", "偏好设置", "修改密码", "关于我们", "意见反馈"}};

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartFitsAndAnswersTouches() {
        Activity login = Screens.start();
        check(login);
        touch(login, login.findViewById(R.id.tv_register));
        check(opened()).finish();
        type(login, R.id.et_login_name, BOSS);
        type(login, R.id.et_login_password, PASSWORD);
        touch(login, login.findViewById(R.id.btn_login));
        Activity main = opened();
        awaitRequestsDone();
        check(main);
        for (String row : new String[] {"微营销", "公司公告", "小助手"}) {
            touch(main, find(main.getWindow().getDecorView(), row));
            check(opened()).finish();
        }
        touch(main, main.findViewById(R.id.menu_add));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        check(main);
        touch(main, main.findViewById(R.id.menu_add));
        touch(main, main.findViewById(R.id.menu_add_true));
        Activity newChat = check(opened());
        for (String entry : new String[] {"发起群聊", "选择部门", "李娜"}) {
            UserActions.await(() -> find(newChat.getWindow().getDecorView(), entry) != null);
            touch(newChat, find(newChat.getWindow().getDecorView(), entry));
            check(opened()).finish();
        }
        newChat.finish();
        for (String[] menu : MENUS) {
            for (int i = 1; i < menu.length; i++) {
                touch(main, find(main.getWindow().getDecorView(), menu[0]));
                awaitRequestsDone();
                if (i == 1) {
                    check(main);
                }
                View item = find(main.getWindow().getDecorView(), menu[i]);
                assertNotNull(menu[0] + " shows no " + menu[i], item);
                touch(main, item);
                Activity screen = opened();
                awaitRequestsDone();
                check(screen).finish();
            }
        }
    }

    /** Puts a finger down and up on the middle of the view, as a user taps it. */
    private static void touch(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = screen.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static Activity opened() {
        Intent[] started = new Intent[1];
        UserActions.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the touch opened no screen", started[0]);
        return Screens.open(started[0]);
    }

    private static Activity check(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        check(screen, root, root);
        return screen;
    }

    /** Checks view and the views under it against the screen; what a list, scroll view or pager holds is left to it. */
    private static void check(Activity screen, View root, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.hasOnClickListeners()
                || view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if ((view.getTranslationX() != 0 || view.getTranslationY() != 0) && (at[0] >= root.getWidth() || at[1] >= root.getHeight()
                || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0)) {
            return; // a panel that the code has slid out of view until it is called for
        }
        if (control) {
            String where = describe(screen, view, at);
            assertTrue("0 px: " + where, view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue("off the screen: " + where, at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
            if (view.hasOnClickListeners()) {
                assertTrue("no word or picture: " + where, shows(view) || view.getParent() instanceof ViewGroup && coversWord(view));
                View reached = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (reached != view && !contains(view, reached) && !contains(reached, view)) {
                    fail("a touch on " + where + " reaches " + describe(screen, reached, new int[2]));
                }
            }
        }
        if (view instanceof AdapterView || view instanceof ScrollView || view instanceof android.support.v4.view.ViewPager) {
            return; // what scrolls out of view is reached by scrolling, not checked here
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether the view shows a word or a picture of its own. */
    private static boolean shows(View view) {
        return view.getBackground() != null
                || view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    /** Whether the view lies over a sibling that shows a word (a clear touch area over a labelled row). */
    private static boolean coversWord(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling != view && sibling.isShown() && sibling instanceof TextView && shows(sibling)
                    && sibling.getLeft() < view.getRight() && view.getLeft() < sibling.getRight()
                    && sibling.getTop() < view.getBottom() && view.getTop() < sibling.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** The clickable view that a touch at (x, y) in the window reaches: the topmost one holding the point. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() || view.hasOnClickListeners() ? view : null;
    }

    private static boolean contains(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Activity screen, View view, int[] at) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return screen.getClass().getSimpleName() + ": " + view.getClass().getSimpleName() + " " + id + text
                + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
    }
}
