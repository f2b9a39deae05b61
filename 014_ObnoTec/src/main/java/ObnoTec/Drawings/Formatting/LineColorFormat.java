package ObnoTec.Drawings.Formatting;

/**
 * The color of a drawing object's outline. It carries no settings yet: the package writer draws every object with the defaults of
 * the format it writes.
 */
public class LineColorFormat {
}
