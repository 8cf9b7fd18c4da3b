/*
 * Offers plain SharedPreferences string storage, AES encryption of text into uppercase hex, and
 * formatting of the device's ANDROID_ID to 16 characters. encrypt pads the seed with 0 characters
 * to 16, uses the seed's bytes as the key, and hex-encodes the ciphertext.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class ShareSaveUtil {
    public static void saveShareTypeDataForSharedPreferences(Context context, JSONArray jsonArray, String str_preName, String str_key) {
        SharedPreferences pref = context.getSharedPreferences(str_preName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // String.valueOf stores the array's JSON text, or the text null when jsonArray is null.
        editor.putString(str_key, String.valueOf(jsonArray));
        editor.commit();
    }

    public static String getShareTypeDataForSharedPreferences(Context context, String str_preName, String str_key) {
        String str_value = "";
        SharedPreferences pref = context.getSharedPreferences(str_preName, context.MODE_PRIVATE);
        str_value = pref.getString(str_key, "");
        return str_value;
    }

    private static final String HEX = "0123456789ABCDEF";
    private static final int keyLenght = 16;//key长度
    private static final String defaultV = "0";
    private static String SECRET_ID = "SECRET_ID";


    public static String encrypt(String seed, String str_) throws Exception {

        // getBytes uses the platform default charset, and a seed of 16 or more characters is kept
        // unchanged; AES accepts only 16, 24 or 32 key bytes, so other lengths fail in
        // cipher.init.
        byte[] rawKey = toMakekey(seed, keyLenght, defaultV).getBytes();   //获取补齐长度后的key
        byte[] result = encrypt(rawKey, str_.getBytes("utf-8"));//加密

        return toHex(result);
    }

    private static byte[] encrypt(byte[] raw, byte[] str_byte) throws Exception {

        final String str_WAY = "AES";
        // 转换成Java的key
        SecretKeySpec skeySpec;
        skeySpec = new SecretKeySpec(raw, str_WAY);
        //实例化
        Cipher cipher;
        cipher = Cipher.getInstance(str_WAY + "/CBC/PKCS5Padding");
        //初始化为加密模式的密码器
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        //按单部分操作加密数据
        byte[] encrypted = cipher.doFinal(str_byte);

        return encrypted;
    }

    private static String toMakekey(String str_Key, final int intLen, final String defaultV) {

        if (str_Key.length() < intLen) {
            // 末尾补defaultV直到达到指定长度
            while (str_Key.length() < intLen) {
                // Example: seed abc becomes abc followed by thirteen 0 characters.
                str_Key = str_Key + defaultV;
            }
        }

        return str_Key;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 15 after the shift drops sign-extended bits, so byte -1 is written as FF.
        sb.append(HEX.charAt((b >> 4) & 15)).append(HEX.charAt(b & 15));
    }


    public static String getAndroidId(Context context) throws Exception {

        SECRET_ID = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (SECRET_ID.length() < keyLenght) {
            // A short id is parsed as hex and reprinted zero-padded to 16 digits, so abc123
            // becomes 0000000000abc123; a non-hex id makes Long.valueOf throw.
            SECRET_ID = String.format("%0" + keyLenght + "x", Long.valueOf(SECRET_ID, 16));
        }

        // Longer ids throw, though the value has already been stored in the static SECRET_ID.
        if (SECRET_ID.length() > keyLenght) {
            L.e("========android_ID===Error========");
            throw new Exception("ErrorAndroidID");
        }

        return SECRET_ID;
    }
}
