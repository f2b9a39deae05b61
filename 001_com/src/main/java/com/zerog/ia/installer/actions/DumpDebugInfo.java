/*
 * Builds the selected sections into one in-memory buffer, variables first and system properties
 * second, then copies that same text to the console, a file or both. A section is included when
 * its name is a member of selectedModules, which starts out holding every name from
 * getModuleNames. A failure to write the file becomes a nonfatal message in the returned status
 * and does not stop the action.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.ConsoleOutput;

/**
 * Writes the chosen debug information (the installer's variables, the Java system properties) to
 * the installer's console, to a file, or to both.
 */
public class DumpDebugInfo extends Action {
	public static final String DISPLAY_NAME = "Output Debug Information";
	public static final String VARIABLES = "Installer Variables";
	public static final String JAVA_PROPERTIES = "Java Properties";
	/**
	 * All modules start selected; a name that getModuleNames does not produce is never matched in
	 * installSelf.
	 */
	public Vector selectedModules = getModuleNames();
	public boolean printingToConsole = true;
	public boolean printingToFile = false;
	public String outputPath = "";

	static {
		ClassInfoManager.register(DumpDebugInfo.class, DISPLAY_NAME, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"selectedModules", "printingToConsole", "printingToFile", "outputPath"};
	}

	public String getVisualNameSelf() {
		return DISPLAY_NAME;
	}

	/** The names of the information this action can dump, in the order it dumps them. */
	public Vector getModuleNames() {
		Vector names = new Vector();
		names.addElement(VARIABLES);
		names.addElement(JAVA_PROPERTIES);
		return names;
	}

	public void setSelectedModules(Vector selectedModules) {
		this.selectedModules = selectedModules;
	}

	public Vector getSelectedModules() {
		return selectedModules;
	}

	public void setPrintingToConsole(boolean printingToConsole) {
		this.printingToConsole = printingToConsole;
	}

	public boolean getPrintingToConsole() {
		return printingToConsole;
	}

	public void setPrintingToFile(boolean printingToFile) {
		this.printingToFile = printingToFile;
	}

	public boolean getPrintingToFile() {
		return printingToFile;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public IAStatus installSelf() {
		IAStatus status = new IAStatus(getLogDescription());
		// The text is built once so the console and the file get identical output, and the file is
		// written only after all sections are complete.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true);
		if (selectedModules.contains(VARIABLES)) {
			out.println("---- " + VARIABLES + " ----");
			variables.dump(out);
		}
		if (selectedModules.contains(JAVA_PROPERTIES)) {
			out.println("---- " + JAVA_PROPERTIES + " ----");
			System.getProperties().list(out);
		}
		if (printingToConsole) {
			ConsoleOutput.out.print(bytes.toString());
		}
		if (printingToFile) {
			// The path is variable-substituted; a bare file name has no parent, so mkdirs is
			// skipped for it.
			File file = new File(variables.substitute(outputPath));
			try {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				FileOutputStream fileOut = new FileOutputStream(file);
				bytes.writeTo(fileOut);
				fileOut.close();
			} catch (Exception e) {
				// Any exception from making folders or writing is caught here and becomes a
				// nonfatal message naming the file.
				status.addMessage("Could not write the debug information to " + file + ": " + e.getMessage(), IAStatus.NONFATAL_ERROR);
			}
		}
		return status;
	}
}
