/*
 * Builds a wizard step panel in two phases that must run in order: createUI makes the help area,
 * the inner grid container and the navigator, and majorLayout places them, so a subclass calls
 * super in each before it adds its own controls. setObject hands the installer to the step and to
 * the property-change manager that all steps share. prepare then refreshes the controls from that
 * installer. Help text moves through client properties: addHelpText stores a component's text, and
 * one mouse listener per component swaps that text into the help area and restores the step's text
 * on exit.
 */
package com.zerog.ia.designer.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.Installer;

import unnamed.GridBagPanel;

/**
 * One screen of the project wizard: a help area on the left (an image and a text that changes
 * as the mouse passes over the controls), the step's own controls on the right and the
 * navigator at the bottom. Subclasses build their controls in createUI, place them with
 * addToContainer in majorLayout and fill them from the installer in refresh.
 */
public abstract class IAWizardStep extends GridBagPanel {

	/**
	 * Applies the property changes of every step to the project.
	 */
	private static final PropertyChangeManager propertyChangeManager = new PropertyChangeManager();

	/**
	 * Created in createUI and null until then, so subclasses use it only after super.createUI()
	 * has run.
	 */
	protected IAWizardNavigator wizardNavigator;
	protected Object propertyTarget;
	private Installer installer;
	private WizardHelp wizardHelp;
	private GridBagPanel container;
	/**
	 * Put back into the help area whenever the mouse leaves a component that has its own help
	 * text; starts empty.
	 */
	private String wizardHelpText = "";

	protected IAWizardStep() {
		// Each step's name is its class name, so two steps of one class share a name.
		setName(getClass().getName());
	}

	protected void createUI() {
		wizardHelp = new WizardHelp();
		container = new GridBagPanel();
		// The navigator kind depends on IAWizard.advancedFeatureEnabled as it stands when createUI
		// runs, not when the step is shown.
		wizardNavigator = IAWizard.advancedFeatureEnabled ? new IAWizardNavigator() : new IAWizardLiteNavigator();
	}

	protected void majorLayout() {
		// The help column has no horizontal weight, so it keeps its preferred width, which the
		// help text's 140-pixel preferred width sets. The container at (1,0) takes all extra
		// space, and the navigator spans both columns below it with no vertical weight.
		addComponent(wizardHelp, 0, 0, 1, 1, GridBagConstraints.VERTICAL, new Insets(10, 10, 5, 5), GridBagConstraints.NORTHWEST, 0, 1);
		addComponent(container, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 5, 5, 10), GridBagConstraints.CENTER, 1, 1);
		addComponent(wizardNavigator, 0, 1, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), GridBagConstraints.SOUTH, 1, 0);
	}

	public void setObject(Object object) {
		// A non-Installer object fails here with ClassCastException before either field changes,
		// because the cast runs before the assignment.
		installer = (Installer) object;
		propertyTarget = object;
		// The manager is static, so the last step given an object decides which installer every
		// step's firePropertyChange works on.
		propertyChangeManager.setInstaller(installer);
	}

	public Installer getInstaller2() {
		return installer;
	}

	public IAWizardNavigator getWizardNavigator() {
		return wizardNavigator;
	}

	public WizardHelp getWizardHelp() {
		return wizardHelp;
	}

	public void setWizardHelpImage(Image image) {
		// A null image clears the icon.
		wizardHelp.image.setIcon(image == null ? null : new ImageIcon(image));
	}

	/**
	 * The step's own help text, shown while the mouse is over no control with a help text.
	 */
	public void setWizardHelpText(String text) {
		wizardHelpText = text;
		wizardHelp.text.setText(text);
	}

	/**
	 * Shows text in the help area while the mouse is over the component; a second call replaces
	 * the text.
	 */
	public void addHelpText(JComponent component, String text) {
		// The client property doubles as a marker. Only the first call for a component adds a
		// listener; later calls just replace the stored text, which the listener reads each time
		// the mouse enters.
		if (component.getClientProperty("wizardHelpText") == null) {
			component.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					// Reads the text from the event's source rather than from a captured argument,
					// so a text replaced by a later call is the one shown.
					wizardHelp.text.setText((String) ((JComponent) e.getSource()).getClientProperty("wizardHelpText"));
				}

				public void mouseExited(MouseEvent e) {
					wizardHelp.text.setText(wizardHelpText);
				}
			});
		}
		// Null is stored as an empty string, so the marker stays set and the help area shows a
		// blank text instead of the step's text.
		component.putClientProperty("wizardHelpText", text == null ? "" : text);
	}

	protected void addToContainer(Component component, int x, int y, int width, int height, int fill, Insets insets, int anchor, int weightX, int weightY) {
		// Works only after createUI, because container is made there.
		container.addComponent(component, x, y, width, height, fill, insets, anchor, weightX, weightY);
	}

	/**
	 * Called each time the step is shown.
	 */
	public void prepare() {
		// refresh runs first, so onPrepare sees controls already filled from the installer.
		refresh();
		onPrepare();
	}

	public void onPrepare() {
	}

	/**
	 * Called when the wizard leaves the step.
	 */
	public void cleanup() {
	}

	public abstract void refresh();

	/**
	 * Sets the property of target to newValue, as the designer's customizers do.
	 */
	public static void firePropertyChange(Object target, String property, Object oldValue, Object newValue) {
		// Goes through the shared static manager, so the change applies to whichever installer
		// setObject last passed in on any step.
		propertyChangeManager.propertyChange(new PropertyChangeEvent(target, property, oldValue, newValue));
	}

	/**
	 * The help area: the step's image over its help text.
	 */
	public static class WizardHelp extends GridBagPanel {

		private static final String IMAGE_PATH = "com/zerog/ia/designer/images/wizard/";

		final JLabel image = new JLabel();
		final JTextArea text = new JTextArea();

		WizardHelp() {
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setOpaque(false);
			text.setForeground(Color.darkGray);
			text.setBorder(BorderFactory.createEmptyBorder());
			// This fixed preferred size sets the width of the whole help column, which has no
			// horizontal weight in majorLayout.
			text.setPreferredSize(new Dimension(140, 160));
			addComponent(image, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), GridBagConstraints.NORTH, 0, 0);
			addComponent(text, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 1, 1);
		}

		public String getImagePath() {
			// Ends in a slash, so an image file name can be appended directly, as WAddFiles does
			// with wAddFiles.gif.
			return IMAGE_PATH;
		}

		public String getImageBasePath() {
			return IMAGE_PATH;
		}

		public String getImageDirectory() {
			return IMAGE_PATH;
		}
	}
}
