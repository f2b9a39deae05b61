/*
 * Installs a shortcut to a file: a .lnk shell link on Windows, an alias on macOS and a symbolic
 * link on Unix. The target is either another file action or a fixed path with variables
 * substituted. The action listens to its target action so that it drops out of the trees when that
 * action is removed. installSelf gathers the destination folder, name, target path, icon, working
 * directory and arguments, passes them to createShortcutFile to dispatch by platform, and records
 * the returned leaf name for uninstall. The static uninstall methods later delete each recorded
 * path, and a static table of icon paths is shared by all instances.
 */
package com.zerog.ia.installer.actions;

import com.zerog.util.ZGFile;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.DoNotInstallMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.util.nativelib.macos.MacAliasMaker;
import com.zerog.util.nativelib.macos.MacFile;
import com.zerog.util.nativelib.win32.Win32ShellLink;

import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.IconWriter;
import unnamed.ImageUtil;
import unnamed.InstallerUtil;
import unnamed.TargetEvent;
import unnamed.TargetListener;

public class CreateShortcut extends FileAction implements TargetListener{
    /**
     * When true the target comes from targetAction; when false it comes from existingFilePath
     * after variable substitution.
     */
    public boolean useInstalledFile = true;
    public String existingFilePath = null;
    /**
     * Holds raw text that may contain variables; getArgs and getWorkingDir substitute them each
     * time they are read.
     */
    public String args = "";
    public String workingDir = "";
    public FileAction targetAction;
    public BindingWin32 shortcutIcon;
    /**
     * Status of the current installSelf run; the platform creators add warnings and errors to it,
     * so it must be set before they run.
     */
    public IAStatus status;
    /**
     * Shared by every instance and used only by the shadow-platform path through writeShadow and
     * initShadowProcess.
     */
    public static Process process;
	public static InputStream processInput;
	public static OutputStream processOutput;
	public static boolean initOk;
	// Map<String, Vector<String>>
	public static Hashtable iconPathsByTarget = new Hashtable(10);

    static {
        // Registers the class with its display name and palette icon; the Class lookup is cached
        // in selfClass.
        ClassInfoManager.register(CreateShortcut.selfClass==null?(CreateShortcut.selfClass = classForName("com.zerog.ia.installer.actions.CreateShortcut")):CreateShortcut.selfClass,"Create Shortcut","com/zerog/ia/installer/images/actions/CreateShortcut.gif");
        initOk = false;
        process = null;
        processInput = null;
        processOutput = null;
    }

    /**
     * Property names written when the action is saved; CreateShortcutBeanInfo reuses this same
     * array as its script properties.
     */
    public static String[] getSerializableProperties(){
        return new String[]{
                "targetAction",
                "unixPermissions",
                "useInstalledFile",
                "existingFilePath",
                "sourceName",
                "description",
                "workingDir",
                "shortcutIcon",
                "overrideUnixPermissions",
                "sourcePath",
                "shouldUninstall",
                "destinationName",
                "args"};
    }

    /**
     * The shortcut is built from its target, so the inherited source name and path are cleared.
     */
    public CreateShortcut(){
        this.setSourceName(null);
        this.setSourcePath(null);
    }

    public void declone(InstallPiece installPiece){
        super.declone(installPiece);
        // Goes through setTargetAction so that this copy registers itself as a listener on the
        // target it shares.
        this.setTargetAction(((CreateShortcut)installPiece).getTargetAction());
    }

    public Image getInstanceIcon(){
        // Falls back to the class-wide icon when there is neither a configured small icon nor one
        // derived from an executable.
        Image icon = this.getSmallIcon();

        // Look for small icon
        if(icon != null){
            return icon;
        }else{
            return InstallPiece.getClassIcon(this);
        }
    }

    public Image getLargeIcon(){
        BindingWin32 binding = this.getShortcutIcon();
        if(binding == null || binding.getLargeIconName() == null){
            return null;
        }

        // At run time the icon path is joined Unix-style; in the designer the installer's
        // joinInstallPath resolves it.
        if(!Beans.isDesignTime()){
            return ImageUtil.loadImage(Installer.joinUnixPath(binding.getLargeIconPath(), binding.getLargeIconName()));
        }else{
            return ImageUtil.loadImage(this.getInstaller().joinInstallPath(binding.getLargeIconPath(), binding.getLargeIconName()));
        }
    }

    public Image getSmallIcon(){
        BindingWin32 binding = this.getShortcutIcon();
        if(binding == null || binding.getSmallIconName() == null){
            return null;
        }

        if(!Beans.isDesignTime()){
            return ImageUtil.loadImage(Installer.joinUnixPath(binding.getSmallIconPath(), binding.getSmallIconName()));
        }else{
            return ImageUtil.loadImage(this.getInstaller().joinInstallPath(binding.getSmallIconPath(), binding.getSmallIconName()));
        }
    }

    /**
     * Returns the target's file name, or an empty string when none can be found. Outside design
     * time, an existing-file path that is missing or names a directory yields an empty string; in
     * design time the name is taken without any checks.
     */
    public String getTargetFileName(){
        //Checking if the target action is null
        String result = "";
        if (this.useInstalledFile){

            if(this.targetAction == null) {
                System.err.println("Shortcut " + this + " has no target.");
            }else{
                result = this.targetAction.getDestinationName();
            }

        }else{

            File targetFile = new File(InstallPiece.variables.substitute(this.existingFilePath));

            //Outside design time the file has to exist
            if(Beans.isDesignTime() || (targetFile.exists())){
                //Check to see if the file is a directory or not
                if(Beans.isDesignTime() || (!targetFile.isDirectory())){
                    result = targetFile.getName();
                }
            }

        }
        return result;
    }

    /**
     * A directory target returns its own absolute path and a file returns its parent directory; a
     * missing file gives an empty string. getParent can return null for a bare relative name, and
     * installSelf treats that like an empty target.
     */
    public String getTargetPath(){
        //Checking if the target action is null
        String result = "";
        if (this.useInstalledFile){

            if(this.targetAction == null) {
                System.err.println("Shortcut " + this + " has no target.");
            }else{
                result = this.targetAction.getDestinationPath();
            }

        }else{

            File targetFile = new File(InstallPiece.variables.substitute(this.existingFilePath));

            //Check to see if the file exists
            if(!targetFile.exists()){
                result = "";
            }else{
                //Check to see if the file is a directory or not
                if(targetFile.isDirectory()){
                    result = targetFile.getAbsolutePath();
                }else{
                    result = targetFile.getParent();
                }
            }
        }

	return result;
    }

    /**
     * A shortcut to itself is refused by clearing the target instead. The listener registration
     * then moves from the old target to the new one, so only the current target reports changes.
     */
    public void setTargetAction(FileAction action){
        if(action == this){
            this.setTargetAction(null);
            return;
        }

        if(this.targetAction != null){
            this.targetAction.removeTargetListener(this);
        }
        this.targetAction = action;
        if(this.targetAction != null){
            this.targetAction.addTargetListener(this);
        }
    }

    public FileAction getTargetAction(){
        return this.targetAction;
    }

    /**
     * For a REMOVED event this shortcut removes itself from the trees. Its GhostDirectory parent is
     * removed as well when it has no visual children left, unless that folder's id is 155.
     */
    public void targetChanged(TargetEvent e){
        if (e.getType() == TargetEvent.REMOVED) {
            // Read before removal, because the parent is still needed after this piece has left
            // the trees.
            InstallPiece parent = this.getVisualParent();
            this.removeFromTrees();
            if (parent instanceof GhostDirectory) {
                if (!((((GhostDirectory)parent).getDestinationFolder().getId() == 155) || (parent.getNumberVisualChildren() != 0))) {
                    parent.removeFromTrees();
                }
            }
        }
        return;
    }

    public String getDestinationName(){
        String destName = super.getDestinationName();
        // With no explicit name, the target's visual name is used with a trailing .exe dropped
        // (the match is case-sensitive), unless the installer is set to leave default names null.
        if ((destName == null || destName.trim().equals("")) && !this.getInstaller().nullDefaultNames){
            InstallPiece target = this.getTargetAction();
            if (target != null){
                destName = target.getVisualName();
                if (destName.endsWith(".exe")){
                    destName = destName.substring(0,destName.length() - 4);
                }
            }
        }

        //Add a ".lnk" on the end of the destination name
        if (!Beans.isDesignTime() && InstallerUtil.isWindows && destName != null && !destName.endsWith(".lnk")){
            destName = destName + ".lnk";
        }
        return destName;
    }

    public String getVisualNameSelf(){
        String destName = this.getDestinationName();
        // The placeholder names the problem: no target is selected, or a fixed existing path is
        // set but no name was given.
        if (destName == null || destName.trim().equals("")){
            destName = "Create Shortcut: <No Target Selected>";
            if (!this.useInstalledFile && this.existingFilePath != null && !this.existingFilePath.trim().equals("")){
                destName = "Create Shortcut: <No Name Specified>";
            }
        }
        return destName;
    }

    public String getLogDescription(){
        // The padded labels keep the path column aligned in the log across platforms.
        String description = "Create Shortcut:          ";
        if (InstallerUtil.isMacOS){
            description = "Create Alias:             ";
        }else if (InstallerUtil.isUnix){
            description = "Create Link:              ";
        }
        return description + this.getDestinationPath() + File.separator + this.getDestinationName();
    }

    public void setShortcutIcon(BindingWin32 newScreen){
        this.shortcutIcon = newScreen;
        if (this.shortcutIcon != null){
            // Ties the binding to this installer and action so it knows its owner.
            this.shortcutIcon.setInstaller(this.getInstaller());
            this.shortcutIcon.setFileAction(this);
        }
    }

    public BindingWin32 getShortcutIcon(){
        //Look for shortcutIcon Configured by the user
        if (this.shortcutIcon == null){
            if (this.getInstaller().nullDefaultNames){
                return null;
            }
            //Check for exe icon.
            FileAction target = this.getTargetAction();
            if (target != null && target instanceof MakeExecutable){
                if (Beans.isDesignTime() || !InstallerUtil.isMacOS){
                    if (((MakeExecutable)target).getExecutableIcon() != null){
                        BindingWin32 exeIcon = ((MakeExecutable)target).getExecutableIcon();
                        BindingWin32 win32Icon = new BindingWin32(this,exeIcon.getLargeIconPath(),exeIcon.getLargeIconName(),exeIcon.getSmallIconPath(),exeIcon.getSmallIconName());
                        win32Icon.setInstaller(this.getInstaller());
                        return win32Icon;
                    }
                }
            }
            return null;
        }
        return this.shortcutIcon;
    }

    public void zipTo(ZipLayer layer){
        // Packages either the configured icon or the one derived from a MakeExecutable target, so
        // it is available at install time.
        if (this.getShortcutIcon() != null){
            this.getShortcutIcon().addIconsToLayer(layer);
        }
    }

    public void setArgs(String newArgs){
        this.args = newArgs;
    }

    public String getArgs() {
        // The raw value is stored, and variables are substituted each time it is read.
        return InstallPiece.variables.substitute(this.args);
    }

    public void setUseInstalledFile(boolean newUseInstalledFile){
        this.useInstalledFile = newUseInstalledFile;
    }

    public boolean getUseInstalledFile(){
        return this.useInstalledFile;
    }

    public void setExistingFilePath(String newExistingFilePath){
        this.existingFilePath = newExistingFilePath;
    }

    public String getExistingFilePath(){
        return this.existingFilePath;
    }

    public void setWorkingDir(String newWorkingDir){
        this.workingDir = newWorkingDir;
    }

    public String getWorkingDir(){
        //If the working directory is empty - default: make working directory = target Directory
       if (!Beans.isDesignTime()){
           String workDir = InstallPiece.variables.substitute(this.workingDir);
           if (workDir.length() == 0){
                workDir = this.getTargetPath();
            }
           return workDir;
       }
        return this.workingDir;
    }

    public String getDestinationPath(){
        // A ShortcutsMF is unwrapped to the folder it stands for before the check, so a shortcuts
        // folder over Do Not Install also gives an empty path, which installSelf rejects.
        MagicFolder destination = this.getDestinationFolder();
        String path = super.getDestinationPath();
        //A shortcuts folder stands for another magic folder
        if (destination instanceof ShortcutsMF){
            destination = ((ShortcutsMF)destination).getMagicFolder();
        }

        //Do Not Install leaves the path empty
        if(destination instanceof DoNotInstallMF){
            path = "";
        }

        return InstallerUtil.resolvePath(path);

    }

    public IAStatus installSelf() throws IOException{
        // Reset first because createShortcutFile and the platform creators add their messages to
        // this status.
        this.status = new IAStatus(this,IAStatus.SUCCESS);
        // A missing target is only a warning, and the install goes on without this shortcut.
        if (this.getTargetPath() == null ||
            this.getTargetPath().trim().equals("")){
            System.err.println("Shortcut " + this + " has no target: ignoring");
            return new IAStatus(this,"Shortcut has no target: ignoring",IAStatus.WARNING);
        }

        String shortCutDir = this.getDestinationPath();
        if (shortCutDir == null){
            return new IAStatus(this,"Path did not exist",IAStatus.NONFATAL_ERROR);
        }
        // After cleaning, a path that is just a separator counts as having no destination.
        shortCutDir = InstallerUtil.cleanPath(shortCutDir.trim());
        if (shortCutDir.equals("") || shortCutDir.equals(FileAction.sep)){
            System.err.println("Shortcut " + this + " has no destination path: ignoring");
            return new IAStatus(this,"Shortcut has no destination path: ignoring",IAStatus.NONFATAL_ERROR);
        }

        String leafName = null;
        try {

	    // The platform creator may change the name, for example by appending ' Alias' or
	    // prepending 'run', so the returned leaf name replaces the stored destination name.
	    leafName = this.createShortcutFile(shortCutDir,
						   this.getDestinationName(),
						   this.getTargetPath(),
						   this.getTargetFileName(),
						   this.getLargeIcon(),
						   this.getWorkingDir(),
						   this.getArgs(),
						   this.installer);
	    this.setDestinationName(leafName);
	  
        }catch(Exception e){
            System.err.println("Error while tying to create shortcut; defering...");
            e.printStackTrace();
            // On any exception the shortcut is queued for a later attempt and leafName stays null,
            // so this run still returns the non-fatal error below.
            this.getInstaller().deferInstall((Installable) this);
	}
	// Record the created shortcut so it can be uninstalled
	if ( leafName != null ) {
	    // The recorded full path is the info string that the static uninstall methods receive
	    // later.
	    this.getInstaller().getInstallInfoManager().addInstalledFile(this,this.getDestinationPath() + System.getProperty("file.separator") + leafName,true);
	}
	else {
	    return new IAStatus(this,"Error while tying to create shortcut",IAStatus.NONFATAL_ERROR);
	}
        return this.status;

    }

    public static int getUninstallSequenceNum(){
        return 4500;
    }

    /**
     * The stored info is already the full path of the shortcut.
     */
    public static String getUninstallFilePath(String info){
        return info;
    }

    public static String getUninstallDisplayName(String info){
        String windowsPath = CreateShortcut.getUninstallFilePath(info);
        if(windowsPath != null){
            File temp = new File(windowsPath);
            return temp.getName();
        }
        return "";
    }

    /**
     * Returns the paths that could not be removed; an empty array means success. On Unix rm -f
     * runs without an existence check, so a missing file counts as removed.
     */
    public static String[] receiveUninstallData(String info){
        File toDelete = null;

        //Check to see if it is native on UNIX
        if (InstallerUtil.isUnix){
            System.err.println("UNIX");
            //Try to remove the file on Unix
            if (InstallerUtil.runCommand(new String[]{"rm","-f",info},true,"removing shortcut",true,false)){
                return new String[]{};
            }else{
                return new String[]{info};
            }
        }

        //Check to see if the path is valid
        toDelete = new File(info);
        if (!toDelete.exists()){
           return new String[]{};
        }

        //Check to see if it is native on Mac
        if (InstallerUtil.isMacOS){
            try{
                MacFile toDeleteMac = new MacFile(info);
                toDeleteMac.delete();
            }catch(IOException ioe){
                return new String[]{info};
            }
            return new String[]{};
        }

        //Otherwise delete the file directly
        if(new File(info).delete()){
            return new String[]{};
        } else {
            return new String[]{info};
        }
    }

    /**
     * Joins the directory and name into fullPath and the target directory and file into
     * fullLinkToPath, then lets the platform creator build the shortcut. The name it returns is
     * what installSelf records.
     */
    public String createShortcutFile(String shortCutDir,
				     String shortCutName,
				     String linkTo,
				     String linkedFileName,				     
				     Image icon,
				     String workingDir,
				     String argString,
				     Installer installer) throws IOException,FileNotFoundException{
        String shortcutPath = null;
        // When shortcut creation is disabled nothing is made and null is returned, which
        // installSelf reports as an error.
        boolean win2kInstaller = InstallerUtil.isShortcutCreationDisabled();
        if (win2kInstaller){
            return null;
        }
        String sep = System.getProperty("file.separator");
        // Example: directory /opt/app and name run.sh give the target /opt/app/run.sh.
        String fullPath = InstallerUtil.cleanPath(shortCutDir + sep + shortCutName);
        String fullLinkToPath = InstallerUtil.cleanPath(linkTo + sep + linkedFileName);
	// Platforms are checked in the order Windows, macOS, Unix, then shadow; if none matches,
	// shortcutPath stays null.
	if (InstallerUtil.isWindows && !InstallerUtil.isShortcutCreationDisabled()){
	  shortcutPath = this.createWin32Shortcut(shortCutDir,
						  shortCutName,
						  linkTo,
						  linkedFileName,
						  icon,
						  workingDir,
						  argString,
						  fullPath,
						  fullLinkToPath,
						  installer);
        }else if (InstallerUtil.isMacOS && !InstallerUtil.isShortcutCreationDisabled()){
	  shortcutPath = this.createMacAlias(shortCutDir,
						 shortCutName,
						 linkTo,
						 linkedFileName,
						 icon,
						 workingDir,
						 argString,
						 fullPath,
						 fullLinkToPath,
						 installer);
        }else if (InstallerUtil.isUnix){
	  shortcutPath = this.createUnixLink(shortCutDir,
					     shortCutName,
					     linkTo,
					     linkedFileName,					     
					     icon,
					     workingDir,
					     argString,
					     fullPath,
					     fullLinkToPath,
					     installer);
        }else if (InstallerUtil.isShadowPlatform){
	  shortcutPath = this.writeShadow(shortCutDir,
					  shortCutName,
					  linkTo,
					  linkedFileName,					  
					  icon,
					  workingDir,
					  argString,
					  fullPath,
					  fullLinkToPath,
					  installer);
        }

        // Checks the result on disk: a missing file or a directory at the shortcut path adds a
        // non-fatal message to status, but the name is still returned.
        File testF = new File(shortCutDir + sep + shortcutPath);
        if(!testF.exists() || testF.isDirectory()){
            if(!testF.canWrite()){
                this.status.addMessage("Unable to Create Shortcut (Permission Denied)",IAStatus.NONFATAL_ERROR);
            }else if(testF.isDirectory()){
                this.status.addMessage("Unable to replace directory with desired shortcut",IAStatus.NONFATAL_ERROR);
            }else{
                this.status.addMessage("Unable to Create Shortcut",IAStatus.NONFATAL_ERROR);
            }
        }

        return shortcutPath;
    }


    public String createWin32Shortcut(String shortCutDir,
				      String shortCutName,
				      String linkTo,
				      String linkedFileName,
				      Image icon,
				      String workingDir,
				      String argString,
				      String fullPath,
				      String fullLinkToPath,
				      Installer installer) throws IOException,FileNotFoundException{
        // When creation is disabled, the name is returned unchanged and nothing is written.
        boolean win2kInstaller = InstallerUtil.isShortcutCreationDisabled();
        if (win2kInstaller){
            return shortCutName;
        }
        File test = new ZGFile(fullPath);

        // Make sure the shortcut directory exists
        File f = new File(shortCutDir);
        // Creates the whole folder chain for the shortcut before the link is saved.
        if ( ! f.exists() ){
            makeFolders(f, true);
        }

        // Links the target at fullLinkToPath from the .lnk file at fullPath.
        Win32ShellLink win32Shell = new Win32ShellLink(fullLinkToPath,test.getPath());

        win32Shell.setWorkingDirectory(workingDir);
        win32Shell.setShowCommand(5);

        if(argString != null){
            win32Shell.setArguments(argString);
        }

	    if(icon != null){
		try{
		    // Write the icon next to the target and register it for uninstall
		    String iconName = this.getIconFileName(linkedFileName);
		    File iconFile = new ZGFile(linkTo,iconName);
		    // The icon is registered for uninstall before it is written, so a partly written icon
		    // file is still listed for removal.
		    installer.getInstallInfoManager().addInstalledFile(CreateShortcut.selfClass == null ? (CreateShortcut.selfClass = CreateShortcut.classForName("com.zerog.ia.installer.actions.CreateShortcut")) : CreateShortcut.selfClass, iconFile.getAbsolutePath(), true);
		    FileOutputStream fos = new FileOutputStream(iconFile.getPath());

		    try {
			// Scale the icon to 32x32
			IconWriter.write(fos,icon.getScaledInstance(32,32,Image.SCALE_DEFAULT));
			// The icon location is set only after the icon file has been written successfully.
			win32Shell.setIconLocation(iconFile.getPath(),0);
		    }catch( Exception e){
			status.addMessage("Error Generating Win32 Shortcut Icon",IAStatus.NONFATAL_ERROR);
			e.printStackTrace();
		    }finally{
			// The stream is flushed and closed whether or not the icon was written.
			fos.flush();
			fos.close();
		    }
		}catch(IOException ioe){
		    status.addMessage("Error Generating Win32 Shortcut Icon",IAStatus.NONFATAL_ERROR);
		    ioe.printStackTrace();
		}
	    }else{
		// Without an icon the icon location is left empty.
		win32Shell.setIconLocation("",0);
	    }

	    // Only save writes the .lnk file, so every setting above must come before it.
	    win32Shell.save();
	    return shortCutName;
    }

    // Picks the icon file name next to the target: name.ico, or name$N.ico when the same
    // target has already been seen with a different large icon.
    private String getIconFileName ( String linkedFileName ){
	// linTp ends as 1 when the plain name.ico applies, and 0 when a new icon path has just been
	// added for a target already seen.
	int linTp = 0;
	int lastDot;
	String result;
	String prefix;

	// Every shortcut without a target action shares this key.
	String sa = "unknownTarget";
	if ( this.targetAction != null ){
	    sa = this.targetAction.getDestinationPath() + this.targetAction.getDestinationName();
	}

	String installerLargeIconLongName = Installer.joinUnixPath(getShortcutIcon().getLargeIconPath(),getShortcutIcon().getLargeIconName());
	// Example: the first shortcut to app.exe with icon A stores [A] and gets app.ico; a later
	// shortcut to the same target with icon B makes the list [A, B] and gets app$1.ico.
	if(iconPathsByTarget.containsKey(sa)){
	    Vector paths = (Vector)iconPathsByTarget.get(sa);
	    // Determine if this iconPath has been seen yet.
	    for(int d=0;d<paths.size();d++){
		// If we find a matching long path, we're fine with what we got!
		if(((String)paths.elementAt(d)).equals(installerLargeIconLongName)){
		    linTp = 1;
		    break;
		}
	    }
	    if(linTp == 0){
		paths.addElement(installerLargeIconLongName);
		iconPathsByTarget.put(sa,paths);
	    }
	}
	else{
	    Vector vacaciones = new Vector(5);
	    vacaciones.addElement(installerLargeIconLongName);
	    iconPathsByTarget.put(sa,vacaciones);
	    linTp = 1;
	}
	
	// A name with no dot, or with only a leading dot, keeps its full text before .ico, so .profile
	// becomes .profile.ico.
	lastDot = linkedFileName.lastIndexOf(".");
	// We produce name.ico by default
	if(lastDot > 0){
	    prefix = linkedFileName.substring(0,lastDot);
	    result = prefix + ".ico";
	}
	else {
	    prefix = linkedFileName;
	    result = linkedFileName + ".ico";
	}
	if ( linTp == 0 ){
	    int uicp = ((Vector)iconPathsByTarget.get(sa)).size();
	    result = prefix + "$" + (uicp-1) + ".ico";
	}
	return result;
    }

    public String createMacAlias(String shortCutDir,
				 String shortCutName,
				 String linkTo,
				 String linkedFileName,
				 Image icon,
				 String workingDir,
				 String argString,
				 String fullPath,
				 String fullLinkToPath,
				 Installer installer) throws IOException, FileNotFoundException{

        File test = new ZGFile(fullPath);

        // Make sure the shortcut directory exists
        File f = new File(shortCutDir);
        if ( ! f.exists() ){
            makeFolders(f, true);
        }

        // An existing directory with the alias name cannot be replaced, so the name is cut to 25
        // characters and ' Alias' is appended; a 30-character name keeps its first 25 characters.
        if(test.exists() && test.isDirectory()){
            if (shortCutName.length() > 25){
                shortCutName = shortCutName.substring(0,25);
            }
            shortCutName = shortCutName + " Alias";
            String aliasName = InstallerUtil.cleanPath(shortCutDir + FileAction.sep + shortCutName);
            test = new ZGFile(aliasName);
            status.addMessage("Alias had same name as an existing directory.  Appending 'Alias' to the alias's name",IAStatus.WARNING);
        }


        try{
            // A failed alias only adds a non-fatal message, and the icon step below still runs.
            MacAliasMaker.createAlias(new File(fullLinkToPath),test);
        }catch(IOException ioe){
            status.addMessage("Error Generating Mac OS Alias",IAStatus.NONFATAL_ERROR);
            System.err.println("CreateShortcut: Mac Alias failed to be installed.");
            ioe.printStackTrace();
        }

        if(icon != null){
            try {
                // The image is read as a pixel array and set as the alias's custom icon.
                int[] newImageBuffer = ImageUtil.grabPixels(icon);
                MacFile aliasIconMod = new MacFile(test);
                aliasIconMod.setIcon(newImageBuffer);
            } catch(Exception e){
                status.addMessage("Error Generating Mac OS Alias Icon",IAStatus.NONFATAL_ERROR);
                e.printStackTrace();
            }
        }
        return shortCutName;
    }

    public String createUnixLink(String shortCutDir,
				 String shortCutName,
				 String linkTo,
				 String linkedFileName,				 
				 Image icon,
				 String workingDir,
				 String argString,
				 String fullPath,
				 String fullLinkToPath,
				 Installer installer) throws IOException, FileNotFoundException{

        // Make sure the shortcut directory exists
        File f = new File(shortCutDir);
        if ( ! f.exists() ){
            makeFolders(f, true);
        }

        shortCutDir = InstallerUtil.resolvePath(shortCutDir);
        shortCutName = InstallerUtil.toSafeFileName(shortCutName);
        // Clears any old link or file at the target path so the new link can take its place.
        InstallerUtil.runCommand(new String[]{"rm","-f",fullPath},true,"Removing link",true,false);

        //Add text to the shortcut name if it is the same as an existing file
        File test = new ZGFile(fullPath);

        // Anything still present after rm -f, such as a directory, makes the link name take a
        // 'run' prefix.
        if(test.exists()){
            shortCutName = "run" + shortCutName;
            status.addMessage("Link had same name as an existing file.  Prepending 'run' to the link's name",IAStatus.WARNING);
        }

        // The link path is built from the resolved directory and the possibly renamed name, not
        // from fullPath.
        String shortCutTarget = InstallerUtil.cleanPath(shortCutDir + FileAction.sep + shortCutName);

        InstallerUtil.runCommand(new String[]{"ln","-s",fullLinkToPath,shortCutTarget},true,"Linking: ",true,false);
        return shortCutName;
    }

    public String writeShadow(String shortCutDir,
				  String shortCutName,
				  String linkTo,
				  String linkedFileName,
				  Image icon,
				  String workingDir,
				  String argString,
				  String fullPath,
				  String fullLinkToPath,
				  Installer installer) throws IOException,FileNotFoundException{
        // The helper process is started once, and the static initOk flag makes later calls reuse
        // it.
        if (!CreateShortcut.initOk){
            CreateShortcut.initOk = CreateShortcut.initShadowProcess();
            System.err.println("inside !initOk boolean great!");
        }
        System.err.println("initOk =" + CreateShortcut.initOk);
        if (CreateShortcut.initOk){
            System.err.println("Initialized!");
            byte[] outBa;
            outBa = fullPath.getBytes("shadow " + linkTo + linkedFileName + " " + shortCutDir);
            CreateShortcut.processOutput.write(outBa);
        }
        return shortCutName;
    }

    public static boolean initShadowProcess() throws IOException{
        boolean initOk = false;
        String check = new String();
        String ok = new String();
        byte[] inArray = new byte[1024];
        File source = new File("c:\\jsmith","test1");
        Runtime currentRuntime;
        try{
            currentRuntime = Runtime.getRuntime();
            CreateShortcut.process =  currentRuntime.exec(InstallerUtil.splitCommand("cmd.exe /q /c c:\\jsmith\\readwrite.cmd"));
        } catch(IOException e){
            CreateShortcut.process = null;
            System.err.println("inside catch statement");
            return initOk;
        }
        FileOutputStream fos = new FileOutputStream(source);
        CreateShortcut.processInput = CreateShortcut.process.getInputStream();

        //Testing for timing of readwrite.cmd
        for(int counter = 0; counter < 6000; counter++){
            String testString = "Testing Testing 1 2 "+counter+"\n";
            try{
                 fos = new FileOutputStream(source);
                 System.err.println("creating and writing");
                 fos.write(testString.getBytes());
                 fos.close();
            }catch(IOException ioex){
                 System.err.println("whoops");
            }

		    boolean done = false;
            while(!done){
			    int length;
                length = CreateShortcut.processInput.read(inArray);
				if(length != -1){
					System.err.println("length = " +length);
					String temp = new String(inArray, 0, length);
					System.err.println("check = " +temp);
					done = (temp.equals("streamCreated = READY:"));
					inArray = new byte[1024];
					System.gc();
				}else{
					fos.close();
					return false;
				}
            }
        }
		fos.close();
	    return false;
    }

    /**
     * Offered only when Action.FEATURE_SET is enabled.
     */
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }

    public boolean hasInstallPermissions(){
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }

    /**
     * Shortcuts cannot run as pre-install or post-install actions.
     */
    public static boolean canBePreAction(){
        return false;
    }

    public static boolean canBePostAction(){
        return false;
    }

    /**
     * Names the user-visible text properties that are externalized.
     */
    public String[] getExternalizedProperties(){
        String[] externalizedProperties = {
            "destinationName",
            "args",
            "workingDir"
        };
        return externalizedProperties;
    }

    public void setDescription(String description){
    }

    public boolean checkSourceExists() {
        // With no configured icon there is nothing to verify; an icon derived from an executable
        // is not checked here.
        if(this.shortcutIcon != null){
            return(this.shortcutIcon.checkIcons());
        }else{
            return true;
        }
    }

    public boolean evalInstallRules(){
        if(this.getTargetAction()!=null){
            // Both the target's rules and this action's own rules must pass; && skips this
            // action's rules when the target's rules fail.
            return (this.getTargetAction().evalInstallRules()&&super.evalInstallRules());
        }else{
            return (super.evalInstallRules());
        }
    }

    /**
     * Stops listening on the target so that a removed shortcut gets no further target events.
     */
    public void installPieceRemoved(){
        if(this.targetAction!=null){
            this.targetAction.removeTargetListener(this);
        }
    }

    //Looks up a class by name
    public static Class classForName(String s) {

        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached Class of CreateShortcut, filled on first use by the inline lazy checks.
     */
    public static Class selfClass;


}
