/*
 * checkResources reports a problem only by throwing ResourceException; returning normally means
 * the check passed.
 */
package unnamed;

/**
 * A project piece that uses files of its own, such as images, and checks that they are there.
 */
public interface ResourceOwner {
	void checkResources() throws ResourceException;
}
