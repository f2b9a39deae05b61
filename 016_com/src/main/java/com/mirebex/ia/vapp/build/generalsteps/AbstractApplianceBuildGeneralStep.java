/*
 * Keeps an ordered list of listeners with no duplicates and gives subclasses one method per event.
 * Each of those methods calls the matching callback on every listener, in the order they were
 * added, with this step as the source. Subclasses implement execute and getName and call the
 * notify methods themselves. Nothing here calls them, so the order of started, then messages, then
 * failed or succeeded is up to the subclass.
 */
package com.mirebex.ia.vapp.build.generalsteps;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners of a general step when it starts, what it does, and how it ends.
 */
public abstract class AbstractApplianceBuildGeneralStep implements ApplianceBuildGeneralStep {

	private final List<ApplianceBuildGeneralStepListener> listeners = new ArrayList<ApplianceBuildGeneralStepListener>();

	public void addListener(ApplianceBuildGeneralStepListener listener) {
		// contains uses equals, so a listener added twice is still notified only once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected void notifyStepStartedToListeners() {
		for (ApplianceBuildGeneralStepListener listener : listeners) {
			listener.generalStepStarted(this);
		}
	}

	protected void notifyMessageToListeners(String message) {
		for (ApplianceBuildGeneralStepListener listener : listeners) {
			listener.updateGeneralStepMessage(this, message);
		}
	}

	protected void notifyStepFailedToListeners() {
		for (ApplianceBuildGeneralStepListener listener : listeners) {
			listener.generalStepFailed(this);
		}
	}

	protected void notifyStepSucceededToListeners() {
		for (ApplianceBuildGeneralStepListener listener : listeners) {
			listener.generalStepSucceeded(this);
		}
	}
}
