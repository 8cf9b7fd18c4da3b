/*
 * Re-encodes a bitmap as JPEG, stepping the quality down until the data fits about 100 KB, then
 * decodes those bytes into a new Bitmap.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static Bitmap compressImage(Bitmap image){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // lower the JPEG quality until the result fits in 100 KB or the quality reaches 0
        while (baos.toByteArray().length / 1024 > 100 && options >= 0){
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Example: a first encode of 300 KB is retried at quality 90, then 80 and so on; the
            // loop stops at the first size of 100 KB or less, or once quality 0 has been tried.
            options -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
        return bitmap;
    }
}
