/*
 * Decides whether a FileAction's item may install, based on whether its destination already exists
 * on disk. The boolean flag picks which outcome passes and also rewrites the rule's description.
 * checkSelf builds the destination path through the installer, tests that path on disk, records a
 * message as the rule's result, and then applies the flag.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import unnamed.ClassInfoManager;

import java.beans.Beans;
import java.io.File;

/**
   This Rule checks the existence of the target of the FileAction that contains it.
*/
public class FileChk extends Rule{
    /**
     * When true the rule passes only if the destination exists; when false it passes only if the
     * destination is absent.
     */
    private boolean trueIfFileExistsOnTarget;

    static {
	if (Beans.isDesignTime()) {
	    ClassInfoManager.registerClass(FileChk.class$com$zerog$ia$installer$rules$FileChk != null ? FileChk.class$com$zerog$ia$installer$rules$FileChk : (class$com$zerog$ia$installer$rules$FileChk = class$("com.zerog.ia.installer.rules.FileChk")), "Check if File/Folder Exists", null);
	}
    }
    
    /**
     * Goes through the setter rather than the field so that a new rule also gets the matching
     * description.
     */
    public FileChk() {
	setTrueIfFileExistsOnTarget(false);	
    }

    public void setContainer(InstallPiece container) {
	super.setContainer(container);
    }

    /**
     * Casts the container to FileAction, so the container must be one; isCompatibleWith admits
     * only FileActions.
     */
    public String getVisualNameSelf() {
	return new StringBuffer("Check if ").append(((FileAction)getContainer()).getVisualName()).append(" Exists").toString();
    }

    /**
     * Keeps the description in step with the flag, so a caller must not change the field directly.
     */
    public synchronized void setTrueIfFileExistsOnTarget(boolean set) {
	trueIfFileExistsOnTarget = set;
	if (trueIfFileExistsOnTarget) {
	    setDescription("Install ONLY if item already exists on target");
	} else {
	    setDescription("Install ONLY if item does NOT exist on target");
	}
    }

    public synchronized boolean getTrueIfFileExistsOnTarget() {
	return trueIfFileExistsOnTarget;
    }

    public static boolean isCompatibleWith(InstallPiece piece) {
	return piece instanceof FileAction;
    }

    /**
       Checks whether the destination file of the containing FileAction exists
       and records the outcome as the result.
       @return true if existence matches the trueIfFileExistsOnTarget setting.
    */
    public boolean checkSelf() {
	FileAction fa = ((FileAction)getContainer());
	// The installer joins the action's destination path and name into the one path that is tested.
	String fname = fa.getInstaller().makeDestinationPath(fa.getDestinationPath(), fa.getDestinationName());	
	File file   = new File(fname);
	boolean exists = file.exists();
	// The result message is set whether or not the rule passes, so it always describes the last
	// check.
	if (exists)
	    setResult(new StringBuffer("File '").append(fname).append("' already exists.").toString());
	else
	    setResult(new StringBuffer("File '").append(fname).append("' does not exist.").toString());
	
	// With the flag false and no file present, for example, this returns true and the install goes
	// ahead.
	if (getTrueIfFileExistsOnTarget()) {
	    return exists;
	} else {
	    return ! exists;
	}
	
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    static Class class$com$zerog$ia$installer$rules$FileChk;
}
