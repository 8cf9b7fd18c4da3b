package com.mobile.remotesetting.remotesetting.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for the passwords that the web service and shared QR codes carry:
 * text in, Base64 out, and back. Key and IV are this client's own; the web-service stand-in keeps
 * what it is sent and hands it back, so the same key decrypts it.
 */
public class AESUtil {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY = "a1b2c3d4e5f6g7h8";
	private static final String IV = "h8g7f6e5d4c3b2a1";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"),
				new IvParameterSpec(IV.getBytes(UTF8)));
		byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
