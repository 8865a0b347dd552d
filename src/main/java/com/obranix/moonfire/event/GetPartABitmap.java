/*
 * Holds one Bitmap, passed in at construction, in a public field that can be reassigned.
 */
package com.obranix.moonfire.event;

import android.graphics.Bitmap;

public class GetPartABitmap {
    public Bitmap bitmap;
    public GetPartABitmap(Bitmap bitmap) {
        this.bitmap=bitmap;
    }
}
