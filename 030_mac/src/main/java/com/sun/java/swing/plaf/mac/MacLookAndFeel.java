/*
 * Registers the Mac delegates by UI class ID, sets the shared highlight color, and fills the
 * component defaults that the delegates read by key: control, slider and tabbed pane colors,
 * slider indicator and tab border images, and the check box and radio button marks. The colors are
 * black, white and five grays, from gray1 (0xEEEEEE, lightest) to gray7 (0x555555, darkest), each
 * reused across many keys.
 */
package com.sun.java.swing.plaf.mac;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * The Mac look and feel: the basic look and feel with the Mac delegates of this package and the
 * colors and images that they read. The images under icons/ are blank placeholders.
 */
public class MacLookAndFeel extends BasicLookAndFeel {

    public String getName() {
        return "Mac";
    }

    public String getID() {
        return "Mac";
    }

    public String getDescription() {
        return "The Mac look and feel";
    }

    public boolean isNativeLookAndFeel() {
        // Native only when the os.name system property starts with Mac. The look and feel is still
        // offered everywhere, because isSupportedLookAndFeel always returns true.
        return System.getProperty("os.name").startsWith("Mac");
    }

    public boolean isSupportedLookAndFeel() {
        return true;
    }

    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        // Delegates are given by class name, so each one is loaded only when a component asks for
        // its UI class ID.
        String prefix = "com.sun.java.swing.plaf.mac.";
        // These entries replace the basic delegates for these IDs only; every other ID keeps the
        // delegate set by the super call.
        table.putDefaults(new Object[] {
            "ComboBoxUI", prefix + "MacComboBoxUI",
            "ComboBoxMenuItemUI", prefix + "MacComboBoxMenuItemUI",
            "DesktopPaneUI", prefix + "MacDesktopPaneUI",
            "SliderUI", prefix + "MacSliderUI",
            "SplitPaneUI", prefix + "MacSplitPaneUI",
            "TabbedPaneUI", prefix + "MacTabbedPaneUI",
        });
    }

    protected void initSystemColorDefaults(UIDefaults table) {
        super.initSystemColorDefaults(table);
        // AppearanceFilter reads this color to tint control art. It is set after the super call so
        // that it replaces the basic value.
        table.put("textHighlight", new ColorUIResource(0xCCCCFF));
    }

    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        Object black = new ColorUIResource(0x000000);
        Object white = new ColorUIResource(0xFFFFFF);
        Object gray1 = new ColorUIResource(0xEEEEEE);
        Object gray2 = new ColorUIResource(0xDDDDDD);
        Object gray3 = new ColorUIResource(0xBBBBBB);
        Object gray5 = new ColorUIResource(0x888888);
        Object gray7 = new ColorUIResource(0x555555);
        // makeIcon returns a lazy value, so each image is loaded from this class's resources only
        // when it is first looked up.
        Object horizontalIndicator = LookAndFeel.makeIcon(getClass(), "icons/SliderIndicatorHorizontal.gif");
        Object verticalIndicator = LookAndFeel.makeIcon(getClass(), "icons/SliderIndicatorVertical.gif");
        Object tabBorder = LookAndFeel.makeIcon(getClass(), "icons/TabBorder.gif");

        // Entries replace the basic defaults of the same key. The combo box renderer and editor
        // are ActiveValues, so each lookup builds a new one and no two combo boxes share a
        // component. The null for SplitPaneDivider.border removes that key, so the divider has no
        // basic border. One image value serves every slider indicator state of its orientation and
        // every tab border state.
        table.putDefaults(new Object[] {
            "Control.pressedBackground", gray7,
            "Control.pressedForeground", white,
            "Control.disabledBackground", gray2,
            "Control.disabledForeground", gray5,

            "CheckBox.icon", new ToggleIcon(false),
            "RadioButton.icon", new ToggleIcon(true),

            "ComboBox.renderer", (UIDefaults.ActiveValue) t -> new BasicComboBoxRenderer.UIResource(),
            "ComboBox.editor", (UIDefaults.ActiveValue) t -> new BasicComboBoxEditor.UIResource(),

            "Slider.indicatorHorizontalEnabled", horizontalIndicator,
            "Slider.indicatorHorizontalDownEnabled", horizontalIndicator,
            "Slider.indicatorHorizontalPressed", horizontalIndicator,
            "Slider.indicatorHorizontalDownPressed", horizontalIndicator,
            "Slider.indicatorHorizontalDisabled", horizontalIndicator,
            "Slider.indicatorHorizontalDownDisabled", horizontalIndicator,
            "Slider.indicatorVerticalEnabled", verticalIndicator,
            "Slider.indicatorVerticalRightEnabled", verticalIndicator,
            "Slider.indicatorVerticalPressed", verticalIndicator,
            "Slider.indicatorVerticalRightPressed", verticalIndicator,
            "Slider.indicatorVerticalDisabled", verticalIndicator,
            "Slider.indicatorVerticalRightDisabled", verticalIndicator,
            "Slider.tickColorEnabled", black,
            "Slider.tickColorDisabled", gray5,
            "Slider.tickHilite", white,
            "Slider.tickShadow", gray5,
            "Slider.trackBorderEnabled", black,
            "Slider.trackFillEnabled", gray5,
            "Slider.trackBorderDisabled", gray5,
            "Slider.trackFillDisabled", gray2,
            "Slider.trackBevelIn", gray5,
            "Slider.trackBevelOut", white,

            "SplitPaneDivider.border", null,

            "TabbedPane.background", gray1,
            "TabbedPane.tabAreaInsets", new InsetsUIResource(0, 0, 0, 0),
            "TabbedPane.enabledTabBackground", gray3,
            "TabbedPane.enabledTabForeground", black,
            "TabbedPane.enabledTabHilite1", gray1,
            "TabbedPane.enabledTabHilite2", gray2,
            "TabbedPane.selectedTabBackground", gray1,
            "TabbedPane.selectedTabForeground", black,
            "TabbedPane.selectedTabHilite1", white,
            "TabbedPane.selectedTabHilite2", white,
            "TabbedPane.pressedTabBackground", gray5,
            "TabbedPane.pressedTabForeground", white,
            "TabbedPane.pressedTabHilite1", gray3,
            "TabbedPane.pressedTabHilite2", gray3,
            "TabbedPane.disabledTabBackground", gray2,
            "TabbedPane.disabledTabForeground", gray5,
            "TabbedPane.disabledTabHilite1", gray1,
            "TabbedPane.disabledTabHilite2", gray1,
            "TabbedPane.enabledPaneBackground", gray1,
            "TabbedPane.enabledPaneBorder", black,
            "TabbedPane.enabledPaneBevelHilite1", white,
            "TabbedPane.enabledPaneBevelHilite2", white,
            "TabbedPane.enabledPaneBevelShadow1", gray5,
            "TabbedPane.enabledPaneBevelShadow2", gray3,
            "TabbedPane.enabledPaneBevelAccent1", gray2,
            "TabbedPane.enabledPaneBevelAccent2", gray2,
            "TabbedPane.enabledPaneBevelAccent3", gray1,
            "TabbedPane.disabledPaneBackground", gray1,
            "TabbedPane.disabledPaneBorder", gray5,
            "TabbedPane.disabledPaneBevelHilite1", gray1,
            "TabbedPane.disabledPaneBevelHilite2", gray1,
            "TabbedPane.disabledPaneBevelShadow1", gray2,
            "TabbedPane.disabledPaneBevelShadow2", gray2,
            "TabbedPane.disabledPaneBevelAccent1", gray1,
            "TabbedPane.disabledPaneBevelAccent2", gray1,
            "TabbedPane.enabledTabBorder", tabBorder,
            "TabbedPane.selectedTabBorder", tabBorder,
            "TabbedPane.pressedTabBorder", tabBorder,
            "TabbedPane.disabledTabBorder", tabBorder,
        });
    }

    /** The mark of a check box (a box, ticked when selected) or a radio button (a circle, dotted when selected). */
    static class ToggleIcon implements Icon, UIResource, Serializable {
        /**
         * True draws the radio circle; false draws the check box square.
         */
        private final boolean round;

        ToggleIcon(boolean round) {
            this.round = round;
        }

        public int getIconWidth() {
            // 13 because an outline of size 12 drawn with drawRect or drawOval covers 13 pixels.
            return 13;
        }

        public int getIconHeight() {
            return 13;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The colors follow the button model, not the component's own enabled flag. The icon
            // assumes an AbstractButton; any other component throws ClassCastException.
            ButtonModel model = ((AbstractButton) c).getModel();
            Color line = model.isEnabled() ? Color.black : new Color(0x888888);
            // The fill is 0xBBBBBB while pressed and armed, white when enabled, and 0xDDDDDD when
            // disabled. The outline is black, or 0x888888 when disabled. These match gray3, gray2
            // and gray5 of the defaults.
            g.setColor(model.isArmed() && model.isPressed() ? new Color(0xBBBBBB) : model.isEnabled() ? Color.white : new Color(0xDDDDDD));
            if (round) {
                g.fillOval(x, y, 12, 12);
                g.setColor(line);
                g.drawOval(x, y, 12, 12);
                if (model.isSelected()) {
                    // A dot 5 pixels wide at offset 4 is centered on 6.5, the middle of the
                    // 13-pixel icon.
                    g.fillOval(x + 4, y + 4, 5, 5);
                }
            } else {
                g.fillRect(x, y, 12, 12);
                g.setColor(line);
                g.drawRect(x, y, 12, 12);
                if (model.isSelected()) {
                    // Two passes one pixel apart give a check mark two pixels thick. On the first
                    // pass it runs from (3,6) down to (5,8) and then up to (9,3).
                    for (int i = 0; i < 2; i++) {
                        g.drawLine(x + 3, y + 6 + i, x + 5, y + 8 + i);
                        g.drawLine(x + 5, y + 8 + i, x + 9, y + 3 + i);
                    }
                }
            }
        }
    }
}
