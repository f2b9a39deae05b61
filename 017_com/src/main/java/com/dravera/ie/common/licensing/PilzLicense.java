package com.dravera.ie.common.licensing;

/**
 * <code>PilzLicense</code>
 *
 * The PilzLicense class is the java counterpart of a native C++ license properties class, used as a gateway between
 * Java and the native c++ licensing library for the tools PSS WIN-PRO, USP and PNOZ.
 */
public class PilzLicense {
	/*
	 * values of _functionalityMode
	 */
	/** 
	 * Demo functionality level.
	 */
	public static final short DEMOMODE          =0x0001;
	/**
	 * Service functionality level.
	 */
	public static final short SERVICEMODE       =0x0002;
	/**
	 * The level FULLMODE is highest level, project can be created with full functionality 
	 */
	public static final short FULLMODE          =0x0004;

	/**
	 * Tool ids use the same numbers as the functionality modes above. Compare them only against
	 * _toolId and never mix them with mode flags.
	 */
	public static final short PSSWINPRO		=0x0001;
	public static final short SAFETYBUSCONFIG	=0x0002;
	public static final short PNOZ			=0x0004;
	
	/**
	 * BASIC_LIC is zero, so license types must be compared by equality, not tested as bits.
	 */
	public static final short BASIC_LIC		=0x0000;
	public static final short USER_LIC		=0x0001;
	public static final short PROJECT_LIC		=0x0002;

	
	/*				alias variables, filled by the native code 								*/
	
	/**
	 * _functionalityMode decides the functionality of the tool (DEMOMODE, SERVICEMODE, FULLMODE)
	 */
	private short   _functionalityMode;		    						            
	/**
	 * _licenseKey holds the license key of the current license
	 */
	private String  _licenseKey;	
	/**
	 *_companyName holds the company name of the license,  company detail of the current license 
	 */
	private String  _companyName;										//Company name of the license file
	/**
	 *_companyProjectLocation holds the  detail of the current license 
	 */
	private String 	_companyProjectLocation;
	/**
	 * _toolId is used to determine the tool the current license corresponds to: PSSWINPRO, PNOZ, SAFETYBUSCONFIG etc.
	 */
	private short 	_toolId;
	/**
	 * _toolVersion is the version of the tool the current license corresponds to
	 */
	private String  _toolVersion;
	private boolean _isTimeLimited;
	private short	_timeToGo;
	/**
	 *_companyAddress  holds the company address name of the license,  company address detail of the current license 
	 */
	private String	_companyAddress;									
	/**
	 *_companyAddressLine1  holds the  detail of the current license 
	 */
	private String	_companyAddressLine1;									
	/**
	 *_companyAddressLine2  holds the  detail of the current license 
	 */
	private String	_companyAddressLine2;	
	/**
	 *_companyAddressLine3  holds the  detail of the current license 
	 */
	private String	_companyAddressLine3;	
	/**
	 *_userName  holds the  detail of the current user 
	 */
	private String	_userName;	
	/**
	 * _licenseModel holds the model of the license
	 */
	private short _licenseModel;
	
	/**
	 * _licenseType  gives specified type (BASIC_LIC, USER_LIC, PROJECT_LIC)
	 */
	private short _licenseType;
	
	/**
	 * There are no setters. The native code writes these private fields directly, so renaming a
	 * field or changing its type breaks that binding.
	 */
	public short getFunctionalityMode() {
		return _functionalityMode;
	}

	public String getLicenseKey() {
		return _licenseKey;
	}

	public String getCompanyName() {
		return _companyName;
	}

	public String getCompanyProjectLocation() {
		return _companyProjectLocation;
	}

	public short getToolId() {
		return _toolId;
	}
	
	public boolean isFeatureEnabled(short featureRequired)
	{
		// The mode is treated as a bit set. Example: mode 0x0006 masked with SERVICEMODE 0x0002
		// gives 0x0002, which is greater than 1, so the result is true. Mode 0x0004 masked with
		// SERVICEMODE gives 0, so the result is false.
		if ((featureRequired&_functionalityMode)>1)
			return true;
		else return false;
	}
	

	public String getToolVersion() {
		return _toolVersion;
	}

	public boolean isTimeLimited() {
		return _isTimeLimited;
	}

	public short getTimeToGo() {
		return _timeToGo;
	}
	

	public String getCompanyAddressLine1() {
		return _companyAddressLine1;
	}
	
	public String getCompanyAddressLine2() {
		return _companyAddressLine2;
	}
	
	public String getCompanyAddressLine3() {
		return _companyAddressLine3;
	}
	
	public String getCompanyAddress() {
		return _companyAddress;
	}
	
	public String getUserName() {
		return _userName;
	}
	
	public short getLicenseModel() {
		return _licenseModel;
	}
	
	public short getLicenseType() {
		return _licenseType;
	}

}
