/*
 * Computes the MD5 digest once, in the constructor, from the text's UTF-8 bytes, and formats bytes
 * as lower-case hexadecimal.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of a text, and the hexadecimal form of digest bytes.
 */
public class KeyHash {
    private final byte[] digest;

    public KeyHash(String s) {
        try {
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is wrapped in an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public byte[] digest() {
        return digest;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
