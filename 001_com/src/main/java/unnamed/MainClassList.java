/*
 * Paints a centered hint over a list of main classes after the normal list painting, whatever the
 * list holds. The mode picks the hint: 1, the default, draws three instruction lines; 2 draws the
 * empty-list message; any other value draws nothing extra.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.ListModel;

public class MainClassList extends JList {
   
   public int mode = 1;
   public final String emptyMessage = "No main classes found.";
   public final String[] hintLines = {"Click \"Automatically Find",
                                       "Main Classes\" below to",
                                       "search for main class."};

   public MainClassList(ListModel lm) {
      super(lm);
   }

   public int getMode() {
      return mode;
   }

   public void setMode(int theMode) {
      mode = theMode;
   }

   public void paint(Graphics g) {
      super.paint(g);

      FontMetrics fm = g.getFontMetrics();
      // Baselines start 20 pixels down, and each line sits one font height lower: with height 15
      // they land at 35, 50 and 65.
      int leadingSpace = 20;
      int stringPosX;
      int stringSizeX;
      int stringSizeY = fm.getHeight();


      switch (mode) {
         case 1:


            stringSizeX = fm.stringWidth(hintLines[0]);
            // Centers horizontally: a list width of 200 and a text width of 120 give x = 40. Text
            // wider than the list gets a negative x and is clipped on both sides.
            stringPosX = (getWidth() - stringSizeX) / 2;
            g.drawString(hintLines[0], stringPosX, leadingSpace + (stringSizeY*1));

            stringSizeX = fm.stringWidth(hintLines[1]);
            stringPosX = (getWidth() - stringSizeX) / 2;
            g.drawString(hintLines[1], stringPosX, leadingSpace + (stringSizeY*2));

            stringSizeX = fm.stringWidth(hintLines[2]);
            stringPosX = (getWidth() - stringSizeX) / 2;
            g.drawString(hintLines[2], stringPosX, leadingSpace + (stringSizeY*3));
            break;

         case 2:
            stringSizeX = fm.stringWidth(emptyMessage);
            stringPosX = (getWidth() - stringSizeX) / 2;
            g.drawString(emptyMessage, stringPosX, leadingSpace + stringSizeY);
            break;

         default:

            break;
      }
   }

}
