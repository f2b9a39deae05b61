package ObnoTec.processing;

import ObnoTec.ExcelDocument;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.logging.ErrorLogger;

import java.util.Map;

/**
 * Finishes a document once all its sheets are read: formula cells that were read without a
 * result are computed now, when the sheets they may refer to are all there.
 */
public class DocumentFinalizer {

	/**
	 * @param pending maps each formula cell to compute to an Object[] {ExcelWorksheet, Integer row,
	 *            Integer column}, as the sheet readers gathered them
	 */
	public void finish(ExcelDocument document, ObjectMap pending) {
		Formula.Evaluator evaluator = new Formula.Evaluator(document, null);
		for (Map.Entry<Object, Object> e : pending.entrySet()) {
			Object[] where = (Object[]) e.getValue();
			try {
				evaluator.computeCell((ExcelWorksheet) where[0], (Integer) where[1], (Integer) where[2]);
			} catch (IllegalArgumentException ex) {
				ErrorLogger.log(ex);
			}
		}
		pending.clear();
	}
}
