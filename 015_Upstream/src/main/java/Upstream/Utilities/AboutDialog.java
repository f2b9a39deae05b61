package Upstream.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class AboutDialog extends Window implements MouseListener {

  static final int    SPC_W  = 40;
  static final int    SPC_H  = 24;
  static final int    GAP_H  = 18;
  static final int    ICON_W = 56;
  static final int    ICON_H = 56;
  /**
   * Static, so calling setClickAway on any instance changes the behaviour of every instance.
   */
  static       boolean      click_away;

  String copyright  =
     "Copyright 1999 by Sample Software Company, Sampleland. All rights reserved.";
  String version;
  String registered;
  String program;
  Image  product_gif;
  Image  upstream_gif;
  Dimension size;

  int width;

  public AboutDialog (JFrame parent, String vers_str, String reg_str) {
    super (parent);
    version           = vers_str;
    registered        = reg_str;
    // The first whitespace token is the program name, and everything after it and one separator
    // character is the version. For example, "Upstream 2.1" gives program "Upstream", version
    // "2.1" and icon path "Icons/UPSTREAM.GIF". A string with no second part makes the substring
    // call throw.
    StringTokenizer tokens = new StringTokenizer (vers_str);
    String icon_tok   = tokens.nextToken();
    program = icon_tok;
    icon_tok = icon_tok.toUpperCase();
    String icon_root = "Icons/";
    version = vers_str.substring(program.length()+1);
    product_gif = this.getToolkit().getImage (icon_root + icon_tok + ".GIF");
    upstream_gif = this.getToolkit().getImage (icon_root + "US_LOGO.GIF");

    // Set the window width according to the copyright string
    FontMetrics cpFM = this.getFontMetrics(GUI.PLAIN_FONT);
    this.width     = cpFM.stringWidth(this.copyright) + 2*SPC_W;
    this.size      = new Dimension(width, 300);
    this.setSize(this.size);
    GUI.centerOnScreen(this);
    this.addMouseListener(this);
    this.setBackground(Color.white);
  }

  public void setRegStr (String reg_str) {
    registered = reg_str;
  }

  public void setClickAway (boolean set_click) {
    click_away = set_click;
  }

  public void update (Graphics g) {
    this.paint(g);
  }

  public void paint (Graphics g) {
    // The first baseline is 18 + 2*24 = 66; each later row moves y down by SPC_H, GAP_H or both.
    int y = GAP_H + 2 * SPC_H;
    Font plain_font = new Font ("SansSerif", Font.PLAIN, 14);
    g.setFont (GUI.BIG_FONT);
    g.setColor(Color.black);

    // Product info
    g.drawString ("Sample " + program, SPC_W + 2*ICON_W, y);
    y += SPC_H;
    g.setFont (plain_font);
    g.drawString ("Version: " + version, SPC_W + 2*ICON_W, y);
    // The icon top sits ICON_H above the version baseline, so its bottom lines up with that row.
    // Passing this as observer lets the window repaint once the image has loaded.
    g.drawImage (product_gif, SPC_W, y - ICON_H, this);

    // User info
    y += (SPC_H + GAP_H);
    g.setFont (GUI.BOLD_FONT);
    // Without a licensee, the separator is drawn GAP_H higher and every row below it shifts up by
    // the same amount.
    if (registered != null) {
      g.drawString ("Licensed to:", SPC_W, y);
      g.drawString (registered, SPC_W + 2*ICON_W, y);
      y += GAP_H;
    }
    g.drawLine (0, y, size.width-1, y);
    y += SPC_H;
    g.setFont (GUI.PLAIN_FONT);

    // Copyright statement
    g.drawString (copyright, SPC_W, y);
    y += GAP_H;
    g.drawString ("E-mail: info@sample-software.example, Web: www.sample-software.example",
      SPC_W, y);

    // Company info
    y += (SPC_H + GAP_H);
    g.setFont (plain_font);
    g.drawString ("Sample Software Company", SPC_W + 2*ICON_W, y);
    y += GAP_H;
    g.drawString ("Scientific Software Engineering", SPC_W + 2*ICON_W, y);
    y += GAP_H;
    g.drawString ("0000 Sampletown", SPC_W + 2*ICON_W, y);
    g.drawImage (upstream_gif, SPC_W, y - ICON_H, this);

    // Border
    y += SPC_H;
    // The border uses the size set in the constructor, not the current window size.
    g.drawRect (0, 0, size.width-1, size.height-1);

  }

  public void mousePressed (MouseEvent e) {
    if (click_away) this.hide();
  }
  // Dummies
  public void mouseReleased(MouseEvent e) { }
  public void mouseEntered (MouseEvent e) { }
  public void mouseExited  (MouseEvent e) { }
  public void mouseClicked (MouseEvent e) { }
  public void mouseMoved   (MouseEvent e) { }
  public void mouseDraged  (MouseEvent e) { }

}  // AboutDialog class
