/*
 * Returns a new WindowsBuildPlatform, rooted at ZGUtil's resource directory, on every call;
 * callers get it typed only as Object.
 */
package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGUtil;

/**
 * Finds the build platform whose launchers carry a project's installer icon: the Windows one, in
 * the designer's resource folder.
 */
public class BuildPlatformLocator {
	public static Object forInstaller(Installer installer) {
		return new WindowsBuildPlatform(ZGUtil.getResourceDirectory());
	}
}
