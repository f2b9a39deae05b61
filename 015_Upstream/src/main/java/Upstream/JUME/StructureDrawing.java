/*
 * Paints the molecule of a DataHandle on a Swing panel and keeps the screen transformation of the
 * last paint in scale, off_x and off_y. paintComponent recomputes that transformation when fit is
 * set, then draws all bonds first and the atom symbols and labels over them. sx and sy map atoms
 * through that stored transformation and shift selected atoms by the move offset. The overloads
 * without a Graphics argument draw straight onto the panel's current graphics for quick partial
 * updates, reusing the transformation of the previous paint.
 */
package Upstream.JUME;

import Upstream.MolCT.Atom_t;
import Upstream.MolCT.Bond_t;
import Upstream.MolCT.MolCT_t;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Draws the molecule held by a <code>DataHandle</code>. In the editor the molecule's pixel
 * coordinates are used as they are; in a <code>StructureDisplay</code> field (fit) the molecule
 * is fitted into the panel and scaled by the zoom factor.
 */
class StructureDrawing extends javax.swing.JPanel {

    static final Color DRAGGER_COLOR = Color.gray;
    static final Color HIGHLIGHT_COLOR = new Color (0x66CCFF);
    static final Color TEMP_COLOR = Color.red;
    static final Color SELECT_COLOR = Color.blue;
    static final Color LABEL_COLOR = new Color (0x008800);
    /**
     * Radius of the atom disc and the offset of a label from its atom.
     */
    static final int ATOM_R = 6;

    boolean show_all_symbols = false;
    boolean show_terminal_symbols = false;
    boolean show_labels = false;
    boolean highlight_labels = false;

    DataHandle handle;
    boolean fit = false;
    /**
     * Multiplies the fitted scale; it is only applied when fit is set.
     */
    double zoom = 1.0;
    /**
     * Added to selected atoms in molecule coordinates, before scaling, so a dragged selection is
     * drawn in its new place.
     */
    int move_dx = 0, move_dy = 0;
    // transformation of the last paint: screen = off + coordinate * scale
    double scale = 1.0, off_x = 0, off_y = 0;

    StructureDrawing (DataHandle handle) {
        this.handle = handle;
        setBackground (Color.white);
        setFocusable (true);
    }

    void setMoveOffset (int dx, int dy) { move_dx = dx; move_dy = dy; }
    void clearMoveOffset () { move_dx = 0; move_dy = 0; }
    void resetScalingFactor () { zoom = 1.0; }
    /**
     * The factor compounds: two steps of 1.1 from 1.0 give 1.21.
     */
    void modifyScalingFactor (double factor) { zoom *= factor; }

    /**
     * Example: off_x 50, atom x 100, selected with move_dx 10 and scale 0.5 give 50 + 110 * 0.5 =
     * 105.
     */
    int sx (Atom_t a) { return (int) Math.round (off_x + (a.getX() + (a.isSelected() ? move_dx : 0)) * scale); }
    int sy (Atom_t a) { return (int) Math.round (off_y + (a.getY() + (a.isSelected() ? move_dy : 0)) * scale); }

    protected void paintComponent (Graphics g) {
        super.paintComponent (g);
        MolCT_t mol = (MolCT_t) handle.getObject();
        if (mol == null) return;
        if (fit) {
            Rectangle ext = mol.getExtent (true);
            // Leaves a 30-pixel margin; Math.max(1, …) avoids dividing by zero for a single atom.
            // A 230x130 panel with a 400x100 extent gives min(200/400, 100/100) = 0.5.
            double s = Math.min ((getWidth() - 30.0) / Math.max (1, ext.width), (getHeight() - 30.0) / Math.max (1, ext.height));
            // A molecule is never enlarged past its own size except by zoom.
            scale = Math.min (1.0, s) * zoom;
            // Places the centre of the extent at the centre of the panel.
            off_x = getWidth() / 2.0 - ext.getCenterX() * scale;
            off_y = getHeight() / 2.0 - ext.getCenterY() * scale;
        }
        ((Graphics2D) g).setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Bonds come first so the background boxes behind the symbols hide the bond ends.
        for (int i=0; i<mol.getNumBonds(); i++) drawBond (g, mol.getBond (i), null);
        for (int i=0; i<mol.getNumAtoms(); i++) {
            drawSymbol (g, mol.getAtom (i));
            drawLabel (g, mol.getAtom (i), null);
        }
    }

    /** Atoms show their symbol unless they are uncharged carbons inside the chain. */
    boolean symbolShown (Atom_t a) {
        // Non-carbons, charged atoms and isolated atoms always show a symbol; other carbons only
        // with show_all_symbols, or as terminal atoms with show_terminal_symbols.
        if (!a.getSymbol().equals ("C") || a.getCharge() != 0 || a.getNumBonds() == 0 || show_all_symbols) return true;
        return show_terminal_symbols && a.getNumBonds() == 1;
    }

    void drawSymbol (Graphics g, Atom_t a) {
        if (!symbolShown (a)) {
            // A hidden selected carbon is marked with a small circle instead.
            if (a.isSelected()) {
                g.setColor (SELECT_COLOR);
                g.drawOval (sx (a) - 3, sy (a) - 3, 6, 6);
            }
            return;
        }
        int h = a.getNumImplicitH();
        String text = a.getSymbol() + (h == 0 ? "" : h == 1 ? "H" : "H" + h);
        int c = a.getCharge();
        // Builds the charge suffix: N with two implicit H and charge +1 gives "NH2+", O with
        // charge -2 gives "O2-".
        if (c != 0) text += (Math.abs (c) > 1 ? String.valueOf (Math.abs (c)) : "") + (c > 0 ? "+" : "-");
        // The font shrinks with scale but never below 8: scale 0.5 gives 6.5, which is raised to
        // 8.
        g.setFont (new Font ("SansSerif", Font.BOLD, Math.max (8, (int) (13 * Math.min (1.0, scale)))));
        FontMetrics fm = g.getFontMetrics();
        // The erased box is at least as wide as the atom disc.
        int w = Math.max (2 * ATOM_R, fm.stringWidth (text) + 2);
        g.setColor (getBackground());
        g.fillRect (sx (a) - w / 2, sy (a) - fm.getAscent() / 2 - 2, w, fm.getAscent() + 4);
        g.setColor (a.isSelected() ? SELECT_COLOR : Color.black);
        g.drawString (text, sx (a) - fm.stringWidth (text) / 2, sy (a) + fm.getAscent() / 2 - 1);
    }

    void drawLabel (Graphics g, Atom_t a, Color color) {
        if (!show_labels || a.label == null) return;
        g.setFont (new Font ("SansSerif", Font.PLAIN, 10));
        g.setColor (color != null ? color : highlight_labels ? LABEL_COLOR : Color.darkGray);
        g.drawString (a.label, sx (a) + ATOM_R, sy (a) - ATOM_R);
    }

    void drawBond (Graphics g, Bond_t b, Color color) {
        Atom_t a1 = b.getAtom1(), a2 = b.getAtom2();
        double x1 = sx (a1), y1 = sy (a1), x2 = sx (a2), y2 = sy (a2);
        // The length floor keeps the unit vector finite when both atoms map to the same pixel.
        double len = Math.max (1e-6, Math.hypot (x2 - x1, y2 - y1));
        double ux = (x2 - x1) / len, uy = (y2 - y1) / len;
        // leave room for the symbols at both ends
        double cut = 8 * Math.min (1.0, scale);
        if (symbolShown (a1)) { x1 += ux * cut; y1 += uy * cut; }
        if (symbolShown (a2)) { x2 -= ux * cut; y2 -= uy * cut; }
        // (nx, ny) is the unit normal, and d is the offset between parallel lines: 5 pixels at
        // scale 1, 3 at scale 0.5.
        double nx = -uy, ny = ux, d = 4 * Math.min (1.0, scale) + 1;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor (color != null ? color : a1.isSelected() && a2.isSelected() ? SELECT_COLOR : Color.black);
        g2.setStroke (new BasicStroke (1.2f));
        // Filled triangle from a point at atom 1 to a base of width 2d at atom 2.
        if (b.getType() == 1 && b.getAttr() == 4) {
            Polygon p = new Polygon();
            p.addPoint ((int) x1, (int) y1);
            p.addPoint ((int) (x2 + nx * d), (int) (y2 + ny * d));
            p.addPoint ((int) (x2 - nx * d), (int) (y2 - ny * d));
            g2.fillPolygon (p);
        } else if (b.getType() == 1 && b.getAttr() == 5) {
            // Nine cross strokes whose half-length grows from 0 at atom 1 to d at atom 2.
            for (int k=0; k<=8; k++) {
                double t = k / 8.0, mx = x1 + (x2 - x1) * t, my = y1 + (y2 - y1) * t;
                g2.drawLine ((int) (mx + nx * d * t), (int) (my + ny * d * t), (int) (mx - nx * d * t), (int) (my - ny * d * t));
            }
        } else if (b.getType() == 2 && b.getAttr() == 1) {
            // Two lines at d/2 on either side of the axis, with no centre line.
            line (g2, x1 + nx * d / 2, y1 + ny * d / 2, x2 + nx * d / 2, y2 + ny * d / 2);
            line (g2, x1 - nx * d / 2, y1 - ny * d / 2, x2 - nx * d / 2, y2 - ny * d / 2);
        } else {
            line (g2, x1, y1, x2, y2);
            // Three lines: the axis plus one at d on each side.
            if (b.getType() == 3) {
                line (g2, x1 + nx * d, y1 + ny * d, x2 + nx * d, y2 + ny * d);
                line (g2, x1 - nx * d, y1 - ny * d, x2 - nx * d, y2 - ny * d);
            } else if (b.getType() == 2 || b.getType() == 15) {
                // inner line on the side given by the attribute, shortened at both ends
                double side = b.getAttr() == 2 ? -1 : 1;
                // The dashed stroke is set after the main line, so only the inner line is dashed.
                if (b.getType() == 15) g2.setStroke (new BasicStroke (1.2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f));
                // Each end of the inner line is pulled in by d along the bond.
                line (g2, x1 + ux * d + side * nx * d, y1 + uy * d + side * ny * d, x2 - ux * d + side * nx * d, y2 - uy * d + side * ny * d);
            }
        }
    }

    static void line (Graphics2D g, double x1, double y1, double x2, double y2) {
        // Rounds rather than truncates, so parallel lines stay evenly spaced.
        g.drawLine ((int) Math.round (x1), (int) Math.round (y1), (int) Math.round (x2), (int) Math.round (y2));
    }

    /**
     * Draws over the atom on the screen. With fill a disc in color (the background for null)
     * covers the atom; the symbol is drawn on top unless the disc was the background.
     */
    void drawAtom (Atom_t atom, Color color, boolean fill) {
        Graphics g = getGraphics();
        // getGraphics gives null while the panel is not displayable, and then nothing is drawn.
        if (g == null) return;
        if (fill) {
            g.setColor (color == null ? getBackground() : color);
            g.fillOval (sx (atom) - ATOM_R, sy (atom) - ATOM_R, 2 * ATOM_R, 2 * ATOM_R);
        }
        // A background disc, whether from null or from a color equal to the background, erases the
        // atom and its symbol is not redrawn.
        if (!fill || (color != null && !color.equals (getBackground()))) drawSymbol (g, atom);
    }

    /** Draws the atom's bonds again, and with neighbours also the symbols at their far ends. */
    void drawAroundAtom (Atom_t atom, Color color, boolean neighbours) {
        Graphics g = getGraphics();
        if (g == null) return;
        for (int i=0; i<atom.getNumBonds(); i++) {
            drawBond (g, atom.getBond (i), color);
            // Redrawing the neighbour's symbol covers the end of the redrawn bond at that atom.
            if (neighbours) drawSymbol (g, atom.getBond (i).getNeighbor (atom));
        }
    }

    void drawLabel (Atom_t atom, Color color, boolean fill) {
        Graphics g = getGraphics();
        if (g == null) return;
        if (fill && atom.label != null) {
            g.setColor (getBackground());
            // The erased box estimates 8 pixels per character and spans 12 pixels above and below
            // the label baseline used by drawLabel.
            g.fillRect (sx (atom) + ATOM_R, sy (atom) - ATOM_R - 10, 8 * atom.label.length(), 12);
        }
        drawLabel (g, atom, color);
    }

    void drawBond (Bond_t bond, Color color) {
        Graphics g = getGraphics();
        if (g == null) return;
        drawBond (g, bond, color);
    }
}
