package com.solsanor.gh.subscriber;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class BlockCipherConverter {

	/**
	 * RSA/ECB/PKCS1Padding over data of any length, one block at a time: encrypts with
	 * publicKey in blocks of (modulus bytes - 11), decrypts with privateKey in blocks of
	 * modulus bytes (117 and 128 for RSA-1024).
	 */
	public static byte[] blockCipher(byte[] data, int mode, Cipher cipher, PublicKey publicKey, PrivateKey privateKey)
			throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		Key key = (mode == Cipher.ENCRYPT_MODE) ? publicKey : privateKey;
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int modulusBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		int blockSize = (mode == Cipher.ENCRYPT_MODE) ? modulusBytes - 11 : modulusBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += blockSize) {
			byte[] block = cipher.doFinal(data, i, Math.min(blockSize, data.length - i));
			out.write(block, 0, block.length);
		}
		return out.toByteArray();
	}
}
