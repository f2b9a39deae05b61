/*
 * Edits the installer's rules and the message shown when they fail. createUI builds an intro
 * label, a RulesPanel that is given this customizer, and a text area for the failure message, then
 * lays them out in one titled section. In the black theme that section is also wrapped in a
 * bordered panel on the base background. setup loads the rules and the message from the installer,
 * and setObject stores the customized object before calling setup. Message edits arrive through
 * textActionPerformed and are sent as a "rulesFailedMessage" property change on the customized
 * object.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.ComponentStyler;
import unnamed.DesignerFonts;
import unnamed.DesignerLabel;
import unnamed.DesignerPanel;
import unnamed.DesignerTextArea;
import unnamed.RulesPanel;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;

public class TRules extends TaskCustomizer implements TextActionListener, ActionListener {
	private DesignerLabel rulesIntroLabel;
	private DesignerLabel failMessageLabel;
	private DesignerTextArea rulesFailedMessageField;
	private RulesPanel rulesContainer;

	public TRules(ZGTaskButton taskButton, DesignerHost host) {
		super(taskButton, host);
	}

	public void createUI() {
		setTaskColor(DesignerColorPalette.getDesignerColorTwo());
		setForeground(Color.black);
        setBackground(Dashboard.colorTwo);
        setFont(DesignerFonts.DEFAULT_FONT);

		// Create major UI components
		rulesIntroLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.TRules.followingRulesBeforeInstallation"));
		// The RulesPanel gets this customizer as its constructor argument.
		rulesContainer = new RulesPanel(this);
		failMessageLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.TRules.messageForInstallerRuleFail"));
		rulesFailedMessageField = new DesignerTextArea("");
		// Text actions from the message area are handled by textActionPerformed, which stores the
		// message.
		rulesFailedMessageField.addTextActionListener(this);

		// layoutComponents adds the four fields just created, so it has to run after they are
		// built.
		layoutComponents();

		ComponentStyler.apply(this);
	}

	/**
	 * Lays out the major UI components in the panel.
	 */
	private void layoutComponents() {
		int INSET = 10;
		DesignerPanel intro = new DesignerPanel();
		intro.setBackground(getBackground());

		// The two theme branches differ in the border, the title font and, in the black theme, the
		// title colour.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			intro.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder()," " + IAResourceBundle.getValue("Designer.Customizer.TRules.installerRules") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
		}
		else {
			intro.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," " + IAResourceBundle.getValue("Designer.Customizer.TRules.installerRules") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.TITLE_FONT));
		}

		intro.add(rulesIntroLabel,0,0,1,1,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,10),GridBagConstraints.NORTHWEST,1.0,0.0);
		// Vertical extra space is split 2:3 between the rules list and the message field by
		// weighty 2.0 and 3.0. The two labels have weight 0 and keep their preferred height.
		intro.add(rulesContainer,0,1,1,1,GridBagConstraints.BOTH,new Insets(10,10,0,10),GridBagConstraints.NORTHWEST,1.0,2.0);
		intro.add(failMessageLabel,0,2,1,1,GridBagConstraints.HORIZONTAL,new Insets(10,10,0,10), GridBagConstraints.NORTHWEST,1.0,0.0);
		intro.add(rulesFailedMessageField,0,3,1,1,GridBagConstraints.BOTH,new Insets(1,10,10,10),GridBagConstraints.NORTHWEST,1.0,3.0);

		// In the black theme the outer panel takes the base background colour, the section turns
		// white, and the section is wrapped in a panel with the base-panel border and a 20-pixel
		// margin. The other theme adds the section directly with a 10-pixel margin.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			setBackground(DesignerColorPalette.getBasePanelBGColor());
			intro.setBackground(Color.white);
			DesignerPanel whiteIntro = new DesignerPanel();
			whiteIntro.add(intro,0,0,1,1,GridBagConstraints.BOTH,new Insets(0,0,0,0),GridBagConstraints.NORTHWEST,1.0,1.0);
			whiteIntro.setBorder(DesignerColorPalette.DESIGNER_BASE_PANEL_BORDER);
			add(whiteIntro,0,0,1,1,GridBagConstraints.BOTH,new Insets(20,20,20,20),GridBagConstraints.NORTHWEST,1.0,1.0);
		}
		else {
			add(intro,0,0,1,1,GridBagConstraints.BOTH,new Insets(10,10,10,10),GridBagConstraints.NORTHWEST,1.0,1.0);
		}
	}

	/**
	 * Intentionally empty; listeners are not registered here.
	 */
	public void addPropertyChangeListener(PropertyChangeListener aListener) {
	}

	/**
	 *
	 * @param ae java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {
	}

	/**
	 * Intentionally empty; listeners are not registered here.
	 */
	public void removePropertyChangeListener(PropertyChangeListener aListener) {
	}

	/**
	 * Updates the UI based on model data.
	 */
	public void setup() {
		// Both values are read from getInstaller(), not from customizedObject.
		rulesContainer.loadRules(getInstaller());
		rulesFailedMessageField.setText(getInstaller().getRulesFailedMessage());
	}

	/**
	 * @param obj java.lang.Object
	 */
	public void setObject(Object obj) {
		// The object is stored before setup runs, so later message edits go to the object that was
		// just set.
		this.customizedObject = obj;
		setup();
	}

	/**
	 * Stores the edited rules-failed message.
	 */
	public void textActionPerformed(TextActionEvent tapes) {
		// The source check limits this to the message area; the full current text is sent as the
		// new value, with a null old value.
		if ((Component) tapes.getSource() == rulesFailedMessageField) propertyChange(getCustomizedObject(),"rulesFailedMessage",null,rulesFailedMessageField.getText());
	}
	/**
	 * @return the rules container
	 */
	public RulesPanel getRulesContainer() {
		return rulesContainer;
	}
}
