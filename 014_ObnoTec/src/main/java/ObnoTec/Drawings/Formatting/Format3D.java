package ObnoTec.Drawings.Formatting;

/**
 * The 3-D effects of a drawing object. It carries no settings yet: the package writer draws every object with the defaults of
 * the format it writes.
 */
public class Format3D {
}
