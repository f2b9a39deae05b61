/*
 * Shows a Swing dialog that tracks an appliance build. It receives build and general-step
 * callbacks, moves an overall bar and a per-step bar, and writes messages to a details text area
 * that starts hidden and can be toggled open. The overall bar's scale comes from the step count
 * passed to the constructor. A separate counter, advanced by applianceBuildMajorProgressBarUpdate,
 * decides when a successful configuration end is the final one. Build errors and general-step
 * failures both go through updateFinalStatus, which reads the helper's user-cancel flag and the
 * general-step-failed flag to choose the final text. Within this class, the OK button is the only
 * path to dispose, because the window's close control is ignored.
 */
package com.mirebex.ia.vapp.gui;

import com.mirebex.ia.vapp.build.ApplianceBuildHelper;
import com.mirebex.ia.vapp.build.ApplianceBuildListener;
import com.mirebex.ia.vapp.build.generalsteps.ApplianceBuildGeneralStep;
import com.mirebex.ia.vapp.build.generalsteps.ApplianceBuildGeneralStepListener;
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

import unnamed.MirebexFonts;
import unnamed.MirebexResources;
import unnamed.MirebexColors;
import unnamed.MirebexScrollTextArea;
import unnamed.MirebexDisclosureButton;

public class ApplianceBuildProgressBarDialog extends JDialog implements ApplianceBuildListener, ActionListener, ApplianceBuildGeneralStepListener
{
	//////////////////////////////////////////////
	// DATA MEMBERS
	//////////////////////////////////////////////
	private JLabel statusLabel = new JLabel("                                   ");
	/**
	 * Overall bar with range 0 to totalProgress; both configuration-start and general-step-start
	 * notifications advance it by one.
	 */
	private JProgressBar majorProgressBar;
	private JLabel messageLabel = new JLabel("                                   ");
	private JProgressBar progressBar;
	private MirebexScrollTextArea detailedTextArea;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Number of configurations expected; initComponents uses it to size the overall bar.
	 */
	private int stepCount = 0;

	private MirebexDisclosureButton detailsToggleButton ;

	private ImageIcon disclosedIcon = new ImageIcon(MirebexResources.loadResource("com/zerog/ia/designer/images/disclosed.png"));
	private ImageIcon undisclosedIcon = new ImageIcon(MirebexResources.loadResource("com/zerog/ia/designer/images/undisclosed.png"));

	/**
	 * Decides which way the next toggle goes; each expand adds 155 to dialogHeight and each
	 * collapse subtracts it, so this flag must stay in step with the details area's visibility to
	 * keep the height at 200 or 355.
	 */
	private boolean detailsShown = false;

	// Appliance build helper
	private ApplianceBuildHelper buildHelper;

	/**
	 * Collapsed height; expandDetails and collapseDetails change it in place, so it always holds
	 * the current height.
	 */
	private int dialogHeight = 200;
	private int dialogWidth = 500;

	/**
	 * Starts at 2 and rises by one per applianceBuildMajorProgressBarUpdate call; a successful
	 * configuration end counts as final when it equals totalProgress - 1. With stepCount 3,
	 * totalProgress is 6, so the third increment (2 to 5) makes the next success final.
	 */
	private int majorProgress = 2;
	private int totalProgress;
	/**
	 * Cleared by updateFinalStatus; the final success branch reads it to choose between the
	 * no-error and error completion text.
	 */
	private boolean noErrors = true;

	/**
	 * Set by generalStepFailed before it calls updateFinalStatus, so that method takes the
	 * general-step failure branch.
	 */
	private boolean generalStepFailed;
	//////////////////////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////////////////////
	public ApplianceBuildProgressBarDialog(Frame frame, String title, boolean modal, int stepCount, ApplianceBuildHelper buildHelper)
	{
		super(frame, title, modal);
		this.stepCount = stepCount;
		this.buildHelper = buildHelper;
		// Clicks on the window's close control are ignored; the dialog closes only through the OK
		// button, and OK stays disabled until a final state is reached.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		setForeground(Color.black);
		setBackground(MirebexColors.getBackgroundColor());

		if(frame != null)
		{
			// Offsets the dialog into the owner frame; the width and height divisions are integer
			// divisions. For a frame at (100, 50) sized 800 by 600, the dialog is placed at (300,
			// 250).
			setLocation(new Double(frame.getLocation().getX() + frame.getWidth() / 4).intValue(), new Double(
					frame.getLocation().getY() + frame.getHeight() / 3).intValue());
		}
		else
		{
			setLocation(300, 200);
		}

		// Must run before layoutComponents and addListeners, because both use components that only
		// initComponents creates.
		initComponents();
		setSize(new Dimension(dialogWidth, dialogHeight));
		setResizable(false);

		layoutComponents();
		addListeners();
	}

	//////////////////////////////////////////////
	// LISTENER METHODS
	//////////////////////////////////////////////

	private void addListeners()
	{
		detailsToggleButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

	}

	//////////////////////////////////////////////
	// LAYOUT
	//////////////////////////////////////////////

	private void layoutComponents()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(statusLabel, constraints);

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
		add(progressBar, constraints);

		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		add(detailsToggleButton, constraints);

		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 10;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		add(new JLabel(""), constraints);

		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 2.0;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		add(detailedTextArea, constraints);

		JPanel panel = new JPanel();
		panel.setBackground(getBackground());
		panel.setForeground(getForeground());
		panel.setLayout(new GridBagLayout());
		panel.add(cancelButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
		panel.add(new JLabel(""), new GridBagConstraints(1, 0, 8, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
		panel.add(okButton, new GridBagConstraints(9, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		add(panel, constraints);
	}

	private void initComponents()
	{
		//Major Status
		statusLabel.setText(IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.execute.general.steps")); //Default text

		// Reserves three positions beyond the configuration count; with stepCount 3 the overall
		// bar runs from 0 to 6.
		totalProgress = stepCount + 2+ 1 ;

		// Overall progress bar
		majorProgressBar = new JProgressBar(0, totalProgress);

		//Mini status
		progressBar = new JProgressBar();
		
		messageLabel.setText(IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.individual.status")); //Default text

		detailsToggleButton = new MirebexDisclosureButton(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));

		detailsToggleButton.setFont(MirebexFonts.defaultFont);

		detailsToggleButton.setMargin(new Insets(0, 0, 0, 0));

		// actionPerformed swaps these two icons on each toggle, so the pressed icon always
		// previews the opposite state.
		detailsToggleButton.setIcon(undisclosedIcon);
		detailsToggleButton.setPressedIcon(disclosedIcon);
		detailsToggleButton.setBorderPainted(false);
		detailsToggleButton.setFocusPainted(false);
		detailsToggleButton.setContentAreaFilled(false);
		detailsToggleButton.setOpaque(false);

		// detailed info
		detailedTextArea = new MirebexScrollTextArea(5, 1);
		detailedTextArea.setFont(new Font("Courier", Font.PLAIN, 11));
		detailedTextArea.setEditable(false);
		detailedTextArea.setLineWrap(false);
		detailedTextArea.setBackground(Color.black);
		detailedTextArea.setForeground(Color.green);
		detailedTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		detailedTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Hidden until the toggle is used; when shown, its row's weighty of 2.0 gives it most of
		// the added height.
		detailedTextArea.setVisible(false);
		((DefaultCaret) detailedTextArea.getTextAreaCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

		okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
		// Enabled again only by the final branches of applianceConfigurationBuildEndedSuccessfully
		// and updateFinalStatus.
		okButton.setEnabled(false);

		cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
	}

	//////////////////////////////////////////////
	// INTERFACE METHODS
	//////////////////////////////////////////////

	/**
	 * Update the message label with the given message
	 * 
	 * @param message  a descriptive string
	 */
	public void applianceBuildMessageNotification(String message)
	{
		messageLabel.setText(message);
		// Every build message also goes to the details log, so it stays complete even while the
		// details area is hidden.
		addTextToDetailedTextArea(message);
	}

	/**
	 * Update the major update label with the given message
	 * 
	 * @param message  a descriptive string
	 */
	public void applianceBuildMajorStatusNotification(String message)
	{
		statusLabel.setText(message);
	}

	/**
	 * Modify the length of the progress bar
	 * 
	 * @param progress  the new value of the current step's progress bar
	 */
	public void applianceBuildProgressNotification(double progress)
	{
		// Truncates toward zero, so 42.9 becomes 42; values outside 0 to 100 are clamped by the
		// bar's model.
		int value = new Double(progress).intValue();
		progressBar.setValue(value);
	}

	/**
	 * Reset the step progress and advance the overall progress when a configuration starts building
	 */
	public void applianceBuildConfigurationStartedBuilding()
	{
		// Disable buttons
		okButton.setEnabled(false);
		cancelButton.setEnabled(true);
		progressBar.setValue(0);
		// Relative step; generalStepStarted also moves this bar, so its value counts every kind of
		// start.
		majorProgressBar.setValue(majorProgressBar.getValue() + 1);
	}

	/**
	 * Update the progress and, after the last step, the final status when a configuration build succeeds
	 */
	public void applianceConfigurationBuildEndedSuccessfully(long duration)
	{
		// Final only when majorProgress has reached totalProgress - 1; otherwise the else branch
		// only updates the bars.
		if(majorProgress == totalProgress - 1)
		{

			// Enable buttons
			okButton.setEnabled(true);
			cancelButton.setEnabled(false);
			progressBar.setValue(100);
			// The bar's maximum is totalProgress, and the model clamps values above it, so this
			// fills the bar whenever totalProgress is at most 100.
			majorProgressBar.setValue(100);

			if(noErrors)
			{
				statusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.noError"));
			}
			else
			{
				statusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
			}

			statusLabel.setForeground(Color.BLACK);
			Font font = statusLabel.getFont();
			Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); // creating bold font
			statusLabel.setFont(boldFont); // making bold
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			progressBar.setValue(100);
			// Overwrites whatever value the start notifications have added with the counter's
			// current value.
			majorProgressBar.setValue(majorProgress);
		}
		messageLabel.setText(" ");
	}

	/**
	 * Update the status when a configuration build ends with errors
	 */
	public void applianceConfigurationBuildEndedWithErrors(long duration)
	{
		// Update Final status
		updateFinalStatus();
	}

	private void updateFinalStatus()
	{
		// From now on, a later final success shows the error completion text instead of the
		// no-error text.
		noErrors = false;
		cancelButton.setEnabled(false);
		progressBar.setValue(100);
		messageLabel.setText(" ");

		// User cancel ?
		if(buildHelper.isUserCancel())
		{
			// The cancel check comes first, so a cancelled build reports cancellation even if a
			// general step also failed, and the status is not turned red.
			statusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.cancelBuild"));
			majorProgressBar.setValue(100);
			okButton.setEnabled(true);

			Font font = statusLabel.getFont();
			Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); // creating bold font
			statusLabel.setFont(boldFont);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// general step error
		}
		else if(isGeneralStepFailed())
		{
			progressBar.setValue(100);
			statusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
			majorProgressBar.setValue(100);
			statusLabel.setForeground(Color.RED);

			Font font = statusLabel.getFont();
			Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); // creating bold font
			statusLabel.setFont(boldFont);
			okButton.setEnabled(true);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else if(majorProgress != totalProgress - 1)
		{
			// A non-final error only syncs the overall bar. OK stays disabled and the wait cursor
			// stays on until a later notification reaches a final branch.
			majorProgressBar.setValue(majorProgress);
			// Workflow error
		}
		else
		{
			progressBar.setValue(100);
			statusLabel.setText(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"));
			majorProgressBar.setValue(100);
			statusLabel.setForeground(Color.RED);

			Font font = statusLabel.getFont();
			Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); // creating bold font
			statusLabel.setFont(boldFont);

			okButton.setEnabled(true);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	}

	//////////////////////////////////////////////
	// EVENT METHODS
	//////////////////////////////////////////////

	/**
	 * Action Listener for the details toggle, OK and cancel buttons
	 * 
	 * @param evt the action event
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Only this dialog registers itself on the three buttons, so comparing the event source
		// picks the action.
		if(evt.getSource() == detailsToggleButton) // Toggle Details
		{
			if(detailsShown) // Hide of Details is shown, Change Label
			{
				detailsShown = false;

				detailsToggleButton.setIcon(undisclosedIcon);
				detailsToggleButton.setPressedIcon(disclosedIcon);

				// invokeLater only uses the Thread as a Runnable and calls run on the event
				// thread; no new thread is started.
				SwingUtilities.invokeLater(new Thread()
				{
					public void run()
					{
						hideDetails(ApplianceBuildProgressBarDialog.this);
					}
				});

				// The label is changed right away, but the resize runs later on the event queue.
				detailsToggleButton.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToDiscloseDetails"));

			}
			else
			// Show Details as they are hidden , Change Label
			{
				detailsShown = true;

				detailsToggleButton.setIcon(disclosedIcon);
				detailsToggleButton.setPressedIcon(undisclosedIcon);

				SwingUtilities.invokeLater(new Thread()
				{
					public void run()
					{
						showDetails(ApplianceBuildProgressBarDialog.this);
					}
				});

				detailsToggleButton.setLabel(IAResourceBundle.getValue("Designer.Gui.DialogBuildStatus.clickArrowToHideDetails"));
			}
		}
		else if(evt.getSource() == okButton)
		{
			// reset flag
			buildHelper.setUserCancel(false);
			// Clears the helper's cancel flag before closing, so it does not stay true after the
			// dialog is gone.
			dispose();
		}
		else if(evt.getSource() == cancelButton)
		{
			// Disable button
			cancelButton.setEnabled(false);

			// Set user cancelation
			buildHelper.setUserCancel(true);

			// Cancel workflow
			buildHelper.cancelWorkflow();
		}
	}

	//////////////////////////////////////////////
	// UTILITY METHODS
	//////////////////////////////////////////////

	private void expandDetails()
	{
		// Resize the new dialog
		setSize(dialogWidth, dialogHeight += 155);

		// Show the details pane
		detailedTextArea.setVisible(true);

		// Re-lays out the grid, so the now-visible text area takes the added height.
		validate();

		repaint();
	}

	/**
	 * Hides the area before shrinking, so the layout never has to squeeze the visible text area
	 * into the smaller height.
	 */
	private void collapseDetails()
	{
		// Hide the details panel
		detailedTextArea.setVisible(false);

		// Resize the dialog
		setSize(dialogWidth, dialogHeight -= 155);

		// Validate dialog
		validate();

		// Repaint dialog
		repaint();
	}

	/**
	 * @param text the line to append to the details area
	 */
	public void addTextToDetailedTextArea(String text)
	{
		// Messages that arrive before initComponents has created the area are dropped rather than
		// causing an exception.
		if(detailedTextArea != null)
		{
			// Add the message
			detailedTextArea.append(text + "\n");

			// Scroll down if they are not already scrolling
			if(!detailedTextArea.getVerticalScrollBar().getValueIsAdjusting() && !detailedTextArea.getHorizontalScrollBar().getValueIsAdjusting())
			{
				// The scrollbar clamps Integer.MAX_VALUE to its maximum, which jumps to the last
				// line. This step is skipped while the user is dragging either scrollbar.
				detailedTextArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	public void updateGeneralStepMessage(ApplianceBuildGeneralStep applianceBuildGeneralStep, String message)
	{
		// Prefixes the step name so lines from different general steps can be told apart in the
		// log.
		String stepMessage = applianceBuildGeneralStep.getName() + ": " + message;
		messageLabel.setText(stepMessage);
		addTextToDetailedTextArea(stepMessage);
		// Adds 5 per message and clamps at 100, so after 20 messages the bar stays full until a
		// configuration start resets it to 0.
		progressBar.setValue(progressBar.getValue() + 5);
	}

	@Override
	public void generalStepStarted(ApplianceBuildGeneralStep applianceBuildGeneralStep)
	{
		// Each general step takes one position on the overall bar, separate from the counter kept
		// in majorProgress.
		majorProgressBar.setValue(majorProgressBar.getValue() + 1);
		String name = applianceBuildGeneralStep.getName();
		statusLabel.setText(name);
		addTextToDetailedTextArea(name + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.started"));
	}

	@Override
	public void generalStepFailed(ApplianceBuildGeneralStep applianceBuildGeneralStep)
	{
		String name = applianceBuildGeneralStep.getName();
		statusLabel.setText(name);
		if(buildHelper.isUserCancel())
		{
			addTextToDetailedTextArea(name + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
		}
		else
		{
			addTextToDetailedTextArea(name + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.failed"));
		}
		// The flag must be set before updateFinalStatus runs, or that method would treat this as
		// an ordinary workflow error.
		setGeneralStepFailed(true);
		updateFinalStatus();
	}

	@Override
	public void generalStepSucceeded(ApplianceBuildGeneralStep applianceBuildGeneralStep)
	{
		// Clears the step name; the next start or major status notification sets new text.
		statusLabel.setText("");
		if(buildHelper.isUserCancel())
		{
			addTextToDetailedTextArea(applianceBuildGeneralStep.getName() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.cancelled"));
		}
		else
		{
			addTextToDetailedTextArea(applianceBuildGeneralStep.getName() + " " + IAResourceBundle.getValue("Designer.Customizer.ApplianceBuildProgressDialog.build.succeed"));
		}
	}

	public void applianceBuildMajorProgressBarUpdate()
	{
		// Only the counter changes here; the overall bar picks up the new value at the next
		// configuration end.
		majorProgress++;

	}

	/**
	 * Give information about current general steps execution status if a general step failed or not
	 * @return true if a general step failed
	 */
	public boolean isGeneralStepFailed()
	{
		return generalStepFailed;
	}

	/**
	 * @param generalStepFailed whether a general step failed
	 */
	public void setGeneralStepFailed(boolean generalStepFailed)
	{
		this.generalStepFailed = generalStepFailed;
	}
	
	/** 
	 * Utility method to hide the details of this dialog
	 */
	public static void hideDetails(ApplianceBuildProgressBarDialog dialog)
	{


		// A static wrapper so the deferred Runnable in actionPerformed can reach the private
		// collapseDetails.
		dialog.collapseDetails();
	}

	/** 
	 * Utility method to show the details of this dialog
	 */
	public static void showDetails(ApplianceBuildProgressBarDialog dialog)
	{
		// A static wrapper so the deferred Runnable in actionPerformed can reach the private
		// expandDetails.
		dialog.expandDetails();
	}

}
