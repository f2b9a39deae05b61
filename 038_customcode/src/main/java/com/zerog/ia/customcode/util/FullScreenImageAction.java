package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Install action that covers the screen with a colour or gradient, plus an optional image, behind
 * the installer. It reads the same FSBGI_GRADIENT and FSBGI_IMAGE variables as FSBgImagePanel.
 */
public class FullScreenImageAction extends CustomCodeAction
{
	Window BigFrame;


    public void install(InstallerProxy ip) throws InstallException
    {
		final String imageData = ip.substitute("$FSBGI_GRADIENT$");
		final String picInfo = ip.substitute("$FSBGI_IMAGE$");

		// Empty values are only reported. Paint then falls back to a black solid colour and image
		// mode 3.
		if (imageData.equals("") || picInfo.equals("")) {
			System.out.println("One or more of the variables not set! I won't work as expected...");
		}

		final String OSProps = System.getProperty("os.name");
		System.out.println(OSProps); //Tell me which method we're going to use
		// On Windows and Mac a borderless Window is used, and it needs a Frame owner. Elsewhere a
		// plain Frame is used.
		if ((OSProps.indexOf("Windows") >= 0) || (OSProps.indexOf("Mac") >= 0)) {
			//We're on Windows or a Mac, use an AWT Window with a Frame parent...
	   		BigFrame = new Window(new Frame());
			System.out.println("We did a Window");
		}
		else {
			//Use an AWT Frame:
	   		BigFrame = new Frame();	//Frame we're using
   			System.out.println("We did a Frame");
		}

		final Component bigPanel = new Panel() {//Our "canvas" we really want to draw on
   			// The screen size is read once, so later paints keep the size from when the action
   			// ran.
   			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   			URL imageURL;
   			Image picture;
			public void paint(Graphics g) 
			{
				// Note: You CANNOT put static modifiers on these variables!!!
				Graphics2D g2Dobj = (Graphics2D)g;
				// One rectangle is reused by every gradient case below.
				Rectangle2D FieldOfView = new Rectangle(0, 0, screenSize.width, screenSize.height);
				float stepY = screenSize.width / 256 + 1;
				float stepX = screenSize.height / 256 + 1;
				int[] gradData = { 1, 0, 0, 0, 0, 0, 0 };
				float RStep = 0, GStep = 0, BStep = 0;
				int i;
				int r = 0, g1 = 0, b = 0;
				int iMode = 3;
				int imageWidth = 0;
				int imageHeight = 0;
				int rowNum = 0, colNum = 0;
			// "mode,r1,g1,b1,r2,g2,b2", at most seven integers. Example: "4,0,0,0,255,0,0" fades
			// from black on the left to red on the right. Missing values stay 0.
			if(!imageData.equals("")) {
				StringTokenizer GradTokenize = new StringTokenizer(imageData, ",");
			    //Initialize the data that we're going to be using...
   			    i = 0;
   			    while(GradTokenize.hasMoreTokens()) {
   			    	//So long as we have a token on the line, let's use it...
      				gradData[i] = Integer.parseInt(GradTokenize.nextToken());
      				i++;//Move to next type of data
      		    }
      		   }
				RStep = (float)(gradData[4] - gradData[1]) / 255; //Our delta color value
				GStep = (float)(gradData[5] - gradData[2]) / 255;
				BStep = (float)(gradData[6] - gradData[3]) / 255;
				r = gradData[1];//Set initial values for Red, Green, and Blue
				g1 = gradData[2];
				b = gradData[3];
                System.out.println("Reading image info");
				// "mode,resource". Example: "8,images/tile.png" tiles that image, which is loaded
				// from the system class path. Both strings are parsed again on every repaint.
				if(!picInfo.equals("")) {//Same loop idea
				   	StringTokenizer ImageTokenize = new StringTokenizer(picInfo, ",");
      					 iMode = Integer.parseInt(ImageTokenize.nextToken());
      					 System.out.println(iMode + "");
      					 if (iMode >= 2) {
      					 //All modes except no image (1) deal with images
      					 	imageURL = ClassLoader.getSystemResource(ImageTokenize.nextToken());
      					 	picture  = Toolkit.getDefaultToolkit().getImage(imageURL);
      					 }
				}
				  // Colour values must be 0 to 255, or Color throws IllegalArgumentException
				  // during paint.
				  switch(gradData[0]) {
   				  		case 1: {//Solid Color
   				  			System.out.println("Setting background color..."); //Tell me what you did!
   				  			setBackground(new Color(gradData[1], gradData[2], gradData[3]));
   				  			break;
   				  		}
   				  		case 2: {//Top to bottom gradient
   				  			System.out.println("Displaying Gradient top to bottom..."); //Tell me what you did!
   				  			GradientPaint InstallGradient = new GradientPaint(screenSize.width / 2, 0, new Color(gradData[1], gradData[2], gradData[3]),
   				  				screenSize.width / 2, screenSize.height, new Color(gradData[4], gradData[5], gradData[6]), true);
   				  			g2Dobj.setPaint(InstallGradient);
   				  			FieldOfView.setFrame(0, 0, screenSize.width, screenSize.height);
   				  			g2Dobj.fill(FieldOfView);
   				  			break;
   				  		}
   				  		case 3: {//Bottom to top gradient
   				  			System.out.println("Displaying Gradient bottom to top..."); //Tell me what you did!
   				  			// Reverse directions keep the same points and swap the start and end
   				  			// colours.
   				  			GradientPaint InstallGradient = new GradientPaint(screenSize.width / 2, 0, new Color(gradData[4], gradData[5], gradData[6]),
   				  				screenSize.width / 2, screenSize.height, new Color(gradData[1], gradData[2], gradData[3]), true);
   				  			g2Dobj.setPaint(InstallGradient);
   				  			FieldOfView.setFrame(0, 0, screenSize.width, screenSize.height);
   				  			g2Dobj.fill(FieldOfView);
   				  			break;
   				  		}
   				  		case 4: {//Left to right gradient
   				  			System.out.println("Displaying Gradient left to right..."); //Tell me what you did!
   				  			GradientPaint InstallGradient = new GradientPaint(0, screenSize.height / 2, new Color(gradData[1], gradData[2], gradData[3]),
   				  				screenSize.width, screenSize.height / 2, new Color(gradData[4], gradData[5], gradData[6]), true);
   				  			g2Dobj.setPaint(InstallGradient);
   				  			FieldOfView.setFrame(0, 0, screenSize.width, screenSize.height);
   				  			g2Dobj.fill(FieldOfView);
   				  			break;
   				  		}
   				  		case 5: {//Right to left gradient
   				  			System.out.println("Displaying Gradient right to left..."); //Tell me what you did!
   				  			GradientPaint InstallGradient = new GradientPaint(0, screenSize.height / 2, new Color(gradData[4], gradData[5], gradData[6]),
   				  				screenSize.width, screenSize.height / 2, new Color(gradData[1], gradData[2], gradData[3]), true);
   				  			g2Dobj.setPaint(InstallGradient);
   				  			FieldOfView.setFrame(0, 0, screenSize.width, screenSize.height);
   				  			g2Dobj.fill(FieldOfView);
   				  			break;
   				  		}
   				  		default: {
   				  			//The Mode specified is not a legal value!
   				  			System.out.println("Illegal mode parameter specified!\n Can't display gradient!");
   				  			break;
   				  		}
				  }
				if (iMode >= 2 && picture != null) {
					// The panel is the observer, so it is repainted as loading proceeds. Sizes
					// read -1 until the image is known.
					imageWidth = picture.getWidth(this);
					imageHeight = picture.getHeight(this);
				}
				switch (iMode) {
					case 1 : {//Do nothing
						System.out.println("You chose not to show an image...");
						break;
					}
					case 2: {//Stretch to fit
      					System.out.println("Streching image to fill screen...");//Tell me what you did!
      					g.drawImage(picture, 0, 0, screenSize.width, screenSize.height, this);
      					break;
      				   }
					case 3: {//Upper left corner
		   				System.out.println("Displaying image in upper left corner...");//Tell me what you did!
		   				g.drawImage(picture, 0, 0, this);
		   				break;
		   			}
					case 4: {//Upper right corner
		   				System.out.println("Displaying image in upper right corner...");//Tell me what you did!
		   				g.drawImage(picture, screenSize.width - imageWidth, 0, this);
		   				break;
		   			}
					case 5: {//Lower left corner
		   				System.out.println("Displaying image in lower left corner...");//Tell me what you did!
		   				g.drawImage(picture, 0, screenSize.height - imageHeight, this);
		   				break;
		   			}
					case 6: {//Lower right corner
		   				System.out.println("Displaying image in lower right corner...");//Tell me what you did!
		   				g.drawImage(picture, screenSize.width - imageWidth,
		   				                     screenSize.height - imageHeight, this);
		   				break;
		   			}
					case 7: {//Centered
		   				System.out.println("Displaying image in center...");//Tell me what you did!
		   				// Example: on a 1280x1024 screen, a 200x100 image starts at 540,462.
		   				g.drawImage(picture, screenSize.width / 2 - imageWidth / 2,
		   				                     screenSize.height / 2 - imageHeight / 2, this);
		   				break;
		   			}
		   			case 8: {//Tiled
		   				System.out.println("Tiling image...");//Tell me what you did!
		   				// rowNum is the tile count across and colNum the count down. A remainder
		   				// adds one clipped tile. For example, 1024 high with 300 high tiles gives
		   				// 3 + 1 = 4.
		   				rowNum = screenSize.width / imageWidth;
		   				colNum = screenSize.height / imageHeight;
		   				if ((screenSize.width % imageWidth) != 0) {
		   					rowNum++; //Make sure we cover the entire width
		   				}
		   				if ((screenSize.height % imageHeight) != 0) {
		   					colNum++;//Make sure we cover the entire height
		   				}
		   				for(int rows = 0; rows < colNum ; rows++) {
		   					for(int cols = 0; cols < rowNum; cols++) {
		   						g.drawImage(picture, cols * imageWidth, rows * imageHeight, this);
		   					}
		   				}
		   				break;
		   			}
					default: {//Illegal mode, we'll just do nothing, kinda like the do nothing case...
						System.out.println("Illegal image mode value, I can't display image!");
						break;
					}
				}
		}
		};


		final Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();
     	BigFrame.setSize(theScreen.width, theScreen.height);
     	BigFrame.setLocation(0, 0);
   		bigPanel.setBackground(Color.black);
   		bigPanel.setBounds(0, 0, theScreen.width, theScreen.height);

   		BigFrame.add(bigPanel);
   		BigFrame.show();

		// Sent behind the installer windows, unlike the panel version, which raises the
		// background.
		BigFrame.toBack();
		// Disabled so clicks on the background are ignored.
		BigFrame.setEnabled(false);

	}


    /**
     * Nothing is undone here. The background is not closed by this action.
     */
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }


    /* Banner text to show while this action is happening */
    public String getInstallStatusMessage()
    {
        return "My Action";
    }

    public String getUninstallStatusMessage()
    {
        return "My Action";
    }
}
