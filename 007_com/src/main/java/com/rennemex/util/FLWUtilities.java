/*
 * Builds read-only styled text panes and fills them, and reads or writes installer variables
 * through whichever proxy type is passed. createTextPane calls customizeTextPane, which registers
 * the two named styles through addStylesToDocument. addTextToDocument then looks those styles up
 * by the same names, so the styles must be added before any text.
 */
package com.rennemex.util;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class FLWUtilities {
  public static final String REGULAR_STYLE = "RegularStyle";
  public static final String BOLD_STYLE = "BoldStyle";

  public static JTextPane createTextPane() {
    JTextPane textPane = new JTextPane();
    customizeTextPane(textPane);
    return textPane;
  }

  public static void customizeTextPane(JTextPane tp) {
    tp.setEditable(false);

    StyledDocument doc = tp.getStyledDocument();
    addStylesToDocument(doc);

    tp.setBorder(BorderFactory.createLoweredBevelBorder());
  }

  public static void addStylesToDocument(StyledDocument doc) {
    //Initialize some styles.
    Style def = StyleContext.getDefaultStyleContext().
        getStyle(StyleContext.DEFAULT_STYLE);

    Style regular = doc.addStyle(REGULAR_STYLE, def);

    int size = StyleConstants.getFontSize(regular);
    System.out.print("FONT SIZE: " + size + "\n");

    StyleConstants.setFontSize(regular, 12); //TODO: Make this a constant and not hardcoded?
    StyleConstants.setFontFamily(regular, "SansSerif");

    // Bold is derived from regular, so it inherits the 12-point SansSerif settings and only adds
    // bold.
    Style bold = doc.addStyle(BOLD_STYLE, regular);
    StyleConstants.setBold(bold, true);

  }

  public static void addTextToDocument(StyledDocument doc, String[] text,
                                       String[] styles) {
    try {
      // text and styles are parallel arrays. If styles is shorter than text, the call throws, the
      // exception is printed, and the strings already inserted stay in the document.
      for(int idx = 0; idx < text.length; ++idx) {
        doc.insertString(doc.getLength(),
                         text[idx],
                         doc.getStyle(styles[idx]));
      }
    }
    catch(Exception e) {
      //TODO: take some more action here
      e.printStackTrace();
    }
  }

  // request a value for an installer variable
  public static Object readIAVar(Object proxy, String name) {
    // The checks run in this order and the first matching type wins; any other object, including
    // null, yields null.
    if (proxy instanceof CustomCodePanelProxy) {
      return ( (CustomCodePanelProxy) proxy).getVariable(name);
    }
    else if (proxy instanceof UninstallerProxy) {
      return ( (UninstallerProxy) proxy).getVariable(name);
    }
    else if (proxy instanceof InstallerProxy) {
      return ( (InstallerProxy) proxy).getVariable(name);
    }
    else {
      return null;
    }
  }

  // sets the value for an installer variable
  public static void setIAVar(Object proxy, String name, Object val) {
    // An object of any other type, or null, is ignored with no error.
    if (proxy instanceof CustomCodePanelProxy) {
      ( (CustomCodePanelProxy) proxy).setVariable(name, val);
    }
    else if (proxy instanceof UninstallerProxy) {
      ( (UninstallerProxy) proxy).setVariable(name, val);
    }
    else if (proxy instanceof InstallerProxy) {
      ( (InstallerProxy) proxy).setVariable(name, val);
    }
  }
}
