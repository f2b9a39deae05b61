package com.zerog.ia.download.dialogs;

import com.zerog.ia.download.downloaders.ZGDownloader;
import com.zerog.ia.download.utility.GridBagUtilImpl;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * This modeless dialog comes up whenever downloading, and shows the download
 * progress, the location the installer is saved to, and a button to cancel.
 *
 * @see com.zerog.ia.download.downloaders.ZGDownloader
 * @see GUIDialog
 */
public class ProgressDialog extends GUIDialog {

	public ProgressBar progressBar;
	GridBagLayout gbl;
	Button btnCancelDownload;
	Label lblFileDestination, lblSavingInstallerText;
	ZGDownloader download;


	/**
	 * When the CANCEL button is pressed, the download is cancelled, and
	 * the dialog is hidden.
	 *
	 * @param event The Event that triggered this method call.
	 *
	 * @return <code>true</code> if the event was used.
	 */
	public boolean handleEvent(Event event) {
		if (event.target == btnCancelDownload && event.id == Event.ACTION_EVENT) {
			// The download is cancelled before the dialog is hidden.
			this.download.cancelDownload();
			this.hide();
			return true;
		}
		else {
			return super.handleEvent(event);
		}
	}


	/**
	 * Over-ridden so that a few line can be drawn to delineate the download
	 * progress section from the rest of the GUI for the dialog.
	 *
	 * @param g The graphics instance with which all rendering should be done.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		// For readability, the progress section should be set off from the
		// rest of the GUI of the window...
		int line1y = lblSavingInstallerText.getLocation().y - 2;
		int line2y = lblFileDestination.getLocation().y + lblFileDestination.getSize().height + 2;
		// The lines run between the insets, which are 40 px on each side from GUIDialog.
		int leftOffset = this.getInsets().left;
		int rightOffset = this.getInsets().right;

		g.setColor(Color.gray);
		g.drawLine(leftOffset, line1y, getSize().width - rightOffset, line1y);
		g.drawLine(leftOffset, line2y, getSize().width - rightOffset, line2y);

		// A white line one pixel below and inside each gray one gives an etched look.
		g.setColor(Color.white);
		g.drawLine(leftOffset + 1, line1y + 1, getSize().width - rightOffset - 1, line1y + 1);
		g.drawLine(leftOffset + 1, line2y + 1, getSize().width - rightOffset - 1, line2y + 1);
	}


	/**
	 * The constructor...
	 */
	public ProgressDialog(ZGDownloader _download) {
		// Modeless, so show() returns and the download code can keep updating the bar.
		super (_download.getContext().getParentFrame(), "Download Progress", false);

		this.download = _download;

		this.setLayout(gbl = new GridBagLayout());
		GridBagUtilImpl.setLayoutManager(gbl);

		// Top line...
		GridBagUtilImpl.add(this, new Label("Downloading installation data for " + this.download.getContext().getProductName() + "..."), 0, 0, 5, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), GridBagConstraints.WEST);

		// ...middle section...
		GridBagUtilImpl.add(this, progressBar = new ProgressBar(), 0, 1, 5, 2);
		// 0 always passes the change test in setPercentDone, so this requests a repaint even
		// though the bar already holds 0.
		progressBar.setPercentDone(0);

		// ...text about file destination...
		lblSavingInstallerText = new Label("Saving installer to location:");
		// The progress bar spans rows 1 and 2, and row 3 is left empty.
		GridBagUtilImpl.add(this, lblSavingInstallerText, 0, 4, 5, 1, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), GridBagConstraints.WEST);
		lblFileDestination = new Label(this.download.getFileDestination().toString(), Label.CENTER);
		GridBagUtilImpl.add(this, lblFileDestination, 0, 5, 5, 1);

		// ...and the cancel button
		GridBagUtilImpl.add(this, btnCancelDownload = new Button("Cancel Installation"), 4, 6, 1, 1, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), GridBagConstraints.EAST);

		this.pack();
		this.center();
		this.show();
	}


}
