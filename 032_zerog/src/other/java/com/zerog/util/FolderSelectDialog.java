/*
 * A folder picker built on ZGFileDialogs, whose inherited fields (the path field, list, popup,
 * buttons, currentDir, accepted) it fills in. The top row holds the path field and image buttons,
 * the middle a scrolling DirectoryList, and the bottom the prompt, the chosen-folder label and
 * Cancel and OK. Selecting a list entry shows it in installIn, which getInstallFolder returns, and
 * activating an entry opens that folder. The new-folder button and loadDirectory(String) for a
 * path that ZGUtil.newDirectory cannot resolve both run the modal NewFolderDialog, create the
 * folder under currentDir and load it.
 */
package com.zerog.util;

import com.zerog.util.zgbutton.ZGLabel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class FolderSelectDialog extends ZGFileDialogs implements ItemListener{
  ZGImageButton  newFolder, choose;
  ZGLabel installIn;

  /**
   * True while loadDirectory's create-folder prompt is showing; a nested loadDirectory(String)
   * call during that time does nothing.
   */
  boolean          isOpen = false;
  String installFolder;
  ZGLabel promptLabel;


  /**
  * Inner class can create new Folder
  */
  static class NewFolderDialog extends ZGDialog implements ActionListener {

    private final FolderSelectDialog owner;
    ZGTextField name;
    Button ok, cancel;
    /**
     * Stays false on Cancel, so callers must check it before using the name.
     */
    boolean accepted;
    String folderName;

    NewFolderDialog(FolderSelectDialog owner, Frame parent) {
      this(owner, parent, "");
    }

    NewFolderDialog(FolderSelectDialog owner, Frame parent, String theName) {
      super(parent, "Create a new Folder", true);

      this.owner = owner;
      accepted = false;

      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(new GridBagLayout());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.weightx = 0;
      gbc.weighty = 0;

      gbc.gridx = 0;
      gbc.gridy = 0;
      // Only the label gets a top-only inset; the shared insets are restored straight after.
      gbc.insets = new Insets(5, 0, 0, 0);
      add(new ZGLabel("Name:"), gbc);
      gbc.insets = new Insets(5, 5, 5, 5);

      name = new ZGTextField(30);
      name.setText(theName);
      // Starts as the prefilled name, so after Cancel getFolderName still returns that name.
      folderName = theName;
      name.addActionListener(this);

      gbc.gridx = 1;
      gbc.gridy = 0;
      // The field spans columns 1 and 2 with horizontal weight, lining up over Cancel and OK in
      // the row below.
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.gridwidth = 2;
      add(name, gbc);
      gbc.weightx = 0;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.NONE;

      cancel = new Button("Cancel");
      cancel.addActionListener(this);
      gbc.gridx = 1;
      gbc.gridy = 1;
      add(cancel, gbc);

      ok   = new Button("OK");
      ok.addActionListener(this);
      gbc.gridx = 2;
      gbc.gridy = 1;
      add(ok, gbc);

      name.requestFocus();
    }

    public void actionPerformed(ActionEvent e) {
      Component comp = (Component)e.getSource();

      // Pressing Enter in the field fires an action from the field, which is handled as OK.
      if (comp == name)
        comp = ok;

      if (comp == ok) {
        folderName = name.getText();
        accepted = true;
        hide();
      } else if (comp == cancel) {
        hide();
      }
    }

    public boolean isAccepted() {
      return accepted;
    }

    public String getFolderName() {
      return folderName;
    }
  }




  public FolderSelectDialog(Frame parent) {
    this(parent, "Select Install Folder", "Install in:");
  }

  /**
   * Constructor allows choice of NewFolder
   */
  public FolderSelectDialog(Frame parent, String title, String promptString) {
    super(parent, title);
    // One GridBagConstraints is reused for every cell, so each change is reset after the add that
    // needs it.
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 0;
    gbc.weighty = 0;

    Panel panel1 = new Panel();
    panel1.setLayout(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(0, 5, 0, 0);
    panel1.add(new ZGLabel("Folder:"), gbc);
    gbc.insets = new Insets(5, 5, 5, 5);

    // Create the popup
    popup = new PopupMenu();
    // The popup menu must be added to a component before it can be shown.
    add(popup);

    directory = new ZGTextField(30);
    directory.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    panel1.add(directory, gbc);
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;

    // Images are loaded through ZGUtil.loadImage; a button's pressed look uses the Down image.
    Image popupUp = ZGUtil.loadImage("com/zerog/ia/installer/images/disclosureTriUp.gif");
    Image popupDown = ZGUtil.loadImage("com/zerog/ia/installer/images/disclosureTriDown.gif");
    popupButton = new ZGImageButton(popupUp, popupDown, popupUp, popupUp);
    popupButton.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 0;
    panel1.add(popupButton, gbc);

    Image upUp = ZGUtil.loadImage("com/zerog/ia/installer/images/dirOutUp.gif");
    Image upDown = ZGUtil.loadImage("com/zerog/ia/installer/images/dirOutDown.gif");
    up = new ZGImageButton(upUp, upDown, upUp, upUp);
    up.addActionListener(this);
    gbc.gridx = 3;
    gbc.gridy = 0;
    panel1.add(up, gbc);

    Image openUp = ZGUtil.loadImage("com/zerog/ia/installer/images/dirIntoUp.gif");
    Image openDown = ZGUtil.loadImage("com/zerog/ia/installer/images/dirIntoDown.gif");
    open = new ZGImageButton(openUp, openDown, openUp, openUp);
    popupButton.addMouseListener(this);
    open.addActionListener(this);
    gbc.gridx = 4;
    gbc.gridy = 0;
    panel1.add(open, gbc);

    Image newUp = ZGUtil.loadImage("com/zerog/ia/installer/images/dirNewUp.gif");
    Image newDown = ZGUtil.loadImage("com/zerog/ia/installer/images/dirNewDown.gif");
    newFolder = new ZGImageButton(newUp, newDown, newUp, newUp);
    System.out.println("newFolder Minimum Size" + newFolder.getMinimumSize());
    newFolder.addActionListener(this);
    gbc.gridx = 5;
    gbc.gridy = 0;
    panel1.add(newFolder, gbc);


    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    add(panel1, gbc);
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;

    // The list's row height becomes the vertical scroll step, so one click moves one row.
    ScrollPane sp = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);

    source = new DirectoryList(null, false, true, sp);
    source.addActionListener(this);
    source.addItemListener(this);

    sp.setSize(300, 200);
    sp.setBackground(Color.white);
    sp.add(((Component)source));
    sp.getVAdjustable().setUnitIncrement(((DirectoryList)source).rowHeight);

    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    add(sp, gbc);

    ZGGridBagPanel gbp = new ZGGridBagPanel();
    // Bottom row: prompt in column 0, installIn in column 1, an empty ZGComponent as filler in
    // column 2, and the buttons in column 3.
    gbp.add(promptLabel = new ZGLabel(promptString), 0, 0, 1, 1, new Insets(0, 5, 0, 0));

    installIn = new ZGLabel("", 1);
    gbp.add(installIn, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 10, 1, 0);

    cancel = new Button("Cancel");
    cancel.addActionListener(this);

    ok   = new Button("OK");
    ok.addActionListener(this);

    Panel panel3 = new Panel();
    panel3.setLayout(new GridLayout(1, 2, 5, 0));
    panel3.add(cancel);
    panel3.add(ok);


    gbp.add(new ZGComponent(), 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 10, 1, 0);
    gbp.add(panel3, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 10, 0, 0);
    gbc.gridx = 0;
    // Rows 2 to 4 hold nothing and take no space, so the bottom panel sits directly below the
    // scroll pane.
    gbc.gridy = 5;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    gbc.weighty = 0;
    add(gbp, gbc);


    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
  }

  public boolean isAccepted() {
    return accepted;
  }

  public void loadDirectory(String name) {
    System.err.println("before exists");
    if (!isOpen) {
      File dir = ZGUtil.newDirectory(name);

      if (dir == null) {
        // The folder does not exist yet: offer to create it
        isOpen = true;
        // name is expected to start with currentDir's absolute path and one separator, which this
        // cuts to prefill the prompt: "/opt" gives 5, so "/opt/app" becomes "app".
        int currDirLen = currentDir.getAbsolutePath().length()+1;
        NewFolderDialog nfd = new NewFolderDialog(this, parentFrame, name.substring(currDirLen, name.length()));
        nfd.pack();
        nfd.show();
        if (nfd.isAccepted()) {
          String nameFolder = nfd.getFolderName();
          // The folder is made under currentDir with whatever name was confirmed; mkdirs also
          // makes any folders in between when the name holds separators.
          File newDir = new ZGFile(currentDir.getAbsolutePath() + System.getProperty("file.separator") + nameFolder);
          newDir.mkdirs();
          sent = true;
          loadDirectory(newDir);
        }
        nfd.dispose();
        // The guard is cleared whether or not the prompt was accepted.
        isOpen = false;
      } else {
        // An existing folder goes to the inherited loadDirectory(File).
        loadDirectory(dir);
      }
    }
    System.out.println("");
    System.out.println("");
  }


  public String getInstallFolder() {
    return installIn.getText();
  }


  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);

    // The superclass handles the shared controls first, and a popup menu choice ends handling
    // here.
    if (menuItemSelected)
      return;

    // This local shadows the field, so this.source is the list.
    Component source = (Component)e.getSource();
    if (source == this.source) {
      File dir = this.source.getSelected();
      // Only directories are opened, wrapped in ZGFile so their paths pass through its helpers.
      if ((dir != null) && dir.isDirectory()) {
        loadDirectory(new ZGFile(dir.getAbsolutePath()));
      }
    } else if (source == newFolder) {
      // Unlike loadDirectory(String), the prompt starts empty.
      NewFolderDialog nfd = new NewFolderDialog(this, parentFrame);
      nfd.pack();
      nfd.show();
      if (nfd.isAccepted()) {
        String nameFolder = nfd.getFolderName();
        File newDir = new ZGFile(currentDir.getAbsolutePath() + System.getProperty("file.separator") + nameFolder);
        newDir.mkdirs();
        loadDirectory(newDir);
      }
      nfd.dispose();
    }
    System.out.println("");
    System.out.println("");
  }

  /**
  * Shows the selected folder, or the current one, as the install folder
  */
  public void itemStateChanged(ItemEvent e) {
    Component comp = (Component)e.getSource();
    if (comp == source) {
      File dir = source.getSelected();
      if ((dir != null) && dir.isDirectory()) {
        installIn.setText(dir.getAbsolutePath());
      } else {
        installIn.setText(currentDir.getAbsolutePath());
        source.select(-1);
      }
    }
  }

  public void pack() {
    // When ZGUtil.runningOnPlatformX(1) holds, the size is fixed at 500 by 400; otherwise it comes
    // from the preferred sizes.
    if (ZGUtil.runningOnPlatformX(1)) {
      setSize(500, 400);
    } else {
      super.pack();
    }
  }
}
