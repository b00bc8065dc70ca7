/*
 * Turns a string into its MD5 digest written as 32 lower-case hex characters.
 */
package com.solsanor.gh.subscriber;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

	/** Lower-case hex MD5 of the UTF-8 bytes of text. */
	public String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// & 0xff turns the signed byte into 0 to 255. Without it, -1 would print as ffffffff
			// instead of ff.
			String hex = Integer.toHexString(digest[i] & 0xff);
			// Pads one-digit values, so 0x0a is written "0a". Every byte then takes exactly two
			// characters, giving 32 for the 16-byte digest.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
