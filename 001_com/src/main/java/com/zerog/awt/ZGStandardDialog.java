package com.zerog.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.GridBagPanel;

/**
 * Alert dialog with an icon, a label, a narrative and up to three buttons. Any button press
 * notifies the listeners and then disposes the dialog.
 */
public class ZGStandardDialog extends Dialog implements ActionListener, KeyListener
{
	public ZGSimpleTextWrap labelTextWrap;
	public String labelText = "";
	public ZGSimpleTextWrap narrativeTextWrap;
	public String narrativeText = "";
	public final static String defaultDialogTitle = "Alert";

	public final static String warningIconPath = "com/zerog/util/images/Warn.gif";
	public final static String errorIconPath = "com/zerog/util/images/Error.gif";
	public final static String informationIconPath = "com/zerog/util/images/Info.gif";

	public ImageComponent dialogIcon;
	public int totalHeight;
	public int dialogWidth;

	public boolean isModal;

	public Button defaultButton;
	public Button cancelButton;
	public Button detailsButton;

	public String defaultButtonText;
	public String cancelButtonText;
	public String detailsButtonText;


	public boolean cancelVisibility;
	public boolean detailsVisibility;

	public ActionListener actionListener;

	// flags for last button pressed
	public final static int	DEFAULT_BUTTON = 1;
	public final static int CANCEL_BUTTON = 2;
	public final static int DETAILS_BUTTON = 3;
	public final static int NO_BUTTON_PRESSED = 0;
	/**
	 * Read through getLastButtonPressed. It stays NO_BUTTON_PRESSED until a button fires.
	 */
	public int whichButton;

	// constants for different alert levels
	public final static int WARNING = 0;   // WARNING is the default Alert level
	public final static int ERROR = 1;
	public final static int INFORMATION = 2;

	// Strings for the actionCommands fired to any listeners
	public final static String DEFAULT = "DEFAULT";
	public final static String CANCEL = "CANCEL";
	public final static String DETAILS = "DETAILS";
	public final static String NO_BUTTON = "NO_BUTTON";

	// used to determine whether to set the size to the modal dialog bounds, or the specified size.
	public boolean isCentered;

	public final static int WIN32 = 0;
	public final static int MACOS = 1;
	public final static int OTHER = 2;
	public int whichPlatform;

	public ZGStandardDialog(String labelText, String narrativeText)
	{
		// use this constructor if you use a dummy frame, but not if that frame has center itself
		this(new Frame(), ZGStandardDialog.defaultDialogTitle, labelText, narrativeText, ZGStandardDialog.WARNING);
	}

	public ZGStandardDialog(Frame parent, String labelText, String narrativeText)
	{
		// use this constructor if you use a non-dummy frame, and that frame has centered itself
		this(parent, ZGStandardDialog.defaultDialogTitle, labelText, narrativeText, ZGStandardDialog.WARNING);
	}

	public ZGStandardDialog(String title, String labelText, String narrativeText)
	{
		// use this constructor if you use a dummy frame, but not if that frame has center itself
		this(new Frame(), title, labelText, narrativeText, ZGStandardDialog.WARNING);
	}

	public ZGStandardDialog(Frame parent, String title, String labelText, String narrativeText)
	{
		// use this constructor if you use a non-dummy frame, and that frame has centered itself
		this(parent, title, labelText, narrativeText, ZGStandardDialog.WARNING);
	}

	public ZGStandardDialog(Frame parent, String title, String labelText, String narrativeText, int alertLevel)
	{
		super(parent, title, true); // we always set to modal... the setModal boolean idicates whether the user can move the focus or not

		this.isModal = true;
		this.dialogWidth = 400;

		whichButton = NO_BUTTON_PRESSED;

		// default button labels
		defaultButtonText = "OK";
		cancelButtonText = "Cancel";
		detailsButtonText = "Details...";

		// 	default visibilities
		cancelVisibility = false;
		detailsVisibility = false;

		// set the listener to be null
		actionListener = null;

		isCentered = true;

		this.labelText = labelText;
		this.narrativeText = narrativeText;

        // Matched by substring on the lower-cased os.name. "mac" is checked before "win".
        String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("mac")!= -1) {
            whichPlatform = MACOS;
        } else if (os.indexOf("win")!=-1) {
            whichPlatform = WIN32;
        } else {
            whichPlatform = OTHER;
        }

		// Order matters. whichPlatform must be set before createUI picks the label font. The
		// components must exist before layout and listeners are added. Centering uses the size
		// that majorLayout packed.
		createUI(alertLevel);
		majorLayout();
		addListeners();
		centerOnScreen();
		setResizable(false);
	}

	public void setModal(boolean state)
	{
		isModal = state;
		super.setModal(state);
	}

	/**
	 * The flag is stored as well, because majorLayout reapplies it on every rebuild.
	 */
	public void setDetailsButtonVisible(boolean state)
	{
		detailsButton.setVisible(state);
		detailsVisibility = state;
	}

	public void setCancelButtonVisible(boolean state)
	{
		cancelButton.setVisible(state);
		cancelVisibility = state;
	}

	public void setDefaultButtonLabel(String label)
	{
		// Relayout so that pack() fits the new label width.
		defaultButton.setLabel(label);
		majorLayout();
	}

	public void setCancelButtonLabel(String label)
	{
		cancelButton.setLabel(label);
		majorLayout();
	}

	public void setDetailsButtonLabel(String label)
	{
		detailsButton.setLabel(label);
		majorLayout();
	}

	public void setAlertLevel(int alertLevel)
	{
		setAlertLevel(alertLevel, true);
	}

	/**
	 * An unknown level logs a message and falls back to the warning icon. resourceAnchorClass is
	 * loaded on first use and cached; a failed lookup surfaces as NoClassDefFoundError.
	 */
	private void setAlertLevel(int alertLevel, boolean shouldLayout)
	{
		switch(alertLevel)
		{
			case ZGStandardDialog.ERROR:
				dialogIcon.setImage(  Toolkit.getDefaultToolkit().getImage((resourceAnchorClass == null ? (resourceAnchorClass = ZGStandardDialog.classForName("__resourceanchor")) : resourceAnchorClass).getResource(ZGStandardDialog.errorIconPath)));
				if (shouldLayout)
					majorLayout();
				break;
			case ZGStandardDialog.INFORMATION:
				dialogIcon.setImage(  Toolkit.getDefaultToolkit().getImage((resourceAnchorClass == null ? (resourceAnchorClass = ZGStandardDialog.classForName("__resourceanchor")) : resourceAnchorClass).getResource(ZGStandardDialog.informationIconPath)));
				if (shouldLayout)
					majorLayout();
				break;
			case ZGStandardDialog.WARNING:
			default:
				if (alertLevel != ZGStandardDialog.WARNING)
				System.err.println("ZGStandardDialog: Unregocnized Alert Level, using WARNING."); // make the default be warning
				dialogIcon.setImage(  Toolkit.getDefaultToolkit().getImage((resourceAnchorClass == null ? (resourceAnchorClass = ZGStandardDialog.classForName("__resourceanchor")) : resourceAnchorClass).getResource(ZGStandardDialog.warningIconPath)));
				if (shouldLayout)
					majorLayout();
				break;
		}
	}

	public void setImage(Image img)
	{
		dialogIcon.setImage(  img );
		majorLayout();
	}

	private void createUI(int alertLevel)
	{
		labelTextWrap = new ZGSimpleTextWrap(labelText);
		// Both text blocks wrap at the same fixed width.
		labelTextWrap.setWidth(308);
		narrativeTextWrap = new ZGSimpleTextWrap(narrativeText);
		narrativeTextWrap.setWidth(308);

		// If the reported size is under 1 in either direction, 32x32 is used, so the icon column
		// keeps its space.
		dialogIcon = new ImageComponent()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = getSize();
				if (d.width<1 || d.height < 1)
					d = new Dimension(32,32);
				return d;
			}
		};
		// dialogIcon must exist before this call. There is no layout yet because the buttons have
		// not been created.
		setAlertLevel(alertLevel, false); // don't force layout on this one.

		// default values for the buttons
		defaultButton = new Button(defaultButtonText);
		cancelButton = new Button(cancelButtonText);
		detailsButton = new Button(detailsButtonText);

		// sets up the default platform-dependent fonts and colors
		labelTextWrap.setFont(new Font("Dialog",(this.whichPlatform==WIN32 ? Font.BOLD : Font.PLAIN),12));
		narrativeTextWrap.setFont(new Font("SansSerif",Font.PLAIN,10));
		setBackground(SystemColor.control);
		setForeground(SystemColor.textText);
	}

	private void majorLayout()
	{
		int defaultSpace = 15;

		// Rebuilds all content from scratch. Every setter that calls this therefore also reapplies
		// the stored button visibilities.
		removeAll();

		GridBagPanel gridbag = new GridBagPanel();
		GridBagConstraints constraint = null;

		// left side addition
		gridbag.addComponent( dialogIcon,
								0, 0, // x,y
								1, 3, // width,height
								GridBagConstraints.NONE,
							   new Insets(defaultSpace,defaultSpace,0,0),  //top,left,bottom,right
								GridBagConstraints.NORTHWEST, // anchor
								0.00, 1.00); // weights

		// right side
		// label
		gridbag.addComponent( labelTextWrap,
								1, 0, // x,y
								3, 1, //width, height
								GridBagConstraints.HORIZONTAL,
								new Insets(defaultSpace,defaultSpace,0,defaultSpace), //top,left,bottom,right
								GridBagConstraints.NORTHWEST,
								1.0, 0.0); // weights

		// narrative
		gridbag.addComponent( narrativeTextWrap,
			1, 1, // x,y
			3, 1, //width, height
			GridBagConstraints.HORIZONTAL,
		   	new Insets(7,defaultSpace,defaultSpace,defaultSpace), //top,left,bottom,right
			GridBagConstraints.NORTHWEST,
			1.0, 1.0); // weights

		// buttons
		gridbag.addComponent( detailsButton,
			1, 2, // x,y
			1, 1, //width, height
			GridBagConstraints.NONE,
			new Insets(0,defaultSpace,defaultSpace,0), //top,left,bottom,right
			GridBagConstraints.SOUTHWEST,
			1.0, 0.0); // weights

		detailsButton.setVisible(detailsVisibility);

		// nested panel to place to buttons
		Panel p2 = new Panel();
		GridLayout g = new GridLayout(1,2);
		g.setHgap(10);
		p2.setLayout(g);
		// Cancel is placed to the left of the default button.
		p2.add(cancelButton);
		cancelButton.setVisible(cancelVisibility);
		p2.add(defaultButton);

		gridbag.addComponent( p2,
			2, 2, // x,y
			2, 1, //width, height
			GridBagConstraints.NONE,
			new Insets(0,10,defaultSpace,defaultSpace), //top,left,bottom,right
			GridBagConstraints.SOUTHEAST,
			0.0, 0.0 ); // weights

		add(gridbag);
		// pack() sizes the dialog to the new content. centerOnScreen relies on that size.
		pack();
		repaint();
	}

	private void addListeners()
	{
		defaultButton.addActionListener(this);
		cancelButton.addActionListener(this);
		detailsButton.addActionListener(this);
		addWindowListener(new DialogWindowListener(this)); // only uses OPENED, CLOSING, DEACTIVATED

		addFocusListener(new FocusAdapter()
		{
			public boolean inited = false;
			public void focusGained(FocusEvent e)
			{
				// Only the first focus gain is redirected to the default button. After that the
				// user can move focus freely.
				if (!inited)
				{
					inited = true;
					defaultButton.requestFocus();
				}
			}
		});

		// need to add keyListeners to each of the button that can have focus to fire the action events when the user presses return.
		// otherwise, if you associate a return with the default button, pressing return will cause the default buton to fire twice
		// (since it will receive the keyboard and the button event).
		defaultButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		detailsButton.addKeyListener(this);
	}

	private void centerOnScreen()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension meSize = getSize();

		// Centered horizontally, one third of the way down. Example: a 1024x768 screen and a
		// 400x200 dialog give (312, 189).
		setLocation((screenSize.width - meSize.width)/2,(screenSize.height - meSize.height)/3);
	}

	public synchronized void addActionListener(ActionListener listener)
	{
		// Listeners are chained; adding one to a null chain yields just that listener.
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public synchronized void removeActionListener(ActionListener listener)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	public int getLastButtonPressed()
	{
		return whichButton;
	}

	/**
	 * Listeners are notified before dispose, so they can still read whichButton. Any other source
	 * maps to NO_BUTTON.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();
		String actionCommand = NO_BUTTON;

		if (o==defaultButton)
		{
			whichButton = DEFAULT_BUTTON;
			actionCommand = DEFAULT;
		}
		else if (o==cancelButton)
		{
			whichButton = CANCEL_BUTTON;
			actionCommand = CANCEL;
		}
		else if (o==detailsButton)
		{
			whichButton = DETAILS_BUTTON;
			actionCommand = DETAILS;
		}
		else
		{
			whichButton = ZGStandardDialog.NO_BUTTON_PRESSED;
			actionCommand = NO_BUTTON;
		}


		// fire a new action event to the listeners
		ActionEvent killDialogEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);

		if (actionListener!=null)
			actionListener.actionPerformed(killDialogEvent);

		this.dispose();
	}

	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e)
	{
		Component o = (Component) e.getSource();

		// Disabled or hidden buttons are ignored. The key is handled as if that button fired,
		// which also closes the dialog.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && o instanceof Button && o.isEnabled() && o.isVisible())
			actionPerformed(new ActionEvent(o, ActionEvent.ACTION_PERFORMED, ((Button)o).getActionCommand()));
	}

	public final void bringToFront() {
		// The dialog is raised only while modal and shown.
		if (this.isModal && this.isVisible())
		{
			this.toFront();
		}
	}

	// cached class used as the anchor for loading the icon resources
	public static Class resourceAnchorClass;

	/**
	 * A failed lookup is rethrown as an Error, so callers need not catch a checked exception.
	 */
	public static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException nf) {
			throw new NoClassDefFoundError(nf.getMessage());
		}
	}

	/**
	 * Icon placeholder that reports 32x32 until the image has a positive size.
	 */
	static class IconPlaceholder extends ImageComponent
	{
		private final ZGStandardDialog dialog;

		IconPlaceholder(ZGStandardDialog dialog)
		{
			this.dialog = dialog;
		}

		public Dimension getPreferredSize()
		{
			Dimension d = getSize();
			if (d.width < 1 || d.height < 1)
			{
				d = new Dimension(32, 32);
			}

			return d;
		}
	}

	static class RaisingWindowListener extends WindowAdapter
	{
		final ZGStandardDialog dialog;

		RaisingWindowListener(ZGStandardDialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Raising runs on a separate thread. A failure to start it is ignored, and focus still goes to
		 * the default button.
		 */
		public void windowOpened(WindowEvent e)
		{
			try
			{
				new RaiseOnOpenThread(this).start();
			}
			catch (Exception exc) {
			}

			dialog.defaultButton.requestFocus();
		}

		public void windowClosing(WindowEvent e)
		{
			dialog.setVisible(false);
			dialog.dispose();
		}

		/**
		 * Losing activation while shown raises the dialog again. If it is already hidden, it is
		 * disposed.
		 */
		public void windowDeactivated(WindowEvent e) {
			if (dialog.isVisible()) {
				new RaiseAgainThread(this).start();
			} else
				windowClosing(e);
		}
	}

	/**
	 * Thread that raises the dialog via bringToFront, outside the listener call.
	 */
	static class RaiseOnOpenThread extends Thread
	{
		private final RaisingWindowListener listener;

		RaiseOnOpenThread(RaisingWindowListener listener)
		{
			this.listener = listener;
		}

		public void run()
		{
			listener.dialog.bringToFront();
		}
	}

	/**
	 * Thread that raises the dialog again after deactivation, via bringToFront.
	 */
	static class RaiseAgainThread extends Thread
	{
		private final RaisingWindowListener listener;

		RaiseAgainThread(RaisingWindowListener listener)
		{
			this.listener = listener;
		}

		public void run()
		{
			listener.dialog.bringToFront();
		}
	}

	/**
	 * Only the first focus gain moves focus to the default button. Later focus changes are left alone.
	 */
	static class DefaultButtonFocuser extends FocusAdapter
	{
		public boolean inited = false;

		private final ZGStandardDialog dialog;
		DefaultButtonFocuser(ZGStandardDialog dialog)
		{
			this.dialog = dialog;
		}

		public void focusGained(FocusEvent e)
		{
			if (!inited)
			{
				inited = true;
				dialog.defaultButton.requestFocus();
			}
		}
	}
}
