/*
 * Holds five tab images (down, up, over, rollover and pressed) and selected/focused flags, loading
 * every image eagerly in the constructor through ImageLoader, with the component itself passed as
 * the second argument. The no-argument constructor prefixes fixed file names with a shared images
 * resource directory, and the rollover and pressed slots reuse the over and down files. Only three
 * images have synchronized getters; the others are read through the public fields.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;

public class TabImageSet extends Component {
  public boolean selected = false;
  public boolean focused = false;
  public String downImageName = null;
  public String upImageName = null;
  public String overImageName = null;
  public String rolloverImageName = null;
  public String pressedImageName = null;

  public Image downImage = null;
  public Image upImage = null;
  public Image overImage = null;
  public Image rolloverImage = null;
  public Image pressedImage = null;

  /**
   * Rollover and pressed load the same files as over and down, but as separate loads into separate
   * fields.
   */
  public TabImageSet() {
    overImageName = "tabOver.png";
    downImageName = "tabDown.png";
    upImageName = "tabUp.png";
    rolloverImageName = "tabOver.png";
    pressedImageName = "tabDown.png";
    downImage = ImageLoader.loadImage("com/zerog/ia/designer/images/" + downImageName, this);
    upImage = ImageLoader.loadImage("com/zerog/ia/designer/images/" + upImageName, this);
    overImage = ImageLoader.loadImage("com/zerog/ia/designer/images/" + overImageName, this);
    rolloverImage = ImageLoader.loadImage("com/zerog/ia/designer/images/" + rolloverImageName, this);
    pressedImage = ImageLoader.loadImage("com/zerog/ia/designer/images/" + pressedImageName, this);
  }

  /**
   * Parameters come in over, down, up, pressed, rollover order, and each path is loaded exactly as
   * given, with no directory prefix added.
   */
  public TabImageSet(String over, String down, String up, String press, String roll) {
    overImageName = over;
    downImageName = down;
    upImageName = up;
    rolloverImageName = roll;
    pressedImageName = press;
    downImage = ImageLoader.loadImage(downImageName, this);
    upImage = ImageLoader.loadImage(upImageName, this);
    overImage = ImageLoader.loadImage(overImageName, this);
    rolloverImage = ImageLoader.loadImage(rolloverImageName, this);
    pressedImage = ImageLoader.loadImage(pressedImageName, this);
  }

  public synchronized Image getDownImage() {
    return downImage;
  }

  public synchronized Image getUpImage() {
    return upImage;
  }

  public synchronized Image getRolloverImage() {
    return rolloverImage;
  }
}
