/*
 * Draws a preview of a four-color scheme as four nested panels, each inset inside the one before,
 * and outlines the whole preview in black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class ZeroGSchemePreview extends GridBagPanel {
    public ZeroGColorSwatch[] swatches = new ZeroGColorSwatch[4];

    /**
     * colors needs at least four entries. colors[0] fills the outer swatch and each later color
     * fills the next inner one; the preview's size, preferred size and minimum size are all set to
     * 155 by 100 pixels.
     */
    public ZeroGSchemePreview(Color[] colors) {
        for (int i = 0; i < swatches.length; i++) {
            swatches[i] = new ZeroGColorSwatch();
            this.setSize(155, 100);
            this.setPreferredSize(new Dimension(155, 100));
            this.setMinimumSize(new Dimension(155, 100));
            swatches[i].setBackground(colors[i]);
            if (i == 0) {
                addComponent(swatches[i], 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, 1);
            } else {
                // each swatch is nested inside the previous one, offset toward the lower right
                swatches[i - 1].addComponent(swatches[i], 0, 0, 1, 1, 1, new Insets(13, 25, 0, 0), GridBagConstraints.SOUTHEAST,
                        GridBagConstraints.BOTH, 1);
            }
        }
    }

    /**
     * super.paint draws the children first, so the 1-pixel black border drawn afterwards along the
     * edges stays visible on top.
     */
    public void paint(Graphics g) {
        Container parent = this.getParent();
        Dimension parentSize = parent.getSize();
        int width = parentSize.width;
        super.paint(g);
        g.setColor(Color.black);
        g.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);

    }
}
