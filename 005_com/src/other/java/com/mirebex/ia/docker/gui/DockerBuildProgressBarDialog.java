/*
 * Shows the progress of a container build in a dialog. The dialog has an overall bar for major
 * steps, a bar for the current step, two status labels and a log that can be shown or hidden, and
 * it lets the user cancel or close. The build helper and general steps drive it through listener
 * callbacks: iteration starts and general steps advance the overall bar, and message and
 * percentage callbacks update the step bar and the log. Each iteration end compares the
 * majorStepsDone counter with majorStepTotal - 1 to decide whether to show the finished state. The
 * buildSucceeded and generalStepFailed flags and the helper's user-cancel flag pick the success,
 * error, failure or cancelled wording. Cancel sets that flag and asks the helper to stop the
 * workflow; OK, enabled only once a final state is shown, clears it and disposes the dialog.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.build.DockerBuildHelper;
import com.mirebex.ia.docker.build.DockerContainerBuildListener;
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

import unnamed.GeneralStep;
import unnamed.GeneralStepListener;
import unnamed.DesignerFonts;
import unnamed.ResourceLoader;
import unnamed.DesignerColors;
import unnamed.ScrollingTextArea;
import unnamed.DisclosureButton;

/**
 * Listens both to container build callbacks and to general step callbacks, and handles its own
 * three buttons, so all progress updates and user clicks meet in this one object's state.
 */
public class DockerBuildProgressBarDialog extends JDialog implements DockerContainerBuildListener, ActionListener, GeneralStepListener {

    private JLabel majorStatusLabel = new JLabel("                                   ");
    private JProgressBar majorProgressBar;
    private JLabel buildMessageLabel = new JLabel("                                   ");
    private JProgressBar stepProgressBar;
    private ScrollingTextArea detailTextArea;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Number of build iterations given by the caller; createComponents uses it to set the overall
     * bar's range, so it has to be assigned before that method runs.
     */
    private int stepCount = 0;
    private DisclosureButton detailsToggle;
    private ImageIcon disclosedIcon = new ImageIcon(ResourceLoader.getResource("com/zerog/ia/designer/images/disclosed.png"));
    private ImageIcon undisclosedIcon = new ImageIcon(ResourceLoader.getResource("com/zerog/ia/designer/images/undisclosed.png"));
    private boolean detailsVisible = false;
    private DockerBuildHelper buildHelper;
    /**
     * Current dialog height in pixels; showDetailArea and hideDetailArea change it by 155 in
     * opposite directions, so a show followed by a hide returns it to 200.
     */
    private int dialogHeight = 200;
    private int dialogWidth = 500;
    /**
     * Counter of finished major steps, starting at 2 and raised only by
     * containerBuildMajorProgressBarUpdate; the end-of-iteration handlers treat the build as
     * complete when it equals majorStepTotal - 1.
     */
    private int majorStepsDone = 2;
    /**
     * Maximum of the overall progress bar and the reference for completion checks, which compare
     * majorStepsDone with this value minus one.
     */
    private int majorStepTotal;
    /**
     * Cleared by handleBuildFailure and never set back, so one failed iteration makes a later
     * successful final iteration report completion with errors.
     */
    private boolean buildSucceeded = true;

    /**
     * Set by generalStepFailed before it calls handleBuildFailure, which reads it to show the
     * final failure state at once.
     */
    private boolean generalStepFailed;

    public DockerBuildProgressBarDialog(Frame owner, String title, boolean modal, int count, DockerBuildHelper helper) {
        super(owner, title, modal);
        this.stepCount = count;
        this.buildHelper = helper;

        // The window's close control does nothing; the dialog closes only through the OK button,
        // which disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setForeground(Color.black);
        setBackground(DesignerColors.getBackgroundColor());
        // Places the dialog a quarter of the owner's width right of the owner's corner and a third
        // of its height below; with the owner at x 100 and 1000 wide, x becomes 350. The divisions
        // are integer divisions.
        if (owner != null) {
            setLocation(new Double(owner.getLocation().getX() + owner.getWidth() / 4).intValue(), new Double(owner.getLocation().getY() + owner.getHeight() / 3).intValue());
        } else {
            setLocation(300, 200);
        }

        // The components must exist before layoutComponents adds them and addListeners registers
        // on them, so these calls keep this order.
        this.createComponents();
        setSize(new Dimension(dialogWidth, dialogHeight));
        setResizable(false);
        this.layoutComponents();
        this.addListeners();
    }

    private void addListeners() {
        detailsToggle.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    private void layoutComponents() {

        setLayout(new GridBagLayout());
        // One constraints object is reused for every row, so any field not reset keeps the
        // previous row's value; rows 1 to 3 inherit the weight, fill, insets and anchor set for
        // row 0.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(majorStatusLabel, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;

        add(majorProgressBar, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        add(buildMessageLabel, c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        add(stepProgressBar, c);

        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        // The details toggle keeps its natural size at the left, while the empty label beside it,
        // with weight 1.0, takes the spare width.
        add(detailsToggle, c);

        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 10;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(), c);

        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        // The log gets the largest vertical weight so it takes the added height when shown;
        // GridBagLayout skips hidden components, so while the log is hidden the button row gets
        // the extra space.
        c.weighty = 2.0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(detailTextArea, c);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(getBackground());
        buttonPanel.setForeground(getForeground());
        buttonPanel.setLayout(new GridBagLayout());
        // Cancel sits at the left and OK at the right, with an empty label of weight 1.0 between
        // them absorbing the width.
        buttonPanel.add(cancelButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
        buttonPanel.add(new JLabel(), new GridBagConstraints(1, 0, 8, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));

        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        add(buttonPanel, c);
    }

    private void createComponents() {

        majorStatusLabel.setText("Executing general steps");

        // Example: with stepCount 3 the total is 6; majorStepsDone starts at 2, so three calls to
        // containerBuildMajorProgressBarUpdate bring it to 5, which equals majorStepTotal - 1 and
        // marks completion.
        majorStepTotal = stepCount + 2 + 1;

        majorProgressBar = new JProgressBar(0, majorStepTotal);
        // The step bar keeps the default range 0 to 100, which the percentage updates and the
        // fixed values of 100 assume.
        stepProgressBar = new JProgressBar();

        buildMessageLabel.setText(IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.individual.status"));

        detailsToggle = new DisclosureButton(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
        detailsToggle.setFont(DesignerFonts.LABEL_FONT);
        detailsToggle.setMargin(new Insets(0, 0, 0, 0));
        detailsToggle.setIcon(undisclosedIcon);
        detailsToggle.setPressedIcon(disclosedIcon);
        detailsToggle.setBorderPainted(false);
        detailsToggle.setFocusPainted(false);
        detailsToggle.setContentAreaFilled(false);
        detailsToggle.setOpaque(false);

        detailTextArea = new ScrollingTextArea(5, 1);

        detailTextArea.setFont(new Font("Courier", Font.PLAIN, 11));
        detailTextArea.setEditable(false);
        detailTextArea.setLineWrap(false);
        detailTextArea.setBackground(Color.black);
        detailTextArea.setForeground(Color.green);
        detailTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        detailTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Hidden at first; showDetailArea reveals it and enlarges the dialog. The ALWAYS_UPDATE
        // caret policy set next makes the caret follow every append, whatever thread performs it.
        detailTextArea.setVisible(false);
        ((DefaultCaret) detailTextArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
        // OK stays disabled until a build reaches a final state, since clicking it disposes the
        // dialog.
        okButton.setEnabled(false);

        cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
    }

    /**
     * Each message replaces the single-line label's text and is also added to the log, where
     * messages accumulate.
     */
    public void containerBuildMessageNotification(String msg) {
        buildMessageLabel.setText(msg);
        addTextToDetailedTextArea(msg);
    }

    public void containerBuildMajorStatusNotification(String msg) {
        majorStatusLabel.setText(msg);
    }

    /**
     * The value is truncated to an int, so 42.9 shows as 42; values outside 0 to 100 are held at
     * the bar's limits by its model.
     */
    public void containerBuildProgressNotification(double percentage) {
        stepProgressBar.setValue(new Double(percentage).intValue());
    }

    /**
     * Runs at the start of each iteration. Cancel is re-enabled here after handleBuildFailure
     * disabled it, the step bar restarts at 0 and the overall bar moves up one step from its
     * current value.
     */
    public void containerConfigurationStartedBuilding() {
        okButton.setEnabled(false);
        cancelButton.setEnabled(true);
        stepProgressBar.setValue(0);
        majorProgressBar.setValue(majorProgressBar.getValue() + 1);
    }

    /**
     * The finished state depends on the counter, not on this callback: only when majorStepsDone
     * has reached majorStepTotal - 1 do the buttons swap and the final text appear; otherwise the
     * overall bar is set to the counter and the build goes on.
     */
    public void containerConfigurationBuildEndedSuccessfully(long buildTimeInMillisec) {
        // if the progressbar indicates that all build iterations have been done
        if (majorStepsDone == majorStepTotal - 1) {
            okButton.setEnabled(true);
            cancelButton.setEnabled(false);

            stepProgressBar.setValue(100);
            // Setting 100 on a bar whose maximum is majorStepTotal fills it because the model
            // clamps the value, as long as majorStepTotal is at most 100.
            majorProgressBar.setValue(100);

            // buildSucceeded is false if any earlier iteration went through handleBuildFailure, so
            // the title then reports completion with errors.
            if (buildSucceeded) {
                setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));

            } else {
                setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
            }

            majorStatusLabel.setForeground(Color.BLACK);
            Font mynewFont = majorStatusLabel.getFont();
            Font boldFont = new Font(mynewFont.getName(), Font.BOLD, mynewFont.getSize());

            majorStatusLabel.setFont(boldFont);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            stepProgressBar.setValue(100);
            // Example: with majorStepTotal 6 and the counter at 3, the overall bar shows 3 of 6.
            majorProgressBar.setValue(majorStepsDone);
        }

        buildMessageLabel.setText(" ");

    }

    /**
     * Uses the same failure handling as failed general steps and premature ends.
     */
    public void containerConfigurationBuildEndedWithErrors(long buildTimeInMillisec) {
        handleBuildFailure();
    }

    /**
     * Chooses between a final failure state and carrying on. A user cancel or a failed general
     * step ends the display at once. An ordinary failure ends it only on the last iteration;
     * before that, only the overall bar is moved to majorStepsDone.
     */
    private void handleBuildFailure() {
        buildSucceeded = false;
        cancelButton.setEnabled(false);
        stepProgressBar.setValue(100);
        buildMessageLabel.setText(" ");

        // build failed, but should report the complete progress bar
        if (buildHelper.isUserCancel() || isGeneralStepFailed()) {
            // The cancel check comes first, so a general step that fails during a cancel is shown
            // as cancelled rather than failed.
            if (buildHelper.isUserCancel()) {
                setTitle(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.buildCancelled"));
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildCancelledByUser"));
            } else {
                setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.generalStepFailed"));
            }
            majorProgressBar.setValue(100);

            majorStatusLabel.setForeground(Color.RED);
            Font mynewFont = majorStatusLabel.getFont();
            Font boldFont = new Font(mynewFont.getName(), Font.BOLD, mynewFont.getSize());

            majorStatusLabel.setFont(boldFont);
            // OK is enabled so the user can close the dialog, since the window's close control
            // does nothing.
            okButton.setEnabled(true);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            // On a failure before the last iteration, OK stays disabled and cancel stays disabled
            // until the next containerConfigurationStartedBuilding call.
            if (majorStepsDone != majorStepTotal - 1) {
                majorProgressBar.setValue(majorStepsDone);
            }
            // all regular build cycles have finished (not canceled)
            else {
                stepProgressBar.setValue(100);
                setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
                majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
                majorProgressBar.setValue(100);

                majorStatusLabel.setForeground(Color.RED);
                Font mynewFont = majorStatusLabel.getFont();
                Font boldFont = new Font(mynewFont.getName(), Font.BOLD, mynewFont.getSize());

                majorStatusLabel.setFont(boldFont);
                okButton.setEnabled(true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

        }

    }

    /**
     * Tells the details toggle and the two buttons apart by event source.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == detailsToggle) {
            if (detailsVisible) {
                detailsVisible = false;
                detailsToggle.setIcon(undisclosedIcon);
                detailsToggle.setPressedIcon(disclosedIcon);
                // The resize runs later on the event dispatch thread through invokeLater, which
                // only calls the Thread object's run method and never starts it; the toggle's
                // label changes at once.
                SwingUtilities.invokeLater(new Thread() {

                    public void run() {
                        hideDetailArea();
                    }
                });
                detailsToggle.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
            } else {
                detailsVisible = true;
                detailsToggle.setIcon(disclosedIcon);
                detailsToggle.setPressedIcon(undisclosedIcon);
                SwingUtilities.invokeLater(new Thread() {

                    public void run() {
                        showDetailArea();
                    }
                });
                detailsToggle.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToHideDetails"));
            }

        } else if (ae.getSource() == okButton) {
            // Clears the helper's cancel flag, then disposes the dialog; this is the only path in
            // the dialog that closes it.
            buildHelper.setUserCancel(false);
            this.dispose();
        } else if (ae.getSource() == cancelButton) {
            // Shows a cancelling state right away; the final cancelled text is set later by
            // handleBuildFailure.
            majorStatusLabel.setText(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.cancellingBuild"));
            setTitle(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.cancellingBuild"));
            cancelButton.setEnabled(false);
            // The flag is set before cancelWorkflow, so failure callbacks arising from the cancel
            // already see isUserCancel true and show cancelled wording instead of a generic
            // failure.
            buildHelper.setUserCancel(true);
            buildHelper.cancelWorkflow();
        }
    }

    private void showDetailArea() {
        // The dialog cannot be resized by the user, so its height is changed here; because the
        // toggle alternates show and hide, the height moves between 200 and 355.
        dialogHeight = dialogHeight + 155;
        setSize(dialogWidth, dialogHeight);
        detailTextArea.setVisible(true);
        validate();
        repaint();
    }

    private void hideDetailArea() {
        // Hides the log before shrinking, the reverse of the order in showDetailArea.
        detailTextArea.setVisible(false);
        dialogHeight = dialogHeight - 155;
        setSize(dialogWidth, dialogHeight);
        validate();
        repaint();
    }

    /**
     * Adds the message as a new line, then scrolls to the bottom unless the user is dragging
     * either scroll bar. The bar's model clamps Integer.MAX_VALUE to its maximum, which is the
     * last line.
     */
    public void addTextToDetailedTextArea(String detailedMessage) {
        if (detailTextArea != null) {
            detailTextArea.append(detailedMessage + "\n");
            if (!detailTextArea.getVerticalScrollBar().getValueIsAdjusting() && !detailTextArea.getHorizontalScrollBar().getValueIsAdjusting()) {
                detailTextArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Only raises the counter; the overall bar is set from it when an iteration ends.
     */
    public void containerBuildMajorProgressBarUpdate() {
        majorStepsDone++;
    }

    /**
     * Each general step moves the overall bar up one from its current value and shows its name as
     * the major status.
     */
    public void generalStepStarted(GeneralStep generalStep) {
        majorProgressBar.setValue(majorProgressBar.getValue() + 1);
        String pluginStepName = generalStep.getStepName();
        majorStatusLabel.setText(pluginStepName);
        addTextToDetailedTextArea(pluginStepName + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.started"));
    }

    public void updateGeneralStepMessage(GeneralStep generalStep, String message) {
        String statusMsg = generalStep.getStepName() + ": " + message;
        buildMessageLabel.setText(statusMsg);
        addTextToDetailedTextArea(statusMsg);
        // Each message adds 5 to the step bar, so the bar fills after 20 messages and later
        // additions stay clamped at 100.
        stepProgressBar.setValue(stepProgressBar.getValue() + 5);
    }

    /**
     * Logs the step as cancelled or failed according to the helper's flag, then sends the dialog
     * to its final failure state.
     */
    public void generalStepFailed(GeneralStep generalStep) {
        String pluginStepName = generalStep.getStepName();
        majorStatusLabel.setText(pluginStepName);
        if (buildHelper.isUserCancel()) {
            addTextToDetailedTextArea(pluginStepName + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
        } else {
            addTextToDetailedTextArea(pluginStepName + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.failed"));
        }
        // The flag must be set before handleBuildFailure so that method takes the branch that
        // shows the final state at once.
        setGeneralStepFailed(true);
        this.handleBuildFailure();
    }

    /**
     * Clears the major status and logs whether the step finished normally or under a cancel; the
     * overall bar is not changed here.
     */
    public void generalStepSucceeded(GeneralStep generalStep) {
        majorStatusLabel.setText("");
        if (buildHelper.isUserCancel()) {
            addTextToDetailedTextArea(generalStep.getStepName() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
        } else {
            addTextToDetailedTextArea(generalStep.getStepName() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.succeed"));
        }

    }

    public boolean isGeneralStepFailed() {
        return generalStepFailed;
    }

    public void setGeneralStepFailed(boolean generalStepFailed) {
        this.generalStepFailed = generalStepFailed;
    }

    public void containerConfigurationBuildEndedPrematurely() {
        // Moving the counter to the completion value makes handleBuildFailure show the final
        // failure state even when iterations remain.
        majorStepsDone = majorStepTotal - 1; // makes sure the screen is filled
        handleBuildFailure();
    }

    /**
     * Uses the same finished-state test as containerConfigurationBuildEndedSuccessfully, but
     * always shows the error text, leaves the title unchanged and does not touch buildSucceeded.
     */
    public void containerConfigurationBuildEndedSuccessfullyButWithErrors(long buildTimeInMillis) {
        // if the progressbar indicates that all build iterations have been done
        if (majorStepsDone == majorStepTotal - 1) {
            okButton.setEnabled(true);
            cancelButton.setEnabled(false);

            stepProgressBar.setValue(100);
            majorProgressBar.setValue(100);

            majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));

            majorStatusLabel.setForeground(Color.BLACK);
            Font mynewFont = majorStatusLabel.getFont();
            Font boldFont = new Font(mynewFont.getName(), Font.BOLD, mynewFont.getSize());

            majorStatusLabel.setFont(boldFont);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            stepProgressBar.setValue(100);
            majorProgressBar.setValue(majorStepsDone);
        }
        buildMessageLabel.setText(" ");

    }
}
