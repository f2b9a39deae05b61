/*
 * Edits an installer's LodrunSpec through a version text field and a multi-line script area.
 * setInstaller stores the installer and passes its spec to setObject, which fills both fields.
 * After that, each text event becomes a PropertyChangeEvent named "targetRelease" or "script" and
 * goes to the installer's PropertyChangeManager. setScripts separately rebuilds the spec's script
 * array from the area's current text. The script area never reports a size below 65 wide by 90
 * high.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.iseries.LodrunSpec;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;

public class LodRunSourceCustomizer extends GridBagPanel
  implements Customizer, SimpleTextListener
{
  private ValidatedTextField versionField;
  private TextAreaScrollPane scriptArea;
  private ThemedLabel versionLabel;
  private ThemedLabel sourceLabel;
  private Installer installer;
  private LodrunSpec lodrunSpec;

  public LodRunSourceCustomizer()
  {
    createComponents();
    layoutComponents();
    addListeners();
    PanelStyler.apply(this);
  }

  public void setInstaller(Installer installer)
  {
    this.installer = installer;
    setObject(installer.getLodrunSpec());
  }

  private void createComponents()
  {
    setFont(DesignerFonts.defaultFont);
    this.versionField = new ValidatedTextField();
    // All three size getters clamp the same way. For example, a super size of 40 wide by 200 high
    // is reported as 65 by 200.
    this.scriptArea = new TextAreaScrollPane()
    {
      public Dimension getPreferredSize()
      {
        Dimension size = super.getPreferredSize();
        if ((size != null) && (size.height < 90))
          size.height = 90;
        if ((size != null) && (size.width < 65))
          size.width = 65;
        return size;
      }

      public Dimension getMinimumSize()
      {
        Dimension size = super.getMinimumSize();
        if ((size != null) && (size.height < 90))
          size.height = 90;
        if ((size != null) && (size.width < 65))
          size.width = 65;
        return size;
      }

      public Dimension getSize()
      {
        Dimension size = super.getSize();
        if ((size != null) && (size.height < 90))
          size.height = 90;
        if ((size != null) && (size.width < 65))
          size.width = 65;
        return size;
      }
    };
    // The 65 columns and the initial 65x90 size match the minimums enforced by the overrides
    // above.
    this.scriptArea.textArea.setColumns(65);
    this.scriptArea.setSize(65, 90);
    this.versionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.LodrunSpecCustomizer.version"));

    this.sourceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.LodrunSpecCustomizer.source"));
  }

  private void layoutComponents()
  {
    int i = 0;
    add(this.versionLabel, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);

    add(this.versionField, 1, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);

    i++;
    add(this.sourceLabel, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 1.0D);

    add(this.scriptArea, 1, i, 0, 1, GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
  }

  private void addListeners()
  {
    this.versionField.addTextListener(this);
    this.scriptArea.addTextChangeListener(this);
  }

  /**
   * The stored array is cleared first and then replaced with populateArray's result for the text
   * now in the area.
   */
  public void setScripts()
  {
    this.lodrunSpec.setScriptArray(null);
    String script = this.scriptArea.getText();
    this.lodrunSpec.setScriptArray(this.lodrunSpec.populateArray(script));
  }

  /**
   * A null lodrunSpec or installer makes propertyChange drop the event, so setInstaller must come
   * first.
   */
  public void textActionPerformed(ZGSimpleTextEvent event)
  {
    Component source = (Component)event.getSource();
    if (source == this.versionField)
      propertyChange(this.lodrunSpec, "targetRelease", null, this.versionField.getText());
    else if (source == this.scriptArea) {
      String script = this.scriptArea.getText();
      propertyChange(this.lodrunSpec, "script", null, script);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  /**
   * The area is emptied first because the loop below only appends.
   */
  public void setObject(Object object)
  {
    this.lodrunSpec = ((LodrunSpec)object);
    this.scriptArea.setText("");
    String script = this.lodrunSpec != null ? this.lodrunSpec.getScript() : null;
    String[] scriptArray = this.lodrunSpec != null ? this.lodrunSpec.getScriptArray() : null;
    if (this.lodrunSpec != null)
    {
      // The version comes from a static getter on LodrunSpec, not from this instance.
      this.versionField.setText(LodrunSpec.getTargetRelease());
      // Without a stored array, the raw script text is shown as it is.
      if (scriptArray == null) {
        this.lodrunSpec.populateArray(script);
        this.scriptArea.setText(script);
      }
      else {
        for (int i = 0; i < scriptArray.length; i++) {
          if (scriptArray[i] != null) {
            // Entries starting with a tag contribute only that tag
            if ((scriptArray[i].indexOf('<') == 0) || (scriptArray[i].indexOf('<') == 1))
              this.scriptArea.append(scriptArray[i].substring(scriptArray[i].indexOf('<'), scriptArray[i].indexOf('>') + 1));
            else
              this.scriptArea.append(scriptArray[i].substring(0, scriptArray[i].length()));
          }
        }
      }
    }
    else {
      this.versionField.setText("");
      this.scriptArea.setText("");
    }
  }

  /**
   * The event is sent only when both the source and the installer are present; otherwise it is
   * ignored without any message.
   */
  public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue)
  {
    if ((source != null) && (this.installer != null))
      ((PropertyChangeManager)this.installer.getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
  }
}
