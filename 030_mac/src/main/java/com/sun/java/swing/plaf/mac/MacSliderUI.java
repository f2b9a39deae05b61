/*
 * Draws a slider with image-based thumbs, a thin beveled track and beveled major ticks, and tracks
 * a pressed state and an active/inactive state that both change how it is drawn. installUI fills a
 * class-wide cache of thumb icons and colors from UIManager once. It then registers this object as
 * a mouse listener and hooks a property listener onto an ActivationHelper for the component. The
 * mouse handlers toggle drawSliderPressed and the listener updates isActive; both then trigger
 * repaints, and getCurrentThumbImage reads both flags to pick an icon. Layout sizes and thumb
 * placement come from the icon dimensions, so the cache must be loaded before any sizing call.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Mac implementation of slider UI.
 *
 * @see com.sun.java.swing.plaf.basic.BasicSliderUI
 * @see MacSliderUI
 */

public class MacSliderUI extends BasicSliderUI implements MouseListener
{
    /**
     * Second index of indicatorIcons, the thumb state; PRESSED is chosen only while the slider is
     * enabled, active and drawSliderPressed is true.
     */
    private static final int ENABLED = 0;
    private static final int PRESSED = 1;
    private static final int DISABLED = 2;

    /**
     * CENTER and RIGHT index orientation (0 horizontal, 1 vertical); CENTER and DOWN also index
     * the tick slot (0 without ticks, 1 with ticks), so CENTER serves both dimensions.
     */
    private static final int CENTER = 0;
    private static final int RIGHT = 1;
    private static final int DOWN = 1;

    // ticks
    private static final int TICK_LENGTH = 8;

    // track
    private static final int TRACK_OVERHANG = 4;
    /**
     * Thickness in pixels of the track band that paintTrack centers inside trackRect.
     */
    private static final int TRACK_WIDTH = 7;

    // misc
    private static final int PREFERRED_LENGTH = 164;

    /**
     * Cache shared by all instances, indexed [orientation][state][ticks]; it is filled on the
     * first installUI and never reloaded, so later UIManager changes are not picked up, and the
     * static colors below follow the same rule.
     */
    private static ImageIcon[][][] indicatorIcons = null;
    private static Color tickColorEnabled;
    private static Color tickColorDisabled;
    private static Color tickHilite;
    private static Color tickShadow;
    private static Color trackBorderEnabled;
    private static Color trackFillEnabled;
    private static Color trackBorderDisabled;
    private static Color trackFillDisabled;
    private static Color trackBevelIn;
    private static Color trackBevelOut;
    /**
     * Per instance; set by a mouse press during value adjustment and cleared on release.
     */
    private boolean drawSliderPressed = false;
    protected ActivationHelper activationHelper;
    protected ChangeListener changeListener;
    /**
     * Starts true, so a slider is drawn active until the helper reports otherwise; read by every
     * paint method and by getCurrentThumbImage.
     */
    protected boolean isActive = true;

    /**
     * Listens on the ActivationHelper; only the "activated" property is handled, and its new value
     * is cast to Boolean.
     */
    class ChangeListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            String propertyName = e.getPropertyName();
            if (propertyName.equals("activated")) {
                boolean wasActive = isActive;
                isActive = ((Boolean)e.getNewValue()).booleanValue();
                // Repaints only on a real change, so repeated events with the same value cause no
                // repaint.
                if (isActive != wasActive) {
                    // activation state has changed for our component.
                    // repaint ourself.
                    Object source = e.getSource();
                    if (source instanceof ActivationHelper) {
                        JComponent tgt = ((ActivationHelper)source).
                                                                getComponent();
                        tgt.repaint();
                    }
                }
            }
        }
    }

    /**
     * Each slider gets its own instance, because drawSliderPressed, isActive and the listeners are
     * per component.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new MacSliderUI((JSlider)c);
    }

    public MacSliderUI(JSlider s)
    {
        super(s);
    }

    public void installUI(JComponent c)
    {
        // Enabled and pressed icons go through AppearanceFilter with the component being
        // installed, while the disabled icons are stored as loaded; each getIcon result is cast to
        // ImageIcon, so these defaults must hold ImageIcon values.
        if (indicatorIcons == null) {
            // [orientation][state][ticks painted]
            indicatorIcons = new ImageIcon[2][3][2];

            indicatorIcons[0][0][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalEnabled");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[0][0][0]);

            indicatorIcons[0][0][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalDownEnabled");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[0][0][1]);

            indicatorIcons[0][1][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalPressed");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[0][1][0]);

            indicatorIcons[0][1][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalDownPressed");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[0][1][1]);

            indicatorIcons[0][2][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalDisabled");

            indicatorIcons[0][2][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorHorizontalDownDisabled");

            indicatorIcons[1][0][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalEnabled");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[1][0][0]);

            indicatorIcons[1][0][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalRightEnabled");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[1][0][1]);

            indicatorIcons[1][1][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalPressed");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[1][1][0]);

            indicatorIcons[1][1][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalRightPressed");
            AppearanceFilter.FilterImageIcon(c, indicatorIcons[1][1][1]);

            indicatorIcons[1][2][0] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalDisabled");

            indicatorIcons[1][2][1] = (ImageIcon)UIManager.
                                        	    getIcon("Slider.indicatorVerticalRightDisabled");


            tickColorEnabled = UIManager
                               .getColor("Slider.tickColorEnabled");
            tickColorDisabled = UIManager
                                .getColor("Slider.tickColorDisabled");
            tickHilite = UIManager
                         .getColor("Slider.tickHilite");
            tickShadow = UIManager
                         .getColor("Slider.tickShadow");

            trackBorderEnabled = UIManager
                                 .getColor("Slider.trackBorderEnabled");
            trackFillEnabled = UIManager
                               .getColor("Slider.trackFillEnabled");
            trackBorderDisabled = UIManager
                                  .getColor("Slider.trackBorderDisabled");
            trackFillDisabled = UIManager
                                .getColor("Slider.trackFillDisabled");

            trackBevelIn = UIManager
                           .getColor("Slider.trackBevelIn");
            trackBevelOut = UIManager
                            .getColor("Slider.trackBevelOut");
        }

        // super.installUI runs first so the slider and its geometry are set up;
        // calculateTrackBuffer then recomputes trackBuffer with the TRACK_OVERHANG padding from
        // the override below.
        super.installUI(c);
        calculateTrackBuffer();

        // Mouse presses and releases on the component drive the thumb's pressed image.
        c.addMouseListener(this);

        // A new helper and listener are made on each install; uninstallUI detaches and drops them,
        // so it expects installUI to have run.
        activationHelper = new ActivationHelper(c);
        changeListener = new ChangeListener();
        activationHelper.addPropertyChangeListener(changeListener);
    }

    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);

        c.removeMouseListener(this);

        activationHelper.removePropertyChangeListener(changeListener);
        activationHelper = null;
        changeListener = null;
    }

    public boolean isActive()
    {
        return isActive;
    }

    /**
     * Length is fixed at 164 and thickness is one pixel more than the thumb, e.g. a 16-pixel-high
     * thumb gives 164 × 17.
     */
    public Dimension getPreferredHorizontalSize()
    {
        Dimension thumbSize = getCurrentThumbDimensions();
        return new Dimension(PREFERRED_LENGTH, thumbSize.height + 1);
    }

    public Dimension getPreferredVerticalSize()
    {
        Dimension thumbSize = getCurrentThumbDimensions();
        return new Dimension(thumbSize.width + 1, PREFERRED_LENGTH);
    }

    /**
     * Minimum length leaves room for one thumb plus TICK_LENGTH, e.g. a thumb 12 wide gives a
     * width of 20.
     */
    public Dimension getMinimumHorizontalSize()
    {
        Dimension thumbSize = getCurrentThumbDimensions();
        return new Dimension(TICK_LENGTH + thumbSize.width, thumbSize.height + 1);
    }

    public Dimension getMinimumVerticalSize()
    {
        Dimension thumbSize = getCurrentThumbDimensions();
        return new Dimension(thumbSize.width + 1, TICK_LENGTH + thumbSize.height);
    }

    /**
     * Widens the superclass's end padding by TRACK_OVERHANG (4) so the track is inset further at
     * each end, e.g. a buffer of 6 becomes 10.
     */
    protected void calculateTrackBuffer()
    {
        super.calculateTrackBuffer();
        trackBuffer += TRACK_OVERHANG;
    }

    /**
     * Paints the given thumb.
     *
     * @param g  the Graphics context in which to paint
     * @see     #paint
     * @see     #paintTrack
     * @see     #paintLabels
     * @see     #paintTicks
     */
    public void paintThumb(Graphics g)
    {
        // The icon is painted at thumbRect's corner without scaling, so thumbRect must have the
        // icon's size, which getThumbSize and calculateThumbLocation provide.
        Rectangle knobBounds = thumbRect;

        Icon image = getCurrentThumbImage();
        image.paintIcon(slider, g, knobBounds.x, knobBounds.y);
    }

    /**
     * Paints the track.
     *
     * @param g  the <code>Graphics</code> context in which to paint
     * @see     #paint
     * @see     #paintThumb
     * @see     #paintTicks
     */
    public void paintTrack (Graphics g)
    {
        // Copied so the centering below does not modify trackRect itself.
        Rectangle trackBounds = new Rectangle(trackRect);
        Color topBevelColor;
        Color bottomBevelColor;
        Color borderColor;
        Color fillColor;

        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // Centers a band TRACK_WIDTH thick across the track: for a height of 20, y moves down
            // (20 - 7) / 2 = 6 and the height becomes 7.
            trackBounds.y += (trackBounds.height - TRACK_WIDTH)/2;
            trackBounds.height = TRACK_WIDTH;

            topBevelColor = trackBevelIn;
            bottomBevelColor = trackBevelOut;
        }
        else {
            trackBounds.x += (trackBounds.width - TRACK_WIDTH)/2;
            trackBounds.width = TRACK_WIDTH;

            topBevelColor = trackBevelOut;
            bottomBevelColor = trackBevelOut;
        }

        // Drawing below uses coordinates relative to the band's corner; the translate at the end
        // undoes this so later painting is not offset.
        g.translate(trackBounds.x, trackBounds.y);

        // Only an enabled, active slider gets the bevel lines; otherwise just the border and fill
        // are drawn, in the disabled colors.
        if (slider.isEnabled() && isActive) {
            borderColor = MacSliderUI.trackBorderEnabled;
            fillColor = MacSliderUI.trackFillEnabled;

            // Top and left bevel edges at offset 0, outside the border drawn at offset 1.
            g.setColor(MacSliderUI.trackBevelIn);
            g.drawLine(1, 0, trackBounds.width - 2, 0);
            g.drawLine(0, 1, 1, 1);
            g.drawLine(0, 2, 0, trackBounds.height - 2);

            g.setColor(topBevelColor);
            g.drawLine(trackBounds.width - 1, 1, trackBounds.width - 1, 1);

            // Bottom and right bevel edges at offsets height and width, one pixel beyond the
            // border lines.
            g.setColor(bottomBevelColor);
            g.drawLine(1, trackBounds.height - 1, 1, trackBounds.height - 1);
            g.drawLine(2, trackBounds.height, trackBounds.width - 1, trackBounds.height);
            g.drawLine(trackBounds.width - 1, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);
            g.drawLine(trackBounds.width, 2, trackBounds.width, trackBounds.height - 2);
        }
        else {
            borderColor = MacSliderUI.trackBorderDisabled;
            fillColor = MacSliderUI.trackFillDisabled;
        }

        // The border is a one-pixel outline inset by 1 with its corner pixels left out; the fill
        // covers the interior from (2, 2), so a 7-thick band gets a 3-pixel fill.
        g.setColor(borderColor);
        g.drawLine(2, 1, trackBounds.width - 2, 1);
        g.drawLine(1, 2, 1, trackBounds.height - 2);
        g.drawLine(trackBounds.width - 1, 2, trackBounds.width - 1, trackBounds.height - 2);
        g.drawLine(2, trackBounds.height - 1, trackBounds.width - 2, trackBounds.height - 1);
        g.setColor(fillColor);
        g.fillRect(2, 2, trackBounds.width - 4, trackBounds.height - 4);

        g.translate(-trackBounds.x, -trackBounds.y);
    }

    /**
     * Minor ticks are plain 3-pixel lines from the tick area's edge, with no bevel.
     */
    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
        g.setColor(slider.isEnabled() && isActive ? tickColorEnabled : tickColorDisabled);
        g.drawLine(x, 0, x, 2);
    }

    /**
     * Major ticks run TICK_LENGTH pixels, from 0 to 7, and get the beveled look from paintTick.
     */
    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
        paintTick(g, x, 0, x, TICK_LENGTH - 1, slider.isEnabled());
    }

    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
        g.setColor(slider.isEnabled() && isActive ? tickColorEnabled : tickColorDisabled);
        g.drawLine(0, y, 2, y);
    }

    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
        // Vertical major ticks start at x = 1, so the highlight column at x1 - 1 lands at 0.
        paintTick(g, 1, y, TICK_LENGTH - 1, y, slider.isEnabled());
    }

    /**
     * Draws the tick with a highlight one pixel above and left of it and a shadow one pixel below
     * and right. For a horizontal tick from (x, 0) to (x, 7), the highlight covers row -1 and
     * column x - 1, and the shadow covers row 8 and column x + 1.
     */
    private void paintTick(Graphics g, int x1, int y1, int x2, int y2, boolean isEnabled)
    {
        if (isEnabled && isActive) {
            g.setColor(tickHilite);
            g.drawLine(x1 - 1, y1 - 1, x2, y1 - 1);
            g.drawLine(x1 - 1, y1, x1 - 1, y2);

            g.setColor(tickColorEnabled);
            g.drawLine(x1, y1, x2, y2);

            g.setColor(tickShadow);
            g.drawLine(x1, y2 + 1, x2 + 1, y2 + 1);
            g.drawLine(x2 + 1, y1, x2 + 1, y2);
        }
        else {
            g.setColor(tickColorDisabled);
            g.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Overridden to draw nothing, so no focus indicator appears.
     */
    public void paintFocus(Graphics g)
    {
        // intentionally left blank
    }

    /**
     * Recalculate the thumb bounds based on the current thumb image.
     */
    protected void calculateThumbLocation()
    {
        // Horizontally the thumb is centered on the value's position and bottom-aligned with the
        // track, e.g. a value position of 50 and a thumb 16 wide give x = 42. Vertically it is
        // centered on the value and right-aligned with the track.
        Dimension thumbSize = getCurrentThumbDimensions();
        Rectangle trackBounds = new Rectangle(trackRect);
        int x, y;
        if(slider.getOrientation() == JSlider.HORIZONTAL) {
            x = xPositionForValue(slider.getValue()) - thumbSize.width/2;
            y = trackBounds.y + trackBounds.height - thumbSize.height;
        }
        else {
            x = trackBounds.x + trackBounds.width - thumbSize.width;
            y = yPositionForValue(slider.getValue()) - thumbSize.height/2;
        }
        thumbRect.setBounds(x, y, thumbSize.width, thumbSize.height);
    }

    /**
     * Both this and getTickSize report TICK_LENGTH, 8 pixels.
     */
    public int getTickSpace()
    {
        return TICK_LENGTH;
    }

    public int getTickSize()
    {
        return TICK_LENGTH;
    }

    /**
     * Overrides superclass method to adjust the amount of scroll for a block
     * increment. Sets the slider's value property to that value.
     *
     * @see #scrollByUnit
     */
    public void scrollByBlock(int direction)
    {
        // Moves by one major tick spacing, falling back to the minor spacing and then to 1, e.g.
        // value 40, major 0, minor 5 and a negative direction give 35; any positive direction
        // counts as up.
        synchronized(slider) {
            int blockIncrement = slider.getValue();
            int tickSpacing = slider.getMajorTickSpacing();
            if (tickSpacing == 0) {
                tickSpacing = slider.getMinorTickSpacing();
            }
            if (tickSpacing == 0) {
                tickSpacing = 1;
            }
            slider.setValue(blockIncrement + tickSpacing * ((direction > 0) ? +1 : -1 ));
        }
    }

    private Icon getCurrentThumbImage()
    {
        // Picks the cached icon: a vertical, enabled, active, unpressed slider with ticks uses
        // [1][0][1], loaded from Slider.indicatorVerticalRightEnabled.
        int orientation = (slider.getOrientation() == JSlider.HORIZONTAL) ? CENTER : RIGHT;
        int status = (slider.isEnabled() && isActive) ? (drawSliderPressed ? PRESSED : ENABLED) : DISABLED;
        int tick = slider.getPaintTicks() ? DOWN : CENTER;
        return indicatorIcons[orientation][status][tick];
    }

    protected Dimension getThumbSize()
    {
        return getCurrentThumbDimensions();
    }

    /**
     * Size comes from the disabled icon for the current orientation and tick setting whatever the
     * state, so pressing or deactivating does not change the layout.
     */
    private Dimension getCurrentThumbDimensions()
    {
        int orientation = (slider.getOrientation() == JSlider.HORIZONTAL) ? CENTER : RIGHT;
        int tick = slider.getPaintTicks() ? DOWN : CENTER;
        Icon image = indicatorIcons[orientation][DISABLED][tick];
        return new Dimension(image.getIconWidth(), image.getIconHeight());
    }

    // MouseListener interface
    public void mouseEntered(MouseEvent e)
    {
        // empty
    }

    public void mouseExited(MouseEvent e)
    {
        // empty
    }

    public void mouseClicked(MouseEvent e)
    {
        // empty

    }

    public void mousePressed(MouseEvent e)
    {
        // The pressed image is shown only when the slider already reports its value as adjusting,
        // and the repaint is limited to the thumb.
        if (slider.getValueIsAdjusting()) {
            drawSliderPressed = true;
            slider.repaint(thumbRect);
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        // Clears the pressed look only if a press set it, so releases elsewhere cause no repaint.
        if (drawSliderPressed) {
            drawSliderPressed = false;
            slider.repaint(thumbRect);
        }
    }
}
