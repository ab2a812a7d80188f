package com.galdetec.saleassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the screens (type, tap, wait for the next screen or a toast) against the
 * business-server stand-in, whose replies arrive on async-http's threads and are posted to the main looper.
 */
final class UserActions {

    static final long WAIT_MS = 15000;

    private UserActions() {
    }

    /**
     * Forgets what an earlier test left in the app's process-wide singletons, which outlive
     * Robolectric's per-test Application: the preference store bound to the old Application, the
     * activity stack, the list cache in the old Application's cache folder, and the "logged in
     * elsewhere" listener bound to the old Application.
     */
    static void resetApp() throws ReflectiveOperationException {
        setStatic(AppPreferences.class, "instance", null);
        setStatic(AppManager.class, "activityStack", null);
        setStatic(com.galdetec.saleassistant.helper.CacheManager.class, "instance", null);
        RemoteLogoutReceiver.instance = new RemoteLogoutReceiver();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the screen's search box and presses the keyboard's search key. */
    static void search(Activity screen, String text) {
        type(screen, R.id.tv_search_chance, text);
        ((TextView) screen.findViewById(R.id.tv_search_chance)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /** The user looks at the screen for a second (its list's refresh header closes meanwhile). */
    static void look() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(Activity screen, int id) {
        assertTrue("not shown: " + screen.getResources().getResourceName(id), screen.findViewById(id).isShown());
        screen.findViewById(id).performClick();
    }

    /** Taps the visible text as a user would: the click goes to the nearest clickable view holding it. */
    static void tapText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners()) {
            assertTrue("nothing clickable holds " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The visible text view under root that shows this text, or null. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper (with short real sleeps for the stand-in's replies) until the condition holds. */
    static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Waits for the next activity that the app starts, checks its class and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen was opened; last toast: " + ShadowToast.getTextOfLatestToast(), started[0]);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return (T) Screens.open(started[0]);
    }

    /** Waits until a toast with this text was shown. */
    static void awaitToast(String text) {
        assertTrue("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast(),
                await(() -> ShadowToast.showedToast(text)));
    }

    /** Taps the row of a list (in a dialog, a popup or a screen) that shows this text, as a user taps a list item. */
    static void tapItem(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            assertTrue("no list row holds " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** Plays the screen that {@code screen} opened for a result (gallery, camera, ...): answers it with this result. */
    static Intent answerNext(Activity screen, int resultCode, Intent data) {
        Intent[] asked = new Intent[1];
        await(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing was opened for a result", asked[0]);
        shadowOf(screen).receiveResult(asked[0], resultCode, data);
        return asked[0];
    }

    /** Waits for {@code finished} to close and hands its result to the screen that opened it for a result, as Android does. */
    static void returnResult(Activity opener, Activity finished) {
        assertTrue("did not finish: " + Screens.describe(finished), await(finished::isFinishing));
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup window shown last (a title-bar or bottom menu). */
    static View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup is shown", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Taps the visible text under root: the nearest clickable view holding it, or the list row holding it. */
    static void tapIn(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            assertTrue("nothing clickable holds " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView && !view.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date and time picker dialog shown last to this time (month from 1), as a user spins it, and confirms. */
    static void pickDateTime(int year, int month, int day, int hour, int minute) {
        View picker = dialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        android.widget.TimePicker time = (android.widget.TimePicker) picker.findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        tapIn(picker, "确定");
    }

    /**
     * Lets the app's background work still under way (requests, AsyncTasks, image loads) answer into this
     * test, not into the next test's screens.
     */
    static void awaitRequestsDone() {
        try {
            awaitBackgroundWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void awaitBackgroundWork() throws ReflectiveOperationException {
        java.util.List<java.util.concurrent.ThreadPoolExecutor> pools = new java.util.ArrayList<>();
        Object helper = staticOrField(com.galdetec.android.http.AsyncHttpHelper.class, "instance", null);
        if (helper != null) {
            pools.add((java.util.concurrent.ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient)
                    staticOrField(com.galdetec.android.http.AsyncHttpHelper.class, "client", helper)).getThreadPool());
        }
        if (android.os.AsyncTask.THREAD_POOL_EXECUTOR instanceof java.util.concurrent.ThreadPoolExecutor) {
            pools.add((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
        Object picasso = staticOrField(com.squareup.picasso.Picasso.class, "singleton", null);
        if (picasso != null) {
            Object dispatcher = staticOrField(com.squareup.picasso.Picasso.class, "dispatcher", picasso);
            pools.add((java.util.concurrent.ThreadPoolExecutor) staticOrField(dispatcher.getClass(), "service", dispatcher));
        }
        BooleanSupplier quiet = () -> pools.stream().allMatch(pool -> pool.getTaskCount() == pool.getCompletedTaskCount());
        await(quiet);
        shadowOf(Looper.getMainLooper()).idle();
        await(quiet);
    }

    private static Object staticOrField(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
