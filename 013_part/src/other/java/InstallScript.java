/*
 * Builds, in one static call, the whole in-memory description of an installer: a root Installer
 * with its platform flags and icon bindings, two install sets, two bundles, a tree of files,
 * directories and jar archives, a native launcher with its property list, nine wizard steps and
 * one billboard. loadScript first creates every object, then sets each one's properties, then
 * links them into two separate hierarchies, a visual tree through addVisualChild and an install
 * tree through addInstallChild. Last, it restores the contents of three directories while
 * advancing the shared ProgressMonitor between steps. Any Throwable along the way is printed and
 * turned into a null result.
 */
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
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
 * Holds no instance state; the installer is built only by the static loadScript method, and the
 * two static fields at the bottom are read by callers and by loadScript itself.
 */
public class InstallScript {
    /**
     * Returns a newly built Installer on success and null on any failure, so every caller must
     * check for null before use; each call creates fresh objects, so two calls never share
     * components.
     */
    public static Installer loadScript() {
        try {
            // Sizes the progress monitor before any other work; numIncrements is already 9 here
            // because static field initializers run when the class is initialized, before any
            // static method body executes, even though the field is declared below the method.
            ProgressMonitor.setScriptNumIncrements(numIncrements);
            Installer I = new Installer();
            InstallSet DefaultInstallSetComponent1 = new InstallSet();
            InstallSet DefaultInstallSetComponent2 = new InstallSet();
            // Bundles sit between install sets and the individual file actions in the install
            // tree.
            InstallBundle Typicalcomponent2 = new InstallBundle();
            InstallBundle Minimalcomponent3 = new InstallBundle();
            // Root of the visual file tree: the launcher, every file and every directory entry is
            // added under this folder further down, and it is also the first classpath entry.
            GhostDirectory DefaultInstallableFolderComponent1 = new GhostDirectory();
            // Builds the native launcher; the same object is registered as the installer's wizard
            // executable, added under the install folder and placed in both bundles.
            MakeExecutable NativeExecutableWrapper0 = new MakeExecutable();
            // Declared as FileAction but created as InstallFile, so only FileAction methods are
            // called on these single-file entries; the same pattern repeats for each plain file
            // below.
            FileAction PropertiesFile00 = new InstallFile();
            FileAction LicenseFile00 = new InstallFile();
            // Directory entries are created empty here; their children are either added by hand
            // (lib) or filled by restoreContents at the end (images, html, hss).
            InstallDirectory Imagescomponent1 = new InstallDirectory();
            FileAction JreLicenseFile1 = new InstallFile();
            FileAction MsvmBatFile11 = new InstallFile();
            InstallDirectory LibDirectory11 = new InstallDirectory();
            // Jar archives are modelled as InstallZipfile rather than InstallFile; these three
            // objects are referenced from the classpath vector, the lib directory and both
            // bundles.
            InstallZipfile BobbyJar111 = new InstallZipfile();
            InstallZipfile HotJavaBeanJar112 = new InstallZipfile();
            InstallZipfile SwingallJar113 = new InstallZipfile();
            FileAction ApprovedHtml12 = new InstallFile();
            FileAction ApprovedGif13 = new InstallFile();
            InstallDirectory Htmlcomponent14 = new InstallDirectory();
            InstallDirectory Hsscomponent15 = new InstallDirectory();
            FileAction SunBatFile16 = new InstallFile();
            FileAction Gls72298File17 = new InstallFile();
            // Wizard screens are created in the order they are later added to I, from introduction
            // through completion; each gets its enabled flag, titles and reference name further
            // down.
            Intro DefaultInstallWizardStepComponent2 = new Intro();
            LicenseAgr DefaultInstallWizardStepComponent3 = new LicenseAgr();
            ImportantNote DefaultInstallWizardStepComponent4 = new ImportantNote();
            InstallDir DefaultInstallWizardStepComponent5 = new InstallDir();
            ShortcutLoc DefaultInstallWizardStepComponent6 = new ShortcutLoc();
            ChooseJavaVM DefaultInstallWizardStepComponent7 = new ChooseJavaVM();
            ChooseInstallSet DefaultInstallWizardStepComponent8 = new ChooseInstallSet();
            InstallProgress DefaultInstallWizardStepComponent9 = new InstallProgress();
            InstallComplete DefaultInstallWizardStepComponent10 = new InstallComplete();
            // Only billboard in the script; it is later added both to the visual tree and as the
            // first install child of each bundle.
            Billboard DefaultInstallBillboardComponent6 = new Billboard();
            // Registers the launcher built below as the installer's wizard executable before its
            // own properties are set, which works because the object reference is shared and
            // configured afterwards.
            I.setWizardME(NativeExecutableWrapper0);
            I.setWantWindows(true);
            I.setWantCdRom(false);
            // Classpath entries in order: the install folder first, then the three jars; these are
            // the same instances configured and placed in the trees below, not separate copies
            // made here.
            Vector tempVector = new Vector();
            tempVector.addElement(DefaultInstallableFolderComponent1);
            tempVector.addElement(BobbyJar111);
            tempVector.addElement(HotJavaBeanJar112);
            tempVector.addElement(SwingallJar113);
            I.setClasspath(tempVector);
            I.setCopyright("");
            I.setInstallationDestinationPath("Bobby");
            I.setWantSolaris(true);
            I.setInstallerName("bob30b3");
            I.setProductName("Bobby");
            I.setUseProjectPathAsRoot(true);
            // Shortcut and destination locations for each platform are given as integer codes
            // passed straight to the library; the meaning of each code is defined there, not in
            // this method.
            I.setShortcutDestinationRelativeToSolaris(994);
            I.setInstallationDestinationAbsoluteSolaris(false);
            I.setWantWeb(true);
            I.setMinTimeForBillboards(5);
            I.setShortcutDestinationRelativeToMacOS(16);
            // Collects Win32 file-type bindings; only one binding, for the exe extension, is added
            // before the vector is handed to I.
            Vector tempVector1 = new Vector();
            // Each BindingWin32 gets a back reference to I, two icon names with paths, and a
            // reference name used to identify it.
            BindingWin32 BindingWin32Binding2 = new BindingWin32();
            BindingWin32Binding2.setInstaller(I);
            BindingWin32Binding2.setLargeIconAbsolute(true);
            BindingWin32Binding2.setSmallIconAbsolute(true);
            BindingWin32Binding2.setExtension("exe");
            BindingWin32Binding2.setSmallIconName("winExeSmall.gif");
            BindingWin32Binding2.setLargeIconName("winExeLarge.gif");
            BindingWin32Binding2.setReferenceName("exeBinding");
            BindingWin32Binding2.setDescription("Default binding for applications");
            BindingWin32Binding2.setSmallIconPath("com/zerog/ia/designer/images/");
            BindingWin32Binding2.setLargeIconPath("com/zerog/ia/designer/images/");
            tempVector1.addElement(BindingWin32Binding2);
            // Hands the vector with the single exe binding to the installer; the installer icon
            // binding built below is set separately and is not part of this list.
            I.setBindingsWin32(tempVector1);
            I.setInstallationDestinationAbsolute(false);
            I.setMakeShortcutForExecutablesMacOS(true);
            I.setVisualName("bobbyinsttest");
            I.setShortcutDestinationPathWin32("bobby");
            // Pure Java, Windows, Solaris and web targets are switched on while CD-ROM and Mac OS
            // are switched off (at 67 and 114).
            I.setWantPureJava(true);
            I.setShortcutDestinationRelativeToWin32(2);
            I.setMakeShortcutForExecutablesSolaris(true);
            // Splash image comes from an absolute local directory, unlike the step background
            // below, which uses a resource-style path.
            I.setUserSplashPath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\images\\");
            I.setWantUnInstaller(true);
            I.setShortcutDestinationAbsoluteWin32(false);
            I.setDisplayProductName(false);
            I.setShortcutDestinationAbsoluteMacOS(false);
            I.setMungeNamesSolaris(true);
            I.setStepBackgroundImagePath("com/zerog/ia/installer/images/");
            I.setStepBackgroundImageName("Bkgd.gif");
            I.setWantMacOS(false);
            I.setShortcutDestinationPathMacOS("");
            I.setUserSplashName("Install.gif");
            // Installer-level billboard strategy is 2, while the progress step sets its own
            // strategy to 0 and its own minimum billboard time to 2 against the installer's 5.
            I.setBillboardStrategy(2);
            I.setAllowCustomizeInstallSets(false);
            I.setCompanyName("");
            // Builds the installer's own icon; its extension is empty because it is not tied to a
            // file type, and it is passed to setInstallerIcon instead of the bindings vector.
            BindingWin32 BindingWin32Binding3 = new BindingWin32();
            BindingWin32Binding3.setInstaller(I);
            BindingWin32Binding3.setLargeIconAbsolute(true);
            BindingWin32Binding3.setSmallIconAbsolute(true);
            BindingWin32Binding3.setExtension("");
            BindingWin32Binding3.setSmallIconName("installIconSmall.gif");
            BindingWin32Binding3.setLargeIconName("installIcon.gif");
            BindingWin32Binding3.setReferenceName("installerIcon");
            BindingWin32Binding3.setSmallIconPath("com/zerog/ia/installer/images/");
            BindingWin32Binding3.setLargeIconPath("com/zerog/ia/installer/images/");
            I.setInstallerIcon(BindingWin32Binding3);
            I.setShortcutDestinationAbsoluteSolaris(false);
            I.setShortcutDestinationPathSolaris("");
            // Default set index 0, with custom install sets disabled at 118 and the Choose Install
            // Set step disabled at 394, so the user is not offered a choice of set.
            I.setDefaultInstallSetIndex(0);
            I.setMakeShortcutForExecutablesWin32(true);
            I.setInstallationDestinationRelativeTo(159);
            // Both install sets use bundled images from the same resource path and differ only in
            // image, names and description text.
            DefaultInstallSetComponent1.setImagePath("com/zerog/ia/installer/images/");
            DefaultInstallSetComponent1.setImageAbsolute(true);
            DefaultInstallSetComponent1.setDescription("This will install all files for this application.");
            DefaultInstallSetComponent1.setImageName("typicalIcon.gif");
            DefaultInstallSetComponent1.setShortName("Typical");
            DefaultInstallSetComponent1.setVisualName("Typical Install");
            DefaultInstallSetComponent2.setImagePath("com/zerog/ia/installer/images/");
            DefaultInstallSetComponent2.setImageAbsolute(true);
            DefaultInstallSetComponent2.setDescription("This will only install the required files for this application.");
            DefaultInstallSetComponent2.setImageName("minimalIcon.gif");
            DefaultInstallSetComponent2.setShortName("Minimal");
            DefaultInstallSetComponent2.setVisualName("Minimal Install");
            // Bundle descriptions are shown as text, not images, because DescriptionIsText is true
            // and DescriptionIsImage is false.
            Typicalcomponent2.setImageAbsolute(false);
            Typicalcomponent2.setDescription("This installs the application");
            Typicalcomponent2.setShortName("Appl.");
            Typicalcomponent2.setVisualName("Application");
            Typicalcomponent2.setDescriptionIsText(true);
            Typicalcomponent2.setDescriptionIsImage(false);
            Minimalcomponent3.setImageAbsolute(false);
            Minimalcomponent3.setDescription("This installs the help files");
            Minimalcomponent3.setShortName("Help");
            Minimalcomponent3.setVisualName("Help");
            Minimalcomponent3.setDescriptionIsText(true);
            Minimalcomponent3.setDescriptionIsImage(false);
            // The install folder's destination is another integer location code, and its source
            // and destination names are empty because it stands for the install root rather than a
            // real source file.
            DefaultInstallableFolderComponent1.setDestinationFolder(155);
            DefaultInstallableFolderComponent1.setModified(0L);
            DefaultInstallableFolderComponent1.setSourceName("");
            DefaultInstallableFolderComponent1.setVisualName("Install Folder");
            DefaultInstallableFolderComponent1.setSourcePath("");
            DefaultInstallableFolderComponent1.setDestinationName("");
            // The launcher reads its wrapper templates from one resource directory for Mac and
            // generic UNIX, while the Windows wrapper path is left empty.
            NativeExecutableWrapper0.setModified(0L);
            NativeExecutableWrapper0.setLaxJarSourcePath("c:\\installanywhere\\resource");
            // The Mac executable icon is also expressed with a BindingWin32 object, with an empty
            // extension and designer image paths without a trailing separator.
            BindingWin32 BindingWin32Binding6 = new BindingWin32();
            BindingWin32Binding6.setInstaller(I);
            BindingWin32Binding6.setLargeIconAbsolute(true);
            BindingWin32Binding6.setSmallIconAbsolute(true);
            BindingWin32Binding6.setExtension("");
            BindingWin32Binding6.setSmallIconName("macExeSmall.gif");
            BindingWin32Binding6.setLargeIconName("macExeLarge.gif");
            BindingWin32Binding6.setReferenceName("bobbymac_icon");
            BindingWin32Binding6.setSmallIconPath("com/zerog/ia/designer/images");
            BindingWin32Binding6.setLargeIconPath("com/zerog/ia/designer/images");
            NativeExecutableWrapper0.setExecutableIconMac(BindingWin32Binding6);
            NativeExecutableWrapper0.setSourceName("");
            NativeExecutableWrapper0.setWinWrapperSourcePath("");
            NativeExecutableWrapper0.setAnyUNIXWrapperSourcePath("c:\\installanywhere\\resource");
            NativeExecutableWrapper0.setVisualName("Bobby30");
            NativeExecutableWrapper0.setSourcePath("");
            NativeExecutableWrapper0.setMacWrapperSourcePath("c:\\installanywhere\\resource");
            // Builds the ordered property list written for the native launcher; each PropertyData
            // carries a reference name, property name, value and a human-readable comment.
            Vector tempVector25 = new Vector();
            PropertyData PropertyData3 = new PropertyData();
            PropertyData3.setReferenceName("Bobby30data1");
            PropertyData3.setPropertyValue("Bobby30");
            PropertyData3.setPropertyName("LAX.application.name");
            PropertyData3.setPropertyComment("Name given the Native Launcher");
            tempVector25.addElement(PropertyData3);
            PropertyData PropertyData4 = new PropertyData();
            PropertyData4.setReferenceName("Bobby30data2");
            // Values wrapped in dollar signs are passed through unchanged here; this method does
            // not resolve them.
            PropertyData4.setPropertyValue("$CMD_LINE_ARGUMENTS$");
            PropertyData4.setPropertyName("LAX.command.line.args");
            PropertyData4.setPropertyComment("Arguments passed to the main.method.\nBe sure to quote values with spaces");
            tempVector25.addElement(PropertyData4);
            PropertyData PropertyData5 = new PropertyData();
            PropertyData5.setReferenceName("Bobby30data3");
            PropertyData5.setPropertyValue("$IA_CLASSPATH$");
            PropertyData5.setPropertyName("LAX.class.path");
            PropertyData5.setPropertyComment("The Java classpath necessary to run this application");
            tempVector25.addElement(PropertyData5);
            PropertyData PropertyData6 = new PropertyData();
            PropertyData6.setReferenceName("Bobby30data4");
            // Empty value for stderr and, below, stdout; per their own comments an empty value
            // differs from the literal null and console options.
            PropertyData6.setPropertyValue("");
            PropertyData6.setPropertyName("LAX.stderr.redirect");
            PropertyData6.setPropertyComment("null to suppress, console to pipe to a console window,\nand any file name to pipe to a file");
            tempVector25.addElement(PropertyData6);
            PropertyData PropertyData7 = new PropertyData();
            PropertyData7.setReferenceName("Bobby30data5");
            PropertyData7.setPropertyValue("none");
            PropertyData7.setPropertyName("LAX.java.compiler");
            PropertyData7.setPropertyComment("Set to the name of the JIT you want to be used.");
            tempVector25.addElement(PropertyData7);
            PropertyData PropertyData8 = new PropertyData();
            PropertyData8.setReferenceName("Bobby30data6");
            PropertyData8.setPropertyValue("No Virtual Machine could be found to run this application.");
            PropertyData8.setPropertyName("LAX.NL.message.VM.not.loaded");
            PropertyData8.setPropertyComment("Text to show the user in a dialog if NO VM can be found.");
            tempVector25.addElement(PropertyData8);
            PropertyData PropertyData9 = new PropertyData();
            PropertyData9.setReferenceName("Bobby30data7");
            PropertyData9.setPropertyValue("");
            PropertyData9.setPropertyName("LAX.stdout.redirect");
            PropertyData9.setPropertyComment("null to suppress, console to pipe to a console window,\nand any file name to pipe to a file");
            tempVector25.addElement(PropertyData9);
            PropertyData PropertyData10 = new PropertyData();
            PropertyData10.setReferenceName("Bobby30data8");
            // Lists the accepted VM kinds; the launcher searches these if the current VM cannot be
            // found.
            PropertyData10.setPropertyValue("JDK JRE MSJ MRJ");
            PropertyData10.setPropertyName("LAX.NL.valid.VM.list");
            PropertyData10.setPropertyComment("A string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\nIf the native launcher cannot find the current vm,\nit will search for ones in this list");
            tempVector25.addElement(PropertyData10);
            PropertyData PropertyData11 = new PropertyData();
            PropertyData11.setReferenceName("Bobby30data9");
            // Main class and main method (next property) together name the entry point the
            // launcher starts.
            PropertyData11.setPropertyValue("bobby");
            PropertyData11.setPropertyName("LAX.main.class");
            PropertyData11.setPropertyComment("This class must contain the\nmain method for the installed application");
            tempVector25.addElement(PropertyData11);
            PropertyData PropertyData12 = new PropertyData();
            PropertyData12.setReferenceName("Bobby30data10");
            PropertyData12.setPropertyValue("main");
            PropertyData12.setPropertyName("LAX.main.method");
            PropertyData12.setPropertyComment("This method must be in the main class,\nand start the installed application");
            tempVector25.addElement(PropertyData12);
            PropertyData PropertyData13 = new PropertyData();
            PropertyData13.setReferenceName("Bobby30data11");
            PropertyData13.setPropertyValue("$USER_INSTALL_DIR$");
            PropertyData13.setPropertyName("LAX.application.install.dir");
            PropertyData13.setPropertyComment("Path to root directory of the installed application");
            tempVector25.addElement(PropertyData13);
            PropertyData PropertyData14 = new PropertyData();
            PropertyData14.setReferenceName("Bobby30data12");
            // A dot sets the user dir to a relative path, overriding the platform default that a
            // blank value would keep.
            PropertyData14.setPropertyValue(".");
            PropertyData14.setPropertyName("LAX.set.user.dir");
            PropertyData14.setPropertyComment("Left blank, this property will cause the native launcher to not\nalter the platform default behavior for setting the user dir.\nTo override this you may set this property to a relative or absolute path");
            tempVector25.addElement(PropertyData14);
            // Attaches the eleven launcher properties in the order they were added to
            // tempVector25.
            NativeExecutableWrapper0.setPropertyList(tempVector25);
            NativeExecutableWrapper0.setDestinationName("Bobby30");
            // Launcher icon for the executable, taken from the same absolute images directory as
            // the splash screen.
            BindingWin32 BindingWin32Binding26 = new BindingWin32();
            BindingWin32Binding26.setInstaller(I);
            BindingWin32Binding26.setLargeIconAbsolute(true);
            BindingWin32Binding26.setSmallIconAbsolute(true);
            BindingWin32Binding26.setExtension("");
            BindingWin32Binding26.setSmallIconName("bobiconsmall.gif");
            BindingWin32Binding26.setLargeIconName("bobicon.gif");
            BindingWin32Binding26.setReferenceName("bobbyicon");
            BindingWin32Binding26.setSmallIconPath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\images\\");
            BindingWin32Binding26.setLargeIconPath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\images\\");
            NativeExecutableWrapper0.setExecutableIcon(BindingWin32Binding26);
            // Every plain file and jar gets a nonzero long modification value, while the
            // directories and the install folder use 0L; this method only stores the values.
            PropertiesFile00.setModified(901740276000L);
            PropertiesFile00.setSourceName("bobby.properties");
            PropertiesFile00.setVisualName("bobby.properties");
            PropertiesFile00.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            PropertiesFile00.setDestinationName("bobby.properties");
            LicenseFile00.setModified(899726922000L);
            LicenseFile00.setSourceName("license.txt");
            LicenseFile00.setVisualName("license.txt");
            LicenseFile00.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            LicenseFile00.setDestinationName("license.txt");
            // Directories use setSingleItem(false); the jars below call it too, a setter
            // InstallZipfile shares with InstallDirectory.
            Imagescomponent1.setModified(0L);
            Imagescomponent1.setSourceName("images");
            Imagescomponent1.setSingleItem(false);
            Imagescomponent1.setVisualName("images");
            Imagescomponent1.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            Imagescomponent1.setDestinationName("images");
            JreLicenseFile1.setModified(898610214000L);
            JreLicenseFile1.setSourceName("jrelicense.txt");
            JreLicenseFile1.setVisualName("jrelicense.txt");
            JreLicenseFile1.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            JreLicenseFile1.setDestinationName("jrelicense.txt");
            MsvmBatFile11.setModified(900445464000L);
            MsvmBatFile11.setSourceName("msvm.bat");
            MsvmBatFile11.setVisualName("msvm.bat");
            MsvmBatFile11.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            MsvmBatFile11.setDestinationName("msvm.bat");
            // The lib directory's three jars are added by hand further down, so it is not among
            // the directories passed to restoreContents.
            LibDirectory11.setModified(0L);
            LibDirectory11.setSourceName("lib");
            LibDirectory11.setSingleItem(false);
            LibDirectory11.setVisualName("lib");
            LibDirectory11.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            LibDirectory11.setDestinationName("lib");
            // Jar source paths point into the lib subdirectory, while all other files come from
            // the project root directory.
            BobbyJar111.setModified(901740112000L);
            BobbyJar111.setSourceName("bobby.jar");
            BobbyJar111.setSingleItem(false);
            BobbyJar111.setVisualName("bobby.jar");
            BobbyJar111.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\lib\\");
            BobbyJar111.setDestinationName("bobby.jar");
            HotJavaBeanJar112.setModified(882542058000L);
            HotJavaBeanJar112.setSourceName("HotJavaBean.jar");
            HotJavaBeanJar112.setSingleItem(false);
            HotJavaBeanJar112.setVisualName("HotJavaBean.jar");
            HotJavaBeanJar112.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\lib\\");
            HotJavaBeanJar112.setDestinationName("HotJavaBean.jar");
            SwingallJar113.setModified(893952844000L);
            SwingallJar113.setSourceName("swingall.jar");
            SwingallJar113.setSingleItem(false);
            SwingallJar113.setVisualName("swingall.jar");
            SwingallJar113.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\lib\\");
            SwingallJar113.setDestinationName("swingall.jar");
            ApprovedHtml12.setModified(901545544000L);
            ApprovedHtml12.setSourceName("approved.html");
            ApprovedHtml12.setVisualName("approved.html");
            ApprovedHtml12.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            ApprovedHtml12.setDestinationName("approved.html");
            ApprovedGif13.setModified(901638888000L);
            ApprovedGif13.setSourceName("approved.gif");
            ApprovedGif13.setVisualName("approved.gif");
            ApprovedGif13.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            ApprovedGif13.setDestinationName("approved.gif");
            Htmlcomponent14.setModified(0L);
            Htmlcomponent14.setSourceName("html");
            Htmlcomponent14.setSingleItem(false);
            Htmlcomponent14.setVisualName("html");
            Htmlcomponent14.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            Htmlcomponent14.setDestinationName("html");
            Hsscomponent15.setModified(0L);
            Hsscomponent15.setSourceName("hss");
            Hsscomponent15.setSingleItem(false);
            Hsscomponent15.setVisualName("hss");
            Hsscomponent15.setSourcePath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            Hsscomponent15.setDestinationName("hss");
            SunBatFile16.setModified(900445492000L);
            SunBatFile16.setSourceName("sun.bat");
            SunBatFile16.setVisualName("sun.bat");
            SunBatFile16.setSourcePath("d:\\projs\\java\\bobby2.0\\bobby2.0\\");
            SunBatFile16.setDestinationName("sun.bat");
            Gls72298File17.setModified(901735524000L);
            Gls72298File17.setSourceName("gls72298");
            Gls72298File17.setVisualName("gls72298");
            Gls72298File17.setSourcePath("d:\\projs\\java\\bobby2.0\\bobby2.0\\");
            Gls72298File17.setDestinationName("gls72298");
            // Enabled steps are introduction, license, install folder, progress and completion;
            // the important note, shortcut, VM and install set steps are created and configured
            // but disabled.
            DefaultInstallWizardStepComponent2.setEnabled(true);
            DefaultInstallWizardStepComponent2.setTitle("Introduction");
            DefaultInstallWizardStepComponent2.setDisplayText("InstallAnywhere will guide you through the installation of your application.\n\nUse the \"Next\" button to proceed to the next screen. If you want to change something in a previous screen, click the \"Previous\" button. You may quit the installer at any time by clicking the \"Exit Install\" buttton.");
            DefaultInstallWizardStepComponent2.setReferenceName("intro");
            DefaultInstallWizardStepComponent2.setVisualName("Introduction");
            DefaultInstallWizardStepComponent3.setPath("D:\\projs\\java\\Bobby2.0\\bobby2.0\\");
            // License step reads license.txt from an absolute source directory and has the agree
            // option preselected.
            DefaultInstallWizardStepComponent3.setAgreeWithLicenseByDefault(true);
            DefaultInstallWizardStepComponent3.setEnabled(true);
            DefaultInstallWizardStepComponent3.setTitle("License Agreement");
            DefaultInstallWizardStepComponent3.setAbsolute(true);
            DefaultInstallWizardStepComponent3.setReferenceName("license");
            DefaultInstallWizardStepComponent3.setVisualName("License Agreement");
            DefaultInstallWizardStepComponent3.setAgreeText("Do you agree with the terms of the license?");
            DefaultInstallWizardStepComponent3.setFileName("license.txt");
            DefaultInstallWizardStepComponent3.setHeader("Please read before installing:");
            DefaultInstallWizardStepComponent4.setEnabled(false);
            DefaultInstallWizardStepComponent4.setTitle("Important Information");
            DefaultInstallWizardStepComponent4.setAbsolute(false);
            DefaultInstallWizardStepComponent4.setReferenceName("note");
            DefaultInstallWizardStepComponent4.setVisualName("Important Information");
            DefaultInstallWizardStepComponent4.setHeader("Please read before continuing:");
            DefaultInstallWizardStepComponent5.setEnabled(true);
            DefaultInstallWizardStepComponent5.setTitle("Choose Install Folder");
            DefaultInstallWizardStepComponent5.setReferenceName("setDir");
            DefaultInstallWizardStepComponent5.setVisualName("Choose Install Folder");
            DefaultInstallWizardStepComponent6.setEnabled(false);
            DefaultInstallWizardStepComponent6.setSolarisTitle("Choose Link Location");
            DefaultInstallWizardStepComponent6.setTitle("Choose Shortcut Location");
            DefaultInstallWizardStepComponent6.setWin32Title("Choose Shortcut Location");
            DefaultInstallWizardStepComponent6.setReferenceName("shortcut");
            DefaultInstallWizardStepComponent6.setVisualName("Choose Shortcut Location");
            DefaultInstallWizardStepComponent6.setMacOSTitle("Choose Alias Location");
            // The VM step is disabled, yet its allowed choices (JRE and JDK, not Microsoft) are
            // still stored on it.
            DefaultInstallWizardStepComponent7.setEnabled(false);
            DefaultInstallWizardStepComponent7.setUserHasVMChoice(true);
            DefaultInstallWizardStepComponent7.setTitle("Choose Java Virtual Machine");
            DefaultInstallWizardStepComponent7.setCanUseJRE(true);
            DefaultInstallWizardStepComponent7.setCanUseMicrosoft(false);
            DefaultInstallWizardStepComponent7.setCanUseJDK(true);
            DefaultInstallWizardStepComponent7.setReferenceName("vm");
            DefaultInstallWizardStepComponent7.setVisualName("Choose Java Virtual Machine");
            DefaultInstallWizardStepComponent7.setHeader("Please select a Java VM for your application");
            DefaultInstallWizardStepComponent8.setEnabled(false);
            DefaultInstallWizardStepComponent8.setTitle("Choose Install Set");
            DefaultInstallWizardStepComponent8.setReferenceName("chooseSet");
            DefaultInstallWizardStepComponent8.setVisualName("Choose Install Set");
            // The progress step's title and visual name are both set to the product name in lower
            // case.
            DefaultInstallWizardStepComponent9.setEnabled(true);
            DefaultInstallWizardStepComponent9.setTitle("bobby");
            DefaultInstallWizardStepComponent9.setMinTimePerBillboard(2);
            DefaultInstallWizardStepComponent9.setReferenceName("progress");
            DefaultInstallWizardStepComponent9.setBillboardStrategy(0);
            DefaultInstallWizardStepComponent9.setVisualName("bobby");
            DefaultInstallWizardStepComponent10.setEnabled(true);
            DefaultInstallWizardStepComponent10.setTitle("Install Complete");
            DefaultInstallWizardStepComponent10.setDisplayText("Congratulations! The installation is\ncomplete. Press \"Done\" to quit\nthe installer.");
            DefaultInstallWizardStepComponent10.setReferenceName("complete");
            DefaultInstallWizardStepComponent10.setVisualName("Install Complete");
            // The default billboard image comes from the library's own resource path, marked
            // absolute.
            DefaultInstallBillboardComponent6.setImagePath("com/zerog/ia/installer/images/");
            DefaultInstallBillboardComponent6.setImageAbsolute(true);
            DefaultInstallBillboardComponent6.setImageName("BillboardGen.gif");
            DefaultInstallBillboardComponent6.setVisualName("(default)");
            // Builds the visual tree: sets, bundles, the install folder, the nine steps in wizard
            // order, then the billboard; step order here is the order they are listed under I.
            I.addVisualChild(DefaultInstallSetComponent1);
            I.addVisualChild(DefaultInstallSetComponent2);
            I.addVisualChild(Typicalcomponent2);
            I.addVisualChild(Minimalcomponent3);
            I.addVisualChild(DefaultInstallableFolderComponent1);
            I.addVisualChild(DefaultInstallWizardStepComponent2);
            I.addVisualChild(DefaultInstallWizardStepComponent3);
            I.addVisualChild(DefaultInstallWizardStepComponent4);
            I.addVisualChild(DefaultInstallWizardStepComponent5);
            I.addVisualChild(DefaultInstallWizardStepComponent6);
            I.addVisualChild(DefaultInstallWizardStepComponent7);
            I.addVisualChild(DefaultInstallWizardStepComponent8);
            I.addVisualChild(DefaultInstallWizardStepComponent9);
            I.addVisualChild(DefaultInstallWizardStepComponent10);
            I.addVisualChild(DefaultInstallBillboardComponent6);
            // Every file, directory and the launcher hang under the install folder; the three jars
            // are not direct children because they go under lib below.
            DefaultInstallableFolderComponent1.addVisualChild(NativeExecutableWrapper0);
            DefaultInstallableFolderComponent1.addVisualChild(PropertiesFile00);
            DefaultInstallableFolderComponent1.addVisualChild(LicenseFile00);
            DefaultInstallableFolderComponent1.addVisualChild(Imagescomponent1);
            DefaultInstallableFolderComponent1.addVisualChild(JreLicenseFile1);
            DefaultInstallableFolderComponent1.addVisualChild(MsvmBatFile11);
            DefaultInstallableFolderComponent1.addVisualChild(LibDirectory11);
            DefaultInstallableFolderComponent1.addVisualChild(ApprovedHtml12);
            DefaultInstallableFolderComponent1.addVisualChild(ApprovedGif13);
            DefaultInstallableFolderComponent1.addVisualChild(Htmlcomponent14);
            DefaultInstallableFolderComponent1.addVisualChild(Hsscomponent15);
            DefaultInstallableFolderComponent1.addVisualChild(SunBatFile16);
            DefaultInstallableFolderComponent1.addVisualChild(Gls72298File17);
            // Places the three jars under lib in the visual tree, matching their lib source path
            // and their classpath order.
            LibDirectory11.addVisualChild(BobbyJar111);
            LibDirectory11.addVisualChild(HotJavaBeanJar112);
            LibDirectory11.addVisualChild(SwingallJar113);
            // Builds the install tree, separate from the visual tree; only the two install sets
            // are direct install children of I.
            I.addInstallChild(DefaultInstallSetComponent1);
            I.addInstallChild(DefaultInstallSetComponent2);
            // Both install sets receive the same Typical bundle instance.
            DefaultInstallSetComponent1.addInstallChild(Typicalcomponent2);
            DefaultInstallSetComponent2.addInstallChild(Typicalcomponent2);
            // Each bundle lists the billboard first, then the launcher, then every file, directory
            // and jar; the jars appear here directly as well as under lib in the visual tree.
            Typicalcomponent2.addInstallChild(DefaultInstallBillboardComponent6);
            Typicalcomponent2.addInstallChild(NativeExecutableWrapper0);
            Typicalcomponent2.addInstallChild(PropertiesFile00);
            Typicalcomponent2.addInstallChild(LicenseFile00);
            Typicalcomponent2.addInstallChild(Imagescomponent1);
            Typicalcomponent2.addInstallChild(JreLicenseFile1);
            Typicalcomponent2.addInstallChild(MsvmBatFile11);
            Typicalcomponent2.addInstallChild(LibDirectory11);
            Typicalcomponent2.addInstallChild(BobbyJar111);
            Typicalcomponent2.addInstallChild(HotJavaBeanJar112);
            Typicalcomponent2.addInstallChild(SwingallJar113);
            Typicalcomponent2.addInstallChild(ApprovedHtml12);
            Typicalcomponent2.addInstallChild(ApprovedGif13);
            Typicalcomponent2.addInstallChild(Htmlcomponent14);
            Typicalcomponent2.addInstallChild(Hsscomponent15);
            Typicalcomponent2.addInstallChild(SunBatFile16);
            Typicalcomponent2.addInstallChild(Gls72298File17);
            // The Minimal bundle receives exactly the same seventeen install children, in the same
            // order, as the Typical bundle above.
            Minimalcomponent3.addInstallChild(DefaultInstallBillboardComponent6);
            Minimalcomponent3.addInstallChild(NativeExecutableWrapper0);
            Minimalcomponent3.addInstallChild(PropertiesFile00);
            Minimalcomponent3.addInstallChild(LicenseFile00);
            Minimalcomponent3.addInstallChild(Imagescomponent1);
            Minimalcomponent3.addInstallChild(JreLicenseFile1);
            Minimalcomponent3.addInstallChild(MsvmBatFile11);
            Minimalcomponent3.addInstallChild(LibDirectory11);
            Minimalcomponent3.addInstallChild(BobbyJar111);
            Minimalcomponent3.addInstallChild(HotJavaBeanJar112);
            Minimalcomponent3.addInstallChild(SwingallJar113);
            Minimalcomponent3.addInstallChild(ApprovedHtml12);
            Minimalcomponent3.addInstallChild(ApprovedGif13);
            Minimalcomponent3.addInstallChild(Htmlcomponent14);
            Minimalcomponent3.addInstallChild(Hsscomponent15);
            Minimalcomponent3.addInstallChild(SunBatFile16);
            Minimalcomponent3.addInstallChild(Gls72298File17);
            // Progress advances before and after each of the three directory restores, four
            // increments in all, so the monitor moves between steps that may take time.
            ProgressMonitor.updateScriptIncrement();
            // Called only after the directory's source name and path are set above, since those
            // values are set before this call.
            Imagescomponent1.restoreContents();
            ProgressMonitor.updateScriptIncrement();
            Htmlcomponent14.restoreContents();
            ProgressMonitor.updateScriptIncrement();
            Hsscomponent15.restoreContents();
            ProgressMonitor.updateScriptIncrement();
            // authorization key placeholder: fill in the real authorization bytes
            byte[] b = new byte[34];
            // The authorization bytes are attached last, after the whole tree is built, just
            // before the installer is returned.
            I.setAuthorization(b);
            // Reaching this point means every setter, link and restore above completed without
            // throwing.
            return I;
        } catch (Throwable t) {
            // Catches Throwable, so Errors as well as exceptions end up here; the trace goes to
            // the console and the caller receives null instead of a partly built installer.
            System.out.println("Error or exception in the Script: ");
            t.printStackTrace();
            return null;
        }
    }
    /**
     * Public version string for the script; loadScript itself never reads it.
     */
    public static String scriptVersion = "2.0.1";
    /**
     * Read once at the start of loadScript to size the progress monitor; because it is public and
     * not final, a caller that changes it before the call changes that size.
     */
    public static int numIncrements = 9;
}
