/*
 * Records how the response file handles one variable: its name, a value and a short operation
 * code, saved as a script object. The reference name is transient, so it is not serialized, and it
 * is made from a static counter on first request.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

/**
 * A variable that the installer's response file treats apart (Variables tab, "Configure"): its
 * operation is 2 to leave the variable out, 3 to leave out its value, 4 to write its value
 * encrypted. Saved with the project in the installer's replayVariablesExcluded.
 */
public class ReplayVariable implements ScriptObject, Serializable {
	/**
	 * Shared across instances; each first call to getReferenceName takes the next number, giving
	 * ReplayVariable_1, then ReplayVariable_2.
	 */
	private static int count;
	public transient String referenceName;
	public String value = "";
	public String variableName;
	public short currentOperation;

	public ReplayVariable() {
	}

	public ReplayVariable(String value, String variableName, int currentOperation) {
		this.value = value;
		this.variableName = variableName;
		// The int operation is narrowed to short; the codes 2 to 4 fit.
		this.currentOperation = (short) currentOperation;
	}

	public String getReferenceName() {
		// After deserialization the transient name is null again, so a new number is taken.
		if (referenceName == null)
			referenceName = "ReplayVariable_" + (++count);
		return referenceName;
	}

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getVariableName() { return variableName; }
	public void setVariableName(String variableName) { this.variableName = variableName; }
	public short getCurrentOperation() { return currentOperation; }
	public void setCurrentOperation(short currentOperation) { this.currentOperation = currentOperation; }
}
