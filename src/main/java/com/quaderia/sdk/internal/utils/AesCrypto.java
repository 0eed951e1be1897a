/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and decrypts the result, using the
 * UTF-8 bytes of a key string as the raw key. encrypt returns a fresh random 16-byte IV followed
 * by the ciphertext, and decrypt splits that same layout apart again. Both return null when the
 * crypto work fails.
 */
package com.quaderia.sdk.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto
{

	// CBC uses initialization vector (stored as the first 16 bytes of encrypted
	// stream)
	public static byte[] decrypt(byte[] encrypted, String key)
	{
		byte[] decrypted = null;
		try
		{
			// The key must encode to 16, 24 or 32 UTF-8 bytes, because any other length fails at
			// cipher.init and leaves null.
			SecretKeySpec aesKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			byte[] ivEncryptedBytes = new byte[16];
			// Bytes 0 to 15 are the IV and the rest is ciphertext, so a 48-byte input gives a
			// 16-byte IV and 32 bytes, or two blocks, to decrypt. An input shorter than 16 bytes
			// makes arraycopy throw, and that exception is not caught here.
			System.arraycopy(encrypted, 0, ivEncryptedBytes, 0, 16);

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byteStream.write(encrypted, 16, encrypted.length - 16);

			IvParameterSpec ivParameterSpec = new IvParameterSpec(ivEncryptedBytes);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey, ivParameterSpec);

			// doFinal removes the PKCS5 padding, and a padding or key failure lands in a catch and
			// leaves null.
			decrypted = cipher.doFinal(byteStream.toByteArray());
		}
		catch (GeneralSecurityException e)
		{

		}
		catch (UnsupportedEncodingException e)
		{

		}
		return decrypted;
	}

	// CBC uses initialization vector (stored as the first 16 bytes of encrypted
	// stream)
	public static byte[] encrypt(String toEncrypt, String key)
	{
		byte[] encriptedContainer = null;
		try
		{

			SecretKeySpec aesKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			// A new random IV on every call makes the same text encrypt differently each time, and
			// it travels in the output so decrypt can use it.
			SecureRandom random = new SecureRandom();

			byte[] ivBytes = new byte[16]; // 16 bytes IV
			random.nextBytes(ivBytes);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParameterSpec);

			// The padding rounds the UTF-8 length up to the next multiple of 16, adding a whole
			// block when the length is already a multiple. For example, 20 bytes become 32, or 48
			// with the IV.
			byte[] encodedMessageBytes = cipher.doFinal(toEncrypt.getBytes("UTF-8"));

			ByteArrayOutputStream compositeOutputStream = new ByteArrayOutputStream();
			compositeOutputStream.write(ivBytes);
			compositeOutputStream.write(encodedMessageBytes);
			compositeOutputStream.close();

			encriptedContainer = compositeOutputStream.toByteArray();
		}
		catch (Exception ex)
		{
			// Any exception is logged here and null is returned.
			Logger.debug("Unable to encrypt stream!");
			Logger.debug(ex.toString());
		}
		return encriptedContainer;
	}

}
