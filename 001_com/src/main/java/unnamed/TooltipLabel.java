/*
 * Acts as a status line. Components registered through addTooltip get this label as their mouse
 * listener. Entering or clicking one shows its text, and leaving resets the label to a single
 * space.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class TooltipLabel extends JLabel implements MouseListener {
   public Hashtable tooltips;

   public TooltipLabel() {
      super();
      Color tooltipColor = UIManager.getColor("Label.foreground");
      String currentLAF =  UIManager.getLookAndFeel().getName().toLowerCase();
      // Outside the Metal look and feel, the color is the designer primary color darkened three
      // times.
      if ( currentLAF.indexOf("metal") == -1) { 
         tooltipColor = DesignerColors.getPrimaryColor().darker().darker().darker();
      }
      // A single space instead of empty text keeps the label's line height when nothing is shown.
      setText(" ");
      setForeground(tooltipColor);
      if (Platform.compactButtonLook) {
         getFont();
         setFont(DesignerFonts.labelFont);
      } 
      tooltips = new Hashtable();
   }

   public void addTooltip(Component c, String tooltip) {
      tooltips.put(c,tooltip);
      // Registering the same component twice replaces its text but adds the listener twice.
      c.addMouseListener(this);
   }

   public String getTooltip(Component c) {
      return (String) tooltips.get(c);
   }

   public void mousePressed(MouseEvent e) {

   }

   public void mouseReleased(MouseEvent e) {

   } 

   public void mouseClicked(MouseEvent e) {
      // An unregistered source yields null, which clears the text.
      setText(getTooltip((Component)e.getSource()));
   }

   public void mouseEntered(MouseEvent e) {
      setText(getTooltip((Component)e.getSource()));
   }

   public void mouseExited(MouseEvent e) {
      setText(" ");
   }

}
