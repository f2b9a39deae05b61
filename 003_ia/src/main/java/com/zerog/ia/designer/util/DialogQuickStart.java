/*
 * Shows a resizable dialog with a scrollable image and a checkbox that decides whether the quick
 * start appears at start-up. The constructor builds the layout, then attaches the listeners, then
 * positions the dialog against its parent frame. Each checkbox toggle writes the new state to the
 * shared Preferences instance and saves it at once. A resize listener limits the width, and
 * closing the window hides and disposes the dialog.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGCheckbox2;
import com.zerog.util.ZGGridBagContainer;
import com.zerog.util.ZGImagePanel;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class DialogQuickStart extends Dialog implements ComponentListener, ItemListener, WindowListener{

	private ZGImagePanel imagePanel;
	private ZGCheckbox2 alwaysCb;
    private ZGGridBagContainer container;
    private GridBagConstraints gbc = null;
    private static int UI_WIDTH = 435;
    private static int UI_HEIGHT = 450;
    private static int MAX_WIDTH = UI_WIDTH;
    private Preferences prefs = Preferences.getInstance();
	/**
	 * Preferences key that supplies the checkbox's initial state and is rewritten on every toggle.
	 */
	public static final String SHOW_QS = ("show.quickStart");

	public DialogQuickStart(Frame f, boolean modal){
		super(f, modal);
		setTitle("InstallAnywhere - Quick Start");
		setSize(UI_WIDTH, UI_HEIGHT);
		setResizable(true);
		setBackground(new Color(0, 82, 123));
		setForeground(Color.white);
		majorLayout();
		addListeners();
        // center() reads the parent's position and size and the dialog's own size, so it must run
        // after super(f, modal) has set the parent and after setSize.
        center();

	}
	private void majorLayout(){
		container = new ZGGridBagContainer();
		imagePanel = new ZGImagePanel();
		imagePanel.setImage(ZGUtil.loadImage("quickStart.gif", this));
		ScrollPane scr = new ScrollPane();
		scr.getVAdjustable().setUnitIncrement(50);
		scr.add(imagePanel);
		scr.setBackground(Color.white);
		// The checkbox starts from the stored option, so the dialog shows the saved choice before
		// the user changes anything.
		alwaysCb = new ZGCheckbox2("Always Display Quick Start Upon Start-Up", prefs.isOptionEnabled(SHOW_QS));
		alwaysCb.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
		container.add(scr, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, GridBagConstraints.BOTH, 1);
		container.add(alwaysCb, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		add(container);
	}
	private void addListeners(){
		alwaysCb.addItemListener(this);
		addComponentListener(this);
		addWindowListener(this);
	}
    private void center(){
        // On one platform branch the parent's on-screen location is used rather than its location
        // within its container.
        Point p = (ZGUtil.runningOnPlatformX(1)) ? getParent().getLocationOnScreen() : getParent().getLocation();
        Dimension d = getParent().getSize();
        Dimension xd = getSize();
        // The dialog's right edge sits 20 pixels inside the parent's right edge, and the dialog is
        // centred vertically and then moved 20 pixels down. For a 1000x800 parent at (0,0) and the
        // 435x450 dialog, this gives (0+565-20, 0+350/2+20) = (545, 195).
        setLocation(p.x + (d.width - xd.width) - 20, p.y + (d.height - xd.height) / 2 + 20);
    }

	private void writeQuickStartProperty(){
		prefs.setBooleanProperty(SHOW_QS, alwaysCb.getState());
		prefs.save();
	}

    public void componentResized(ComponentEvent ce){
        // A width above MAX_WIDTH snaps back to UI_WIDTH (both 435) while the new height is kept.
        // The dialog can therefore grow only vertically past 435 pixels, though it may still be
        // made narrower.
        if(getSize().width > MAX_WIDTH){ setSize(UI_WIDTH, getSize().height);}
    }
    public void componentHidden(ComponentEvent ce){}
    public void componentMoved(ComponentEvent ce){}
    public void componentShown(ComponentEvent ce){}
	public void itemStateChanged(ItemEvent ie){
		if((Component)ie.getSource() == alwaysCb){
			writeQuickStartProperty();
		}
	}
	public void windowActivated(WindowEvent we){}
	public void windowClosed(WindowEvent we){}
	/**
	 * Hiding and disposing here releases the dialog's native resources, so this instance is not
	 * shown again after it closes.
	 */
	public void windowClosing(WindowEvent we){
		setVisible(false);
        dispose();
    }

	public void windowDeactivated(WindowEvent we){}
	public void windowDeiconified(WindowEvent we){}
	public void windowIconified(WindowEvent we){}
	public void windowOpened(WindowEvent we){}
}
