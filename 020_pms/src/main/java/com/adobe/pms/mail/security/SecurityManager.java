/*
 * Holds one process-wide Encryptor whose key is the seed read from config/seed.properties under
 * the directory named by the pms.home system property, and uses it to encrypt and decrypt
 * passwords as hex strings. The seed is loaded inside the enum constructor, so a failure there
 * aborts initialisation of INSTANCE and makes the class unusable.
 */
package com.adobe.pms.mail.security;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum SecurityManager {
	INSTANCE;
	
	Logger logger = LogManager.getLogger(SecurityManager.class);
	
	private static final String SEEDFILE = "seed.properties";
	public static final String SEED = "seed";
	private static String SEEDFILEPATH;
	
	private String seedValue;
	private Properties seedProperties;
	
	private static File seedFileObj;
	Encryptor encryptr = null; 
	
	private SecurityManager() {
		 seedProperties = new Properties();
		 loadSeed();
		 // The seed string becomes the AES key bytes as is, so it must encode to 16, 24 or 32
		 // bytes, or the first encrypt or decrypt fails.
		 encryptr = new Encryptor(seedValue);
	}
	
	private void loadSeed(){
		SEEDFILEPATH = System.getProperty("pms.home") + 
				File.separator + 
				"config" + 
				File.separator + 
				SEEDFILE;
		seedFileObj = new File(SEEDFILEPATH);
        FileInputStream finput = null;
        try {
        	finput = new FileInputStream(seedFileObj);
        	seedProperties.load(finput);
        } catch (Throwable t) {
        	logger.error("Exception while reading "+SEEDFILE, t);
        	// A missing file is only logged; the seed check below then throws instead, because the
        	// properties stay empty. A file that exists but can't be read throws here.
        	if(seedFileObj.exists()) {
        		throw new RuntimeException("Exception with encryption and seed file");
        	}
        } finally {
        	try {
        		if (finput != null) {
        			finput.close();
        		}
        	} catch (Throwable e) {
        		// ignore failures on close
        	}
        }
        
        String seed = seedProperties.getProperty(SEED);
		
		// A blank or absent seed property is rejected with the same message as a missing file.
		if(seed == null || seed.length() <= 0) {
			throw new RuntimeException("seed file does not have seed value");
		} else {
			seedValue = seed;
		}
	}
	

	public String encrypt(String passwd) {
		return encryptr.encrypt(passwd);
	}
	
	public String decrypt(String passwd) {
		// Values starting with {PLAIN} in any case come back without the prefix and without
		// decryption.
		return encryptr.decrypt(passwd);
	}
}
