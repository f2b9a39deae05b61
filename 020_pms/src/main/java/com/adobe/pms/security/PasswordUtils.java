package com.adobe.pms.security;

import com.adobe.pms.config.Constants;

import java.io.FileInputStream;
import java.io.IOException;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AES password encryption/decryption utility.
 */
public class PasswordUtils {

    /**
     * Fills short seeds up to 16 bytes in generateAesKey.
     */
    private static final char PADCHAR = '#';

    public static final char PADCHAR2 = '=';

    public static final String TRIPLE_DES = "DESede";

    // AES/CBC/PKCS5Padding: a random IV (16 bytes) is generated per call, emitted as the
    // first 16 bytes of the ciphertext and consumed on decrypt.
    private static final String AES_CBC_PKCS5_ALGORITHM = "AES/CBC/PKCS5Padding";

    private static final String BASEENCODING = "Base64";

    public static final String DEFAULT_CHARSET="UTF-8";

    private static final int IV_LENGTH = 16;

    private static final Logger LOG = LogManager.getLogger(PasswordUtils.class);

    // SecureRandom is thread-safe and intended to be shared across all encryption calls
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * The key is rebuilt from the seed file on every call, so changing the seed makes stored
     * values undecryptable. A fresh IV per call means the same password encrypts differently each
     * time.
     */
    public static String encryptPassword(String password) {
        String seed = getValueFromPropertiesFile();
        String secKey = generateAesKey(seed);
        return encrypt(password, DEFAULT_CHARSET, secKey, AES_CBC_PKCS5_ALGORITHM, BASEENCODING, null, 0);
    }

    /**
     * Takes the Base64 text made by encryptPassword under the same seed.
     */
    public static String decryptPassword(String password) {
        String seed = getValueFromPropertiesFile();
        String secKey = generateAesKey(seed);
        return decrypt(password, DEFAULT_CHARSET, secKey, AES_CBC_PKCS5_ALGORITHM, BASEENCODING, null, 0);
    }

    /**
     * Returns null when the file is missing, unreadable or has no "seed" property. Every exception
     * is swallowed, and generateAesKey then yields null.
     */
    private static String getValueFromPropertiesFile() {
        Properties prop = new Properties();
        InputStream input = null;
        String seed = null;
        try {
            input = new FileInputStream(Constants.SEED_FILE_PATH);
            prop.load(input);
            seed = prop.getProperty("seed");
        }catch (Exception e){
            //DO Nothing.
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return seed;
    }

    public static String encrypt(String plainText, String charset,
                          String key, String algorithm, String encoding, byte[] prefix, int iter)
            {
        byte[] bytes = null;
        try {
            bytes = plainText.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // Ignore
        }
        byte[] enc = encrypt(bytes, key, algorithm, prefix, iter);
        // Base64 output is ASCII, so turning it into a UTF-8 string loses nothing.
        return new String(enc, StandardCharsets.UTF_8);
    }

    /**
     * Encrypts with the given algorithm and key and returns the Base64 encoding of:
     *   [IV: IV_LENGTH bytes][ciphertext]
     * {@code prefix} and {@code iter} are not used.
     */
    static byte[] encrypt(byte[] bytes, String key, String algorithm, byte[] prefix, int iter) {
        byte[] enc = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            // AES takes only 16, 24 or 32 key bytes. generateAesKey gives 16 for an ASCII seed.
            byte[] keyBytes = key.getBytes();
            SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
            // Random per call. It is stored in front of the ciphertext because decrypt reads it
            // back from there.
            byte[] iv = new byte[IV_LENGTH];
            SECURE_RANDOM.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(bytes);
            // Example: a 5-byte password pads to one 16-byte block, so enc is 32 bytes and the
            // Base64 text is 44 characters.
            enc = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, enc, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, enc, IV_LENGTH, cipherText.length);
        } catch (NoSuchAlgorithmException e) {
            registerSunCryptoProvider();
        } catch (NoSuchPaddingException e) {
            LOG.error(e);
        } catch (InvalidKeyException e) {
            LOG.error(e);
        } catch (IllegalBlockSizeException e) {
            LOG.error(e);
        } catch (BadPaddingException e) {
            LOG.error(e);
        } catch (InvalidAlgorithmParameterException e) {
            LOG.error(e);
        }
        return Base64.getEncoder().encode(enc);
    }

    /**
     * Decrypts a Base64 string using AES/CBC. The decoded value must START with
     * IV_LENGTH bytes of IV.
     */
    public static String decrypt(String encryptedText, String charset, String key, String algorithm, String encoding,
            byte[] prefix, int iter)
            {
        byte[] bytes = null;
        bytes = Base64.getDecoder().decode(encryptedText);
        byte[] enc = decrypt(bytes, key, algorithm, prefix, iter);
        return new String(enc, StandardCharsets.UTF_8);
    }

    /**
     * Splits [IV][ciphertext] as encrypt wrote it. CBC with PKCS5 always yields at least one
     * block, so a valid value is at least 32 bytes. Returns null on any crypto error; a wrong seed
     * usually appears as BadPaddingException.
     */
    static byte[] decrypt(byte[] bytes, String key, String algorithm, byte[] prefix, int iter) {
        // The value must be longer than the IV; anything shorter is malformed.
        if (bytes == null || bytes.length <= IV_LENGTH) {
            LOG.warn("Encrypted value is too short to contain an IV; skipping decryption");
            return null;
        }
        byte[] enc = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            byte[] keyBytes = key.getBytes();
            SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");

            // Must read at the same offset encrypt wrote at. Changing IV_LENGTH makes every stored
            // value unreadable.
            byte[] iv = Arrays.copyOfRange(bytes, 0, IV_LENGTH);
            byte[] cipherText = Arrays.copyOfRange(bytes, IV_LENGTH, bytes.length);

            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            enc = cipher.doFinal(cipherText);
        } catch (NoSuchAlgorithmException e) {
            registerSunCryptoProvider();
        } catch (NoSuchPaddingException e) {
            LOG.error(e);
        } catch (InvalidKeyException e) {
            LOG.error(e);
        } catch (IllegalBlockSizeException e) {
            LOG.error(e);
        } catch (BadPaddingException e) {
            LOG.error(e);
        } catch (InvalidAlgorithmParameterException e) {
            LOG.error(e);
        }
        return enc;
    }

    /**
     * Generates an AES Key from a String seed. If the seed is longer than the length of AES key
     * block (128 bit), this function will make a AES Key out of the first 128 bits of the string
     * seed. If the seed is shorter than the AES key size, # are appended to the seed at the end
     * till it becomes 16 bytes long. If the seed is in multibyte character set, there
     * can be collisions. Returns null for a null or empty seed.
     */
    private static String generateAesKey(String seed) {
        // Only a non-null, non-empty seed produces a key.
        if (seed != null && (seed == null || seed.length() != 0)) {
            byte[] seedBytes = null;
            try {
                seedBytes = seed.getBytes(DEFAULT_CHARSET);
            } catch (UnsupportedEncodingException e1) {
                seedBytes = seed.getBytes();
            }
            int seedLen = seedBytes.length;
            // Truncates to 16 bytes or zero-fills, and the zeros are then replaced by '#'. For
            // example, "abc" becomes "abc" followed by 13 '#'. Two seeds sharing their first 16
            // bytes give the same key.
            seedBytes = Arrays.copyOf(seedBytes, 16);
            SecretKey secretKey;
            if (seedLen < 16) {
                for (int i = seedLen; i < 16; i ++) {
                    seedBytes[i] = PADCHAR;
                }
            }
            secretKey = new SecretKeySpec(seedBytes, "AES");
            return new String(secretKey.getEncoded(), StandardCharsets.UTF_8);
        }
        return null;
    }


    /**
     * Called after NoSuchAlgorithmException. It can only help later calls, since the current one
     * has already failed.
     */
    private static void registerSunCryptoProvider() {
        try {
            Provider sunjce = null;
            try {
                Class<?> clazz = Class.forName("com.sun.crypto.provider.SunJCE");
                if (clazz != null) {
                    sunjce = (Provider) clazz.getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
            }
            Security.addProvider(sunjce);
        } catch (Exception e) {
        }
    }
}
