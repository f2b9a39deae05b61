/*
 * Converts between hex text and byte arrays, and tests whether a string has only hex digits.
 * Output of bytesToHex, which is always uppercase, parses back through hexToBytes to the same
 * bytes.
 */
package com.adobe.ia.action.util;

public class Hex {
	/**
	 * Converts a hex string to bytes, two digits per byte.
	 * Returns an empty array if a digit pair is not valid hex.
	 */
	public static byte[] hexToBytes(String strInput) {
		try{
	        int nLen = strInput.length();
	        // An odd-length input drops its last character, so "ABC" yields one byte, 0xAB.
	        int nNumDigits = nLen / 2;
	        byte[] bytes = new byte[nNumDigits];
	
	        for (int i = 0; i < nNumDigits; i++) {
	            String sDigit = strInput.substring(i * 2, i * 2 + 2);
	            // The cast keeps the low eight bits, so "FF" parses to 255 and is stored as -1.
	            bytes[i] = (byte) Integer.parseInt(sDigit, 16);
	        }
	
	        return bytes;
		}	catch(NumberFormatException ex){
			return new byte[0];
		}
    }
	
	public static String bytesToHex(byte[] input) {
		StringBuffer strResult = new StringBuffer();

        for (byte ch : input) {
            // The byte is sign-extended before the shift, so the mask keeps only the high nibble;
            // -1 (0xFF) gives 15, written as F.
            int firstDigit = (ch >>> 4) & 0x0F;
            int secondDigit = ch & 0x0F;

            strResult.append((Integer.toHexString(firstDigit)).toUpperCase() +
                    (Integer.toHexString(secondDigit)).toUpperCase()  ); 
        }

        return strResult.substring(0);
    }

    public static boolean isHexString(String s) {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (!isHexDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isHexDigit(char c) {
        return (('0' <= c) && (c <= '9')) || (('A' <= c) && (c <= 'F'))
                || (('a' <= c) && (c <= 'f'));
    }

}
