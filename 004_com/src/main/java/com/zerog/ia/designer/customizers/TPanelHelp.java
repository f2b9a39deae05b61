/*
 * Builds the designer's settings panel for installer help: a switch that turns help on, a choice
 * of HTML or plain-text format, a choice between one help text for every panel or a different one
 * per panel, and the shared title and text with a preview. createUI must run before anything else
 * because it creates the controls and then lays them out and wires the listeners. setup then
 * copies the installer's current values into the controls. actionPerformed and textActionPerformed
 * send each edit back as a property change on the installer or its help object, and setComEnable
 * keeps the dependent controls in step. The help-enabled value is also mirrored into a static flag
 * on InstallPanelsDialog.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.util.InstallPanelsDialog;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

import unnamed.Dashboard;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.SpellChecker;
import unnamed.ImageLoader;
import unnamed.DefaultHelpDialog;
import unnamed.HelpDialog;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import unnamed.ThemedCheckBox;
import unnamed.GridBagPanel;
import unnamed.AlternateHelpDialog;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;

/**
 * The class is its own listener for both button actions and text changes, so each handler tells
 * controls apart by comparing the event source with the fields.
 */
public class TPanelHelp extends TaskCustomizer implements java.awt.event.ActionListener, SimpleTextListener {

    private JZGButton previewButton;
    private ThemedCheckBox installerHelpCheckBox;
    private ThemedRadioButton
        sameHelpRadio,
        differentHelpRadio,
        htmlRadio,
        textRadio;
    /**
     * The title and help text edited here belong to the installer's single shared help object, not
     * to any one panel.
     */
    private ValidatedTextField titleField;
    private TextAreaScrollPane helpTextArea;
    private ThemedLabel
        titleLabel,
        helpTextLabel,
        formatLabel;
    /**
     * Spacing used for nearly every Insets in the layout; the left indent of 25 and the radio
     * insets of 2 and 15 are the only other values.
     */
    private int verticalInset = 5;
    private int defaultInset = 10;
    /**
     * Holds the open preview dialog so the close button's listener can dispose it; the listener
     * sets it back to null.
     */
    private HelpDialog helpDialog;

    public TPanelHelp(ZGTaskButton taskButton, DesignerHost designerHost) {

        super(taskButton, designerHost);
    }

    @Override
    public void createUI() {

        // The colours and font are set before any child is created, so the themed controls built
        // below start out in this styling.
        setAccentColor(DesignerColorPalette.getDesignerColorTwo());
        setForeground(java.awt.Color.black);
        setBackground(Dashboard.backgroundColor);
        setFont(DesignerFonts.defaultFont);

        installerHelpCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.enableInstallerHelp"));

        // Putting the same and different radios in one group makes them exclusive, so exactly one
        // of them is on once setup has run. setComEnable relies on this.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        sameHelpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.allPanelsUseSameHelp"));
        differentHelpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.panelsUseDifferentHelp"));

        titleField = new ValidatedTextField();
        helpTextArea = new TextAreaScrollPane();
        previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
        titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        helpTextLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.helpText"));

        buttonGroup1.add(sameHelpRadio);
        buttonGroup1.add(differentHelpRadio);

        formatLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.formatOfHelp"));
        htmlRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.html"));
        textRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.text"));

        ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(htmlRadio);
        buttonGroup2.add(textRadio);

        // The order matters: majorLayout and addListeners use every field, so calling them before
        // the constructors above would throw a NullPointerException.
        majorLayout();    // Layout the dialog.
        addListeners();   // Add all necessary event listeners.
        SpellChecker.register(this);  // Add as spell checkable.
    }


    /**
     * Nests the panels three deep: textFormatPanel and formatAndHelpPanel sit under the checkbox
     * in theTaskPanel, and helpTextPanel sits inside formatAndHelpPanel below the two scope
     * radios. The help text therefore appears to belong to the shared-help choice.
     */
    public void majorLayout() {

        // Create the TPanelHelp panel for this task...
        GridBagPanel theTaskPanel = new GridBagPanel();

        // Create the help text and format panels...
        GridBagPanel helpTextPanel = new GridBagPanel();
        GridBagPanel textFormatPanel = new GridBagPanel();
        GridBagPanel formatAndHelpPanel = new GridBagPanel();

        // All three titled borders follow the same pattern. The black theme takes border, font and
        // colour from the palette, and the other theme uses an etched border with the title font.
        // Each title is padded with a space on both sides.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            theTaskPanel.setBorder (
                BorderFactory.createTitledBorder(
                    DesignerColorPalette.getSectionBorder(),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.installHelp")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                        DesignerColorPalette.getSectionFont(),
                        DesignerColorPalette.getHeaderOneFGColor()
                ));
        }
        else
        {
            theTaskPanel.setBorder (
                BorderFactory.createTitledBorder (
                    new ZGEtchedBorder (),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.installHelp")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    DesignerFonts.titleFont
                ) );
        }

        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            textFormatPanel.setBorder (
                BorderFactory.createTitledBorder(
                    DesignerColorPalette.getSectionBorder(),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.helpTextFormat")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                        DesignerColorPalette.getSectionFont(),
                        DesignerColorPalette.getHeaderOneFGColor()
                ));
        }
        else
        {
            textFormatPanel.setBorder (
                BorderFactory.createTitledBorder (
                    new ZGEtchedBorder (),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.helpTextFormat")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    DesignerFonts.titleFont
                ) );
        }

        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            formatAndHelpPanel.setBorder(
                BorderFactory.createTitledBorder(
                    DesignerColorPalette.getSectionBorder(),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.helpContext")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                       DesignerColorPalette.getSectionFont(),
                       DesignerColorPalette.getHeaderOneFGColor()
                ));
        }
        else
        {
            formatAndHelpPanel.setBorder (
                BorderFactory.createTitledBorder(
                    new ZGEtchedBorder (),
                    " "+IAResourceBundle.getValue("Designer.Customizer.TPanelHelp.helpContext")+" ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    DesignerFonts.titleFont
                ) );
        }

        // Layout the text panel.

        textFormatPanel.add(formatLabel,0,0,1,1,GridBagConstraints.NONE,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,0,0);
        textFormatPanel.add(htmlRadio,1,0,1,1,GridBagConstraints.NONE,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,0,0);
        // Only textRadio gets a horizontal weight of 1, so the spare width falls after it and the
        // label and both radios stay packed to the left.
        textFormatPanel.add(textRadio,2,0,1,1,GridBagConstraints.NONE,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,1,0);

        int row = 0;
        // The 25-pixel left inset on both labels indents the title and text rows under the radio
        // buttons above them.
        helpTextPanel.add(titleLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(verticalInset,25,verticalInset,verticalInset),GridBagConstraints.WEST,0,0);
        helpTextPanel.add(titleField,1,row,0,1,GridBagConstraints.HORIZONTAL,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,1,0);

        row++;
        helpTextPanel.add(helpTextLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(verticalInset,25,verticalInset,verticalInset),GridBagConstraints.NORTHWEST,0,0);
        // The text area is the one cell in this panel with weight in both directions and BOTH
        // fill, so it takes up any extra height and width.
        helpTextPanel.add(helpTextArea,1,row,0,1,GridBagConstraints.BOTH,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.NORTHWEST,1,1);

        row++;
        // The preview button fills a row of its own and is anchored EAST, which puts it under the
        // right edge of the text area.
        helpTextPanel.add(previewButton,0,row,0,1,GridBagConstraints.NONE,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.EAST,1,0);

        // Layout the help screen panel.
        row = 0;
        formatAndHelpPanel.add(differentHelpRadio,0,row,1,1,GridBagConstraints.NONE,new Insets(2,15,2,verticalInset),GridBagConstraints.WEST,1,0);
        row++;
        formatAndHelpPanel.add(sameHelpRadio,0,row,1,1,GridBagConstraints.NONE,new Insets(2,15,2,verticalInset),GridBagConstraints.WEST,1,0);
        row++;
        // helpTextPanel is added after both radios so it sits directly under the "same help for
        // all panels" choice it depends on.
        formatAndHelpPanel.add(helpTextPanel,0,row,0,1,GridBagConstraints.BOTH,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.NORTHWEST,1,1);

        // Start adding stuff onto the main panel in the task panel...
        row = 0;
        theTaskPanel.add(installerHelpCheckBox,0,row,0,1,GridBagConstraints.HORIZONTAL,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,1,0);

        row++;
        theTaskPanel.add(textFormatPanel,0,row,0,1,GridBagConstraints.HORIZONTAL,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.WEST,1,0);

        row++;
        theTaskPanel.add(formatAndHelpPanel,0,row,0,1,GridBagConstraints.BOTH,new Insets(verticalInset,verticalInset,verticalInset,verticalInset),GridBagConstraints.NORTHWEST,1,1);

        // In the black theme the panel gets an extra white GridBagPanel with a 20-pixel margin,
        // and this customizer's own background changes to the palette's base colour. The other
        // theme adds theTaskPanel directly with a 10-pixel margin.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            GridBagPanel tpanel = new GridBagPanel();
            setBackground(DesignerColorPalette.getBasePanelBGColor());
            tpanel.setBackground(Color.white);
            tpanel.add(theTaskPanel,0,0,1,1,GridBagConstraints.BOTH,new Insets(10,10,10,10),GridBagConstraints.CENTER,1,1);
            tpanel.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);

            add(tpanel,0,0,1,1,GridBagConstraints.BOTH,new Insets(20,20,20,20),GridBagConstraints.CENTER,1,1);
        }
        else
        {
            add(theTaskPanel,0,0,1,1,GridBagConstraints.BOTH,new Insets(10,10,10,10),GridBagConstraints.CENTER,1,1);
        }
    }



    /**
     * The format radios and the checkbox report through actionPerformed, and both text components
     * report through textActionPerformed.
     */
    private void addListeners() {

        sameHelpRadio.addActionListener(this);
        differentHelpRadio.addActionListener(this);

        installerHelpCheckBox.addActionListener(this);
        helpTextArea.addTextChangeListener(this);
        titleField.addTextListener(this);
        previewButton.addActionListener(this);
        htmlRadio.addActionListener(this);
        textRadio.addActionListener(this);
    }



    /**
     * Sets up the state of the components from the target bean.
     */
    @Override
    public void setup() {
        helpTextArea.setText(getInstaller().getHelp().getHelpText());
        titleField.setText(getInstaller().getHelp().getTitle());
        // The radios in each pair are set to opposite values of one boolean, so each group ends up
        // with exactly one button on.
        installerHelpCheckBox.setSelected(getInstaller().getUseInstallerHelp());
        sameHelpRadio.setSelected(!getInstaller().getContextualHelp());
        differentHelpRadio.setSelected(getInstaller().getContextualHelp());
        htmlRadio.setSelected(getInstaller().getHtmlHelp());
        textRadio.setSelected(!getInstaller().getHtmlHelp());
        // Enabling is recomputed here because the loaded values may differ from the controls'
        // defaults. Without this, the shared-help fields could stay editable while help is off.
        setComEnable(installerHelpCheckBox.isSelected(), differentHelpRadio.isSelected());

        // Keeps the install panels dialog in step with this setting.
        InstallPanelsDialog.installerHelpEnabled = getInstaller().getUseInstallerHelp();
    }



    /**
     * Enabling depends on b (the checkbox state) and on whether sameHelpRadio is on;
     * helpConfigured is not read. For example, with b true and "different help" chosen, the scope
     * radios and format controls are enabled but the title, text, preview button and their labels
     * are not. With b false, every control here is disabled.
     */
    public void setComEnable(boolean b, boolean helpConfigured) {
        sameHelpRadio.setEnabled(b);
        differentHelpRadio.setEnabled(b);
        helpTextArea.setEnabled(b && sameHelpRadio.isSelected());
        titleField.setEnabled(b && sameHelpRadio.isSelected());
        previewButton.setEnabled(b && sameHelpRadio.isSelected());
        titleLabel.setEnabled(b && sameHelpRadio.isSelected());
        helpTextLabel.setEnabled(b && sameHelpRadio.isSelected());
        formatLabel.setEnabled(b);
        htmlRadio.setEnabled(b);
        textRadio.setEnabled(b);
    }



    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {

        Object source = e.getSource();

        if (source == previewButton) {
            showPreview();
        }
        else if (source == htmlRadio || source == textRadio) {
            // One event serves both format radios; the new value is taken from htmlRadio, so
            // choosing textRadio sends false. The old value is passed as null.
            firePropertyChange(getInstaller(), "htmlHelp", null, new Boolean(htmlRadio.isSelected()));
        }
        else {
            if (source == sameHelpRadio || source == differentHelpRadio) {
                // The two properties are opposites: contextualHelp goes to the installer as true
                // when different help is chosen, and showHelp goes to the installer's help object
                // as the inverse.
                firePropertyChange(getInstaller(), "contextualHelp", null, new Boolean(differentHelpRadio.isSelected()));
                firePropertyChange(getInstaller().getHelp(), "showHelp", null, new Boolean(!differentHelpRadio.isSelected()));
            }
            else if (source == installerHelpCheckBox) {
                firePropertyChange(getInstaller(), "useInstallerHelp", null, new Boolean(installerHelpCheckBox.isSelected()));

                // Keep the install panels dialog in step with this setting.
                InstallPanelsDialog.installerHelpEnabled = installerHelpCheckBox.isSelected();
            }
            // Only the scope radios and the checkbox can change what setComEnable computes. The
            // format radios and the preview button return before reaching it.
            setComEnable(installerHelpCheckBox.isSelected(), differentHelpRadio.isSelected());
        }
    }



    private void showPreview() {
        try {
            // The finally block below turns preview mode off even if building or showing the
            // dialog throws.
            DesignerUtil.setPreviewMode(true);
            JFrame jFrame = new JFrame();
            jFrame.setIconImage(ImageLoader.loadImage("com/zerog/ia/installer/images/help16x16.png",jFrame));

            // Create our dialog; the dialog type depends on the preferred GUI mode (2).
            if (getInstaller().getPreferredGUIMode() == 2) {
                helpDialog = new AlternateHelpDialog(jFrame,true,getInstaller().getHtmlHelp());
            } else {
                helpDialog = new DefaultHelpDialog(jFrame,true,getInstaller().getHtmlHelp());
            }

            // The dialog shows the text currently in the fields, which may include edits not yet
            // stored on the help object.
            helpDialog.setHelpTitle(titleField.getText());
            helpDialog.setHelpText(helpTextArea.getText());

            // An anonymous listener is used because the dialog is a different object each time
            // preview runs. The close button disposes the dialog and clears the field.
            helpDialog.getCloseButton().addActionListener(
                                              new ActionListener() {
                                                  @Override
                                                  public void actionPerformed(ActionEvent e) {
                                                      helpDialog.dispose();
                                                      helpDialog = null;
                                                  }
                                              }
                                              );

            // The close button gets installer styling only at design time. The cast relies on the
            // close button being a JZGButton.
            if (Beans.isDesignTime() == true) {
                helpDialog.getCloseButton().setInstallerStyle(true,getInstaller().getInstallFrameConfigurator());
                helpDialog.getCloseButton().setForeground(DesignerColors.getTextColor());
            }
            helpDialog.setVisible(true);
        }
        finally {
            DesignerUtil.setPreviewMode(false);
        }
    }



    @Override
    public void textActionPerformed(ZGSimpleTextEvent textActionEvent) {

        Object source = textActionEvent.getSource();

        // Text events are ignored while no installer is attached, which avoids a
        // NullPointerException from getHelp().
        if (getInstaller() != null) {
            // Apply text to the help settings of the target bean.
            if (source == helpTextArea) {
                // The whole current text is sent on every change event, with a null old value, so
                // the help object always receives the latest full string.
                firePropertyChange(getInstaller().getHelp(), "helpText", null, helpTextArea.getText());
            }

            if (source == titleField) {
                firePropertyChange(getInstaller().getHelp(), "title", null, titleField.getText());
            }
        }
    }




}
