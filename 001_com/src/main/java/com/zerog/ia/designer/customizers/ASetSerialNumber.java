/*
 * Edits a SetSerialNumber install action through a designer panel and a modal configuration
 * dialog. setup takes the action from getAction, copies its texts into the panel's fields and
 * fills in any missing encoded settings. Each later edit is pushed back to the action with
 * CustomizerPanel.firePropertyChange under a property name. The configure button opens
 * SerialNumberConfigDialog, which uses the shared SerialNumberManager to decode the stored seed,
 * product count, digit count and fixed string, validates the user's changes and encodes them again
 * on OK. The manager's seed is shared state, so every encode or decode must be preceded by the
 * matching setSeed call. The product and digit fields belong to the outer class but are created by
 * the dialog, and the static accessors give the inner class and the validators access to them.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.SetSerialNumber;
import com.zerog.ia.installer.util.SerialNumberManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import unnamed.ThemedCheckBox;
import unnamed.ZeroGConstants;
import unnamed.CenteredDialog;
import unnamed.ZeroGFileDialog;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.ZeroGMessageDialog;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedRadioButton;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ZeroGTitledPanel;
import unnamed.GfxUtil;

public class ASetSerialNumber extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener {
    public ThemedLabel titleLabel;
    public ThemedLabel instructionsLabel;
    public ThemedLabel promptLabel;
    public ThemedLabel serialNumberEnteredLabel;
    public ThemedLabel matchingProductLabel;
    public ThemedLabel noteLabel;
    public ThemedLabel exampleLabel;
    public ThemedLabel configureHintLabel;
    public ThemedCheckBox allowBlankCheckBox;
    public JZGButton configureButton;
    public ValidatedTextField stepTitleField;
    public ValidatedTextField promptField;
    public ValidatedTextField serialNumberEnteredField;
    /**
     * Created by SerialNumberConfigDialog.createComponents rather than initTabs, so it stays null
     * until a dialog has been built. validateDigitCount and validateDigitsSufficient read it and
     * depend on that having happened. The same holds for noOfDigitsField.
     */
    public ValidatedTextField noOfProductsField;
    public ValidatedTextField noOfDigitsField;
    public ValidatedTextField matchingProductField;
    public TextAreaScrollPane additionalTextArea;
    public ZeroGTitledPanel resultPanel;
    public PropertyChangeSupport propertyChangeSupport = null;
    /**
     * Shared codec for the encoded settings. ensureDefaults and the dialog change its seed before
     * each encode or decode, and any result depends on whichever seed was set last.
     */
    public SerialNumberManager serialNumberManager;
    /**
     * The action being edited. setup assigns it, and each event handler also fetches it from
     * getAction when it is still null, so a handler that runs before setup does not fail.
     */
    public SetSerialNumber setSerialNumber;

    /**
     * Each step needs what the previous step made: initTabs creates the components, layoutTabs
     * places them and applySelectedTab registers this panel as their listener.
     */
    public ASetSerialNumber() {
        super("Panel: Get Serial Number");
        this.setFont(DesignerFonts.defaultFont);
        this.initTabs();
        this.layoutTabs();
        this.applySelectedTab();
        PanelStyler.apply(((ActionDashboard)this).panel);
    }

    private void initTabs() {
        this.titleLabel = new ThemedLabel("Title:");
        this.instructionsLabel = new ThemedLabel("Instructions:");
        this.promptLabel = new ThemedLabel("Prompt:");
        this.serialNumberEnteredLabel = new ThemedLabel("Serial Number Entered:");
        this.matchingProductLabel = new ThemedLabel("Matching Product:");
        this.noteLabel = new ThemedLabel("Note:   \"_ProductNumber\" will be appended to PRODUCT");
        this.exampleLabel = new ThemedLabel("Ex:      PRODUCT_1 represents the first Product");
        this.configureHintLabel = new ThemedLabel("Please Click the Button to Configure the Serial Numbers:");
        this.stepTitleField = new ValidatedTextField();
        this.promptField = new ValidatedTextField();
        this.serialNumberEnteredField = new ValidatedTextField();
        this.matchingProductField = new ValidatedTextField();
        this.configureButton = new JZGButton("Configure Serial Number...");
        this.additionalTextArea = new TextAreaScrollPane("", 1, 20);
        this.allowBlankCheckBox = new ThemedCheckBox("Allow Serial Number to be Left Blank");
        this.serialNumberManager = new SerialNumberManager();
    }

    /**
     * Builds the Result sub-panel first and places it as row 3 of the main panel, under the title,
     * instructions and prompt rows. The configure row goes in row 4 and the check box in row 6. n
     * is the small vertical gap used between rows.
     */
    private void layoutTabs() {
        int n = 3;
        this.resultPanel = new ZeroGTitledPanel();
        this.resultPanel.setFont(DesignerFonts.defaultFont);
        this.resultPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Result ", 1, 2, DesignerFonts.titleFont));
        this.resultPanel.addComponent(this.serialNumberEnteredLabel, 0, 0, 1, 1, 0, new Insets(-5, 10, 0, 0), 17, 0, 0);
        this.resultPanel.addComponent(this.serialNumberEnteredField, 1, 0, 0, 1, 2, new Insets(-5, 5, 0, 5), 10, 1, 0);
        this.resultPanel.addComponent(this.matchingProductLabel, 0, 1, 1, 1, 0, new Insets(0, 10, 0, 0), 17, 0, 0);
        this.resultPanel.addComponent(this.matchingProductField, 1, 1, 0, 1, 2, new Insets(0, 5, 0, 5), 10, 1, 0);
        ((ActionDashboard)this).panel.addComponent(this.titleLabel, 0, 0, 1, 1, 0, new Insets(10, 10, 0, 0), 17, 0, 0);
        ((ActionDashboard)this).panel.addComponent(this.stepTitleField, 1, 0, 0, 1, 2, new Insets(10, 0, 0, 10), 17, 1, 0);
        ((ActionDashboard)this).panel.addComponent(this.instructionsLabel, 0, 1, 1, 1, 0, new Insets(n, 10, 0, 0), 17, 0, 0);
        ((ActionDashboard)this).panel.addComponent(this.additionalTextArea, 1, 1, 0, 1, 1, new Insets(n, 0, 0, 10), 17, 1, 1);
        ((ActionDashboard)this).panel.addComponent(this.promptLabel, 0, 2, 1, 1, 0, new Insets(n, 10, 0, 0), 17, 0, 0);
        ((ActionDashboard)this).panel.addComponent(this.promptField, 1, 2, 0, 1, 2, new Insets(n, 0, 0, 10), 17, 1, 0);
        ((ActionDashboard)this).panel.addComponent(this.resultPanel, 0, 3, 0, 1, 2, new Insets(0, 10, 0, 10), 10, 1, 0);
        // Holds the hint label and the configure button together so they share one row of the main
        // grid.
        GridBagPanel configurePanel = new GridBagPanel();
        configurePanel.addComponent(this.configureHintLabel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 10), 17, 1, 1);
        configurePanel.addComponent(this.configureButton, 1, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 13, 1, 0);
        ((ActionDashboard)this).panel.addComponent(configurePanel, 0, 4, 0, 1, 2, new Insets(n, 10, 0, 10), 17, 1, 0);
        ((ActionDashboard)this).panel.addComponent(this.allowBlankCheckBox, 0, 6, 0, 1, 0, new Insets(0, 10, n, 10), 17, 0, 0);
    }

    /**
     * Text edits are routed to textActionPerformed, and the button and check box are routed to
     * actionPerformed. Both handlers tell the controls apart by event source.
     */
    private void applySelectedTab() {
        this.stepTitleField.addTextListener(this);
        this.promptField.addTextListener(this);
        this.serialNumberEnteredField.addTextListener(this);
        this.matchingProductField.addTextListener(this);
        this.configureButton.addActionListener(this);
        this.additionalTextArea.addTextChangeListener(this);
        this.allowBlankCheckBox.addActionListener(this);
    }

    /**
     * resultPanel is null until layoutTabs has run, so the guard covers calls made earlier in
     * construction. After that, the titled sub-panel follows the panel's background.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if (this.resultPanel != null) {
            this.resultPanel.setBackground(color);
        }
    }

    /**
     * Loads the action's current values into the visible fields, and only then completes the
     * encoded settings that this panel never shows.
     */
    public void setup() {
        super.setup();
        // The cast throws ClassCastException if the dashboard is attached to an action of another
        // type.
        this.setSerialNumber = (SetSerialNumber)getAction();
        this.stepTitleField.setText(this.setSerialNumber.getStepTitle());
        this.promptField.setText(this.setSerialNumber.getPrompt());
        this.serialNumberEnteredField.setText(this.setSerialNumber.getSerialNumberEntered());
        this.matchingProductField.setText(this.setSerialNumber.getMatchingProduct());
        this.additionalTextArea.setText(this.setSerialNumber.getAdditionalText());
        // Runs before the check box is set. It only writes the file name and the encoded settings,
        // none of which appear on this panel.
        this.ensureDefaults();
        this.allowBlankCheckBox.setSelected(this.setSerialNumber.getAllowBlankInput());
    }

    // Fills in missing settings; the seed string is encoded under a fixed seed, the other values under the decoded seed.
    private void ensureDefaults() {
        // The values are captured before anything is changed, so the null tests below see the
        // action's original state. The exceptions are noOfDigitsStr and noOfProductsStr, which are
        // re-read after re-encoding so the defaults do not overwrite a freshly encoded value.
        String fileName = this.setSerialNumber.getFileName();
        String seedStr = this.setSerialNumber.getSeedStr();
        String noOfDigitsStr = this.setSerialNumber.getNoOfDigitsStr();
        String staticStringStr = this.setSerialNumber.getStaticStringStr();
        String noOfProductsStr = this.setSerialNumber.getNoOfProductsStr();
        if (fileName == null) {
            // The default file name is the action's prefix plus "_SerialNumbers.txt"; for example,
            // prefix "Setup" gives "Setup_SerialNumbers.txt".
            this.setSerialNumber.setFileName(new StringBuffer().append(this.setSerialNumber.getFileNamePrefix()).append("_SerialNumbers.txt").toString());
        }
        if (seedStr == null) {
            // A fresh random seed is generated only when the action has none. Math.abs keeps the
            // usual result non-negative, so its decimal text parses back with Integer.parseInt.
            int seed = Math.abs(new SecureRandom().nextInt());
            this.serialNumberManager.setSeed(679834);
            this.setSerialNumber.setSeedStr(this.serialNumberManager.encodeString(String.valueOf(seed), 3, 8));
            // Leaves the manager holding the new seed, so the default digit count, fixed string
            // and product count encoded below use it.
            this.serialNumberManager.setSeed(seed);
        }
        // A plain digit count other than -1 takes priority. It is re-encoded under the seed
        // decoded from seedStr and replaces whatever noOfDigitsStr held before.
        if (this.setSerialNumber.getNoOfDigits() != -1) {
            this.serialNumberManager.setSeed(679834);
            int seed = Integer.parseInt(this.serialNumberManager.decodeString(this.setSerialNumber.getSeedStr(), 3, 8));
            this.serialNumberManager.setSeed(seed);
            this.setSerialNumber.setNoOfDigitsStr(this.serialNumberManager.encodeNumber(String.valueOf(this.setSerialNumber.getNoOfDigits()), 10, 5));
            noOfDigitsStr = this.setSerialNumber.getNoOfDigitsStr();
        }
        if (noOfDigitsStr == null) {
            // The default is 10 digits, encoded under whatever seed the manager holds at this
            // point.
            this.setSerialNumber.setNoOfDigitsStr(this.serialNumberManager.encodeNumber("10", 10, 5));
        }
        if (staticStringStr == null) {
            // The default fixed string "Z" is encoded under the manager's current seed. That is
            // the new seed, the seed decoded by a branch above, or whatever seed an earlier call
            // left behind.
            this.setSerialNumber.setStaticStringStr(this.serialNumberManager.encodeString("Z", 5, 15));
        }
        // Mirrors the digit branch: a plain product count other than -1 is re-encoded under the
        // decoded seed, with its own width arguments.
        if (this.setSerialNumber.getNoOfProducts() != -1) {
            this.serialNumberManager.setSeed(679834);
            int seed = Integer.parseInt(this.serialNumberManager.decodeString(this.setSerialNumber.getSeedStr(), 3, 8));
            this.serialNumberManager.setSeed(seed);
            this.setSerialNumber.setNoOfProductsStr(this.serialNumberManager.encodeNumber(String.valueOf(this.setSerialNumber.getNoOfProducts()), 10, 10));
            noOfProductsStr = this.setSerialNumber.getNoOfProductsStr();
        }
        if (noOfProductsStr == null) {
            // The default is 5 products.
            this.setSerialNumber.setNoOfProductsStr(this.serialNumberManager.encodeNumber("5", 10, 10));
        }
    }

    /**
     * Pushes the edited field's text to the matching action property. The old value is always
     * passed as null. The event source decides the property name, and unknown sources are ignored.
     */
    public void textActionPerformed(ZGSimpleTextEvent event) {
        Component component = (Component)event.getSource();
        if (this.setSerialNumber == null) {
            this.setSerialNumber = (SetSerialNumber)getAction();
        }
        if (component == this.stepTitleField) {
            CustomizerPanel.firePropertyChange(this.setSerialNumber, "stepTitle", null, this.stepTitleField.getText());
            // Only a title change also calls refresh; the other fields return straight after
            // firing.
            this.refresh();
        } else {
            if (component == this.promptField) {
                CustomizerPanel.firePropertyChange(this.setSerialNumber, "prompt", null, this.promptField.getText());
                return;
            }
            if (component == this.serialNumberEnteredField) {
                CustomizerPanel.firePropertyChange(this.setSerialNumber, "serialNumberEntered", null, this.serialNumberEnteredField.getText());
                return;
            }
            if (component == this.matchingProductField) {
                CustomizerPanel.firePropertyChange(this.setSerialNumber, "matchingProduct", null, this.matchingProductField.getText());
                return;
            }
            if (component == this.additionalTextArea) {
                CustomizerPanel.firePropertyChange(this.setSerialNumber, "additionalText", null, this.additionalTextArea.getText());
                return;
            }
        }
    }

    /**
     * Handles the configure button and the allow-blank check box. setSerialNumber is resolved
     * first because the dialog's constructor reads it through loadFromConfig.
     */
    public void actionPerformed(ActionEvent event) {
        Component component = (Component)event.getSource();
        if (this.setSerialNumber == null) {
            this.setSerialNumber = (SetSerialNumber)getAction();
        }
        if (component == this.configureButton) {
            SerialNumberConfigDialog serialNumberConfigDialog = new SerialNumberConfigDialog(GfxUtil.getParentFrame(this));
            serialNumberConfigDialog.setTitle("Serial Number Configuration");
            serialNumberConfigDialog.setVisible(true);
            return;
        }
        if (component == this.allowBlankCheckBox) {
            // The check box state is wrapped as a Boolean because firePropertyChange takes object
            // values.
            CustomizerPanel.firePropertyChange(this.setSerialNumber, "allowBlankInput", null, new Boolean(this.allowBlankCheckBox.isSelected()));
            return;
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
    }

    /**
     * Rejects a layout that needs more than 128 bits, using five bits per digit plus the product
     * count plus three. Example: 5 products and 25 digits gives 125 + 8 = 133 > 128, so the error
     * is shown. The check is skipped when either field is blank. A non-numeric value throws
     * NumberFormatException to the caller.
     */
    private boolean validateDigitCount() {
        if (this.noOfProductsField.getText().trim().length() != 0 && this.noOfDigitsField.getText().trim().length() != 0) {
            int products = Integer.parseInt(this.noOfProductsField.getText().trim());
            int digits = Integer.parseInt(this.noOfDigitsField.getText().trim());
            if (5 * digits + (products + 3) > 128) {
                String[] options = new String[]{"OK"};
                // The suggested maximum is (128 - (products + 3)) / 5; for 5 products that is 120
                // / 5 = 24.
                String message = (128 - (products + 3)) / 5 < 1 ? "No. of Digits Should not be Greater than 24." : new StringBuffer().append("No. of Digits Should not be Greater than ").append((128 - (products + 3)) / 5).append(".").toString();
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Requires at least products + 3 bits from five bits per digit. Example: 1 digit and 3
     * products gives 5 < 6, so the singular "1 Digit is Insufficient" message is chosen. The
     * plural form is used only when digits is above 1. Blank fields skip the check.
     */
    private boolean validateDigitsSufficient() {
        if (this.noOfProductsField.getText().trim().length() != 0 && this.noOfDigitsField.getText().trim().length() != 0) {
            int products = Integer.parseInt(this.noOfProductsField.getText().trim());
            int digits = Integer.parseInt(this.noOfDigitsField.getText().trim());
            if (digits * 5 < products + 3) {
                String[] options = new String[]{"OK"};
                new String();
                String message = digits > 1 ? new StringBuffer().append(digits).append(" Digits are insufficient to represent ").append(products).append(" Products.").toString() : new StringBuffer().append(digits).append(" Digit is Insufficient to Represent ").append(products).append(" Products.").toString();
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
        }
        return true;
    }

    /**
     * These static accessors give SerialNumberConfigDialog access to the owner's product and digit
     * fields, action and manager. The dialog creates those fields and stores them back through the
     * setters.
     */
    public static ValidatedTextField getNoOfProductsField(ASetSerialNumber number) {
        return number.noOfProductsField;
    }

    public static ValidatedTextField getNoOfDigitsField(ASetSerialNumber number) {
        return number.noOfDigitsField;
    }

    public static ValidatedTextField setNoOfProductsField(ASetSerialNumber number, ValidatedTextField field) {
        number.noOfProductsField = field;
        return field;
    }

    public static ValidatedTextField setNoOfDigitsField(ASetSerialNumber number, ValidatedTextField field) {
        number.noOfDigitsField = field;
        return field;
    }

    public static SetSerialNumber getSetSerialNumber(ASetSerialNumber number) {
        return number.setSerialNumber;
    }

    public static SetSerialNumber setSetSerialNumber(ASetSerialNumber number, SetSerialNumber setSerialNumber) {
        number.setSerialNumber = setSerialNumber;
        return setSerialNumber;
    }

    public static SerialNumberManager getSerialNumberManager(ASetSerialNumber number) {
        return number.serialNumberManager;
    }

    /**
     * Wrappers that let the dialog run the owner's private digit checks during validateAndSave.
     */
    public static boolean checkDigitsSufficient(ASetSerialNumber number) {
        return number.validateDigitsSufficient();
    }

    public static boolean checkDigitCount(ASetSerialNumber number) {
        return number.validateDigitCount();
    }

    /**
     * A modal editor for the encoded serial number settings. It loads from the action on
     * construction, fires validated values on OK and discards its edits on Cancel.
     */
    class SerialNumberConfigDialog extends CenteredDialog implements ActionListener, SimpleTextListener {
        public ThemedLabel noOfProductsLabel;
        public ThemedLabel noOfSerialNumbersLabel;
        public ThemedLabel fixedStringLabel;
        public ThemedLabel noOfDigitsLabel;
        public ThemedLabel seedLabel;
        public ThemedLabel fileLabel;
        public ValidatedTextField noOfSerialNumbersField;
        public ValidatedTextField fixedStringField;
        public ValidatedTextField seedField;
        public ValidatedTextField fileNameField;
        public JZGButton okButton;
        public JZGButton cancelButton;
        public JZGButton saveToFileButton;
        public JZGButton generateSeedButton;
        public ThemedCheckBox mutuallyExclusiveCheckBox;
        public ThemedCheckBox allowBlankCheckBox;
        public ThemedCheckBox saveToFileCheckBox;
        public ThemedRadioButton prefixRadio;
        public ThemedRadioButton suffixRadio;
        public ButtonGroup buttonGroup;
        /**
         * The enclosing panel, whose action, manager and product/digit fields this dialog reads
         * and writes.
         */
        public final ASetSerialNumber owner;

        /**
         * The button group must exist before buildLayout, because createComponents adds the prefix
         * and suffix radios to it. Listeners are attached only after every component has been
         * built.
         */
        public SerialNumberConfigDialog(Frame frame) {
            super(frame, true);
            this.owner = ASetSerialNumber.this;
            this.buttonGroup = new ButtonGroup();
            this.buildLayout();
            this.addListeners();
        }

        /**
         * loadFromConfig runs after createComponents and before placement, so the fields already
         * hold the decoded values when pack sizes the dialog. Centering follows pack so it uses
         * the final size.
         */
        public void buildLayout() {
            this.createComponents();
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridLayout(1, 2, 12, 0));
            buttonPanel.add(this.cancelButton);
            buttonPanel.add(this.okButton);
            GridBagPanel fieldsPanel = new GridBagPanel();
            new GridBagPanel();
            GridBagPanel positionPanel = new GridBagPanel();
            this.loadFromConfig();
            new GridBagConstraints();
            int n = 10;
            fieldsPanel.addComponent(this.noOfProductsLabel, 0, 0, 1, 1, 0, new Insets(0, 0, n, 0), 17, 0, 0);
            fieldsPanel.addComponent(this.noOfSerialNumbersLabel, 0, 1, 1, 1, 0, new Insets(0, 0, n, 0), 17, 0, 0);
            fieldsPanel.addComponent(this.fixedStringLabel, 0, 2, 1, 1, 0, new Insets(0, 0, n, 0), 17, 0, 0);
            fieldsPanel.addComponent(this.noOfDigitsLabel, 0, 3, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
            // The product and digit fields are taken from the owner, since createComponents stored
            // them there.
            fieldsPanel.addComponent(ASetSerialNumber.getNoOfProductsField(this.owner), 1, 0, 1, 1, 0, new Insets(0, 0, n, n), 17, 0, 0);
            fieldsPanel.addComponent(this.noOfSerialNumbersField, 1, 1, 1, 1, 0, new Insets(0, 0, n, n), 17, 1, 0);
            fieldsPanel.addComponent(this.fixedStringField, 1, 2, 1, 1, 0, new Insets(0, 0, n, n), 17, 1, 0);
            fieldsPanel.addComponent(ASetSerialNumber.getNoOfDigitsField(this.owner), 1, 3, 1, 1, 0, new Insets(0, 0, 0, n), 17, 1, 0);
            fieldsPanel.addComponent(this.mutuallyExclusiveCheckBox, 2, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
            fieldsPanel.addComponent(this.seedLabel, 0, 4, 1, 1, 0, new Insets(n, 0, 0, 0), 17, 0, 0);
            fieldsPanel.addComponent(this.seedField, 1, 4, 1, 1, 0, new Insets(n, 0, 0, n), 17, 1, 1);
            fieldsPanel.addComponent(this.generateSeedButton, 2, 4, 1, 1, 0, new Insets(n, 0, 0, n), 17, 0, 0);
            positionPanel.addComponent(this.prefixRadio, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
            positionPanel.addComponent(this.suffixRadio, 1, 0, 1, 1, 0, new Insets(0, n, 0, 0), 17, 0, 0);
            fieldsPanel.addComponent(positionPanel, 2, 2, 3, 1, 0, new Insets(0, 0, n, n), 17, 1, 1);
            ZeroGTitledPanel generationPanel = new ZeroGTitledPanel();
            generationPanel.setBackground(this.getBackground());
            generationPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Serial Number Generation ", 1, 2, DesignerFonts.titleFont));
            generationPanel.addComponent(this.saveToFileCheckBox, 0, 0, 0, 1, 0, new Insets(0, n, n, 0), 17, 0, 0);
            generationPanel.addComponent(this.fileNameField, 1, 1, 1, 1, 2, new Insets(0, n, n, n), 17, 1, 0);
            generationPanel.addComponent(this.saveToFileButton, 2, 1, 1, 1, 0, new Insets(0, 0, n, 5), 13, 0, 0);
            generationPanel.addComponent(this.fileLabel, 0, 1, 1, 1, 0, new Insets(0, n, n, 0), 17, 0, 0);
            GridBagPanel mainPanel = new GridBagPanel();
            mainPanel.addComponent(fieldsPanel, 0, 0, 0, 1, 0, new Insets(n, n, n, n), 17, 1.0, 0.0);
            // The file section spans the full width of fieldsPanel below the seed row.
            fieldsPanel.addComponent(generationPanel, 0, 5, 0, 1, 2, new Insets(n, 0, n, n), 17, 1, 0);
            mainPanel.addComponent(buttonPanel, 0, 2, 1, 1, 0, new Insets(0, n, n, n), 10, 0.0, 0.0);
            this.add(mainPanel);
            this.pack();
            CenteredDialog.centerDialog(this);
        }

        /**
         * Each new dialog replaces the owner's product and digit fields with fresh ones, so the
         * owner's validators always read the most recently built dialog.
         */
        public void createComponents() {
            this.noOfProductsLabel = new ThemedLabel("No. of Products:");
            this.noOfSerialNumbersLabel = new ThemedLabel("No. of Serial Numbers:");
            this.fixedStringLabel = new ThemedLabel("Fixed String:");
            this.noOfDigitsLabel = new ThemedLabel("No. of Digits:");
            this.seedLabel = new ThemedLabel("Seed:");
            this.fileLabel = new ThemedLabel("File: ");
            this.mutuallyExclusiveCheckBox = new ThemedCheckBox("Mutually Exclusive Products");
            this.allowBlankCheckBox = new ThemedCheckBox("Allow Serial Number to be left blank");
            this.saveToFileCheckBox = new ThemedCheckBox("Save Serial Numbers to File ");
            // Prefix starts selected, and loadFromConfig then overwrites both radios from the
            // action.
            this.prefixRadio = new ThemedRadioButton("Prefix", true);
            this.suffixRadio = new ThemedRadioButton("Suffix", false);
            this.buttonGroup.add(this.prefixRadio);
            this.buttonGroup.add(this.suffixRadio);
            ASetSerialNumber.setNoOfProductsField(this.owner, new ValidatedTextField(15));
            this.noOfSerialNumbersField = new ValidatedTextField(15);
            this.fixedStringField = new ValidatedTextField(15);
            ASetSerialNumber.setNoOfDigitsField(this.owner, new ValidatedTextField(15));
            this.seedField = new ValidatedTextField(15);
            this.fileNameField = new ValidatedTextField();
            this.saveToFileButton = new JZGButton("Save to File...");
            this.okButton = new JZGButton("OK");
            this.cancelButton = new JZGButton("Cancel");
            this.generateSeedButton = new JZGButton("Generate Random Seed");
        }

        /**
         * Mutually exclusive and the radios are registered, but actionPerformed has no branch for
         * them. Their states are read only when OK is pressed.
         */
        private void addListeners() {
            ASetSerialNumber.getNoOfProductsField(this.owner).addTextListener(this);
            this.noOfSerialNumbersField.addTextListener(this);
            this.fixedStringField.addTextListener(this);
            ASetSerialNumber.getNoOfDigitsField(this.owner).addTextListener(this);
            this.seedField.addTextListener(this);
            this.fileNameField.addTextListener(this);
            this.fixedStringField.addTextListener(this);
            this.mutuallyExclusiveCheckBox.addActionListener(this);
            this.saveToFileCheckBox.addActionListener(this);
            this.prefixRadio.addActionListener(this);
            this.suffixRadio.addActionListener(this);
            this.saveToFileButton.addActionListener(this);
            this.okButton.addActionListener(this);
            this.cancelButton.addActionListener(this);
            this.generateSeedButton.addActionListener(this);
        }

        /**
         * Resolves the owner's action first, then dispatches on the source.
         */
        public void actionPerformed(ActionEvent event) {
            Component component = (Component)event.getSource();
            if (ASetSerialNumber.getSetSerialNumber(this.owner) == null) {
                ASetSerialNumber.setSetSerialNumber(this.owner, (SetSerialNumber)this.owner.getAction());
            }
            if (component == this.okButton) {
                // validateAndSave fires the seed, counts and digits. Only if it succeeds is the
                // dialog hidden and applyToConfig run, which fires the fixed string, position,
                // exclusivity and file name under the validated seed.
                if (this.validateAndSave()) {
                    this.setVisible(false);
                    this.applyToConfig();
                }
            } else {
                if (component == this.cancelButton) {
                    this.setVisible(false);
                    return;
                }
                if (component == this.saveToFileButton) {
                    this.saveToFile(ASetSerialNumber.getSetSerialNumber(this.owner));
                } else if (component == this.generateSeedButton) {
                    // Only fills the field. The seed is validated and stored when OK is pressed.
                    int seed = Math.abs(new SecureRandom().nextInt());
                    this.seedField.setText(new Integer(seed).toString());
                } else if (component == this.saveToFileCheckBox) {
                    // Makes the file name and the Save button usable only while saving to a file
                    // is chosen.
                    this.setFileControlsEnabled(this.saveToFileCheckBox.isSelected());
                }
            }
        }

        /**
         * Any edit to the fixed string enables the prefix/suffix choice when the text is
         * non-blank. It also resets the choice to prefix on every keystroke.
         */
        public void textActionPerformed(ZGSimpleTextEvent event) {
            Component component = (Component)event.getSource();
            if (ASetSerialNumber.getSetSerialNumber(this.owner) == null) {
                ASetSerialNumber.setSetSerialNumber(this.owner, (SetSerialNumber)this.owner.getAction());
            }
            if (component == this.fixedStringField) {
                this.setFixedStringControlsEnabled(this.fixedStringField.getText().trim().length() != 0);
                this.prefixRadio.setSelected(true);
                this.suffixRadio.setSelected(false);
            }
        }

        private void setFileControlsEnabled(boolean enabled) {
            this.fileNameField.setEditable(enabled);
            this.saveToFileButton.setEnabled(enabled);
        }

        private void setFixedStringControlsEnabled(boolean enabled) {
            this.prefixRadio.setEnabled(enabled);
            this.suffixRadio.setEnabled(enabled);
        }

        /**
         * Fills the dialog from the owner's action. The action must already be resolved, which the
         * owner's actionPerformed does before building the dialog.
         */
        public void loadFromConfig() {
            // A stored count of 0 is shown as an empty field, which validateAndSave treats as "no
            // count" again.
            if (ASetSerialNumber.getSetSerialNumber(this.owner).getNoOfSerialNumbers() == 0L) {
                this.noOfSerialNumbersField.setText(new String());
            } else {
                this.noOfSerialNumbersField.setText(Long.toString(ASetSerialNumber.getSetSerialNumber(this.owner).getNoOfSerialNumbers()));
            }
            // The seed text is decoded under the fixed seed and shown as typed. The manager is
            // then reseeded with that decoded number, because the product count, digit count and
            // fixed string were encoded under it.
            ASetSerialNumber.getSerialNumberManager(this.owner).setSeed(679834);
            this.seedField.setText(ASetSerialNumber.getSerialNumberManager(this.owner).decodeString(ASetSerialNumber.getSetSerialNumber(this.owner).getSeedStr(), 3, 8));
            ASetSerialNumber.getSerialNumberManager(this.owner).setSeed(Integer.parseInt(ASetSerialNumber.getSerialNumberManager(this.owner).decodeString(ASetSerialNumber.getSetSerialNumber(this.owner).getSeedStr(), 3, 8)));
            ASetSerialNumber.getNoOfProductsField(this.owner).setText(ASetSerialNumber.getSerialNumberManager(this.owner).decodeNumber(ASetSerialNumber.getSetSerialNumber(this.owner).getNoOfProductsStr(), 10));
            ASetSerialNumber.getNoOfDigitsField(this.owner).setText(ASetSerialNumber.getSerialNumberManager(this.owner).decodeNumber(ASetSerialNumber.getSetSerialNumber(this.owner).getNoOfDigitsStr(), 5));
            this.fixedStringField.setText(ASetSerialNumber.getSerialNumberManager(this.owner).decodeString(ASetSerialNumber.getSetSerialNumber(this.owner).getStaticStringStr(), 5, 15));
            // An empty stored file name means saving is off. This relies on the file name being
            // non-null, which ensureDefaults supplies when it was null.
            if (ASetSerialNumber.getSetSerialNumber(this.owner).getFileName().length() == 0) {
                this.saveToFileCheckBox.setSelected(false);
                this.setFileControlsEnabled(false);
            } else {
                this.saveToFileCheckBox.setSelected(true);
                this.fileNameField.setText(ASetSerialNumber.getSetSerialNumber(this.owner).getFileName());
                this.setFileControlsEnabled(true);
            }
            // The position radios are enabled only when a fixed string is stored.
            if (ASetSerialNumber.getSetSerialNumber(this.owner).getStaticStringStr().length() == 0) {
                this.setFixedStringControlsEnabled(false);
            } else {
                this.setFixedStringControlsEnabled(true);
            }
            this.mutuallyExclusiveCheckBox.setSelected(ASetSerialNumber.getSetSerialNumber(this.owner).getMutuallyExclusiveProducts());
            this.prefixRadio.setSelected(ASetSerialNumber.getSetSerialNumber(this.owner).getPrefix());
            this.suffixRadio.setSelected(ASetSerialNumber.getSetSerialNumber(this.owner).getSuffix());
        }

        /**
         * Lets the user pick the output file. The picked path only goes into the file field; the
         * action receives it when OK runs applyToConfig.
         */
        private void saveToFile(SetSerialNumber setSerialNumber) {
            ZeroGFileDialog fileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Save to File", 1);
            fileDialog.setFile(this.resolveFileName());
            // Uses the directory typed in the field when it ends with a separator, and otherwise
            // the project file's folder. Example: "/tmp/out/SN.txt" resolves to name "SN.txt" and
            // directory "/tmp/out/".
            if (this.getDirectoryOf(this.resolveFileName()).endsWith(ZeroGConstants.FILE_SEPARATOR)) {
                fileDialog.setDirectory(this.getDirectoryOf(this.resolveFileName()));
            } else {
                fileDialog.setDirectory(setSerialNumber.getInstaller().getProjectFile().getParent());
            }
            CenteredDialog.centerFileDialog(fileDialog);
            fileDialog.setVisible(true);
            // A cancelled or empty choice leaves the field unchanged.
            if (fileDialog.getFile() != null && fileDialog.getFile().length() != 0) {
                this.fileNameField.setText(fileDialog.getFullPath());
            }
            // Reloads the owner panel from the action, which also reruns ensureDefaults.
            this.owner.setup();
        }

        /**
         * Works out the file name to preselect. An existing directory gives "SerialNumbers.txt".
         * Any other non-blank path gives its last separator-delimited token. A blank field gives
         * the action's prefix plus "_SerialNumbers.txt".
         */
        private String resolveFileName() {
            String fileName = "SerialNumbers.txt";
            String path = this.fileNameField.getText().trim();
            File file = new File(path);
            if (file.isDirectory()) {
                return fileName;
            }
            if (path.length() != 0) {
                StringTokenizer stringTokenizer = new StringTokenizer(path, ZeroGConstants.FILE_SEPARATOR);
                while (stringTokenizer.hasMoreTokens()) {
                    fileName = stringTokenizer.nextToken();
                }
                return fileName;
            }
            fileName = new StringBuffer().append(ASetSerialNumber.getSetSerialNumber(this.owner).getFileNamePrefix()).append("_SerialNumbers.txt").toString();
            return fileName;
        }

        /**
         * Strips the given name from the end of the field text. If the name is not found past the
         * start, the whole text is returned, and an empty field gives an empty string. Example:
         * field "/tmp/out" as a directory resolves to "SerialNumbers.txt", which is not found, so
         * "/tmp/out" is returned; it does not end with a separator, so saveToFile falls back to
         * the project folder.
         */
        private String getDirectoryOf(String fileName) {
            String directory = new String();
            String path = new String();
            if (this.fileNameField.getText().length() != 0) {
                path = this.fileNameField.getText();
                int index = path.lastIndexOf(fileName);
                if (index > 0) {
                    directory = path.substring(0, index);
                } else {
                    directory = path;
                }
            }
            return directory;
        }

        /**
         * Called only after validateAndSave has succeeded, so the seed field already parses as an
         * int.
         */
        public void applyToConfig() {
            if (ASetSerialNumber.getSetSerialNumber(this.owner) == null) {
                ASetSerialNumber.setSetSerialNumber(this.owner, (SetSerialNumber)this.owner.getAction());
            }
            // Reseeds with the user's seed so the fixed string is encoded under the same seed that
            // loadFromConfig decodes with.
            ASetSerialNumber.getSerialNumberManager(this.owner).setSeed(Integer.parseInt(this.seedField.getText().trim()));
            CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "staticStringStr", null, ASetSerialNumber.getSerialNumberManager(this.owner).encodeString(this.fixedStringField.getText().trim(), 5, 15));
            CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "suffix", null, new Boolean(this.suffixRadio.isSelected()));
            CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "prefix", null, new Boolean(this.prefixRadio.isSelected()));
            CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "mutuallyExclusiveProducts", null, new Boolean(this.mutuallyExclusiveCheckBox.isSelected()));
            // When saving is off, an empty file name is stored, which loadFromConfig reads back as
            // the save-to-file box being unchecked.
            if (this.saveToFileCheckBox.isSelected()) {
                CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "fileName", null, this.fileNameField.getText().trim());
            } else {
                CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "fileName", null, new String());
            }
        }

        /**
         * Checks the fields in order: products, serial count, digits, cross-field limits, seed and
         * file name. Each failure shows one message and returns false. Only after every check
         * passes are the seed, product count, serial count and digit count fired.
         */
        public boolean validateAndSave() {
            // Records which field is being parsed, so that the NumberFormatException handler can
            // name it in its message.
            int fieldIndex = 0;
            try {
                fieldIndex = 1;
                if (ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim().length() == 0) {
                    this.showMissingFieldError(fieldIndex);
                    return false;
                }
                if (!this.checkMinimum(1, Integer.parseInt(ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim()), fieldIndex)) {
                    return false;
                }
                fieldIndex = 2;
                if (this.noOfSerialNumbersField.getText().trim().length() == 0) {
                    if (this.saveToFileCheckBox.isSelected()) {
                        this.showMissingFieldError(fieldIndex);
                        return false;
                    }
                    // A blank serial count is allowed only when not saving to a file, and it is
                    // stored as 0.
                    CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "noOfSerialNumbers", null, new Long(0L));
                } else if (!this.checkPositive(0, Long.parseLong(this.noOfSerialNumbersField.getText().trim()), fieldIndex)) {
                    return false;
                }
                fieldIndex = 3;
                if (ASetSerialNumber.getNoOfDigitsField(this.owner).getText().trim().length() == 0) {
                    this.showMissingFieldError(fieldIndex);
                    return false;
                }
                if (!this.checkMinimum(1, Integer.parseInt(ASetSerialNumber.getNoOfDigitsField(this.owner).getText().trim()), fieldIndex)) {
                    return false;
                }
                // The serial count is compared with the products before the digit checks. The
                // later checks need both the count and the bit budget.
                if (this.noOfSerialNumbersField.getText().trim().length() != 0 && !this.checkSerialCountAgainstProducts()) {
                    return false;
                }
                if (!ASetSerialNumber.checkDigitsSufficient(this.owner)) {
                    return false;
                }
                if (!ASetSerialNumber.checkDigitCount(this.owner)) {
                    return false;
                }
                // The serial count must also fit the bit budget left by the digits, which
                // checkSerialCountFits computes.
                if (this.noOfSerialNumbersField.getText().trim().length() != 0 && !this.checkSerialCountFits()) {
                    return false;
                }
                fieldIndex = 4;
                if (this.seedField.getText().trim().length() == 0) {
                    this.showMissingFieldError(fieldIndex);
                    return false;
                }
                fieldIndex = 5;
                if (this.saveToFileCheckBox.isSelected() && this.fileNameField.getText().trim().length() == 0) {
                    this.showMissingFieldError(fieldIndex);
                    return false;
                }
                // The seed string is encoded under the fixed seed. The manager is then switched to
                // the user's seed before the counts are encoded, matching the decode order in
                // loadFromConfig.
                ASetSerialNumber.getSerialNumberManager(this.owner).setSeed(679834);
                CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "seedStr", null, ASetSerialNumber.getSerialNumberManager(this.owner).encodeString(this.seedField.getText().trim(), 3, 8));
                ASetSerialNumber.getSerialNumberManager(this.owner).setSeed(Integer.parseInt(this.seedField.getText().trim()));
                CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "noOfProductsStr", null, ASetSerialNumber.getSerialNumberManager(this.owner).encodeNumber(ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim(), 10, 10));
                if (this.noOfSerialNumbersField.getText().trim().length() != 0) {
                    long count = Long.parseLong(this.noOfSerialNumbersField.getText().trim());
                    CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "noOfSerialNumbers", null, new Long(count));
                }
                // The digit count is encoded under the user's seed set above, with the same
                // arguments ensureDefaults uses.
                CustomizerPanel.firePropertyChange(ASetSerialNumber.getSetSerialNumber(this.owner), "noOfDigitsStr", null, ASetSerialNumber.getSerialNumberManager(this.owner).encodeNumber(ASetSerialNumber.getNoOfDigitsField(this.owner).getText().trim(), 10, 5));
                return true;
            }
            catch (NumberFormatException numberFormatException) {
                String[] options = new String[]{"OK"};
                String message = new StringBuffer().append("Please Enter a Valid ").append(this.getFieldLabel(fieldIndex)).toString();
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
        }

        /**
         * Shows an error when value is below minimum. The message always says "Greater than Zero",
         * and the callers pass a minimum of 1.
         */
        private boolean checkMinimum(int minimum, int value, int fieldIndex) {
            if (value < minimum) {
                String message = new StringBuffer().append(this.getFieldLabel(fieldIndex)).append(" Should be Greater than Zero.").toString();
                String[] options = new String[]{"OK"};
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
            return true;
        }

        /**
         * Tells the user which required field is blank.
         */
        private void showMissingFieldError(int fieldIndex) {
            String[] options = new String[]{"OK"};
            String message = new StringBuffer().append("Please Enter the ").append(this.getFieldLabel(fieldIndex)).toString();
            new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
        }

        /**
         * Called with a minimum of 0, so only negative serial counts are rejected.
         */
        private boolean checkPositive(int minimum, long value, int fieldIndex) {
            if (value < minimum) {
                String[] options = new String[]{"OK"};
                String message = new StringBuffer().append("Please Enter a Positive ").append(this.getFieldLabel(fieldIndex)).toString();
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
            return true;
        }

        /**
         * Caps the number of serial numbers at 2 raised to the rounded-up half of the free bits.
         * Example: 4 digits and 4 products gives 20 - 7 = 13 free bits, half 6 with remainder 1,
         * so at most 2^7 = 128. Blank product or digit fields skip the check.
         */
        private boolean checkSerialCountFits() {
            long count = Long.parseLong(this.noOfSerialNumbersField.getText().trim());
            if (ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim().length() == 0 || ASetSerialNumber.getNoOfDigitsField(this.owner).getText().trim().length() == 0) {
                return true;
            }
            int products = Integer.parseInt(ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim());
            int digits = Integer.parseInt(ASetSerialNumber.getNoOfDigitsField(this.owner).getText().trim());
            // Bits left after the product bits and three reserved bits, five bits per digit
            long freeBits = digits * 5 - (products + 3);
            long half = freeBits / 2;
            long remainder = freeBits % 2;
            // Math.pow returns a double, which is converted back to a long for the comparison and
            // the message.
            long maximum = new Double(Math.pow(2.0, half + remainder)).longValue();
            if (count > maximum) {
                String[] options = new String[]{"OK"};
                new String();
                String message = new StringBuffer().append("Only ").append(maximum).append(" Unique Serial Numbers can be Generated with your Configuration.").toString();
                new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                return false;
            }
            return true;
        }

        /**
         * With mutually exclusive products, the count must be at least the product count.
         * Otherwise it must be at least 2^products - 1; for example, 3 products needs at least 7
         * serial numbers.
         */
        private boolean checkSerialCountAgainstProducts() {
            long count = Long.parseLong(this.noOfSerialNumbersField.getText().trim());
            int products = Integer.parseInt(ASetSerialNumber.getNoOfProductsField(this.owner).getText().trim());
            if (this.mutuallyExclusiveCheckBox.isSelected()) {
                if (count < (long)products) {
                    String[] options = new String[]{"OK"};
                    new ZeroGMessageDialog(GfxUtil.getParentFrame(this), "No. of Serial Numbers should be\ngreater than the No. of Products", options).setVisible(true);
                    return false;
                }
            } else {
                long combinations = new Double(Math.pow(2.0, products)).longValue();
                if (count < combinations - 1) {
                    String[] options = new String[]{"OK"};
                    String message = new StringBuffer().append("No. of Serial Numbers should be greater than ").append(combinations - 1).toString();
                    new ZeroGMessageDialog(GfxUtil.getParentFrame(this), message, options).setVisible(true);
                    return false;
                }
            }
            return true;
        }

        /**
         * Maps a fieldIndex to the label used in messages. 0 or any other unknown index gives an
         * empty string.
         */
        private String getFieldLabel(int fieldIndex) {
            String label = new String();
            switch (fieldIndex) {
                case 1: {
                    label = "No. of Products";
                    break;
                }
                case 2: {
                    label = "No. of Serial Numbers";
                    break;
                }
                case 3: {
                    label = "No. of Digits";
                    break;
                }
                case 4: {
                    label = "Seed";
                    break;
                }
                case 5: {
                    label = "File Name";
                    break;
                }
            }
            return label;
        }

    }

}
