package com.galdetec.saleassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galdetec.saleassistant.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithoutSavedLoginReachesLoginScreen() {
        Activity screen = Screens.start();

        assertTrue(screen instanceof LoginActivity);
        assertNotNull(screen.findViewById(R.id.et_login_name));
        assertNotNull(screen.findViewById(R.id.et_login_password));
        assertTrue(screen.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void loginWithEmptyMobileIsRefusedOnScreen() {
        Activity login = Screens.start();
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");

        login.findViewById(R.id.btn_login).performClick();

        assertEquals(login.getString(R.string.require_mobile), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
