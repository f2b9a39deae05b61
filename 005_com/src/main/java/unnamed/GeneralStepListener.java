/*
 * Callbacks a general build step sends while it runs: when it starts, message updates during the
 * run, then whether it failed or succeeded.
 */
package unnamed;

/**
 * Follows the general steps of a build (those run before the configurations are built).
 */
public interface GeneralStepListener {

	void generalStepStarted(GeneralStep step);

	void updateGeneralStepMessage(GeneralStep step, String message);

	void generalStepFailed(GeneralStep step);

	void generalStepSucceeded(GeneralStep step);
}
