package unnamed;

import java.util.Vector;

/**
 * The entries waiting to be written to an archive, in order.
 */
public class ZipQueue extends Vector {
}
