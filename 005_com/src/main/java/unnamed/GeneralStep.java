/*
 * Build step with its own listener list. A subclass's execute reports through the notify methods
 * in order: started, any messages, then failed or succeeded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A step that a build runs once before its configurations, such as saving the project. It tells
 * its listeners when it starts, what it does, and how it ends.
 */
public abstract class GeneralStep {

	/**
	 * Listeners are notified in the order they were added.
	 */
	private final List<GeneralStepListener> listeners = new ArrayList<GeneralStepListener>();

	public abstract void execute() throws Exception;

	/** The short name shown for this step. */
	public abstract String getLabel();

	public String getDescription() {
		return getLabel();
	}

	public void addListener(GeneralStepListener listener) {
		// A listener already present, as judged by equals, is not added again and so is notified
		// only once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected void notifyStepStartedToListeners() {
		for (GeneralStepListener listener : listeners) {
			listener.generalStepStarted(this);
		}
	}

	protected void notifyMessageToListeners(String message) {
		for (GeneralStepListener listener : listeners) {
			listener.updateGeneralStepMessage(this, message);
		}
	}

	protected void notifyStepFailedToListeners() {
		for (GeneralStepListener listener : listeners) {
			listener.generalStepFailed(this);
		}
	}

	protected void notifyStepSucceededToListeners() {
		for (GeneralStepListener listener : listeners) {
			listener.generalStepSucceeded(this);
		}
	}
}
