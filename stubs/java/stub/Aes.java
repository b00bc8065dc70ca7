// Stand-in helper for the app's backend, which can't be had: the app's non-HSM AES wire format (AESEncoder).
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Aes {

	/** AES/ECB/NoPadding, space padding to a 16-byte multiple, Base64 with + / = as - _ , */
	public static String encrypt(String text, String key) throws Exception {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		int length = (data.length + 15) / 16 * 16;
		byte[] block = Arrays.copyOf(data, length);
		Arrays.fill(block, data.length, length, (byte) ' ');
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		String base64 = Base64.getEncoder().encodeToString(cipher.doFinal(block));
		return base64.replace('+', '-').replace('/', '_').replace('=', ',');
	}

	/** The reverse of encrypt; line breaks are ignored and the padding spaces are trimmed. */
	public static String decrypt(String code, String key) throws Exception {
		String base64 = code.replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace(',', '=');
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8).trim();
	}
}
