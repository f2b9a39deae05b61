/*
 * Builds the panel that edits the installer's rules, which are evaluated before anything is
 * installed, and the message shown when those rules fail. createUI creates the labels, the rule
 * list and the message text area, then lays them out in one titled panel. setObject stores the
 * customized object and calls setup, which loads the rule list and the message text from
 * getInstaller(). The rule list is handed the installer directly. Edits to the message text leave
 * only as a "rulesFailedMessage" property change, fired from textActionPerformed against
 * getObject(). setup writes into fields that createUI creates, so createUI must run first.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.RuleListPanel;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;

public class TRules extends TaskCustomizer implements SimpleTextListener
{
	public ThemedLabel rulesHeaderLabel;

	public ThemedLabel failureMessageLabel;

	public TextAreaScrollPane failureMessageField;

	public RuleListPanel rulesList;

	public TRules(ZGTaskButton ztb)
	{
		super(ztb);
	}

	public void createUI()
	{
		// Theme colors and font are set first because buildLayout copies getBackground() into the
		// titled panel when it creates it.
		setAccentColor(DesignerColors.getSecondaryColor());
		setForeground(Color.black);
		setBackground(DesignerColors.getSecondaryColor());
		setFont(DesignerFonts.defaultFont);
		this.rulesHeaderLabel = new ThemedLabel("The Following Rules Will Be Evaluated Before Any Installation Takes Place");
		// The rule list is built with a reference to this panel, but its content arrives only
		// later, through setInstallPiece in setup.
		this.rulesList = new RuleListPanel(this);
		this.failureMessageLabel = new ThemedLabel("Message to Display if Installer Rules Fail:");
		this.failureMessageField = new TextAreaScrollPane("");
		// Registering this panel is what routes message edits to textActionPerformed; without it,
		// typed text fires no property change.
		this.failureMessageField.addTextChangeListener(this);
		buildLayout();
		PanelStyler.apply(this);
	}

	private void buildLayout()
	{
		GridBagPanel mainPanel = new GridBagPanel();
		mainPanel.setBackground(getBackground());
		mainPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Installer Rules ", 0x1, 0x2, DesignerFonts.titleFont));
		mainPanel.addComponent(rulesHeaderLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.NORTHWEST, 1, 0);
		mainPanel.addComponent(rulesList, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), GridBagConstraints.NORTHWEST, 1, 2);
		mainPanel.addComponent(failureMessageLabel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.NORTHWEST, 1, 0);
		mainPanel.addComponent(failureMessageField, 0, 3, 1, 1, GridBagConstraints.BOTH, new Insets(1, 10, 10, 10), GridBagConstraints.NORTHWEST, 1, 3);
		addComponent(mainPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.NORTHWEST, 1, 1);
	}

	/**
	 * Listeners passed here are not kept; changes go out through
	 * CustomizerPanel.firePropertyChange instead.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	public void setup()
	{
		rulesList.setInstallPiece(getInstaller());
		failureMessageField.setText(getInstaller().getRulesFailedMessage());
	}

	public void setObject(Object customizedObject) {
		// The object is stored before setup runs, so property changes fired afterwards go to the
		// new object.
		this.object = customizedObject;
		setup();
	 }

	public void textActionPerformed(ZGSimpleTextEvent ztae)
	{
		Component component = (Component) ztae.getSource();
		if (component == failureMessageField)
		{
			// The old value is passed as null, and the whole current text is sent as the new value
			// on every text event.
			CustomizerPanel.firePropertyChange(getObject(), "rulesFailedMessage", null, failureMessageField.getText());
		}
	}

	public void update(Graphics g)
	{
		paint(g);
	}

}
