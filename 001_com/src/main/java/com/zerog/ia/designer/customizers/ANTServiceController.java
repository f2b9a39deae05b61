/*
 * Edits a service-control action in the designer: a text field for the service name, three
 * mutually exclusive radio buttons for the operation and a checkbox for waiting on the process.
 * When ActionDashboard.setObject receives the action it calls setup, which copies the action's
 * values into the widgets. After that, each edit comes back through textActionPerformed or
 * actionPerformed and is reported to CustomizerPanel.firePropertyChange under a property name.
 * Name and operation changes also call refresh to repaint the owning tree. The edited action is
 * cached in service and fetched on demand if an event arrives before setup.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.NTServiceController;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;

import unnamed.ThemedCheckBox;
import unnamed.CustomizerPanel;
import unnamed.Spacer;
import unnamed.DesignerFonts;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

public class ANTServiceController extends ActionDashboard implements ActionListener,SimpleTextListener {
	public ThemedLabel serviceNameLabel;
	public ThemedLabel operationLabel;
	public ValidatedTextField serviceNameField;
	public ThemedCheckBox waitForProcessBox;
	public ThemedRadioButton startRadio;
	public ThemedRadioButton stopRadio;
	public ThemedRadioButton pauseRadio;

	public ButtonGroup operationGroup;
	
	/**
	 * The edited action cast to NTServiceController; it stays null until setup runs or a handler
	 * fetches it from getObject, which is why both handlers check it first.
	 */
	public NTServiceController service;
	
	public PropertyChangeSupport propertyChangeSupport = null;

	
	public ANTServiceController(){
		// The string becomes the title that ActionDashboard.paint draws into the gap at the top of
		// the etched frame.
		super("NT Service Manager");
		setFont(DesignerFonts.defaultFont);
		// Order matters: layout and listener registration dereference the widget fields, which
		// stay null until buildComponents creates them, and styling runs only after every widget
		// is on the panel.
		this.buildComponents();
		this.layoutComponents();
		this.addListeners();
		PanelStyler.apply(super.panel);
	}
	private void buildComponents(){
		serviceNameLabel = new ThemedLabel("Service Name:");
		serviceNameField = new ValidatedTextField();

		operationLabel = new ThemedLabel("Operation:");
		startRadio = new ThemedRadioButton("Start Service");
		stopRadio = new ThemedRadioButton("Stop Service");
		pauseRadio = new ThemedRadioButton("Pause Service");
		// Putting the three radios in one ButtonGroup lets Swing keep at most one of them
		// selected, so choosing one deselects the others.
		operationGroup = new ButtonGroup();
		operationGroup.add(startRadio);
		operationGroup.add(stopRadio);
		operationGroup.add(pauseRadio);
		
		waitForProcessBox = new ThemedCheckBox("Suspend installation until process completes.");
	}
	private void layoutComponents(){
		// Grid plan: row 0 holds the name label and field, row 1 the operation label with Start,
		// Stop and Pause in columns 1 to 3, row 2 the checkbox across all columns and row 3 an
		// empty Spacer.
		int y = 0;
		super.panel.addComponent(serviceNameLabel,
							0,						//column
							y,						//row
							1,						//width
							1,						//height
							GridBagConstraints.NONE,	//fill
							new Insets(5,10,0,0),	//insets
							GridBagConstraints.WEST,	//anchor
							0,						//weightx
							0						//weighty
		);
		// REMAINDER width plus weightx 1 lets the field take all the horizontal room to the right
		// of its label.
		super.panel.addComponent(serviceNameField,
							1,						//column
							y,						//row
							GridBagConstraints.REMAINDER,	//width
							1,						//height
							GridBagConstraints.HORIZONTAL,	//fill
							new Insets(5,5,0,10),	//insets
							GridBagConstraints.CENTER,	//anchor
							1,						//weightx
							0						//weighty
		);
		y++;
		super.panel.addComponent(operationLabel,
							0,						//column
							y,						//row
							1,						//width
							1,						//height
							GridBagConstraints.NONE,	//fill
							new Insets(5,10,0,0),	//insets
							GridBagConstraints.WEST,	//anchor
							0,						//weightx
							0						//weighty
		);
		super.panel.addComponent(startRadio,
							1,						//column
							y,						//row
							1,						//width
							1,						//height
							GridBagConstraints.NONE,	//fill
							new Insets(5,5,0,0),	//insets
							GridBagConstraints.WEST,	//anchor
							0,						//weightx
							0						//weighty
		);
		super.panel.addComponent(stopRadio,
							2,						//column
							y,						//row
							1,						//width
							1,						//height
							GridBagConstraints.NONE,	//fill
							new Insets(5,5,0,0),	//insets
							GridBagConstraints.WEST,	//anchor
							0,						//weightx
							0						//weighty
		);
		// Pause is the last cell in its row and the only one there with weightx 1, so spare width
		// goes to this cell and, with WEST anchoring, the three radios stay packed to the left.
		super.panel.addComponent(pauseRadio,
							3,						//column
							y,						//row
							GridBagConstraints.REMAINDER,	//width
							1,						//height
							GridBagConstraints.NONE,	//fill
							new Insets(5,5,0,10),	//insets
							GridBagConstraints.WEST,	//anchor
							1,						//weightx
							0						//weighty
		);
		y++;
		super.panel.addComponent(waitForProcessBox,
						0,						//column
						y,						//row
						GridBagConstraints.REMAINDER,	//width
						1,						//height
						GridBagConstraints.HORIZONTAL,	//fill
						new Insets(5,10,0,10),	//insets
						GridBagConstraints.NORTHWEST,	//anchor
						1,						//weightx
						0						//weighty
		);

		y++;
		// As the only cell with weighty 1, the Spacer soaks up spare height and keeps the rows
		// above pinned to the top.
		super.panel.addComponent(new Spacer(), 
						0,	//column index
						y,	//row index
						0,	//column width
						0,	//row width
						GridBagConstraints.NONE,	//fill
						new Insets(5,10,10,10),	//insets
						GridBagConstraints.CENTER,	//anchor
						1,	//weightx
						1	//weighty
		);
	}
	/**
	* Add ourself as a listener to all of the components
	*/
	private void addListeners() {
		// Text edits arrive through textActionPerformed, while the checkbox and the radios share
		// actionPerformed and are told apart there by event source.
		serviceNameField.addTextListener(this);
		waitForProcessBox.addActionListener(this);
		startRadio.addActionListener(this);
		stopRadio.addActionListener(this);
		pauseRadio.addActionListener(this);
	}
	/**
	* set the initial values for each of the components
	*/
	public void setup() {
		// Throws ClassCastException if the edited object is not an NTServiceController.
		service = (NTServiceController)this.getObject();

		serviceNameField.setText(service.getServiceName());
		waitForProcessBox.setSelected(service.getWaitForProcess());
		// Operation codes are 0 for start, 1 for stop and 2 for pause; actionPerformed writes them
		// back with the same mapping.
		startRadio.setSelected(service.getOperationType() == 0);
		stopRadio.setSelected(service.getOperationType() == 1);
		pauseRadio.setSelected(service.getOperationType() == 2);
	}
	/**
	* Text listener method.
	*/
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component)e.getSource();
		// Setup may not have run yet, so the action is fetched here on demand.
		if (this.service == null) {
			this.service = (NTServiceController)this.getObject();
		}

		if (source == serviceNameField){
			// The old value is passed as null, so the event carries only the new text; refresh
			// then repaints the owning tree so a changed name can show there.
			CustomizerPanel.firePropertyChange(service, "serviceName",null ,serviceNameField.getText());
			refresh();
		}
	}
	/**
	* Set the value in the object when the checkbox and radio buttons are changed.
	*/
	public void actionPerformed(ActionEvent e) {
		Component source = (Component)e.getSource();
		if (this.service == null) {
			this.service = (NTServiceController)this.getObject();
		}

	   	// The checkbox change is reported without calling refresh, unlike name and operation
	   	// changes.
	   	if (source == waitForProcessBox){
			CustomizerPanel.firePropertyChange(service,"waitForProcess",null,new Boolean(waitForProcessBox.isSelected()));
		} else if (source == startRadio || source == stopRadio || source == pauseRadio) {
			int operationType;
			// The code comes from whichever radio is selected now, not from the event source; a
			// click on Stop leaves startRadio unselected and stopRadio selected, giving 1, and if
			// neither Start nor Stop is selected the else branch reports 2.
			if (startRadio.isSelected()) {
				operationType = 0;
			} else if (stopRadio.isSelected()) {
				operationType = 1;
			} else {
				operationType = 2;
			}
			CustomizerPanel.firePropertyChange(service,"operationType",null,new Integer(operationType));
			refresh();
		}
	}

	/**
	* Listener management stuff
	*/
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (this.propertyChangeSupport != null) {
			this.propertyChangeSupport.addPropertyChangeListener(listener);
		}
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (this.propertyChangeSupport != null) {
			this.propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}
	/**
	 * Required by ActionDashboard's abstract declaration; incoming property events are ignored.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
	}

}
