/*
 * Both methods work in place on the inclusive range min..max of the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Array helpers: a shuffle that repeats for the same seed, and a sort by an ObjectComparator.
 */
public class Util {

	/** Shuffles objects[min..max] in place; the same seed gives the same order. */
	public static void shuffle(long seed, Object[] objects, int min, int max) {
		Random random = new Random(seed);
		for (int i = max; i > min; i--) {
			// A Fisher-Yates shuffle: j is drawn from min..i, so min 2 and i 5 gives j in 2..5;
			// java.util.Random's fixed algorithm makes one seed repeat one order.
			int j = min + random.nextInt(i - min + 1);
			Object swap = objects[i];
			objects[i] = objects[j];
			objects[j] = swap;
		}
	}

	/** Sorts objects[min..max] in place in the comparator's order. */
	public static void sort(Object[] objects, int min, int max, final ObjectComparator comparator) {
		if (max > min) {
			// max + 1 because Arrays.sort's end index is exclusive; the sort is stable.
			Arrays.sort(objects, min, max + 1, new Comparator<Object>() {
				public int compare(Object a, Object b) {
					return comparator.compare(a, b);
				}
			});
		}
	}
}
