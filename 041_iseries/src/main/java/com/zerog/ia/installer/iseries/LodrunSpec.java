/*
 * Holds the LODRUN settings as a serializable script object. The target release is static, so
 * every instance shares it and serialization does not write it. The reference name and line array
 * are transient. populateArray splits script text into lines, and setScriptArray can store the
 * result.
 */
package com.zerog.ia.installer.iseries;

import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;
import java.util.Vector;

/**
 * The project's LODRUN specification (i5/OS settings): whether it is on, its name, the target
 * release and the LODRUN source script, which the settings dialog edits line by line.
 */
public class LodrunSpec implements ScriptObject, Serializable {
	public static final String DEFAULT_TARGET_RELEASE = "*CURRENT";
	private static int count;
	private static String targetRelease = DEFAULT_TARGET_RELEASE;

	private transient String referenceName;
	private boolean enabled;
	private String name = "";
	private String script = "";
	private transient String[] scriptArray;

	public String getReferenceName() {
		// Named lazily from a static counter shared by all instances: the first to ask gets
		// LodrunSpec_1 and the next LodrunSpec_2. Being transient, the name is rebuilt with a new
		// number after deserialization.
		if (referenceName == null)
			referenceName = "LodrunSpec_" + (++count);
		return referenceName;
	}

	public boolean getEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getScript() { return script; }
	public void setScript(String script) { this.script = script; }
	public String[] getScriptArray() { return scriptArray; }
	public void setScriptArray(String[] scriptArray) { this.scriptArray = scriptArray; }

	public static String getTargetRelease() { return targetRelease; }
	public static void setTargetRelease(String release) { targetRelease = release; }

	/** The lines of the text, each with its line break; null for no text. */
	public String[] populateArray(String text) {
		// Null gives null, but empty text gives an empty array.
		if (text == null)
			return null;
		Vector lines = new Vector();
		int start = 0;
		// Each line keeps its '\n': "a\nb" gives ["a\n", "b"], and "a\nb\n" gives ["a\n", "b\n"],
		// since no empty tail is added.
		for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
			lines.addElement(text.substring(start, end + 1));
			start = end + 1;
		}
		if (start < text.length())
			lines.addElement(text.substring(start));
		String[] array = new String[lines.size()];
		lines.copyInto(array);
		return array;
	}
}
