/*
 * Loads one image when constructed and, if loading returns a non-null image, fills a single-cell
 * grid with an inner panel that paints it at its top-left corner; otherwise the panel stays empty.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JPanel;

/** Panel showing the logo image.
  */

public class LogoPanel extends JPanel{

   private Image logoImage=null;

   /**
    * Constructor -- loads and displays the logo image. 
    */

   public LogoPanel(){
      super();
      // Must run before layoutLogo, which reads logoImage to decide whether to add the image
      // panel.
      loadLogo();
      layoutLogo();
   }

   private void layoutLogo()
   {
      setLayout(new GridLayout(1,1));
      if(logoImage!=null)
      {
         add(new ImagePanel(logoImage));
      }
   }

   private void loadLogo(){
       logoImage = ImageLoader.loadImage( "com/zerog/ia/designer/images/ialogo.png", this );
   }

   private class ImagePanel extends JPanel
   {
      public Image image;
      public ImagePanel(Image image)
      {
         this.image=image;
      }

      @Override
      public void paint(Graphics g)
      {
         g.drawImage(image,0,0,null);
      }
   }

}
