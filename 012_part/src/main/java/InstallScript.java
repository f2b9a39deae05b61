/*
 * Builds, in one static call, the whole object model of an installer made with the InstallAnywhere
 * library and hands back its root Installer. loadScript first creates every piece and then sets
 * each one's properties. Only after that does it wire the pieces into two trees: a visual tree,
 * where ghost directories hold the file actions and the installer holds the steps, and an install
 * tree that runs installer, install set, bundle and actions. The launcher action is shared as
 * wizard entry point, property holder, shortcut target and child in both trees, so it must stay
 * one object. Progress is reported to ProgressMonitor along the way, and any failure yields null.
 */
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.PropertyData;

import java.util.Vector;

/**
 * Holds only static members, so callers use InstallScript.loadScript() without creating an
 * instance; the version string is used near the end of that method.
 */
public class InstallScript
{
	/**
	 * Joined with buildNumber at the end of loadScript to form the build-info string, for example
	 * "2.5.3 Now! Build 412".
	 */
	public static String scriptVersion = "2.5.3 Now!";
	/**
	 * These three ints repeat the 2, 5 and 3 of scriptVersion as separate numbers.
	 */
	public static int majorVersion = 2;
	public static int minorVersion = 5;
	public static int revisionVersion = 3;

	/**
	 * Returns the fully wired Installer, or null when any Throwable escapes the try block.
	 * ivInstaller is assigned only as the try block's last statement, so callers get either a
	 * complete tree or null and must check for null.
	 */
	public static Installer loadScript()
	{
		// Stays null until every configuration step has succeeded.
		Installer ivInstaller = null;
		// Number of increments this script generates. Each call to the
		// ProgressMonitor represents
		// an increment.
		try
		{
			// Reads the static numIncrements declared at the bottom of the class. Static
			// initialisers run when the class is initialised, before this method can execute, so
			// the value 9 is already set here despite where the field appears.
			ProgressMonitor.setScriptNumIncrements(numIncrements);
			
		// -- main InstallPiece objects --
		Installer installer = new Installer();
		// Only one InstallSet and one InstallBundle exist, so the install tree has a single path
		// from the installer down to the actions.
		InstallSet installSet = new InstallSet();
		InstallBundle installBundle = new InstallBundle();
		// First of two ghost directories used as containers in the visual tree. This one later
		// receives the launcher and every file and directory action, while ghostDirectory2 holds
		// only the shortcut.
		GhostDirectory ghostDirectory = new GhostDirectory();
		// The single launcher action. It is referenced later as wizard entry point, owner of the
		// launcher properties, shortcut target, and child in both trees.
		com.zerog.ia.installer.actions.MakeExecutable makeExecutable = new MakeExecutable();
		// This InstallZipfile and installZipfile are also the two entries of the installer
		// classpath built below.
		InstallZipfile installJarFile = new InstallZipfile();
		InstallFile installFile = new InstallFile();
		InstallFile installFile3 = new InstallFile();
		InstallFile installFile4 = new InstallFile();
		InstallFile installFile5 = new InstallFile();
		InstallZipfile installZipfile = new InstallZipfile();
		InstallFile installFile2 = new InstallFile();
		InstallFile installFile9 = new InstallFile();
		InstallFile installFile10 = new InstallFile();
		InstallFile installFile6 = new InstallFile();
		// The three InstallDirectory actions copy whole folders; they are the only pieces on which
		// restoreContents is called at the end.
		InstallDirectory directory = new InstallDirectory();
		InstallFile installFile11 = new InstallFile();
		InstallDirectory directory2 = new InstallDirectory();
		InstallFile installFile8 = new InstallFile();
		InstallDirectory directory3 = new InstallDirectory();
		GhostDirectory ghostDirectory2 = new GhostDirectory();
		CreateShortcut createShortcut = new CreateShortcut();
		// Nine Step objects follow. Each is configured and added to the installer's visual
		// children, including the four that are disabled.
		Intro intro = new Intro();
		LicenseAgr licenseAgr = new LicenseAgr();
		ImportantNote importantNote = new ImportantNote();
		InstallDir installDir = new InstallDir();
		ShortcutLoc shortcutLoc = new ShortcutLoc();
		ChooseJavaVM chooseJavaVM = new ChooseJavaVM();
		ChooseInstallSet chooseInstallSet = new ChooseInstallSet();
		InstallProgress installProgress = new InstallProgress();
		InstallComplete installComplete = new InstallComplete();
		// The billboard is both a visual child of the installer and an install child of the
		// bundle.
		Billboard billboard = new Billboard();
		
		// -- Wizard Entry Point Executable --
		installer.setWizardME(makeExecutable);
		// Among the want flags set in this method, only setWantWeb and setWantWindowsNoVM are
		// true; all the others, CD-ROM and uninstaller included, are false.
		installer.setWantWindows(false);
		installer.setWantCdRom(false);
		// -- Installer class path setup --
		Vector classpath = new Vector();
		// The classpath Vector holds the action objects themselves rather than file names, so its
		// entries stay tied to the same actions the bundle installs. Order is swing.jar first,
		// then the application jar.
		classpath.addElement(installJarFile);
		classpath.addElement(installZipfile);
		installer.setClasspath(classpath);
		// -- Installer destination path --
		installer.setInstallationDestinationPath("TLogP");
		installer.setWantSolaris(false);
		// -- Installer meta data setup --
		installer.setInstallerName("TLogP101_NT_Inst");
		installer.setProductName("UpSol TLogP");
		// Destinations are given per platform as numeric relative-to codes that are passed through
		// unchanged. Every absolute flag paired with them in this method is false.
		installer.setShortcutDestinationRelativeToSolaris(994);
		installer.setInstallationDestinationAbsoluteSolaris(false);
		installer.setWantWeb(true);
		installer.setShortcutDestinationRelativeToMacOS(16);
		installer.setInstallationDestinationAbsolute(false);
		installer.setShortcutDestinationRelativeToOS2(16);
		// Text shown to the user when the installer's rule checks fail; as it says, the installer
		// then quits.
		installer.setRulesFailedMessage("The installer has determined that it cannot run on your configuration. It will now quit.");
		installer.setWantPureJava(false);
		installer.setShortcutDestinationAbsoluteOS2(false);
		installer.setShortcutDestinationRelativeToWin32(2);
		// The path ends in a slash, matching the bare file name Splash.jpg set by
		// setUserSplashName below.
		installer.setUserSplashPath("com/zerog/ia/installer/images/");
		installer.setWantUnInstaller(false);
		installer.setShortcutDestinationAbsoluteWin32(false);
		installer.setDisplayProductName(false);
		installer.setShortcutDestinationAbsoluteMacOS(false);
		installer.setWantOS2NoVM(false);
		installer.setMungeNamesSolaris(true);
		// An empty Vector, so no locales are listed for the build.
		installer.setLocalesToBuild(new Vector());
		installer.setWantMacOSNoVM(false);
		installer.setWantMacOS(false);
		// -- Custom splash screen setup --
		installer.setUserSplashName("Splash.jpg");
		// -- Installer install sets setup --
		installer.setAllowCustomizeInstallSets(false);
		// -- Installer icon setup --
		BindingWin32 binding = new BindingWin32();
		// Links the icon binding back to this installer before setInstallerIcon stores it.
		binding.setInstaller(installer);
		binding.setSmallIconName("installIconSmall.gif");
		binding.setLargeIconName("installIcon.gif");
		binding.setReferenceName("installIconSmall_gifIcon");
		// Small and large icons come from the same resource folder as the splash image.
		binding.setSmallIconPath("com/zerog/ia/installer/images/");
		binding.setLargeIconPath("com/zerog/ia/installer/images/");
		installer.setInstallerIcon(binding);
		// -- Solaris shortcut setup --
		installer.setShortcutDestinationAbsoluteSolaris(false);
		installer.setWantWindowsNoVM(true);
		// Index 0 selects the first install set. The only set ever added with addInstallChild is
		// installSet. Customising is turned off and the chooseInstallSet step is disabled, so no
		// other set can be picked.
		installer.setDefaultInstallSetIndex(0);
		installer.setWantUnixNoVM(false);
		// -- Installer destination setup --
		installer.setInstallationDestinationRelativeTo(159);
		installer.setInstallerWindowName("TLogP_NT");
		// Umask 002 removes only write permission for others. This matches the permissions used
		// below: 666 minus 002 gives 664 for files, and 777 minus 002 gives 775 for directories.
		installer.setUnixUmask("002");
		// Set the PieceID for this instance of an InstallPiece
		((InstallPiece)installer).setExternalID("Installer.2");

		// -- InstallSet setup --
		// -- InstallSet description setup --
		installSet.setImagePath("com/zerog/ia/installer/images/");
		((InstallPiece)installSet).setDescription("This will install all the files for your application.");
		installSet.setImageName("typicalIcon.gif");
		// -- InstallSet name setup --
		installSet.setShortName("Full");
		// The set has a short name and a long display name.
		installSet.setInstallSetName("Full Install");
		// Set the PieceID for this instance of an InstallPiece
		((InstallPiece)installSet).setExternalID("InstallSet.3");

		// -- InstallBundle setup --
		installBundle.setBundleName("Application");
		((InstallPiece)installBundle).setDescription("This installs the application");
		installBundle.setShortName("Appl.");
		// The bundle description is marked as text and not as image, in line with the plain string
		// set above.
		installBundle.setDescriptionIsText(true);
		installBundle.setDescriptionIsImage(false);
		// Set the PieceID for this instance of an InstallPiece
		((InstallPiece)installBundle).setExternalID("InstallBundle.4");

		// Numeric folder code passed through unchanged; ghostDirectory2 uses 158 instead.
		ghostDirectory.setDestinationFolder(155);
		// -- UNIX permissions setup --
		((FileAction)ghostDirectory).setUnixPermissions("775");
		((FileAction)ghostDirectory).setOverrideUnixPermissions(false);
		((Action)ghostDirectory).setShouldUninstall(true);

		((FileAction)makeExecutable).setUnixPermissions("777");
		((FileAction)makeExecutable).setOverrideUnixPermissions(false);

		// -- VM properties setup --
		Vector vmProperties = new Vector();

		// A new PropertyData is made for each launcher property. Reusing one object would put the
		// same instance into the Vector repeatedly, and every entry would then carry the last
		// values set.
		PropertyData propertyData = new PropertyData();
		// Reference names carry a running suffix from 1 to 12 in the order the properties are
		// added.
		propertyData.setReferenceName("TLogPdata1");  
		// Values are always strings, so numeric settings such as this minimum version are written
		// as text.
		propertyData.setPropertyValue("2750");  
		propertyData.setPropertyName("lax.nl.win32.microsoftvm.min.version");
		propertyData.setPropertyComment("The minimum version of Microsoft's VM this launcher will run with");
		vmProperties.addElement(propertyData);

		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata2");
		// Stored as a dollar-delimited variable and not as a fixed path, because the folder is
		// only known once the user has chosen it in the enabled installDir step.
		propertyData.setPropertyValue("$USER_INSTALL_DIR$");
		propertyData.setPropertyName("lax.root.install.dir");
		propertyData.setPropertyComment("path to the installdir magic folder");
		vmProperties.addElement(propertyData);
	    
	    propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata3");
		propertyData.setPropertyValue("The application either could not find a Java VM, or the Java VM on this system is too old. The application requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java");
		propertyData.setPropertyName("lax.nl.message.vm.not.loaded");
		propertyData.setPropertyComment("text to show the user in a dialog if NO VM can be found.");
		
		vmProperties.addElement(propertyData);	
	
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata4");
		// Like the install dir, the class path is a dollar-delimited variable. A literal value
		// would have to separate entries with colons or semicolons, as the property comment
		// states.
		propertyData.setPropertyValue("$IA_CLASSPATH$");
		propertyData.setPropertyName("lax.class.path");
		propertyData.setPropertyComment("the Java classpath necessary to run this application\nCan be separated by colons or semicolons");
		vmProperties.addElement(propertyData);	
	
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata5");
		propertyData.setPropertyValue("2.5");
		propertyData.setPropertyName("lax.version");
		propertyData.setPropertyComment("version of LaunchAnywhere that created this properties file");
		vmProperties.addElement(propertyData);	
	
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata6");
		// The listed VM kinds are separated by spaces, one of the two delimiters the property
		// comment allows.
		propertyData.setPropertyValue("JDK JRE MSJ MRJ");
		propertyData.setPropertyName("lax.nl.valid.vm.list");
		propertyData.setPropertyComment("a string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\nif the native launcher cannot find the current vm,\nit will search for ones in this list");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata7");
		propertyData.setPropertyValue("");//filename, console, none
		propertyData.setPropertyName("lax.stderr.redirect");
		propertyData.setPropertyComment("leave blank for no output, \"console\" to send to a console window,\nand any path to a file to save to a file");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata8");
		// A single dot is a relative path; the property comment says relative paths are taken
		// relative to the launcher.
		propertyData.setPropertyValue(".");
		propertyData.setPropertyName("lax.user.dir");
		propertyData.setPropertyComment("left blank, this property will cause the native launcher to not\nalter the platform default behavior for setting the user dir.\nTo override this you may set this property to a relative or absolute path.\nRelative paths are relative to the launcher.");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata9");
		// Works together with lax.main.method below, whose value is main, to name the class and
		// method the launcher invokes.
		propertyData.setPropertyValue("Upstream.TLOGP.TlogpGUI");
		propertyData.setPropertyName("lax.main.class");
		propertyData.setPropertyComment("the class that contains the main method for the application");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata10");
		// Forwards the launcher's own command-line arguments; the property comment warns that
		// arguments containing spaces need quotes.
		propertyData.setPropertyValue("$CMD_LINE_ARGUMENTS$");
		propertyData.setPropertyName("lax.command.line.args");
		propertyData.setPropertyComment("what will be passed to the main method -- be sure to quote arguments with spaces in them");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata11");
		propertyData.setPropertyValue("");//filename, console, none
		propertyData.setPropertyName("lax.stdout.redirect");
		propertyData.setPropertyComment("leave blank for no output, \"console\" to send to a console window,\nand any any path to a file to save to a file");
		vmProperties.addElement(propertyData);	
		
		propertyData = new PropertyData();
		propertyData.setReferenceName("TLogPdata12");
		propertyData.setPropertyValue("main");
		propertyData.setPropertyName("lax.main.method");
		propertyData.setPropertyComment("the method in the main class that will be invoked");
		vmProperties.addElement(propertyData);	
		// Attaches all twelve launcher properties to the launcher action in one call, after the
		// list is complete.
		makeExecutable.setPropertyList(vmProperties);


		makeExecutable.setShouldUninstall(true);
		((FileAction)makeExecutable).setDestinationName("TLogP");
		// -- Java icon setup
		binding = new BindingWin32();
		// A new BindingWin32 is created instead of changing the first one, so the object already
		// given to setInstallerIcon keeps its own icon names and paths.
		binding.setInstaller(installer);
		binding.setSmallIconName("Tlogp_16.gif");
		binding.setLargeIconName("Tlogp_32.gif");
		binding.setReferenceName("TLogP_16_gifIcon");
		// Unlike the resource-relative paths of the installer icon, these icon paths are absolute
		// Windows folders.
		binding.setSmallIconPath("D:\\Installers\\All_Installer_Icons\\");
		binding.setLargeIconPath("D:\\Installers\\All_Installer_Icons\\");
		// This binding becomes the launcher's icon, separate from the installer's own icon.
		makeExecutable.setExecutableIcon(binding);

		((InstallPiece)makeExecutable).setExternalID("MakeExecutable.14");

		// -- UNIX permissions setup --
		((FileAction)installJarFile).setUnixPermissions("664");
		((FileAction)installJarFile).setSourceName("swing.jar");
		((FileAction)installJarFile).setOverrideUnixPermissions(false);
		// Both InstallZipfile actions get the same setSingleItem(false) setting and differ only in
		// name and source folder.
		installJarFile.setSingleItem(false);
		((FileAction)installJarFile).setSourcePath("C:\\Swing-1.1.1\\");
		((Action)installJarFile).setShouldUninstall(true);
		((FileAction)installJarFile).setDestinationName("swing.jar");

		((FileAction)installFile).setUnixPermissions("664");
		((FileAction)installFile).setSourceName("CS_Demo.sdf");
		((FileAction)installFile).setOverrideUnixPermissions(false);
		((FileAction)installFile).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile).setShouldUninstall(true);
		((FileAction)installFile).setDestinationName("CS_Demo.sdf");

		((FileAction)installFile3).setUnixPermissions("664");
		((FileAction)installFile3).setSourceName("TLogP_Manual.html");
		((FileAction)installFile3).setOverrideUnixPermissions(false);
		((FileAction)installFile3).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile3).setShouldUninstall(true);
		((FileAction)installFile3).setDestinationName("TLogP_Manual.html");

		((FileAction)installFile4).setUnixPermissions("664");
		((FileAction)installFile4).setSourceName("Templates.sdf");
		((FileAction)installFile4).setOverrideUnixPermissions(false);
		((FileAction)installFile4).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile4).setShouldUninstall(true);
		((FileAction)installFile4).setDestinationName("Templates.sdf");
		
		((FileAction)installFile5).setUnixPermissions("664");
		((FileAction)installFile5).setSourceName("Calc2D.DLL");
		((FileAction)installFile5).setOverrideUnixPermissions(false);
		((FileAction)installFile5).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile5).setShouldUninstall(true);
		((FileAction)installFile5).setDestinationName("Calc2D.DLL");

		((FileAction)installZipfile).setUnixPermissions("664");
		((FileAction)installZipfile).setSourceName("TLogP.jar");
		((FileAction)installZipfile).setOverrideUnixPermissions(false);
		installZipfile.setSingleItem(false);
		((FileAction)installZipfile).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installZipfile).setShouldUninstall(true);
		((FileAction)installZipfile).setDestinationName("TLogP.jar");

		((FileAction)installFile2).setUnixPermissions("664");
		((FileAction)installFile2).setSourceName("ReadMe.txt");
		((FileAction)installFile2).setOverrideUnixPermissions(false);
		((FileAction)installFile2).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile2).setShouldUninstall(true);
		((FileAction)installFile2).setDestinationName("ReadMe.txt");

		((FileAction)installFile9).setUnixPermissions("664");
		((FileAction)installFile9).setSourceName("TLogP_BugReport.xls");
		((FileAction)installFile9).setOverrideUnixPermissions(false);
		((FileAction)installFile9).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile9).setShouldUninstall(true);
		((FileAction)installFile9).setDestinationName("TLogP_BugReport.xls");
		
		((FileAction)installFile10).setUnixPermissions("664");
		((FileAction)installFile10).setSourceName("JUME_Manual.html");
		((FileAction)installFile10).setOverrideUnixPermissions(false);
		((FileAction)installFile10).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile10).setShouldUninstall(true);
		((FileAction)installFile10).setDestinationName("JUME_Manual.html");
		
		((FileAction)installFile6).setUnixPermissions("664");
		((FileAction)installFile6).setSourceName("TLogP.DLL");
		((FileAction)installFile6).setOverrideUnixPermissions(false);
		((FileAction)installFile6).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile6).setShouldUninstall(true);
		((FileAction)installFile6).setDestinationName("TLogP.DLL");

		((FileAction)directory).setUnixPermissions("775");
		((FileAction)directory).setSourceName("Icons");
		((FileAction)directory).setOverrideUnixPermissions(false);
		((FileAction)directory).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)directory).setShouldUninstall(true);
		((FileAction)directory).setDestinationName("Icons");
		
		((FileAction)installFile11).setUnixPermissions("664");
		((FileAction)installFile11).setSourceName("Model_Demo.sdf");
		((FileAction)installFile11).setOverrideUnixPermissions(false);
		((FileAction)installFile11).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile11).setShouldUninstall(true);
		((FileAction)installFile11).setDestinationName("Model_Demo.sdf");

		((FileAction)directory2).setUnixPermissions("775");
		((FileAction)directory2).setSourceName("Images");
		((FileAction)directory2).setOverrideUnixPermissions(false);
		((FileAction)directory2).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)directory2).setShouldUninstall(true);
		((FileAction)directory2).setDestinationName("Images");

		((FileAction)installFile8).setUnixPermissions("664");
		((FileAction)installFile8).setSourceName("Calc3D.DLL");
		((FileAction)installFile8).setOverrideUnixPermissions(false);
		((FileAction)installFile8).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)installFile8).setShouldUninstall(true);
		((FileAction)installFile8).setDestinationName("Calc3D.DLL");

		((FileAction)directory3).setUnixPermissions("775");
		((FileAction)directory3).setSourceName("Data");
		((FileAction)directory3).setOverrideUnixPermissions(false);
		((FileAction)directory3).setSourcePath("D:\\Projects_J_JNI\\TLogP_EXE\\");
		((Action)directory3).setShouldUninstall(true);
		((FileAction)directory3).setDestinationName("Data");

		// Second ghost directory, with its own folder code; it holds only the shortcut in the
		// visual tree.
		ghostDirectory2.setDestinationFolder(158);
		// -- UNIX permissions setup --
		((FileAction)ghostDirectory2).setUnixPermissions("775");
		((FileAction)ghostDirectory2).setOverrideUnixPermissions(false);
		((Action)ghostDirectory2).setShouldUninstall(true);

		// The shortcut targets the launcher action object itself, the same one installed through
		// the bundle and used as wizard entry point.
		createShortcut.setTargetAction(makeExecutable);
		((FileAction)createShortcut).setUnixPermissions("777");
		// -- Set Shortcut working directory --
		createShortcut.setWorkingDir("");

		((FileAction)createShortcut).setOverrideUnixPermissions(false);
		((Action)createShortcut).setShouldUninstall(true);
		// -- Set Shortcut arguments --
		createShortcut.setArgs("");

		((InstallPiece)createShortcut).setExternalID("CreateShortcut.15");

		((Step)intro).setEnabled(true);
		((Step)intro).setTitle("Introduction");
		intro.setDisplayText("InstallAnywhere will guide you through the installation of your application.\n\nUse the \"Next\" button to proceed to the next screen. If you want to change something in a previous screen, click the \"Previous\" button. You may quit the installer at any time by clicking the \"Exit Install\" button.");
		((InstallPiece)intro).setReferenceName("intro");

		// Set the PieceID for this instance of an InstallPiece
		((InstallPiece)intro).setExternalID("Intro.5");

		// The license path and file name are set although the step is disabled just below, so
		// enabling the step would show jreLicense.txt from this folder.
		licenseAgr.setPath("com/zerog/ia/installer/images/");
		// Agreement defaults to yes.
		licenseAgr.setAgreeWithLicenseByDefault(true);
		((Step)licenseAgr).setEnabled(false);
		((Step)licenseAgr).setTitle("License Agreement");
		((InstallPiece)licenseAgr).setReferenceName("license");
		licenseAgr.setFileName("jreLicense.txt");

		((InstallPiece)licenseAgr).setExternalID("LicenseAgr.6");

		((Step)importantNote).setEnabled(false);
		((Step)importantNote).setTitle("Important Information");
		((InstallPiece)importantNote).setReferenceName("note");

		((InstallPiece)importantNote).setExternalID("ImportantNote.7");

		((Step)installDir).setEnabled(true);
		((Step)installDir).setTitle("Choose Install Folder");
		((InstallPiece)installDir).setReferenceName("setDir");

		((InstallPiece)installDir).setExternalID("InstallDir.8");

		// The same step carries a separate title per platform, and the generic title equals the
		// Win32 one; the step itself is disabled.
		shortcutLoc.setOs2Title("Choose Shadow Location");
		((Step)shortcutLoc).setEnabled(false);
		shortcutLoc.setSolarisTitle("Choose Link Location");
		((Step)shortcutLoc).setTitle("Choose Shortcut Location");
		shortcutLoc.setWin32Title("Choose Shortcut Location");
		((InstallPiece)shortcutLoc).setReferenceName("shortcut");
		shortcutLoc.setMacOSTitle("Choose Alias Location");

		((InstallPiece)shortcutLoc).setExternalID("ShortcutLoc.9");

		((Step)chooseJavaVM).setEnabled(true);
		// The user gets no VM choice, yet all three setCanUse flags below are true.
		chooseJavaVM.setUserHasVMChoice(false);
		((Step)chooseJavaVM).setTitle("Choose Java Virtual Machine");
		chooseJavaVM.setCanUseJRE(true);
		chooseJavaVM.setCanUseMicrosoft(true);
		chooseJavaVM.setCanUseJDK(true);
		((InstallPiece)chooseJavaVM).setReferenceName("vm");

		((InstallPiece)chooseJavaVM).setExternalID("ChooseJavaVM.10");

		((Step)chooseInstallSet).setEnabled(false);
		((Step)chooseInstallSet).setTitle("Choose Install Set");
		((InstallPiece)chooseInstallSet).setReferenceName("chooseSet");

		((InstallPiece)chooseInstallSet).setExternalID("ChooseInstallSet.11");

		((Step)installProgress).setEnabled(true);
		((Step)installProgress).setTitle("UpSol TLogP");
		// Minimum display time for each billboard; this script creates only one billboard.
		installProgress.setMinTimePerBillboard(2);
		((InstallPiece)installProgress).setReferenceName("progress");
		installProgress.setBillboardStrategy(0);
		((Step)installComplete).setEnabled(true);
		((Step)installComplete).setTitle("Install Complete");
		// The escaped newlines split the message over three lines.
		installComplete.setDisplayText("Congratulations! The installation is\ncomplete. Press \"Done\" to quit\nthe installer.");
		((InstallPiece)installComplete).setReferenceName("complete");

		((InstallPiece)installComplete).setExternalID("InstallComplete.12");

		// -- Billboard setups --
		billboard.setImagePath("com/zerog/ia/installer/images/");
		// Same image folder as the splash and install-set icons.
		billboard.setImageName("BillboardGen.jpg");
		((InstallPiece)billboard).setExternalID("Billboard.13");

		// Visual children of the installer are the install set, the bundle, both ghost
		// directories, all nine steps and the billboard. The file actions hang under the ghost
		// directories in the next block.
		installer.addVisualChild(installSet);
		installer.addVisualChild(installBundle);
		installer.addVisualChild(ghostDirectory);
		installer.addVisualChild(ghostDirectory2);
		installer.addVisualChild(intro);
		installer.addVisualChild(licenseAgr);
		installer.addVisualChild(importantNote);
		installer.addVisualChild(installDir);
		installer.addVisualChild(shortcutLoc);
		installer.addVisualChild(chooseJavaVM);
		installer.addVisualChild(chooseInstallSet);
		installer.addVisualChild(installProgress);
		installer.addVisualChild(installComplete);
		installer.addVisualChild(billboard);
		((FileAction)ghostDirectory).addVisualChild(makeExecutable);
		((FileAction)ghostDirectory).addVisualChild(installJarFile);
		((FileAction)ghostDirectory).addVisualChild(installFile);
		((FileAction)ghostDirectory).addVisualChild(installFile3);
		((FileAction)ghostDirectory).addVisualChild(installFile4);
		((FileAction)ghostDirectory).addVisualChild(installFile5);
		((FileAction)ghostDirectory).addVisualChild(installZipfile);
		((FileAction)ghostDirectory).addVisualChild(installFile2);
		((FileAction)ghostDirectory).addVisualChild(installFile9);
		((FileAction)ghostDirectory).addVisualChild(installFile10);
		((FileAction)ghostDirectory).addVisualChild(installFile6);
		((FileAction)ghostDirectory).addVisualChild(directory);
		((FileAction)ghostDirectory).addVisualChild(installFile11);
		((FileAction)ghostDirectory).addVisualChild(directory2);
		((FileAction)ghostDirectory).addVisualChild(installFile8);
		((FileAction)ghostDirectory).addVisualChild(directory3);
		((FileAction)ghostDirectory2).addVisualChild(createShortcut);
		((InstallPiece)installer).addInstallChild(installSet);
		((InstallPiece)installSet).addInstallChild(installBundle);
		((InstallPiece)installBundle).addInstallChild(billboard);
		((InstallPiece)installBundle).addInstallChild(makeExecutable);
		((InstallPiece)installBundle).addInstallChild(createShortcut);
		((InstallPiece)installBundle).addInstallChild(installJarFile);
		((InstallPiece)installBundle).addInstallChild(installFile);
		((InstallPiece)installBundle).addInstallChild(installFile3);
		((InstallPiece)installBundle).addInstallChild(installFile4);
		((InstallPiece)installBundle).addInstallChild(installFile5);
		((InstallPiece)installBundle).addInstallChild(installZipfile);
		((InstallPiece)installBundle).addInstallChild(installFile2);
		((InstallPiece)installBundle).addInstallChild(installFile9);
		((InstallPiece)installBundle).addInstallChild(installFile10);
		((InstallPiece)installBundle).addInstallChild(installFile6);
		((InstallPiece)installBundle).addInstallChild(directory);
		((InstallPiece)installBundle).addInstallChild(installFile11);
		((InstallPiece)installBundle).addInstallChild(directory2);
		((InstallPiece)installBundle).addInstallChild(installFile8);
		((InstallPiece)installBundle).addInstallChild(directory3);
		
		// Four increments are reported around the three restoreContents calls: one before each
		// call and one after the last. The calls run only after the directories have been attached
		// to both trees.
		ProgressMonitor.updateScriptIncrement();
		((FileAction)directory).restoreContents();
		ProgressMonitor.updateScriptIncrement();
		((FileAction)directory2).restoreContents();
		ProgressMonitor.updateScriptIncrement();
		((FileAction)directory3).restoreContents();
		ProgressMonitor.updateScriptIncrement();

		// -- Authorization key --
		installer.setAuthorization(new byte[] { 0 });

		// -- Script Version --
		int buildNumber = 412;
		// Static call, so the build info is set on the Installer class and not on this instance;
		// here it becomes "2.5.3 Now! Build 412".
		Installer.setScriptBuildInfo(scriptVersion + " Build "
			+ buildNumber);

		// The ID 15 equals the highest external-ID suffix used above, CreateShortcut.15.
		installer.getExternalPropertyLoader().setID(15L);
		// Assigned last, so a failure anywhere earlier leaves the method returning null.
		ivInstaller = installer;
		}
		catch (Throwable e)
		{
		  // Failures are only reported, with this line on standard output and the stack trace on
		  // standard error; nothing is rethrown.
		  System.out.println("Error or exception in the Script: ");
		  e.printStackTrace();
		}

		// Either the finished installer or null; callers cannot tell which step failed from the
		// return value.
		return ivInstaller;
	}

	/**
	 * Read at the start of loadScript through setScriptNumIncrements; static initialisation sets
	 * it before any call.
	 */
	public static int numIncrements = 9;
}
