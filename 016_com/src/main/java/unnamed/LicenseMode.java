/*
 * Derives the designer's licence mode from the build type and LicenseManager.
 */
package unnamed;

import com.zerog.util.BuildInfo;

/**
 * The licence mode the designer runs in: a beta build, an evaluation (unlicensed, with a limited
 * number of builds), or licensed.
 */
public class LicenseMode {

	public static boolean isBeta() {
		// Any build type code other than '0' counts as beta, and a beta build is then neither
		// evaluation nor licensed.
		return BuildInfo.getBuildTypeCode() != '0';
	}

	public static boolean isEvaluation() {
		return !isBeta() && LicenseManager.isEvaluationMode();
	}

	public static boolean isLicensed() {
		return !isBeta() && LicenseManager.checkLicenseStatus(false, false) == 0;
	}
}
