/*
 * Builds the designer panel that edits a display-message action: a title field, a multi-line
 * message area, and two rows of three radio buttons for justification and vertical alignment. The
 * constructor creates the widgets, lays them out in the inherited panel, and then registers this
 * object as listener on all eight of them. Later, setup() binds the panel to the action and copies
 * its title, message and two integer codes into the widgets. After that, each text edit or button
 * click goes back to the action as a named property change through
 * CustomizerPanel.firePropertyChange.
 */
package com.zerog.ia.designer.customizers;


import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.DisplayMessage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedRadioButton;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * DesignerFrame panel for a DisplayMessage action. It edits the step title, the message text, the
 * justification (codes 0-2) and the vertical alignment (codes 3-5), and sends each edit to the
 * action as a property change.
 */
public class ADisplayMessage extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener {

    /**
     * Starts null; the listener add and remove methods below act only once it holds a
     * PropertyChangeSupport.
     */
    public PropertyChangeSupport changeSupport = null;

    public ThemedLabel messageLabel;
    public ThemedLabel titleLabel;
    public TextAreaScrollPane messageArea;

    public ValidatedTextField titleField;
    public ThemedLabel justificationLabel;
    public ThemedLabel alignmentLabel;
    public ThemedRadioButton rightButton;
    public ThemedRadioButton leftButton;
    public ThemedRadioButton centerJustifyButton;
    public ThemedRadioButton topButton;
    public ThemedRadioButton centerAlignButton;
    public ThemedRadioButton bottomButton;
    public ButtonGroup justificationGroup;
    public ButtonGroup alignmentGroup;

    /**
     * The action being edited. It is null until setup() stores it or actionPerformed fetches it on
     * demand.
     */
    public DisplayMessage displayMessage;

    public ADisplayMessage() {
        this("Panel: Display Message");
    }

    /**
     * The order matters: layoutTabs places the widgets that initTabs created, listeners are
     * attached only after both, and PanelStyler.apply runs last on the filled panel.
     */
    public ADisplayMessage(String title) {
        super(title);
        setFont(DesignerFonts.defaultFont);
        initTabs();
        layoutTabs();
        applySelectedTab();
        PanelStyler.apply(panel);
    }

    /**
     * Each ButtonGroup makes its three radio buttons mutually exclusive. Both groups start with
     * Center selected, which stays shown if setup meets an unknown code.
     */
    private void initTabs() {
        titleLabel = new ThemedLabel("Title:");
        this.messageLabel = new ThemedLabel("Enter message to be displayed during installation:", SwingConstants.LEFT);
        titleField = new ValidatedTextField(35);
        messageArea = new TextAreaScrollPane("", 2, 40);

        justificationLabel = new ThemedLabel("Text Justification:");
        justificationGroup = new ButtonGroup();
        rightButton = new ThemedRadioButton("Right", false);
        leftButton = new ThemedRadioButton("Left", false);
        centerJustifyButton = new ThemedRadioButton("Center", true);
        justificationGroup.add(rightButton);
        justificationGroup.add(leftButton);
        justificationGroup.add(centerJustifyButton);

        alignmentLabel = new ThemedLabel("Text Alignment:");
        alignmentGroup = new ButtonGroup();
        topButton = new ThemedRadioButton("Top", false);
        centerAlignButton = new ThemedRadioButton("Center", true);
        bottomButton = new ThemedRadioButton("Bottom", false);
        alignmentGroup.add(topButton);
        alignmentGroup.add(centerAlignButton);
        alignmentGroup.add(bottomButton);
    }

    /**
     * Each set of three buttons goes into its own GridBagPanel at columns 0 to 2. That sub-panel
     * then fills a single cell of the main panel, so the buttons line up independently of the main
     * grid's columns.
     */
    private void layoutTabs() {
        GridBagPanel justificationLayout = new GridBagPanel();
        justificationLayout.addComponent(leftButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        justificationLayout.addComponent(centerJustifyButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        justificationLayout.addComponent(rightButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

        GridBagPanel alignmentLayout = new GridBagPanel();
        alignmentLayout.addComponent(topButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        alignmentLayout.addComponent(centerAlignButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        alignmentLayout.addComponent(bottomButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

        int rowIndex = 0;
        panel.addComponent(titleLabel, 0, rowIndex, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        // A width of 0 is the value of GridBagConstraints.REMAINDER, so the title field runs to
        // the end of its row, and its weight of 1 gives it the spare width.
        panel.addComponent(titleField, 1, rowIndex, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        rowIndex++;
        // The label spans columns 0 and 1, so the button sub-panel sits in column 2. This row has
        // a top inset of 10 and the alignment row 3, which keeps the two option rows close
        // together.
        panel.addComponent(justificationLabel, 0, rowIndex, 2, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 3), GridBagConstraints.WEST, 0, 0);
        panel.addComponent(justificationLayout, 2, rowIndex, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 0, 0);

        rowIndex++;
        panel.addComponent(alignmentLabel, 0, rowIndex, 2, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 3), GridBagConstraints.WEST, 0, 0);
        panel.addComponent(alignmentLayout, 2, rowIndex, 1, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 10), GridBagConstraints.WEST, 0, 0);

        rowIndex++;
        panel.addComponent(messageLabel, 0, rowIndex, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        rowIndex++;
        // Width and height 0 (REMAINDER), BOTH fill and weights 1,1 make the message area take all
        // leftover space, so it is the part that grows on resize.
        panel.addComponent(messageArea, 0, rowIndex, 0, 0, GridBagConstraints.BOTH, new Insets(3, 10, 10, 10), GridBagConstraints.CENTER, 1, 1);
    }

    /**
     * Only registers listeners: the two text widgets report to textActionPerformed and the six
     * radio buttons to actionPerformed.
     */
    private void applySelectedTab() {
        titleField.addTextListener(this);
        messageArea.addTextChangeListener(this);
        topButton.addActionListener(this);
        centerAlignButton.addActionListener(this);
        bottomButton.addActionListener(this);
        rightButton.addActionListener(this);
        leftButton.addActionListener(this);
        centerJustifyButton.addActionListener(this);
    }

    /**
     * super.setup() runs before the action is read. Text is copied as is, and the codes pick
     * buttons by fixed values; for example, justification 2 selects Right and alignment 3 selects
     * Top.
     */
    public void setup() {
        super.setup();
        displayMessage = (DisplayMessage) getActionObject();

        titleField.setText(displayMessage.getStepTitle());
        messageArea.setText(displayMessage.getMessage());

        if (justificationGroup != null) {
            switch (displayMessage.getJustification()) {
                case 0: // left
                    leftButton.setSelected(true);
                    break;
                case 1: // center
                    centerJustifyButton.setSelected(true);
                    break;
                case 2: // right
                    rightButton.setSelected(true);
                    break;
                // An unknown code is only logged to standard error, and the group keeps whatever
                // button was selected before.
                default:
                    System.err.println("ADisplayMessage (ERROR): unrecognized justification directive");
            }
        }
        if (alignmentGroup != null) {
            switch (displayMessage.getAlignment()) {
                case 3: // top
                    topButton.setSelected(true);
                    break;
                case 4: // center
                    centerAlignButton.setSelected(true);
                    break;
                case 5: // bottom
                    bottomButton.setSelected(true);
                    break;
                default:
                    System.err.println("ADisplayMessage (ERROR): unrecognized alignment directive");
            }
        }

    }

    /**
     * Both branches send the widget's whole current text with a null old value, and only a title
     * edit is followed by refresh(). The message branch reads the action through
     * getActionObject(); the title branch uses the displayMessage field, so it relies on setup()
     * having run.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();

        if (source == messageArea) {
            CustomizerPanel.firePropertyChange((DisplayMessage) getActionObject(), "message", null, messageArea.getText());
        } else if (source == titleField) {
            CustomizerPanel.firePropertyChange(displayMessage, "stepTitle", null, titleField.getText());
            refresh();
        }
    }

    /**
     * Each button maps to one fixed code, the same codes setup() reads back. For example, clicking
     * Right sends justification 2 and clicking Bottom sends alignment 5, each boxed as an Integer.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();

        // A click can arrive before setup() has stored the action, so the field is filled from
        // getActionObject() on demand.
        if (displayMessage == null) {
            displayMessage = (DisplayMessage) getActionObject();
        }

        if (source == leftButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "justification", null, new Integer(0));
        } else if (source == centerJustifyButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "justification", null, new Integer(1));
        } else if (source == rightButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "justification", null, new Integer(2));
        } else if (source == topButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "alignment", null, new Integer(3));
        } else if (source == centerAlignButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "alignment", null, new Integer(4));
        } else if (source == bottomButton) {
            CustomizerPanel.firePropertyChange(displayMessage, "alignment", null, new Integer(5));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }
}
