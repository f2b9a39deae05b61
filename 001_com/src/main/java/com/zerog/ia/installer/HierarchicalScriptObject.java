/*
 * Declares the links a script object needs to sit in both the visual tree and the install tree.
 */
package com.zerog.ia.installer;

/**
 * A script object that stands in the visual tree of the script.
 */
public interface HierarchicalScriptObject extends ScriptObject {
	InstallPiece getVisualParent();
	java.util.Enumeration getVisualChildren();
	java.util.Enumeration getInstallChildren();

	void setVisualParent(InstallPiece parent);
}
