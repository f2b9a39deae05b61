/*
 * Holds a range string and its conditions in insertion order. The order is kept, since the
 * conditions are tried in it.
 */
package ObnoTec;

import java.util.ArrayList;

/**
 * Conditional formatting of a range, such as "B2:B10": the conditions are tried in order.
 */
public class ExcelConditionalFormatting {
	private final String range;
	private final ArrayList<ExcelCondition> conditions = new ArrayList<>();

	public ExcelConditionalFormatting(String range) {
		this.range = range;
	}

	public String getRange() {
		return range;
	}

	public void addCondition(ExcelCondition condition) {
		// No check is made for duplicates or null, so both are stored as given.
		conditions.add(condition);
	}

	public int ConditionCount() {
		return conditions.size();
	}

	public ExcelCondition getConditionAt(int index) {
		// The index counts from 0 in insertion order, and an index outside 0..ConditionCount()-1
		// throws IndexOutOfBoundsException.
		return conditions.get(index);
	}
}
