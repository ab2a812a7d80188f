/*
 * Renders a string as a QR code bitmap with ZXing's QRCodeWriter. It returns null for null or
 * empty input and for an encoding failure.
 */
package com.galdetec.saleassistant.helper;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdetec.android.common.log.Logger;

import java.util.Hashtable;

public class QrCodeHelper {
    /**
     * Square variant that passes the same size as both width and height.
     */
    public static Bitmap create2DCoderBitmap(String url, int widthAndHeight) {
        return create2DCoderBitmap(url, widthAndHeight, widthAndHeight);
    }

    public static Bitmap create2DCoderBitmap(String url, int width, int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // UTF-8 lets non-ASCII text, such as Chinese, be stored in the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            // Holds one ARGB int per pixel in row-major order, at index y * width + x; with width
            // 200, pixel (5, 2) is index 405.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法,逐个生成二维码的图片,
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // The error is logged and turned into null, so callers must handle a null bitmap.
            Logger.i("log", "生成二维码错误" + e.getMessage());
            return null;
        }
    }
}
