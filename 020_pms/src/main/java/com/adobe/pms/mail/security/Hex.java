/*
 * Converts between byte arrays and hex strings at two characters per byte, and checks whether a
 * string holds only hex digits; Encryptor uses it to carry ciphertext as text.
 */
package com.adobe.pms.mail.security;

/**
 * Provides Hex String to Byte array Conversion 
 *
 */
public class Hex {
	
	public static byte[] hexToBytes(String strInput) {
		
		byte bytes[];
		// Convert the string into a byte array.
		try {
			int nLen = strInput.length();
			// A trailing odd character is ignored, so "ABC" gives the single byte 0xAB.
			int nNumDigits = nLen / 2;
			bytes = new byte[nNumDigits];
			for (int i = 0; i < nNumDigits; i++) {
				// convert string pair of hex digits into byte.
				String sDigit = strInput.substring(i * 2, i * 2 + 2);
				// Any pair that isn't hex ends the whole conversion, and an empty array comes back
				// instead of an exception.
				bytes[i] = (byte) Integer.parseInt(sDigit, 16);
			}
		} catch (NumberFormatException ex) {
			// in case string has non hex digits
			return (new byte[0]);
		}
		return (bytes);
	}

	public static String bytesToHex(byte[] input) {
		StringBuffer strResult = new StringBuffer();

		// Parse each byte in input str and convert into two hex digits
		for (byte c : input) {
			// The unsigned shift and the mask give the high nibble even for negative bytes, so -1
			// gives F and F, written as "FF".
			int first_digit = (c >>> 4) & 0xf;
			int second_digit = c & 0xf;
			strResult.append(Integer.toHexString(first_digit).toUpperCase() +
					Integer.toHexString(second_digit).toUpperCase());
		}
		return strResult.substring(0);
	}

	public static boolean isHexString(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!isHexDigit(c)) {
				return false;
			}
		}
		// An empty string also returns true, because it has no non-hex characters.
		return true;
	}

	public static boolean isHexDigit(char c) {
		return (('0' <= c && c <= '9') || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f'));
	}

}
