package com.ixravo.remindauto.file;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把 View 画成图片（截图）
 */
public class ScreenShotUtil {

    /**
     * 把 view 画进 width × height 的图片，按 view 的大小缩放。
     *
     * @param scroll true 时截 view 当前滚动到的可见部分，false 时从内容的左上角开始
     * @param config 图片格式
     */
    public static Bitmap capture(View view, int width, int height, boolean scroll, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        int save = canvas.save();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            canvas.scale((float) width / view.getWidth(), (float) height / view.getHeight());
        }
        if (scroll) {
            canvas.translate(-view.getScrollX(), -view.getScrollY());
        }
        view.draw(canvas);
        canvas.restoreToCount(save);
        return bitmap;
    }
}
