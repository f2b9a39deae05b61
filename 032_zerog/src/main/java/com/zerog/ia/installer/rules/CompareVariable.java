/*
 * Holds an operation name and two operands, which checkSelf substitutes and compares through
 * VariableManager each time the rule is evaluated, recording the outcome with setResult. The
 * operands can be reached under two pairs of accessor names, left/right and one/two, and both
 * pairs share the same fields.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.ClassInfoManager;

/**
 * This Rule compares two operands after their variables are substituted, with one of the
 * variable manager's operators: equals, does not equal, contains, does not contain, begins with,
 * ends with.
 */
public class CompareVariable extends Rule {
	private String operation = "equals";
	private String leftOperand = "";
	private String rightOperand = "";

	static {
		// Runs once, when the class is loaded, and registers it under the name Compare Variables.
		ClassInfoManager.register(CompareVariable.class, "Compare Variables", null);
	}

	/** The properties a script saves and restores through their get/set pairs. */
	public static String[] getSerializableProperties() {
		// The names must match the accessor pairs getOperation/setOperation,
		// getOperandOne/setOperandOne and getOperandTwo/setOperandTwo.
		return new String[] {"operation", "operandOne", "operandTwo"};
	}

	public static boolean isCompatibleWith(InstallPiece piece) {
		// The rule may be attached to any install piece.
		return true;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperands(String left, String right) {
		leftOperand = left;
		rightOperand = right;
	}

	public String getLeftOperand() {
		return leftOperand;
	}

	public String getRightOperand() {
		return rightOperand;
	}

	/** The operands under the names the designer's dashboard edits them by. */
	public String getOperandOne() {
		return leftOperand;
	}

	public void setOperandOne(String operand) {
		leftOperand = operand;
	}

	public String getOperandTwo() {
		return rightOperand;
	}

	public void setOperandTwo(String operand) {
		rightOperand = operand;
	}

	public String getVisualNameSelf() {
		// Shows the raw operands, before substitution.
		return "Compare " + leftOperand + " " + operation + " " + rightOperand;
	}

	/** False for an operation the variable manager does not know. */
	public boolean checkSelf() {
		VariableManager vm = VariableManager.getInstance();
		String left = vm.substitute(leftOperand);
		String right = vm.substitute(rightOperand);
		Character op = (Character) VariableManager.operators.get(operation);
		boolean passed;
		// An operation that is missing from the operators map gives null. Null becomes a blank,
		// which no case matches, so the rule fails.
		switch (op == null ? ' ' : op.charValue()) {
		case '=':
			passed = vm.valuesEqual(left, right);
			break;
		case '!':
			passed = vm.valuesNotEqual(left, right);
			break;
		case 'c':
			passed = vm.containsValue(left, right);
			break;
		case 'd':
			// The "does not contain" case is the negation of containsValue, not a method of its
			// own.
			passed = !vm.containsValue(left, right);
			break;
		case 'b':
			passed = vm.startsWithValue(left, right);
			break;
		case 'e':
			passed = vm.endsWithValue(left, right);
			break;
		default:
			passed = false;
		}
		// For example, with operands that substitute to abc and b under contains, a passing check
		// records 'abc' contains 'b': true.
		setResult("'" + left + "' " + operation + " '" + right + "': " + passed);
		return passed;
	}
}
