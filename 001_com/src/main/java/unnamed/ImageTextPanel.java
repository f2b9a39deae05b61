/*
 * Shows an image in a fixed 120x75 box beside a bordered text panel that is kept as tall as the
 * image. initComponents creates the icon, label, text panel and text area; layoutComponents then
 * adds them to the grid and must run second, since it uses those fields. setImage and setText work
 * on the same components, so both need initComponents to have run first. The icon starts as the
 * default picture loaded from imageDirectory plus defaultImageName.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageTextPanel extends GridBagPanel {

  public String imageDirectory = "com/zerog/util/wizard/images/";
  public String defaultImageName = "default.gif";
  public ImageIcon imageIcon;
  public JLabel imageLabel;
  public GridBagPanel textPanel;
  public MultiLineLabel textArea;
  public String text;

  public void initComponents() {

    imageIcon = new ImageIcon(ImageLoader.loadImageFromSpecifier(imageDirectory + defaultImageName, this));

    // All four size getters report 120x75, so the grid layout can neither stretch nor shrink the
    // label, whatever the loaded image's real size.
    imageLabel = new JLabel(imageIcon) {
      public Dimension getMaximumSize(){return getSize();}
      public Dimension getMinimumSize(){return getSize();}
      public Dimension getPreferredSize(){return getSize();}
      public Dimension getSize(){return new Dimension(120,75);}
    };
 
    imageLabel.setBorder(BorderFactory.createLoweredBevelBorder());

    // Text panel is as high as the image label
    textPanel = new GridBagPanel() {
	public Dimension getMaximumSize(){return getSize();}
	public Dimension getMinimumSize(){return getSize();}
	public Dimension getPreferredSize(){return getSize();}
	// Width follows the panel's real width from super.getWidth(), while height is taken from the
	// image label through the static accessor, so it is always 75.
	public Dimension getSize(){return new Dimension(super.getWidth(), getImageLabel(ImageTextPanel.this).getHeight());}
      };
      
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    textArea = new MultiLineLabel();

  }
  public void layoutComponents() {

    textPanel.addComponent(textArea, 0,0,1,1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

    // The image cell has zero weights and no fill, so it stays fixed at the top left; the text
    // panel gets all extra width (weightx 1, weighty 0) after a 10-pixel left gap.
    addComponent(imageLabel, 0,0,1,1,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
    addComponent(textPanel, 1,0,1,1,GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, 1, 0);
    
    // Runs after textArea has been added to textPanel, because it takes its font from that parent.
    textArea.inheritFontFromParent();

  }
  /**
   * Replaces the image inside the existing icon, so the label keeps its fixed size; a repaint is
   * requested only while the panel is visible.
   */
  public void setImage(Image image) {
    imageIcon.setImage(image);
    if(isVisible()) {
      repaint();
    }
  }
  public void setText(String _text) {
    text = _text;
    textArea.setText(text);
  }
  public MultiLineLabel getTextArea() {
    return textArea;
  }
  public String getImageDirectory() {
    return imageDirectory;
  }
  public static JLabel getImageLabel(ImageTextPanel panel) {
    return panel.imageLabel;
  }
}
