/*
 * checkSelf substitutes both operands through the VariableManager, then compare parses them as
 * doubles and gives the sign. The lower-cased operation chooses the test applied to that sign, and
 * the outcome is both recorded with setResult and returned.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.ClassInfoManager;

/**
 * This Rule compares two operands as numbers after their variables are substituted: equal to,
 * not equal to, less than, less than or equals, greater than, greater than or equals. An operand
 * that is no number fails the rule.
 */
public class CompareVariableNumerically extends Rule {
	private String operation = "equal to";
	private String operandOne = "";
	private String operandTwo = "";

	static {
		ClassInfoManager.register(CompareVariableNumerically.class, "Compare Variables Numerically", null);
	}

	public static boolean isCompatibleWith(InstallPiece piece) {
		return true;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperandOne() {
		return operandOne;
	}

	public void setOperandOne(String operand) {
		operandOne = operand;
	}

	public String getOperandTwo() {
		return operandTwo;
	}

	public void setOperandTwo(String operand) {
		operandTwo = operand;
	}

	public String getVisualNameSelf() {
		return "Compare " + operandOne + " " + operation + " " + operandTwo;
	}

	/** The sign of left minus right, or null when the two can't be compared. */
	protected Integer compare(String left, String right) {
		try {
			// Trims each operand first, so " 10 " parses. "10" against "9.5" gives 1.
			// Double.compare counts NaN as equal to itself and above every number, and counts -0.0
			// as below 0.0.
			return Integer.valueOf(Double.compare(Double.parseDouble(left.trim()), Double.parseDouble(right.trim())));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean checkSelf() {
		VariableManager vm = VariableManager.getInstance();
		String left = vm.substitute(operandOne);
		String right = vm.substitute(operandTwo);
		Integer c = compare(left, right);
		// Matched case-insensitively. A null or unknown operation makes every comparison fail, and
		// so does an operand that is not a number.
		String op = operation == null ? "" : operation.toLowerCase();
		boolean passed = c != null && (op.equals("equal to") ? c.intValue() == 0
				: op.equals("not equal to") ? c.intValue() != 0
				: op.equals("less than") ? c.intValue() < 0
				: op.equals("less than or equals") ? c.intValue() <= 0
				: op.equals("greater than") ? c.intValue() > 0
				: op.equals("greater than or equals") && c.intValue() >= 0);
		// For example, "'10' less than '9.5': false". The message shows the substituted values and
		// the operation as it was written.
		setResult("'" + left + "' " + operation + " '" + right + "': " + passed);
		return passed;
	}
}
