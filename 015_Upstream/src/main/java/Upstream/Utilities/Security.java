/*
 * Keeps a registration record of user, organisation, city and key in a text file, and validates it
 * by recomputing the key from the pruned version plus those three values. register opens a modal
 * RegisterDialog that writes the typed input straight into this object's public fields and success
 * flag, then saves the file only on success. makeKey opens the same dialog in key-maker mode, with
 * a version field, a Calculate button that shows the computed key and a Save button that appends a
 * log line. vers must hold the pruned version before calculateKey runs, because it is part of the
 * key input.
 */
package Upstream.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Handles product registration and registration key creation.
// The key is calculated from the pruned version string and the user data.

public class Security {

  static final String   SYSTEM_NL = System.getProperty("line.separator");

  public    String user;
  public    String org;
  public    String city;
  public    String key;
  public    String vers;
  public    String reg_path;
  /**
   * Set by the dialog's Register action to whether the entered key matched, and read by register
   * once the dialog closes.
   */
  boolean   success = false;

  /** Creates a Security with empty version and registry file path */
  public Security () { vers = ""; reg_path = ""; }

  /** @param version Version string 
   *  @param path Full file path of registry file (for current user) */
  public Security (String version, String path) {
    this.setPrunedVers (version);
    reg_path = path;
  }

  /** Reads the registration file from the given path */
  public boolean isRegistered () {
    // Cleared first, so a missing or unreadable file leaves no data from an earlier call.
    user  = "";
    org   = "";
    city  = "";
    key   = "";
    File reg_file    = new File (this.reg_path);
    if (!reg_file.exists()) return false;
    FileReader     fReader = null;
    LineNumberReader lReader = null;

    try {
      fReader = new FileReader (this.reg_path);
      lReader = new LineNumberReader (fReader);

      // readLine returns null once the file runs out, so a file with fewer than four lines fails
      // the null check below.
      user = lReader.readLine();
      org  = lReader.readLine();
      city = lReader.readLine();
      key  = lReader.readLine();
    } catch (Exception e) {
      System.out.println (e);
    } finally {
      try { if (fReader != null) fReader.close(); } catch (IOException e) { }
    }
    if (user == null || org == null || city == null || key == null) return false;
    if (user.equals("") || org.equals("") || city.equals("") ||  key.equals("")) return false;
    else {
     // Valid only when the stored key equals the one recomputed from the current pruned version
     // and the three stored lines. A file made for another pruned version is therefore rejected.
     String calc_key = this.calculateKey();
     if (key.equals (calc_key)) return true;
     else return false;
    }
  } // isRegistered

  /** Registers the current application given the version string
   *  and user data */
  public boolean register (JFrame parent) {
    // The title is the first token of vers, such as "Upstream" from "Upstream 2.1"; an empty vers
    // makes nextToken throw.
    StringTokenizer tokens = new StringTokenizer (vers);
    String title = tokens.nextToken();
    // The dialog is modal and shows itself in its constructor, so this line returns only after the
    // user has closed it and success holds the outcome.
    new RegisterDialog (this, parent, "Register " + title);

    // --- creating registry entry

    if (success) {
      FileWriter fWriter = null;
      try {
        // Overwrites the file with the four values on separate lines and no trailing newline, in
        // the order isRegistered reads them back.
        fWriter = new FileWriter (this.reg_path);
        fWriter.write (user);
        fWriter.write (SYSTEM_NL);
        fWriter.write (org);
        fWriter.write (SYSTEM_NL);
        fWriter.write (city);
        fWriter.write (SYSTEM_NL);
        fWriter.write (key);
      } catch (Exception e) {
        System.out.println (e);
      } finally {
        try { if (fWriter != null) fWriter.close(); } catch (IOException e) { }
      }
    }

   return success;
  } // register

  /** Creates a new key given user data */
  public void makeKey (JFrame parent, WindowListener wl) {
    // In key-maker mode, wl is added to the dialog so the caller receives its window events, such
    // as closing.
    new RegisterDialog (this, parent, "KeyMaker", true, wl);
  } // makeKey

  /** Calculates the key using the data given in the version
    * string and in the user data */
  private String calculateKey () {
      int e, k, l;
      char c;
      int KEY_L = 10;
      String key = "";

      // The key input is the pruned version followed directly by user, org and city.
      String reg = vers + user + org + city;
      l = reg.length();

      int[] i_arr = new int[10];

      for (e=0;e<KEY_L;e++) {
          i_arr[e] = 0;
      }

      for (e=0;e<l;e++) {
          // Character e goes into bucket e mod 10, adding its char code plus e mod 9. For example,
          // the character at position 10 lands in bucket 0 with an extra 1.
          i_arr[e%KEY_L] += (reg.charAt(e)) + e % (KEY_L - 1);
      }

      for (e=0;e<KEY_L;e++) {

          // Each bucket becomes one letter, 'A' + sum mod 26; a bucket sum of 85 gives 85 mod 26 =
          // 7, which is 'H'. The key is always ten capital letters.
          k = (int) 'A' + i_arr[e] % 26;
          c = (char) k;
          key += c;
      }
      return key;
  } // calculateKey

  /** Prunes the given version string so that all registration keys work
    * for upwards compatible releases */
  public void setPrunedVers (String full_version) {
    int last_dot = 0;
    int dot      = 0;
    String title = "";
    String version = "";
    StringTokenizer tokens = new StringTokenizer (full_version);
    if (tokens.hasMoreTokens()) title = tokens.nextToken();
    if (tokens.hasMoreTokens()) version = tokens.nextToken();
    // Two tokens or fewer mean a full release: "Upstream 2.1.3" has two dots and is cut at the
    // last one to "Upstream 2.1", while "Upstream 2.1" keeps its single dot. With a third token,
    // only the title and version plus " pre" are kept, so "Upstream 2.1 beta" becomes "Upstream
    // 2.1 pre". Every pre-release of one version therefore shares a key.
    if (!tokens.hasMoreTokens()) {
      // full release
      for (int i = 1; i < full_version.length(); i++) {
        if (full_version.charAt(i) == '.') {
          dot++;
          last_dot = i;
        }
      }
      // cut the last part only if there is more than one dot
      if (dot > 1) {
        vers = full_version.substring (0, last_dot);
      } else {
        vers = full_version;
      }
    } else {
      // pre-release, DO NOT split into two parts
      vers = title + " " + version + " pre";
    }
  } // setPrunedVers

  // --- inner classes ----------------------------------------------------

  static class RegisterDialog extends JDialog implements ActionListener {

    private final Security owner;

    static final int    GAP_W  = 2;
    static final int    GAP_H  = 0;
    static final int    SPC_W  = 16;
    static final int    SPC_H  = 8;

    JTextField vers_fld;
    JTextField name_fld;
    JTextField org_fld;
    JTextField city_fld;
    JTextField key_fld;

    public RegisterDialog (Security owner, JFrame parent, String title) {
      this (owner, parent, title, false, null);
    }

    public RegisterDialog (Security owner, JFrame parent, String title,
      boolean make_key, WindowListener wl) {
      super(parent, title, true);
      this.owner = owner;

      // vers_fld stays null in register mode, and checkInput uses that to decide whether to read a
      // version from the dialog.
      vers_fld  = null;
      name_fld  = null;
      org_fld   = null;
      city_fld  = null;
      key_fld   = null;

      if (wl != null) addWindowListener (wl);

      // --- creating layout

      JPanel   input_panel = new JPanel (new GridBagLayout());

      JLabel   vers_label = new JLabel ("Version");
      JLabel   name_label = new JLabel ("Name");
      JLabel   org_label  = new JLabel ("Organisation");
      JLabel   city_label = new JLabel ("City");
      JLabel   key_label  = new JLabel ("Key");

      if (make_key) vers_fld  = new JTextField();
      name_fld  = new JTextField();
      org_fld   = new JTextField();
      city_fld  = new JTextField();
      key_fld   = new JTextField();
      if (make_key) key_fld.setEditable (false);

      JButton first_btn  = null;
      JButton second_btn = null;

      // Action commands select the branch in actionPerformed: cancel and register in register
      // mode, calculate and save in key-maker mode.
      if (make_key) {
        first_btn  = GUI.newBldJButton ("Calculate");
        first_btn.setActionCommand ("calculate");
        first_btn.addActionListener (this);
        second_btn = GUI.newBldJButton ("Save");
        second_btn.setActionCommand ("save");
        second_btn.addActionListener (this);
      } else {
        first_btn  = GUI.newBldJButton ("Not Yet");
        first_btn.setActionCommand ("cancel");
        first_btn.addActionListener (this);
        second_btn = GUI.newBldJButton ("Register");
        second_btn.setActionCommand ("register");
        second_btn.addActionListener (this);
      }

      // Each entry takes a label row and a field row, both spanning two columns. The version rows
      // exist only in key-maker mode, and the two buttons share the final row.
      int y = 0;
      if (make_key) {
        constrain (input_panel,   vers_label,   0, y++, 2, SPC_W, SPC_H, SPC_W, GAP_H);
        constrain (input_panel,   vers_fld,     0, y++, 2, SPC_W, GAP_H, SPC_W, GAP_H);
      }
      constrain (input_panel,   name_label,   0, y++, 2, SPC_W, SPC_H, SPC_W, GAP_H);
      constrain (input_panel,   name_fld,     0, y++, 2, SPC_W, GAP_H, SPC_W, GAP_H);
      constrain (input_panel,   org_label,    0, y++, 2, SPC_W, SPC_H, SPC_W, GAP_H);
      constrain (input_panel,   org_fld,      0, y++, 2, SPC_W, GAP_H, SPC_W, GAP_H);
      constrain (input_panel,   city_label,   0, y++, 2, SPC_W, SPC_H, SPC_W, GAP_H);
      constrain (input_panel,   city_fld,     0, y++, 2, SPC_W, GAP_H, SPC_W, GAP_H);
      constrain (input_panel,   key_label,    0, y++, 2, SPC_W, SPC_H, SPC_W, GAP_H);
      constrain (input_panel,   key_fld,      0, y++, 2, SPC_W, GAP_H, SPC_W, GAP_H);
      // The insets between the two buttons shrink to GAP_W, so the buttons sit close together.
      constrain (input_panel, first_btn,      0, y  , 1, SPC_W, SPC_H,     GAP_W,         SPC_H);
      constrain (input_panel, second_btn,     1, y  , 1, GAP_W, SPC_H, SPC_W, SPC_H);
      this.getContentPane().add ("Center",   input_panel);

      this.setResizable (false);
      this.pack();
      GUI.centerOnScreenTop (this);
      this.show();
    } // RegisterDialog

    void constrain (Container container, Component component,
      int grid_x, int grid_y, int width, int left,
      int top, int right, int bottom) {

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = grid_x; gbc.gridy = grid_y;
      gbc.gridwidth  = width; gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.weightx = 0.0; gbc.weighty = 0.0;
      // Insets takes top, left, bottom, right, while constrain's parameters are ordered left, top,
      // right, bottom.
      gbc.insets = new Insets (top, left, bottom, right);
      // The cast requires the container to use a GridBagLayout, as input_panel does.
      GridBagLayout gbl = (GridBagLayout) container.getLayout();
      gbl.setConstraints (component, gbc);
      container.add (component);
    } // constrain

    public void actionPerformed (ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals("cancel")) {
        this.hide();
      } else if (command.equals("register")) {
        // The dialog closes only when the key matches. A wrong key leaves it open after the error
        // message, with success false.
        owner.success = checkRegistry();
        if (owner.success) this.hide();
      } else if (command.equals("calculate")) {
        boolean input_ok = checkInput();
        if (!input_ok) return;
        // Relies on checkInput having just stored the pruned version and the user data in owner.
        String key = owner.calculateKey();
        key_fld.setText (key);
      } else if (command.equals("save")) {
        boolean input_ok = checkInput();
        if (!input_ok) return;
        saveRegistry();
      }
    } // actionPerformed

    private boolean saveRegistry() {
      // The log line holds the version text as typed, tab-separated from the user data and the
      // current date from Convert.sortableDate. Save leaves the dialog open.
      String version  = vers_fld.getText();
      String date = Convert.sortableDate();
      String registry =
        version + "\t" +
        owner.user   + "\t" +
        owner.org    + "\t" +
        owner.city   + "\t" + 
        date;
      try { FileTools.appendLine ("KeyMakerLog", registry, true);
      } catch (Exception e) { System.out.println (e); }
      return false;
    }

    private boolean checkRegistry () {
      boolean input_ok = checkInput();
      // checkInput sets the owner variables
      if (!input_ok) return false;
      // checkInput has just filled owner's user, org, city and key, so the comparison uses exactly
      // the typed values and is case-sensitive.
      String calc_key = owner.calculateKey();
      if (owner.key.equals (calc_key)) {
        return true;
      } else {
        JOptionPane.showMessageDialog (new JFrame(),
          "This key is not correct!",
          "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    } // checkRegistry

    private boolean checkInput () {
      boolean input_ok = true;
      String where = "?";
      if (vers_fld != null) {
        String version  = vers_fld.getText();
        StringTokenizer tokens = new StringTokenizer (version);
        // Only fewer than two tokens is rejected here; setPrunedVers then treats three or more
        // tokens as a pre-release.
        if (tokens.countTokens() < 2) {
          JOptionPane.showMessageDialog (new JFrame(),
            "Full versions must contain 2 tokens,\n" +
            "pre-releases must contain 3 tokens!",
                          "Error", JOptionPane.ERROR_MESSAGE);
          return false;
        }
        // copy the version
        owner.setPrunedVers (version);
      }
      // The values are copied into owner before validation, so owner holds the typed text even
      // when false is returned. The key field is not checked for emptiness.
      owner.user  = name_fld.getText();
      owner.org   = org_fld.getText();
      owner.city  = city_fld.getText();
      owner.key   = key_fld.getText();
      if (owner.user.equals("") || owner.org.equals("") || owner.city.equals("")) {
        JOptionPane.showMessageDialog (new JFrame(),
          "All fields must contain valid input!",
                        "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      for (int i = 0; i < owner.user.length() ; i++) {
        // Characters below 32 or above 127 are rejected. All three loops run, so when several
        // fields fail, the last one checked is the field named in the message.
        if (owner.user.charAt(i) < 32 || owner.user.charAt(i) > 127) {
          input_ok = false;
          where    = "Name";
          break;
        }
      }
      for (int i = 0; i < owner.org.length() ; i++) {
        if (owner.org.charAt(i) < 32 || owner.org.charAt(i) > 127) {
          input_ok = false;
          where    = "Organisation";
          break;
        }
      }
      for (int i = 0; i < owner.city.length() ; i++) {
        if (owner.city.charAt(i) < 32 || owner.city.charAt(i) > 127) {
          input_ok = false;
          where    = "City";
          break;
        }
      }
      if (!input_ok) {
        JOptionPane.showMessageDialog (new JFrame(), "Special characters in " + where + " not allowed!",
                          "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      } else {
        return true;
      }
    } // checkInput
  } // RegisterDialog class
} // Security class
