/*
 * Paints a shaded top and left border over the panel's normal contents, two shades of its
 * background deep, with the outer corner cut away.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public class ZeroGBevelPanel
extends GridBagPanel {
    public void paint(Graphics g2) {
        super.paint(g2);
        // a panel nested inside another bevel panel gets a bevelled top-left edge
        if (this.getParent() instanceof ZeroGBevelPanel) {
            Color background = this.getBackground();
            // The outer line is two steps darker and starts 3 pixels in, leaving the corner free
            // for the rounding below. The inner line is one step darker.
            g2.setColor(background.darker().darker());
            g2.drawLine(3, 0, this.getSize().width, 0);
            g2.drawLine(0, 3, 0, this.getSize().height);
            g2.setColor(background.darker());
            g2.drawLine(2, 1, this.getSize().width, 1);
            g2.drawLine(1, 2, 1, this.getSize().height);
            // The first three pixels of each outer edge take the parent's background, so the
            // corner looks cut away and the bevel blends into the enclosing panel.
            g2.setColor(this.getParent().getBackground());
            g2.drawLine(0, 0, 2, 0);
            g2.drawLine(0, 0, 0, 2);
            g2.setColor(background.darker().darker());
            g2.drawLine(1, 1, 2, 1);
            g2.drawLine(1, 1, 1, 2);
            g2.setColor(background);
            g2.drawLine(2, 2, 2, 3);
            g2.drawLine(2, 2, 3, 2);
        }
    }
}
