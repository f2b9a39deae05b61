/*
 * Runs a BuildTask on its own thread and carries the cancel and abort flags that the task can poll
 * through isStopping. When both an argument and a dialog are given, the dialog is taken as a
 * BuildProgressDialog whose Cancel button calls cancel here.
 */
package unnamed;

/**
 * Thread that runs a build task and can be cancelled or aborted.
 */
public class BuildThread extends Thread {
	public Object argument;
	public boolean aborted = false;
	public boolean interruptable = false;
	public boolean cancelled = false;
	public boolean hasDialog = false;
	public Object dialog = null;
	public BuildTask task = null;
	public BuildSettings settings = null;

	public BuildThread(BuildSettings settings, Object argument, BuildTask t, Object d) {
		super();
		dialog = d;
		task = t;
		this.settings = settings;
		this.argument = argument;
		// Both must be non-null, and then dialog must be a BuildProgressDialog, since it is cast.
		hasDialog = (argument != null) && (dialog != null);
		if ( hasDialog ) {
			((BuildProgressDialog)dialog).setBuildThread(this);
		}
	}
	public boolean isStopping() {
		return cancelled || aborted;
	}
	public void cancel() {
		cancelled = true;
	}
    public boolean isCancelled() {
		return cancelled;
    }
	public BuildSettings getSettings() {
		return settings;
	}
	public void abort() {
		if ( hasDialog ) {
			((BuildProgressDialog)dialog).finish();
			if ( cancelled ) {
				((BuildProgressDialog)dialog).setMessage("Cancelling Build. Please wait...");
			} else {
				((BuildProgressDialog)dialog).setMessage("Aborting build due to an error. Please wait...");
			}
		}
		// An interruptable build is stopped by interrupting the thread; otherwise only the aborted
		// flag is set.
		if ( interruptable ) {
			interrupt();
		} else {
			aborted = true;
		}
	}
	public void run() {
		if ( task != null ) {
			// The task receives this thread so it can check isStopping while it works.
			task.build(argument,getSettings(),dialog,this);
			task.setBuilding(false);
		}
	}
}
