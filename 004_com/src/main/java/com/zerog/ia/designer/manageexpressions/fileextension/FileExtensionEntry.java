/*
 * Holds one file extension association and converts it between the table's columns and the
 * project's saved string. parse needs the project's expressions so that the entry points to the
 * same Expression objects the expression list edits.
 */
package com.zerog.ia.designer.manageexpressions.fileextension;

import com.zerog.ia.designer.manageexpressions.Expression;

import java.util.List;

/**
 * One row of the file extension table: whether the association is on, the expression, and the
 * file extension it is associated with (columns 0, 1 and 2). The project keeps it as the string
 * "enabled;extension;expression name" in the installer's fileExtensionAssociations.
 */
public class FileExtensionEntry {
	private boolean enabled;
	private Expression expression;
	private String fileExtension;

	public FileExtensionEntry(boolean enabled, Expression expression, String fileExtension) {
		this.enabled = enabled;
		this.expression = expression;
		this.fileExtension = fileExtension;
	}

	/** Reads an entry back; its expression is the one of that name in the list, or null. */
	public static FileExtensionEntry parse(String saved, List<Expression> expressions) {
		// The limit of 3 keeps any ';' inside the expression name: "true;txt;a;b" gives true,
		// "txt" and the name "a;b".
		String[] parts = saved.split(";", 3);
		Expression expression = null;
		for (Expression e : expressions) {
			// An unknown or missing name leaves the expression null, which toProjectString writes
			// back as an empty name.
			if (parts.length > 2 && e.getName().equals(parts[2])) {
				expression = e;
				break;
			}
		}
		// parseBoolean gives false for anything but "true" in any letter case; a string with no
		// ';' gets an empty extension.
		return new FileExtensionEntry(Boolean.parseBoolean(parts[0]), expression, parts.length > 1 ? parts[1] : "");
	}

	public String toProjectString() {
		return enabled + ";" + fileExtension + ";" + (expression == null ? "" : expression.getName());
	}

	public Object getItemOnPosition(int column) {
		switch (column) {
			case 0:
				return Boolean.valueOf(enabled);
			case 1:
				return expression;
			// Every column other than 0 and 1 means the extension.
			default:
				return fileExtension;
		}
	}

	public void setItemOnPosition(int column, Object value) {
		switch (column) {
			case 0:
				enabled = ((Boolean) value).booleanValue();
				break;
			case 1:
				expression = (Expression) value;
				break;
			default:
				fileExtension = (String) value;
		}
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public Expression getExpression() {
		return expression;
	}
}
