/*
 * Holds one key, one value and an optional comment. The key and value getters return them after
 * variable substitution by the shared VariableManager, while getRawValue returns the stored text.
 * The object can also register itself in its installer's RuntimeContext under a reference name.
 * That step is deferred while no installer is set and completed in getReferenceName.
 */
package com.zerog.ia.installer.util;

import unnamed.RuntimeContext;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.io.Serializable;

import javax.swing.table.TableCellEditor;

import unnamed.KeyedFields;

public class PropertyData implements ScriptObject, Cloneable, KeyedFields, Serializable {
	public String key;
	public String value;
	public String comment;
	/**
	 * One manager shared by every instance, taken from the singleton when the class loads.
	 */
	public static VariableManager substitutor = VariableManager.getInstance();
	/**
	 * These transient fields are not serialized, so a deserialized object has no installer and no
	 * pending reference name.
	 */
	public transient Installer installer;
	public transient String referenceName;
	public transient boolean referenceDirty;

	public static String[] getSerializableProperties() {
		return new String[]{"propertyValue", "propertyName"};
	}

	public PropertyData() {
		this("", "");
	}

	public PropertyData(String propertyName, String propertyValue, String comment, Installer installer) {
		this.key = propertyName;
		this.value = propertyValue;
		this.comment = comment;
		this.installer = installer;
	}

	public PropertyData(String propertyName, String propertyValue) {
		this(propertyName, propertyValue, (String)null);
	}

	public PropertyData(String propertyName, String propertyValue, String comment) {
		this(propertyName, propertyValue, comment, (Installer)null);
	}

	public synchronized Object clone() {
		// Copies the strings but shares the installer. Key and value must be non-null here, while
		// a null comment stays null; the reference name is not copied.
		return new PropertyData(new String(this.key), new String(this.value), this.comment == null ? null : new String(this.comment), this.installer);
	}

	public void setInstaller(Installer i) {
		this.installer = i;
	}

	public Installer getInstaller() {
		return this.installer;
	}

	public void setPropertyName(String name) {
		this.key = name;
	}

	public String getPropertyName() {
		// Returns the key with $NAME$ variables replaced, so "$X$" with X set to "a" reads as "a";
		// setPropertyName stores the text unchanged.
		return substitutor.substitute(this.key);
	}

	public void setPropertyValue(String value) {
		this.value = value;
	}

	public String getPropertyValue() {
		return substitutor.substitute(this.value);
	}

	public String getRawValue() {
		return this.value;
	}

	public void setPropertyComment(String comment) {
		this.comment = comment;
	}

	public String getPropertyComment() {
		return this.comment;
	}

	public void setReferenceName(String name) {
		Installer tempInstaller = this.getInstaller();
		String s = InstallerUtil.toReferenceName(name);
		if (tempInstaller == null) {
			// Registration is deferred until an installer is available.
			this.referenceName = s;
			this.referenceDirty = true;
		} else {
			// Skips re-registering when the converted name is already the registered one and
			// nothing marked it dirty.
			if (!this.referenceDirty && s.equals(this.referenceName)) {
				return;
			}

			RuntimeContext y = tempInstaller.getRuntimeContext();
			// Removes the old name only while it still maps to this object, so another object's
			// registration under that name is kept.
			if (this.referenceName != null && y.getReferencedObject(this.referenceName) == this) {
				y.removeReference(this.referenceName);
			}

			// Stores the name addReference returns rather than s.
			this.referenceName = y.addReference(s, this);
			this.referenceDirty = false;
		}
	}

	public String getReferenceName() {
		// Completes a deferred registration. Without an installer, a placeholder is returned and
		// the pending name stays dirty.
		if (this.referenceDirty) {
			if (this.getInstaller() == null) {
				System.err.println(this + " has no Installer!");
				return "Error, no Installer";
			} else {
				// Registers the pending name now that an installer exists; the stored name goes
				// through toReferenceName a second time.
				this.setReferenceName(this.referenceName);
			}
		}

		return this.referenceName;
	}

	public void markReferenceDirty() {
		this.referenceDirty = true;
	}

	public String getVariant() {
		return null;
	}

	public String getKey() {
		return substitutor.substitute(this.key);
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The index is ignored because there is only one field.
	 */
	public String getFieldValue(int x) {
		return substitutor.substitute(this.value);
	}

	public void setFieldValue(int x, String value) {
		this.value = value;
	}

	public int getNumberFields() {
		return 1;
	}

	public String getKeyLabel() {
		return "Key";
	}

	public String getFieldLabel(int x) {
		return "Value";
	}

	public TableCellEditor getEditor(int field) {
		return null;
	}

	public String toString() {
		// Uses the substituted key and value, not the raw text.
		return this.getKey() + " : " + this.getFieldValue(0);
	}
}
