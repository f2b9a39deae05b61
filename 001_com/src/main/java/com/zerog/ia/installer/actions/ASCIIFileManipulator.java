/*
 * Runs as an install action that rewrites one text file in place. installSelf picks the file and
 * reads it whole, optionally copies it to a numbered backup logged for the uninstaller, then
 * rewrites it through writeLines, which applies the pairs and variable substitution only to the
 * file's own lines. The additional text gets only its own variable substitution. The link to the
 * target is kept current by setTargetAction, which moves this action's listener between file
 * actions, and by targetChanged, which drops the target when it is removed.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.PropertyData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * Modifies a text file: a file that the install put in place (useInstalledFile, its target action)
 * or one already on the system (systemFilePath). Each line gets the search-and-replace pairs and,
 * with substituteIAVariables, the installer's variables; the additional text is prepended
 * (textOptions 1) or appended (0), or not used (2); lines end as Mac, Unix or DOS files
 * (lineEndings 0, 1, 2) or as the platform's (3). With backup, the file as it was is kept beside it
 * as name.backup (name.1.backup and so on when that exists), which the uninstaller removes with
 * an installed file; a system file's backup stays.
 */
public class ASCIIFileManipulator extends Action implements TargetListener {
	/**
	 * Indexed by lineEndings 0, 1 and 2; any other value, such as the default 3, falls back to the
	 * platform line separator in installSelf.
	 */
	private static final String[] LINE_ENDINGS = new String[] {"\r", "\n", "\r\n"};

	public String additionalText = "";
	public String systemFilePath = "";
	public int lineEndings = 3;
	/**
	 * The default of 2 writes no additional text, since installSelf acts only on 1 and 0.
	 */
	public int textOptions = 2;
	public boolean useInstalledFile = true;
	public boolean substituteIAVariables = true;
	public boolean backup = true;
	public FileAction targetAction;
	public Vector searchAndReplaceVector = new Vector();

	static {
		ClassInfoManager.register(ASCIIFileManipulator.class, "Modify Text File", "com/zerog/ia/designer/images/actions/ASCIIFileManipulator.png");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"additionalText", "useInstalledFile", "targetAction", "systemFilePath", "lineEndings", "textOptions", "searchAndReplaceVector", "substituteIAVariables", "backup"};
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/**
	 * Once the base class has copied the piece, the target is set through setTargetAction, so the
	 * copy registers its own listener with the original's file action instead of just sharing the
	 * field.
	 */
	public void declone(InstallPiece original) {
		super.declone(original);
		setTargetAction(((ASCIIFileManipulator) original).getTargetAction());
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	public String getAdditionalText() {
		return additionalText;
	}

	public void setSystemFilePath(String systemFilePath) {
		this.systemFilePath = systemFilePath;
	}

	public String getSystemFilePath() {
		// Only this getter substitutes variables: the field keeps the text as entered, and
		// installSelf reads the path through the getter.
		return variables.substitute(systemFilePath);
	}

	public void setLineEndings(int lineEndings) {
		this.lineEndings = lineEndings;
	}

	public int getLineEndings() {
		return lineEndings;
	}

	public void setTextOptions(int textOptions) {
		this.textOptions = textOptions;
	}

	public int getTextOptions() {
		return textOptions;
	}

	public void setUseInstalledFile(boolean useInstalledFile) {
		this.useInstalledFile = useInstalledFile;
	}

	public boolean getUseInstalledFile() {
		return useInstalledFile;
	}

	public void setSubstituteIAVariables(boolean substituteIAVariables) {
		this.substituteIAVariables = substituteIAVariables;
	}

	public boolean getSubstituteIAVariables() {
		return substituteIAVariables;
	}

	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	public boolean getBackup() {
		return backup;
	}

	public void setSearchAndReplaceVector(Vector searchAndReplaceVector) {
		this.searchAndReplaceVector = searchAndReplaceVector;
	}

	/** The project writer saves each pair under a reference name; pairs added in the designer get one here. */
	public Vector getSearchAndReplaceVector() {
		// Each unnamed pair gets the action's reference name plus "data" and its 1-based index, so
		// the second pair ends in data2; pairs already named keep their names, so a second call
		// changes nothing, and a null vector is returned as null.
		for (int i = 0; searchAndReplaceVector != null && i < searchAndReplaceVector.size(); i++) {
			PropertyData pd = (PropertyData) searchAndReplaceVector.elementAt(i);
			if (pd.referenceName == null) {
				pd.setInstaller(getInstaller());
				pd.setReferenceName(getReferenceName() + "data" + (i + 1));
			}
		}
		return searchAndReplaceVector;
	}

	/**
	 * Unhooking the old target before hooking the new one keeps this action registered with at
	 * most one file action; passing null only detaches.
	 */
	public void setTargetAction(FileAction action) {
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

	/**
	 * Only a REMOVED event matters: the target is dropped, after which installSelf reports the
	 * file as not found and getVisualNameSelf shows no file.
	 */
	public void targetChanged(TargetEvent event) {
		if (event.getType() == TargetEvent.REMOVED) {
			setTargetAction(null);
		}
	}

	public String getVisualNameSelf() {
		String name = useInstalledFile ? (targetAction == null ? null : targetAction.getDestinationName()) : systemFilePath;
		return "Modify Text File: " + (name == null || name.trim().equals("") ? "<No file specified>" : new File(name).getName());
	}

	public IAStatus installSelf() throws Exception {
		// An installed file's path is the destination path joined directly to its name with no
		// separator added, so the destination path must end with one.
		String fileName = useInstalledFile ? (targetAction == null ? "" : targetAction.getDestinationPath() + targetAction.getDestinationName()) : getSystemFilePath();
		File file = new File(fileName);
		// A missing file is a nonfatal error, so the install carries on; with no target the name
		// is empty and always ends up here.
		if (!file.isFile()) {
			return new IAStatus(this, fileName + " was not found.", IAStatus.NONFATAL_ERROR);
		}
		try {
			// The whole original is held in memory before the file is reopened, because FileWriter
			// truncates the file on opening.
			String original = new String(Files.readAllBytes(file.toPath()));
			if (backup) {
				File copy = new File(fileName + ".backup");
				// With a.txt.backup and a.txt.1.backup already present, the copy goes to
				// a.txt.2.backup, so an earlier backup is never overwritten.
				for (int i = 1; copy.exists(); i++) {
					copy = new File(fileName + "." + i + ".backup");
				}
				Files.copy(file.toPath(), copy.toPath());
				// The backup is logged as an InstallFile line "0 <path>", which UnInstall turns
				// into a plain file removal, as if the install had placed that file.
				getInstaller().getInstallLog().addEntry(InstallFile.class, "0 " + copy.getAbsolutePath(), getShouldUninstall() && useInstalledFile);
			}
			String eol = lineEndings >= 0 && lineEndings < 3 ? LINE_ENDINGS[lineEndings] : System.getProperty("line.separator");
			try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
				// The original text always sits between the two optional blocks, and every line,
				// the last included, ends with eol even when the original's last line had none.
				if (textOptions == 1) {
					writeLines(out, variables.substitute(additionalText), eol, false);
				}
				writeLines(out, original, eol, true);
				if (textOptions == 0) {
					writeLines(out, variables.substitute(additionalText), eol, false);
				}
			}
		} catch (IOException e) {
			return new IAStatus(this, "There was a problem editing " + fileName + ": " + e, IAStatus.NONFATAL_ERROR);
		}
		return new IAStatus(this, IAStatus.SUCCESS);
	}

	/** Writes each line of text with eol; lines of the file itself get the replacements. */
	private void writeLines(PrintWriter out, String text, String eol, boolean edit) throws IOException {
		// readLine splits on \n, \r or \r\n, so mixed endings in the input all become eol; an
		// empty or null text writes nothing.
		BufferedReader in = new BufferedReader(new StringReader(text == null ? "" : text));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (edit) {
				// Pairs apply in list order, each to the result of the one before, so a later
				// pair's key can match an earlier replacement; variable substitution runs only
				// after all pairs.
				for (int i = 0; i < searchAndReplaceVector.size(); i++) {
					PropertyData pair = (PropertyData) searchAndReplaceVector.elementAt(i);
					// A null or empty key is skipped, since String.replace with an empty target
					// would insert the value between every character.
					if (pair.getKey() != null && !pair.getKey().equals("")) {
						line = line.replace(pair.getKey(), pair.getFieldValue(0));
					}
				}
				if (substituteIAVariables) {
					line = variables.substitute(line);
				}
			}
			out.print(line + eol);
		}
	}
}
