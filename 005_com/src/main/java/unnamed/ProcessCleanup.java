/*
 * Asks every descendant process of this JVM, its children and theirs, to terminate.
 */
package unnamed;

/**
 * Ends the processes that a build started from this designer and left running.
 */
public class ProcessCleanup {

	public static void cleanup() {
		ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
	}
}
