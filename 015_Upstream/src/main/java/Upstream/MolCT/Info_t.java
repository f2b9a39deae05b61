/*
 * Holds the limit set by the caller before the call, and the two results that
 * Molfile.getInformation writes back.
 */
package Upstream.MolCT;

/**
 * What <code>Molfile.getInformation</code> finds in a mol or SD file: the number of entries
 * (counting stops once more than <code>limit</code> are seen, unless limit is 0) and the
 * dimensions of their coordinates (0 none, 2 flat, 3 with z).
 */
public class Info_t {
    public int limit = 0;
    public int entries = 0;
    public int dimensions = 0;
}
