/*
 * Hashes the password's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 44 Base64
 * characters, so equal passwords always give equal strings.
 */
package com.galvivex.pwd.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Turns a password into the encoded form that the server stores: its SHA-256 digest in Base64.
 */
public class EncryptionUtil {

    public static String getEncodedPassword(String password) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // A null password fails here with NullPointerException.
        return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
    }
}
