/*
 * Groups the Win32, Mac OS, UNIX and RPM customizers behind a strip of tabs. Each sub-customizer
 * is built around its own tab button, and that button's action command is also the name of its
 * card in a TaskCardLayout, so a tab click shows the card whose name matches the command.
 * setObject passes the installer on to all four sub-customizers. paint draws a darker line above
 * the tab strip and a lighter line below it.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import unnamed.ZeroGTabImages;
import unnamed.TaskCardLayout;
import unnamed.GridBagPanel;
import unnamed.TaskGroupPanel;
import unnamed.TaskButtonListener;

/**
 * createUI must run before setObject and showDefaultCard, which use the four sub-customizers and
 * the card layout it builds.
 */
public class TPlatforms extends TaskCustomizer
  implements ActionListener
{
  public GridBagPanel tabPanel;
  public GridBagPanel cardPanel;
  public TaskCardLayout cardLayout;
  public TWin32 win32Customizer;
  public TMacOS macCustomizer;
  public TSolaris solarisCustomizer;
  public TRPM rpmCustomizer;

  public TPlatforms(ZGTaskButton button)
  {
    super(button);
  }

  public void createUI()
  {
    setBackground(DesignerColors.getHighlightColor());

    // All four tab buttons share this one image set and this one TaskButtonListener.
    ZeroGTabImages tabImages = new ZeroGTabImages(new StringBuffer().append(getImageDirectory()).append("tabOverMid.gif").toString(), 
      new StringBuffer().append(getImageDirectory()).append("tabDownMid.gif").toString(), 
      new StringBuffer().append(getImageDirectory()).append("tabUpMid.gif").toString(), 
      new StringBuffer().append(getImageDirectory()).append("tabDownMid.gif").toString(), 
      new StringBuffer().append(getImageDirectory()).append("tabOverMid.gif").toString());
    TaskButtonListener tabStyle = new TaskButtonListener();
    ZGTaskButton win32Button = new ZGTaskButton("Win32", tabImages, tabStyle);
    win32Button.setInactiveColor(DesignerColors.getSecondaryColor());
    win32Button.setActiveColor(DesignerColors.getTertiaryColor());
    ZGTaskButton macButton = new ZGTaskButton("Mac OS", tabImages, tabStyle);
    macButton.setInactiveColor(DesignerColors.getSecondaryColor());
    macButton.setActiveColor(DesignerColors.getTertiaryColor());
    ZGTaskButton unixButton = new ZGTaskButton("UNIX", tabImages, tabStyle);
    ZGTaskButton rpmButton = new ZGTaskButton("RPM", tabImages, tabStyle);
    unixButton.setInactiveColor(DesignerColors.getSecondaryColor());
    rpmButton.setInactiveColor(DesignerColors.getSecondaryColor());
    unixButton.setActiveColor(DesignerColors.getTertiaryColor());
    rpmButton.setActiveColor(DesignerColors.getTertiaryColor());

    // Each sub-customizer keeps its tab button, which buildCards reads back through getTaskButton.
    this.win32Customizer = new TWin32(win32Button);
    this.macCustomizer = new TMacOS(macButton);
    this.solarisCustomizer = new TSolaris(unixButton);
    this.rpmCustomizer = new TRPM(rpmButton);

    // The sub-customizers build their own UIs before buildCards adds them as cards.
    this.win32Customizer.createUI();
    this.macCustomizer.createUI();
    this.solarisCustomizer.createUI();
    this.rpmCustomizer.createUI();

    buildCards();
    PanelStyler.apply(this);
  }

  private void buildCards() {
    this.cardPanel = new GridBagPanel();
    this.cardLayout = new TaskCardLayout();
    this.cardPanel.setLayout(this.cardLayout);
    // Cards are keyed by each tab button's action command, so the four commands must differ for
    // every card to be reachable.
    this.cardPanel.add(this.win32Customizer.getTaskButton().getActionCommand(), this.win32Customizer);
    this.cardPanel.add(this.macCustomizer.getTaskButton().getActionCommand(), this.macCustomizer);
    this.cardPanel.add(this.solarisCustomizer.getTaskButton().getActionCommand(), this.solarisCustomizer);
    this.cardPanel.add(this.rpmCustomizer.getTaskButton().getActionCommand(), this.rpmCustomizer);

    // Win32 starts as the selected tab.
    this.win32Customizer.getTaskButton().setSelected(true);

    this.win32Customizer.getTaskButton().addActionListener(this);
    this.macCustomizer.getTaskButton().addActionListener(this);
    this.solarisCustomizer.getTaskButton().addActionListener(this);
    this.rpmCustomizer.getTaskButton().addActionListener(this);

    this.tabPanel = new TaskGroupPanel();
    this.tabPanel.add(this.win32Customizer.getTaskButton());
    this.tabPanel.add(this.macCustomizer.getTaskButton());
    this.tabPanel.add(this.solarisCustomizer.getTaskButton());
    this.tabPanel.add(this.rpmCustomizer.getTaskButton());
    // The tabs go in column 0, anchored to the top below a 42-pixel inset; the card area in column
    // 1 takes the spare width and height.
    addComponent(this.tabPanel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(42, 3, 0, 0), GridBagConstraints.NORTH, 0, 1);
    addComponent(this.cardPanel, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
  }

  /**
   * The sub-customizers receive the installer read back through getInstaller after
   * super.setObject, not the object passed in.
   */
  public void setObject(Object object)
  {
    super.setObject(object);
    this.win32Customizer.setObject(getInstaller());
    this.macCustomizer.setObject(getInstaller());
    this.solarisCustomizer.setObject(getInstaller());
    this.rpmCustomizer.setObject(getInstaller());
    setup();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void setup()
  {
  }

  /**
   * Resets both the tab highlight and the visible card to Win32.
   */
  public void showDefaultCard()
  {
    this.win32Customizer.getTaskButton().setSelected(true);
    this.cardLayout.show(this.cardPanel, this.win32Customizer.getTaskButton().getActionCommand());
  }

  public void actionPerformed(ActionEvent event) {
    // Any task-button source switches cards, with the event's action command naming the card.
    if ((Component)event.getSource() instanceof ZGTaskButton)
      this.cardLayout.show(this.cardPanel, event.getActionCommand());
  }

  public void update(Graphics graphics)
  {
    // update goes straight to paint.
    paint(graphics);
  }

  public void paint(Graphics graphics) {
    getSize();
    Color background = getBackground();
    super.paint(graphics);
    // etched lines above and below the tab strip
    if (background != null)
    {
      graphics.setColor(background.darker());
      graphics.drawLine(this.tabPanel.getLocation().x, 
        this.tabPanel.getLocation().y - 1, 
        this.tabPanel.getLocation().x + this.tabPanel.getSize().width, 
        this.tabPanel.getLocation().y - 1);
      graphics.setColor(background.brighter());
      graphics.drawLine(this.tabPanel.getLocation().x, 
        this.tabPanel.getLocation().y + this.tabPanel.getSize().height, 
        this.tabPanel.getLocation().x + this.tabPanel.getSize().width, 
        this.tabPanel.getLocation().y + this.tabPanel.getSize().height);
    }
  }
}
