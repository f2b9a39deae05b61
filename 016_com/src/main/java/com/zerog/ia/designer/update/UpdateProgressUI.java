/*
 * Frame that shows the progress of an UpdateDriver: a title, a narrative, a status line, a
 * progress bar, a collapsible details log and one action button. Callers push text and percentages
 * in through the public setters, and updateComplete switches the button from Cancel to Finish.
 * Before completion, both the button and a window close ask for confirmation and then call
 * cancelUpdate; after completion they call terminateProcess. The disclose button swaps the details
 * area with a spacer and repacks the frame.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.zerog.ia.designer.swingutils.JZGButton;

import unnamed.AlertDialog;
import unnamed.CenteredDialog;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.DesignerLog;
import unnamed.GridBagPanel;
import unnamed.ImageLoader;
import unnamed.ProgressBar;
import unnamed.Spacer;
import unnamed.TextAreaScrollPane;
import unnamed.ThemedLabel;
import unnamed.WrappingTextComponent;

public class UpdateProgressUI extends JFrame implements ActionListener, WindowListener {
	
	/**
	 * Starting size used for wrap widths and setSize in createWidgets; the constructor replaces
	 * both values with the frame's actual size afterwards.
	 */
	private int windowHeight = 200;
	
	private int windowWidth = 400;
	
	private UpdateDriver driver;
	
	private GridBagPanel contentPanel;
	
	private ThemedLabel progressLabel;
	
	private WrappingTextComponent titleLabel;
	
	private WrappingTextComponent narrativeLabel;
	
	private ProgressBar progressBar;
	
	private JButton actionButton;
	
	private JZGButton discloseButton;
	
	private TextAreaScrollPane detailsArea;
	
	private Spacer detailsPanel;

	/**
	 * Decides whether the action button and window close mean finish or cancel.
	 */
	private boolean updateComplete = false;
	
	/**
	 * Starts false, matching the details area that layoutWidgets hides.
	 */
	private boolean detailsShown = false;
	
	/**
	 * The disclosed icon is shown while details are open, and is the pressed icon while they are
	 * closed; the undisclosed icon is used the other way round.
	 */
	private ImageIcon disclosedIcon = new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/disclosed.png"));
	
	private ImageIcon undisclosedIcon = new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/undisclosed.png"));
	
	/**
	 * super(title) must come first because createWidgets reads getTitle for the narrative.
	 * Listeners are registered only after the widgets exist. DO_NOTHING_ON_CLOSE leaves the
	 * decision about closing to windowClosing.
	 */
	public UpdateProgressUI(String title, UpdateDriver driver) {
		super(title);
		this.driver = driver;
		createWidgets();
		layoutWidgets();
		getContentPane().setBackground(DesignerColors.getPrimaryColor());
		windowWidth = getSize().width;
		windowHeight = getSize().height;
		registerListeners();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		CenteredDialog.centerOnScreen(this);
	}
	
	public void setProgressText(String text) {
		progressLabel.setText(text);
	}
	
	/**
	 * Appends the text as given, with no newline added. It jumps to the bottom unless the user is
	 * dragging a scrollbar; MAX_VALUE is clamped to the scrollbar's maximum. The text always goes
	 * to DesignerLog, even without a details area.
	 */
	public void addStatusText(String text) {
		if(detailsArea != null) {
			detailsArea.textArea.append(text);
			
			if(!detailsArea.getVerticalScrollBar().getValueIsAdjusting() && !detailsArea.getHorizontalScrollBar().getValueIsAdjusting()) {
				detailsArea.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		}
		DesignerLog.log(text);
	}
	
	/**
	 * Values outside 0 to 100 are ignored, so 150 leaves the bar unchanged.
	 */
	public void setPercentDone(int percent) {
		if(percent<=100 && percent>=0) {
			progressBar.setValue(percent);
		}
	}
	
	public int getPercentDone() {
		return progressBar.getValue();
	}
	
	public void updateComplete() {
		updateComplete=true;
		actionButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.finish"));
	}
	public void enableDefaultButton(boolean isEnabled) {
		actionButton.setEnabled(isEnabled);
	}
		
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==actionButton) {
			if(!updateComplete) {
				
				// After a confirmed cancel the button is disabled, which also makes windowClosing
				// ignore later close attempts until updateComplete.
				if(confirmCancel()) {
					driver.cancelUpdate();
					enableDefaultButton(false);
				}
			} else {
				driver.terminateProcess();
			}
		} else if(e.getSource()==discloseButton) {
			if(detailsShown) {
				detailsShown=false;
				discloseButton.setIcon(undisclosedIcon);
				discloseButton.setPressedIcon(disclosedIcon);
				// The Thread is used only as a Runnable: invokeLater runs its run method on the
				// event dispatch thread after this handler returns, and no new thread is started.
				SwingUtilities.invokeLater(
				new Thread() {
					@Override
					public void run() {
						hideDetailsLater(UpdateProgressUI.this);
					}
				});
				discloseButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.disclose"));
			} else {
				detailsShown=true;
				discloseButton.setIcon(disclosedIcon);
				discloseButton.setPressedIcon(undisclosedIcon);
				SwingUtilities.invokeLater(
				new Thread() {
					@Override
					public void run() {
						showDetailsLater(UpdateProgressUI.this);
					}
				});
				discloseButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.hide"));
			}
		}
	}
	
	/**
	 * Reads the pressed button after setVisible returns and returns true only when it reports 1;
	 * the default button carries the Yes label.
	 */
	private boolean confirmCancel() {
		AlertDialog dialog = new AlertDialog(this,
			IAResourceBundle.getValue("Designer.Customizer.installAnywhere"),
			IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.cancelUpdate"),
			IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.clickYesToCancel"),
			3);
		dialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.yes"));
		dialog.setCancelButtonLabel(IAResourceBundle.getValue("Designer.Customizer.no"));
		dialog.setCancelButtonVisible(true);
		dialog.setVisible(true);
		return dialog.getLastButtonPressed()==1;
	}

	/**
	 * The details area and the spacer take turns in the rows below the disclose button, and pack
	 * recomputes the frame size so the frame grows or shrinks with them.
	 */
	private void showDetails() {
		detailsArea.setVisible(true);
		detailsPanel.setVisible(false);
		pack();
	}

	private void hideDetails() {
		detailsArea.setVisible(false);
		detailsPanel.setVisible(true);
		pack();
	}
	
	private void createWidgets() {
		this.setIconImage(ImageLoader.loadImage("com/zerog/ia/designer/images/IAIconSmall.png", this));
		progressBar = (ProgressBar) ProgressBar.create();
		IAStatement narrative = new IAStatement(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.narrative"));
		// The narrative's #UPDATE_TITLE# is replaced with the frame title passed to the
		// constructor.
		narrative.setVariable("#UPDATE_TITLE#", getTitle());
		titleLabel = new WrappingTextComponent(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.title"));
		titleLabel.setWrapWidth(windowWidth);
		titleLabel.setFont(DesignerFonts.titleFont);
		narrativeLabel = new WrappingTextComponent(narrative.toString());
		narrativeLabel.setWrapWidth(windowWidth);
		narrativeLabel.setFont(DesignerFonts.plainFont);
		progressLabel = new ThemedLabel(" ");
		// At this point windowWidth is still the starting 400.
		progressLabel.setSize(windowWidth,progressLabel.getHeight());
		progressLabel.setFont(DesignerFonts.plainFont);
		actionButton = new JButton(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.cancel"));
		actionButton.setOpaque(false);
		
		//create details area and disclose button
		detailsArea = new TextAreaScrollPane("", 5, 20);
		// Monospaced text, no line wrap and both scrollbars always shown, so long lines scroll
		// sideways instead of wrapping.
		detailsArea.setFont(new Font("Courier", Font.PLAIN, 11));
		detailsArea.setTextEditable(false);
		detailsArea.textArea.setLineWrap(false);
		detailsArea.setBackground(java.awt.Color.white);
		detailsArea.setForeground(java.awt.Color.black);
		detailsArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		detailsArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		discloseButton = new JZGButton(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.disclose"));
		discloseButton.setFont(DesignerFonts.plainFont);
		discloseButton.setMargin(new Insets(0,0,0,0));
		discloseButton.setIcon(undisclosedIcon);
		discloseButton.setPressedIcon(disclosedIcon);
		discloseButton.setBorderPainted(false);
		discloseButton.setFocusPainted(false);
		discloseButton.setContentAreaFilled(false);
		discloseButton.setOpaque(false);
		// Placeholder that fills the details row while the log is hidden.
		detailsPanel = new Spacer();
		contentPanel = new GridBagPanel();
		setSize(windowWidth, windowHeight);
		validate();
	}
	
	private void layoutWidgets() {
		GridBagLayout gbl = new GridBagLayout();
		contentPanel.setLayout(gbl);
		
		contentPanel.add(titleLabel,0,0,0,1, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), GridBagConstraints.NORTHWEST, 1D,0D);
		contentPanel.add(narrativeLabel,0,1,0,1, GridBagConstraints.HORIZONTAL, new Insets(5,10,5,10), GridBagConstraints.NORTHWEST, 1D,0D);
		contentPanel.add(progressLabel,0,2,0,1, GridBagConstraints.HORIZONTAL, new Insets(5,10,5,10), GridBagConstraints.NORTHWEST, 1D,0D);
		contentPanel.add((Component) progressBar,0,3,0,1, GridBagConstraints.HORIZONTAL, new Insets(0,10,5,10), GridBagConstraints.CENTER, 1D,0D);
		contentPanel.add(discloseButton,0,4,0,1, GridBagConstraints.NONE, new Insets(0,0,5,10), GridBagConstraints.NORTHWEST, 1D,0D);
		contentPanel.add(detailsArea, 0,5,0,1, GridBagConstraints.BOTH, new Insets(0,10,5,10), GridBagConstraints.NORTHWEST, 1D,1D);
		contentPanel.add(detailsPanel, 0,6,0,1, GridBagConstraints.BOTH, new Insets(0,10,5,10), GridBagConstraints.NORTHWEST, 1D,1D);
		contentPanel.add(actionButton,0,7,1,1, GridBagConstraints.NONE, new Insets(5,0,10,10), GridBagConstraints.EAST, 1.0D,0D);
		this.getContentPane().add(contentPanel);
		
		// Hidden at start so the spacer shows, matching detailsShown being false.
		detailsArea.setVisible(false);
	}
	
	private void registerListeners() {
		actionButton.addActionListener(this);
		discloseButton.addActionListener(this);
		this.addWindowListener(this);
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * After completion, closing terminates the process. Before it, closing only asks to cancel
	 * while the button is still enabled; otherwise the window stays open.
	 */
	public void windowClosing(WindowEvent e) {
		if(updateComplete) {
			driver.terminateProcess();
		} else if(actionButton.isEnabled()){
			if(confirmCancel()) {
				driver.cancelUpdate();
				enableDefaultButton(false);
			}
		}
	}
	
	public void windowClosed(WindowEvent e) {
	}
	
	public void windowIconified(WindowEvent e) {
	}
	
	public void windowDeiconified(WindowEvent e) {
	}
	
	public void windowActivated(WindowEvent e) {
	}
	
	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Static helpers called from the invokeLater runnables in actionPerformed.
	 */
	public static void hideDetailsLater(UpdateProgressUI ui) {
		ui.hideDetails();
	}
	
	public static void showDetailsLater(UpdateProgressUI ui) {
		ui.showDetails();
	}
}
