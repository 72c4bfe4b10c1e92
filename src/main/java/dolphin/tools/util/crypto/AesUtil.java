/*
 * Encrypts and decrypts byte arrays with the JDK AES Cipher, using a caller-chosen mode and
 * padding name, with ECB shortcuts that default to PKCS5Padding. Both paths return null for a null
 * key or one that is not exactly 16 bytes. Encryption lets cipher exceptions propagate to the
 * caller, while decryption prints them and returns null.
 */
package dolphin.tools.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	public static byte[] ecbEncrypt(byte[] data, byte[] key) throws Exception {
		return ecbEncrypt(data, key, "PKCS5Padding");
	}

	public static byte[] ecbEncrypt(byte[] data, byte[] key, String padding) throws Exception {
		return encrypt(data, key, "ECB", padding);
	}

	public static byte[] encrypt(byte[] data, byte[] key, String mode,
			String padding) throws Exception {
		if (key == null) {
			return null;
		}
		int KEY_LENGTH = 16;
		if (key.length != KEY_LENGTH) {
			return null;
		}

		SecretKeySpec sks = new SecretKeySpec(key, "AES");
		// The transformation is assembled as "AES/" + mode + "/" + padding, so ECB with the
		// default padding gives "AES/ECB/PKCS5Padding".
		Cipher cipher = Cipher.getInstance("AES/" + mode + "/" + padding);
		cipher.init(Cipher.ENCRYPT_MODE, sks);

		return cipher.doFinal(data);
	}

	public static byte[] ecbDecrypt(byte[] data, byte[] key) {
		return ecbDecrypt(data, key, "PKCS5Padding");
	}

	public static byte[] ecbDecrypt(byte[] data, byte[] key, String padding) {
		return decrypt(data, key, "ECB", padding);
	}

	public static byte[] decrypt(byte[] data, byte[] key, String mode,
			String padding) {
		if (key == null) {
			return null;
		}
		try {

			int KEY_LENGTH = 16;
			if (key.length != KEY_LENGTH) {
				return null;
			}
			SecretKeySpec sks = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/" + mode + "/" + padding);

			cipher.init(Cipher.DECRYPT_MODE, sks);
			// A doFinal failure, such as bad padding or a wrong input length, prints its message
			// and yields null, the same as a getInstance or init failure caught below.
			try {
				return cipher.doFinal(data);
			} catch (Exception ex) {
				System.out.println(ex.toString());
				return null;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}

}
