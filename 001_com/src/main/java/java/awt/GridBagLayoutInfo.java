/*
 * Plain data holder with four ints and four arrays, each fixed at 64 slots, for minimum widths and
 * heights and x and y weights.
 */
package java.awt;

import java.io.Serializable;

public class GridBagLayoutInfo implements Serializable
{
	int width;
	int height;
	int startx;
	int starty;
	private static final int REDUCED_ARRAY_SIZE = 64;

	int[] minWidth = new int[REDUCED_ARRAY_SIZE];
	int[] minHeight = new int[REDUCED_ARRAY_SIZE];
	double[] weightX = new double[REDUCED_ARRAY_SIZE];
	double[] weightY =  new double[REDUCED_ARRAY_SIZE];

	GridBagLayoutInfo( )
	{
		return;
	}
}
