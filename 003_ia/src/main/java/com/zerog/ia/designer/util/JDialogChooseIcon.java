/*
 * Lets the user pick the 32x32 and 16x16 GIF icons recorded in a BindingWin32, showing a preview
 * and the stored path and name of each. Choices are written into the caller's binding as soon as a
 * file is picked, while a copy taken in the constructor lets Cancel put back all four values. The
 * dialog is modal; once it closes, isConfirmed tells whether OK was pressed.
 */
package com.zerog.ia.designer.util;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultStyledDocument;
import com.zerog.ia.designer.wizard.IAWizard;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;
import unnamed.GridBagPanel;
import com.zerog.util.ZGDialog;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGFileDialog;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

public class JDialogChooseIcon extends JDialog implements ActionListener {
  /**
   * Backing documents for the four read-only text fields, each field built on its own document in
   * initComponents.
   */
  private DefaultStyledDocument largePathDocument;
  private DefaultStyledDocument largeNameDocument;
  private DefaultStyledDocument smallPathDocument;
  private DefaultStyledDocument smallNameDocument;

  /**
   * Reused ImageIcon objects; updateIcons swaps their images rather than making new icons.
   */
  private ImageIcon largeIcon;
  private ImageIcon smallIcon;
  private JButton chooseLargeButton;
  private JButton chooseSmallButton;
  private JButton okButton;
  private JButton cancelButton;

  private GridBagPanel mainPanel;
  private GridBagPanel largeIconPanel;
  private GridBagPanel smallIconPanel;
  private JLabel largeIconLabel;
  private JLabel smallIconLabel;
  private JPanel buttonPanel;
    
  private JTextField largePathField;
  private JTextField largeNameField;
  private JTextField smallPathField;
  private JTextField smallNameField;

  private Container contentPane;

  private Frame parentFrame;
  /**
   * Base colour for the etched borders; null means the dialog's own background is used, resolved
   * in initComponents.
   */
  private Color background;
  private Installer installer;
  /**
   * Edited in place by the Choose buttons, so changes reach the caller even before OK is pressed.
   */
  private BindingWin32 binding;
  /**
   * Snapshot of the four icon values at open time, read back by Cancel.
   */
  private BindingWin32 originalBinding;
  /**
   * Stays false until OK is pressed; Cancel also sets it false.
   */
  private boolean confirmed;


	public JDialogChooseIcon(Frame parent, Installer installer,
							 BindingWin32 binding, Color background) {
		super(parent,
			  "Choose Icon",     // title
			  true);             // modal
			  
		confirmed = false;
		this.parentFrame = parent;
		this.installer = installer;
		this.binding = binding;
		this.background = background;
		// The copy is made before any UI exists, so it holds the values exactly as they were
		// passed in.
		this.originalBinding = new BindingWin32(binding.getLargeIconPath(),
							binding.getLargeIconName(),
							binding.getSmallIconPath(),
							binding.getSmallIconName()
							);

		// Order matters: the components must exist before layout, listeners and updateFields use
		// them, and pack must set the size before centerOnParent reads it.
		contentPane = getContentPane();
		initComponents();
		layoutComponents();
		addListeners();
		updateFields();
		pack();
		centerOnParent();
	}
	
	public JDialogChooseIcon(Frame parent, Installer installer,
							 BindingWin32 binding) {
	    this(parent, installer, binding, null);
	}

	private void initComponents() {
  		mainPanel = new GridBagPanel();
  		largeIconPanel = new GridBagPanel();
  		smallIconPanel = new GridBagPanel();
  		buttonPanel = new JPanel();

		// Falls back to the dialog's background when the caller passed none, so brighter() and
		// darker() below have a colour to work from.
		if (background == null) background = getBackground();
  		largeIconPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(background.brighter(), background.darker()),
      												"32x32 Icon",
      												TitledBorder.LEFT,
													TitledBorder.TOP,
													new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)
													)
								 );
  		smallIconPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(background.brighter(), background.darker()),
      												"16x16 Icon",
      												TitledBorder.LEFT,
													TitledBorder.TOP,
													new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)
													)
								 );

  		largeIcon = new ImageIcon();
  		smallIcon = new ImageIcon();
  		largeIconLabel = new JLabel(largeIcon);
  		smallIconLabel = new JLabel(smallIcon);

  		chooseLargeButton = new JButton("Choose GIF File...");
  		chooseSmallButton = new JButton("Choose GIF File...");
  		
    	largePathDocument = new DefaultStyledDocument();
    	largeNameDocument = new DefaultStyledDocument();
    	smallPathDocument = new DefaultStyledDocument();
    	smallNameDocument = new DefaultStyledDocument();
    	largePathField = new JTextField(largePathDocument, null, 20);
    	largeNameField = new JTextField(largeNameDocument, null, 20);
    	smallPathField = new JTextField(smallPathDocument, null, 20);
    	smallNameField = new JTextField(smallNameDocument, null, 20);

    	// The fields only display the binding; path and name change only through the Choose
    	// buttons.
    	largePathField.setEditable(false);
    	largeNameField.setEditable(false);
    	smallPathField.setEditable(false);
    	smallNameField.setEditable(false);
    	largePathField.setBackground(Color.lightGray);
    	largeNameField.setBackground(Color.lightGray);
    	smallPathField.setBackground(Color.lightGray);
    	smallNameField.setBackground(Color.lightGray);
    	largePathField.setMargin(new Insets(2, 3, 2, 3));
    	largeNameField.setMargin(new Insets(2, 3, 2, 3));
    	smallPathField.setMargin(new Insets(2, 3, 2, 3));
    	smallNameField.setMargin(new Insets(2, 3, 2, 3));
  
  		okButton = new JButton("OK");
  		cancelButton = new JButton("Cancel");
	}

	private void layoutComponents() {
		final int space = 5;
		final int inset = 5;

  		// Each icon panel has three rows: the preview beside its Choose button, then Path and Name
  		// labels with fields that fill horizontally.
  		largeIconPanel.addComponent(largeIconLabel, 0, 0, 1, 1,
					  		GridBagConstraints.NONE, new Insets(0, space, 0, 0),
					  		GridBagConstraints.NORTH,
					  		0, 0
		);
  		largeIconPanel.addComponent(chooseLargeButton, 1, 0, 1, 1,
  					  		GridBagConstraints.NONE, new Insets(0, 0, space*3, 0),
					  		GridBagConstraints.CENTER,
					  		0, 0
  		);
  		largeIconPanel.addComponent(new JLabel("Path:"), 0, 1, 1, 1,
					  		GridBagConstraints.NONE, new Insets(0, space, 0, 0),
					  		GridBagConstraints.WEST,
					  		0, 0
  		);
  		largeIconPanel.addComponent(largePathField, 1, 1, 0, 1,
					  		GridBagConstraints.HORIZONTAL,
					  		new Insets(0, space, 0, space),
					  		GridBagConstraints.CENTER,
					  		1, 0
  		);
  		largeIconPanel.addComponent(new JLabel("Name:"), 0, 2, 1, 1,
					  		GridBagConstraints.NONE, new Insets(space, space, space, 0),
					  		GridBagConstraints.WEST,
					  		0, 0
  		);
  		largeIconPanel.addComponent(largeNameField, 1, 2, 0, 1,
					  		GridBagConstraints.HORIZONTAL,
					  		new Insets(space, space, space, space),
					  		GridBagConstraints.CENTER,
					  		1, 0
  		);

  		smallIconPanel.addComponent(smallIconLabel, 0, 0, 1, 1,
					  		  GridBagConstraints.NONE, new Insets(0, space, 0, 0),
					  		  GridBagConstraints.NORTH,
					  		  0, 0
		);
  		smallIconPanel.addComponent(chooseSmallButton, 1, 0, 1, 1,
					  		  GridBagConstraints.NONE, new Insets(0, 0, space*3, 0),
					  		  GridBagConstraints.CENTER,
					  		  0, 0
  		);
  		smallIconPanel.addComponent(new JLabel("Path:"), 0, 1, 1, 1,
					  		  GridBagConstraints.NONE, new Insets(0, space, 0, 0),
					  		  GridBagConstraints.WEST,
					  		  0, 0
   		);
  		smallIconPanel.addComponent(smallPathField, 1, 1, 0, 1,
					  		  GridBagConstraints.HORIZONTAL,
					  		  new Insets(0, space, 0, space),
					  		  GridBagConstraints.CENTER,
					  		  1, 0
  		);
  		smallIconPanel.addComponent(new JLabel("Name:"), 0, 2, 1, 1,
					  		  GridBagConstraints.NONE, new Insets(space, space, space, 0),
					  		  GridBagConstraints.WEST,
					  		  0, 0
  		);
  		smallIconPanel.addComponent(smallNameField, 1, 2, 0, 1,
					  		  GridBagConstraints.HORIZONTAL,
					  		  new Insets(space, space, space, space),
					  		  GridBagConstraints.CENTER,
					  		  1, 0
  		);

		// One row of two equal cells with a 5 px gap, Cancel to the left of OK.
		buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		// Large panel above small panel, both filling their cells, with the button row below at
		// its natural size.
		mainPanel.addComponent(largeIconPanel, 0, 0, 1, 1,
					GridBagConstraints.BOTH, new Insets(inset - 2, inset - 2, 0, inset - 2),
					GridBagConstraints.CENTER,
					1, 1
		);
		mainPanel.addComponent(smallIconPanel, 0, 1, 1, 1,
					GridBagConstraints.BOTH, new Insets(inset - 2, inset - 2, 0, inset - 2),
					GridBagConstraints.CENTER,
					1, 1
		);
		mainPanel.addComponent(buttonPanel, 0, 2, 1, 1,
					GridBagConstraints.NONE, new Insets(inset, 0, inset, 0),
					GridBagConstraints.CENTER,
					0, 0
		);
		contentPane.add(mainPanel);
	}

	private void updateFields() {
    	// A null name means no icon, so both fields are cleared even if a path is stored.
    	if (binding.getLargeIconName() != null) {
      		largePathField.setText(binding.getLargeIconPath());
      		largeNameField.setText(binding.getLargeIconName());
    	} else {
      		largePathField.setText("");
      		largeNameField.setText("");
    	}

    	if (binding.getSmallIconName() != null) {
      		smallPathField.setText(binding.getSmallIconPath());
      		smallNameField.setText(binding.getSmallIconName());
    	} else {
      		smallPathField.setText("");
      		smallNameField.setText("");
    	}
    	// Previews are refreshed from the same binding so that text and image stay in step after
    	// every change.
    	updateIcons(binding);
  	}

	private void updateIcons(BindingWin32 binding) {
		Image largeImage;
		Image smallImage;
		
		// The icon file is located by joining its path and name through Installer.makeSourcePath;
		// with no name, a bundled placeholder GIF is loaded instead.
		if (binding.getLargeIconName() != null) {
 	   		largeImage = ZGUtil.loadImage(installer.makeSourcePath(
 	   						binding.getLargeIconPath(),
 	   						binding.getLargeIconName()
 	   					   )
 	   		);  
 		} else {
 			largeImage = ZGUtil.loadImage("com/zerog/ia/designer/images/noIconLarge.gif");         
 		}
 
 		if (binding.getSmallIconName() != null) {
 	  		smallImage = ZGUtil.loadImage(installer.makeSourcePath(
 	  						binding.getSmallIconPath(),
 	  						binding.getSmallIconName()
 	  				     )
 	  		);  
 		} else {
 			smallImage = ZGUtil.loadImage("com/zerog/ia/designer/images/noIconSmall.gif");         
 		}
		// When IAWizard.runningOnPlatform1 is set, the images are used at their loaded size;
		// otherwise they are scaled to 32x32 and 16x16 to match the panels.
		if (IAWizard.runningOnPlatform1) {
			largeIcon.setImage(largeImage); 
			smallIcon.setImage(smallImage); 
		} else {
 			largeIcon.setImage(largeImage.getScaledInstance(32, 32, Image.SCALE_DEFAULT)); 
 			smallIcon.setImage(smallImage.getScaledInstance(16, 16, Image.SCALE_DEFAULT)); 
 		}
 		largeIconLabel.setIcon(largeIcon);
 		smallIconLabel.setIcon(smallIcon);
	}

	private void centerOnParent() {
		Point ploc = null;
		if (ZGUtil.runningOnPlatformX(1)) {
			ploc = parentFrame.getLocationOnScreen();
		} else {
			ploc = parentFrame.getLocation();
		}

		Dimension parentSize = parentFrame.getSize();
		Dimension mySize = getSize();

		// Example: a parent at (100, 50) sized 800x600 and a dialog sized 300x200 give (100 + 250,
		// 50 + 200) = (350, 250). A dialog wider than its parent gets a negative offset and
		// overhangs both sides equally.
		this.setLocation(ploc.x + (parentSize.width - mySize.width)/2,
						 ploc.y + (parentSize.height - mySize.height)/2
						 );
   	}

   	/**
   	 * Meaningful once the modal dialog has closed; it is true only when OK closed it.
   	 */
   	public boolean isConfirmed() {
   		return confirmed;
   	}

	private void addListeners() {
	  // All four buttons share this listener, and actionPerformed tells them apart by event
	  // source.
	  chooseLargeButton.addActionListener(this);
	  chooseSmallButton.addActionListener(this);
	  cancelButton.addActionListener(this);
	  okButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		String baseDir;
		String name;

		Component c = (Component) e.getSource();
		if (c == chooseLargeButton) {
			ZGFileDialog zgfd = new ZGFileDialog(parentFrame,
												   "Choose .gif file",
												   FileDialog.LOAD
								  			);
			// Accepts names ending in .gif in any letter case, so Logo.GIF passes and logo.png
			// does not.
			zgfd.setFilenameFilter(new FilenameFilter() {
		       		public boolean accept(File dir, String name) {
	 	        	return name.toLowerCase().endsWith(".gif");
			   		 }
			});

			ZGDialog.prepareDialog(zgfd);
			zgfd.setVisible(true);

			// If no file name comes back, the binding is left untouched.
			baseDir = zgfd.getDirectory();
			name = zgfd.getFile();

			if (name != null) {
   				ZGFile zgf = new ZGFile(baseDir, name);
     			// A chosen file that does not exist clears both path and name, so the large icon
     			// falls back to the placeholder.
     			if (!zgf.exists()) {
    			   name = baseDir = null;
     			}
    			binding.setLargeIconPath(baseDir);
    			binding.setLargeIconName(name);
    			updateFields();
   			}
		} else if (c == chooseSmallButton) {
   			ZGFileDialog zgfd = new ZGFileDialog(parentFrame,
												   "Choose .gif file",
												   FileDialog.LOAD
								  			);
			// Same .gif filter as for the large icon.
			zgfd.setFilenameFilter(new FilenameFilter() {
		       		public boolean accept(File dir, String name) {
	 	        	return name.toLowerCase().endsWith(".gif");
			   		 }
			});

			ZGDialog.prepareDialog(zgfd);
			zgfd.setVisible(true);

			baseDir = zgfd.getDirectory();
			name = zgfd.getFile();

			if (name != null) {
   				ZGFile zgf = new ZGFile(baseDir, name);
     			if (!zgf.exists()) {
    			   // As for the large icon, a missing file clears the small icon rather than
    			   // storing the chosen path.
    			   name = baseDir = null;
     			}
    			binding.setSmallIconPath(baseDir);
    			binding.setSmallIconName(name);
    			updateFields();
   			}

		} else if (c == cancelButton) {
		    	// Undoes every Choose made while the dialog was open, since those were written
		    	// straight into the caller's binding.
		    	binding.setLargeIconPath(originalBinding.getLargeIconPath());
		    	binding.setLargeIconName(originalBinding.getLargeIconName());
		    	binding.setSmallIconPath(originalBinding.getSmallIconPath());
		    	binding.setSmallIconName(originalBinding.getSmallIconName());
		    	confirmed = false;
		    	setVisible(false);
		} else if (c == okButton) {
			// The binding already holds the new values; OK only records the confirmation and
			// closes the dialog.
			confirmed = true;
			setVisible(false);
		}
	}
}
