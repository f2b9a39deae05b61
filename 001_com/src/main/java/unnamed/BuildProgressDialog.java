package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGProgressBarUnknown;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Dialog that shows the progress of a build, with an optional Cancel button.
 */
public class BuildProgressDialog extends JDialog implements ActionListener, Runnable {
	public JLabel messageLabel = new JLabel ("                                   ");
	public JButton cancelButton;
	public Component progressBar;
	public GridBagPanel panel;
	public GridBagConstraints constraints = null;
	public final int gap = 5;
	public java.awt.Frame owner;
	public JLabel splashLabel;
	public javax.swing.ImageIcon splashIcon;
	public Image splashImage;
	public boolean cancellable;
	public BuildThread buildThread;
	public int maxSteps = -1;
	public int stepCount = 0;
	public int height = 125;
	public int width = 250;
/**
 * Creates the build progress dialog.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public BuildProgressDialog(Frame owner, String title, boolean modal, boolean cancellable, int maxSteps) {
	super(owner, title, modal);
	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	// Without a Cancel button row the dialog is 20 pixels shorter, 105 instead of 125. Outside
	// classic Mac these values are replaced by the packed size.
	if ( !cancellable ) {
		height = 105;
	} else {
		height = 125;
	}
	this.maxSteps = maxSteps;
	
	this.owner = owner;
	this.cancellable = cancellable;
	setResizable(false);
	// The window's close box does nothing; only the Cancel button cancels the build.
	setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
	setFont(DesignerFonts.defaultFont);
	setForeground(java.awt.Color.black);
	setBackground(DesignerColors.getPrimaryColor());
	layoutComponents();
	// Classic Mac gets the explicit size set in layoutComponents, while every other system packs
	// and keeps the result.
	if ( !Platform.isMac || Platform.isMacOSX ) {
		pack();
		this.width = getSize().width;
		this.height = getSize().height;
	}
	centerOnOwner();
}
private void layoutComponents() {
	// A positive maxSteps gets a bar that counts the steps, otherwise one that runs indeterminate.
	// step() and finish() cast either to JProgressBar.
	if ( maxSteps > 0 ) {
		progressBar = new JProgressBar(0, 100);
	} else {
		progressBar = new ZGProgressBarUnknown();
	}
	progressBar.setSize(new Dimension(200,16));
	panel = new GridBagPanel();
	// Side insets of the progress bar are s*5: 30 pixels on Windows and 20 elsewhere.
	int s = Platform.isWindows ? 6 : 4;
	int row = 0;
	// only edition 10 shows the splash image
	if ( Installer.rankEdition() == 10 ) {
		splashImage = ImageLoader.loadImage("com/zerog/ia/designer/images/nowBuildSplash.gif",this);
		splashIcon = new ImageIcon(splashImage);
		splashLabel = new JLabel(splashIcon);
		// row++ gives each component the next grid row, so the splash pushes the label and the bar
		// down one row.
		panel.addComponent(splashLabel,0,row++,1,1,GridBagConstraints.NONE,new Insets(3,3,0,3),GridBagConstraints.CENTER,0,0);
	}
	panel.addComponent(messageLabel,0,row++,1,1,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5),GridBagConstraints.NORTHWEST,1,1);
	panel.addComponent(progressBar,0,row++,1,1,GridBagConstraints.HORIZONTAL,new Insets(5,s*5,10,s*5),GridBagConstraints.CENTER,0,1);
	if ( cancellable ) {
		Vector v = new Vector();
		v.addElement("Cancel");
		v.addElement("OK");
		cancelButton = new FixedSizeButton("Cancel",v);
		cancelButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		GridBagPanel p = new GridBagPanel();
		p.addComponent(cancelButton,0,0,1,1,GridBagConstraints.NONE,new Insets(0,0,5,0),GridBagConstraints.CENTER,1,1);
		getContentPane().add("South",p);
	}
	getContentPane().add("Center",panel);
	if ( Platform.isMac ) {
		if ( splashLabel != null ) {
			// Example: a 300x100 splash with width 250 and height 125 gives max(303, 250) by
			// 100+3+125, that is 303x228.
			setSize(Math.max(splashImage.getWidth(this)+3,width),splashImage.getHeight(this)+3+height);
		} else {
			setSize(width,height);
		}
		validate();
	}
}
/**
 * Cancels the build when the Cancel button is pressed.
 * @param e java.awt.event.ActionEvent
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// Lower-casing lets a "Cancel" action command match.
	if ( e.getActionCommand().toLowerCase().equals("cancel") ) {
		buildThread.cancel();
		setMessage("Cancelling Build...Cleaning up");
	}
}
/**
 * Centers the dialog over its owner frame.
 */
private void centerOnOwner() {
	java.awt.Point p;
	if ( Platform.isWindows || Platform.isMac) {
		// On these systems getLocationOnScreen needs a showing owner. With a hidden owner the
		// dialog keeps its current position.
		if ( !owner.isVisible() ) {
			return;
		}
		p = owner.getLocationOnScreen();
	} else {
		p = owner.getLocation();
	}
	Dimension size = owner.getSize();
	Dimension mine = getSize();
	// Example: owner at (100,100) sized 800x600 and dialog 250x125 gives (100+275, 100+237) =
	// (375, 337), with integer division.
	setLocation(p.x+(size.width-mine.width)/2,p.y+(size.height-mine.height)/2);
}
/**
 * @return javax.swing.JButton
 */
public JButton getCancelButton() {
	return cancelButton;
}
/**
 * @return javax.swing.JLabel
 */
public JLabel getMessageLabel() {
	return messageLabel;
}
/**
 * Restores the default cursor and removes the progress bar from the panel.
 */
public void removeProgressBar() {
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	panel.remove(this.progressBar);
	panel.repaint();
	panel.validate();
	panel.repaint();
}
public void run() {
	this.setVisible(true);
	invalidate();
	validate();
	repaint();
}
/**
 * Attaches the build thread that the Cancel button cancels.
 * @param theThread BuildThread
 */
public void setBuildThread(BuildThread theThread) {
	buildThread = theThread;
	// The listener is attached only when the dialog is cancellable. Each call adds one more
	// listener.
	if ( cancelButton != null ) {
		cancelButton.addActionListener(this);
	}
}
/**
 * @param msg java.lang.String
 */
public void setMessage(String msg) {
	messageLabel.setText(msg);
	invalidate();
	validate();
}
/**
 * Shows or hides the dialog; when shown, the progress bar is painted at once.
 * @param theFlag boolean
 */
public void setVisible(boolean theFlag) {
	super.setVisible(theFlag);
	if ( theFlag ) {
        // getGraphics returns null while the bar is not displayable; painting is then skipped.
        Graphics g = progressBar.getGraphics();
        if ( g != null ) {
		  progressBar.paint(g);
        }
	}
}
	public void step() {
		// stepCount is raised before dividing. Example: the third step of 8 gives 3/8*100 = 37.5,
		// truncated to 37.
		if ( maxSteps > 0 ) {
			((JProgressBar)progressBar).setValue((int)(((float)(++stepCount)/(float)maxSteps)*100.0f));
		}
	}
	/**
	 * Sets the bar to 100 whatever maxSteps is, so the bar must be a JProgressBar.
	 */
	public void finish() {
		((JProgressBar)progressBar).setValue(100);
	}
}
