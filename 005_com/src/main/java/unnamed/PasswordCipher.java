/*
 * Turns password text into cipher text and back through Encryption, using a new Encryption object
 * for each call. A null plain text is encrypted as the empty string. decrypt maps null or empty
 * input to "", returns null when Encryption.decrypt gives null, and otherwise passes the result
 * through Encryption.extractString.
 */
package unnamed;

import com.rennemex.util.Encryption;

/**
 * Encrypts the passwords that a project stores (Docker engine, registry, download hosts) and
 * decrypts them for use. The key names the owner of the password (the project or a customizer);
 * the cipher itself is the product's Blowfish encryption in hex form.
 */
public class PasswordCipher {

	public static Object encrypt(String plainText, Object key) {
		return new Encryption().encrypt(plainText == null ? "" : plainText);
	}

	/**
	 * @return the plain text, or "" for an empty or null value
	 */
	public static Object decrypt(String encrypted, Object key) {
		if (encrypted == null || encrypted.length() == 0) {
			return "";
		}
		String plain = new Encryption().decrypt(encrypted);
		return plain == null ? null : Encryption.extractString(plain);
	}
}
