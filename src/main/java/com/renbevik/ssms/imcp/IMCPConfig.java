/*
 * Holds static, mutable defaults shared by the IMCP classes. init only sets the flag that isInit
 * reports; it does no other setup.
 */
package com.renbevik.ssms.imcp;

public class IMCPConfig {
    /*
     * main configuration attributes
     */
    public static String stackName      = "flk imcp 1.0";
    public static int port              = 6050;
    public static long timeout          = 30 * 1000;
    /**
     * 30000 * 2 / 3 = 20000 ms, two thirds of timeout.
     */
    public static long keepAliveInterval = 30 * 1000 * 2 / 3;
    private static boolean initialized  = false;

    /*
     * transports
     */
    public static String[] transports = {"tcp"};

    public static int defaultRetries   = 1;
    public static int initialCapacity  = 20; // for Hashtables
    public static int defaultTimeout   = 5000;

    
    public static boolean isInit() {
        return initialized;
    }

    
    public static void init() {
        initialized = true;
    }

}
