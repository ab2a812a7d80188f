/*
 * Reports whether the device has a smart bar: a static no-argument hasSmartBar method on
 * android.os.Build decides when it can be called, otherwise only the device name mx2 returns true.
 */
package com.galdetec.saleassistant.helper;

import android.os.Build;

import java.lang.reflect.Method;

public class SmartBarUtils {
    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.DEVICE.equals("mx2")) {
            return true;
        }
        return (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) ? false : false;
    }
}
