/*
 * Draws a spinner as a text field showing its current value, with two small arrow buttons on its
 * right that step the value. createUI returns one shared instance for every spinner. So the color
 * fields, and the font metrics, ascent and size stored by getMinimumSize, hold whatever the most
 * recent call left. installUI sets a border if there is none, loads colors and adds the buttons at
 * fixed positions under a null layout; uninstallUI removes the buttons and that border. paint
 * calls getMinimumSize before paintSpinnerArea, which relies on the metrics and ascent it stores.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.basic.BasicSpinnerUI;
import com.sun.java.swing.plaf.basic.Spinner;
import com.sun.java.swing.plaf.basic.StringSpinner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/**
 * Mac look and feel implementation of SpinnerUI.
 *
 * @see com.sun.java.swing.plaf.basic.BasicSpinnerUI
 * @see MacSpinnerUI
 */

public class MacSpinnerUI extends BasicSpinnerUI
{
    /**
     * Color of the outer frame drawn by paint; because the instance is shared, each installUI
     * reloads these three colors.
     */
    protected Color GS10Color;
    protected Color spinnerFieldBackground;
    protected Color spinnerFieldForeground;

    /**
     * LineBorder with its roundedCorners flag switched on; getRoundedCorners exposes that flag.
     */
    public class RoundedLineBorder extends LineBorder
    {
        RoundedLineBorder(Color color)
        {
            super(color);
            roundedCorners = true;
        }

        public boolean getRoundedCorners()
        {
            return roundedCorners;
        }
    }

    protected static MacSpinnerUI macSpinnerUI = new MacSpinnerUI();
    /**
     * Zero-inset border set by installBorder; uninstallUI compares by identity so it removes only
     * this one.
     */
    private static Border macInactiveBorder = new EmptyBorder(0,0,0,0);
    /**
     * Button width in x and height in y, both 13 pixels.
     */
    private static Point buttonSize = new Point(13, 13);

    public static ComponentUI createUI(JComponent c)
    {
        return macSpinnerUI;
    }

    public void installUI(JComponent c)
    {
        // installBorder runs first so getBorder() is non-null when getPreferredSize below reads
        // its insets.
        Spinner spinner = (Spinner)c;
        installBorder(c);
        super.installUI(c);

        GS10Color = UIManager
                    .getColor("GrayscaleAppearance10");
        spinnerFieldBackground = UIManager
                                 .getColor("Spinner.fieldBackground");
        spinnerFieldForeground = UIManager
                                 .getColor("Spinner.fieldForeground");

        MacSpinnerButton buttonUp = new MacSpinnerButton(new MacArrowIcon(true));
        buttonUp.addActionListener(new SpinnerIncrementer(spinner));
        MacSpinnerButton buttonDown = new MacSpinnerButton(new MacArrowIcon(false));
        buttonDown.addActionListener(new SpinnerDecrementer(spinner));
        // Buttons are placed from the preferred width, not the actual size: with a preferred width
        // of 60 both sit at x = 47, the up button at y = 3 and the down button at y = 15.
        Dimension compSize = getPreferredSize(c);

        // both buttons share one border
        RoundedLineBorder buttonBorder = new RoundedLineBorder(Color.black);
        buttonUp.setBorder(buttonBorder);
        buttonDown.setBorder(buttonBorder);

        buttonUp.setBounds(compSize.width - buttonSize.x, 3, buttonSize.x, buttonSize.y);
        buttonDown.setBounds(compSize.width - buttonSize.x, buttonSize.y + 2, buttonSize.x, buttonSize.y);

        // With no layout manager the setBounds positions are kept as set.
        c.setLayout(null);
        c.add(buttonUp);
        c.add(buttonDown);
    }

    public void uninstallUI(JComponent c)
    {
        // A border the application set itself is left in place.
        if (c.getBorder() == macInactiveBorder) {
            c.setBorder(null);
        }
        // Only the arrow buttons added by installUI are removed; other children stay.
        Component comps[] = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof MacSpinnerButton) {
                c.remove(comps[i]);
            }
        }
        super.uninstallUI(c);
    }

    public void paint(Graphics g, JComponent c)
    {
        Spinner spinner = (Spinner)c;
        // Needs a non-null border, which installBorder provides.
        Insets borderInsets = spinner.getBorder().getBorderInsets(spinner);

        Dimension size = c.getSize();

        // fill background
        g.setColor(spinner.getBackground());
        g.fillRect(borderInsets.left, borderInsets.top,
                    size.width - (borderInsets.left + borderInsets.right),
                    size.height - (borderInsets.top + borderInsets.bottom));


        // since width and height estimates don't paint hardcoded 'styled' Mac spinner, we set our own
        // if necessary
        int inset = 4;
        // Recomputes the minimum size, which also refreshes fm and ascent for paintSpinnerArea.
        // Both the top inset and the height grow by 4: with zero insets and a 40 × 20 minimum,
        // text starts 4 lower and the frame is drawn at (0, 4) sized 40 × 20.
        Dimension s = getMinimumSize(spinner);
        borderInsets.top += inset;
        s.height += inset;
        paintSpinnerArea(g, spinner, s, borderInsets);
        int controlWidth = s.width;
        int controlHeight = s.height + borderInsets.top;

       // outer frame...
        g.setColor(GS10Color);
        g.drawRect(0, inset, controlWidth, controlHeight - inset - inset);
    }

    protected void paintSpinnerArea(Graphics g, Spinner spinner, Dimension size, Insets insets)
    {
        // With focus, the field area is filled with the focus color and the text switches to the
        // field foreground.
        if (spinner.hasFocus()) {
            // paint focus/selection area...
            g.setColor(getFocusColor());
            g.fillRect(insets.left + 2, insets.top + 2, size.width - (insets.left + insets.right + 4),
                        size.height - (insets.top + insets.bottom + 4));
            g.setColor(spinnerFieldForeground);
        }
        else {
            g.setColor(spinner.getForeground());
        }

        if (spinner instanceof StringSpinner) {
            StringSpinner ss = (StringSpinner)spinner;
            // Text is the value's name plus any suffix. While a string is being typed, the full
            // text is drawn and then as many leading characters as were typed are redrawn in
            // white, e.g. typing Ma over March whitens Ma.
            String test = ss.getValueName() + (ss.getText() != null ? ss.getText() : "");
            if (ss.getTypedString() == null) {
                g.drawString(test, insets.left + 2, ascent + insets.top + 2);
            }
            else {
                g.setColor(spinnerFieldForeground);
                g.drawString(test, insets.left + 2, ascent + insets.top + 2);
                g.setColor(Color.white);
                test = test.substring(0, (ss.getTypedString()).length());
                g.drawString(test, insets.left + 2, ascent + insets.top + 2);
            }
        }
        else {
            // Numbers are left-padded with the pad value once per missing digit, e.g. value 7, 3
            // digits and pad 0 give 007. The suffix is then added and the text right-aligned 2
            // pixels inside the right inset.
            String test = Integer.toString(spinner.getValue());
            if (spinner.getLeadingPad() != -1) {
                int digits = spinner.getDigits() - test.length();
                String max = Integer.toString(spinner.getLeadingPad());
                for (int i = 0; i < digits; i++) {
                    test = max + test;
                }
            }
            test += (spinner.getText() != null ? spinner.getText() : "");
            g.drawString(test, size.width - (fm.stringWidth(test)) - insets.right - 2, ascent + insets.top + 2);
        }
    }

    protected void installBorder(JComponent c)
    {
        if (c.getBorder() == null) {
            c.setBorder(macInactiveBorder);
        }
    }

    /**
     * Preferred size adds 20 pixels of width and 10 of height to the minimum; the maximum equals
     * the minimum.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = getMinimumSize(c);
        d.width += 20;
        d.height += 10;
        return d;
    }

    public Dimension getMaximumSize(JComponent c)
    {
        return getMinimumSize(c);
    }

    public Dimension getMinimumSize(JComponent c)
    {
        Spinner spinner = (Spinner)c;
        // Stores fm, d and ascent on the shared instance as a side effect, which paint depends on.
        fm = spinner.getFontMetrics(spinner.getFont());

        int stringWidth = 0;
        // Width is the widest name or, when there are no names, the width of "0" times the digit
        // count. For example, 3 digits with a 7-pixel "0" give 21, and adding 4 with no border
        // gives a minimum width of 25.
        if (spinner instanceof StringSpinner) {
            String[] names = ((StringSpinner)spinner).getNameArray();
            if (names != null) {
                for (int i = names.length; --i >= 0;) {
                    int newSize;
                    if ((newSize = fm.stringWidth(names[i])) > stringWidth) {
                        stringWidth = newSize;
                    }
                }
            }
            else {
                stringWidth = fm.stringWidth("0") * spinner.getDigits();
            }
        }
        else {
            stringWidth = fm.stringWidth("0") * spinner.getDigits();
        }

        stringWidth += (spinner.getText() != null ? fm.stringWidth(spinner.getText()) : 0);
        Insets insets = spinner.getBorder().getBorderInsets(spinner);
        d = new Dimension(stringWidth + insets.left + insets.right + 4, fm.getHeight() + insets.top + insets.bottom + 4);
        ascent = fm.getAscent();
        return d;
    }

    /**
     * Supplies the fill color for the focused field area.
     */
    protected Color getFocusColor()
    {
        return spinnerFieldBackground;
    }
}
