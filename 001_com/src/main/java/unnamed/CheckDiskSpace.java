/*
 * Decides whether the install destination has room for the chosen install set.
 * hasSufficientDiskSpace first honours the CHECK_DISK_SPACE installer variable and system
 * property, then compares free bytes from getFreeSpace with required bytes from getRequiredSpace,
 * logs both in an IAStatus and publishes them as installer variables. setInstaller must be called
 * first, since getRequiredSpace reads the install set and JRE size from that installer and caches
 * the total per install set. Any failure to measure free space is treated as unlimited space, so
 * the check then passes.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CheckDiskSpace 
{
	/**
	 * Names of the installer variables that receive the measured byte counts after each check; the
	 * developer key is read as extra bytes to add.
	 */
	public static String FREE_DISK_SPACE_KEY = "FREE_DISK_SPACE_BYTES";
	public static String REQUIRED_DISK_SPACE_KEY = "REQUIRED_DISK_SPACE_BYTES";
	public static String DEVELOPER_DISK_SPACE_KEY = "DEVELOPER_DISK_SPACE_ADDITIONAL";

	public Installer installer;

	public InstallPiece installPiece = null;

	public static VariableManager variables = VariableManager.getInstance();

	/**
	 * Required bytes computed for installPiece; -1 until getRequiredSpace first runs.
	 */
	public long cachedRequiredSpace = -1;

	public CheckDiskSpace()
	{
	}

	public void setInstaller(Installer installer)
	{
		this.installer = installer;
	}

	public boolean hasSufficientDiskSpace()
	{
		String checkSpaceChar = variables.substitute("$CHECK_DISK_SPACE$");
		boolean check = true; 
		boolean forceCheck = false; 
		// If it says anything but "OFF", we want to check
		if( checkSpaceChar != null && checkSpaceChar.toString().equals("OFF") ) {
			check = false;
		}
		// But, if it says "FORCE", we'll do the check without asking
		if( checkSpaceChar != null && checkSpaceChar.toString().equals("FORCE") ) {
			forceCheck = true;
		}

		// If it didn't specify a character, we're gonna check
		String checkSpaceProp = System.getProperty("lax.nl.env.CHECK_DISK_SPACE");
		boolean checkSpaceObj = true; 
		// If it says anything but "OFF", we want to check
		if( checkSpaceProp != null && checkSpaceProp.toString().equals("OFF") ) {
			checkSpaceObj = false;
		}
		// "FORCE" wins over a property of "OFF", while a variable of "OFF" skips the check even
		// when the property would allow it.
		if( forceCheck ) {
			System.err.println("CDS: force disk space checking");
		}
		else if( !check ) {
			System.err.println("CDS: Assuming sufficient disk space. (V)");
			return true;
		}
		else if( !checkSpaceObj ) {
			System.err.println("CDS: Assuming sufficient disk space. (P)");
			return true;
		}

		long freeSpace = Long.MAX_VALUE;
		long requiredSpace = 0;
		IAStatus status = new IAStatus("Check Disk Space: " + "        " + getInstallPath());
		status.setDestinationPath(getInstallPath());
		try{
			DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
			format.setDecimalSeparatorAlwaysShown(false);
			freeSpace = getFreeSpace(getInstallPath());
			requiredSpace = getRequiredSpace();
			System.err.println("CDS: Free Disk Space in bytes == " + freeSpace);
			System.err.println("CDS: Required Disk Space in bytes == " + requiredSpace);
			status.addMessage("Required Disk Space: " + format.format(requiredSpace) + "; " + "Free Disk Space: " + format.format(freeSpace), IAStatus.NOTE);
		}
		catch(Exception e) {
			status.addMessageWithDetail("Error checking disk space, assuming sufficient space", IAStatus.NONFATAL_ERROR, e.toString());
			System.err.println("CDS: Assuming sufficient disk space. (E)");
			e.printStackTrace();
			// If either measurement throws, requiredSpace keeps its last value (0 unless
			// getRequiredSpace finished) and free space becomes unlimited, so the method returns
			// true.
			freeSpace = Long.MAX_VALUE;
		}
		// getFreeSpace reports an unknown size as -1, which would otherwise make every check fail.
		if(freeSpace < 0) {
			status.addMessage("Error checking disk space, assuming sufficient space", IAStatus.WARNING);
			System.err.println("CDS: Assuming sufficient disk space. (-1)");
			freeSpace = Long.MAX_VALUE;
		}
		IAStatusLog.getInstance().addStatus(status);

		CheckDiskSpace.variables.setVariable(FREE_DISK_SPACE_KEY,freeSpace+"");
		CheckDiskSpace.variables.setVariable(REQUIRED_DISK_SPACE_KEY,requiredSpace+"");
		return(freeSpace >= requiredSpace);
	}

	/**
	 * Returns the free space in bytes of the volume holding the given path,
	 * or -1 if it can't be determined.
	 */
	public long getFreeSpace(String path) {
		if (InstallerUtil.preloadVolumes) {
			VolumePreloader.preload();
		}
		if (path == null){
			System.err.println("CheckDiskSpace: path is null!");
			return -1;
		}
		Volume volume = VolumeManager.getInstance().getVolumeFor(new File(path));
		if(volume == null) {
			System.err.println("CheckDiskSpace: couldn't find Volume for \"" + path + "\"");
			return -1;
		}
		long freeSpace = volume.getFreeSpace();
		// a "null volume" reporting 0 bytes means the free space is unknown
		if (freeSpace == 0 && volume.getVolumeName().equals("null volume")) {
			freeSpace = -1;
		}
		return(freeSpace);
	}

	public double getFreeSpaceMb(String path) {
		// A -1 from getFreeSpace comes back as a tiny negative number of MB rather than as an
		// error.
		return((double)getFreeSpace(path)/1048576.0);
	}

	public long getRequiredSpace()
	{
		// The total is recomputed only when the installer's current install set differs from the
		// cached one, so choosing another set between calls refreshes it.
		if ( installPiece==null || !installPiece.equals(installer.getInstallSet()) )
		{
			installPiece = installer.getInstallSet();
			installer.resetSizeRead();
			cachedRequiredSpace = installPiece.getSize();
			cachedRequiredSpace += installer.getJreSize();
			// The margin scales set size plus JRE size together; the cast drops any fractional
			// byte.
			cachedRequiredSpace = (long)(cachedRequiredSpace * getSafetyFactor(cachedRequiredSpace));

			try
			{
				String addString = (String)CheckDiskSpace.variables.getVariable(DEVELOPER_DISK_SPACE_KEY);
				if ( addString!=null )
				{
					// The developer addition is added after the margin, so it is not scaled; a
					// value Integer.parseInt rejects is ignored and the scaled total stands.
					cachedRequiredSpace += Integer.parseInt(addString);
				}
			}
			catch(Exception e)
			{
				// if there are any errors, forget it.
			}
		}
		return cachedRequiredSpace;
	}

	// margin factor: 1.3 up to 7 MB, falling linearly to 1.05 at 45 MB and above
	private static double getSafetyFactor(double d)
	{
		double newFactor;
		double space3 = 7340032.0;
		double space4 = 47185920.0;
		if ( d<=space3 )
		{
			newFactor = 1.3;
		}
		else if ( d<space4 )
		{
			// Example: at 25 MB (26214400 bytes) the fraction is 18/38, giving 1.3 - 0.118, about
			// 1.182, so 25 MB requires about 29.5 MB; the line meets 1.3 and 1.05 at its ends, so
			// the factor has no jumps.
			newFactor = 1.3 + -0.25*(d-space3)/(space4-space3);
		}
		else
		{
			newFactor = 1.05;
		}

		return(newFactor);
	}

	public double getRequiredSpaceMb()
	{
		return(getRequiredSpace()/1048576.0);
	}

	public String getInstallPath()
	{
		return(MagicFolder.get(155).getPath());
	}
}
