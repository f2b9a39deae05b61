/*
 * Scans a models directory. A subdirectory counts as a complete model when it contains both
 * "mol_form" and "b_linreg", as checked by completeModel. countModels counts the complete models,
 * excluding only the global one; getModels uses that count to size its array, puts the default
 * first and fills the rest. checkModels requires the global directory to exist and the default
 * model to be complete. deleteFile removes a single path.
 */
package Upstream.TLOGP;

import java.io.File;

/*========================*/
/* TlogpFiles             */
/*========================*/
/**
	A class to check for key and optional files/directories for a model.
*/

public class TlogpFiles {

	/**
	 * Lists the model names with the default first; e.g. glob, def (complete), a (complete) and b
	 * (incomplete) give ["def", "a"].
	 */
	public static String[] getModels(String dirName,
										String globName,
										String defName) {

		String[] names = new String[0];
		int m = 0;
		// The size already includes the default, because countModels does not exclude defName.
		int models = countModels(dirName, globName);
		String modelNames[] = new String[models];
		File path = new File(dirName);

		// File.list gives no guaranteed order, so the names after slot 0 follow whatever order the
		// file system returns.
		names = path.list();

		// Slot 0 is filled with the default name without checking the directory.
		modelNames[0] = defName;
		for(int i = 0; i < names.length; i++) {
			String fname = new StringBuffer(dirName)
				.append(File.separator)
				.append(names[i])
				.toString();
			File fpath = new File(fname);
			if(fpath.isDirectory()) {
				if(!names[i].equals(globName) &&
						!names[i].equals(defName)) {
					if(completeModel(fname,
									"mol_form",
									"b_linreg")) {
						// The pre-increment keeps slot 0 for the default, so the first extra model
						// lands at index 1.
						modelNames[++m] = names[i];
					}
				}
			}
		}

		return modelNames;
	}

	/**
	 * Counts subdirectories other than the global one that hold both required files; the default
	 * model is included in the count.
	 */
	public static int countModels(String dirName,
											String globName) {

		String[] names = new String[0];
		int models = 0;

		File path = new File(dirName);

		names = path.list();

		for(int i = 0; i < names.length; i++) {
			String fname = new StringBuffer(dirName)
				.append(File.separator)
				.append(names[i])
				.toString();
			File fpath = new File(fname);
			if(fpath.isDirectory()) {
				if(!names[i].equals(globName)) {
					if(completeModel(fname,
									"mol_form",
									"b_linreg")) {
						models++;
					}
				}
			}
		}
		return models;
	}

	/**
		checkModels returns false unless all the required directories exist:
			global model
			default model
		It does NOT check that an arbitrary model has all required files.
	*/
	public static boolean checkModels(String dirName,
										String globName,
										String defName) {

		String[] names = null;
		boolean defFound = false;
		boolean globFound = false;

		File path = new File(dirName);

		if(!path.exists()) {
			return false;
		}

		names = path.list();

		for(int i = 0; i < names.length; i++) {
			String fname = new StringBuffer(dirName)
				.append(File.separator)
				.append(names[i])
				.toString();
			File fpath = new File(fname);
			if(fpath.isDirectory()) {

				// The global directory only needs to exist, and its contents are not checked.
				if(names[i].equals(globName)) {
					globFound = true;
				}

				else if(names[i].equals(defName)) {

					// The default, unlike the global one, must also pass completeModel to count as
					// found.
					if(completeModel(fname,
									"mol_form",
									"b_linreg")) {
						defFound = true;
					}
				}
			}
		}

		if(!globFound || !defFound) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Returns true only if both named entries exist; exists() is also true for a directory of that
	 * name.
	 */
	public static boolean completeModel(String dirName,
									String firstFile,
									String lastFile) {

		boolean firstFound = false;
		boolean lastFound = false;
		String fname = new StringBuffer(dirName)
			.append(File.separator)
			.append(firstFile)
			.toString();

		File fpath = new File(fname);
		if(fpath.exists()) {
			firstFound = true;
		}

		fname = new StringBuffer(dirName)
			.append(File.separator)
			.append(lastFile)
			.toString();
		fpath = new File(fname);
		if(fpath.exists()) {
			lastFound = true;
		}

		if(firstFound && lastFound) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * The return value reports only whether the path existed, not whether the delete succeeded.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if(!file.exists()) {
			return false;
		}
		else {
			file.delete();
		}
		return true;
	}
}
