/*
 * An install action that deletes a file or a whole directory tree. The path comes from a linked
 * target FileAction when one is set, otherwise from fileToDelete, and otherwise from this action's
 * own destination. The action listens to its target and drops the link when the target changes. go
 * runs at most once per instance, guarded by installedAlready.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.StartEvent;
import com.zerog.ia.installer.events.TargetEvent;
import com.zerog.ia.installer.events.TargetListener;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;

public class Delete extends FileAction implements TargetListener{
	public String fileToDelete;
	/**
	 * FileAction whose destination is deleted; while it is set, this Delete is registered as its
	 * target listener.
	 */
	private FileAction targetAction;
	static Class deleteClass;
	static {
		//Force Designer to fetch our bean info.
		if (Beans.isDesignTime()) {
			ClassInfoManager.registerClass((deleteClass != null) ? deleteClass : (deleteClass = FileAction.class$("com.zerog.ia.installer.Delete"))
			  , "Delete File/Folder", null);
		}
	}

	public Delete(String file) {
		fileToDelete = file;
	}

	public Delete(File f){
		this(f.getPath());
	}

	public Delete(){
	}

	public void setTargetAction(FileAction action) {
		// Unregisters from the old target before registering on the new one, so this Delete
		// listens to at most one FileAction. Passing null just detaches it.
		if (targetAction != null) {
			targetAction.removeTargetListener(this);
		}
		targetAction = action;
		if (targetAction != null) {
			targetAction.addTargetListener(this);
		}
	}

	public FileAction getTargetAction() {
		return targetAction;
	}

	public void targetChanged(TargetEvent e) {
		InstallPiece source = (InstallPiece)e.getSource();
		/* Once the target changes, stop following it. */
		setTargetAction(null);
	}

	/**
	 * sets the full path of the file to be deleted
	 */
	public void setFileToDelete(String pathOfFile){
		fileToDelete = pathOfFile;
	}

	/**
	 * @return the full path of the file that will be deleted
	 */
	public String getFileToDelete(){
		return fileToDelete;
	}

	/**
	 * Delete the file.
	 */
	public void go(boolean fireEvents)
	 throws IOException, Exception {
		// installedAlready is set even when checkRules fails, so a skipped deletion is not
		// retried. If an IOException is thrown, the flag stays false and no EndEvent is fired.
		if(!installedAlready){
			if (fireEvents) {
				processEvent(new StartEvent(this));
			}
			if (checkRules()) {
				// A linked target wins and overwrites fileToDelete. Path and name are joined with
				// no separator added, so "/opt/app/" and "a.txt" give "/opt/app/a.txt".
				if (targetAction != null) {
					fileToDelete = targetAction.getDestinationPath() + targetAction.getDestinationName();
				} else if (fileToDelete == null) {
					fileToDelete = getDestinationPath() + getDestinationName();
				}
				File f = new File(fileToDelete);
				// File.delete also fails on a non-empty directory. In that case a directory goes
				// to the recursive delete, while any other failure throws.
				if(!f.delete()){ //Can't tell if it's because it's a directory or because something else happened
					if(!f.isDirectory()){
						throw new IOException("Couldn't delete " + f.getPath());
					} else {
						if(!deleteDirectory(f)){
							throw new IOException("Couldn't delete " + f.getPath());
						}
					}
				}
				// Runs the superclass step after the deletion, without firing its events.
				super.go(false);
			}
			if (fireEvents) {
				processEvent(new EndEvent(this));
			}
			installedAlready = true;
		}
	}

	/** If the file to be deleted is a directory, special care must
	 * be taken...
	 */
	private boolean deleteDirectory(File directory){
		File tmpFile;
		// The listing is null when the directory cannot be read, and that counts as failure.
		String directorls[] = new File(directory.getPath()).list();
		// The directory could not be listed
		if(directorls == null){
			return false;
		}
		int length = directorls.length;
		for(int i = 0; i < length; i++){
			//Get into the directory
			tmpFile = new File(directory.getPath() + ZGUtil.FILE_SEPARATOR_AS_STRING + directorls[i]);
			// Directories that are symbolic links are removed as entries rather than descended
			// into, so their targets keep their contents. Failed deletes of children are ignored
			// here, but any leftover makes the final directory.delete() return false.
			if(tmpFile.isDirectory() && !isSymbolicLink(tmpFile)){
				if(! deleteDirectory(tmpFile)){
					return false;
				}else{
					tmpFile.delete();
				}
			}else{
				tmpFile.delete();
			}
		}
		return directory.delete();
	}

	private static boolean isSymbolicLink(File file){
		try{
			// Resolves the parent canonically, then compares the child's canonical and absolute
			// forms; they differ only when the last element resolves elsewhere. An IOException is
			// treated as a link, so the walk will not descend into that entry.
			File canon = new File(file.getParentFile().getCanonicalFile(), file.getName());
			return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
		}catch(IOException e){
			return true;
		}
	}
}
