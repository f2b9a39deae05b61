/*
 * Encodes a string's UTF-8 bytes as standard, padded Base64 text.
 */
package com.mirebex.ia.signing;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 of text (UTF-8).
 */
public class Base64Utils {

	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
