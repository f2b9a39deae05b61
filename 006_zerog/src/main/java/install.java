/*
 * Installer entry point: sets ZGUtil.RUNNING_PURE, then passes the arguments to Main.main.
 */
import com.zerog.ia.installer.Main;
import com.zerog.util.ZGUtil;

public class install
{

    /**
     * Application entry point for the installer.
     */
    public static void main(String argv[]) throws Throwable
    {
        ZGUtil.RUNNING_PURE = true;
        Main.main(argv);
    }
}
