package unnamed;

import com.zerog.ia.platform.Sys;
import com.zerog.ia.platform.win32.Desktop;

/**
 * Static pass-throughs to the platform Desktop and Sys calls; exceptions reach the caller
 * unchanged.
 */
public class ZeroGPlatformInfo {
    public static String[] getDesktops() throws Exception {
        return Desktop.getDesktops();
    }

    public static String getSystemInfo(int index) throws Exception {
        return Sys.getSystemInfo(index);
    }
}
