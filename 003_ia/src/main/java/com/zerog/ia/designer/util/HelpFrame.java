/*
 * Builds a help menu tree from .txt files and shows a chosen file in a read-only text area. The
 * files come from the first classpath entry ending in "elp", or from the last entry if none does.
 * In each file, line one is the slash-separated help path, line two the slash-separated position
 * numbers, line three the window title, and the rest the body. loadFiles maps paths to file names
 * in helpFiles and fills 31-slot arrays of menu items in treeLimbs, keyed by parent path.
 * addSubMenus turns those arrays into nested menus whose items call loadHelp. The constructor
 * throws FileNotFoundException when no help files are found.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGUtil;
import com.zerog.util.zgbutton.ZGLabel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class HelpFrame extends Dialog{

    TextArea ta;
    Hashtable helpFiles = new Hashtable();
    Hashtable treeLimbs = new Hashtable();
    String dir;
    Menu helpMenu;
    /**
     * Size of each level's slot array; position numbers index into it directly, so each must be
     * between 0 and 30.
     */
    final static int sortingBuffer = 31;
    public HelpFrame(Frame f, Menu _helpMenu) throws FileNotFoundException {
	super(f);
	helpMenu = _helpMenu;
	Toolkit tk = Toolkit.getDefaultToolkit();
	// The 300x250 dialog is placed 20 pixels from the right edge and 50 pixels from the bottom
	// edge of the screen.
	setBounds(tk.getScreenSize().width - 320, tk.getScreenSize().height- 300,
		300, 250);
	setResizable(true);
	ta = new TextArea("",40, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
	ta.setEditable(false);
	ta.setBackground(new Color(255,255,223));
	ta.setForeground(Color.black);
	ta.setFont(new Font("Dialog",Font.PLAIN,12));
	add("Center", ta);
	if (ZGUtil.runningOnPlatformX(1)) {
	    add("South", new ZGLabel(" "));
	}
	if (!loadFiles()) {
	    throw new FileNotFoundException();
	}
	setName("InstallAnywhere Help");
	addCloseWindowListener();
	// loadHelp returns without doing anything if no file's first line is exactly "Tasks/Files",
	// which leaves the text area empty.
	loadHelp("Tasks/Files");
    }
    private void addCloseWindowListener(){
    	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt)
		{
		    setVisible(false);
		}
	    });
    }
    public boolean loadFiles(){
	MenuItem[] rootMenuItems = new MenuItem[sortingBuffer]; // 0 thru 30
	// The root level is stored under the empty path, and deeper levels are stored under keys such
	// as "/Tasks".
	treeLimbs.put("", rootMenuItems);
	String classPath = System.getProperty("java.class.path");

	StringTokenizer st = new StringTokenizer(classPath,
	    System.getProperty("path.separator"));
	String helpDir = null;
	while (st.hasMoreElements()) {
	    helpDir = ZGUtil.removeTrailingSlashes((String)st.nextElement());
	    // The loop stops at the first match. If the classpath has no entries, helpDir stays null
	    // and dir becomes "null" followed by the separator.
	    if (helpDir.endsWith("elp")) {
		break;
	    }
	}
	String sep = System.getProperty("file.separator");

	dir = new StringBuffer(String.valueOf(helpDir)).append(sep).toString();
	String[] files = (new File(dir)).list(new FilenameFilter() {
	    public boolean accept(File dir, String name) {
		return name.endsWith(".txt");
	    }
	});
	// File.list returns null when dir is not a readable directory; both that case and finding no
	// .txt files make loadFiles return false.
	if ((files == null) || (files.length == 0)) {
	    System.out.println("no help found");
	    return false;
	}
	for (int i=0; i<files.length; i++) {
	    try {
		LineNumberReader lnr = new LineNumberReader(new
		    FileReader(new StringBuffer(String.valueOf(dir)).append(files[i]).toString()));
		String helpPath = lnr.readLine();
		String order = lnr.readLine();
		lnr.readLine();
		// throws for a path without '/', which skips this file
		helpPath.substring(0,helpPath.lastIndexOf('/'));
		lnr.close();
		helpFiles.put(helpPath,files[i]);

		// Looks up an existing level under the path's parent, taken without a leading slash; when
		// no level is found, placeInTree creates the levels instead.
		MenuItem[] limbs = (MenuItem[])treeLimbs.get(helpPath.substring(0,helpPath.lastIndexOf('/')));
		if (limbs!=null) {
		    MenuItem mi = new MenuItem(helpPath.substring(helpPath.lastIndexOf('/')));
		    mi.setActionCommand(helpPath);
		    // The slot is the number before the last slash of order, so "2/5" gives slot 2.
		    limbs[Integer.parseInt(order.substring(0,order.lastIndexOf('/')))] = mi;
		    helpFiles.put(helpPath,files[i]);
		} else {
		    placeInTree(helpPath, order, files[i], rootMenuItems, "");
		}
	    }catch (Exception x) {
		x.printStackTrace();
	    }
	}
	for (int i=0; i < sortingBuffer; i++) {
	    if (rootMenuItems[i] != null) {
		// Root slots are visited in index order, so the position numbers decide the order of the
		// menus, and each label gains " Help".
		Menu m = (Menu)addSubMenus(rootMenuItems[i], rootMenuItems[i].getActionCommand());
		m.setLabel(new StringBuffer(String.valueOf(m.getLabel())).append(" Help").toString());
		helpMenu.add(m);
	    }
	}
	return true;
    }
    ActionListener menuListener = new ActionListener() {
	public void actionPerformed(ActionEvent ae) {
	    // Action commands begin with "/", so the first character is dropped to match the helpFiles
	    // keys: "/Tasks/Files" becomes "Tasks/Files".
	    loadHelp(ae.getActionCommand().substring(1));
	    show();
	}
    };
    /**
     * Consumes one path segment and one order number per call. Placing path "Tasks/Files" with
     * order "3/1" at the root puts "Tasks" (command "/Tasks") in slot 3 and creates the "/Tasks"
     * level. It then recurses with "Files" and "1", which puts "Files" (command "/Tasks/Files") in
     * slot 1. A slot that is already filled is kept, so files in the same section share it.
     */
    void placeInTree(String path, String order, String fileName, MenuItem[] level, String parentPath) {
	MenuItem[] limbs = (MenuItem[])treeLimbs.get(path);
	String orderStr = order;
	int order1;

	int slash = path.indexOf('/');
	String trunkName = path;
	String nextPath = "";
	if (slash == -1) {
	    order1 = Integer.parseInt(orderStr);
	    orderStr = "";
	} else {
	    trunkName = path.substring(0,slash);
	    nextPath = path.substring(slash+1);
	    int slash2 = orderStr.indexOf('/');
	    try {
		order1 = Integer.parseInt(orderStr.substring(0,slash2));
		orderStr = orderStr.substring(slash2+1);
	    }catch (StringIndexOutOfBoundsException strixe) {
		order1 = 0;
		orderStr = "";
		System.out.println(new StringBuffer("refRest = ").append(nextPath).toString());
	    }
	}
	if (level[order1] == null) {
	    MenuItem mi = new MenuItem(trunkName);
	    mi.setActionCommand(new StringBuffer(String.valueOf(parentPath)).append("/").append(trunkName).toString());
	    level[order1] = mi;
	}
	if (nextPath.length()>0) {
	    limbs = (MenuItem[])treeLimbs.get(new StringBuffer(String.valueOf(parentPath)).append("/").append(trunkName).toString());
	    if (limbs==null) {
		limbs = new MenuItem[sortingBuffer];
		treeLimbs.put(new StringBuffer(String.valueOf(parentPath)).append("/").append(trunkName).toString(), limbs);
	    }
	    placeInTree(nextPath, orderStr, fileName, limbs, new StringBuffer(String.valueOf(parentPath)).append("/").append(trunkName).toString());
	}
    }
    /**
     * Attaches menuListener to the item and returns the item as it is when treeLimbs holds no
     * level for its command. Otherwise it builds a Menu with the same label, holding the level's
     * filled slots in index order and recursing into each. The actionCmd argument is replaced by
     * the item's own command.
     */
    MenuItem addSubMenus(MenuItem m, String actionCmd) {
	actionCmd = m.getActionCommand();
	MenuItem[] limbs = (MenuItem[])treeLimbs.get(actionCmd);

	m.addActionListener(menuListener);
	if (limbs==null) {
	    return m;
	}
	Menu limb = new Menu(m.getLabel());
	for (int i=0; i < sortingBuffer; i++) {
	    if (limbs[i] != null) {
		limb.add(addSubMenus(limbs[i], limbs[i].getActionCommand()));
	    }
	}
	return limb;
    }
    public void loadHelp(String helpPath)
    {
        String path = (String)helpFiles.get(helpPath);
	String LS = System.getProperty("line.separator");

	// An unknown path leaves the current title and text unchanged.
	if (path == null) {
	    return;
	}
	
	try {
	    LineNumberReader lnr = new LineNumberReader(new
	        FileReader(new StringBuffer(String.valueOf(dir)).append(path).toString()));
	    // Skips the path and order lines; the third line becomes the title.
	    lnr.readLine();
	    lnr.readLine();
	    setTitle(lnr.readLine());
	    String text = "";
	    String line;
	    while ((line = lnr.readLine()) != null) {
		// Each line is re-terminated with the platform line separator, so the text always ends
		// with one.
		text = new StringBuffer(String.valueOf(text)).append(line).append(LS).toString();
            }
	    lnr.close();
	    ta.setText(text);
	}catch (Exception e) {
System.err.println(e);
e.printStackTrace();
	}
    }
}
