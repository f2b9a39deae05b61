/*
 * Holds the process-wide table of named variables and expands $NAME$ references in text, following
 * values that themselves contain references. setInstaller empties the table and turns expansion on
 * unless running at design time; until then expand returns its input as is. The static block
 * registers the singleton and fills a table of comparison operator names. The valuesEqual family
 * compares any two values by their toString text.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.Installer;

import java.beans.Beans;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ManagerRegistry;
import unnamed.UpdatableValue;

public class VariableManager {
	public static VariableManager instance = new VariableManager();
	public Hashtable variables = new Hashtable();
	public transient Installer installer = null;
	/**
	 * False until setInstaller runs, so earlier substitutions leave the text unchanged.
	 */
	public transient boolean expanding = false;
	/** The names whose values this thread is expanding; a reference back to one of them is kept as it stands. */
	private final transient ThreadLocal resolving = ThreadLocal.withInitial(Vector::new);
	public static final Hashtable operators;

	private VariableManager() {
	}

	public static VariableManager getInstance() {
		return instance;
	}

	public void setInstaller(Installer i) {
		this.installer = i;
		// Replacing the table drops every variable set before the installer was attached.
		this.expanding = !Beans.isDesignTime();
		this.variables = new Hashtable();
	}

	public synchronized Object setVariable(String name, Object val) {
		Object previousValue = "";
		// Names are stored without $ delimiters, so "$A$" and "A" address the same entry.
		String strippedName = stripDelimiters(name);
		if (val == null) {
			val = "";
		}

		// Returns the previous value, null for a new name; an empty name stores nothing and
		// returns the initial "" instead.
		if (!name.equals("") && name != null) {
			previousValue = this.variables.get(strippedName);
			// A stored UpdatableValue is updated in place rather than replaced, so holders of that
			// object see the new value.
			if (previousValue instanceof UpdatableValue) {
				UpdatableValue v = (UpdatableValue)previousValue;
				if (v != null) {
					v.update(val);
				}
			} else {
				this.variables.put(strippedName, val);
			}
		}

		return previousValue;
	}

	public synchronized Object getVariable(String name) {
		Object value = null;
		if (name != null) {
			name = stripDelimiters(name);
			value = this.variables.get(name);
		}

		return value;
	}

	public String expand(String str) {
		String result = "";
		// Null or blank input gives "" even when expansion is off.
		if (str != null && str.trim().length() > 0) {
			if (this.expanding) {
				// Returning the delimiters makes each $ a token of its own, and each one toggles
				// inDelimiter: "a$B$c" gives a, $, B, $, c and expands to "a" + value of B + "c".
				StringTokenizer tokens = new StringTokenizer(str, "$", true);
				boolean inDelimiter = false;
				String token = null;

				while(tokens.hasMoreTokens()) {
					token = tokens.nextToken();
					if (!token.equals("$")) {
						// A name opened by $ but never closed is kept as text, so "a$B" stays
						// "a$B".
						if (inDelimiter && !tokens.hasMoreTokens()) {
							result = result + "$" + token;
						} else {
							result = result + this.resolveToken(token, inDelimiter);
						}
					} else {
						inDelimiter = !inDelimiter;
						// A lone trailing $ is kept; "$$" in the middle toggles on and off and
						// yields nothing, so "a$$b" becomes "ab".
						if (inDelimiter && !tokens.hasMoreTokens()) {
							result = result + "$";
						}
					}
				}
			} else {
				result = str;
			}
		}

		return result;
	}

	/** The text with each $NAME$ replaced by the variable's value. */
	public String substitute(String str) {
		return expand(str);
	}

	/** Sets each name of the table to its value. */
	public void addVariables(java.util.Map table) {
		if (table != null) {
			java.util.Iterator names = table.keySet().iterator();
			while (names.hasNext()) {
				String name = (String) names.next();
				setVariable(name, table.get(name));
			}
		}
	}

	public static String stripDelimiters(String name) {
		StringBuffer buffer = new StringBuffer();
		String trimmed = name.trim();

		// Trims, then drops at most one leading and one trailing $: " $X$ " gives "X", and "$X"
		// and "X$" also give "X".
		if (trimmed.startsWith("$")) {
			if (trimmed.endsWith("$")) {
				buffer.append(trimmed.substring(1, trimmed.length() - 1));
			} else {
				buffer.append(trimmed.substring(1, trimmed.length()));
			}
		} else if (trimmed.endsWith("$")) {
			buffer.append(trimmed.substring(0, trimmed.length() - 1));
		} else {
			buffer.append(trimmed);
		}

		return buffer.toString();
	}

	private String resolveToken(String token, boolean inDelimiter) {
		String result = "";
		Object variableValue = null;
		if (inDelimiter) {
			// These four names are returned with their delimiters and never looked up in the
			// table.
			if (token.equals("CMD_LINE_ARGUMENTS")) {
				result = "$CMD_LINE_ARGUMENTS$";
			} else if (token.equals("SYS_CLASSPATH")) {
				result = "$SYS_CLASSPATH$";
			} else if (token.equals("ENV_CLASSPATH")) {
				result = "$ENV_CLASSPATH$";
			} else if (token.equals("VM_CLASSPATH")) {
				result = "$VM_CLASSPATH$";
			} else {
				variableValue = this.getVariable(token);
				Vector names = (Vector) this.resolving.get();
				// An unknown name resolves to "". A known value is expanded recursively with its
				// name pushed on this thread's chain: with A = "x$A$", expanding "$A$" pushes A,
				// meets $A$ again in the chain and yields "x$A$" instead of looping. The finally
				// pops the name even if expansion throws.
				if (variableValue != null && names.contains(token)) {
					// A value that refers back to a variable being expanded keeps that reference.
					result = "$" + token + "$";
				} else if (variableValue != null) {
					names.addElement(token);
					try {
						result = this.expand(variableValue.toString());
					} finally {
						names.removeElement(token);
					}
				}
			}
		} else {
			result = token;
		}

		return result;
	}

	public void dump(PrintStream out) {
		Enumeration keys = this.variables.keys();
		this.variables.elements();
		Vector originalOrder = new Vector();

		while (keys.hasMoreElements()) {
			originalOrder.addElement(keys.nextElement());
		}

		String[] nameSortedOrder = new String[originalOrder.size()];

		int j;
		for(j = 0; j < nameSortedOrder.length; ++j) {
			nameSortedOrder[j] = (String)originalOrder.elementAt(j);
		}

		InstallerUtil.sortStrings(nameSortedOrder, 0, nameSortedOrder.length - 1);

		// Prints name=value lines in sorted name order.
		for(j = 0; j < nameSortedOrder.length; ++j) {
			out.println(nameSortedOrder[j] + "=" + this.variables.get(nameSortedOrder[j]));
		}

	}

	public boolean valuesEqual(Object left, Object right) {
		// Compares the toString text of both values, so the Integer 5 equals the string "5";
		// neither argument may be null.
		return left.toString().equals(right.toString());
	}

	public boolean valuesNotEqual(Object left, Object right) {
		return !this.valuesEqual(left, right);
	}

	public boolean startsWithValue(Object left, Object right) {
		boolean result = false;
		String lhs = left.toString();
		String rhs = right.toString();
		// A right value longer than the left cannot match, so the result stays false.
		if (lhs.length() >= rhs.length()) {
			result = lhs.startsWith(rhs);
		}

		return result;
	}

	public boolean endsWithValue(Object left, Object right) {
		boolean result = false;
		String lhs = left.toString();
		String rhs = right.toString();
		if (lhs.length() >= rhs.length()) {
			result = lhs.endsWith(rhs);
		}

		return result;
	}

	public boolean containsValue(Object left, Object right) {
		boolean result = false;
		String lhs = left.toString();
		String rhs = right.toString();
		if (lhs.length() >= rhs.length()) {
			// An empty right value counts as contained in any left value.
			result = lhs.indexOf(rhs) != -1;
		}

		return result;
	}

	public static Enumeration getOperatorNames() {
		return operators.keys();
	}

	static {
		// instance is set before this block runs because its declaration comes first, so the
		// registry receives the singleton, not null.
		ManagerRegistry.register(instance);
		// Maps each operator phrase to a one-character code; getOperatorNames lists the phrases in
		// the Hashtable's unspecified order.
		operators = new Hashtable();
		operators.put("ends with", new Character('e'));
		operators.put("begins with", new Character('b'));
		operators.put("contains", new Character('c'));
		operators.put("does not contain", new Character('d'));
		operators.put("does not equal", new Character('!'));
		operators.put("equals", new Character('='));
	}
}
