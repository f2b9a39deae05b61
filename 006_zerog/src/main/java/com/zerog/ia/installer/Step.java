/*
 * Models one screen of a wizard-style sequence, linked to its neighbours through nextStep and
 * previousStep. Forward and backward navigation skip disabled steps by recursing along those
 * links. The controlling StepMaster is looked up lazily from the installer and then cached. Only
 * BeforeAfterListener listeners are accepted; they are merged through IAEventMulticaster, and
 * processEvent forwards start and end events to them.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.events.BeforeAfterListener;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.Event;
import com.zerog.ia.installer.events.IAEventMulticaster;
import com.zerog.ia.installer.events.ObjectWithListeners;
import com.zerog.ia.installer.events.StartEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import unnamed.ClassInfoManager;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.util.EventListener;

/**
 * A Step is a screen shown in sequence, along with other steps to make up
 * a wizard style installer dialog.
 *
 * @see InstallPiece
 * @see StepMaster
 * @see StepUI
 *
 */

public class Step extends InstallPiece implements ScriptObject, ObjectWithListeners
{
	public transient StepUI stepUI;
	/**
	 * Holds every registered BeforeAfterListener, combined by IAEventMulticaster into one object.
	 * It is null when none are registered, which processEvent checks before dispatching.
	 */
	protected transient BeforeAfterListener beforeAfterListener;
	/**
	 * True when the step is enabled
	 */
	boolean enabled = true;
	/**
	 * Gates setEnabled(true): when this is false the step can still be disabled but can never be
	 * re-enabled.
	 */
	public boolean canBeEnabled = true;
	String title;

	/**
	 * The unique name of this step.
	 */
	public String referenceName;

	/**
	 * The StepMaster object parent to this Step.
	 */
	protected transient StepMaster stepMaster;

	/**
	 * a reference to the the Step that directly follows in playback order.
	 */
	transient Step nextStep;

	/**
	 * a reference to the the Step that directly precedes in playback order.
	 */
	transient Step previousStep;

	static Class stepClass;
	static {
		// Both branches register the class with ClassInfoManager and cache the Class object in
		// stepClass. Only design time supplies an icon image; at run time the image is null.
		if (Beans.isDesignTime()) {
			//Force Designer to fetch our bean info.
			ClassInfoManager.registerClass((stepClass != null) ? stepClass : (stepClass = InstallPiece.class$("com.zerog.ia.installer.Step")), "Step base class, should not be instanciated", ZGUtil.loadImage("com/zerog/ia/designer/images/stepsIcon.gif"));
		} else {
			ClassInfoManager.registerClass((stepClass != null) ? stepClass : (stepClass = InstallPiece.class$("com.zerog.ia.installer.Step")), "Step base class, should not be instanciated", null);
		}
	}

	/**
	 * Creates a step titled "Step".
	 */
	public Step() {
		// A step built with no arguments gets the title "Step".
		this("Step");
	}

	public Step(String title) {
		setTitle(title);
	}

	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled){
		//Enabling only takes effect when canBeEnabled is set.
		if(!enabled) {
			// Disabling always applies, but enabling applies only when canBeEnabled is true. For
			// example, setEnabled(true) on a step whose canBeEnabled is false leaves enabled
			// unchanged.
			this.enabled = enabled;
		}else if (canBeEnabled) {
			this.enabled = enabled;
		}
	}
	public void setTitle(String newTitle){
		title = newTitle;
	}

	public String getTitle(){
		return title;
	}

	/**
	 * Does nothing in this class.
	 */
	public void setBackgroundImage(String imagePointer){
	}

	/**
	 * get the StepMaster that controls the playback of this Step
	 */
	public StepMaster getStepMaster() {
		// Lazy lookup: getInstaller() is polled up to 20 times, 200 ms apart, so the wait is about
		// 4 seconds at most. An interrupt is printed and polling continues.
		if (stepMaster == null) {
			Installer theInstaller = null;

			// Give the Installer a chance to become available.
			for (int i = 0; i < 20; i++) {
				theInstaller = this.getInstaller();
				if (theInstaller != null) break;

				try {
					Thread.sleep(200);
				} catch (InterruptedException ex) {
					System.err.println(ex);
				}
			}

			// The StepMaster is cached through setStepMaster, so later calls return at once
			// without waiting.
			setStepMaster(theInstaller.getStepMaster());
		}

		return stepMaster;
	}

	/**
	 * Set the StepMaster for this step
	 */
	public void setStepMaster(StepMaster theStepMaster) {
		stepMaster = theStepMaster;
	}

	public synchronized StepUI getStepUI() {
		return stepUI;
	}

	/**
	 * Return the next step in the scenario.  This will either be the nextStep or nextStep.getNextStep()
	 */
	public Step getNextStep() {
		// Walks forward past disabled steps recursively. With A -> B (disabled) -> C,
		// A.getNextStep() returns C; it returns null when every remaining step is disabled or
		// there is none.
		if  (nextStep == null) {
			return null;
		}

		if (nextStep.getEnabled())
			return nextStep;
		else
			return nextStep.getNextStep();
	}

	/**
	 * Return the previous step in the scenario.  This will either be the previousStep or previousStep.getPreviousStep()
	 */
	public Step getPreviousStep() {
		// Mirror of getNextStep: walks back past disabled steps and returns null when no enabled
		// step precedes this one.
		if  (previousStep == null) {
			return null;
		}

		if (previousStep.getEnabled())
			return previousStep;
		else
			return previousStep.getPreviousStep();
	}

	public void customizeAfterFrameKnown() {
		// Delegates to the StepUI, so stepUI must be set before this is called.
		this.getStepUI().customizeAfterFrameKnown();
	}

	/**
	 * Tell the step where to go next.
	 */
	public void setNextStep(Step nextStep) {
		// Sets only this side of the link; the other step's previousStep is not updated here.
		this.nextStep = nextStep;
	}

	/**
	 * Tell the step where to go previous.
	 */
	public void setPreviousStep(Step previousStep) {
		this.previousStep = previousStep;
	}

	public void addListenerToPiecesOfType(Class aClass, EventListener aListener) throws ListenerUnknownException {
		// The class must match exactly, so subclasses of aClass do not receive the listener.
		if (this.getClass().equals(aClass))
			addListener(aListener);
	}

	public void removeListenerFromPiecesOfType(Class aClass, EventListener aListener) throws ListenerUnknownException {
		if (this.getClass().equals(aClass))
			removeListener(aListener);
	}

	public void addListener(EventListener aListener) throws ListenerUnknownException {
		// Only BeforeAfterListener is supported; any other listener type throws
		// ListenerUnknownException naming this step's reference name.
		if (aListener instanceof BeforeAfterListener) {
			beforeAfterListener = IAEventMulticaster.add( beforeAfterListener,(BeforeAfterListener) aListener);
		} else {
			throw new ListenerUnknownException(this.getReferenceName() + " doesn't know how to handle " + aListener);
		}
	}

	public void removeListener(EventListener aListener) throws ListenerUnknownException {
		if (aListener instanceof BeforeAfterListener) {
			beforeAfterListener = IAEventMulticaster.remove(beforeAfterListener, (BeforeAfterListener) aListener);
		} else {
			throw new ListenerUnknownException(this.getReferenceName() + " doesn't know how to handle " + aListener);
		}
	}

	protected void processEvent(Event anEvent) {
		if (beforeAfterListener != null) {
			// Events other than StartEvent and EndEvent are ignored, and nothing is dispatched
			// when no listener is registered.
			if (anEvent instanceof StartEvent) {
				beforeAfterListener.start((StartEvent)anEvent);
			} else if (anEvent instanceof EndEvent) {
				beforeAfterListener.end((EndEvent)anEvent);
			}
		}
	}

	/**
	 * The panel action that shows this step in the installer's wizard; null for a step that
	 * has none.
	 */
	public com.zerog.ia.installer.actions.InstallPanelAction getPanelAction() {
		return null;
	}

	public void CustomizeAfterInstallerKnown() {
		getStepUI().CustomizeAfterInstallerKnown();
	}

	public void UpdateInstaller() {};


	public void setVisualParent(InstallPiece newParent){
		super.setVisualParent(newParent);
		// The visual name copies the title at the moment of reparenting. setTitle only assigns the
		// field, so a later title change does not rename it.
		setVisualName(getTitle());
	}
}
