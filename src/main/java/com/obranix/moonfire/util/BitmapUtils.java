/*
 * Decodes an image file at reduced resolution in two passes. The first pass reads only the image
 * size; the second decodes with a power-of-two sample size chosen from the requested width and
 * height.
 */
package com.obranix.moonfire.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * 按目标宽高采样解码图片文件，避免大图占用过多内存；文件无法解码时返回null
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; an unreadable file leaves them at -1, so the loop does not run and the second
        // decode returns null.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // A zero or negative target skips sampling and decodes at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // 取不小于目标尺寸的最大2的幂次采样率
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                // Example: a 4000x3000 file for 1000x750 goes to 2, then 4, and stops because
                // 4000/8 = 500 is below 1000, giving a 1000x750 bitmap.
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
