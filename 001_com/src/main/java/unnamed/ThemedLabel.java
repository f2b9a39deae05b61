package unnamed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This is an improved JLabel component that takes its
 * foreground color from DesignerColors
 */

public class ThemedLabel extends JLabel implements  FontInheriting {
   
   public boolean fontSet = false;

   public ThemedLabel() {
      super();
      initLabel();
   }

   public ThemedLabel(Icon icon) {
      super(icon);
      initLabel();
   }

   public ThemedLabel(String str) {
      super(str);
      initLabel();
   }

   public ThemedLabel(String str, int alignment) {
      super(str, alignment);
      initLabel();
   }

   /**
    * Transparent so the parent's background shows through. The foreground is read from DesignerColors
    * only here, at construction.
    */
   public void initLabel() {
      setForeground(DesignerColors.getTextColor());
      setOpaque(false);
   }

   /**
    * Marks the font as explicit, so inheritFontFromParent leaves it alone.
    */
   public void setFont(Font f) {
      fontSet = true;
      super.setFont(f);
   }


   public void inheritFontFromParent() {
      if (!fontSet) {
	 super.setFont(getParent().getFont());
      }
   }

}
