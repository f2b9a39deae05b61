/*
 * The panel action for the minimal UI's single panel, which can show a license agreement.
 * getLicenseText gives the panel its text. For a web location it returns the location itself;
 * otherwise it reads the named file, resolved for the designer or for the running installer, and
 * turns HTML into text. At build time zipTo adds the panel image and the license file, or logs a
 * build error when a file-based license is wanted but none is named.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.InputStream;

import unnamed.ClassInfoManager;
import unnamed.HtmlConverter;
import unnamed.InstallerUtil;
import unnamed.LocaleStrings;
import unnamed.StreamUtil;
import unnamed.BuildLog;

/**
 * The one panel of a minimal installer UI: its title and, when asked for, the license agreement,
 * read from a file the installer carries (source type 0) or named by its web location, to be
 * accepted before the install goes on.
 */
public class MinimalUIAction extends InstallPanelAction {
	public static final String DESCRIPTION = "Panel: Minimal UI";
	public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.MinimalUIPanel";

	public boolean displayLicenseAgreement = true;
	public boolean isEULAWebLocation;
	public String eulaLocation;
	public String resourcePath;
	public String resourceName;
	public int sourceFileType;

	static {
		ClassInfoManager.register(MinimalUIAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public MinimalUIAction() {
		setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
	}

	public static String[] getSerializableProperties() {
		// The list includes the inherited image and title properties, saved along with the license
		// settings.
		return new String[] {"imageOption", "imagePath", "imageName", "title", "displayLicenseAgreement", "isEULAWebLocation",
				"eulaLocation", "resourcePath", "resourceName", "sourceFileType"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePostAction() {
		return false;
	}

	/** The license text: the file's, HTML turned to text, or where the agreement is found on the web. */
	public String getLicenseText() {
		// The location is returned after variable substitution; it is not fetched.
		if (getIsEULAWebLocation()) {
			return getEulaLocation();
		}
		// A null path or name gives the localized "no file selected" text instead of an error.
		if (resourcePath == null || resourceName == null) {
			return LocaleStrings.getString("LicenseAgrUI.noFileSelected");
		}
		// Design time and installer runtime resolve the path through different Installer methods.
		String file = Beans.isDesignTime() ? Installer.resolveDesignFile(resourcePath, resourceName) : Installer.resolveRuntimeFile(resourcePath, resourceName);
		try (InputStream in = InstallerUtil.openStream(file)) {
			// A missing stream and any read error both give the localized "no file text" string,
			// so the panel always has something to show.
			if (in == null) {
				return LocaleStrings.getString("LicenseAgrUI.noFileText");
			}
			// Lower-casing makes the check case-insensitive: "EULA.HTM" goes through the HTML
			// converter, while "eula.txt" is read as bytes decoded with the platform's default
			// charset.
			String name = resourceName.toLowerCase();
			return InstallerUtil.normalizeText(name.endsWith(".html") || name.endsWith(".htm") ? HtmlConverter.convert(in) : new String(StreamUtil.readFully(in)));
		} catch (Exception e) {
			return LocaleStrings.getString("LicenseAgrUI.noFileText");
		}
	}

	/** The license file goes into the installer, under the path the panel reads it from. */
	public void zipTo(ZipLayer layer) throws Exception {
		zipImages(layer);
		// The file is stored under the substituted path with the same resolveRuntimeFile form that
		// getLicenseText reads at install time, so the two must stay in step.
		if (displayLicenseAgreement && !isEULAWebLocation && resourceName != null) {
			String path = pathManager.getSubstitutedFilePath(resourcePath);
			layer.addFile(path, "resourcePath", resourceName, "resourceName", this, 8, Installer.resolveRuntimeFile(path, resourceName));
		} else if (displayLicenseAgreement && !isEULAWebLocation) {
			BuildLog.getInstance().addError(getVisualNameSelf() + ": No text/html file specified for action panel", false);
		}
	}

	public boolean isDisplayLicenseAgreement() { return displayLicenseAgreement; }
	public void setDisplayLicenseAgreement(boolean displayLicenseAgreement) { this.displayLicenseAgreement = displayLicenseAgreement; }
	public boolean getIsEULAWebLocation() { return isEULAWebLocation; }
	public void setIsEULAWebLocation(boolean isEULAWebLocation) { this.isEULAWebLocation = isEULAWebLocation; }
	public String getEulaLocation() { return variables.substitute(eulaLocation); }
	public void setEulaLocation(String eulaLocation) { this.eulaLocation = eulaLocation; }
	public String getResourcePath() { return resourcePath; }
	public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public int getSourceFileType() { return sourceFileType; }
	public void setSourceFileType(int sourceFileType) { this.sourceFileType = sourceFileType; }
}
