package com.adobe.pms.updatedetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordUtil {
	private static final String AES_CBC_PKCS5_ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final String BASEENCODING = "Base64";
	/**
	 * Read once at class load. If the property is unset, the seed path starts with the text
	 * "null".
	 */
	private static final String PMS_HOME = System.getProperty("PMS_HOME");
	private static final char PADCHAR = '#';
	private static final int IV_LENGTH = 16;
	
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	public static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * Not final, so the one-argument encryptPassword reads whatever path this holds when called.
	 */
	public static String SEED_FILE_PATH = PMS_HOME+File.separator+"config"+File.separator+"seed.properties";
	
	public static String encryptPassword(String password) 
	{
		String seed = getValueFromPropertiesFile();
		String secKey = generateAesKey(seed);		
		return encrypt(password, DEFAULT_CHARSET, secKey, AES_CBC_PKCS5_ALGORITHM, BASEENCODING, null, 0);
	}
	
	/**
	 * This method generates encrypted password
	 * @param password
	 * @param seedFilePath - Absolute path of seedFile
	 * @return	encryptedPassword
	 */
	public static String encryptPassword(String password, String seedFilePath) 
	{
		// Null when the file cannot be read, has no "seed" entry, or the entry is empty.
		String seed = getValueFromPropertiesFile(seedFilePath);
		if(seed == null || seed.isEmpty()) 
			return null;
		String secKey = generateAesKey(seed);
		return encrypt(password, DEFAULT_CHARSET, secKey, AES_CBC_PKCS5_ALGORITHM, BASEENCODING, null, 0);
	}
	
	/**
	 * Method encrypt return base64 encoded encrypted String
	 * @param string
	 * @param charset
	 * @param key
	 * @param algorithm
	 * @param encoding
	 * @param prefix
	 * @param iter
	 * @return encString
	 */
	public static String encrypt(String string, String charset, String key, String algorithm,
			String encoding, byte[] prefix, int iter) {
		
		byte[] bytes = null;
		try {
			// An unknown charset leaves bytes null.
			bytes = string.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
		}
		
		byte[] enc = encrypt(bytes, key, algorithm, prefix, iter);
		// The bytes are Base64 text, so decoding them as UTF-8 is lossless.
		return new String(enc, StandardCharsets.UTF_8);
	}
	
	/**
	 * Each call draws a fresh IV, so one password encrypts differently every time. The output is
	 * Base64 of the IV followed by the cipher text: a 5-byte password pads to one 16-byte block,
	 * giving 32 bytes in all and 44 Base64 characters.
	 */
	static byte[] encrypt(byte[] bytes, String key, String algorithm, byte[] prefix,
			int iter) {
		byte[] enc = null;
		try {
			Cipher cipher = Cipher.getInstance(algorithm);

			// These bytes are the AES key, so their count must be 16, 24 or 32.
			byte[] keyBytes = key.getBytes();
			SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
			
			byte[] iv = new byte[IV_LENGTH];
			SECURE_RANDOM.nextBytes(iv);
			
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			byte[] cipherText = cipher.doFinal(bytes);
			
			// Output is the IV followed by the cipher text
			enc = new byte[IV_LENGTH + cipherText.length];
			System.arraycopy(iv, 0, enc, 0, IV_LENGTH);
			System.arraycopy(cipherText, 0, enc, IV_LENGTH, cipherText.length);
		} catch (NoSuchAlgorithmException ex) {
			// The provider is registered for later calls; this call has no cipher text.
			registerSunCryptoProvider();
		} catch (NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
				| BadPaddingException | InvalidAlgorithmParameterException e) {
			
		}
		return Base64.getEncoder().encode(enc);
	}
	
	/*
	AES is not supported with any registered algorithms. We add the sun crypto provider
	to the crypto providers of the system
	*/
	private static void registerSunCryptoProvider() {
		try	{
			Provider sunjce = null;
			try {
				Class<?> clazz = Class.forName("com.sun.crypto.provider.SunJCE");

				if (clazz != null) {
					sunjce = (Provider) clazz.getDeclaredConstructor().newInstance();
				}
			} catch (Exception e) {
			}

			// Adding a provider that is already installed has no effect.
			Security.addProvider(sunjce);
		} catch (Exception e)        {
		}
    }
	
	private static String getValueFromPropertiesFile() {
		return getValueFromPropertiesFile(SEED_FILE_PATH);
	}
	
	/**
	 * This method gets seed by accepting absolute path as argument.
	 * 
	 * @param seedFilePath - absolute path of seedFile
	 * @return	seed
	 */
	private static String getValueFromPropertiesFile(String seedFilePath) {
		Properties prop = new Properties();
		InputStream input = null;
		String seed = null;

		try {
			input = new FileInputStream(seedFilePath);
			// load a properties file
			prop.load(input);

			seed = prop.getProperty("seed");

		} catch (Exception e) {
		}
		return seed;
	}
	
	/**
	 * A null or empty seed gives a null key.
	 */
	private static String generateAesKey(String seed) {
		
		if(seed == null || (seed != null && seed.length() == 0))
			return null;

		byte[] seedBytes = null;
		try {
		 seedBytes = seed.getBytes(DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
		  seedBytes = seed.getBytes();
		}
		
		int seedLen = seedBytes.length;
		// Keeps the first 16 UTF-8 bytes of the seed and pads shorter seeds with '#': "abc"
		// becomes "abc" followed by 13 '#'.
		seedBytes = Arrays.copyOf(seedBytes, 16); // Truncate if more than 16 , else pad the remaining slots
		if(seedLen < 16) {
			for(int i = seedLen; i < 16; i++) {
				seedBytes[i] = PADCHAR;
			}
		}
		
		SecretKey secretKey = new SecretKeySpec(seedBytes, "AES");
		// The key goes back to a String, which encrypt turns into bytes again.
		return new String(secretKey.getEncoded(), StandardCharsets.UTF_8);
    }
	
}
