package unnamed;

import com.zerog.ia.platform.win32.Desktop;

/**
 * Static pass-throughs to the platform's Desktop and Win32SystemInfo calls; exceptions reach the caller
 * unchanged.
 */
public class ZeroGPlatformInfo {
    public static String[] getDesktops() throws Exception {
        return Desktop.getDesktops();
    }

    public static String getSystemInfo(int index) throws Exception {
        return Win32SystemInfo.getSystemInfo(index);
    }
}
