package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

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

public class FSBgImagePanel extends CustomCodePanel 
{
    boolean isSetup = false;
    private static CustomCodePanelProxy ipGlobal;
    private static boolean installTime;
    Window BigFrame;
	private String title;

	public boolean setupUI(final CustomCodePanelProxy ipInstall)
    {
        if (!isSetup)
        {
            final String imageData = ipInstall.substitute("$FSBGI_GRADIENT$");
            final String picInfo = ipInstall.substitute("$FSBGI_IMAGE$");

            // An empty value is only reported, not rejected. The defaults set in paint then apply:
            // gradient mode 1 with colour 0,0,0, and image mode 3.
            if (imageData.equals("") || picInfo.equals("")) {
                System.out.println("One or more of the variables not set! I won't work as expected...");
            }
            
            // The OS name is kept for a second check after the window is shown, so both checks
            // must match.
            final String OSProps = System.getProperty("os.name");
	    System.out.println(OSProps); //Tell me which method we're going to use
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
            // Final, so the anonymous panel below can use it; likewise for imageData and picInfo.
            final Component bigPanel;	//Our "canvas" we really want to draw on
            bigPanel = new Panel() {
                // Captured once when the panel is built. Every later paint uses this size even if
                // the screen changes.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                URL imageURL;
                Image picture;
                public void paint(Graphics g) 
                {
                    // Note: You CANNOT put static modifiers on these variables!!!
                    float stepY = screenSize.width / 256 + 1;
                    float stepX = screenSize.height / 256 + 1;
                    final int[] gradData = { 1, 0, 0, 0, 0, 0, 0 };
                    float RStep = 0, GStep = 0, BStep = 0;
                    int r = 0, g1 = 0, b = 0;
                    int iMode = 3;
                    int imageWidth = 0;
                    int imageHeight = 0;
                    int rowNum = 0, colNum = 0;
                    Graphics2D g2Dobj = (Graphics2D)g;

                    // FSBGI_GRADIENT is "mode,r1,g1,b1,r2,g2,b2", at most seven integers that fit
                    // gradData. Example: "2,255,255,255,0,0,128" gives a top-to-bottom fade from
                    // white to navy. Missing values stay 0. A non-integer token throws
                    // NumberFormatException from paint.
                    if(!imageData.equals("")) {
                        final StringTokenizer GradTokenize = new StringTokenizer(imageData, ",");
        		
                        //Initialize the data that we're going to be using...
                        int i = 0;
                        while(GradTokenize.hasMoreTokens()) {
                            //So long as we have a token on the line, let's use it...
                            gradData[i] = Integer.parseInt(GradTokenize.nextToken());
                            i++;//Move to next type of data
                        }
                    }

                    System.out.println("Reading image info");
                    // FSBGI_IMAGE is "mode,resource". Example: "7,images/bg.png" centres that
                    // image. The resource is looked up on the system class path, and both values
                    // are parsed again on every repaint.
                    if(!picInfo.equals("")) {	//Same loop idea
                        final StringTokenizer ImageTokenize = new StringTokenizer(picInfo, ",");
                        iMode = Integer.parseInt(ImageTokenize.nextToken());

                        System.out.println(iMode + "");
                        if (iMode >= 2) {
                            //All modes except no image (1) deal with images
                            imageURL = ClassLoader.getSystemResource(ImageTokenize.nextToken());
                            picture  = Toolkit.getDefaultToolkit().getImage(imageURL);
                        }
                    }
                    // Colour values must each be 0 to 255, or the Color constructor throws
                    // IllegalArgumentException.
                    switch(gradData[0]) {
                        case 1: {//Solid Color
                            System.out.println("Setting background color..."); //Tell me what you did!
                            // Solid colour is shown by the panel background, not by drawing.
                            setBackground(new Color(gradData[1], gradData[2], gradData[3]));
                            break;
                        }
                        case 2: {//Top to bottom gradient
                            System.out.println("Displaying Gradient top to bottom..."); //Tell me what you did!
                            // The gradient runs along the full height, so the cyclic flag never
                            // repeats it on screen.
                            doGradient(screenSize.width / 2, 0, new Color(gradData[1], gradData[2], gradData[3]),
                                       screenSize.width / 2, screenSize.height, new Color(gradData[4], gradData[5], gradData[6]), g2Dobj);
                            break;
                        }
                        case 3: {//Bottom to top gradient
                            System.out.println("Displaying Gradient bottom to top..."); //Tell me what you did!
                            // Bottom to top reuses the top-to-bottom points and swaps the two
                            // colours.
                            doGradient(screenSize.width / 2, 0, new Color(gradData[4], gradData[5], gradData[6]),
                                       screenSize.width / 2, screenSize.height, new Color(gradData[1], gradData[2], gradData[3]), g2Dobj);
                            break;
                        }
                        case 4: {//Left to right gradient
                            System.out.println("Displaying Gradient left to right..."); //Tell me what you did!
                            doGradient(0, screenSize.height / 2, new Color(gradData[1], gradData[2], gradData[3]),
                                       screenSize.width, screenSize.height / 2, new Color(gradData[4], gradData[5], gradData[6]), g2Dobj);
                            break;
                        }
                        case 5: {//Right to left gradient
                            System.out.println("Displaying Gradient right to left..."); //Tell me what you did!
                            // Right to left also swaps the colours rather than the points.
                            doGradient(0, screenSize.height / 2, new Color(gradData[4], gradData[5], gradData[6]),
                                       screenSize.width, screenSize.height / 2, new Color(gradData[1], gradData[2], gradData[3]), g2Dobj);
                            break;
                        }
                        default: {
                            //The Mode specified is not a legal value!
                            System.out.println("Illegal mode parameter specified!\n Can't display gradient!");
                            break;
                        }
                    }
                    if (iMode >= 2 && picture != null) {
                        // Passing the panel as observer makes AWT repaint it as the image loads.
                        // Until then, both sizes are -1.
                        imageWidth = picture.getWidth(this);
                        imageHeight = picture.getHeight(this);
                    }
                    switch (picture != null ? iMode : 1) {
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
                            // Example: a 1920x1080 screen and a 400x300 image give a top-left at
                            // 760,390.
                            g.drawImage(picture, screenSize.width / 2 - imageWidth / 2,
                                        screenSize.height / 2 - imageHeight / 2, this);
                            break;
                        }
                        case 8: {//Tiled
                            System.out.println("Tiling image...");//Tell me what you did!
                            // Despite the names, rowNum counts tiles across and colNum counts
                            // tiles down.
                            rowNum = screenSize.width / imageWidth;
                            colNum = screenSize.height / imageHeight;
                            // A partial tile is added for any remainder. A 1920 wide screen with
                            // 500 wide tiles gives 3 + 1 = 4 tiles, and the last one is clipped at
                            // the edge.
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

                // Fills the whole screen rectangle with a gradient between the two points.
                public void doGradient(final float beginX, final float beginY, final Color beginColor, final float endX, final float endY,
						       final Color endColor, final Graphics2D g2DObj)
				{   
                    final Rectangle2D FieldOfView = new Rectangle(0, 0, screenSize.width, screenSize.height);
                    GradientPaint InstallGradient = new GradientPaint(beginX, beginY, beginColor, endX, endY, endColor, true);
                    g2DObj.setPaint(InstallGradient);
                    FieldOfView.setFrame(0, 0, screenSize.width, screenSize.height);
                    g2DObj.fill(FieldOfView);
				}
            };

            final Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();
            BigFrame.setSize(theScreen.width, theScreen.height);
            BigFrame.setLocation(0, 0);
            bigPanel.setBackground(Color.black);
            bigPanel.setBounds(0, 0, theScreen.width, theScreen.height);

            BigFrame.add(bigPanel);
            // The window must be shown before toFront has anything to raise.
            BigFrame.show();

            if ((OSProps.indexOf("Windows") >= 0) || (OSProps.indexOf("Mac") >= 0)) {
                BigFrame.toFront();
            }
            // Disabled, so the full-screen background takes no mouse or key input.
            BigFrame.setEnabled(false);
        }

        // Refreshed on every call, unlike the background, which is built once.
        title = ipInstall.substitute("$PRODUCT_NAME$");
	   
        // Returns true only on the first call. Later calls return false and leave the existing
        // background alone.
        if (!isSetup)
        {
            isSetup = true; // Only the first call builds the background
            return true;
        }
        return false;
    }
   
   /**
    * This panel exists only to open the background. It moves on at once, then raises the installer
    * above it.
    */
   public void panelIsDisplayed()
   {
        clickNextButton(); // Go on to the rest of the installer
	Component ComCheck = getParent();
	System.out.println("Walking up the parent tree..." + ComCheck);
        // Climbs to the nearest Frame ancestor, which holds this panel, and brings it in front of
        // the background.
        while (!(ComCheck instanceof Frame)) {
		ComCheck = ComCheck.getParent();
		System.out.println(ComCheck + "\n\n");
	}
	((Frame)ComCheck).toFront();
   }

   public String getTitle()
   {
        return title;
   }
}
