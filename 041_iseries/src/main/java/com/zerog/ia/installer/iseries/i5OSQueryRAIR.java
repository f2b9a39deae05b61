/*
 * At install time, substitutes variables into the four match values and walks the registry
 * entries. It keeps those that pass every switched-on comparison and writes their count and a
 * comma-joined list into two installer variables. compareVersions orders two version strings as
 * -1, 0 or 1, and versionMatches turns that order and compareVersionMode into yes or no. The
 * public fields carry the names in getSerializableProperties, which are also the property names
 * the designer controller sends.
 */
package com.zerog.ia.installer.iseries;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.VariableManager;

import java.util.List;

import standin.i5os.ApplicationRegistry;
import unnamed.ClassInfoManager;

/**
 * Queries the i5/OS Registry of installed applications (RAIR) while installing: counts the
 * registered entries that match the product name, component name, component version and feature
 * name, each only when its compare flag is on, and stores the count and the matching entries in
 * the count and instances variables. The version is compared with the compare mode 0..4: the
 * installed version is lower than, lower than or equal to, equal to, higher than or equal to, or
 * higher than the one given.
 */
public class i5OSQueryRAIR extends Action {
	public static final String DESCRIPTION = "i5/OS Query RAIR";
	public static final int LOWER_THAN = 0;
	public static final int LOWER_OR_EQUAL_TO = 1;
	public static final int EQUAL_TO = 2;
	public static final int HIGHER_OR_EQUAL_TO = 3;
	public static final int HIGHER_THAN = 4;

	public String comment = "";
	public String productName = "";
	public String componentName = "";
	public String componentVersion = "";
	public String featureName = "";
	public String countVariable = "";
	public String instancesVariable = "";
	/**
	 * Only the product name is compared by default; the other three flags start off.
	 */
	public boolean compareProductName = true;
	public boolean compareComponentName;
	public boolean compareComponentVersion;
	public boolean compareFeatureName;
	/**
	 * Values outside 0 to 4 make versionMatches false, so no entry passes a switched-on version
	 * comparison.
	 */
	public int compareVersionMode = EQUAL_TO;

	static {
		ClassInfoManager.register(i5OSQueryRAIR.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"comment", "productName", "componentName", "componentVersion", "featureName", "countVariable",
				"instancesVariable", "compareProductName", "compareComponentName", "compareComponentVersion", "compareFeatureName",
				"compareVersionMode"};
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	public String getVisualNameSelf() {
		// A null or empty product name shows the placeholder; a whitespace-only name is shown as
		// it is.
		return DESCRIPTION + ": " + (productName == null || productName.equals("") ? "<No Product Indicated>" : productName);
	}

	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getComponentName() { return componentName; }
	public void setComponentName(String componentName) { this.componentName = componentName; }
	public String getComponentVersion() { return componentVersion; }
	public void setComponentVersion(String componentVersion) { this.componentVersion = componentVersion; }
	public String getFeatureName() { return featureName; }
	public void setFeatureName(String featureName) { this.featureName = featureName; }
	public String getCountVariable() { return countVariable; }
	public void setCountVariable(String countVariable) { this.countVariable = countVariable; }
	public String getInstancesVariable() { return instancesVariable; }
	public void setInstancesVariable(String instancesVariable) { this.instancesVariable = instancesVariable; }
	public boolean getCompareProductName() { return compareProductName; }
	public void setCompareProductName(boolean compare) { compareProductName = compare; }
	public boolean getCompareComponentName() { return compareComponentName; }
	public void setCompareComponentName(boolean compare) { compareComponentName = compare; }
	public boolean getCompareComponentVersion() { return compareComponentVersion; }
	public void setCompareComponentVersion(boolean compare) { compareComponentVersion = compare; }
	public boolean getCompareFeatureName() { return compareFeatureName; }
	public void setCompareFeatureName(boolean compare) { compareFeatureName = compare; }
	public int getCompareVersionMode() { return compareVersionMode; }
	public void setCompareVersionMode(int mode) { compareVersionMode = mode; }

	/** Sets the count variable to the number of matching entries and the instances variable to them, comma separated. */
	public IAStatus installSelf() throws Exception {
		// All four values are substituted, even those whose comparison is off.
		String product = variables.substitute(productName);
		String component = variables.substitute(componentName);
		String version = variables.substitute(componentVersion);
		String feature = variables.substitute(featureName);
		int count = 0;
		StringBuffer instances = new StringBuffer();
		List<ApplicationRegistry.Entry> entries = ApplicationRegistry.getEntries();
		for (ApplicationRegistry.Entry entry : entries) {
			// An entry is skipped as soon as one switched-on comparison fails, and with every flag
			// off every entry matches. Names compare exactly, case included. The registry version
			// is the first argument, so LOWER_THAN keeps entries installed below the given
			// version.
			if ((compareProductName && !product.equals(entry.getProductName()))
					|| (compareComponentName && !component.equals(entry.getComponentName()))
					|| (compareComponentVersion && !versionMatches(compareVersions(entry.getComponentVersion(), version), compareVersionMode))
					|| (compareFeatureName && !feature.equals(entry.getFeatureName())))
				continue;
			count++;
			// Entries are joined by their toString form with commas and no spaces; no match leaves
			// the text "".
			instances.append(instances.length() == 0 ? "" : ",").append(entry);
		}
		// Both variables are written even when nothing matches, so the count then becomes "0".
		store(countVariable, String.valueOf(count));
		store(instancesVariable, instances.toString());
		return null;
	}

	private static void store(String variable, String value) {
		// A null or blank variable name is skipped; otherwise the trimmed name goes through
		// VariableManager.stripDelimiters before it is set.
		String name = variable == null ? "" : VariableManager.stripDelimiters(variable.trim());
		if (!name.equals(""))
			variables.setVariable(name, value);
	}

	/** Whether the result of compareVersions(installed, given) fits the compare mode. */
	public static boolean versionMatches(int comparison, int mode) {
		// For installed 5.4 and given 5.3 the comparison is 1, so HIGHER_THAN and
		// HIGHER_OR_EQUAL_TO match and the other three modes do not.
		switch (mode) {
		case LOWER_THAN: return comparison < 0;
		case LOWER_OR_EQUAL_TO: return comparison <= 0;
		case EQUAL_TO: return comparison == 0;
		case HIGHER_OR_EQUAL_TO: return comparison >= 0;
		case HIGHER_THAN: return comparison > 0;
		default: return false;
		}
	}

	/**
	 * Compares two versions part by part; parts are runs of digits, compared as numbers, or of
	 * letters, compared without case ("V5R4M0", "1.10.2"). A missing part counts as lower.
	 */
	public static int compareVersions(String a, String b) {
		// Splits at any run of characters other than letters and digits, and at every boundary
		// between a digit and a non-digit. "V5R4M0" gives V,5,R,4,M,0 and "1.10.2" gives 1,10,2.
		String split = "[^0-9A-Za-z]+|(?<=[0-9])(?=[^0-9])|(?<=[^0-9])(?=[0-9])";
		String[] x = a == null ? new String[0] : a.trim().split(split);
		String[] y = b == null ? new String[0] : b.trim().split(split);
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A version that is a prefix of the other is lower: "1.2" against "1.2.1" gives -1 at
			// the third part.
			if (i >= x.length) return -1;
			if (i >= y.length) return 1;
			// Numeric parts use BigInteger, so long runs cannot overflow and leading zeros do not
			// count: "010" equals "10", and "10" beats "9", which a string compare would rank
			// lower.
			int c = x[i].matches("[0-9]+") && y[i].matches("[0-9]+")
					? new java.math.BigInteger(x[i]).compareTo(new java.math.BigInteger(y[i]))
					: x[i].compareToIgnoreCase(y[i]);
			// Only the sign is kept, so callers always see -1, 0 or 1.
			if (c != 0) return c < 0 ? -1 : 1;
		}
		return 0;
	}
}
