/*
 * Implements an AWT dialog for choosing a folder, built on ZGFileDialogs, which supplies the
 * navigation state (currentDir, the source list, popup, loadDirectory, accepted). The top row
 * holds a folder text field and the popup, up, open and new-folder buttons. The middle holds a
 * scrolling DirectoryList that shows only directories. The bottom row holds the prompt, a label
 * with the chosen path, and Cancel and OK. Selecting a list entry writes its path into installIn,
 * activating an entry opens it, and the new-folder button creates a subfolder of currentDir and
 * moves into it. Callers such as FolderDialogLayer pack and show the dialog, then check isAccepted
 * before reading getInstallFolder.
 */
package com.zerog.util;

import com.zerog.util.zgbutton.ZGImageObject;
import com.zerog.util.zgbutton.ZGLabel;
import com.zerog.util.zgbutton.ZGPushButton;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class FolderSelectDialog extends ZGFileDialogs
implements ItemListener {



    /**
     * A small dialog that asks for a folder name. accepted and folderName are set only by OK or by
     * Enter in the text field. After Cancel, isAccepted stays false and getFolderName returns
     * null.
     */
    static class NewFolderDialog extends ZGDialog implements ActionListener {
	ZGTextField name;
	Button ok, cancel;
	private final FolderSelectDialog owner;

	boolean accepted;

	String folderName;

	NewFolderDialog(FolderSelectDialog owner_, Frame parentFrame_) {
	    super(parentFrame_, "Create a new Folder", true);
	    owner = owner_;
	    accepted = false;

	    GridBagConstraints gbc = new GridBagConstraints();
	    setLayout(new GridBagLayout());
            // These are the baseline constraints. Each add below changes a few fields and then
            // restores them, because the same gbc object is reused.
            gbc.gridx = 0; gbc.gridy = 0;
            gbc.gridwidth = 1; gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets = new Insets(5,5,5,5);
	    gbc.weightx = 0.0; gbc.weighty = 0.0;


	    // The label sits at (0,0) with only a top inset, so it lines up with the text field beside
	    // it.
	    gbc.gridx = 0; gbc.gridy = 0;
	    gbc.insets = new Insets(5,0,0,0);
	    add(new ZGLabel("Name:"), gbc);
	    gbc.insets = new Insets(5,5,5,5);



	    name = new ZGTextField(30);
	    name.addActionListener(this);
	    gbc.gridx = 1; gbc.gridy = 0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1;
	    gbc.gridwidth = 2;
	    add(name, gbc);
	    // Resets the weight, span and fill so that the buttons below get the default sizing and do
	    // not stretch.
	    gbc.weightx = 0; gbc.gridwidth = 1;
	    gbc.fill = GridBagConstraints.NONE;


            // Cancel goes in column 1 and OK in column 2 of row 1, under the text field that spans
            // both columns.
            cancel = new Button("Cancel");
	    cancel.addActionListener(this);
            gbc.gridx = 1; gbc.gridy = 1;
            add(cancel, gbc);

            ok = new Button("OK");
	    ok.addActionListener(this);
            gbc.gridx = 2; gbc.gridy = 1;
            add(ok, gbc);



	}


	/**
	 * Pressing Enter in the name field is routed to OK. The dialog only hides itself; the caller
	 * reads the result and then disposes it. The name is taken exactly as typed, including an
	 * empty string.
	 */
	public void actionPerformed(ActionEvent ae_) {
	    Component source = (Component)ae_.getSource();

	    // default to OK button when TextField pressed.
	    if (source == name)
		source = ok;

	    if (source == ok) {
		folderName = name.getText();
		accepted = true;
		hide();
	    } else if (source == cancel) {
		
		hide();
	    }
	}



	public boolean isAccepted() {
	    return accepted;
	} // isAccepted()


	public String getFolderName() {
	    return folderName;
	} // getFolderName()

    }
    // class NewFolderDialog
    

    ZGPushButton newFolder;
    ZGPushButton choose;

    ZGLabel installIn;
    String installFolder;

    ZGLabel promptLabel;

    public FolderSelectDialog(Frame parentFrame_) {
        this(parentFrame_, "Select Install Folder", "Install in:");
    }


    public FolderSelectDialog(Frame parentFrame_, String title_, String prompt_) {
        super(parentFrame_, title_);


        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,5,5,5);
	gbc.weightx = 0.0; gbc.weighty = 0.0;



	// for folder, new folder buttons
	Container topPanel = new Panel();
	// topPanel has its own GridBagLayout but shares the gbc object with the dialog, so gridx,
	// gridy, fill and weights are set again before each add.
	topPanel.setLayout(new GridBagLayout());

	gbc.gridx = 0; gbc.gridy = 0;

	gbc.insets = new Insets(0,5,0,0);
        topPanel.add(new ZGLabel("Folder:"), gbc);
	gbc.insets = new Insets(5,5,5,5);


	// An AWT PopupMenu must be added to a component before it can be shown, so it is attached to
	// the dialog here.
	popup = new PopupMenu();
        add(popup);

        // Because this dialog is the field's action listener, the base class can react when Enter
        // is pressed in the typed path.
        directory = new ZGTextField(30);
        directory.addActionListener(this);
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        topPanel.add(directory, gbc);

        gbc.weightx = 0;
	gbc.fill = GridBagConstraints.NONE;
        popupButton = new ZGPushButton("", new ZGImageObject(1,
                                "com/zerog/ia/installer/images/disclosureTriUp.gif",
                                "com/zerog/ia/installer/images/disclosureTriDown.gif",
                                "com/zerog/ia/installer/images/disclosureTriUp.gif",
                                "com/zerog/ia/installer/images/disclosureTriUp.gif",
                                "com/zerog/ia/installer/images/disclosureTriUp.gif"
                               ));
        popupButton.addMouseListener(this);
        gbc.gridx = 2; gbc.gridy = 0;
        topPanel.add(popupButton, gbc);

        up = new ZGPushButton("", new ZGImageObject(1,
                                "com/zerog/ia/installer/images/dirOutUp.gif",
                                "com/zerog/ia/installer/images/dirOutDown.gif",
                                "com/zerog/ia/installer/images/dirOutUp.gif",
                                "com/zerog/ia/installer/images/dirOutUp.gif",
                                "com/zerog/ia/installer/images/dirOutUp.gif"
                               ));
        up.addActionListener(this);
        gbc.gridx = 3; gbc.gridy = 0;
        topPanel.add(up, gbc);

        open = new ZGPushButton("", new ZGImageObject(1,
                                "com/zerog/ia/installer/images/dirIntoUp.gif",
                                "com/zerog/ia/installer/images/dirIntoDown.gif",
                                "com/zerog/ia/installer/images/dirIntoUp.gif",
                                "com/zerog/ia/installer/images/dirIntoUp.gif",
                                "com/zerog/ia/installer/images/dirIntoUp.gif"
                               ));
	popupButton.addMouseListener(this);
	open.addActionListener(this);
        gbc.gridx = 4; gbc.gridy = 0;
        topPanel.add(open, gbc);


        newFolder = new ZGPushButton("", new ZGImageObject(1,
                                "com/zerog/ia/installer/images/dirNewUp.gif",
                                "com/zerog/ia/installer/images/dirNewDown.gif",
                                "com/zerog/ia/installer/images/dirNewUp.gif",
                                "com/zerog/ia/installer/images/dirNewUp.gif",
                                "com/zerog/ia/installer/images/dirNewUp.gif"
                               ));
        newFolder.addActionListener(this);
        gbc.gridx = 5; gbc.gridy = 0;
        topPanel.add(newFolder, gbc);

	
	gbc.gridx = 0; gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        add(topPanel, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0;


        ScrollPane filesPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
        // The list scrolls inside filesPane, and this dialog listens for both activation
        // (actionPerformed) and selection changes (itemStateChanged).
        source = new DirectoryList(null, false /* no files */, true, filesPane);
        source.addActionListener(this);

	source.addItemListener(this);

        filesPane.setSize(300, 200);
        filesPane.setBackground(Color.white);
        filesPane.add(source);
        // Sets one scroll-arrow click to move exactly one list row.
        filesPane.getVAdjustable().setUnitIncrement(source.rowHeight);


        // gridx is still 0 from the topPanel add, so the list goes directly below it and takes all
        // spare space.
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1; gbc.weighty = 1;
        add(filesPane, gbc);



	ZGGridBagPanel botPanel = new ZGGridBagPanel();
	promptLabel = new ZGLabel(prompt_);
	botPanel.add(promptLabel, 0, 0, 1, 1, new Insets(0,5,0,0));

	// The label starts empty, so getInstallFolder returns "" until a selection change fills it in.
	installIn = new ZGLabel("", 1);
	botPanel.add(installIn, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5),
		GridBagConstraints.CENTER, 1,0);

	cancel = new Button("Cancel"); 
        cancel.addActionListener(this);
        ok = new Button("OK"); 
	ok.addActionListener(this);

	Panel okCancelPanel = new Panel();
	okCancelPanel.setLayout(new GridLayout(1,2,5,0));
	okCancelPanel.add(cancel); okCancelPanel.add(ok);
	// An empty component with a horizontal weight of 1 takes up the spare width, which pushes the
	// OK/Cancel panel to the right edge.
	botPanel.add(new ZGComponent(), 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, 
		new Insets(0,0,5,5), GridBagConstraints.CENTER, 1, 0);
	botPanel.add(okCancelPanel, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,0,5,5),
		GridBagConstraints.CENTER, 0, 0);
	

	// Rows 2 to 4 hold nothing, and GridBagLayout gives empty rows no height, so this panel sits
	// directly under the list.
	gbc.gridx = 0; gbc.gridy = 5;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1; gbc.weighty = 0;
	add(botPanel, gbc);
	// restore default gbc
	gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0;


        
    } // FolderSelectDialog()



    /**
     * Returns the accepted flag inherited from ZGFileDialogs, which this class itself does not
     * change.
     */
    public boolean isAccepted() {
	return accepted;
    } // isAccepted()


    /**
     * The answer is the visible label text, not the installFolder field.
     */
    public String getInstallFolder() {
	return installIn.getText();
    } // getInstallFolder()





	/**
	 * A standalone test: it loads the folder named by the first argument or the default one, shows
	 * the dialog, and prints whether it was accepted.
	 */
	public static void main(String args[]) {
	    FolderSelectDialog fsd = new FolderSelectDialog(null);

	    if (args.length != 0) {
		fsd.loadDirectory(ZGUtil.newDirectory(args[0]));
	    } else {
		fsd.loadDirectory();
	    }

	    fsd.pack();
	    fsd.show();

	    System.err.println(fsd.isAccepted());
	    fsd.dispose();
	}



	/**
	 * The base class handles the shared buttons first. The method returns early when the inherited
	 * menuItemSelected flag is set, so an event the base class has flagged that way is not
	 * processed again here.
	 */
	public void actionPerformed(ActionEvent ae_) {
	    super.actionPerformed(ae_);
	    
	    if (menuItemSelected)
		return;

	    Component source = (Component)ae_.getSource();

	    // Activating an entry opens it only if it is a directory; a null or non-directory
	    // selection is ignored. The return keeps the event from reaching the new-folder check.
	    if (source == this.source) {  // the local 'source' shadows the field
		File selected = this.source.getSelected();
		if (selected != null && selected.isDirectory()) {
		    loadDirectory(new ZGFile(selected.getAbsolutePath()));
		}

		return;

	    } else if (source == newFolder) {
		// The new path is currentDir plus the system separator plus the typed name. For example,
		// with currentDir "/tmp" and the name "a/b", the path is "/tmp/a/b", and mkdirs creates
		// both levels before the dialog moves into it.
		NewFolderDialog nfd = new NewFolderDialog(this, super.parentFrame);
		
		nfd.pack();
		nfd.show();

		if (nfd.isAccepted()) {
		    String folderName = nfd.getFolderName();
		    File newFolder = new ZGFile(currentDir.getAbsolutePath() + 
						System.getProperty("file.separator") + folderName);
		    newFolder.mkdirs();

		    loadDirectory(newFolder);
		}

		// Dispose runs only after the name has been read, which releases the dialog's native
		// resources.
		nfd.dispose();

		return;
	    }

	} // actionPerformed()


	/**
	 * When a directory is selected, its path becomes the answer. Otherwise the label falls back to
	 * currentDir and select(-1) is called on the list, so the current folder remains the answer.
	 */
	public void itemStateChanged(ItemEvent ie_) {

		Component source = (Component)ie_.getSource();

	    	if (source == this.source) {  // the local 'source' shadows the field
		    File selected = this.source.getSelected();
		    if (selected != null && selected.isDirectory()) {
			installIn.setText(selected.getAbsolutePath());
		    } else {
			installIn.setText(currentDir.getAbsolutePath());
			this.source.select(-1);
		    }
	
		    return;
		}

	}




        /**
         * Under platform code 1 the dialog gets a fixed 500×400 size instead of being packed to
         * its preferred size.
         */
        public void pack() {
            
                if (ZGUtil.runningOnPlatformX(1)) {
                    setSize(500,400);
                } else {
                    super.pack();
                }

        }



}
