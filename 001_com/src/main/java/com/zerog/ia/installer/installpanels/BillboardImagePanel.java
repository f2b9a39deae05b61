package com.zerog.ia.installer.installpanels;

import unnamed.ColorScheme;

import com.zerog.awt.ImageComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;

import unnamed.GridBagInstallPanel;

/**
 * <code>BillboardImagePanel</code> displays the billboard image centered in the space of the
 * main panel above the 'installing what' Label.
 */
public class BillboardImagePanel extends ImageComponent {

    public Image currentImage = null;

    // Image placement and panel size from the last paint.
    public int imgX, imgY, imgW, imgH, width, height;

    /** Main AA Panel associated with the Billboard. */
    public GridBagInstallPanel mainPanel = null;

    /** The "installing what" Label associated with the Main AA Panel. */
    public Label installingWhatLbl = null;
    
    /** The offscreen image buffer. */ 
    public Image offImage;

    /**
     *  Returns the size of the main panel minus the height of the 'installing what' Label.
     *  @return The available size for the billboard.
     */
    public Dimension getSize() {
        // mainPanel and installingWhatLbl must both be set before sizing or painting; otherwise
        // this throws NullPointerException.
        return new Dimension( mainPanel.getSize().width, mainPanel.getSize().height - installingWhatLbl.getSize().height );
    }

    /**
     * Draws the image centered in the space of the Main AA Panel above the
     * 'installing what' Label, clipped to that space.
     */
    public void paint(Graphics g) {
    
        // Note the previous values, and record the current ones.
        Image prevImage = currentImage;
        // Both start at 0, so the first paint at a real size counts as a size change and builds
        // the buffer.
        int prevWidth = width;
        int prevHeight = height;
        
        currentImage = getCurrentImage();
        width = mainPanel.getSize().width;
        height = mainPanel.getSize().height - installingWhatLbl.getSize().height;
        
        // If the width or height have changed, we set the flag so that
        // the  image co-ordinate variables can be recomputed.
        boolean needRecomputeVars = ((prevWidth != width) || (prevHeight != height));
        
        // No image yet: use the default painting.
        if(currentImage == null) {
            super.paint(g);
            return;
        }

        // Compute the image co-ordinate variables if they need to be recomputed.
        if((currentImage != prevImage) || needRecomputeVars) {
            // Get the image's current width and Height
            imgW = currentImage.getWidth(this);
            imgH = currentImage.getHeight(this);
            imgY = 0;
            imgX = 0;
            
            // If the image width is larger than the panel, use the panel width, and start drawing at x = 0.
            if(imgW > width) {
                // An oversized dimension is scaled down by drawImage rather than cropped. For
                // example, an 800x600 image in a 500x400 area is drawn at 0,0 squeezed to 500x400.
                // A 300x200 image in the same area is drawn at 100,100 at its natural size.
                imgW = width;
                // Otherwise (the image is narrower than the panel), center it horizontally.
            } else {
                imgX = (width - imgW) / 2;
            }

            // If the image height is taller than the panel, use the panel height, and start drawing at y = 0.
            if(imgH > height) {
                imgH = height;
                // Otherwise (the image is shorter than the panel), center it vertically.
            } else {
                imgY = (height - imgH) / 2;
            }
        }
        
        // Ensure that the offscreen image buffer exists and matches the current size.
        if( (offImage == null) || (needRecomputeVars) ) {
            // The buffer is rebuilt only on a size change, so each new image reuses it. Clearing
            // the whole area first removes the previous image.
            offImage = createImage(width, height);
        }
        
        // Get the Offscreen Image's graphics.
        Graphics offScreenGraphic = offImage.getGraphics();
        
        // Set the color and paint the background.
        offScreenGraphic.setColor(ColorScheme.getBackgroundColor());
        offScreenGraphic.fillRect(0,0,width,height);

        // Draw the image onto the buffer.
        offScreenGraphic.drawImage(currentImage,imgX, imgY, imgW, imgH, this);
        
        // Show the buffered image.
        g.drawImage(offImage, 0, 0, null);
        // A new Graphics is obtained on every paint, so it is released here each time.
        offScreenGraphic.dispose();
        offScreenGraphic = null;
    }
    
    /**
     * Sets the main Installer Panel.
     *
     * @param mainPanel The main installer panel.
     */
    public void setMainPanel(GridBagInstallPanel mainPanel) {
        this.mainPanel = mainPanel;
    }
    
    /**
     * Sets the 'installing what' Label.
     *
     * @param inInstallingWhatLbl The 'installing what' Label.
     */
    public void setinstallingWhatLbl(Label inInstallingWhatLbl) {
        installingWhatLbl = inInstallingWhatLbl;
    }
}
