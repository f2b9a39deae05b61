/*
 * Provides a text field whose document drops, with a beep, every character found in the reject
 * list. setNumericOnly can add a filter that keeps only digits. Registered SimpleTextListeners are
 * told about key activity. Colors come from DesignerColors and switch to the disabled pair after
 * setEnabled(false) or setEditable(false). Font inheritance works as in the other widgets: an
 * explicit font blocks it.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * This class is a generic TextField implementation. It loads a set of colors
 * from DesignerColors and uses those as a look/feel 
 */

public class ValidatedTextField extends JTextField implements KeyListener, TextFieldMarker, 
                                                 FontInheriting {
   public Vector listeners;
   /**
    * Null means nothing is rejected. The list is read on every insert, so a change affects later
    * input only, not existing text.
    */
   public String rejectedChars = null;
   /**
    * Field initializers run after the JTextField constructor, so a setFont made during that
    * construction does not leave this true.
    */
   public boolean customFont = false;

   public ValidatedTextField () {
      super();
      init();
   }

   public ValidatedTextField (String s) {
      super(s);
      init();
   }

   public ValidatedTextField (int i) {
      super(i);
      init();
   }

   public ValidatedTextField (String s, int i) {
      super(s,i);
      init();
   }

   public void setRejectedChars(String rejected) {
      this.rejectedChars = rejected;
   }

   /** While on, only the digits 0-9 are kept: other typed or pasted characters are dropped with a beep. */
   public void setNumericOnly(boolean numericOnly) {
      ((javax.swing.text.AbstractDocument) getDocument()).setDocumentFilter(!numericOnly ? null : new javax.swing.text.DocumentFilter() {
         public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
            // Pasting "12a3" inserts "123" and beeps, while null text passes through unchanged.
            String digits = str == null ? null : str.replaceAll("[^0-9]", "");
            if (digits != null && digits.length() < str.length())
               Toolkit.getDefaultToolkit().beep();
            super.replace(fb, offs, length, digits, a);
         }

         public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
            // Plain inserts go through replace with zero length so both paths filter the same way.
            replace(fb, offs, 0, str, a);
         }
      });
   }

   /**
    * The vector is created on the first listener.
    */
   public void addTextListener(SimpleTextListener lis) {
      if (listeners == null ) listeners = new Vector();
      listeners.addElement(lis);
   }

   private void fireTextListeners() {
      if (listeners != null ) {
         for (int i = 0; i < listeners.size(); i++) {
            SimpleTextListener lis = (SimpleTextListener)listeners.elementAt(i);
            // Each listener gets its own new event naming this field.
            lis.textActionPerformed(new ZGSimpleTextEvent(this));
         }
      }
   }

   /**
    * Both keyTyped and keyReleased notify, so one keystroke usually reaches each listener twice.
    */
   public void keyTyped(KeyEvent e) {
      fireTextListeners();
   }

   public void keyPressed(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
      fireTextListeners();
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      updateColors(enabled);
   }

   /**
    * Editability shares the disabled colors, so whichever of setEnabled or setEditable ran last
    * decides the colors.
    */
   public void setEditable(boolean enabled) {
      super.setEditable(enabled);
      updateColors(enabled);
   }

   private void updateColors(boolean enabled) {
      if ( enabled ) { 
         setBackground(DesignerColors.getPrimaryColor());
         setForeground(DesignerColors.getTextColor());
      } else {
         setBackground(DesignerColors.getDisabledBackground());
         setForeground(DesignerColors.getDisabledForeground());
      }
   }

   public void init() {
      // Runs after the superclass constructor has already installed the ValidatedDocument from
      // createDefaultModel.
      setMargin(new Insets(2,3,2,3));
      setBackground(DesignerColors.getPrimaryColor());
      setForeground(DesignerColors.getTextColor());

      // The field listens to its own keys to drive fireTextListeners.
      addKeyListener(this);
   }

   public void setFont(Font font) {
      customFont = true;
      super.setFont(font);
   }
   
   public void inheritFontFromParent() {
      if (!customFont) {
         super.setFont(getParent().getFont());
      }
   }

   /**
    * Called from the JTextField constructor, so every field starts with a rejecting document.
    */
   public Document createDefaultModel() {
      return new ValidatedDocument();
   }

   public static String getRejectedChars(ValidatedTextField tf) {
      return tf.rejectedChars;
   }

   protected class ValidatedDocument extends PlainDocument {
      public void insertString(int offs, String str, AttributeSet a) 
         throws BadLocationException {

         if (str == null) {
            super.insertString(offs, str, a);
            return;
         }
         // Kept characters are packed into an array as long as the input, and only the first
         // allowableCharCount entries form the inserted string. With rejected "/:" and input
         // "a/b:c", the field beeps twice and inserts "abc".
         char[] allowableChars = new char[str.toCharArray().length];
         int allowableCharCount = 0;
         for (int i = 0; i < allowableChars.length; i++) {

            // Characters contained in the reject list are dropped with a beep.

            if (getRejectedChars(ValidatedTextField.this) != null) { 
               if ( (getRejectedChars(ValidatedTextField.this) != null) &&
                    getRejectedChars(ValidatedTextField.this).
                    indexOf(str.toCharArray()[i]) != -1) { 
                  Toolkit.getDefaultToolkit().beep();
               } else {
                  // keep char
                  allowableChars[allowableCharCount] = str.toCharArray()[i];
                  ++allowableCharCount;
               }
            } else {
               // keep char
               allowableChars[allowableCharCount] = str.toCharArray()[i];
               ++allowableCharCount;
            }
            
         }

         // If every character is rejected, an empty string is passed on.
         String realString = new String(allowableChars,0,allowableCharCount);
         super.insertString(offs, realString, a);
           
      

      }
   }


}
