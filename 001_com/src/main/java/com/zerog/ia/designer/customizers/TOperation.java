/*
 * Shows and reorders the installer's classpath vector for LaunchAnywhere applications. setup
 * rebuilds the list from the vector. The Remove, Up and Down buttons treat the list's selected
 * index as a position in that vector, change the vector, call setup again and reselect the moved
 * or neighbouring row. The first setup also hooks a component listener on each enclosing
 * TaskCustomizer, so the list is rebuilt whenever one is shown and picks up classpath changes made
 * elsewhere.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.CustomizerPanel;
import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.ScrollingList;
import unnamed.ThemedLabel;

public class TOperation extends TaskCustomizer
  implements ActionListener
{
  public ScrollingList classpathList;
  public GridBagPanel buttonPanel;
  public JZGButton removeButton;
  public JZGButton upButton;
  public JZGButton downButton;
  /**
   * Set by the first setup once the show listeners are attached, so they are attached only once.
   */
  public boolean listening = false;

  public TOperation(ZGTaskButton button)
  {
    super(button);
  }

  public void createUI() {
    setAccentColor(DesignerColors.getTertiaryColor());
    setForeground(Color.black);
    setBackground(DesignerColors.getPrimaryColor());
    setFont(DesignerFonts.defaultFont);
    buildLayout();
    PanelStyler.apply(this);
  }

  private void buildLayout() {
    this.classpathList = new ScrollingList();
    this.buttonPanel = new GridBagPanel();

    // i is the outer spacing; j is the gap between buttons and above the button row.
    int i = 10;
    int j = 5;
    this.removeButton = new JZGButton("Remove");
    this.removeButton.setFont(new Font(this.removeButton.getFont().getName(), 
      this.removeButton.getFont().getStyle(), 
      this.removeButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
    this.upButton = new JZGButton("Up");
    this.upButton.setFont(new Font(this.upButton.getFont().getName(), 
      this.upButton.getFont().getStyle(), 
      this.upButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
    this.downButton = new JZGButton("Down");
    this.downButton.setFont(new Font(this.downButton.getFont().getName(), 
      this.downButton.getFont().getStyle(), 
      this.downButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
    // The buttons sit in one row of equal-width cells, ordered Up, Down, Remove.
    this.buttonPanel.setLayout(new GridLayout(1, 3, j, 0));
    this.buttonPanel.add(this.upButton);
    this.buttonPanel.add(this.downButton);
    this.buttonPanel.add(this.removeButton);

    this.removeButton.addActionListener(this);
    this.upButton.addActionListener(this);
    this.downButton.addActionListener(this);

    ThemedLabel descriptionLabel = new ThemedLabel("Fine-tune the classpath settings for LaunchAnywhere applications");
    ThemedLabel listLabel = new ThemedLabel("Classpath List");
    listLabel.setFont(DesignerFonts.titleFont);
    GridBagPanel settingsPanel = new GridBagPanel();
    settingsPanel.setBackground(getBackground());
    settingsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Classpath Settings ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

    new GridBagPanel();
    settingsPanel.addComponent(descriptionLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, i, 0, i), GridBagConstraints.NORTHWEST, 1, 0);
    settingsPanel.addComponent(listLabel, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(i, i + 5, 0, i), GridBagConstraints.CENTER, 1, 0);
    settingsPanel.addComponent(this.classpathList, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, i, 0, i), GridBagConstraints.CENTER, 1, 0);
    settingsPanel.addComponent(this.buttonPanel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(j, i, i, i), GridBagConstraints.CENTER, 0, 0);
    settingsPanel.setSpacing(0, 4);
    addComponent(settingsPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(i, i, i, i), GridBagConstraints.NORTHWEST, 1, 1);
  }

  public void actionPerformed(ActionEvent event)
  {
    Component source = (Component)event.getSource();
    if (source == this.removeButton)
    {
      // Remove works on the selected row; with no selection (index -1) nothing happens.
      int i = this.classpathList.getSelectedIndex();
      if (i >= 0)
      {
        Object entry = getInstaller().getClasspath().elementAt(i);
        // A FileAction entry is removed through its own removeFromClasspath. Any other entry is
        // cut from the vector here, and a property change is fired with all-null name and values.
        if ((entry instanceof FileAction))
          ((FileAction)entry).removeFromClasspath();
        else {
          getInstaller().getClasspath().removeElementAt(i);
          CustomizerPanel.firePropertyChange(getObject(), null, null, null);
        }
        // After the list is rebuilt, the selection moves to the row above, or to the new first row
        // when the top row was removed. For example, removing row 3 selects row 2, and removing
        // row 0 of three selects the new row 0.
        setup();
        i--;
        if (i >= 0) {
          this.classpathList.setSelectedIndex(i);
        } else if (this.classpathList.getItemCount() > 0) {
          this.classpathList.setSelectedIndex(0);
        }
      }
    } else if (source == this.upButton) {
      int j = this.classpathList.getSelectedIndex();
      // Only rows below the first can move up; e.g. j = 2 is taken out and reinserted at 1,
      // swapping it with the entry above.
      if (j > 0) {
        Vector classpath = getInstaller().getClasspath();
        Object entry = classpath.elementAt(j);
        classpath.removeElementAt(j);
        classpath.insertElementAt(entry, j - 1);
        CustomizerPanel.firePropertyChange(getObject(), null, null, null);
        setup();
        this.classpathList.setSelectedIndex(j - 1);
      }
    } else if (source == this.downButton) {
      int k = this.classpathList.getSelectedIndex();
      Vector classpath = getInstaller().getClasspath();
      // Down needs a selection other than the last row: for a vector of 4, k may be 0 to 2, and k
      // = 1 swaps positions 1 and 2.
      if ((k > -1) && (k < classpath.size() - 1)) {
        Object entry = classpath.elementAt(k);
        classpath.removeElementAt(k);
        classpath.insertElementAt(entry, k + 1);
        CustomizerPanel.firePropertyChange(getObject(), null, null, null);
        setup();
        this.classpathList.setSelectedIndex(k + 1);
      }
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void setup() {
    // once, refresh whenever an enclosing customizer is shown
    if (!this.listening) {
      Container container = this;
      // Walks from this panel up through every parent, including this panel itself since it is a
      // TaskCustomizer, and adds the show listener to each TaskCustomizer found. Ancestors added
      // after the first setup are not covered.
      while (container != null)
      {
        if ((container instanceof TaskCustomizer)) {
          container.addComponentListener(this.shownListener);
        }
        container = container.getParent();
      }
      this.listening = true;
    }

    Installer installer = (Installer)getObject();
    // The list is cleared and refilled in classpath order on every call.
    this.classpathList.removeAll();
    String empty = "";
    String blank = "";

    int i = 0;
    Enumeration entries = getInstaller().getClasspath().elements();
    while (entries.hasMoreElements()) {
      Object entry = entries.nextElement();
      if ((entry instanceof String))
      {
        // A string entry is split at its first character 47, or at its first character 92 when
        // there is none, into a variable name and a path, shown as "<variable>/path". A string
        // with neither character is not listed.
        int j = ((String)entry).indexOf(47);
        if (j == -1) {
          j = ((String)entry).indexOf(92);
        }
        if (j != -1) {
          String variable = ((String)entry).substring(0, j);
          String path = ((String)entry).substring(j + 1);
          this.classpathList.addItem(new StringBuffer().append("<").append(variable).append(">").append("/").append(path).toString());
        }
      }
      else if ((entry instanceof FileAction))
      {
        this.classpathList.addItem(((FileAction)entry).getClasspath());
      }
      else
      {
        // Entries of any other type are reported on standard error and left out of the list.
        System.err.println(new StringBuffer().append(entry).append(" is not a valid element for the classpath variable").toString());
      }
    }
  }

  /**
   * Rebuilds the list each time one of the listened-to customizers becomes visible.
   */
  public ComponentAdapter shownListener = new ComponentAdapter()
  {
    public void componentShown(ComponentEvent event) {
      TOperation.this.setup();
    }
  };
}
