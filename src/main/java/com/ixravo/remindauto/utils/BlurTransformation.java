/*
 * Blurs an image for Glide in three steps. It draws the image at a quarter of its size, runs three
 * rounds of a horizontal then a vertical box blur over the pixel array, and writes the pixels back
 * into the small bitmap, which is returned. The cache id carries both constants, so changing
 * either one gives new cache entries.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 变换：背景虚化。先缩小到 1/SAMPLING，再做三遍盒式模糊（近似高斯模糊）。
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int RADIUS = 10;
    private static final int SAMPLING = 4;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 1080 × 1920 image becomes 270 × 480; max keeps an image narrower than 4
        // pixels at width 1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint();
        // Bilinear filtering while shrinking already softens the image before the box blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, RADIUS, true);
            // Each round goes from pixels to buffer by rows, then from buffer back to pixels by
            // columns, so the final result lands in pixels.
            boxBlur(buffer, pixels, width, height, RADIUS, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 一维盒式模糊：horizontal 为 true 时按行，否则按列；结果写入 dst
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // 窗口 [i - radius, i + radius]，越界的位置取边缘像素
            for (int k = -radius; k <= radius; k++) {
                // Seeds the window sum for position 0. With radius 10, indexes -10 to -1 all clamp
                // to 0, so the edge pixel counts 11 times out of 21.
                int c = src[index(line, clamp(k, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0 to 255 instead of turning it negative.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] =
                        ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window one step by dropping the pixel leaving on the left and adding
                // the one entering on the right, both clamped at the edges.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getId() {
        return "com.ixravo.remindauto.utils.BlurTransformation(radius=" + RADIUS + ", sampling=" + SAMPLING + ")";
    }
}
