/*
 * Turns strings into uppercase hex ciphertext and back with Blowfish in ECB mode without cipher
 * padding, using a fixed key held in each instance. encrypt pads the string's bytes with zeros to
 * a multiple of 8 and hex-encodes the cipher output through toHexString and byte2hex. decrypt
 * reverses this through hexStringToByteArray, so its result keeps that zero padding as trailing
 * NUL characters, which the static extractString cuts off. Every failure is printed and reported
 * as null rather than thrown.
 */
package com.rennemex.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
* Encrypts and decrypts Strings using Blowfish with an 8-byte
* boundary constraint on the String using ECB. Includes a static helper method for extracting a String's
* value up to the first null character.
*/

public class Encryption {
	
	private final byte[] m_aEncryptionKey = {(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05, (byte)0x06, (byte)0x07};
	private static final String m_strSecretKeyAlgorithm = "Blowfish";
	private static final String m_strCypherTransformation = "Blowfish/ECB/NoPadding";
	private static final int EIGHT_BYTE_BOUNDARY = 8;
	/**
	 * Built once in the constructor and shared by every encrypt and decrypt call. If building it
	 * fails it stays null, and then each cipher init throws and the call returns null.
	 */
	private SecretKeySpec m_secretKeySpec;	
	
	/**
	 * Encryption constructor that creates a SecretKeySpec object used to
	 * encrypt and decrypt Strings.
	 */
	public Encryption() {
		
		m_secretKeySpec = null;
		
		try
		{
			m_secretKeySpec = new SecretKeySpec( m_aEncryptionKey, m_strSecretKeyAlgorithm );	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Encrypts the String given using Blowfish with an 8-byte boundary constraint
	 * on the String streams and using a Electronic Codebook cipher. 
	 * @param strToEncrypt String to be encrypted.
	 * @return The encrypted String in hexidecimal form, null if an error occured.
	 */
	public String encrypt(String strToEncrypt) {
		
		String strEncrypted = null;
		
		try {
			
			Cipher cipher = Cipher.getInstance( m_strCypherTransformation );
			cipher.init( Cipher.ENCRYPT_MODE, m_secretKeySpec );
			// getBytes uses the platform default charset, and a null argument throws here so the
			// method returns null. Example: "hello" is 5 bytes, padded to 8, which gives one block
			// and 16 hex characters.
			byte[] byteArrayEncrypted = cipher.doFinal( padArrayTo8ByteBoundary( strToEncrypt.getBytes() ) );
			strEncrypted = toHexString( byteArrayEncrypted );
			
		} catch (Exception ex) {
			 ex.printStackTrace();
		}
		
		return strEncrypted;
	}
	
	
	/**
	 * Decrypts the String that is encrypted in hex format using Blowfish with an 8-byte
	 * boundary constraint on the String streams and using a Electronic Codebook cipher. 
	 * @param strHexToDecrypt String that was first encrypted then converted to a hexadecimal String.
	 * @return The decrypted String if successful, null otherwise.
	 */
	public String decrypt(String strHexToDecrypt) {
		
		String strDecrypted = null;
		
		//Make sure the String is a multiple of EIGHT_BYTE_BOUNDARY bytes
		if(strHexToDecrypt.length() % EIGHT_BYTE_BOUNDARY == 0)
		{
			try {
				
				Cipher cipher = Cipher.getInstance( m_strCypherTransformation );
				cipher.init( Cipher.DECRYPT_MODE, m_secretKeySpec );
				// The length check above counts hex characters, two per byte: 16 characters pass
				// and decode to 8 bytes, one block. Input the cipher rejects, or non-hex
				// characters, throws and is reported as null.
				byte[] byteArrayDecrypted = cipher.doFinal( hexStringToByteArray( strHexToDecrypt ) );
				strDecrypted = new String( byteArrayDecrypted );
				
			} catch (Exception ex) {
				 ex.printStackTrace();
			}
		}		
		
		return strDecrypted;
	}
	
	/**
	 * Helper method that converts a hex String into a byte array
	 * @param strHexToConvert Hex String to be converted.
	 * @return A byte array of the String passed in.
	 */
	private byte[] hexStringToByteArray(String strHexToConvert) {
		
 		// An odd length leaves the last character unread. Each pair is decoded as a hex literal
 		// and narrowed to a byte, so "FF" gives 255 and then -1, while a non-hex pair throws
 		// NumberFormatException.
 		int  iByteArrayLength = strHexToConvert.length() / 2;
		byte byteArray[] = new byte[ iByteArrayLength ];
		
		for(int iter=0; iter < iByteArrayLength; iter++)
		{
			String  strByte = "0x" + strHexToConvert.substring( iter*2, iter*2+2 );
			byte	byteValue  = (byte) (Integer.decode( strByte )).intValue();

			byteArray[iter] = byteValue;
		}
       return byteArray;
	}
	
	/**
	 * Helper method that pads the byte array to the 8-byte boundary given by EIGHT_BYTE_BOUNDARY
	 * field.  
	 * @param arrToPad Byte array to pad
	 * @return Padded byte array
	 */
	private byte[] padArrayTo8ByteBoundary(byte arrToPad[])
	{
        int iModOperator = arrToPad.length % EIGHT_BYTE_BOUNDARY;
		int iPaddedArraySize = arrToPad.length;

		// Empty input becomes one 8-byte block of zeros. Otherwise the size rounds up to the next
		// multiple of 8: length 5 gives remainder 5 and size 5 + 3 = 8, while length 16 stays 16.
		if(arrToPad.length == 0) {
			iPaddedArraySize = EIGHT_BYTE_BOUNDARY;
		} else if(iModOperator != 0) {
			iPaddedArraySize += (EIGHT_BYTE_BOUNDARY - iModOperator);
		}

		byte arrPadded[] = new byte[iPaddedArraySize];

		for(int iCopyIter = 0; iCopyIter < arrToPad.length; iCopyIter++) {
			arrPadded[iCopyIter] = arrToPad[iCopyIter];
		}

		for(int iFillIter = arrToPad.length; iFillIter < iPaddedArraySize; iFillIter++) {
			 arrPadded[iFillIter] = 0x00;
		}

		return arrPadded;
	}
	
	/**
	 * Helper method that converts a byte to two hex characters by converting each 4 bits to a hex value.
	 * The byte's first four bits and last four bits are bit shifted  The resulting hex value is 
	 * stored into a StringBuffer.
	 * @param bToEncode Byte to encode
	 * @param strBuffer StringBuffer to store the encoded byte.
	 */
 	private void byte2hex(byte bToEncode, StringBuffer strBuffer) { 
 		char[] arrHexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
 		// The byte is sign-extended to int, but masking with 0xf0 keeps only bits 4 to 7, so high
 		// always lies in 0 to 15. Byte -1 (0xFF) gives high 15 and low 15, which are appended as
 		// "FF".
 		int high = ((bToEncode & 0xf0) >> 4);
 		int low = (bToEncode & 0x0f);
 		strBuffer.append(arrHexChars[high]);
 		strBuffer.append(arrHexChars[low]);
 	} 
 	 
 	/**
 	 * Helper method that converts a byte array to a hexadecimal String.
 	 * @param byteArray Byte array to be converted to a hex String
 	 * @return Hexadecimal String of the byte array
 	 */
	private String toHexString(byte[] byteArray) { 
 		StringBuffer buf = new StringBuffer(); 
 		int len = byteArray.length;
 		for (int iter = 0; iter < len; iter++) { 
 			byte2hex(byteArray[iter], buf); 
 		} 
 		return buf.toString(); 
 	}

	/**
	 * It goes through the character array and while not at end of array or 
	 * null character found, it adds each character onto the string buffer.
	 * @param inputString to extract
	 * @return outputString if successful, input as is if failure
	 */
	public static String extractString(String inputString) {
		
		StringBuffer outString = new StringBuffer();
		try {
			
			// A null or empty input skips the loop and returns an empty string, not the input; the
			// input comes back unchanged only through the catch.
			if(inputString != null && inputString.length() > 0) {
				char []inputChars = inputString.toCharArray();
				// Stops at the first NUL even if more characters follow, so "ab\0cd" yields "ab".
				for(int i = 0; i < inputChars.length && inputChars[i] != 0x0; i++)
					outString.append(inputChars[i]);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return inputString;
		}
		return outString.toString();
 	}
}
