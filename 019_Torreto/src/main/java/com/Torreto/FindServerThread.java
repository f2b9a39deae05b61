/*
 * Searches for the server on a background thread while showing a progress window, then publishes
 * the result. run builds a JFrame holding a logo loaded from pl.installFolder, a status label and
 * a Cancel button, and centres it over pl.f. It hands these to TQServerFinder. When FindServer
 * returns a socket, the found IP and port go into pl, into $USER_INPUT_SERVER_IP$ and
 * $USER_INPUT_SERVER_PORT$, and into the panel's two text fields. The window is hidden at the end
 * whether or not a server was found.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import tq.TQServerConnection.TQServerFinder.TQServerFinder;

public class FindServerThread extends Thread
{
	/**
	 * Owning panel: it supplies the install folder, the parent frame and the starting IP and port,
	 * and it receives the result.
	 */
	private PanelTQServerLocation pl;
	private JFrame LogoPanel = new JFrame();
	private JLabel StatusLine = new JLabel();
	private JButton LogoButton = new JButton();

	public FindServerThread (PanelTQServerLocation p_)
	{
	 pl=p_; 
	}
	
	 
    public void run()
    { 
	    try
	    {
	    	LogoPanel.getContentPane().setLayout(new GridBagLayout());
			// installFolder is used as a URL prefix, so it needs a scheme such as file: and a
			// trailing separator before "tqfind.gif".
			URL urlLogoName = new URL(pl.installFolder+"tqfind.gif");
			Image gifImage = Toolkit.getDefaultToolkit().createImage(urlLogoName);
	    	LogoPanel.getContentPane().add(new JLabel(new ImageIcon(gifImage.getScaledInstance(400, 400, Image.SCALE_FAST),"Example Vendor")),new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	    } 
	    catch (MalformedURLException mue) 
	    {
	    	// A malformed URL only drops the logo; the status line, the button and the search
	    	// still go ahead.
	    	javax.swing.JOptionPane.showMessageDialog(pl.f, "bad url "+pl.installFolder+"tqfind.gif", "TQInstall", javax.swing.JOptionPane.ERROR_MESSAGE);
	    }
		LogoPanel.getContentPane().add(StatusLine,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		LogoButton.setText("Cancel");
		LogoPanel.getContentPane().add(LogoButton,new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		LogoPanel.setLocation(10,10);
		LogoPanel.pack();
		int x,y;
		Dimension dlgSize  = LogoPanel.getPreferredSize();
		Dimension frameSize  = pl.f.getSize();
		Point frameLocation = pl.f.getLocationOnScreen();
		// Centres the window over pl.f and clamps it to the screen's top-left corner. A 400-wide
		// window over an 800-wide frame at x 100 lands at 300.
		x = ((frameSize.width - dlgSize.width) / 2) + frameLocation.x;
	    if (x < 0) x = 0;
	    y = ((frameSize.height - dlgSize.height) / 2) + frameLocation.y;
	    if (y < 0) y = 0;
		LogoPanel.setLocation(x,y);
		LogoPanel.show();
	        
        TQServerFinder sf;
        sf = new TQServerFinder(LogoPanel, StatusLine, LogoButton, false, false);
        StringBuffer ee = new StringBuffer();
        // This call blocks the thread until it returns. A null socket leaves pl, the installer
        // variables and the text fields unchanged.
        Socket so = sf.FindServer(pl.ServerIP, pl.ServerPort, 60*1000, 60*1000, "239.40.87.2", 2001, 200, 6*1000, 0, ee);
        if (so != null)
        {
            try
            {
                // Only the address is kept: the socket is closed at once, and a failure to close
                // it is ignored.
                so.close();
            }
            catch (IOException e){};
            // IP and port come from the finder's getters, not from the socket.
            pl.ServerIP = sf.GetFoundIP();
            pl.ServerPort = sf.GetServerPort();
            System.out.println("found server " + pl.ServerIP + " " + Integer.toString(pl.ServerPort));
            CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_IP$",pl.ServerIP);
            pl.ShowServerIP.setText(pl.ServerIP);
            CustomCodePanel.customCodePanelProxy.setVariable("$USER_INPUT_SERVER_PORT$",Integer.toString(pl.ServerPort));
            pl.ShowServerPort.setText(Integer.toString(pl.ServerPort));
        }
        LogoPanel.hide();
        LogoPanel = null;

    }
}
