/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, zero-filling the
 * plaintext to a block boundary itself and passing ciphertext as Base64. The key string's bytes
 * act as both key and IV, so the key must encode to exactly 16 bytes or cipher init throws.
 */
package com.jalneno.health.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil
{
	// 编码：补零到块长后加密，结果为 Base64
	public static String encrypt(String sSrc, String sKey)
	{
		String str = null;
		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] dataBytes = sSrc.getBytes();
			int plaintextLength = dataBytes.length;
			// Rounds up to whole blocks: with a 16-byte block, 20 bytes become 32, and the new
			// array leaves the last 12 as zero.
			if (plaintextLength % blockSize != 0)  
			{  
			    plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));  
			}
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
			SecretKeySpec keyspec = new SecretKeySpec(sKey.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(sKey.getBytes());
			
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			byte[] encrypted = cipher.doFinal(plaintext);
			str = Base64.encodeToString(encrypted, Base64.DEFAULT);
		}
		catch (Exception e)
		{ 
			e.printStackTrace(); 
			return null; 
		} 
		return str;
	}
	// 解码：失败时原样返回输入
	public static String decrypt(String encrypted, String sKey)
	{
		try
		{
			byte[] original;
			byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec(sKey.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(sKey.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			original = cipher.doFinal(encryptedBytes);
			// trim strips the zero fill, and also any leading or trailing whitespace in the
			// original text.
			return new String(original).trim();
		}
		catch (Exception e)
		{
			Log.e("AES解密异常", "加密字符串"+encrypted, e);
			return encrypted;
		}
	}

	
}
