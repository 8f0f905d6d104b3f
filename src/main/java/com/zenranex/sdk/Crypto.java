package com.zenranex.sdk;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the ljsdk.cfg file format: the Base64 text of AES-128 (ECB, PKCS#5 padding) ciphertext
 * under KEY. Input not in that format throws.
 */
public class Crypto 
{
	private static final byte[] KEY = "ZenranexLjsdkKey".getBytes();

	public String decrypt(String str) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), "utf-8");
	}
}
