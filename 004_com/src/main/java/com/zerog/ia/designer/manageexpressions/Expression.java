/*
 * Holds one expression's name and text and converts them to and from the project's saved form.
 */
package com.zerog.ia.designer.manageexpressions;

/**
 * A named expression of the project (Project > Manage Expressions). The project keeps each one as
 * a string "name=expression" in the installer's manageExpressions; the name ends at the first '='.
 */
public class Expression {
	private String name;
	private String expression;

	public Expression(String name, String expression) {
		this.name = name;
		this.expression = expression;
	}

	/** Reads an expression back from the form toProjectString writes. */
	public static Expression parse(String saved) {
		int i = saved.indexOf('=');
		// Splits at the first '=': "a=b=c" gives the name "a" and the expression "b=c"; a string
		// with no '=' becomes the name, with an empty expression.
		return i < 0 ? new Expression(saved, "") : new Expression(saved.substring(0, i), saved.substring(i + 1));
	}

	public String toProjectString() {
		// A name that holds '=' reads back shorter, since parse cuts at the first one.
		return name + "=" + expression;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/** The name, as lists and the file extension table show it. */
	public String toString() {
		return name;
	}
}
