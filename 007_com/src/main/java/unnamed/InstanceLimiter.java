/*
 * Keeps a count of running instances in a properties file in the directory returned by
 * Preferences.findResourceDir, so separate runs share the count and at most maxInstances of them
 * hold a slot at once. getInstance builds one shared object. Its constructor creates the file with
 * a count of zero, or resets a positive count to zero once twelve hours have passed since the file
 * was last written. acquire refuses when the stored count has reached maxInstances and otherwise
 * increments it; release decrements it, never below zero, and only if this object holds a slot.
 * Every write stores the count mixed with a fresh random salt, along with the salt and the current
 * time.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Manages instance limitations that can be set by license.
 */
public class InstanceLimiter {

	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	public static InstanceLimiter sharedInstance = null;
	private String fileName = "sclbs" + ".keys"; //$NON-NLS-1$ //$NON-NLS-2$
	private int count = -1;

	/**
	 * Property names under which the encoded count, its salt and the time of the last write are
	 * stored.
	 */
	private String valueKey = "sclbs" + ".key1"; //$NON-NLS-1$ //$NON-NLS-2$
	private String saltKey = "sclbs" + ".key2"; //$NON-NLS-1$ //$NON-NLS-2$
	private String timeKey = "sclbs" + ".key3"; //$NON-NLS-1$ //$NON-NLS-2$
	private File storeFile = null;
	private boolean initialized = false;
	/**
	 * Public, so callers can assign it directly and skip the negative-value handling in
	 * setMaxInstances.
	 */
	public int maxInstances = 4;
	/**
	 * True only between a successful acquire and the matching release, so release never decrements
	 * a slot that this object did not take.
	 */
	private boolean acquired = false;
	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms, which is twelve hours.
	 */
	private long resetIntervalMillis = 12 * 60 * 60 * 1000;

	public static InstanceLimiter getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new InstanceLimiter();
		}
		return sharedInstance;
	}

	private InstanceLimiter() {
		initStore();
	}

	private void initStore() {
		// The guard makes any repeated call a no-op, so the file is examined only once per object.
		if (initialized)
			return;
		initialized = true;
		File root = Preferences.findResourceDir();
		storeFile = new File(root, fileName);
		if (!storeFile.exists()) {
			try {
				storeFile.createNewFile();
				count = 0;
				Properties props = new Properties();
				// The salt is in the range 0 to 9999.
				int salt = new Random().nextInt(10000);
				props.setProperty(valueKey, encode(count, salt));
				props.setProperty(saltKey, "" + salt); //$NON-NLS-1$
				props.setProperty(timeKey, "" + System.currentTimeMillis()); //$NON-NLS-1$
				FileOutputStream fos = new FileOutputStream(storeFile);
				props.store(fos, ""); //$NON-NLS-1$
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Properties props = new Properties();
			try {
				props.load(new FileInputStream(storeFile));
				String timestr = props.getProperty(timeKey);
				String val = props.getProperty(valueKey);
				String saltstr = props.getProperty(saltKey);
				// A missing or malformed property throws here, and the empty catch below then
				// leaves the file as it is.
				int sl = Integer.parseInt(saltstr);
				int count = decode(val, sl);
				long now = System.currentTimeMillis();
				long then = Long.parseLong(timestr);
				long dif = now - then;
				// A reset happens only when the count is positive and stale. For example, a count
				// of 3 written 13 hours ago gives a dif of 46,800,000, which is at least
				// 43,200,000, so the count is rewritten as zero with a new salt and time.
				if (count > 0) {
					if (dif >= resetIntervalMillis) {
						//Reset Value
						int salt = new Random().nextInt(10000);
						props.setProperty(saltKey, "" + salt); //$NON-NLS-1$
						props.setProperty(valueKey, "" + encode(0, salt)); //$NON-NLS-1$
						props.setProperty(timeKey, "" + System.currentTimeMillis()); //$NON-NLS-1$
						FileOutputStream fos = new FileOutputStream(storeFile);
						props.store(fos, ""); //$NON-NLS-1$
					}
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Delete the store. Use this carefully!
	 */
	public void deleteStore() {
		// If the field is unset or its file is gone, the path is rebuilt from the resource
		// directory and the delete is tried again. Every exception is discarded.
		try {
			if (storeFile != null && storeFile.exists())
				storeFile.delete();
			else {
				File root = Preferences.findResourceDir();
				storeFile = new File(root, fileName);
				if (storeFile != null && storeFile.exists()) {
					storeFile.delete();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Set the maximum number of instances.
	 * 
	 * @param i the limit; a negative value resets it to 4
	 */
	public void setMaxInstances(int i) {
		// A limit of zero is kept, and then acquire always refuses because a decoded count is
		// never below zero.
		if (i >= 0) {
			maxInstances = i;
		} else {
			maxInstances = 4;
		}
	}

	/**
	 * Releases an instance slot taken by {@link #acquire()}.
	 */
	public void release() {
		// This lock covers only threads that share this object. The file itself is read and
		// rewritten without a file lock.
		synchronized (this) {
			if (acquired) {
				Properties props = new Properties();
				try {
					props.load(new FileInputStream(storeFile));
					int count = decode(props.getProperty(valueKey),
							Integer.parseInt(props.getProperty(saltKey)));
					int salt = new Random().nextInt(10000);
					count -= 1;
					if (count < 0) {
						count = 0;
					}
					props.setProperty(saltKey, "" + salt); //$NON-NLS-1$
					props.setProperty(valueKey, "" + encode(count, salt)); //$NON-NLS-1$
					props.setProperty(timeKey, "" + System.currentTimeMillis()); //$NON-NLS-1$
					FileOutputStream fos = new FileOutputStream(storeFile);
					props.store(fos, ""); //$NON-NLS-1$
					// The flag is cleared only after the store succeeds. If the store fails, it
					// stays true and a later release decrements again.
					acquired = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Call this to check if you can start a new instance
	 * 
	 * @return true if it allowed to start a new instance otherwise returns
	 *         false.
	 */
	public boolean acquire() {
		synchronized (this) {
			Properties props = new Properties();
			try {
				props.load(new FileInputStream(storeFile));
				int count = decode(props.getProperty(valueKey),
						Integer.parseInt(props.getProperty(saltKey)));
				// With maxInstances 4 and a stored count of 4, the call returns false and nothing
				// is written.
				if (count >= maxInstances) {
					acquired = false;
					return false;
				} else {
					// A new salt is drawn for every write, so the stored value changes even when
					// two writes hold the same count.
					int salt = new Random().nextInt(10000);
					count += 1;
					props.setProperty(saltKey, "" + salt); //$NON-NLS-1$
					props.setProperty(valueKey, "" + encode(count, salt)); //$NON-NLS-1$
					props.setProperty(timeKey, "" + System.currentTimeMillis()); //$NON-NLS-1$
					FileOutputStream fos = new FileOutputStream(storeFile);
					props.store(fos, ""); //$NON-NLS-1$
					acquired = true;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any read, parse or write error is reported as a refusal.
			return false;
		}
	}

	/**
	 * Adds the salt, multiplies by 5432, XORs with a fixed constant, and returns the result as
	 * decimal text. For example, i = 2 and salt = 100 give 102 * 5432 = 554,064 before the XOR.
	 */
	private String encode(int i, int salt) {
		return "" + (((i + salt) * 5432) ^ 0x34FEABC); //$NON-NLS-1$
	}

	private int decode(String s, int salt) {
		// Reverses encode: the XOR cancels itself, dividing by 5432 recovers i + salt, and
		// subtracting the salt leaves i. For example, 554,064 / 5432 = 102, and 102 - 100 = 2.
		return (Integer.parseInt(s) ^ 0x34FEABC) / 5432 - salt;
	}

	/**
	 * Checks to see if the license file restricted instances. If so returns the
	 * number of concurrent instances allowed. For example, if the license file
	 * contains the following VENDOR_STRING field: VENDOR_STRING=Instance=3 then
	 * it will return 3.
	 * 
	 * @param licensePath
	 * @return the number of concurrent instances that is supported
	 */
	public int parseInstanceLimit(String licensePath) {
		try {
			String vendorString = LicenseChecker.readVendorString(licensePath);
			// readVendorString returns an empty string, not null, when the file cannot be read, so
			// that case also returns -1.
			if (vendorString == null || vendorString.trim().equals("")) { //$NON-NLS-1$
				return -1;
			} else {
				// Pairs are separated by semicolons. Each token is either key=value or a bare
				// number.
				StringTokenizer st = new StringTokenizer(vendorString, ";"); //$NON-NLS-1$
				while (st.hasMoreTokens()) {
					String keyvaluePair = null;
					String key = null;
					String value = null;
					keyvaluePair = st.nextToken().trim();
					if (keyvaluePair.indexOf("=") > -1) { //$NON-NLS-1$
						key = keyvaluePair.substring(0, keyvaluePair.indexOf('='));
						value = keyvaluePair.substring(keyvaluePair.indexOf('=') + 1);
						// The key is matched without case but is not trimmed, so
						// "Instance=3;Other=x" yields 3 while "Instance =3" is skipped.
						if (key.equalsIgnoreCase("Instance")) { //$NON-NLS-1$
							try {
								int x = Integer.parseInt(value);
								// A value of zero or less is ignored and scanning continues with
								// the next token.
								if (x > 0) {
									return Integer.parseInt(value);
								}
							} catch (Exception e) {
							} //NOPMD
						}
					} else {
						try {
							// A bare token such as "5" is taken as the limit.
							int v = Integer.parseInt(keyvaluePair);
							if (v > 0)
								return v;
						} catch (Exception e) {
							//Ignore errors
						}
					}
				}
			}
		} catch (Exception e) {
		}//Fail safe
		// -1 means no positive limit was found.
		return -1;
	}
}
