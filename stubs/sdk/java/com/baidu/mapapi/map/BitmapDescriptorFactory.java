// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: decodes marker icons from the app's
// resources (through the context given to SDKInitializer).
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The icon of a drawable resource. Its bitmap is null when SDKInitializer was not initialised or
     * the resource is not a decodable image (the marker still keeps the resource id).
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getApplicationContext();
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (Resources.NotFoundException e) {
                bitmap = null;
            }
        }
        return new BitmapDescriptor(resourceId, bitmap);
    }
}
