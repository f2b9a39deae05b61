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

  /**
   * The installer must be non-null. Its LodrunSpec becomes the edited object and fills both
   * fields.
   */
  public void setInstaller(Installer paramInstaller)
  {
    this.installer = paramInstaller;
    setObject(paramInstaller.getLodrunSpec());
  }

  private void createComponents()
  {
    setFont(DesignerFonts.defaultFont);
    this.versionField = new ValidatedTextField();
    // All three size getters keep the script area at least 65 wide and 90 high, so layout never
    // shrinks it below that. A null dimension is returned as it is.
    this.scriptArea = new TextAreaScrollPane()
    {
      public Dimension getPreferredSize()
      {
        Dimension localDimension = super.getPreferredSize();
        if ((localDimension != null) && (localDimension.height < 90))
          localDimension.height = 90;
        if ((localDimension != null) && (localDimension.width < 65))
          localDimension.width = 65;
        return localDimension;
      }

      public Dimension getMinimumSize()
      {
        Dimension localDimension = super.getMinimumSize();
        if ((localDimension != null) && (localDimension.height < 90))
          localDimension.height = 90;
        if ((localDimension != null) && (localDimension.width < 65))
          localDimension.width = 65;
        return localDimension;
      }

      public Dimension getSize()
      {
        Dimension localDimension = super.getSize();
        if ((localDimension != null) && (localDimension.height < 90))
          localDimension.height = 90;
        if ((localDimension != null) && (localDimension.width < 65))
          localDimension.width = 65;
        return localDimension;
      }
    };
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
    // The source row takes all extra vertical space, and the script area also takes the remaining
    // width.
    add(this.sourceLabel, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 1.0D);

    add(this.scriptArea, 1, i, 0, 1, GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
  }

  private void addListeners()
  {
    this.versionField.addTextListener(this);
    this.scriptArea.addTextChangeListener(this);
  }

  /**
   * Clears the stored array, then rebuilds it from the current text area contents. lodrunSpec must
   * be set first.
   */
  public void setScripts()
  {
    this.lodrunSpec.setScriptArray(null);
    String str = this.scriptArea.getText();
    this.lodrunSpec.setScriptArray(this.lodrunSpec.populateArray(str));
  }

  /**
   * Version edits are reported as "targetRelease" and script edits as "script", always with a null
   * old value.
   */
  public void textActionPerformed(ZGSimpleTextEvent paramTextActionEvent)
  {
    Component localComponent = (Component)paramTextActionEvent.getSource();
    if (localComponent == this.versionField)
      propertyChange(this.lodrunSpec, "targetRelease", null, this.versionField.getText());
    else if (localComponent == this.scriptArea) {
      String str = this.scriptArea.getText();
      propertyChange(this.lodrunSpec, "script", null, str);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener paramPropertyChangeListener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener paramPropertyChangeListener)
  {
  }

  public void setObject(Object paramObject)
  {
    this.lodrunSpec = ((LodrunSpec)paramObject);
    // The area is cleared first because the array branch below appends to it rather than replacing
    // its text.
    this.scriptArea.setText("");
    String str = this.lodrunSpec != null ? this.lodrunSpec.getScript() : null;
    String[] arrayOfString = this.lodrunSpec != null ? this.lodrunSpec.getScriptArray() : null;
    if (this.lodrunSpec != null)
    {
      // The release is read through a static getter, not from this spec instance.
      this.versionField.setText(LodrunSpec.getTargetRelease());
      if (arrayOfString == null) {
        this.lodrunSpec.populateArray(str);
        this.scriptArea.setText(str);
      }
      else {
        // Entries are appended with no separator, and null entries are skipped. For example, "
        // <A>xyz" appends "<A>", while "xyz" appends "xyz".
        for (int i = 0; i < arrayOfString.length; i++) {
          if (arrayOfString[i] != null) {
            // Entries starting with a tag contribute only that tag
            if ((arrayOfString[i].indexOf('<') == 0) || (arrayOfString[i].indexOf('<') == 1))
              this.scriptArea.append(arrayOfString[i].substring(arrayOfString[i].indexOf('<'), arrayOfString[i].indexOf('>') + 1));
            else
              this.scriptArea.append(arrayOfString[i].substring(0, arrayOfString[i].length()));
          }
        }
      }
    }
    else {
      // With no spec, both fields are emptied.
      this.versionField.setText("");
      this.scriptArea.setText("");
    }
  }

  public void propertyChange(Object paramObject1, String paramString, Object paramObject2, Object paramObject3)
  {
    // The change is dropped silently when the source or the installer is null. The installer's
    // change manager is not checked here.
    if ((paramObject1 != null) && (this.installer != null))
      ((PropertyChangeManager)this.installer.getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(paramObject1, paramString, paramObject2, paramObject3));
  }
}
