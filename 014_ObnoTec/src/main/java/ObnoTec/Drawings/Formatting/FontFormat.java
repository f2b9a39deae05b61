package ObnoTec.Drawings.Formatting;

/**
 * The font of the text in a drawing object. It carries no settings yet: the package writer draws every object with the defaults of
 * the format it writes.
 */
public class FontFormat {
}
