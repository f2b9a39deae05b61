/*
 * Uninstaller entry point: sets ZGUtil.RUNNING_PURE, then passes the arguments to UnInstall.main.
 */
import com.zerog.ia.installer.UnInstall;
import com.zerog.util.ZGUtil;

public class uninstall
{

    /**
     * Application entry point for the uninstaller.
     */
    public static void main(String argv[])
    {
        ZGUtil.RUNNING_PURE = true;
        UnInstall.main(argv);
    }


}
