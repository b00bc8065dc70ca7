/*
 * Encrypts and decrypts strings with AES in one of two modes, picked by the HSM flag that
 * AppPreferences stores. With the flag set, the key string is Base64-decoded per call, each
 * message gets a fresh 16-digit IV and CBC encryption, and the output is Base64 of IV, then an
 * HMAC of the ciphertext, then the ciphertext. With the flag clear, the key string's raw bytes
 * drive ECB with no padding: input is space-padded to 32-byte multiples, and the Base64 text has
 * '+', '/' and '=' swapped for '-', '_' and ','. The constructor picks the cipher but each call
 * re-reads the flag, so the flag must hold one value from construction to use.
 */
package com.solsanor.gh.subscriber.settings;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AESEncoder {
	/**
	 * Key text as given: Base64-decoded on each call in HSM mode, used as raw bytes otherwise.
	 */
	private String SecretKey;
	/**
	 * Re-initialised by every encrypt and decrypt call, so it holds only the mode, key and IV of
	 * the last call.
	 */
	private Cipher cipher;
	/**
	 * Set only in non-HSM mode; it stays null when the HSM flag is true.
	 */
	private SecretKeySpec keyspec;
	AppPreferences preference;


	public AESEncoder(String secretKey, Context mCtx) {

		this.SecretKey = secretKey;
		preference = new AppPreferences(mCtx);
		try {
			if (preference.getHSM()) {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			} else {
				// AES accepts only 16, 24 or 32 key bytes; any other length is rejected when the
				// cipher is initialised, not here.
				this.keyspec = new SecretKeySpec(SecretKey.getBytes(), "AES");
				cipher = Cipher.getInstance("AES/ECB/NoPadding");
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e("AESEncoder", e.getMessage(), e);
		} catch (NoSuchPaddingException e) {
			Log.e("AESEncoder", e.getMessage(), e);
		}
	}

	public String encrypt(String text) throws Exception {
		String encryptedStr;
		if (preference.getHSM()) {
			byte[] byteEncKey = Base64.decode(SecretKey, Base64.DEFAULT);
			// Sixteen ASCII digits give 16 bytes, exactly the AES block size that CBC requires for
			// the IV.
			String strIV = randomDigits(new SecureRandom(), 16);
			byte[] iv = strIV.getBytes();
			cipher.init(Cipher.ENCRYPT_MODE, getAESKey(byteEncKey), new IvParameterSpec(iv));
			byte[] cipherText = cipher.doFinal(text.getBytes());
			byte[] signedText = sign(cipherText, byteEncKey);
			// Layout is IV, MAC, ciphertext; decrypt slices 16 bytes, then 20 bytes, then the
			// rest.
			byte[] finalByteArr = new byte[iv.length + signedText.length + cipherText.length];
			System.arraycopy(iv, 0, finalByteArr, 0, iv.length);
			System.arraycopy(signedText, 0, finalByteArr, iv.length, signedText.length);
			System.arraycopy(cipherText, 0, finalByteArr, iv.length + signedText.length, cipherText.length);
			System.out.println("IV is >>>>>" + new String(iv));
			System.out.println("signedText>>>>>" + new String(Base64.encode(signedText, Base64.DEFAULT)));
			System.out.println("CipherText>>>>>" + cipherText);
			System.out.println("length of signedText>>>>>" + signedText.length);
			System.out.println("length of Final Byte Array length>>>>>" + finalByteArr.length);
			// Base64.DEFAULT inserts line breaks into long output.
			encryptedStr = new String(Base64.encode(finalByteArr, Base64.DEFAULT));
			System.out.println("Base64 Cipher:" + encryptedStr);
		} else {

			// Only the non-HSM path rejects null or empty text with this message.
			if (text == null || text.length() == 0) {
				throw new Exception("Empty string");
			}

			byte[] encrypted = null;
			try {
				cipher.init(Cipher.ENCRYPT_MODE, keyspec);
				// NoPadding needs whole blocks; padString supplies them with trailing spaces.
				encrypted = cipher.doFinal(padString(text).getBytes());
			} catch (Exception e) {
				Log.e("AESEncoder", e.getMessage(), e);
				throw new Exception("[encrypt] " + e.getMessage());
			}
			System.out.println("Encrypted Data--" + encrypted.toString());
			encryptedStr = null;
			try {
				encryptedStr = android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
			} catch (Exception e) {
				Log.e("AESEncoder", e.getMessage(), e);
			}
			// Reversed at the start of the non-HSM decrypt before Base64 decoding.
			encryptedStr = encryptedStr.replace("+", "-").replace("/", "_").replace("=", ",");
		}

		return encryptedStr;
	}

	/**
	 * Computes a MAC over the message, keyed with the decoded key bytes; on
	 * GeneralSecurityException it prints the trace and returns null.
	 */
	public byte[] sign(byte[] message, byte[] cipherKey) {
		byte[] result = null;
		try {
			SecretKeySpec signingKey = new SecretKeySpec(cipherKey, "HMAC-SHA1");
			Mac mac = Mac.getInstance("HMAC-SHA1");
			mac.init(signingKey);

			result = mac.doFinal(message);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds n decimal digits with a first digit of 1 to 9, so there is no leading zero; for
	 * example n = 3 can give "507". n must be at least 1, or letters[0] throws.
	 */
	public static String randomDigits(Random r, int n) {
		char[] letters = new char[n];
		letters[0] = (char) ('1' + r.nextInt(9));
		for (int i = 1; i < n; i++) {
			letters[i] = (char) ('0' + r.nextInt(10));
		}
		return new String(letters);
	}

	/**
	 * Returns plaintext bytes, and in non-HSM mode these still end with padString's spaces. In HSM
	 * mode a MAC mismatch returns the bytes of a JSON error object instead of throwing, so callers
	 * must tell the two apart by content.
	 */
	public byte[] decrypt(String code) throws Exception {
		byte[] decrypted;
		if (preference.getHSM()) {
			byte[] byteEncKey = Base64.decode(SecretKey, Base64.DEFAULT);
			byte[] decodedData = Base64.decode(code.getBytes(), Base64.DEFAULT);
			byte[] serverIV = new byte[16];
			byte[] sentSignature = new byte[20];
			// Input under 36 decoded bytes gives a negative length here and throws.
			byte[] sentCipher = new byte[decodedData.length - serverIV.length - sentSignature.length];
			System.arraycopy(decodedData, 0, serverIV, 0, 16);
			System.arraycopy(decodedData, serverIV.length, sentSignature, 0, sentSignature.length);
			System.arraycopy(decodedData, serverIV.length + sentSignature.length, sentCipher, 0, sentCipher.length);
			// Recomputes the MAC over the received ciphertext and compares both MACs as Base64
			// strings before decrypting.
			String ClientSign = new String(Base64.encode(sign(sentCipher, byteEncKey), Base64.DEFAULT));
			String severSign = new String(Base64.encode(sentSignature, Base64.DEFAULT));

			if (ClientSign.equals(severSign)) {
				cipher.init(Cipher.DECRYPT_MODE, getAESKey(byteEncKey), new IvParameterSpec(serverIV));
				decrypted = cipher.doFinal(sentCipher);
				System.out.println("Both Signature is matched successfully");
			} else {
				JSONObject jobj = new JSONObject();
				jobj.put("ResponseCode", "1");
				jobj.put("ResponseDescription", "Client and Server signature are mismatched");
				decrypted = jobj.toString().getBytes();
			}
		} else {
			if (code == null || code.length() == 0) {
				throw new Exception("Empty string");
			}

			code = code.replace("-", "+").replace("_", "/").replace(",", "=");
			byte[] base64Decrypted = Base64.decode(code.getBytes(), Base64.DEFAULT);
			try {
				cipher.init(Cipher.DECRYPT_MODE, keyspec);
				decrypted = cipher.doFinal(base64Decrypted);
			} catch (Exception e) {
				Log.e("AESEncoder", e.getMessage(), e);
				throw new Exception("[decrypt] " + e.getMessage());
			}
		}
		return decrypted;
	}

	/**
	 * Only wraps the bytes; the key length is checked at cipher init.
	 */
	private static SecretKey getAESKey(byte[] encryptionKey) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeySpecException {
		SecretKey key = new SecretKeySpec(encryptionKey, "AES");
		return key;
	}

	/**
	 * Two lowercase hex digits per byte, zero-padded: {0x0A, 0xFF} gives "0aff". Null gives null,
	 * and an empty array gives "".
	 */
	public static String bytesToHex(byte[] b) {
		String output = null;
		if (b == null) {
			return null;
		}
		output = "";
		int len = b.length;

		for (int i = 0; i < len; i++) {
			if ((b[i] & 0xFF) < 16) {
				output += "0" + Integer.toHexString(b[i] & 0xFF);
			} else {
				output += Integer.toHexString(b[i] & 0xFF);
			}
		}
		return output;
	}

	/**
	 * Reads pairs of hex digits; a trailing odd digit is dropped, so "0aff1" gives {0x0A,
	 * (byte)0xFF}. Under 2 characters gives null, and non-hex text throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		if (str == null || str.length() < 2) {
			return null;
		} else {
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {

				buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, (i * 2) + 2), 16);
			}
			return buffer;
		}
	}

	private static String padString(String source) {
		char paddingChar = ' ';
		int blocksize = 32;
		// Counts bytes, not chars. Spaces add one byte each, so the byte total ends on a multiple
		// of 32.
		int x = source.getBytes().length % blocksize;
		// A 40-byte input gives x = 8 and 24 spaces, for 64 bytes; an exact multiple such as 32
		// still gets a full 32 spaces.
		int padLength = blocksize - x;

		for (int i = 0; i < padLength; i++) {
			source += paddingChar;
		}
		return source;
	}

}
