/*
 * Edits the installer's RPM registration settings through one text field per spec property and a
 * check box that switches registration on and off. attachInstaller must run before the box is
 * ticked. Ticking with no spec builds a default spec, which needs the installer's product name,
 * and gives that spec to the installer. setObject copies a spec into the fields and hands the spec
 * (or null) back to the installer. Edits are not written to the spec here; each one goes as a
 * property change through the installer's PropertyChangeManager. Unticking clears the fields and
 * leaves the installer with no spec, so ticking again starts from fresh defaults.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.RPMSpec;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;

public class RPMSpecCustomizer extends GridBagPanel implements Customizer, SimpleTextListener, ActionListener {

	/**
	 * The components displayed by the <code>RPMSpecCustomizer</code>
	 */
	public ValidatedTextField nameField, versionField, releaseField, summaryField, copyrightField, urlField, distributionField, vendorField, groupField, packagerField;

	/**
	 * Multi-line field for the description; it reports edits through a text change listener, while
	 * the single-line fields use a text listener.
	 */
	public TextAreaScrollPane descriptionField;

	/**
	 * Labels and small-font example hints; setEnabled greys all of them out together with the
	 * fields.
	 */
	public ThemedLabel nameLabel, versionLabel, releaseLabel, descriptionLabel, summaryLabel, copyrightLabel, urlLabel, distributionLabel, vendorLabel, groupLabel, packagerLabel, packagerHint, urlHint, vendorHint, distributionHint;

	/**
	 * setEnabled never disables this box, so registration can always be switched back on; its
	 * action handler drives setEnabled.
	 */
	public ThemedCheckBox enableCheckBox;

	/**
	 * The <code>RPMSpec</code> that is being customized.
	 */
	public RPMSpec rpmSpec;

	/**
	 * Owner of the spec; it is null until attachInstaller. While it is null, setObject passes
	 * nothing on and firePropertyChange sends nothing.
	 */
	public Installer installer;

	/**
	 * Mirrors the last value given to setEnabled; it starts false, so the panel opens with every
	 * field disabled.
	 */
	public boolean enabled=false;

	/**
	 * Constructor for the <code>RPMSpecCustomizer</code> object
	 */
	public RPMSpecCustomizer() {
		// The components must exist before listeners are added and before setEnabled and setObject
		// touch them.
		buildComponents();
		addListeners();
		// There is no installer yet, so disabling only greys out and clears the fields; nothing is
		// handed to an installer.
		setEnabled(enabled);
		setObject(null);
	}

	/**
	 * Shows the installer's spec and enables the panel only when a spec already exists, so a
	 * missing spec leaves registration off instead of creating defaults.
	 */
	public void attachInstaller(Installer pInstaller) {
		installer=pInstaller;
		setObject(installer.getRPMSpec());
		// With a null spec this runs setEnabled(false), whose setObject(null) hands null back to
		// the installer. With a spec, rpmSpec is already set, so no new spec is created.
		setEnabled(installer.getRPMSpec()!=null);
	}

	/**
	 * Builds Java components and adds them to the customizer panel
	 */
	public void buildComponents() {
		// Pixel spacing used for most insets; the hint rows use a top inset of 5 so each hint sits
		// close to the field above it.
		final int pad=10;

		// Turns RPM registration on and off
		enableCheckBox=new ThemedCheckBox("Enable RPM Registration", false);

		nameField=new ValidatedTextField();
		versionField=new ValidatedTextField();
		releaseField=new ValidatedTextField();
		descriptionField=new TextAreaScrollPane();
		descriptionField.setRowCount(4);
		summaryField=new ValidatedTextField();
		copyrightField=new ValidatedTextField();
		urlField=new ValidatedTextField();
		distributionField=new ValidatedTextField();
		vendorField=new ValidatedTextField();
		groupField=new ValidatedTextField();
		packagerField=new ValidatedTextField();

		nameLabel=new ThemedLabel("Name:");
		versionLabel=new ThemedLabel("Version:");
		releaseLabel=new ThemedLabel("Release:");
		descriptionLabel=new ThemedLabel("Description:");
		summaryLabel=new ThemedLabel("Summary");
		copyrightLabel=new ThemedLabel("Copyright:");
		urlLabel=new ThemedLabel("Url:");
		distributionLabel=new ThemedLabel("Distribution:");
		vendorLabel=new ThemedLabel("Vendor:");
		groupLabel=new ThemedLabel("Group:");
		packagerLabel=new ThemedLabel("Packager:");
		// Example text shown under the packager, URL, distribution and vendor fields; these labels
		// are only displayed and never read back.
		packagerHint=new ThemedLabel("Ex: Acme, Inc");
		urlHint=new ThemedLabel("Ex: http://www.acme.com");
		vendorHint=new ThemedLabel("Ex: Acme, Inc");
		distributionHint=new ThemedLabel("Ex: Acme, Inc");
		getFont();
		// The hints use the designer's small font so they read as secondary to the field labels.
		Font fontf=DesignerFonts.smallFont;
		packagerHint.setFont(fontf);;
		urlHint.setFont(fontf);;
		vendorHint.setFont(fontf);;
		distributionHint.setFont(fontf);;

		// Add beans to this panel
		// Enable checkbox
		addComponent(enableCheckBox, 0, 0, 2, 1, GridBagConstraints.NONE, new Insets(pad, pad, 0, pad), GridBagConstraints.WEST, 0, 1);

		// Name
		addComponent(nameLabel,0,1,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Version & Release
		addComponent(versionLabel,0,2,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Release shares the version row and is placed to the right of it.
		addComponent(releaseLabel,2,2,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Description
		addComponent(descriptionLabel,0,4,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Summary
		addComponent(summaryLabel,0,6,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Copyright
		addComponent(copyrightLabel,0,7,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Url
		addComponent(urlLabel,0,8,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Distribution
		addComponent(distributionLabel,0,10,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Vendor
		addComponent(vendorLabel,0,12,1,1,GridBagConstraints.NONE,new Insets(pad, pad, 0, pad),GridBagConstraints.WEST,0,1);
		// Group
		addComponent(groupLabel,0,14,1,1,GridBagConstraints.NONE,new Insets(pad, pad, pad, pad),GridBagConstraints.WEST,0,1);
		// Packager
		addComponent(packagerLabel,2,14,1,1,GridBagConstraints.NONE,new Insets(pad, pad, pad, pad),GridBagConstraints.WEST,0,1);

		// Add the fields in
		// Name
		addComponent(nameField,1,1,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Version & Release
		addComponent(versionField,1,2,1,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Version and release each take a single cell so both fit on one row; the full-width
		// fields above and below span three.
		addComponent(releaseField,3,2,1,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Description
		addComponent(descriptionField,1,4,3,2,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Summary
		addComponent(summaryField,1,6,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Copyright
		addComponent(copyrightField,1,7,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Url
		addComponent(urlField,1,8,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Each hint gets its own row under its field, which is why the URL, distribution and
		// vendor rows are each followed by an extra row.
		addComponent(urlHint,1,9,3,1,GridBagConstraints.HORIZONTAL,new Insets(5, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Distribution
		addComponent(distributionField,1,10,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		addComponent(distributionHint,1,11,3,1,GridBagConstraints.HORIZONTAL,new Insets(5, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		// Vendor
		addComponent(vendorField,1,12,3,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, 0, pad),GridBagConstraints.CENTER,1,1);
		addComponent(vendorHint, 1, 13, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(5, pad, 0, pad), GridBagConstraints.CENTER, 1, 1);
		// Group
		addComponent(groupField,1,14,1,1,GridBagConstraints.HORIZONTAL,new Insets(pad, pad, pad, pad),GridBagConstraints.CENTER,1,1);
		// Packager
		addComponent(packagerField, 3, 14, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(pad, pad, 0, pad), GridBagConstraints.CENTER, 1, 1);
		// The packager hint carries the bottom padding because the packager field has none below
		// it.
		addComponent(packagerHint, 3, 15, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, pad, pad, pad), GridBagConstraints.CENTER, 1, 1);
	}

	/**
	 * Registers this panel for edits from every field and for clicks on the box;
	 * textActionPerformed routes each text event by its source.
	 */
	private void addListeners() {
		nameField.addTextListener(this);
		versionField.addTextListener(this);
		releaseField.addTextListener(this);
		descriptionField.addTextChangeListener(this);
		summaryField.addTextListener(this);
		copyrightField.addTextListener(this);
		urlField.addTextListener(this);
		distributionField.addTextListener(this);
		vendorField.addTextListener(this);
		groupField.addTextListener(this);
		packagerField.addTextListener(this);
		enableCheckBox.addActionListener(this);
	}

	/**
	 * Enables or disables the <code>RPMSpecCustomizer</code>
	 *
	 * @param enabled  true to enable, false to disable
	 */
	public void setEnabled(boolean enabled) {
		// The panel's own flag is set first, then each field, label and hint; the check box is
		// left out on purpose.
		super.setEnabled(enabled);
		this.enabled = enabled;
		nameField.setEnabled(enabled);
		versionField.setEnabled(enabled);
		releaseField.setEnabled(enabled);
		descriptionField.setEnabled(enabled);
		summaryField.setEnabled(enabled);
		copyrightField.setEnabled(enabled);
		urlField.setEnabled(enabled);
		distributionField.setEnabled(enabled);
		vendorField.setEnabled(enabled);
		groupField.setEnabled(enabled);
		packagerField.setEnabled(enabled);
		nameLabel.setEnabled(enabled);
		versionLabel.setEnabled(enabled);
		releaseLabel.setEnabled(enabled);
		descriptionLabel.setEnabled(enabled);
		summaryLabel.setEnabled(enabled);
		copyrightLabel.setEnabled(enabled);
		urlLabel.setEnabled(enabled);
		distributionLabel.setEnabled(enabled);
		vendorLabel.setEnabled(enabled);
		groupLabel.setEnabled(enabled);
		packagerLabel.setEnabled(enabled);
		packagerHint.setEnabled(enabled);
		urlHint.setEnabled(enabled);
		vendorHint.setEnabled(enabled);
		distributionHint.setEnabled(enabled);
		// Disabling drops the spec and, once an installer is attached, removes it from the
		// installer too, so earlier values are lost. Enabling with no spec builds a default one,
		// which needs an attached installer.
		if(!enabled) {
			setObject(null);
		} else if(rpmSpec==null) createSpec();
		// Keeps the box in step when setEnabled is called directly, as attachInstaller does.
		enableCheckBox.setSelected(enabled);
	}

	/**
	 * Needs an attached installer, since applyDefaults reads its product name and the new spec is
	 * linked to the installer in both directions.
	 */
	public void createSpec() {
		RPMSpec spec=new RPMSpec();
		applyDefaults(spec);
		setObject(spec);
		installer.setRPMSpec(spec);
		spec.setInstaller(installer);
	}

	/**
	 * Sets the name from the installer's product name, version and release to 1, a placeholder
	 * summary and distribution, and a fixed group. Description, URL, vendor and packager are left
	 * as a new RPMSpec has them.
	 */
	public void applyDefaults(RPMSpec spec) {
		spec.setName(installer.getProductName());
		spec.setVersion("1");
		spec.setRelease("1");
		Calendar cal=Calendar.getInstance();
		// The year comes from a calendar in the default time zone and locale and is written as its
		// decimal digits.
		spec.setCopyright(new Integer(cal.get(Calendar.YEAR)).toString());
		spec.setSummary("<none>");
		spec.setDistribution("<none>");
		spec.setGroup("Applications/System");
	}

	public void actionPerformed(ActionEvent e) {
			// Reads the box's state after the click: ticking enables the panel and creates a spec
			// if none exists, and unticking clears it.
			setEnabled(enableCheckBox.getModel().isSelected());
	}

	/**
	 * Passes the edited field's text to the spec as a property change.
	 *
	 * @param e       the text event
	 */
	public void textActionPerformed(ZGSimpleTextEvent e) {
		// The source is compared by identity with each field; an event from any other component
		// matches nothing and sends nothing.
		Component component=(Component)e.getSource();

		if(component==nameField) {
			// Only the new text is sent; the old value is passed as null for every property.
			firePropertyChange(rpmSpec, "name", null, nameField.getText());
		}else if(component==versionField) {
			firePropertyChange(rpmSpec, "version", null, versionField.getText());
		}else if(component==releaseField) {
			firePropertyChange(rpmSpec, "release", null, releaseField.getText());
		}else if(component==descriptionField) {
			firePropertyChange(rpmSpec, "description", null, descriptionField.getText());
		}else if(component==summaryField) {
			firePropertyChange(rpmSpec, "summary", null, summaryField.getText());
		}else if(component==copyrightField) {
			firePropertyChange(rpmSpec, "copyright", null, copyrightField.getText());
		}else if(component==urlField) {
			// This property name is upper case to match the spec's getURL accessor, while the
			// other properties use lower-case names.
			firePropertyChange(rpmSpec, "URL", null, urlField.getText());
		}else if(component==distributionField) {
			firePropertyChange(rpmSpec, "distribution", null, distributionField.getText());
		}else if(component==vendorField) {
			firePropertyChange(rpmSpec, "vendor", null, vendorField.getText());
		}else if(component==groupField) {
			firePropertyChange(rpmSpec, "group", null, groupField.getText());
		}else if(component==packagerField) {
			firePropertyChange(rpmSpec, "packager", null, packagerField.getText());
		}
	}

	/**
	 * No listeners are kept here; changes go to the installer's PropertyChangeManager instead, as
	 * firePropertyChange shows.
	 */
	public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener){
	}

	/**
	 * @param propertyChangeListener The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {}

	/**
	 * Sets the targeted JavaBean object being customized
	 *
	 * @param obj Object
	 */
	public void setObject(Object obj) {
		// The cast assumes that any non-null object is an RPMSpec; null is accepted and clears
		// every field.
		rpmSpec=(RPMSpec)obj;

	// Initialize our fields
	if(rpmSpec!=null) {
		nameField.setText(rpmSpec.getName());
		versionField.setText(rpmSpec.getVersion());
		releaseField.setText(rpmSpec.getRelease());
		descriptionField.setText(rpmSpec.getDescription());
		summaryField.setText(rpmSpec.getSummary());
		copyrightField.setText(rpmSpec.getCopyright());
		urlField.setText(rpmSpec.getURL());
		distributionField.setText(rpmSpec.getDistribution());
		vendorField.setText(rpmSpec.getVendor());
		groupField.setText(rpmSpec.getGroup());
		packagerField.setText(rpmSpec.getPackager());
	}else {
		nameField.setText("");
		versionField.setText("");
		releaseField.setText("");
		descriptionField.setText("");
		summaryField.setText("");
		copyrightField.setText("");
		urlField.setText("");
		distributionField.setText("");
		vendorField.setText("");
		groupField.setText("");
		packagerField.setText("");
	}
	// Whatever is now shown, spec or null, becomes the installer's spec; this is how disabling
	// removes registration from the installer.
	if(installer!=null) {
		installer.setRPMSpec(rpmSpec);
	}
}

	/**
	 * Fires a property change for the bean in edit.
	 */
	public void firePropertyChange(Object obj, String property, Object old, Object neu) {
		// The change is dropped when no spec is being edited or no installer is attached.
		if((obj!=null)&&(installer!=null)) {
			// This manager is the only path by which edits made here reach the spec.
			PropertyChangeManager manager=(PropertyChangeManager)installer.getPropertyChangeManager();
			manager.propertyChange(new PropertyChangeEvent(obj, property, old, neu));
		}
	}
}
