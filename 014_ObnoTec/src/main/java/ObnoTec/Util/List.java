package ObnoTec.Util;

import java.util.Vector;

/**
 * The library's growable list. Callers read it by position with {@code elementAt}.
 */
public class List extends Vector<Object> {
	private static final long serialVersionUID = 1L;
}
