/*
 * Base of every wizard panel action. It keeps the panel's class name, title, prompt and image
 * settings, and on first request builds the panel by reflection, caching it in a transient field.
 * Title and prompt are stored raw and expanded through the installer variables when read. At build
 * time it can add the panel's own image and a custom code archive to the installer, and
 * checkResourcesImages tells whether that image can be found.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.lang.reflect.Constructor;

import unnamed.ClassInfoManager;

/**
 * An action that shows a panel of the installer's wizard. The panel is an instance of the class
 * the action names, made with the action as its argument. Image option 0 shows no image, 1 the
 * installer's default image and 2 the action's own.
 */
public class InstallPanelAction extends Action {
	/**
	 * A fully qualified name loaded with Class.forName in getInstallPanel; subclasses set it in
	 * their constructors.
	 */
	public String installPanelClassName;
	public String title = "";
	public String stepPrompt = "";
	public boolean requiresUserChoice;
	public int imageOption = 1;
	public String imagePath;
	public String imageName;
	/**
	 * Kept out of Java serialization, and null until getInstallPanel succeeds.
	 */
	public transient InstallPanel installPanel;
	/** What the designer shows for a title or text not yet given. */
	public static final String NONE_YET = "<None Yet>";
	/** The step title shown where the author gave none. */
	public static final String DEFAULT_STEP_TITLE = "Choose Install Type";

	static {
		ClassInfoManager.register(InstallPanelAction.class, "Panel", null);
	}

	public String getVisualNameSelf() {
		return "Panel: " + getTitle();
	}

	public void setInstallPanelClassName(String name) {
		installPanelClassName = name;
	}

	public String getInstallPanelClassName() {
		return installPanelClassName;
	}

	/** The JAR or ZIP that holds the custom code panel class and its resources. */
	public String codeArchivePathStr;

	public String getCodeArchivePathStr() {
		return codeArchivePathStr;
	}

	public void setCodeArchivePathStr(String codeArchivePathStr) {
		this.codeArchivePathStr = codeArchivePathStr;
	}

	/** Puts the classes of the code archive, where one is named, into the installer, as a custom code action does. */
	public void zipCustomCodeSelf(unnamed.ZeroGZipOutputStream out) {
		// A null, empty or blank path adds nothing; otherwise the CustomAction helper stores the
		// archive for this action.
		if (codeArchivePathStr != null && codeArchivePathStr.trim().length() > 0) {
			CustomAction.storeCodeArchive(this, codeArchivePathStr, out);
		}
	}

	/** Whether the path names an archive (JAR or ZIP) that can be read. */
	public boolean verifyCodeArchive(String path) {
		// Opening succeeds for any readable ZIP-format file, JARs included. The archive is closed
		// again at once, and only an IOException counts as failure.
		try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(path)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** The panel, made once; null when its class cannot be made. */
	public InstallPanel getInstallPanel() {
		// Only public constructors are scanned, and the last one taking a single parameter this
		// action fits is used, else the no-argument one. On any failure installPanel stays null,
		// so the next call tries again.
		if (installPanel == null && installPanelClassName != null) {
			try {
				Class c = Class.forName(installPanelClassName);
				Constructor made = null;
				Constructor[] all = c.getConstructors();
				for (int i = 0; i < all.length; i++) {
					Class[] p = all[i].getParameterTypes();
					if (p.length == 1 && p[0].isInstance(this)) {
						made = all[i];
					}
				}
				installPanel = (InstallPanel) (made != null ? made.newInstance(new Object[] {this}) : c.newInstance());
			} catch (Exception e) {
				System.err.println("InstallPanelAction: cannot make " + installPanelClassName + ": " + e);
			}
		}
		return installPanel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return variables.substitute(title);
	}

	public void setStepPrompt(String stepPrompt) {
		this.stepPrompt = stepPrompt;
	}

	public String getStepPrompt() {
		return variables.substitute(stepPrompt);
	}

	public void setRequiresUserChoice(boolean b) {
		requiresUserChoice = b;
	}

	public boolean getRequiresUserChoice() {
		return requiresUserChoice;
	}

	public void setImageOption(int imageOption) {
		this.imageOption = imageOption;
	}

	public int getImageOption() {
		return imageOption;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	/** This panel's place among its installer's panels, as Installer.getOrderedInstallLabels lists them; -1 if not there. */
	public int getLabelIndex() {
		java.util.Vector panels = new java.util.Vector();
		// Only pre-install actions count, subclasses of InstallPanelAction included. An action
		// outside that list gets -1 from indexOf.
		for (Object piece : getInstaller().getPreInstallActions())
			if (piece instanceof InstallPanelAction)
				panels.addElement(piece);
		return panels.indexOf(this);
	}

	/** A panel installs nothing. */
	public IAStatus installSelf() {
		return null;
	}

	/** Whether the action's own image, if it shows one, can be found. */
	public boolean checkResourcesImages() {
		// Image options 0 and 1, or a missing image name, need no check and pass. Option 2 joins
		// the substituted path with the name and passes when checkAccessPath returns 0.
		if (imageOption != 2 || imageName == null) {
			return true;
		}
		String path = Installer.joinUnixPath(pathManager.getSubstitutedFilePath(imagePath), imageName);
		return unnamed.ZeroGResourceLocator.checkAccessPath(path, path) == 0;
	}

	/** Puts the action's own image into the installer archive. */
	public void zipImages(ZipLayer layer) throws Exception {
		if (imageOption == 2 && imagePath != null && imageName != null) {
			// Only option 2 with both path and name set adds an entry, its path built the same way
			// as in checkResourcesImages.
			layer.addRawEntry(Installer.joinUnixPath(pathManager.getSubstitutedFilePath(imagePath), imageName), 8, null);
		}
	}
}
