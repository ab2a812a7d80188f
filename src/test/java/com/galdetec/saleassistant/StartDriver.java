package com.galdetec.saleassistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the app and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartDriver {

    @Test
    public void start() {
        System.out.println("Screen reached: " + Screens.describe(Screens.start()));
    }
}
