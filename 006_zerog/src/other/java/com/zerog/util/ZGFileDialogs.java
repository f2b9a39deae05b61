/*
 * A modal folder browser. loadDirectory lists a folder into the DirectoryList and restores the
 * entry that was last selected there. It also rebuilds a popup menu of the folder's ancestors and
 * stores the folder as ZGFileDialog.defaultDirectory. actionPerformed sends popup picks, the up
 * and open buttons and the path field back through loadDirectory; OK and Cancel hide the dialog,
 * and OK also sets accepted. The source, popup, button and field members must be assigned before
 * loading or handling events.
 */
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

public class ZGFileDialogs  extends ZGDialog
        implements ActionListener, MouseListener
{
	final static String imgPath = "com/zerog/ia/installer/images/";

	File currentDir = null;
	boolean accepted = false;
	boolean defaultSelected;
	/**
	 * Maps each folder to the entry that was selected in it when the user left it.
	 */
	Hashtable zoomBack = new Hashtable();
	boolean menuItemSelected;
	Frame parentFrame;
	/**
	 * One Frame is shared by all instances and stands in for a null parent; it is shown and hidden
	 * along with the dialog.
	 */
	static Frame defaultParent = new Frame();
	boolean useDefaultParent = false;

	DirectoryList source;
	PopupMenu popup;
	Button ok;
	Button cancel;
	ZGPushButton popupButton;
	ZGPushButton open;
	ZGPushButton up;
	ZGTextField directory;


	public ZGFileDialogs(Frame parent, String title) {
		super(parent == null ? defaultParent : parent, title, true);
		parentFrame = parent;
		if (parent == null) {
			useDefaultParent = true;
			parentFrame = defaultParent;
		}
		setResizable(true);
	}
	public boolean isAccepted() { return accepted; }

	public void loadDirectory(File dir) {
		if(ZGUtil.runningOnPlatformX(1)) {
			//ensure we have the right kind of File on this platform
			dir = new ZGFile2(dir.getPath());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		//if dir ends in a separator and isn't a drive root lets strip it
		String path = dir.getAbsolutePath();
		// Strip one trailing separator unless the path is a root such as "/" or "C:\".
		if ((path.endsWith(File.separator))&&(!path.endsWith(":\\"))&&(path.length() > 1)) {
			if(ZGUtil.runningOnPlatformX(1)) {
				dir = new ZGFile2(path.substring(0,path.length()-1));
			}else{
				dir = new File(path.substring(0,path.length()-1));
			}
		}

		//Remember selected dir
		File oldDir = source.getSelected();
		// The selection in the folder being left is saved under currentDir before currentDir
		// changes.
		if (oldDir!=null) {
			zoomBack.put(currentDir, oldDir);
		}

		if (dir != null && ZGUtil.isDirectory(dir)) {
			currentDir = dir;
			source.removeAll();
			source.addDirectory(dir);
			File selectDir = (File)zoomBack.get(currentDir);
			// The remembered entry is restored unless runningOnPlatformX(4) holds; otherwise the
			// first entry is selected.
			if (selectDir != null && !ZGUtil.runningOnPlatformX(4))
				source.select(selectDir);
			else source.select(0);

			String selectedPath = dir.getAbsolutePath();
			handleOther(selectedPath);

			directory.setText(dir.getAbsolutePath());
			popup.removeAll();
			Vector paths = new Vector();
			File d = dir;
			String fileName = null;
			int depth = 0;
			// Collects the absolute path of the folder and then of each ancestor. /a/b gives /a/b,
			// /a and /, with depth 3. The walk stops when there is no parent or newDirectory
			// fails.
			while(d!=null) {
				fileName = d.getAbsolutePath();
				paths.addElement(fileName);
				depth++;
				fileName = ZGUtil.getParentDirectory(d);
				if (fileName == null) break; //we are done
				else {
					// Trailing slashes are removed, except that "/" is kept whole under
					// runningOnPlatformX(1).
					if(!ZGUtil.runningOnPlatformX(1) || (!fileName.equals("/"))) {
						fileName = ZGUtil.removeTrailingSlashes(fileName);
					}
				}
				try {
					d = ZGUtil.newDirectory(fileName);
				} catch (Exception e) {
					break;
				}
			}
			String pad = "                                                        ";
			Enumeration e = paths.elements();
			while(e.hasMoreElements()) {
				fileName = (String) e.nextElement();
				File file = new ZGFile(fileName);
				String name = file.getName();
				if (name.length() == 0) name = file.getAbsolutePath();
				depth--;
				// depth counts down as items are added, so for three paths the current folder is
				// indented 4 spaces, its parent 2 and the root 0.
				MenuItem item = new MenuItem(pad.substring(0,depth*2) + name);
				// The full path travels as the action command, which actionPerformed reads to
				// reload that folder.
				item.setActionCommand(fileName);
				item.addActionListener(this);
				popup.add(item);
			}
			ZGFileDialog.defaultDirectory = selectedPath;
		}
		else {
			System.err.println(dir + " is not a valid folder");
		}
		setCursor(Cursor.getDefaultCursor());
	}
	public void loadDirectory() {
		loadDirectory(ZGUtil.newDirectory(ZGFileDialog.defaultDirectory));
	}
	public void loadDirectory(String path) {
		// An empty path or a path that newDirectory cannot resolve falls back to the stored
		// default directory.
		if (path == null || path.length() == 0)
		path = ZGFileDialog.defaultDirectory;
		File dir = ZGUtil.newDirectory(path);
		if(dir != null) {
			loadDirectory(dir);
		}
		else {
			loadDirectory();
		}
	}

	void handleOther(String path) {}

	public void actionPerformed(ActionEvent evt) {
		// Reset on every event, so this is true only right after a popup menu pick.
		menuItemSelected = false;
		if(evt.getSource() instanceof MenuItem) {
			loadDirectory(new ZGFile(((MenuItem)evt.getSource()).getActionCommand()));
			menuItemSelected = true;
		}
		else {
			Component comp = (Component)evt.getSource();
			if (comp == up) {
				String parent = currentDir.getParent();
				// At a root the parent is null and the up button does nothing.
				if(parent != null) {
					loadDirectory(ZGUtil.newDirectory(parent));
				}
			}
			else if (comp == open) {
				File dir = source.getSelected();
				if (dir != null && dir.isDirectory()) {
					loadDirectory(new ZGFile(dir.getAbsolutePath()));
				}
			}
			else if (comp == directory) {
				String path = directory.getText();
				// A separator is appended before the path is resolved, so "/tmp" becomes "/tmp/".
				// An invalid path resets the field to the current folder with its text selected.
				if (path.length() > 0 && path.charAt(path.length()-1)!=ZGUtil.FILE_SEPARATOR) {
					path = path+ZGUtil.FILE_SEPARATOR;
				}
				File dir = ZGUtil.newDirectory(path);
				if (dir==null) {
					directory.setText(currentDir.getAbsolutePath());
					directory.selectAll();
				}
				else loadDirectory(dir);
			}
			else if (comp == ok) {
				// accepted is set before hide, so it can be read once the modal show returns.
				accepted = true;
				hide();
			}
			else if (comp == cancel) {
				hide();
			}
		}
	}

	public synchronized void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		// Any press on a component this object listens to opens the popup just below popupButton.
		popup.show(popupButton, 0, popupButton.getSize().height);
	}

	public void mouseReleased(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void show() {
		if (useDefaultParent) {
			ZGDialog.centerFrame(defaultParent);
			defaultParent.setVisible(true);
		}
		super.show();
	}
	public void hide() {
		if (useDefaultParent) defaultParent.setVisible(false);
		super.hide();
	}

	public void setupButtons() {}

}
