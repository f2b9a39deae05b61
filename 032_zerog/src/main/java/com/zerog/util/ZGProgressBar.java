/*
 * Draws a horizontal progress bar from four shared images: a left cap, an empty track, a filled
 * track and a right cap. These are composed in a per-instance offscreen buffer and copied to the
 * screen. The constructor sizes the component to the caps plus the track width, and addNotify
 * creates the buffer. Until then, paint's drawing fails inside its catch and nothing appears.
 */
package com.zerog.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A progress bar drawn from images.
 */
public class ZGProgressBar extends Component {
  ////////////////////
  // Member Variables
  ////////////////////
  static Image fullImage = null;
  static Image emptyImage = null;
  static Image leftEndImage = null;
  static Image rightEndImage = null;
  Image offscreenImage = null;
  Graphics offscreenGraphics = null;
  int width = 0;
  int height = 0;
  int percentDone = 0;
  int sizeOfLeftEdge;
  int sizeOfRightEdge;
  int sizeOfFullImage;
  long lastUpdateMillis = 0;
  
  /**
   * Smallest gap between repaints driven by setPercentDone; 66 ms allows about 15 per second.
   */
  int UPDATE_MILLIS = 66;

  ////////////
  // Methods
  ////////////

  /**
  * A constructor that loads the images needed by the class.
  */
  public ZGProgressBar() {
    // The images are static, so only the first instance loads them and later ones reuse them.
    if (fullImage == null) {
		if (ZGUtil.runningOnPlatformX(1)) {  
			fullImage = ZGUtil.loadImage("com/zerog/util/images/macProgressFull.gif", this);
			emptyImage = ZGUtil.loadImage("com/zerog/util/images/macProgressEmpty.gif", this);
			leftEndImage = ZGUtil.loadImage("com/zerog/util/images/macProgressLeft.gif", this);
			rightEndImage = ZGUtil.loadImage("com/zerog/util/images/macProgressRight.gif", this);
		} else {
			fullImage = ZGUtil.loadImage("com/zerog/util/images/ZGProgressFull.gif", this);
			emptyImage = ZGUtil.loadImage("com/zerog/util/images/ZGProgressEmpty.gif", this);
			leftEndImage = ZGUtil.loadImage("com/zerog/util/images/ZGProgressLeft.gif", this);
			rightEndImage = ZGUtil.loadImage("com/zerog/util/images/ZGProgressRight.gif", this);
		}
	}

    sizeOfLeftEdge = leftEndImage.getWidth(this);
    sizeOfRightEdge = rightEndImage.getWidth(this);
    sizeOfFullImage = fullImage.getWidth(this);

    width = sizeOfFullImage + sizeOfLeftEdge + sizeOfRightEdge;
    height = fullImage.getHeight(this);
    setSize(width, height);
  }

  /**
  * Called when the component is added to the UI, we need to initialize the
  * offscreen buffer.
  */
  public void addNotify() {
    super.addNotify();

    offscreenImage = createImage(getSize().width, getSize().height);
    offscreenGraphics = offscreenImage.getGraphics();
    // Shifting by the left-cap width makes x = 0 the start of the track, so the left cap is drawn
    // at negative x.
    offscreenGraphics.translate(sizeOfLeftEdge, 0);
  }

  /**
  * Does the painting.
  */
  public void paint(Graphics g) {
    // Filled width in pixels, e.g. 50 percent of a 200-pixel track gives 100.
    int percentX = percentDone * sizeOfFullImage / 100;
    try {
		offscreenGraphics.drawImage(leftEndImage, -sizeOfLeftEdge, 0, this);

		offscreenGraphics.drawImage(emptyImage, 0, 0, sizeOfFullImage, height, 0, 0, sizeOfFullImage, height, this);
		// Copies the rightmost percentX columns of the full image into 0..percentX; with percentX
		// 100 and track 200, source columns 100 to 200 fill destination 0 to 100.
		offscreenGraphics.drawImage(fullImage, 0, 0, percentX, height, sizeOfFullImage - percentX, 0, sizeOfFullImage, height, this);
		offscreenGraphics.drawImage(rightEndImage, sizeOfFullImage, 0, this);

		g.drawImage(offscreenImage, 0, 0, this);
	} catch (Exception e) {
	}
    super.paint(g);
  }

  /**
   * Paints directly so the default update does not clear the background first.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
  * Set the percent to paint full (0-100).
  */
  public void setPercentDone(int percent) {
    if (percent > 100) {
      percent = 100;
    } else if (percent < 0) {
      percent = 0;
    }
    
    int percentDoneOld = percentDone;
    percentDone = percent;
    // A value of 0 always repaints, so a reset redraws even when unchanged.
    if (percentDoneOld != percentDone || percentDone == 0) {
		updatePaint(getGraphics());
    }
  }
  
  private void updatePaint(Graphics g) {
	  long now = System.currentTimeMillis();
	  // Calls within UPDATE_MILLIS of the last paint are dropped, so the newest value may show
	  // only on a later paint.
	  if (now - lastUpdateMillis > UPDATE_MILLIS) {
		lastUpdateMillis = now;
		paint(g);
	  }
  }

  /**
  * Return the percent done.
  */
  public int getPercentDone() {
    return percentDone;
  }

  /**
  * Increment the progress by the specified percentage.
  */
  public void incrementPercentDone(int increment) {
    setPercentDone(percentDone + increment);
  }

  /**
   * All size hints return the current size, which the constructor set from the image dimensions.
   */
  public Dimension getPreferredSize() {
    return getSize();
  }

  public Dimension getMaximumSize() {
    return getSize();
  }

  public Dimension getMinimumSize() {
    return getSize();
  }

}
