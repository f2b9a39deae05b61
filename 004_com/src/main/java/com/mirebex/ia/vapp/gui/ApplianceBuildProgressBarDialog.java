/*
 * Shows a dialog that follows an appliance build through listener callbacks. A major bar and label
 * track overall progress, a detail bar and message label track the current step, and a hideable
 * log area collects step messages. General-step and configuration callbacks advance the major bar,
 * while applianceBuildMajorProgressBarUpdate raises majorProgressCount; the end-of-configuration
 * handlers compare that count with totalSteps - 1 to tell whether the last configuration has
 * finished. Failures and cancellation go through updateFailedState, which reads the cancel flag
 * kept in the shared ApplianceBuildHelper and the generalStepFailed field. OK stays disabled until
 * a final state is shown, and Cancel asks the helper to stop the workflow.
 */
package com.mirebex.ia.vapp.gui;

import com.mirebex.ia.vapp.build.ApplianceBuildHelper;
import com.mirebex.ia.vapp.build.ApplianceBuildListener;
import com.mirebex.ia.vapp.build.generalsteps.ApplianceBuildGeneralStep;
import com.mirebex.ia.vapp.build.generalsteps.ApplianceBuildGeneralStepListener;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

import unnamed.ColorScheme;
import unnamed.DesignerFonts;
import unnamed.ImageLoader;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.TextAreaScrollPane;

/**
 * One object receives both build events and clicks on its own buttons; actionPerformed tells the
 * buttons apart by event source.
 */
@SuppressWarnings("serial")
public class ApplianceBuildProgressBarDialog extends JDialog implements ApplianceBuildListener, ActionListener, ApplianceBuildGeneralStepListener
{
    /**
     * Placeholder text that initComponents replaces before the dialog is shown.
     */
    private JLabel majorStatusLabel = new JLabel("                                   ");
    private JProgressBar majorProgressBar;
    private JLabel messageLabel = new JLabel("                                   ");
    private JProgressBar detailProgressBar;
    private TextAreaScrollPane detailTextArea;
    private JZGButton okButton;
    private JZGButton cancelButton;
    /**
     * Number of configuration builds; initComponents adds three to it to get the major bar's
     * maximum.
     */
    private int stepCount = 0;
    private JButton discloseButton;
    private ImageIcon discloseIcon = new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/disclosed.png"));
    private ImageIcon undiscloseIcon = new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/undisclosed.png"));
    /**
     * Starts false to match the hidden log area and undisclosed icon set in initComponents;
     * actionPerformed flips it on each disclose click.
     */
    private boolean detailsVisible = false;
    private ApplianceBuildHelper buildHelper;
    /**
     * Current dialog height. showDetailsPanel adds 155 and hideDetailsPanel subtracts it, so with
     * alternating calls it moves between 200 and 355.
     */
    private int height = 200;
    private int width = 500;
    /**
     * Starts at 2 and grows by one per applianceBuildMajorProgressBarUpdate. When it equals
     * totalSteps - 1, the next end-of-configuration callback treats the build as finished. With
     * stepCount 3, for example, totalSteps is 6, and three updates take the count from 2 to 5.
     */
    private int majorProgressCount = 2;
    private int totalSteps;
    /**
     * Cleared by updateFailedState and never set back, so one failed configuration makes the final
     * success handler report completion with errors.
     */
    private boolean noErrors = true;
    /**
     * Set by generalStepFailed before it calls updateFailedState, which then reports the whole
     * build as failed.
     */
    private boolean generalStepFailed;
    

    /**
     * Constructor 
     * @param aParent   - parent owner which called this dialog.
     * @param aTitle    - title that to be used on this dialog.
     * @param isModal   - is dialog modal ?
     * @param aStepCount- number of steps shown on the major progress bar.
     * @param aBuildHelper - ApplianceBuildHelper that hold all information of actual 'build'
     */
    public ApplianceBuildProgressBarDialog(Frame aParent, String aTitle, boolean isModal, int aStepCount, ApplianceBuildHelper aBuildHelper)
    {
        super(aParent, aTitle, isModal);

        stepCount = aStepCount;
        buildHelper = aBuildHelper;
        // The window's close control does nothing. The dialog is left through OK, which is enabled
        // only once a final state is shown.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setForeground(Color.black);
        setBackground(ColorScheme.getBackgroundColor());

        if (aParent != null)
        {
            // Offsets the dialog from the parent's corner by a quarter of the parent's width and a
            // third of its height. A parent at (100, 50) sized 800 by 600 gives (300, 250).
            setLocation(new Double(aParent.getLocation().getX() + (aParent.getWidth() / 4)).intValue(),
                    new Double(aParent.getLocation().getY() + (aParent.getHeight() / 3)).intValue());
        }
        else
        {
            setLocation(300, 200);
        }

        // initComponents must run first: layoutComponents adds, and addListeners registers, the
        // components it creates. It also computes totalSteps from the stepCount set above.
        initComponents();
        setSize(new Dimension(width, height));
        setResizable(false);
        layoutComponents();
        addListeners();
    }

    /**
     * This will be used to add listeners for those 'button' that are used on dialog.
     */
    private void addListeners()
    {
        discloseButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Lays out the components of the dialog.
     */
    private void layoutComponents()
    {
        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        // Rows 0 to 3 span the full width and fill horizontally without taking extra height.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0d;
        constraints.weighty = 0.0d;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        add(majorStatusLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        add(majorProgressBar, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        add(messageLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        add(detailProgressBar, constraints);

        // Row 4 holds the disclose button at its natural size, followed by an empty label that
        // absorbs the remaining width so the button stays at the left.
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        add(discloseButton, constraints);

        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 10;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        add(new JLabel(""), constraints);

        // The log area gets weighty 2.0, so it takes most of the extra height while shown. While
        // hidden, GridBagLayout gives it no space.
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 2.0;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        add(detailTextArea, constraints);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(getBackground());
        buttonPanel.setForeground(getForeground());

        buttonPanel.setLayout(new GridBagLayout());

        // Cancel at column 0 and OK at column 9 sit at the two ends, with a weighted empty label
        // between them taking up the slack.
        buttonPanel.add(cancelButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
        buttonPanel.add(new JLabel(""), new GridBagConstraints(1, 0, 8, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(9, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
        // The button panel takes the last row with no insets; its weighty of 1.0 lets it share
        // extra height with the log area.
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weighty = 1.0d;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.CENTER;

        add(buttonPanel, constraints);
    }

    /**
     * Initialize all components that we will be used to layout in dialog.
     */
    private void initComponents()
    {
        majorStatusLabel.setText(IAResourceBundle
                .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.execute.general.steps"));
        // The major bar's maximum is stepCount plus three, so stepCount 3 gives a 0..6 bar. The
        // completion checks elsewhere compare against totalSteps - 1.
        totalSteps = stepCount + 2 + 1;

        majorProgressBar = new JProgressBar(0, totalSteps);
        // The detail bar keeps the default 0..100 range, which matches the percent values and the
        // resets to 0 and 100 elsewhere.
        detailProgressBar = new JProgressBar();
        messageLabel.setText(IAResourceBundle
                .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.individual.status"));
        discloseButton = new JButton(
                IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
        discloseButton.setFont(DesignerFonts.defaultFont);

        // The dark theme overrides the fonts chosen above and uses black text on the button.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            discloseButton.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            discloseButton.setForeground(Color.BLACK);

            messageLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }

        discloseButton.setMargin(new Insets(0, 0, 0, 0));
        // Starts with the undisclosed icon because the log area is hidden; the pressed icon shows
        // the other state during a click.
        discloseButton.setIcon(undiscloseIcon);
        discloseButton.setPressedIcon(discloseIcon);
        discloseButton.setBorderPainted(false);
        discloseButton.setFocusPainted(false);
        discloseButton.setContentAreaFilled(false);
        discloseButton.setOpaque(false);

        // The log starts as a read-only, non-wrapping console with green Courier text on black.
        // The dark theme then swaps in its own colours and font.
        detailTextArea = new TextAreaScrollPane("", 5, 1);
        detailTextArea.setFont(new Font("Courier", Font.PLAIN, 11));
        detailTextArea.setTextEditable(false);
        detailTextArea.setLineWrap(false);
        detailTextArea.setBackground(Color.black);
        detailTextArea.setForeground(Color.green);

        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            detailTextArea.setBackground(DesignerColorPalette.DESIGNER_COMPONENT_ACTIVE_BGCOLOR);
            detailTextArea.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            detailTextArea.setForeground(Color.BLACK);
        }

        // Both scrollbars are always present; addTextToDetailedTextArea reads their state to
        // decide whether to scroll to the bottom.
        detailTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        detailTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Hidden until the disclose button is pressed. The caret policy set next moves the caret
        // on every document change, even one made off the event thread, so appended text stays in
        // view.
        detailTextArea.setVisible(false);

        ((DefaultCaret) detailTextArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        // OK starts disabled and is enabled only when a final success, failure or cancel state is
        // shown.
        okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
        okButton.setEnabled(false);
        cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
    }

    
    /**
     * This is the message notification we receive from regarding specific appliance build notification.
     */
    @Override
    public void applianceBuildMessageNotification(String message)
    {
        // The label shows only the latest message, while the log keeps the history the label
        // drops.
        messageLabel.setText(message);
        addTextToDetailedTextArea(message);
    }

    /**
     * This is the message notification from backend on status of action for regarding appliance build.
     */
    @Override
    public void applianceBuildMajorStatusNotification(String message)
    {
        // Unlike the other message callbacks, this one is not written to the log.
        majorStatusLabel.setText(message);
    }

    /**
     * Regarding appliance build progress update
     */
    @Override
    public void applianceBuildProgressNotification(double percent)
    {
        // intValue truncates, so 42.9 shows as 42; values outside 0..100 are clamped by the bar's
        // model.
        detailProgressBar.setValue(new Double(percent).intValue());
    }
    
    

    /**
     * When specific build has started.  
     */
    @Override
    public void applianceBuildConfigurationStartedBuilding()
    {
        // A new configuration disables OK and re-enables Cancel, which updateFailedState may have
        // disabled after an earlier configuration failed.
        okButton.setEnabled(false);
        cancelButton.setEnabled(true);
        detailProgressBar.setValue(0);
        // Moves the major bar up by one from wherever the previous callback left it.
        majorProgressBar.setValue(majorProgressBar.getValue() + 1);
    }
    
    

    /**
     * Called once a build has ended successfully; if it was the last one, the dialog shows the final build state.
     */
    @Override
    public void applianceConfigurationBuildEndedSuccessfully(long elapsedSeconds)
    {
        // This branch runs only once majorProgressCount has reached totalSteps - 1, which requires
        // enough prior calls to applianceBuildMajorProgressBarUpdate.
        if (majorProgressCount == (totalSteps - 1))
        {
            okButton.setEnabled(true);
            cancelButton.setEnabled(false);
            detailProgressBar.setValue(100);
            // 100 exceeds the bar's maximum of totalSteps and is clamped to it, filling the bar
            // whenever totalSteps is 100 or less.
            majorProgressBar.setValue(100);
            // noErrors is false if any earlier configuration ended with errors, so the completion
            // text reports errors even though this last one succeeded.
            if (noErrors)
            {
                majorStatusLabel
                        .setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));
            }
            else
            {
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
            }
            majorStatusLabel.setForeground(Color.BLACK);
            // The bold font is derived from the label's current font; the dark theme uses its own
            // bold font instead.
            final Font f = majorStatusLabel.getFont();
            final Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
            if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            {
                majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT);
            }
            else
            {
                majorStatusLabel.setFont(boldF);
            }
            // Restores the normal cursor in place of the wait cursor set in the constructor.
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else
        {
            detailProgressBar.setValue(100);
            // Not the last configuration: the major bar jumps to majorProgressCount, an absolute
            // value that replaces any relative increments made by the start callbacks.
            majorProgressBar.setValue(majorProgressCount);
        }

        // A single space rather than empty text keeps the label's height in the layout.
        messageLabel.setText(" ");
    }
    
    
    /**
     * Once we know that specific build has been as an failed and we will be update the failed state of build.
     */
    @Override
    public void applianceConfigurationBuildEndedWithErrors(long elapsedSeconds)
    {
        updateFailedState();
    }
    
    
    
    /**
     * What to happen when we found that build has an errors.
     */
    private void updateFailedState()
    {
        noErrors = false;
        // Cancel is disabled here, and applianceBuildConfigurationStartedBuilding enables it again
        // if another configuration starts.
        cancelButton.setEnabled(false);
        detailProgressBar.setValue(100);
        messageLabel.setText(" ");
        final Font f = majorStatusLabel.getFont();
        Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            boldF = DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT;
        }
        // The helper's cancel flag, set by the Cancel button, is checked first, so a cancelled
        // build is reported as cancelled even if a general step also failed.
        if (buildHelper.isUserCancel())
        {
            majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.cancelBuild"));
            majorProgressBar.setValue(100);
            okButton.setEnabled(true);
            majorStatusLabel.setFont(boldF);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else
        {
            //
            // If a general step failed, the whole build has failed
            //
            if (isGeneralStepFailed())
            {
                // Reached when generalStepFailed set the flag before calling here. The whole build
                // is shown as failed at once, however many configurations remain.
                detailProgressBar.setValue(100);
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
                majorProgressBar.setValue(100);
                majorStatusLabel.setForeground(Color.RED);
                majorStatusLabel.setFont(boldF);
                okButton.setEnabled(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            else
            if (majorProgressCount != (totalSteps - 1))
            {
                // A configuration other than the last failed: only the major bar moves to
                // majorProgressCount, OK stays disabled and no final status is shown.
                majorProgressBar.setValue(majorProgressCount);
            }
            else
            {
                // The last configuration failed, so the same final failure state as for a
                // general-step failure is shown.
                detailProgressBar.setValue(100);
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
                majorProgressBar.setValue(100);
                majorStatusLabel.setForeground(Color.RED);
                majorStatusLabel.setFont(boldF);
                okButton.setEnabled(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
    
    
    /**
     * Handles the disclose, OK and Cancel buttons.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Toggles the visibility of the detailed text area.
        if (actionEvent.getSource() == discloseButton)
        {
            // Each click flips detailsVisible and swaps the normal and pressed icons.
            if (detailsVisible)
            {
                detailsVisible = false;
                //
                // Undisclosed (hidden) icon
                //
                discloseButton.setIcon(undiscloseIcon);
                discloseButton.setPressedIcon(discloseIcon);
                // The resize is queued with invokeLater; the Thread object serves only as the
                // Runnable and is never started.
                SwingUtilities.invokeLater(new Thread()
                {
                    @Override
                    public void run()
                    {
                        hideDetailsLater(ApplianceBuildProgressBarDialog.this);
                    }
                });
                // The button text switches to the prompt for the next action.
                discloseButton.setLabel(IAResourceBundle
                        .getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
            }
            else
            {
                detailsVisible = true;
                //
                // Disclosed (shown) icon
                //
                discloseButton.setIcon(discloseIcon);
                discloseButton.setPressedIcon(undiscloseIcon);
                SwingUtilities.invokeLater(new Thread()
                {
                    @Override
                    public void run()
                    {
                        showDetailsLater(ApplianceBuildProgressBarDialog.this);
                    }
                });
                discloseButton
                        .setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToHideDetails"));
            }

        }
        else
        if (actionEvent.getSource() == okButton)
        {
            // OK is enabled only in a final state, so this runs after the build has ended or been
            // cancelled.
            buildHelper.setUserCancel(false);
            dispose();
        }
        else
        if (actionEvent.getSource() == cancelButton)
        {
            // Cancel disables itself so that further clicks cannot call cancelWorkflow again. The
            // flag is set before cancelWorkflow, so that failure callbacks that follow report a
            // cancel rather than a failure.
            cancelButton.setEnabled(false);
            buildHelper.setUserCancel(true);
            buildHelper.cancelWorkflow();
        }
    }

    /**
     *  required actions which will perform to show the detail text area once button has been pressed. 
     */
    private void showDetailsPanel()
    {
        // Grows the dialog by 155 pixels before showing the log; validate then re-runs the layout
        // so the log row gets space.
        setSize(width, height = height + 155);
        detailTextArea.setVisible(true);
        validate();
        repaint();

    }

    /**
     * When we are press on the hide button then we are just required to hide the text area.
     */
    private void hideDetailsPanel()
    {
        // Hides the log first, then shrinks the dialog by the same 155 pixels that
        // showDetailsPanel added.
        detailTextArea.setVisible(false);
        setSize(width, height = height - 155);
        validate();
        repaint();
    }

    /**
     * This will add some text into text area.
     * @param text - String that has been added into the text area.
     */
    public void addTextToDetailedTextArea(String text)
    {
        // Guards calls made before initComponents has created the area.
        if (detailTextArea != null)
        {
            // A newline follows each entry, so every message takes its own line.
            detailTextArea.append(text + "\n");
            // Scrolls to the bottom unless a scrollbar is being dragged, so the user is not pulled
            // away while scrolling back. Integer.MAX_VALUE is clamped to the scrollbar's maximum.
            if (!detailTextArea.getVerticalScrollBar().getValueIsAdjusting()
                    && !detailTextArea.getHorizontalScrollBar().getValueIsAdjusting())
            {
                detailTextArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
            }
        }
    }



    /**
     * Prefixes the step name to the message, shows and logs it, and moves the detail bar up by 5
     * per message. Starting from 0, 20 messages reach 100, and further values are clamped there.
     */
    @Override
    public void updateGeneralStepMessage(ApplianceBuildGeneralStep aGeneralStep, String message)
    {
        String newMessage = aGeneralStep.getName() + ": " + message;
        messageLabel.setText(newMessage);
        addTextToDetailedTextArea(newMessage);
        detailProgressBar.setValue(detailProgressBar.getValue() + 5);
    }


    /**
     * Each started general step moves the major bar up by one and shows the step name as the major
     * status. The start is logged with a localized suffix.
     */
    @Override
    public void generalStepStarted(ApplianceBuildGeneralStep aGeneralStep)
    {
        majorProgressBar.setValue(majorProgressBar.getValue() + 1);
        String tmpMessage = aGeneralStep.getName();
        majorStatusLabel.setText(tmpMessage);
        addTextToDetailedTextArea(tmpMessage
                + " "
                + IAResourceBundle
                        .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.started"));
    }


    
    

    /**
     * Logs the step as cancelled or failed depending on the helper's cancel flag. It then sets
     * generalStepFailed before calling updateFailedState, so that method takes its
     * whole-build-failed branch unless the user cancelled.
     */
    @Override
    public void generalStepFailed(ApplianceBuildGeneralStep aGeneralStep)
    {
        String tmpMessage = aGeneralStep.getName();
        majorStatusLabel.setText(tmpMessage);
        if (buildHelper.isUserCancel())
        {
            addTextToDetailedTextArea(tmpMessage
                    + " "
                    + IAResourceBundle
                            .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
        }
        else
        {
            addTextToDetailedTextArea(tmpMessage
                    + " "
                    + IAResourceBundle
                            .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.failed"));
        }
        setGeneralStepFailed(true);
        updateFailedState();
        
    }
    
    

    /**
     * Clears the major status label. The log line says cancelled instead of succeeded when the
     * helper's cancel flag is set.
     */
    @Override
    public void generalStepSucceeded(ApplianceBuildGeneralStep aGeneralStep)
    {
        majorStatusLabel.setText("");
        if (buildHelper.isUserCancel())
        {
            addTextToDetailedTextArea(aGeneralStep
                    .getName()
                    + " "
                    + IAResourceBundle
                            .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
        }
        else
        {
            addTextToDetailedTextArea(aGeneralStep
                    .getName()
                    + " "
                    + IAResourceBundle
                            .getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.succeed"));
        }
        
    }
    
    

    /**
     * Only counts. The end-of-configuration handlers move the bar to this count and compare it
     * with totalSteps - 1.
     */
    @Override
    public void applianceBuildMajorProgressBarUpdate()
    {
        majorProgressCount++;
    }
    



    
    /**
     * Read by updateFailedState to choose the whole-build failure branch.
     */
    public boolean isGeneralStepFailed()
    {
        return generalStepFailed;
    }


    
    /**
     * Set to true by generalStepFailed; nothing here resets it.
     */
    public void setGeneralStepFailed(boolean generalStepFailed)
    {
        this.generalStepFailed = generalStepFailed;
    }

    /**
     * When we are required to hide the detailed section then we will be using this method.
     * @param aBuildProgDialog
     */
    public static void hideDetailsLater(ApplianceBuildProgressBarDialog aBuildProgDialog)
    {
        // A static entry point that lets the queued Runnable in actionPerformed reach the private
        // hide method.
        aBuildProgDialog.hideDetailsPanel();
    }

    /**
     * When we required to show the detailed text area then we will be using this.
     * @param aBuildProgDialog
     */
    public static void showDetailsLater(ApplianceBuildProgressBarDialog aBuildProgDialog)
    {
        // A static entry point that lets the queued Runnable in actionPerformed reach the private
        // show method.
        aBuildProgDialog.showDetailsPanel();
    }

}
