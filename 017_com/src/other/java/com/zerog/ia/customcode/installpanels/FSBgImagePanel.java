package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.StringTokenizer;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} 
 * and {@link com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} 
 * calls.<br><br>
 * Default way to override
 * <code>panelIsDisplayed()</code>, <code>setupUI()</code>, and
 * <code>getTitle()</code>, to set up a borderless full-screen window
 * with a background colour
 **/
public class FSBgImagePanel extends CustomCodePanel
{
// -------------------------------------------------------------------------
//the very first pass through the loop, this is false, and subsequent passes
//through loop, it's true.  
	boolean isSetup = false;
        /**
         * Static, so it is shared by every instance, while isSetup is tracked per instance.
         */
        private static CustomCodePanelProxy ipGlobal;
	private static String title;
	private GUIAccess gui;

//  -------------------------------------------------------------------------
//the BigFrame is a full-screen window that sits behind the modal installation panels 
//like "welcome to the installation"
 Window BigFrame;
 Frame window;


//  -------------------------------------------------------------------------
    /**
    * Sets up setup Panel UI preliminary to displaying it. The ZeroG installer 
    * will call this method before displaying this CustomCodePanel.
    *
    * @return <code>true</code> for success
    * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(CustomCodePanelProxy)
    */
	public boolean setupUI( CustomCodePanelProxy ipx )
	{
		boolean result = true;
		// setupUI can run each time the panel is reached; the flag makes sure the full-screen
		// window, title and proxy are set only once.
		if (!isSetup)
                {
                 isSetup = true;
		 ipGlobal = ipx;
		 title = ipx.substitute("$PRODUCT_NAME$");
		 
		 // Final so the anonymous Window can read it in paint; it is resolved once here, and later
		 // changes to the variable are not seen.
		 final String gradient = ipx.substitute("$BACKGROUND_GRADIENT$");
		 BigFrame = new Window(new Frame()) {
		  public void paint( Graphics g ) {
		    int digit = 0;
		    // Only indexes 1 to 3 are used, as red, green and blue; index 0 and 4 to 6 are
		    // ignored. "0,10,20,30" gives Color(10,20,30). More than seven tokens throws
		    // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		    int[] colorBytes = {0, 189, 213, 230, 0, 0, 0};
		    if (!gradient.equals("")) {
		    StringTokenizer tok = new StringTokenizer(gradient, ",");
		      while(tok.hasMoreTokens()) {
		       colorBytes[digit] = Integer.parseInt(tok.nextToken());
		       digit++;
		      }
		    }
		    this.setBackground(new Color(colorBytes[1], colorBytes[2], colorBytes[3]));
		   }
		 };

                // Covers the whole primary screen from the top left corner.
                Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
		BigFrame.setSize(screenSize.width, screenSize.height);
		BigFrame.setLocation(0,0); //top left corner
		BigFrame.setBackground(Color.black);
		BigFrame.setVisible(true);
		// Disabled so the backdrop takes no mouse or keyboard input.
		BigFrame.setEnabled(false);
                }

		// Runs on every call, so Previous and Next are disabled whenever the panel is shown; it
		// uses the proxy stored on the first call, not ipx.
		GUIAccess ga = (GUIAccess)ipGlobal.getService( GUIAccess.class );
		gui = ga;
		ga.setPreviousButtonEnabled(false);
		ga.setNextButtonEnabled(false);

		return result;
	}
	//-----------------------------------------------------------
	/**
    * This is called right after the <code>setupUI</code> method.
    *
	* As part of displaying the modal dialog, this method will work up the hierarchy
	* of components to find its parent frame, and bring that frame to the front.
	*
    * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
    */
	public void panelIsDisplayed()
	{
		//press the Next button so that the modal dialog appears, then 
		//comes into focus.
		gui.goNext();

		//now work up the component hierarchy to find the parent Frame
		Component p = this.getParent();
		System.out.println( "Walking up the parent tree..." + p);
		// Assumes a Frame somewhere above this panel; if none exists, getParent ends at null and
		// the next call throws NullPointerException.
		while (!(p instanceof Frame))
		{
			p = p.getParent();
			System.out.println("" + p + "\n\n");
		}
		((Frame)p).toFront();
	}
	//-----------------------------------------------------------
    /**
    * Returns setup screens <code>title</code>.
    *
    * @return The product name/title.
    * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
    */
	public String getTitle()
	{
		// Null until setupUI has run once.
		return title;
	}
	//-----------------------------------------------------------
} // FSBgImagePanel
