/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, using
 * keys built from the raw bytes of the given key strings. Each encryption draws a fresh random IV
 * and writes it in front of the ciphertext, and the string methods carry the result as hex through
 * Hex. Decryption runs the whole buffer through a cipher set up with a per-instance IV and then
 * drops the first block. Strings starting with {PLAIN} pass through decrypt unchanged, and
 * fail-safe mode retries a failed decryption with the encryption key.
 */
package com.adobe.pms.mail.security;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryptor provides methods to encrypt and decrypt using symmetric key
 * encryption algorithm AES
 *
 */
public class Encryptor {

	/**
	 * For AES the block size is 16 bytes, so init sets offset to 16.
	 */
	private String algoName = "AES/CBC/PKCS5Padding";
	
	private static final String PLAIN_TEXT_PREFIX = "{PLAIN}";

	/**
	 * encKey and decKey are the same object when only one key is given or the decryption key is
	 * null.
	 */
	private SecretKey encKey;
	private SecretKey decKey;
	private String encryptionKey;
	private IvParameterSpec ivSpec;
	/**
	 * offset is both the length of the IV prefix written by encrypt and the number of leading
	 * bytes dropped after decryption.
	 */
	private int offset;
	/**
	 * Defaults to false; when true, decrypt(byte[]) retries with encKey after any failure with
	 * decKey.
	 */
	private boolean failSafeMode;

	public void setFailSafeMode(boolean failSafeMode) {
		this.failSafeMode = failSafeMode;
	}

	public Encryptor(String encryptionKey) {
		this.encryptionKey = encryptionKey;
		// The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32
		// of them; init never touches the key, so a wrong length only shows up at the first
		// encrypt or decrypt as Encryptor.InvalidKeyException.
		encKey = decKey = new SecretKeySpec(encryptionKey.getBytes(), "AES");
		init();
	}
	
	public Encryptor(String encryptionKey, String decryptionKey) {
		this.encryptionKey = encryptionKey;
		encKey = new SecretKeySpec(encryptionKey.getBytes(), "AES");
		if (decryptionKey == null) {
			decKey = encKey;
		} else {
			decKey = new SecretKeySpec(decryptionKey.getBytes(), "AES");
		}
		init();
	}

	private void init() {
		// The IV built here is used only by decryption ciphers through initCipher;
		// getEncryptCipher makes its own IV on every call.
		offset = getCipher().getBlockSize();
		byte[] IV = new byte[offset];
		SecureRandom random = new SecureRandom();
		random.nextBytes(IV);
		this.ivSpec = new IvParameterSpec(IV);
	}

	/**
	 * @return get the encryption key used at the time of initialization
	 */
	public String getEncryptionKey() {
		return encryptionKey;
	}

	/**
	 * encrypts the given plainText and return the encrypted text as hex string
	 * 
	 * @param plainText
	 *            - text to be encrypted
	 * @return hex string of the encrypted bytes
	 */
	public String encrypt(String plainText) {
		byte[] textBytes = plainText.getBytes(StandardCharsets.UTF_8);
		byte[] cipherBytes = encrypt(textBytes);
		return Hex.bytesToHex(cipherBytes);
	}

	/**
	 * encrypts the given plainText and return the encrypted bytes
	 * 
	 * @param plainText
	 *            - text to be encrypted
	 * @return encrypted bytes
	 */
	public byte[] encrypt(byte[] plainText) {
		Cipher cipher = getEncryptCipher();
		// The buffer holds the padded ciphertext plus room for the IV prefix: a 5-byte input pads
		// to 16, giving 32 bytes; a 16-byte input gains a whole padding block, giving 32 + 16 =
		// 48.
		byte[] enc = new byte[cipher.getOutputSize(plainText.length) + offset];
		// cipher.getIV() returns the random IV chosen in getEncryptCipher, so the output carries
		// whatever IV was used.
		System.arraycopy(cipher.getIV(), 0, enc, 0, offset);
		try {
			cipher.doFinal(plainText, 0, plainText.length, enc, offset);
		} catch (ShortBufferException | IllegalBlockSizeException | BadPaddingException e) {
			throw new CryptoException("Error while Encryption", e);
		}
		return enc;
	}

	/**
	 * decrypt the given cipher text and return the plain text
	 * 
	 * @param cipherText
	 *            - hex string of cipher bytes
	 * @return plain text
	 */
	public String decrypt(String cipherText) {
		// The prefix check ignores case, so "{plain}abc" returns "abc" after the 7-character
		// prefix is cut off.
		if(!isPlainText(cipherText)) {
			byte[] cipherBytes = Hex.hexToBytes(cipherText);
			byte[] textBytes = decrypt(cipherBytes);
			// UTF-8 here mirrors the encoding used by encrypt(String).
			return new String(textBytes, StandardCharsets.UTF_8);
		}
		return cipherText.substring(PLAIN_TEXT_PREFIX.length());
	}

	/**
	 * decrypt the given cipher text and return the plain text
	 * 
	 * @param cipherText
	 *            - cipher bytes to be decrypted
	 * @return plain text in byte array
	 */
	public byte[] decrypt(byte[] cipherText) {
		try {
			// Any exception from the first attempt, including the nested runtime exceptions,
			// triggers the retry in fail-safe mode; otherwise it is rethrown as is, and a failing
			// retry throws its own exception.
			return decrypt(cipherText, false);
		} catch (Exception e) {
			if (failSafeMode) {
				return decrypt(cipherText, true);
			}
			throw e;
		}
	}

	private byte[] decrypt(byte[] cipherText, boolean failSafe) {
		Cipher cipher = getDecryptCipher(failSafe);
		try {
			// This works even though the IV here differs from the one used to encrypt: in CBC only
			// the first decrypted block depends on the IV, and that block is the IV prefix itself.
			// Every later block is chained from the ciphertext block before it, so dropping offset
			// bytes leaves exactly the plaintext. Input whose length isn't a multiple of 16, or a
			// wrong key, usually ends as CryptoException.
			byte[] decrypted = cipher.doFinal(cipherText, 0, cipherText.length);
			return Arrays.copyOfRange(decrypted, offset, decrypted.length);
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			throw new CryptoException("Error while decryption", e);
		}
	}

	public boolean isPlainText(String cipherText) {
		// Calling this with a null string throws NullPointerException.
		return cipherText.toUpperCase().startsWith(PLAIN_TEXT_PREFIX);
	}

	private Cipher getEncryptCipher() {
		Cipher cipher = getCipher();
		// A fresh IV per call makes the same plaintext encrypt to different bytes each time.
		byte[] iv = new byte[offset];
		new SecureRandom().nextBytes(iv);
		try {
			cipher.init(Cipher.ENCRYPT_MODE, encKey, new IvParameterSpec(iv));
		} catch (java.security.InvalidKeyException | InvalidAlgorithmParameterException e) {
			// The checked JCA exception becomes the nested runtime InvalidKeyException, keeping
			// only its message.
			throw new InvalidKeyException(e.getMessage());
		}
		return cipher;
	}

	private Cipher getDecryptCipher(boolean failSafe) {
		Cipher cipher = getCipher();
		if (failSafe) {
			initCipher(cipher, Cipher.DECRYPT_MODE, encKey);
		} else {
			initCipher(cipher, Cipher.DECRYPT_MODE, decKey);
		}
		return cipher;
	}

	/**
	 * Every call returns a new Cipher instance, so no cipher state carries over between calls.
	 */
	private Cipher getCipher() {
		try {
			return Cipher.getInstance(algoName);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			throw new InvalidAlgorithmException(algoName);
		}
	}

	private void initCipher(Cipher cipher, int opmode, SecretKey secretKey) {
		try {
			cipher.init(opmode, secretKey, ivSpec);
		} catch (java.security.InvalidKeyException | InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e.getMessage());
		}
	}

	/**
	 * The three nested exceptions are unchecked, so callers of encrypt and decrypt need no throws
	 * clauses; this one keeps only the algorithm name, with no message or cause.
	 */
	public static class InvalidAlgorithmException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public String algorithm;

		InvalidAlgorithmException(String algorithm) {
			this.algorithm = algorithm;
		}
	}

	public static class InvalidKeyException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		InvalidKeyException(String msg) {
			super(msg);
		}
	}

	public static class CryptoException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		CryptoException(String message, Throwable cause) {
			super(message, cause);
		}
	}

}
