package ObnoTec.Util.Objects.Internal;

import java.util.LinkedHashMap;

/**
 * A map from keys to values that keeps the order in which keys were first put.
 */
public class ObjectMap extends LinkedHashMap<Object, Object> {
	private static final long serialVersionUID = 1L;
}
