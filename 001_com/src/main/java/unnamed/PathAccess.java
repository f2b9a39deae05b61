package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Helpers for checking and resolving paths.
 */
public class PathAccess {
	/**
	 * Fetched once, when the class loads.
	 */
	public static ZGPathManager pathManager = ZGPathManager.getInstance();
	/**
	 * Method determines access to a given path based on the accessPath argument
	 *
	 * Returns 0 if the path exists (or is null or empty).
	 *         1 if the leading $variable$ of the redirected path can be redirected by the path manager.
	 *         2 otherwise.
	 *
	 */
	public static int checkAccessPath(String accessPath, String redirectedPath ) {

		String resolvedAccessPath;
		File file;

		// A null or empty path counts as accessible.
		if (accessPath == null || accessPath.length() == 0) {
			return 0;
		}

		// Separators are converted before the existence check.
		resolvedAccessPath = InstallerUtil.toPlatformPath(accessPath);

		file = new File(resolvedAccessPath);

		//the path exists as given
		if (file.exists()) {
			return 0;

		//otherwise see if there is a supplemental path to try
		} else if (redirectedPath != null) {
			redirectedPath = InstallerUtil.toPlatformPath(redirectedPath);

			// the first path element must be a $variable$ that the path manager can redirect
			StringTokenizer stok = new StringTokenizer(redirectedPath, "\\/");

			if (stok.hasMoreTokens()) {
				String symvar = stok.nextToken();
				// A lone "$" both starts and ends with "$", so it passes this test.
				if (symvar != null && symvar.startsWith("$") && symvar.endsWith("$")) {
					if (pathManager.redirectAccessPath(symvar, redirectedPath)) {
						return 1;
					}
				}
			}
			return 2;
		} else {
			return 2;
		}
	}

	public static String resolveCanonicalPath(String thePath, Installer theInstaller )
	{
		// A null result from relocateFile gives a null return.
		File f = ResourceLocator.relocateFile( new File(thePath), theInstaller );
		String strReturn = null;

		if ( f != null )
			strReturn = FileUtil.toCanonicalPath(f);

		return strReturn;
	}

	public static String resolveParentDirectory(String thePath, Installer theInstaller )
	{
		File f = ResourceLocator.findFile(new File(thePath),theInstaller);
		String strReturn = null;

		if ( f != null )
		{
			// The absolute path is used only when the file has no parent. Otherwise getParent() is
			// returned as the File holds it, which may be relative.
			strReturn = f.getAbsolutePath();

			if ( f.getParent() != null )
				strReturn = f.getParent();
		}

		return strReturn;
	}
}
