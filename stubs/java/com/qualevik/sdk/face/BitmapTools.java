// Stand-in for the face SDK's BitmapTools (part of the vendor face engine that no registry serves).
package com.qualevik.sdk.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapTools {

    /**
     * Returns the bitmap turned clockwise by the given degrees (null for null).
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
