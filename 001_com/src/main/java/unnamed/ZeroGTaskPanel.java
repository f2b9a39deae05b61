/*
 * Builds a panel with a vertical column of tab-like task buttons on the left and, on the right, a
 * card area that shows the selected task's component. addTask creates a button, adds a grid row
 * for it and registers the component under the button's task name, and the first task added starts
 * selected. Clicking a button switches the card to that name and tells the corner panel which
 * button to watch. The corner panel then draws a bevelled tab edge joining the card area to that
 * button. The side argument picks colors and button images, and the panel always reports a fixed
 * height.
 */
package unnamed;

import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ZeroGTaskPanel extends GridBagPanel implements ActionListener {

    public TaskGroupPanel buttonContainer;
    public JPanel cardPanel;
    public TaskCardLayout cardLayout;
    public GridLayout buttonLayout;
    public CornerImagePanel cornerPanel;

    public static String imageDirectory = "com/zerog/ia/designer/images/";
    public ZeroGTabImages taskButtonImages;

    /**
     * Fixed height returned by getSize and every size hint: 265 when Platform.isMacClassic is set,
     * otherwise 384.
     */
    public static int panelHeight = (Platform.isMacClassic || Platform.isMacClassic ? 265 : 384);

    public Color backgroundColor;
    public Color tabColor;
    public String cornerImageName;
    public TaskButtonListener buttonHandler;

    public ZeroGTaskPanel() {
        this(0);
    }

    public ZeroGTaskPanel(int side) {
        // Side 1 uses the secondary and tertiary colors and the In images; 0 or any other value
        // uses the highlight and secondary colors and the Mid images.
        switch (side) {
            case 1:
                backgroundColor = DesignerColors.getSecondaryColor();
                tabColor = DesignerColors.getTertiaryColor();
                cornerImageName = "cornerIn.gif";
                taskButtonImages = new ZeroGTabImages(
                        imageDirectory + "tabOverIn.gif",
                        imageDirectory + "tabDownIn.gif",
                        imageDirectory + "tabUpIn.gif",
                        imageDirectory + "tabDownIn.gif",
                        imageDirectory + "tabOverIn.gif");
                break;
            case 0:
            default:
                backgroundColor = DesignerColors.getHighlightColor();
                tabColor = DesignerColors.getSecondaryColor();
                cornerImageName = "cornerMid.gif";
                taskButtonImages = new ZeroGTabImages(
                        imageDirectory + "tabOverMid.gif",
                        imageDirectory + "tabDownMid.gif",
                        imageDirectory + "tabUpMid.gif",
                        imageDirectory + "tabDownMid.gif",
                        imageDirectory + "tabOverMid.gif");
        }

        // Must follow the switch: createPanels reads backgroundColor, and the corner panel built
        // in layoutPanels reads tabColor.
        createPanels();
        layoutPanels();
    }

    public void createPanels() {
        setBackground(backgroundColor);

        cardPanel = new JPanel();
        cardLayout = new TaskCardLayout();

        buttonContainer = new TaskGroupPanel();

        buttonHandler = new TaskButtonListener();
    }

    /**
     * Initializes the button panel and adds the panels to this one. The
     * corner panel is also added; it holds the card panel.
     */
    private void layoutPanels() {
        cardPanel.setLayout(cardLayout);

        // Zero rows means the row count is open; addTask raises it by one per button so the
        // buttons stack in a single column.
        buttonContainer.setLayout(buttonLayout = new GridLayout(0, 1));

        cornerPanel = new CornerImagePanel();

        // The card panel fills the corner panel with a 5-pixel top and left margin, leaving room
        // for the bevel lines painted along those edges.
        cornerPanel.addComponent(cardPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);

        // The button column sits in grid column 0, anchored to the top with a 20-pixel top margin,
        // and the corner panel in column 1 takes the rest.
        addComponent(buttonContainer, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), GridBagConstraints.NORTH, GridBagConstraints.NONE, 1);
        addComponent(cornerPanel, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
    }

    public void addTask(String name, Component task, Color c1, Color c2) {
        ZGTaskButton button = new ZGTaskButton(name, taskButtonImages, buttonHandler);

        button.setInactiveColor(c1);
        button.setActiveColor(c2);
        button.addActionListener(this);

        // The row count starts at 0, so after the first task it is 1, which the check below uses
        // to recognise the first task.
        buttonLayout.setRows(buttonLayout.getRows() + 1);

        buttonContainer.add(button);
        // The task name is the card key that actionPerformed later passes to the card layout's
        // show.
        cardPanel.add(button.getTaskName(), task);

        // Default behavior is to bring first task to the top
        if (buttonLayout.getRows() == 1) {
            button.setSelected(true);
            // The corner panel draws its tab edge beside the watched button, so the first button
            // is registered as soon as it exists.
            cornerPanel.setWatchedComponent(button);
        }

        // Ensure that menu-panels are the correct background color
        if (task instanceof TaskGroupPanel) {
            task.setBackground(tabColor);
        }
    }

    /**
     * Keeps the current width but always reports the fixed panel height.
     */
    public Dimension getSize() {
        return new Dimension(super.getSize().width, panelHeight);
    }

    public Dimension getMaximumSize() {
        return getSize();
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    /* Action Event delegation routines */

    /**
     * Handles buttons clicks.
     */
    public void actionPerformed(ActionEvent e) {
        // Only buttons created in addTask register this listener, so the cast holds for their
        // events.
        ZGTaskButton button = (ZGTaskButton) e.getSource();
        cornerPanel.setWatchedComponent(button);
        // Brings forward the card registered under the clicked button's task name.
        cardLayout.show(cardPanel, button.getTaskName());
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Color b = getBackground();

        super.paint(g);

        // Draws a darker line just above the button column and a lighter one just below it, based
        // on the panel background, giving a bevel around the stack.
        g.setColor(b.darker());
        g.drawLine(buttonContainer.getLocation().x, buttonContainer.getLocation().y - 1,
                buttonContainer.getLocation().x + buttonContainer.getSize().width, buttonContainer.getLocation().y - 1);
        g.setColor(b.brighter());
        g.drawLine(buttonContainer.getLocation().x, buttonContainer.getLocation().y + buttonContainer.getSize().height,
                buttonContainer.getLocation().x + buttonContainer.getSize().width, buttonContainer.getLocation().y + buttonContainer.getSize().height);
    }

    public static Color getTabColor(ZeroGTaskPanel p) {
        return p.tabColor;
    }

    // inner class that looks like a tab
    class CornerImagePanel extends GridBagPanel {
        public Component watchedComponent;

        public CornerImagePanel() {
            // darker().brighter() need not return the exact tab color, because each step scales
            // and truncates the channels; for example, a channel of 15 becomes 10 and then 14.
            setBackground(getTabColor(ZeroGTaskPanel.this).darker().brighter());
        }

        public void setWatchedComponent(Component c) {
            watchedComponent = c;
            // Repaints only while visible; a hidden panel picks up the new button on its next
            // paint.
            if (this.isVisible()) {
                repaint();
            }
        }

        public void update(Graphics g) {
            paint(g);
        }

        public void paint(Graphics g) {

            super.paint(g);

            Color c = getBackground();
            // Nothing more is drawn when the watched button is not showing, because
            // getLocationOnScreen below requires a showing component.
            if (c == null || !watchedComponent.isShowing()) {
                return;
            }

            Dimension size = getSize();
            // Two darker lines along the top and left edges, with a small corner notch in the
            // parent's background color, form a rounded tab corner.
            g.setColor(c.darker().darker());
            g.drawLine(3, 0, size.width, 0); // top
            g.drawLine(0, 3, 0, size.height); // left edge

            g.setColor(c.darker());
            g.drawLine(2, 1, size.width, 1); // top
            g.drawLine(1, 2, 1, size.height); // left edge

            g.setColor(getParent().getBackground());
            g.drawLine(0, 0, 2, 0); // top
            g.drawLine(0, 0, 0, 2); // left edge

            g.setColor(c.darker().darker());
            g.drawLine(1, 1, 2, 1);
            g.drawLine(1, 1, 1, 2);

            g.setColor(c.darker());
            g.drawLine(2, 2, 2, 3);
            g.drawLine(2, 2, 3, 2);

            Point p1 = watchedComponent.getLocationOnScreen();
            Point p2 = getLocationOnScreen();
            // Converts the button's position into this panel's coordinates; for example, a button
            // at screen y 300 and a panel at 250 give startY 50.
            int startY = p1.y - p2.y;
            int stopY = startY + watchedComponent.getSize().height;

            // Lines in the panel's own color over the first three columns, widening by one pixel
            // per column, cover the left border beside the button so the tab appears to open into
            // it.
            g.setColor(c);
            g.drawLine(0, startY, 0, stopY);
            g.drawLine(1, startY - 1, 1, stopY + 1);
            g.drawLine(2, startY - 2, 2, stopY + 2);

        }
    }
}
