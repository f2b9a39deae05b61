package com.zerog.ia.installer;

import unnamed.BuildLog;

import com.zerog.util.ZGFile;

import unnamed.ZeroGZipOutputStream;

import unnamed.InstallerUtil;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;

import unnamed.ClassInfoManager;
import unnamed.ProjectLoadException;
import unnamed.TargetListener;
import unnamed.ZipEndEvent;
import unnamed.ZipStartEvent;

/**
 * The FileAction class abstracts the concept of a file.  The file can
 * exist on disk, inside the zipped archive, or both.
 * Every action has File Info, so the file options (readonly, hidden, etc.)
 * are available in this class.
 *
 */

public class FileAction extends Action
{

	/**
	 * Set in the static block at the end of the class from InstallerUtil.separator; used by the path
	 * builders below.
	 */
	public static final String sep;
	public static final String MAC_ICON_FILE = "Icon\n";
	public transient boolean contentsChanged = true;

	public String sourcePath;
	public String sourceName;
	public String destinationName;
	public transient boolean w32ReadOnly;
	public transient boolean w32Hidden;
	public transient boolean w32Archive;
	public transient boolean w32System;
	public boolean overrideUnixPermissions;
	public String unixPermissions;
	public transient Date modifiedDate;

	/**
	 * Lists the properties written to disk; the W32 flags and modifiedDate are transient and not
	 * listed. Each call returns a new array.
	 */
	public static String[] getSerializableProperties ()
	{
		String[] props ={
			"unixPermissions",
			"sourceName",
			"description",
			"overrideUnixPermissions",
			"sourcePath",
			"shouldUninstall",
			"destinationName"};
		return props;
	}

	// intentionally does nothing
	public void setModified ( long d )
	{

	}

	// Deprecated; only reports the call.
	public void setSourceAbsolute ( boolean b )
	{
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
	}

	/** Source paths are kept relative to the project's access paths, never absolute. */
	public boolean getSourceAbsolute ()
	{
		return false;
	}

	public void setSourcePath ( String s )
	{
		// The stored value is rewritten through the path manager, so getSourcePath may not return
		// the string passed in.
		sourcePath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getSourcePath ()
	{
		return sourcePath;
	}

	public void setSourceName ( String s )
	{
		sourceName = s;
	}

	public String getSourceName ()
	{
		return sourceName;
	}

	/**
	 * @return	The source path joined with the source name
	 */
	public String makeRawSourcePath ()
	{
		return getInstaller().joinPath(getSourcePath(), getSourceName());
	}

	/**
	 * @return	Path to file to install
	 */
	public String makeSourcePath ()
	{
		return getInstaller().joinInstallPath(getSourcePath(), getSourceName());
	}

	/**
	 * @return The path containing the file in the zip archive.  This uses the
	 * Unix path separator; internal zip files always use a forward slash.
	 */
	public String makeArchivePath ()
	{
		// Joined with forward slashes so it matches entry names inside the archive on every
		// platform.
		return getInstaller().joinUnixPath(getSourcePath(), getSourceName());
	}

	/**
	 * @return	The destination path joined with the destination name
	 */
	public String makeDestinationPath ()
	{
		return getInstaller().joinPathWithSeparator(getDestinationPath(), getDestinationName());
	}


	/**
	 * Change the file's destination folder.
	 */
	public void setDestinationFolder ( MagicFolder folder )
	{
		// Folders are compared by reference. The old parent loses this child. If that parent is a
		// GhostDirectory left empty, it is taken out of the trees unless its folder id is 155.
		if (folder != getDestinationFolder())
		{
			InstallPiece parent = getVisualParent();
			if (parent != null)
			{
				parent.removeVisualChild(this);
				if (parent instanceof GhostDirectory && parent.getNumberVisualChildren() == 0)
				{
					GhostDirectory gd = (GhostDirectory) parent;
					if (gd.getDestinationFolder().getId() != 155)
					{
						parent.removeFromTrees();
					}
				}
			}

			//determine if the magic folder has a ghost directory and get it
			getInstaller().getGhostDirectory(folder).addVisualChild(this);
		}
	}

	/**
	 * @return The destination folder of the visual parent, or null if there is
	 * no parent or the parent is the Installer.
	 */
	public MagicFolder getDestinationFolder ()
	{
		InstallPiece parent = getVisualParent();
		if (parent != null && !(parent instanceof Installer))
		{
			// Every non-Installer parent is cast to FileAction, so any other parent type throws
			// ClassCastException.
			return ((FileAction) parent).getDestinationFolder();
		}
		else
		{
			return null;
		}
	}


	/**
	 * getDestinationPath
	 *
	 * @return String         (the installpath as a string )
	 */
	public String getDestinationPath ()
	{

		String destPath;
		InstallPiece parent = getVisualParent();

		// Built recursively up the parent chain; the path ends with sep, so that callers append
		// the destination name to it.
		if (parent instanceof InstallDirectory || parent instanceof GhostDirectory )
		{
			String parentName = ((FileAction) parent).getDestinationName();
			if (parentName == null)
			{
				destPath = ((FileAction) parent).getDestinationPath() + sep;
			}
			else
			{
				destPath = ((FileAction) parent).getDestinationPath() + parentName + sep;
			}
		}
		else
		{
			destPath = sep;
		}

		return destPath;
	}



	public String getRelativeDestinationPath ()
	{
		String destPath;
		InstallPiece parent = getVisualParent();
		if (parent instanceof InstallDirectory)
		{
			// Adds one "..", then sep, per InstallDirectory ancestor. A file two directories below
			// a ghost directory gets "..", sep, "..", sep.
			destPath = ((FileAction) parent).getRelativeDestinationPath() + ".." + sep;
		}
		else if (parent instanceof GhostDirectory)
		{
			destPath = "";
		}
		else
		{
			destPath = "";
		}
		return destPath;
	}


	/**
	 * Sets the destination name.
	 * @param sourcePathName The name may contain $ variable syntax, so it
	 * might not appear on the tree exactly as given.
	 */

	public void setDestinationName ( String sourcePathName )
	{
		destinationName = sourcePathName;
	}

	/**
	 * Outside design time, variables in the destination name are substituted,
	 * unless the substitution leaves only the text around the variables.
	 */
	public String getDestinationName ()
	{
		// Example: "lib$V$.jar" gives comparisonName "lib.jar"; if substitution yields exactly
		// "lib.jar", the raw name is kept. With a single '$' the substituted text is always
		// discarded.
		String destName = destinationName;
		if (!Beans.isDesignTime())
		{
			if (destinationName != null)
			{
				int firstDollar = destinationName.indexOf('$');
				if (firstDollar != -1)
				{
					//we're replacing the whole thing with it.
					destName = variables.substitute(destinationName);
					int secondDollar = destinationName.lastIndexOf('$');
					if (secondDollar != firstDollar)
					{
						String comparisonName = destinationName.substring(0, firstDollar);
						if (secondDollar != (destinationName.length() - 1))
						{
							comparisonName = comparisonName + destinationName.substring(secondDollar + 1);
						}
						if (destName.equals(comparisonName))
						{
							destName = destinationName;
						}
					}
					else
					{
						destName = destinationName;
					}
				}
			}
		}
		return destName;
	}


	public String getVisualNameSelf ()
	{
		return getDestinationName();
	}

	// -----W INDOWS FILE ATTRIBUTES -----
	public void setW32ReadOnly ( boolean state )
	{
		w32ReadOnly = state;
	}

	public boolean getW32ReadOnly ()
	{
		return w32ReadOnly;
	}

	public void setW32Hidden ( boolean state )
	{
		w32Hidden = state;
	}

	public boolean getW32Hidden ()
	{
		return w32Hidden;
	}

	public void setW32Archive ( boolean state )
	{
		w32Archive = state;
	}

	public boolean getW32Archive ()
	{
		return w32Archive;
	}

	public void setW32System ( boolean state )
	{
		w32System = state;
	}

	public boolean getW32System ()
	{
		return w32System;
	}

	public boolean getOverrideUnixPermissions ()
	{
		return overrideUnixPermissions;
	}

	public void setOverrideUnixPermissions ( boolean shouldOverride )
	{
		overrideUnixPermissions = shouldOverride;
	}

	// Unix specifics.
	public String getUnixPermissions ()
	{
		// Defaults lazily to "777", and the default is stored in the field.
		if (unixPermissions == null)
		{
			unixPermissions = "777";
		}
		return unixPermissions;
	}

	public void setUnixPermissions ( String s )
	{
		unixPermissions = getProperUnixPermissionString(s);
	}

	/*
	 * Normalizes a UNIX permission string to 3 or 4 octal digits.
	 * @param unix permission string
	 */
	public static String getProperUnixPermissionString ( String rawValue )
	{
		// Throws NullPointerException on null. Examples: "5" -> "577", "75531" -> "7553", "9755"
		// -> "0755", "6x4" -> "674".
		if (rawValue.length() > 4)
		{
			//  too many digits, keep only the first four
			rawValue = rawValue.substring(0, 4);
		}
		else if (rawValue.length() < 3)
		{
			//  pad short values with 7s up to three digits
			for (int offset = rawValue.length(); offset < 3; offset++)
			{
				rawValue = rawValue + "7";
			}
		}
		char[] oldDigits = rawValue.toCharArray();
		for (int i = 0; i < oldDigits.length; i++)
		{
			int digit = Character.getNumericValue(oldDigits[i]);
			if ((!Character.isDigit(oldDigits[i])) || (digit < 0) || (digit > 7))
			{
				//  turn any invalid digit into 7, except the first
				//  digit of a four digit value, which becomes 0.
				if ((i == 0) && (oldDigits.length == 4))
				{
					oldDigits[i] = '0';
				}
				else
				{
					oldDigits[i] = '7';
				}
			}
		}
		return new String(oldDigits);
	}

	public String getOriginalFile ()
	{
		return getInstaller().joinInstallPath(getSourcePath(), getSourceName());
	}

	/** @return the parent's classpath joined with this destination name,
	* or the parent's classpath if there is no destination name.
	*/
	public String getClasspath ()
	{
		// A null visual parent throws NullPointerException; the recursion needs a FileAction at
		// every level.
		FileAction parent = (FileAction) getVisualParent();
		return (getDestinationName() == null)
			? parent.getClasspath()
			: parent.getClasspath()+sep+getDestinationName();
	}

	/* @return whether or not the root of this file's classpath is in the
	 * installer's classpath.
	 * @see #rootOfClasspath
	 */
	public boolean isInClasspath ()
	{
		return getInstaller().getClasspath().contains(rootOfClasspath());
	}

	/** add the root of this file's classpath to the installer's classpath
	 * and notify the installer of the change.
	 */
	public void addToClasspath ()
	{
		FileAction rootOfClasspath = rootOfClasspath();
		// Only the root is added, and only once. The installer is registered as its target
		// listener. The property change fires even when nothing was added.
		if (rootOfClasspath != null && !rootOfClasspath.isInClasspath())
		{
			getInstaller().getClasspath().addElement(rootOfClasspath);
			rootOfClasspath.addTargetListener(getInstaller());
		}
		getInstaller().propertyChanged(new PropertyChangeEvent(this, null, null, null));
	}

	/** remove the root of this file's classpath from the installer's
	 * classpath, if it is there, and notify the installer of the change.
	 */
	public void removeFromClasspath ()
	{
		FileAction rootOfClasspath = rootOfClasspath();
		if (rootOfClasspath != null && rootOfClasspath.isInClasspath())
		{
			getInstaller().getClasspath().removeElement(rootOfClasspath);
			rootOfClasspath.removeTargetListener(getInstaller());
		}
		getInstaller().propertyChanged(new PropertyChangeEvent(this, null, null, null));
	}

	/** @return the top of the classpath for this file; here the file itself.
	*/
	public FileAction rootOfClasspath ()
	{
		return this;
	}


	public void copyProperties ( FileAction ia )
	{
		// Null source values leave this object's values unchanged. The W32 flags are always
		// copied; Unix permissions are not copied.
		if (ia.getSourcePath() != null)
		{
			setSourcePath(ia.getSourcePath());
		}

		if (ia.getSourceName() != null)
		{
			setSourceName(ia.getSourceName());
		}

		if (ia.getDestinationName() != null)
		{
			setDestinationName(ia.getDestinationName());
		}


		w32ReadOnly = ia.w32ReadOnly;
		w32Hidden = ia.w32Hidden;
		w32Archive = ia.w32Archive;
		w32System = ia.w32System;
	}



	/*
	* Add the source file to the archive
	*/

	public void zipTo ( ZipLayer layer )
	{
		//Check to see if the source is valid
		if (!checkSourceExists())
		{
			// No ZipStartEvent or ZipEndEvent is sent for an invalid source.
			return;
		}

		processEvent(new ZipStartEvent(this));

		if (!(this instanceof InstallDirectory) &&
			(getSourceName() != null))
		{
			try
			{
				// The substituted path locates the file on disk. The archive name is built from
				// the unsubstituted path, the same way as makeArchivePath.
				String sPath = pathManager.getSubstitutedFilePath(getSourcePath());
				String sName = getSourceName();
				File f = new ZGFile(sPath, sName);
				if (f.exists())
				{
					if ((sPath != null && sPath.length() != 0) || (sName != null && sName.length() != 0))
					{
						layer.addFile(sPath, "sourcePath", sName, "sourceName", this, 8, Installer.joinUnixPath(getSourcePath(), getSourceName()));
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The error is recorded and zipping continues with the children.
				BuildLog.getInstance().addErrorDetail(getVisualNameSelf(), getSourceName(), pathManager.getSubstitutedFilePath(getSourcePath()) + getSourceName(), e.getMessage());
			}
		}

		try
		{
			super.zipTo(layer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Sent whenever the start event was sent, even if adding the file or the children failed.
		processEvent(new ZipEndEvent(this));
	}

	public void addTargetListener ( TargetListener l )
	{
		super.addTargetListener(l);

		//if the parent is a file, then notify it we've changed too.
		InstallPiece p = getVisualParent();
		if (p != null && p instanceof FileAction)
		{
			((FileAction) p).contentsHaveChanged();
		}
	}

	public void contentsHaveChanged ()
	{
		// Stops at the first ancestor already flagged, which bounds the upward walk. New instances
		// start flagged, so they do not propagate until fillDir or addFileAt clears the flag.
		if (contentsChanged)
		{
			return;
		}
		contentsChanged = true;

		InstallPiece p = getVisualParent();
		if (p != null && p instanceof FileAction)
		{
			((FileAction) p).contentsHaveChanged();
		}

		getInstaller().setSaveDirty(true);
		getInstaller().setBuildDirty(true);
	}

	public boolean haveContentsChanged ()
	{
		// Reports true regardless of contentsChanged.
		return true;
	}

	public void restoreContents ()
	{
		// At design time the tree is read from disk at the source path; otherwise from archive
		// entries under the archive path.
		if (Beans.isDesignTime())
		{
			//Check to see if source exists
			if (!checkSourceExists())
			{
				return;
			}
			String sourceDir = InstallerUtil.trimTrailingSeparator(makeSourcePath());
			if (sourceDir != null)
			{
				File f = new File(sourceDir);
				fillDir(this, f);
			}
			else
			{
				System.err.println("FileAction: restoreContents(): null path.");
			}
		}
		else
		{
			File f = new File(makeArchivePath());
			fillDir(this, f);
		}
	}

	public boolean checkSourceExists ()
	{
		return true;
	}


	/**********************************************************************
	* fillDir
	*
	*create a tree of { installdirectory, installfile } nodes from file structure
	*
	**********************************************************************/

	public static boolean fillDir ( FileAction response, File f )
	{
		try
		{
			String[] filesRel;
			String filesPath;
			if (Beans.isDesignTime())
			{
				String s = f.getPath();
				File fTmp = new ZGFile(s);
				filesRel = fTmp.list();

				if (filesRel == null)
				{
					System.err.println("*******************************************************");
					System.err.println(response.getClass().getName() + ".FillDir: " + f.getPath());
					System.err.println("dir.exists() = " + f.exists());
					System.err.println("dir.canRead() = " + f.canRead());
					System.err.println("dir.canWrite() = " + f.canWrite());
					System.err.println("User May have inadequate permissions to read this directory.  Operation failed");
					System.err.println("*******************************************************");
					new ZGStandardDialog("Warning: Unable to Load Project", "InstallAnywhere was unable to read the contents of the following directory: '" + f.getAbsolutePath() + "'.  The file permissions may not be sufficient to read "
						+ "the directory, or the directory may have been moved.  This error has caused a "
						+ "failure in the loading of your project.").show();
					// Rethrown by the outer catch, so a failed listing aborts the project load
					// instead of being logged.
					throw new ProjectLoadException();
				}
				filesPath = f.getAbsolutePath();
			}
			else
			{
				if (response.getInstaller() == null)
				{
					System.err.println("FileAction: fillDir(): no Installer for " + response);
					Thread.dumpStack();
					return false;
				}
				String unixPath = Installer.joinUnixPath(response.getSourcePath(), response.getSourceName());
				// The zip entry list replaces the disk listing outside design time.
				filesRel = InstallerUtil.listZipEntries(unixPath, response.getZipFile());
				filesPath = ZeroGZipOutputStream.makeNameZipCompatible2(f.getAbsolutePath());
			}

			//now we have a list of stuff....
			int n = filesRel.length;
			for (int i = 0; i < n; i++)
			{
				try
				{
					//append file sep
					String strFullPath = filesPath + sep + filesRel[i];
					File fNew = new ZGFile(InstallerUtil.toPlatformPath(strFullPath));
					// && binds tighter than ||. Directories are detected on disk at design time,
					// and by a trailing "/" in the entry name otherwise.
					if (Beans.isDesignTime() && fNew.isDirectory() || !Beans.isDesignTime() && strFullPath.endsWith("/"))
					{
						addDir(response, fNew);
					}
					else
					{
						//Must check to ensure file is not a Mac Icon
						String name = (fNew != null ? fNew.getName() : "");
						if (!"Icon\r".equals(name))
						{
							addFile(response, fNew);
						}
					}
				}
				catch (Exception e)
				{
					// A failing entry is skipped and the rest are still added.
					e.printStackTrace();
				}
			}
			// Cleared after filling, so the tree as loaded counts as unchanged. Later additions
			// propagate again.
			response.contentsChanged = false;
		}
		catch (Exception e)
		{
			if (Beans.isDesignTime() && e instanceof ProjectLoadException)
			{
				throw (ProjectLoadException) e;
			}
			System.err.println("Exception occured while trying to fill dir: " + f.getAbsolutePath() + " for action " + response);
			e.printStackTrace();
		}
		// Returns true even after other exceptions were caught; only a missing Installer gives
		// false.
		return true;
	}

	/**
	 * @param newpiece the parent of the dir you want to add.
	 * @param node your dir.
	 */
	static public InstallPiece addDir ( InstallPiece newpiece, File node )
	{
		return addDirAt(newpiece, node, -1);
	}

	static public InstallPiece addDirAt ( InstallPiece newpiece, File node, int index )
	{
		InstallDirectory id = new InstallDirectory();
		String nodePath;
		if (Beans.isDesignTime())
		{
			nodePath = node.getAbsolutePath();
			// Strips the node's name and keeps the parent path with its trailing separator, e.g.
			// "/src/lib" -> "/src/".
			nodePath =
				nodePath.substring(0, nodePath.length() - ZGFile.nameOf(node).length());	//remove name
		}
		else
		{
			FileAction zipnewpiece = (FileAction) newpiece;
			nodePath = newpiece.getInstaller().joinInstallPath(zipnewpiece.getSourcePath(), zipnewpiece.getSourceName());
		}
		// Cleared before filling, so children added by fillDir mark this directory and its
		// ancestors as changed.
		id.contentsChanged = false;
		addFileOrFolderAt(newpiece, id, node, nodePath, index);
		// Null only when fillDir returned false; the directory node has already been attached by
		// then.
		return fillDir(id, node) ? id : null;
	}

	static public InstallPiece addFile ( InstallPiece newpiece, File node )
	{
		return addFileAt(newpiece, node, -1);
	}

	static public void addFileOrFolder ( InstallPiece parent, FileAction child, File node, String nodePath )
	{
		addFileOrFolderAt(parent, child, node, nodePath, -1);
	}

	static public InstallPiece addFileAt ( InstallPiece newpiece, File node, int index )
	{
		if (node.getPath().endsWith(MAC_ICON_FILE))
		{
			System.err.println("FileAction.addFile: strange absence of: \"" + ZGFile.nameOf(node) + "\"");
			System.err.println("FileAction.addFile: probably an icon file.");
			return null;
		}

		String name = ZGFile.nameOf(node).toLowerCase();
		// Case-insensitive, so "A.JAR" also becomes an InstallZipfile.
		boolean isZipfile = (name.endsWith(".zip") || name.endsWith(".jar"));

		FileAction newnode;
		if (isZipfile)
		{
			newnode = new InstallZipfile();
		}
		else
		{
			newnode = new InstallFile();
		}

		String nodePath;
		if (Beans.isDesignTime())
		{
			nodePath = InstallerUtil.getParentPath(node);
		}
		else
		{
			FileAction zipnewpiece = (FileAction) newpiece;
			nodePath = newpiece.getInstaller().joinInstallPath(zipnewpiece.getSourcePath(), zipnewpiece.getSourceName());
		}
		newnode.contentsChanged = false;
		addFileOrFolderAt(newpiece, newnode, node, nodePath, index);
		return newnode;
	}

	static public void addFileOrFolderAt ( InstallPiece newpiece, FileAction newnode, File node, String nodePath, int index )
	{
		InstallPiece parent = newpiece;

		parent.getInstaller();
		newnode.setSourcePath(nodePath);
		newnode.setSourceName(ZGFile.nameOf(node));
		// The destination name starts equal to the source name.
		newnode.setDestinationName(newnode.getSourceName());

		// Attached to the visual tree before the install tree.
		parent.addVisualChild(newnode, index);
		newnode.addToInstallTree();
	}

	/*
	 * Assumes that installer is non-null.
	 */
	public static void parseAndAddToClasspath ( InstallPiece p )
	{
		Enumeration children = p.getVisualChildren();
		if (children == null)
		{
			return;
		}

		InstallPiece np;
		while (children.hasMoreElements())
		{
			np = (InstallPiece) children.nextElement();

			if (np instanceof InstallZipfile)
			{
				((InstallZipfile) np).addToClasspath();
			}
			// Recurses into every child, zipfiles included, depth-first.
			parseAndAddToClasspath(np);
		}
	}

	// -----ADD /REMOVE VISUAL CHILDREN OVERRIDES
	public void addVisualChild ( HierarchicalScriptObject so )
	{
		super.addVisualChild(so);
		contentsHaveChanged();
	}

	public void removeVisualChild ( HierarchicalScriptObject so )
	{
		super.removeVisualChild(so);
		contentsHaveChanged();
	}

	public void addVisualChild ( HierarchicalScriptObject so, int index ) throws ArrayIndexOutOfBoundsException
	{
		super.addVisualChild(so, index);
		contentsHaveChanged();
	}

	public boolean canBeInClasspath ()
	{
		return false;
	}

	/**
	* Gives a relative classpath from two nodes.
	* <p>Allows you to get the relative classpath of this action, if it were to be used
	* by another FileAction
	* 
	* @param action
	*/
	public String getClasspathRelativeTo ( FileAction action )
	{
		// Different destination folders give the full classpath instead of a relative one.
		if (action.getDestinationFolder() != this.getDestinationFolder())
		{
			return getClasspath();
		}
		else
		{
			StringBuffer departureBuffer = new StringBuffer();
			StringBuffer rejoinBuffer = new StringBuffer();

			// Example: action at ghost/a/b/x and this at ghost/c/y.jar give "../../c/y.jar". Two
			// files directly in the same ghost give just the name. Both separators are always "/".
			if ( action instanceof GhostDirectory )
			{
				//do nothing
			}
			else
			{
				FileAction comparisonObject = (FileAction) action.getVisualParent();
				while (!(comparisonObject instanceof GhostDirectory))
				{
					departureBuffer.append ( "../" );
					comparisonObject = (FileAction) comparisonObject.getVisualParent();
				}
			}

			FileAction rejoinObject = this;
			if ( this instanceof GhostDirectory )
			{
				//do nothing
			}
			else
			{
				while (!(rejoinObject  instanceof GhostDirectory ))
				{
					String name = rejoinObject.getDestinationName();
					rejoinBuffer.insert ( 0, "/" + name );
					rejoinObject = (FileAction) rejoinObject.getVisualParent();
				}
			}
			String comparisonString, rejoinString;
			if (rejoinBuffer.length() > 0 )
			{
				rejoinString = rejoinBuffer.toString().substring(1);
				comparisonString = departureBuffer.toString() + rejoinString;
				return (comparisonString);
			}
			else if ( departureBuffer.length() > 0 )
			{
				return departureBuffer.toString();
			}
			else
			{
				// Reached when both sides are at ghost-directory level.
				return ".";
			}
		}
	}

	static
	{
		ClassInfoManager.register(FileAction.class, "File Action", null);
		sep = InstallerUtil.separator;
	}

}
