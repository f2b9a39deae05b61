/*
 * A single test on any object, true when it matches.
 */
package unnamed;

public interface ZeroGPredicate {
    public boolean test(Object object);
}
