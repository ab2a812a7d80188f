package com.galdetec.saleassistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The README's start command: starts the stand-in server and the app, and prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartDriver {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
        try {
            System.out.println("Screen reached: " + Screens.describe(Screens.start()));
        } finally {
            server.stop();
        }
    }
}
