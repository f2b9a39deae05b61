/*
 * Checks that ZGUtil.setLookAndFeel installs and paints the Mac delegates by running check in a
 * child JVM. The test builds a class path from this JVM's own plus the code sources of the test,
 * ZGUtil and MacLookAndFeel, and the root above the Mac icons. It launches main and expects exit
 * 0, with the child's output as the failure message. check sets os.name to "Mac OS" only while
 * ZGUtil's class loads. It then lays out a frame and checks the UI classes, two painted black
 * lines, popup and tab selection, and the check and radio marks. Any failure throws, and main
 * turns that into exit 1.
 */
package com.sun.java.swing.plaf.mac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.util.ZGUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.jupiter.api.Test;

/**
 * ZGUtil.setLookAndFeel on a Mac installs the Mac delegates, and they paint (needs a display:
 * run under Xvfb). ZGUtil reads os.name once, so the check runs in a JVM of its own (main below)
 * that starts as "Mac OS".
 */
class MacLookAndFeelTest {

  @Test
  void setLookAndFeelOnAMacPaintsWithTheMacDelegates() throws Exception {
    // The icon's path is cut just before com/sun/java/swing/plaf/mac/icons/, leaving the root
    // folder that must be on the child's class path for the icons to load.
    String icon = MacLookAndFeel.class.getResource("icons/TabBorder.gif").getPath();
    String classPath = String.join(File.pathSeparator, System.getProperty("java.class.path"),
        where(MacLookAndFeelTest.class), where(ZGUtil.class), where(MacLookAndFeel.class),
        icon.substring(0, icon.indexOf("com/sun/java/swing/plaf/mac/icons/")));
    Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", classPath, MacLookAndFeelTest.class.getName())
        .redirectErrorStream(true).start();
    // All output is read before waitFor, so the child cannot stall on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
  }

  /**
   * Turns the location a class was loaded from, a folder or a jar, into a file path for the class
   * path.
   */
  private static String where(Class<?> c) throws Exception {
    return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }

  public static void main(String[] args) {
    try {
      check();
      System.exit(0);
    } catch (Throwable e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  private static void check() throws Exception {
    String os = System.getProperty("os.name");
    System.setProperty("os.name", "Mac OS");
    // Class.forName runs ZGUtil's static initialisation while os.name says "Mac OS"; the real
    // value is put back at once, so only that first read sees the Mac name.
    Class.forName(ZGUtil.class.getName());
    System.setProperty("os.name", os);
    ZGUtil.setLookAndFeel();
    // Everything runs on the event thread; an error thrown here reaches main through invokeAndWait
    // and ends the JVM with exit 1.
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      JComboBox combo = new JComboBox(new String[] {"Typical", "Minimal"});
      JSlider slider = new JSlider();
      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab("One", new JLabel("1"));
      tabs.addTab("Two", new JLabel("2"));
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), tabs);
      Container content = frame.getContentPane();
      content.add(combo, BorderLayout.NORTH);
      content.add(slider, BorderLayout.SOUTH);
      content.add(split, BorderLayout.CENTER);
      frame.setSize(400, 300);
      frame.setVisible(true);
      // setVisible has laid out the frame by now, so the content pane has its real size for the
      // snapshot.
      BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
      content.paint(image.getGraphics());
      if (!(combo.getUI() instanceof MacComboBoxUI) || !(slider.getUI() instanceof MacSliderUI)
          || !(tabs.getUI() instanceof MacTabbedPaneUI) || !(split.getUI() instanceof MacSplitPaneUI)) {
        throw new AssertionError("not the Mac delegates: " + combo.getUI() + slider.getUI() + tabs.getUI() + split.getUI());
      }
      // the Mac divider's left edge and the Mac tab pane's left border are black lines
      Point divider = SwingUtilities.convertPoint(((BasicSplitPaneUI) split.getUI()).getDivider(), 0, 100, content);
      Point pane = SwingUtilities.convertPoint(tabs, 0, tabs.getHeight() - 20, content);
      if (image.getRGB(divider.x, divider.y) != Color.black.getRGB() || image.getRGB(pane.x, pane.y) != Color.black.getRGB()) {
        throw new AssertionError("Mac divider or tab pane border not painted");
      }
      // a choice in the popup and a click on a tab select; a click on a disabled tab does not
      combo.setPopupVisible(true);
      // The open popup is the first element of the selected menu path; clicking its item at index
      // 1 should select "Minimal", choice 1.
      JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      ((JMenuItem) menu.getComponent(1)).doClick(0);
      tabs.setEnabledAt(0, false);
      // Presses and releases at the centre of tab 1, then of the disabled tab 0, so the selection
      // must still be 1 afterwards.
      for (int index : new int[] {1, 0}) {
        Rectangle tab = tabs.getBoundsAt(index);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
          tabs.dispatchEvent(new MouseEvent(tabs, id, 0, 0, tab.x + tab.width / 2, tab.y + tab.height / 2, 1, false, MouseEvent.BUTTON1));
        }
      }
      if (combo.getSelectedIndex() != 1 || tabs.getSelectedIndex() != 1) {
        throw new AssertionError("choice " + combo.getSelectedIndex() + ", tab " + tabs.getSelectedIndex());
      }
      // check boxes and radio buttons show a box or circle, and their state
      for (JToggleButton button : new JToggleButton[] {new JCheckBox(), new JRadioButton()}) {
        // The button is sized to its preferred size, since otherwise it has no area to paint into.
        button.setSize(button.getPreferredSize());
        BufferedImage off = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_RGB);
        button.paint(off.getGraphics());
        button.setSelected(true);
        BufferedImage on = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_RGB);
        button.paint(on.getGraphics());
        int offBlack = 0, onBlack = 0;
        for (int x = 0; x < off.getWidth(); x++)
          for (int y = 0; y < off.getHeight(); y++) {
            offBlack += off.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
            onBlack += on.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
          }
        // The unselected button must show at least 20 black pixels for its box or circle, and the
        // selected one strictly more for the mark; for example 20 off and 20 on fails.
        if (offBlack < 20 || onBlack <= offBlack) {
          throw new AssertionError(button.getClass().getSimpleName() + " mark not drawn: " + offBlack + " black pixels unselected, " + onBlack + " selected");
        }
      }
      frame.dispose();
    });
  }
}
