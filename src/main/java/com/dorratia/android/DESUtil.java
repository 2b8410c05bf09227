/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns it as Base64 text without
 * line breaks. The key is built once in the constructor and reused by every call.
 */
package com.dorratia.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数校验码: DES/ECB/PKCS5Padding 加密(取 key 的前 8 个字节), Base64 输出
 */
public class DESUtil {

	private SecretKeySpec secretKey;

	public DESUtil(String key) {
		// Arrays.copyOf cuts a longer UTF-8 key to its first 8 bytes and pads a shorter one with
		// zeros, so DES always gets an 8-byte key.
		secretKey = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
	}

	public String ebotongEncrypto(String str) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] result = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
