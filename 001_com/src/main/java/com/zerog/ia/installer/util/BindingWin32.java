/*
 * Holds the large and small Windows icon locations for a file action, adds those icons to a build
 * layer, registers the binding under a reference name in the installer's runtime context, and
 * verifies that the icon files exist. A shared path manager substitutes path variables and makes
 * paths relative to access paths. A reference name stays pending and dirty until an installer is
 * set. setInstaller then registers the small icon name plus "Icon". checkIcons relocates icons it
 * finds elsewhere, and it clears the owning action's icon when one is missing.
 */
package com.zerog.ia.installer.util;

import unnamed.ZeroGResourceLocator;

import unnamed.BuildLog;

import unnamed.RuntimeContext;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.MakeExecutable;

import java.io.File;
import java.io.Serializable;


public class BindingWin32 implements ScriptObject, Serializable {

	/**
	 * Owning installer; while it is null, reference names are only stored, not registered.
	 */
	public Installer installer;
	/**
	 * Transient like referenceDirty, so neither is serialized; initReferenceName marks the name
	 * dirty and registers it again.
	 */
	public transient String referenceName;
	public transient boolean referenceDirty;
	/**
	 * Shared by all instances and set once in the static block below.
	 */
	public static transient ZGPathManager pathManager;
	public String largeIconPath;
	public String largeIconName;
	public String smallIconPath;
	public String smallIconName;
	/**
	 * The action whose icon checkIcons clears when an icon file is missing; it stays null unless
	 * it is passed in or set.
	 */
	public FileAction fileAction = null;

	/**
	 * Lists the properties written to scripts; fileAction, the reference fields, extension and
	 * description are not among them.
	 */
	public static String[] getSerializableProperties() {
		return new String[] { "installer", "smallIconName", "largeIconName", "smallIconPath", "largeIconPath" };
	}

	static {
		pathManager = ZGPathManager.getInstance();
	}

	/**
	 * Both icons default to placeholder images under the designer images folder.
	 */
	public BindingWin32() {
		this(null, "com/zerog/ia/designer/images", "noIconLarge.gif", "com/zerog/ia/designer/images", "noIconSmall.gif");
	}

	public BindingWin32(FileAction action) {
		this(action, "com/zerog/ia/designer/images", "noIconLarge.gif", "com/zerog/ia/designer/images", "noIconSmall.gif");
	}

	public BindingWin32(String largeIconPathIn, String largeIconNameIn, String smallIconPathIn, String smallIconNameIn) {
		this(null, largeIconPathIn, largeIconNameIn, smallIconPathIn, smallIconNameIn);
	}

	public BindingWin32(FileAction action, String largeIconPathIn, String largeIconNameIn, String smallIconPathIn, String smallIconNameIn) {
		fileAction = action;
		largeIconPath = largeIconPathIn;
		largeIconName = largeIconNameIn;
		smallIconPath = smallIconPathIn;
		smallIconName = smallIconNameIn;
	}

	public void setFileAction(FileAction action) {
		fileAction = action;
	}

	/**
	 * Each icon is added only when its name is non-null. A failure is printed and logged to the
	 * build log without stopping the other icon. The last argument joins the unsubstituted path
	 * and name with Installer.joinUnixPath.
	 */
	public void addIconsToLayer(ZipLayer layer) {
		if (largeIconName != null) {
			String str = pathManager.getSubstitutedFilePath(largeIconPath);
			try {
				layer.addResource(str, "largeIconPath", largeIconName, "largeIconName", this, 8, Installer.joinUnixPath(largeIconPath, largeIconName));
			}
			catch (Exception e) {
				e.printStackTrace();
				BuildLog.getInstance().addErrorDetail("BindingWin32", largeIconName, pathManager.getSubstitutedFilePath(largeIconPath), e.getMessage());
			}
		}
		if (smallIconName != null) {
			String str = pathManager.getSubstitutedFilePath(smallIconPath);
			try {
				layer.addResource(str, "smallIconPath", smallIconName, "smallIconName", this, 8, Installer.joinUnixPath(smallIconPath, smallIconName));
			}
			catch (Exception e) {
				e.printStackTrace();
				BuildLog.getInstance().addErrorDetail("BindingWin32", smallIconName, pathManager.getSubstitutedFilePath(smallIconPath), e.getMessage());
			}
		}
	}

	/**
	 * An existing name is registered again. With no name, getReferenceName runs instead, which
	 * either reports a missing installer or hands the null name on to setReferenceName.
	 */
	public void initReferenceName() {
		referenceDirty = true;
		if (referenceName == null) {
			getReferenceName();
		} else {
			setReferenceName(referenceName);
		}
	}

	/**
	 * The name is normalized with toReferenceName first. Without an installer it is only stored
	 * and marked dirty. Otherwise it registers only when dirty or changed. The old name is removed
	 * only if the context still maps it to this object, and the name kept is the one addReference
	 * returns.
	 */
	public void setReferenceName(String name) {
		Installer installer = getInstaller();
		name = InstallerUtil.toReferenceName(name);
		if (installer == null) {
			referenceName = name;
			referenceDirty = true;
		} else if (referenceDirty || !name.equals(referenceName)) {
			RuntimeContext context = installer.getRuntimeContext();
			if (referenceName != null && context.getReferencedObject(referenceName) == this) {
				context.removeReference(referenceName);
			}
			referenceName = context.addReference(name, this);
			referenceDirty = false;
		}
	}

	public String getReferenceName() {
		if (referenceDirty) {
			if (getInstaller() == null) {
				// Placeholder name; the pending name and the dirty flag stay, so the next call
				// tries again.
				System.err.println(this + " has no Installer!");
				return "Error, no Installer";
			} else {
				// An installer now exists, so the pending name is registered and the dirty flag
				// cleared.
				setReferenceName(referenceName);
			}
		}
		return referenceName;
	}

	/**
	 * This getter and the three like it fall back to the other size when their own value is null
	 * and the other's is not. A binding with only a small icon thus serves both sizes.
	 */
	public String getLargeIconPath() {
		if (largeIconPath == null && smallIconPath != null) {
			return smallIconPath;
		}
		return largeIconPath;
	}

	public void setLargeIconPath(String lazyPath) {
		// Stores the path as converted by createPathBasedOnAccessPath, not the argument itself.
		largeIconPath = pathManager.createPathBasedOnAccessPath(lazyPath);
	}

	public String getLargeIconName() {
		if (largeIconName == null && smallIconName != null) {
			return smallIconName;
		}
		return largeIconName;
	}

	public void setLargeIconName(String in) {
		largeIconName = in;
	}

	public String getSmallIconPath() {
		if (smallIconPath == null && largeIconPath != null) {
			return largeIconPath;
		}
		return smallIconPath;
	}

	public void setSmallIconPath(String lazyPath) {
		smallIconPath = pathManager.createPathBasedOnAccessPath(lazyPath);
	}

	public String getSmallIconName() {
		if (smallIconName == null && largeIconName != null) {
			return largeIconName;
		}
		return smallIconName;
	}

	public void setSmallIconName(String in) {
		smallIconName = in;
	}

	/**
	 * A null installer is ignored. A null small icon name concatenates to "nullIcon" before
	 * toReferenceName normalizes it.
	 */
	public void setInstaller(Installer installer) {
		if (installer != null) {
			this.installer = installer;
			setReferenceName(smallIconName + "Icon");
		}
	}

	public Installer getInstaller() {
		return installer;
	}

	public String getVariant() {
		return null;
	}

	/**
	 * Size 0 means large and any other value means small. Path and name are joined with the
	 * platform separator, then substituted; the callers in checkIcons substitute the result a
	 * second time.
	 */
	private String getIconFilePath(int iconSize) {
		String path = "";
		if (iconSize == 0) {
			path = getLargeIconPath() + File.separator + getLargeIconName();
		} else {
			path = getSmallIconPath() + File.separator + getSmallIconName();
		}
		return ZGPathManager.getInstance().getSubstitutedFilePath(path);
	}

	/**
	 * A null path clears that size's icon name and stores an empty path instead.
	 */
	private void setIconPath(int iconSize, String newPath) {
		if (newPath == null) {
			newPath = "";
			setIconName(iconSize, null);
		}
		if (iconSize == 0) {
			setLargeIconPath(newPath);
		} else {
			setSmallIconPath(newPath);
		}
	}

	private void setIconName(int iconSize, String newName) {
		if (iconSize == 0) {
			setLargeIconName(newName);
		} else {
			setSmallIconName(newName);
		}
	}

	// Checks the large (0) and then the small (1) icon file; an icon found elsewhere is relocated,
	// a missing one clears the icon of the owning action.
	public boolean checkIcons() {
		// The result of the current pass; a pass that leaves it false ends the loop.
		boolean foundUnix = false;
		int i = 0;
		while (i < 2) {
			String iconPath = pathManager.getSubstitutedFilePath(getIconFilePath(i));
			// Both the substituted and the raw path are passed. A code other than 0, 1 or 2 leaves
			// foundUnix as the previous pass set it.
			switch (ZeroGResourceLocator.checkAccessPath(iconPath, getIconFilePath(i))) {
			case 0:
				foundUnix = true;
				break;
			case 1:
				// Runs the whole check again from the large icon and takes its result for this
				// pass.
				foundUnix = checkIcons();
				break;
			case 2:
				// The located file's parent becomes the icon path, always ending in a separator,
				// and its name becomes the icon name. A null result leaves the icon unfound.
				String path2 = ZeroGResourceLocator.resolveCanonicalPath(iconPath, getInstaller());
				if (path2 != null) {
					File foundFile = new File(path2);
					if (foundFile.getParent() != null) {
						if (foundFile.getParent().endsWith(File.separator)) {
							setIconPath(i, foundFile.getParent());
						} else {
							setIconPath(i, foundFile.getParent() + File.separator);
						}
					}
					if (i == 0) {
						setLargeIconName(foundFile.getName());
					} else {
						setSmallIconName(foundFile.getName());
					}
					foundUnix = true;
				}
				break;
			}
			// The first missing icon stops the loop. Only a MakeExecutable or CreateShortcut
			// action has its icon cleared.
			if (!foundUnix) {
				String errorMsg = null;
				if (fileAction != null) {
					if (fileAction instanceof MakeExecutable) {
						errorMsg = "Icon for the executable not found.";
						System.err.println("    BindingWin32: setting executable icon to null");
						((MakeExecutable) fileAction).setExecutableIcon(null);
					} else if (fileAction instanceof CreateShortcut) {
						errorMsg = "Short cut icon for the executable not found.";
						System.err.println("    BindingWin32: setting shortcut icon to null");
						((CreateShortcut) fileAction).setShortcutIcon(null);
					}
				} else {
					System.err.println("    BindingWin32: action WAS null!");
				}
				break;
			}
			i++;
		}
		return foundUnix;
	}


	// Icon paths are kept relative to the project's access paths, never absolute (as FileAction's
	// sources); older scripts' absolute flags are dropped.

	public void setLargeIconAbsolute(boolean b) {
	}

	public void setSmallIconAbsolute(boolean b) {
	}

	/** The file extension this binding gives its icon to (older scripts). */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * These are not in getSerializableProperties, so they are not written back to scripts.
	 */
	public String extension;
	public String description;
}
