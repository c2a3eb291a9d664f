// Stand-in for org.opencv.android.Utils, the Android part of OpenCV (its AAR's native code is built
// for Android only). The rest of OpenCV comes from org.openpnp:opencv, a JVM build with Linux x86_64
// and arm64 natives, which has no Android Bitmap bridge. These two calls copy pixels between a
// Bitmap and a Mat in Java, as the library's do: bitmapToMat gives CV_8UC4 RGBA, matToBitmap takes
// CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) of the bitmap's size into an ARGB_8888 bitmap.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[4 * i] = (byte) (p >> 16);
            rgba[4 * i + 1] = (byte) (p >> 8);
            rgba[4 * i + 2] = (byte) p;
            rgba[4 * i + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (mat.rows() != height || mat.cols() != width) {
            throw new IllegalArgumentException("Mat " + mat.cols() + "x" + mat.rows()
                    + " does not match Bitmap " + width + "x" + height);
        }
        int channels = mat.channels();
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4: " + CvType.typeToString(mat.type()));
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[width * height * channels];
        source.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r, g, b, a = 0xFF;
            if (channels == 1) {
                r = g = b = data[i] & 0xFF;
            } else {
                r = data[channels * i] & 0xFF;
                g = data[channels * i + 1] & 0xFF;
                b = data[channels * i + 2] & 0xFF;
                if (channels == 4) {
                    a = data[channels * i + 3] & 0xFF;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
