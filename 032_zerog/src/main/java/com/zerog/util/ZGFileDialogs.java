package com.zerog.util;

import com.zerog.util.zgbutton.ZGPushButton;

import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ZGFileDialogs extends ZGDialog implements ActionListener, MouseListener {

    static final String imgPath = "com/zerog/ia/installer/images/";

	File currentDir = null;
	File prevFile = null;
	int fieldWidth = 60;
	boolean accepted = false;
	boolean defaultSelected;
	boolean sent = false;

	Hashtable zoomBack = new Hashtable();

	boolean menuItemSelected;

	  /**
	  * Save the parent frame so we can show() and hide() it if something tries
	  * to bring it up without a parent frame
	  */
	  Frame parentFrame;

	  static Frame defaultParent = new Frame();

	  /**
	  * Whether we're using the dummy frame above because someone brought the
	  * dialog up without a parent frame.
	  */
	  boolean useDefaultParent = false;

	  /**
	  * Directory list
	  */
	  DirectoryList source;

	  /**
	  * Pop up menu
	  */
	  PopupMenu popup;

	  /**
	  * ok button
	  */
	  Button ok;

	  /**
	  * Cancel button
	  */
	  Button cancel;

	  /**
	  * Image button that pops up the path menu
	  */
	  ZGPushButton popupButton;

	  /**
	  * Open folder button
	  */
	  ZGPushButton open;

	  /**
	  * Up to parent directory button
	  */
	  ZGPushButton up;

	/**
	 * Text field showing the current directory
	 */
	ZGTextField directory;

  /**
  * Constructor which takes a parent frame and a title.
  * @param parent Frame. Frame object to be used as the parent.
  * @param title String, Title to appear as the dialog title.
  */
  ZGFileDialogs(Frame parent, String title) {
	// AWT dialogs here always get an owner frame: a null parent is replaced by the shared dummy
	// frame, and show() and hide() then toggle that frame too.
	super((parent == null ) ? defaultParent : parent, title, true);

	parentFrame = parent;
	if (parentFrame == null) {
		useDefaultParent = true;
		parentFrame = defaultParent;
	}

	setResizable(true);
  }

  public boolean isAccepted() {
	  return accepted;
  }

  /**
   * Change the displayed current directory
   */
  public void loadDirectory(File currentDir) {

		if (ZGUtil.runningOnPlatformX(1)) {
			currentDir = new ZGFile2(currentDir.getPath());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String newDirPath = currentDir.getAbsolutePath();
		// Strips one trailing separator, as in "/usr/local/" to "/usr/local", but keeps drive
		// roots like "C:\" and the one-character root "/".
		if (newDirPath.endsWith(File.separator) && !newDirPath.endsWith(":\\") && newDirPath.length() > 1) {
			if (ZGUtil.runningOnPlatformX(1)) {
				 currentDir = new ZGFile2(newDirPath.substring(0, newDirPath.length()-1));
			} else {
				currentDir = new File(newDirPath.substring(0, newDirPath.length()-1));
			}
		}

		// Remembers the selection of the directory being left, keyed by the field's old value, so
		// coming back to it reselects that entry. This must run before the field is overwritten
		// below.
		File selected = source.getSelected();
		if (selected != null) {
			zoomBack.put(this.currentDir, selected);
		}


		// The sent flag lets one non-directory path through and is cleared at once.
		if (currentDir != null && (ZGUtil.isDirectory(currentDir) || sent)) {
		  sent = false;

		  // Set the current Directory.
		  this.currentDir = currentDir;

		  // Give the source list the directory.
		  source.removeAll();
		  source.addDirectory(currentDir);

		  File zoom = (File) zoomBack.get(this.currentDir);
		  if (zoom != null && !ZGUtil.runningOnPlatformX(4)) {
			  source.select(zoom);
		  } else {
			  // With no remembered selection, the first entry is selected.
			  source.select(0);
		  }


		  String directoryPath = currentDir.getAbsolutePath();

		  // Allow anyone to be notified that a directory is loaded.
		  handleOther(directoryPath);

		  // Set the Text Field Path.
		  directory.setText(currentDir.getAbsolutePath());

		  // Set the menu items.
		  popup.removeAll();

		  // Walks from the new directory up to its root, collecting absolute paths deepest first.
		  // slashCount ends as the number of entries.
		  Vector paths = new Vector();
		  int slashCount = 0;
		  while (currentDir != null) {

			  if (ZGUtil.hack116win32) {
				  String cd = currentDir.getAbsolutePath();
				  if (!cd.endsWith(":\\")) {
					  currentDir = new File(ZGUtil.removeTrailingSlashes(cd));
				  }
			  }

			  paths.addElement(currentDir.getAbsolutePath());
			  slashCount++;
			  String parentPath = ZGUtil.getParentDirectory(currentDir);
			  if (parentPath == null) {
				  break;
			  }

			  // A bare "/" parent is kept as is when platform check 1 holds, so the root is not
			  // stripped to an empty path.
			  if (!ZGUtil.runningOnPlatformX(1) || !parentPath.equals("/")) {
				  parentPath = ZGUtil.removeTrailingSlashes(parentPath);
			  }

			  try {
				  // If a parent cannot be resolved, the walk stops and the menu shows only the
				  // levels gathered so far.
				  currentDir = ZGUtil.newDirectory(parentPath);
			  } catch (Exception e) {
					break;
			  }
			source.repaint();
		}

		String spaces = "                                                                                      ";

		Enumeration e = paths.elements();

		// Menu entries are indented by their depth, root first.
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();

			File dir = new ZGFile(name);

			String label = dir.getName();
			// Roots have an empty name, so their full path is shown instead.
			if (label.length() == 0) {
				label = dir.getAbsolutePath();
			}

			// Entries arrive deepest first and each one is inserted at the top, so the root ends
			// up first. For "/a/b" the count is 3, giving indents of 4, 2 and 0 spaces: "/", "
			// a", "    b".
			MenuItem item = new MenuItem(new String(spaces.substring(0, --slashCount * 2) + label));
			// The full path is stored as the command, and actionPerformed loads it when the item
			// is chosen.
			item.setActionCommand(name);
			item.addActionListener(this);
			popup.insert(item, 0);

		}

		// Shared by every dialog, so a later loadDirectory() reopens here.
		ZGFileDialog.defaultDirectory = directoryPath;
		setCursor(Cursor.getDefaultCursor());

		if (ZGUtil.runningOnPlatformX(1)) {
			source.canParent.setScrollPosition(0, 0);
		}
    }
  }

  public void loadDirectory() {
      // Reloads the last directory any dialog loaded.
      loadDirectory(ZGUtil.newDirectory(ZGFileDialog.defaultDirectory));
  }

  /**
   * Load the specified directory path
   */
  public void loadDirectory(String path) {

    System.out.println("Inside ZGFiles loadDirectory");

      // A null or empty path falls back to the last loaded directory, as does an unresolvable one.
      if ((path == null) || (path.length() == 0)) {
		  path = ZGFileDialog.defaultDirectory;
  	  }

      File file = ZGUtil.newDirectory(path);
      if (file != null) {
		  loadDirectory(file);
	  } else {
		  loadDirectory();
	  }
  }


  void handleOther(String other) {
  }


	/**
	 * Set the state of the control buttons.
	 */
	protected void setButtons() {
		// "/" and any directory without a parent disable the up button.
		if (currentDir == null || !currentDir.toString().equals("/")) {
			if (currentDir != null) {
				if (currentDir.getParent() == null) {
					up.setEnabled(false);
				} else {
					up.setEnabled(true);
				}
			}

			File selected = source.getSelected();
			// Open stays enabled when nothing is selected or the selection is a directory.
			if (selected != null && !selected.isDirectory()) {
				open.setEnabled(false);
			} else {
				open.setEnabled(true);
			}

			if (source.canParent != null) {
				source.canParent.doLayout();
				source.canParent.doLayout();
			}
		} else {
			up.setEnabled(false);
		}
	}

    /**
    * Implements ActionListener.
    * @param event ActionEvent that produced the action.
    */
	public void actionPerformed(ActionEvent event) {
		String tempString = "";
		menuItemSelected = false;
		setButtons();
		if (event.getSource() instanceof MenuItem) {
			loadDirectory(new ZGFile(((MenuItem)event.getSource()).getActionCommand()));
			menuItemSelected = true;
		} else {
			Component comp = (Component)event.getSource();

			if (comp == up) {
				tempString = currentDir.getParent();
				// Up only moves when the parent still exists on disk.
				if (tempString != null && new File(tempString).exists()) {
					loadDirectory(ZGUtil.newDirectory(tempString));
				} 
			} else if (comp == open) {
				File selected = this.source.getSelected();
				if (selected != null && selected.isDirectory()) {
					loadDirectory(new ZGFile(selected.getAbsolutePath()));
				}
			} else if (comp == directory) {
				tempString = directory.getText();
				// A trailing separator is added before resolving. If that fails, or the text is
				// empty, the raw text goes through loadDirectory(String).
				if (tempString.length() > 0 && tempString.charAt(tempString.length()-1) != ZGUtil.FILE_SEPARATOR) {
					tempString = tempString + ZGUtil.FILE_SEPARATOR;
				}
				File currentDir = (tempString.length() == 0) ? null : ZGUtil.newDirectory(tempString);
				if (currentDir != null) {
					loadDirectory(currentDir);
				} else {
					loadDirectory(directory.getText());
				}
			} else if (comp == ok) {
				// Only OK sets accepted; Cancel just hides.
				accepted = true;
				hide();
			} else if (comp == cancel) {
				hide();
			}
		}
		setButtons();
	}

  /**
   * Implements MouseListener.
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Implements MouseListener.
   */
  public void mousePressed(MouseEvent e) {
	  // The path menu opens just below the button's left edge.
	  popup.show(popupButton, 0, popupButton.getSize().height);
	  popupButton.processMouseEvent(new MouseEvent(popupButton, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 0, false));
  }

	/**
	* Implements MouseListener.
	*/
	public void mouseReleased(MouseEvent e) {}

  /**
   * Implements MouseListener.
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Implements MouseListener.
   */
  public void mouseExited(MouseEvent e) {
  }

  /**
  * Shows the dummy parent frame first when no parent frame was given.
  */
  public void show() {
	if (useDefaultParent) {
		// The dummy frame is centered and shown before the modal dialog blocks.
		ZGDialog.centerFrame(defaultParent);
		defaultParent.setVisible(true);
	}
	super.show();
  }

  public void hide() {
	if (useDefaultParent) {
		defaultParent.setVisible(false);
	}
	super.hide();
  }


  public void setupButtons() {
  }

}
