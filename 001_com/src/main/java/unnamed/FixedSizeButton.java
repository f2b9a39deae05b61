package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.plaf.ComponentUI;

/**
 * This class is a button subclass that has mechanism to handle buttons
 * than might have different text, but must keep the same dimensions. 
 * If the getPrefSize() method is not subclassed correctly, then the 
 * button width might change drastically depending on which text is 
 * set in it. This way, when get called, it looks through a list
 * of sample text values, and gives the max of all the sizes. 
 */

public class FixedSizeButton extends JButton implements  FontInheriting {

   public String label; 
   /**
    * Only setUI clears this. A later font or sample change keeps the old size.
    */
   public Dimension cachedPreferredSize;
   public String[] sampleTexts;
   public boolean fontSet = false;
   public boolean noMargins = false;
   
   /**
    * textOptions must hold only Strings and should list every label the button will show, so its
    * width stays fixed as the label changes.
    */
   public FixedSizeButton(String aString, Vector textOptions) {
      super(aString);
      label = aString;
      sampleTexts = new String[textOptions.size()];
      for (int i = 0; i < textOptions.size(); i++) {
	 sampleTexts[i] = (String)textOptions.elementAt(i);
      }

      if (Platform.compactButtonLook || Platform.nativeButtonLook) {
	 setOpaque(false);
      }

   }

   /**
    * Returns the largest width and height across the current text and every sample. For example,
    * samples measuring 80 and 72 wide give 80. super.setText bypasses label, so
    * this.setText(label) afterwards restores the real text.
    */
   public Dimension getPreferredSize() {
      if (cachedPreferredSize != null) {
	 return cachedPreferredSize;
      }
      cachedPreferredSize = super.getPreferredSize();

      for (int i = 0; i < sampleTexts.length; i++) {
	 super.setText(sampleTexts[i]);
	 cachedPreferredSize.width = Math.max(cachedPreferredSize.width, super.getPreferredSize().width);
	 cachedPreferredSize.height = Math.max(cachedPreferredSize.height, super.getPreferredSize().height);	    
      }

      this.setText(label);
	 
      // Returns a copy so callers cannot change the cached size.
      return new Dimension(cachedPreferredSize.width, cachedPreferredSize.height);
   }


   /**
    * Maximum and minimum equal the preferred size, so layouts can neither stretch nor shrink the
    * button.
    */
   public Dimension getMaximumSize() {
      return getPreferredSize();
   }


   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   public void setText(String st) {
      label = st;
      super.setText(st);
   }

   /**
    * A new UI can change the metrics, so the cached size is dropped.
    */
   public void setUI(ComponentUI cui) {
      cachedPreferredSize = null;
      super.setUI(cui);
   }

   /**
    * Inverted: passing false sets noMargins, and inheritFontFromParent then leaves the margin
    * alone.
    */
   public void setMarginsEnabled(boolean b) {
      noMargins = !b;
   }

   // Inheriting font capability

   public void setFont(Font f) {
      fontSet = true;
      super.setFont(f);
   }

   public void inheritFontFromParent() {
      if (!fontSet) {
	 super.setFont(getParent().getFont());
      }    
      // With neither flag set the margin is 2,3,2,3. flatLook alone gives zero. nativeLook keeps
      // the look-and-feel margin.
      if (!noMargins) {
	 if (!Platform.compactButtonLook && !Platform.nativeButtonLook) {  
	    setMargin(new Insets(2,3,2,3));
	 } else {
	    if (!Platform.nativeButtonLook) {
	       setMargin(new Insets(0,0,0,0));
	    } else {
	       // do nothing
	    }
	 }
      } 
   }

   
}
