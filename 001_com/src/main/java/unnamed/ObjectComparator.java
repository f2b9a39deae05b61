/*
 * Two-object comparison callback; implementations define the ordering and the sign of the result.
 */
package unnamed;

public interface ObjectComparator {

    public int compare(Object obj1,Object obj2);
}
