package unnamed;

/** One colour of a scheme preview: a panel in its background colour that may hold the next swatch. */
public class ZeroGColorSwatch extends GridBagPanel {
}
