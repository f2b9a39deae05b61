/*
 * Shows a progress dialog for a container build that runs in several major steps, driven entirely
 * by callbacks from the build and from general steps. A major bar counts whole steps, and a step
 * bar shows progress within the current step. A hidden text area collects every message and can be
 * disclosed on demand. State shared across the callbacks (majorStepsDone, buildSucceeded,
 * generalStepFailed and the helper's cancel flag) decides which final state the labels, title and
 * buttons show: complete, complete with errors, failed or cancelled. Cancel asks the helper to
 * stop the workflow, and OK, which only the final branches enable, closes the dialog.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.build.DockerBuildHelper;
import com.mirebex.ia.docker.build.DockerContainerBuildListener;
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
import javax.swing.WindowConstants;
import javax.swing.text.DefaultCaret;

import unnamed.GeneralStep;
import unnamed.GeneralStepListener;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.TextAreaScrollPane;
import unnamed.ColorScheme;

public class DockerBuildProgressBarDialog extends JDialog implements DockerContainerBuildListener, ActionListener, GeneralStepListener
{
	/**
	 * Both labels start as a run of spaces so they have some width before real text arrives.
	 */
	private JLabel majorStatusLabel = new JLabel("                                   ");
	private JProgressBar majorProgressBar;
	private JLabel messageLabel = new JLabel("                                   ");
	private JProgressBar stepProgressBar;
	private TextAreaScrollPane detailTextArea;
	private JZGButton okButton;
	private JZGButton cancelButton;
	/**
	 * Number of build steps passed in by the caller; initComponents derives the major bar's range
	 * from it.
	 */
	private int baseStepCount = 0;

	private JButton discloseButton;
	/**
	 * The two icons swap between normal and pressed each time the disclosure button is toggled.
	 */
	private ImageIcon disclosedIcon = new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/disclosed.png"));
	private ImageIcon undisclosedIcon = new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/undisclosed.png"));
	private boolean detailsShown = false;
	private DockerBuildHelper buildHelper = null;

	/**
	 * Current dialog height. showDetails adds 155 pixels and hideDetails removes them, so it
	 * tracks the size across toggles.
	 */
	private int dialogHeight = 200;
	private int dialogWidth = 500;
	/**
	 * Starts at 2, and each containerBuildMajorProgressBarUpdate adds one; the build counts as
	 * finished when it equals majorStepCount - 1. For example, with 3 build steps majorStepCount
	 * is 6, so three updates take it from 2 to 5 and the next end-of-build callback takes the
	 * completion branch.
	 */
	private int majorStepsDone = 2;
	private int majorStepCount;

	/**
	 * Cleared by finishWithFailure; a later successful end on the last step then reports
	 * completion with errors.
	 */
	private boolean buildSucceeded = true;
	/**
	 * Set when a general step fails, so that finishWithFailure reports the general-step failure
	 * instead of a build failure.
	 */
	private boolean generalStepFailed = false;

	public DockerBuildProgressBarDialog(Frame frame, String title, boolean modal, int buildStepCount, DockerBuildHelper buildHelper)
	{
		super(frame, title, modal);

		this.baseStepCount = buildStepCount;

		this.buildHelper = buildHelper;
		// The window's close box does nothing; within this class the dialog closes only through
		// the OK handler's dispose call.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Each final branch restores the default cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		setForeground(Color.black);
		setBackground(ColorScheme.getBackgroundColor());

		// Places the dialog a quarter of the frame's width to the right of, and a third of its
		// height below, the frame's top-left corner; without a frame it uses a fixed position.
		if (frame != null)
		{
			/*****************************
			 * Modify the Location of the dialog
			 *****************************/
			setLocation(new Double(frame.getLocation().getX() + frame.getWidth() / 4).intValue(), new Double(frame.getLocation().getY() + frame.getHeight() / 3).intValue());
		}
		else
		{
			setLocation(300, 200);
		}

		// Must run before layoutComponents and registerListeners, which both use the components it
		// creates.
		initComponents();

		setSize(new Dimension(dialogWidth, dialogHeight));

		setResizable(false);

		layoutComponents();

		registerListeners();
	}

	private void registerListeners()
	{
		discloseButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	private void layoutComponents()
	{
		// One constraints object is reused for every row, and fields that are not reset carry
		// over. Rows 0 to 4 therefore keep the 5-pixel insets and zero vertical weight set for the
		// first row.
		GridBagConstraints cons = new GridBagConstraints();

		setLayout(new GridBagLayout());

		// Major Build status label
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.weightx = 1.0d;
		cons.weighty = 0.0d;
		cons.insets = new Insets(5, 5, 5, 5);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;

		add(majorStatusLabel, cons);

		// Good-enough looking Progress Bar for tracking build steps
		cons.gridx = 0;
		cons.gridy = 1;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		add(majorProgressBar, cons);

		// Label for showing messages from Installer
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		add(messageLabel, cons);

		// Percentage Step Progress of Current Build Step
		cons.gridx = 0;
		cons.gridy = 3;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		add(stepProgressBar, cons);

		// Disclosure button to force detailed textarea to appear/disappear
		cons.gridx = 0;
		cons.gridy = 4;
		// The disclosure button gets a single cell with no fill and no horizontal weight.
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.weightx = 0.0d;
		cons.fill = GridBagConstraints.NONE;

		add(discloseButton, cons);

		// Spacer (I can't find an easier way to keep a component to the top of
		// its cell.)
		cons.gridx = 1;
		// The spacer takes all the extra width, which keeps the disclosure button at the left
		// edge.
		cons.gridy = 4;
		cons.gridwidth = 10;
		cons.gridheight = 1;
		cons.weightx = 1.0d;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		add(new JLabel(""), cons);

		// Detailed text area - good for watching steps build busily
		cons.gridx = 0;
		cons.gridy = 5;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.weightx = 1.0d;
		// Only this row and the button row have vertical weight, 2.0 against 1.0, so extra height
		// goes mostly to the text area. GridBagLayout skips invisible components, so this row
		// takes no space while the details are hidden.
		cons.weighty = 2.0d;
		cons.insets = new Insets(5, 5, 0, 5);
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;

		add(detailTextArea, cons);

		// Cancel/OK Panel
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(getBackground());
		buttonPane.setForeground(getForeground());
		buttonPane.setLayout(new GridBagLayout());

		// Cancel sits at column 0 and OK at column 9, with a weighted filler between them pushing
		// the two buttons to opposite ends.
		buttonPane.add(cancelButton, new GridBagConstraints(0, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
		buttonPane.add(new JLabel(""), new GridBagConstraints(1, 0, 8, 1, 1.0d, 0d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
		buttonPane.add(okButton, new GridBagConstraints(9, 0, 1, 1, 0d, 0d, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));

		cons.gridx = 0;
		cons.gridy = 6;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.weighty = 1.0d;
		cons.insets = new Insets(0, 0, 0, 0);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.CENTER;

		add(buttonPane, cons);
	}

	private void initComponents()
	{
		majorStatusLabel.setText("Executing general steps");
	// build steps plus two hidden steps plus one general steps step
	majorStepCount = baseStepCount + 2 + 1;

	// The range counts the build steps plus three more; for example, 4 build steps give a maximum
	// of 7.
	majorProgressBar = new JProgressBar(0, majorStepCount);
	stepProgressBar = new JProgressBar();

	// The step bar keeps JProgressBar's default range of 0 to 100.
	messageLabel.setText(IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.individual.status"));

	discloseButton = new JButton(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
	discloseButton.setFont(DesignerFonts.defaultFont);
	discloseButton.setMargin(new Insets(0, 0, 0, 0));
	discloseButton.setIcon(undisclosedIcon);
	discloseButton.setPressedIcon(disclosedIcon);
	discloseButton.setBorderPainted(false);
	discloseButton.setFocusPainted(false);
	discloseButton.setContentAreaFilled(false);
	discloseButton.setOpaque(false);

	detailTextArea = new TextAreaScrollPane("", 5, 1);
	detailTextArea.setFont(new Font("Courier", Font.PLAIN, 11));
	detailTextArea.setTextEditable(false);
	detailTextArea.textArea.setLineWrap(false);
	detailTextArea.setBackground(Color.black);
	detailTextArea.setForeground(Color.green);

	// The black theme replaces the green-on-black console look and the fonts set above.
	if (DesignerColorPalette.DESIGNER_THEME_BLACK)
	{
		discloseButton.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		discloseButton.setForeground(Color.BLACK);
		detailTextArea.setBackground(DesignerColorPalette.DESIGNER_COMPONENT_ACTIVE_BGCOLOR);
		detailTextArea.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		detailTextArea.setForeground(Color.black);
		majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		messageLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
	}

	detailTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	detailTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	// Created hidden; showDetails makes it visible when the user discloses it.
	detailTextArea.setVisible(false);

	// make sure we keep scrolling to the latest message
	// Always keeps the last line showing in the detailed text area
	((DefaultCaret) detailTextArea.textArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

	okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
	// OK stays disabled until one of the final branches enables it.
	okButton.setEnabled(false);

	cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
	}

	@Override
	public void containerBuildMessageNotification(String message)
	{
		// Each message is shown in the label and also appended to the detail log.
		messageLabel.setText(message);
		addTextToDetailedTextArea(message);

	}

	@Override
	public void containerBuildMajorStatusNotification(String status)
	{
		majorStatusLabel.setText(status);
	}

	@Override
	public void containerBuildProgressNotification(double percent)
	{
		// The fraction of the percent is truncated.
		stepProgressBar.setValue(new Double(percent).intValue());
	}

	@Override
	public void containerConfigurationStartedBuilding()
	{
		// A new configuration resets the step bar, re-allows cancelling and advances the major bar
		// by one.
		okButton.setEnabled(false);
		cancelButton.setEnabled(true);
		stepProgressBar.setValue(0);

		majorProgressBar.setValue(majorProgressBar.getValue() + 1);

	}

	@Override
	public void containerConfigurationBuildEndedSuccessfully(long timeToBuildMilliseconds)
	{
		// True only once earlier update calls have raised majorStepsDone to the last step;
		// otherwise the else branch just records progress.
		if (majorStepsDone == majorStepCount - 1)
		{
			// All steps done, change button to OK
			okButton.setEnabled(true);
			cancelButton.setEnabled(false);
			stepProgressBar.setValue(100);
			// JProgressBar's model caps the value at its maximum, majorStepCount, whenever that
			// maximum is below 100, so in that case the bar shows full.
			majorProgressBar.setValue(100);

			// buildSucceeded is false here if finishWithFailure ran earlier, so an earlier error
			// still turns the final text into an error message.
			if (buildSucceeded)
			{
				setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));
				majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));
			}
			else
			{
				setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
				majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
			}

			majorStatusLabel.setForeground(Color.BLACK);
			Font fnt = majorStatusLabel.getFont();
			Font fntBold = new Font(fnt.getName(), Font.BOLD, fnt.getSize());
			if (DesignerColorPalette.DESIGNER_THEME_BLACK)
			{
				majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT);
			}
			else
			{
				majorStatusLabel.setFont(fntBold);
			}

			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			stepProgressBar.setValue(100);
			// The major bar is set from the count of finished steps rather than incremented, so
			// extra start calls do not drift it.
			majorProgressBar.setValue(majorStepsDone);
		}

		messageLabel.setText(" ");

	}

	@Override
	public void containerConfigurationBuildEndedWithErrors(long timeToBuildMilliseconds)
	{

		// Shares the failure path with general-step failures and premature ends.
		finishWithFailure();

	}

	private void finishWithFailure()
	{

		// This produces three outcomes. A build error before the last step only moves the major
		// bar, disables Cancel and leaves OK as it was. A build error on the last step shows the
		// failure in red and enables OK. A user cancel or a failed general step shows its own
		// message and enables OK.
		buildSucceeded = false;

		cancelButton.setEnabled(false);
		stepProgressBar.setValue(100);
		messageLabel.setText(" ");

		if (!buildHelper.isUserCancel() && !isGeneralStepFailed())
		{
			if (majorStepsDone != majorStepCount - 1)
			{
				majorProgressBar.setValue(majorStepsDone);
			}
			else
			{

				stepProgressBar.setValue(100);
				setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
				majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
				majorProgressBar.setValue(100);

				majorStatusLabel.setForeground(Color.RED);
				Font fnt = majorStatusLabel.getFont();
				Font fntBold = new Font(fnt.getName(), Font.BOLD, fnt.getSize());

				if (DesignerColorPalette.DESIGNER_THEME_BLACK)
				{
					majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT);
				}
				else
				{
					majorStatusLabel.setFont(fntBold);
				}

				okButton.setEnabled(true);
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else
		{
			// When both flags are set, the user cancel wins over a general-step failure.
			if (buildHelper.isUserCancel())
			{
				setTitle(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.buildCancelled"));
				majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildCancelledByUser"));
			}
			else
			{
				setTitle(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
				majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.generalStepFailed"));
			}
			majorProgressBar.setValue(100);

			majorStatusLabel.setForeground(Color.RED);
			Font fnt = majorStatusLabel.getFont();
			Font fntBold = new Font(fnt.getName(), Font.BOLD, fnt.getSize());

			if (DesignerColorPalette.DESIGNER_THEME_BLACK)
			{
				majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT);
			}
			else
			{
				majorStatusLabel.setFont(fntBold);
			}

			okButton.setEnabled(true);
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == discloseButton)
		{
			if (detailsShown)
			{
				detailsShown = false;

				discloseButton.setIcon(undisclosedIcon);
				discloseButton.setPressedIcon(disclosedIcon);

				// The Thread object is only used as a Runnable: invokeLater runs it on the event
				// dispatch thread, and no thread is started.
				SwingUtilities.invokeLater(new Thread()
				{
					@Override
					public void run()
					{
						hideDetails();
					}
				});

				discloseButton.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));
			}
			else
			{
				// The flag flips before the resize is queued, so a second click before that runs
				// toggles back correctly.
				detailsShown = true;
				discloseButton.setIcon(disclosedIcon);
				discloseButton.setPressedIcon(undisclosedIcon);

				SwingUtilities.invokeLater(new Thread()
				{
					@Override
					public void run()
					{
						showDetails();
					}
				});

				discloseButton.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToHideDetails"));
			}

		}
		else if (ae.getSource() == okButton)
		{
			buildHelper.setUserCancel(false); // do not cancel the build on OK
			// Assumes (as it should) that the "OK" button
			// is only enabled when the build has completed.
			dispose();
		}
		else if (ae.getSource() == cancelButton)
		{

			majorStatusLabel.setText(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.cancellingBuild"));
			setTitle(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.cancellingBuild"));

			cancelButton.setEnabled(false);
			// The flag is set before cancelWorkflow so any callback reached during the
			// cancellation already sees it and reports a cancel rather than a failure.
			buildHelper.setUserCancel(true);
			buildHelper.cancelWorkflow();
		}
	}

	private void showDetails()
	{
		// Grows the stored height by 155 before the area appears; hideDetails shrinks it by the
		// same amount, so show then hide returns to the starting 200.
		this.setSize(dialogWidth, dialogHeight += 155);
		detailTextArea.setVisible(true);
		validate();
		repaint();
	}

	private void hideDetails()
	{
		detailTextArea.setVisible(false);
		// The area is hidden first so the layout no longer reserves its row when the dialog
		// shrinks.
		this.setSize(dialogWidth, dialogHeight -= 155);
		validate();
		repaint();
	}

	public void addTextToDetailedTextArea(String s)
	{
		// Guards against calls made before initComponents has created the area.
		if (detailTextArea != null)
		{
			detailTextArea.textArea.append(s + "\n");

			// Only scroll to the bottom if the user isn't using
			// the scroll panel.
			if (!detailTextArea.getVerticalScrollBar().getValueIsAdjusting() && !detailTextArea.getHorizontalScrollBar().getValueIsAdjusting())
			{
				// The scroll bar clamps Integer.MAX_VALUE to its largest allowed value, which
				// shows the bottom of the text.
				detailTextArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	public void containerBuildMajorProgressBarUpdate()
	{

		// Only counts the step; the major bar picks up majorStepsDone when the configuration ends.
		majorStepsDone++;
	}

	@Override
	public void generalStepStarted(GeneralStep gsd)
	{
		// Each general step advances the major bar by one, just as
		// containerConfigurationStartedBuilding does for build configurations.
		majorProgressBar.setValue(majorProgressBar.getValue() + 1);
		String gso = gsd.getLabel();
		majorStatusLabel.setText(gso);

		// The log line combines the step label with the localized "started" text.
		addTextToDetailedTextArea(gso + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.started"));

	}

	@Override
	public void updateGeneralStepMessage(GeneralStep gsd, String msg)
	{
		String gso = gsd.getLabel() + ": " + msg;
		messageLabel.setText(gso);

		addTextToDetailedTextArea(gso);
		// Each message adds 5 to the step bar, so 20 messages reach 100; the bar's model caps any
		// later value at 100.
		stepProgressBar.setValue(stepProgressBar.getValue() + 5);
	}

	@Override
	public void generalStepFailed(GeneralStep gsd)
	{
		String gso = gsd.getLabel();
		majorStatusLabel.setText(gso);

		// The helper's cancel flag decides whether the log line reads as a cancel or as a failure.
		if (buildHelper.isUserCancel())
		{
			addTextToDetailedTextArea(gso + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
		}
		else
		{
			addTextToDetailedTextArea(gso + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.failed"));
		}
		// Must be set before finishWithFailure so that call takes the general-step branch rather
		// than the build-error one.
		setGeneralStepFailed(true);
		finishWithFailure();
	}

	@Override
	public void generalStepSucceeded(GeneralStep gsd)
	{
		// Clears the status label; the outcome goes only to the detail log.
		majorStatusLabel.setText("");

		if (buildHelper.isUserCancel())
		{
			addTextToDetailedTextArea(gsd.getLabel() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
		}
		else
		{
			addTextToDetailedTextArea(gsd.getLabel() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.succeed"));
		}
	}

	/**
	 * Read by finishWithFailure to choose the general-step branch.
	 */
	public boolean isGeneralStepFailed()
	{
		return generalStepFailed;
	}

	public void setGeneralStepFailed(boolean generalStepFailed)
	{
		this.generalStepFailed = generalStepFailed;
	}

	@Override
	public void containerConfigurationBuildEndedPrematurely()
	{
		// Forces the last-step state. Unless a cancel or a general-step failure is flagged,
		// finishWithFailure then shows the final build failure and enables OK at once.
		majorStepsDone = majorStepCount - 1;
		finishWithFailure();
	}

	@Override
	public void containerConfigurationBuildEndedSuccessfullyButWithErrors(long buildTime)
	{
		// Mirrors the successful end, but the label always shows the error text and the title is
		// left unchanged.
		if (majorStepsDone == majorStepCount - 1)
		{
			// All steps done, change button to OK
			okButton.setEnabled(true);
			cancelButton.setEnabled(false);
			stepProgressBar.setValue(100);
			majorProgressBar.setValue(100);

			majorStatusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));

			majorStatusLabel.setForeground(Color.BLACK);
			Font fnt = majorStatusLabel.getFont();
			Font fntBold = new Font(fnt.getName(), Font.BOLD, fnt.getSize());
			if (DesignerColorPalette.DESIGNER_THEME_BLACK)
			{
				majorStatusLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_BOLD_FONT);
			}
			else
			{
				majorStatusLabel.setFont(fntBold);
			}

			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			stepProgressBar.setValue(100);
			majorProgressBar.setValue(majorStepsDone);
		}

		// Clears the per-step message on both branches; the message is a single space rather than
		// empty.
		messageLabel.setText(" ");

	}
}
