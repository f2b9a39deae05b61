/*
 * Checks that an exported theme parses as XML and copies it into a theme folder. It then records
 * that folder in InstallPanelsDialog.themeRegistry and on the project's InstallFrameConfigurator,
 * and marks the project to be saved and rebuilt.
 */
package com.zerog.ia.designer.jaxb.schema;

import com.zerog.ia.designer.util.InstallPanelsDialog;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the installer themes' configuration files. A theme is a folder holding
 * ia_theme_configuaration.xml; an exported theme is that XML file saved as NAME.ia_theme.
 */
public class Unmarshal_IAThemeConfig {
	/** The folder of the default theme, in the designer's access-path form. */
	public static final String DEFAULT_THEME_LOCATION = "$IA_HOME$/themes/defaultTheme/";

	/**
	 * Imports an exported theme: checks that the file holds XML, puts it in a folder named after
	 * the theme beside the file, registers the theme and makes it the project's current one.
	 * Returns false when the file can't be read, is no XML or can't be copied.
	 */
	public static boolean importIAThemeConfig(Object owner, String themeName, String themeFile, Installer installer) {
		File file = new File(themeFile);
		// Without a given name, the name is the file name less its suffix: /t/blue.ia_theme gives
		// blue and the folder /t/blue.
		String name = themeName != null ? themeName : file.getName().substring(0, file.getName().length() - ".ia_theme".length());
		File folder = new File(file.getParentFile(), name);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities, external DTDs and XInclude are switched off so the parse reads
			// only this file; the parse is done only to reject files that are not XML.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			factory.newDocumentBuilder().parse(file);
			folder.mkdirs();
			Files.copy(file.toPath(), new File(folder, "ia_theme_configuaration.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			return false;
		}
		// The registry and the configurator change only after the copy has succeeded, so a failed
		// import leaves the project as it was; the stored location ends in a separator.
		String location = folder.getAbsolutePath() + File.separator;
		InstallPanelsDialog.themeRegistry.put(name, location);
		installer.getInstallFrameConfigurator().setIaCurrentThemeName(name);
		installer.getInstallFrameConfigurator().setIaCurrentThemeLocation(location);
		installer.setSaveDirty(true);
		installer.setBuildDirty(true);
		return true;
	}
}
