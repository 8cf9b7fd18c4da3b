/*
 * Re-encodes a Bitmap as JPEG, lowering quality until it fits about 100 KB, then decodes it back.
 */
package com.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Quality steps 100, 90, … 0 and stops at 0 even if still too big. Integer division means 103,000
 * bytes (100 after /1024) already passes. The returned bitmap is a new decoded JPEG, so any
 * transparency is lost.
 */
public class BitmapUtil {
    /**
     * 将图片压缩到100k以内
     *
     * @param bit 须要压缩的图片
     * @return 压缩后的图片
     */
    public static Bitmap compressImage(Bitmap bit) {
        // 初始化压缩质量为100
        int quality = 100;
        // 建立字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 用质量压缩法压缩图片，该方法为有损压缩，讲Bitmap转换为jpeg后，
        // 将压缩后的图片放在字节数组输出流中
        bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 如果图片仍然大于100k，则继续压缩
        while ((baos.toByteArray().length / 1024) > 100 && quality > 0) {
            // 每次都较少10的质量
            quality -= 10;
            // 重设baos即清空baos
            baos.reset();
            // 将压缩后的图片保存到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        }
        // 将此byte数组输出流中的数据，转化为Bitmap
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // 生成Bitmap
        return BitmapFactory.decodeStream(bais, null, null);
    }

}
