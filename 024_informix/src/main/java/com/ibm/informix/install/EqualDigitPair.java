/*
 * Builds a regular expression for numbers between two bounds that have the same digit count. Each
 * digit position becomes a literal or a character class, and runs of identical pieces are
 * collapsed with {n}. The result accepts the pattern either bare or wrapped in double quotes.
 */
package com.ibm.informix.install;

import java.util.ArrayList;
import java.util.Iterator;

public class EqualDigitPair
{
     private char min[];
     private char max[];
     private int size;
	 
	public EqualDigitPair(int min_val, int max_val)
	{
		min = Integer.toString(min_val).toCharArray();
        max = Integer.toString(max_val).toCharArray();
		
		// Mismatched lengths only print a message; size then follows min, so indexing max can run
		// past its end when max is shorter.
		if (min.length != max.length)
			System.out.println("weird pair: " + min_val + "," + max_val);
		
		size = min.length;
	}

	/**
	 * Example: (100, 199) gives pieces "1", "[0-9]", "[0-9]". The repeat collapses to "1[0-9]{2}",
	 * and the method returns (1[0-9]{2})|("1[0-9]{2}").
	 */
	public String toRegexString()
	{
		String last = null;
		String regex = "";

		int num = 0;
		int i;
		String sub = null;
		ArrayList<String> list = new ArrayList<String>(0);
		for(i= 0; i < size; i++)
		{
			if (min[i] == max[i])
				sub = Character.toString(min[i]);
			else
				sub = "[" + min[i] + "-" + max[i] + "]";


			if (i == 0)
			{
				list.add(sub);
				last = sub;
				num = 1;
			}
			else if (sub.compareTo(last) == 0)
			{
				num++;
			}
			else
			{
				// Before a new piece starts, the pending run is closed with its {n} count; a run
				// of one gets no suffix.
				if (num > 1)
					list.add("{" + num + "}");

			    list.add(sub);
			    last = sub;
			    num = 1;
			}
		}

	    // The final run is closed here, because the loop only closes a run when a different piece
	    // follows.
	    if (num > 1)
		    list.add("{" + num + "}");

	    Iterator<?> it = list.iterator();
	    regex = "";

	    while (it.hasNext())
			regex += it.next().toString();


		return "(" + regex +")|(" + "\"" + regex + "\"" + ")";
	}
}
