/*
 * Callback that receives an update carrying an arbitrary info object.
 */
package unnamed;

public interface UpdateListener {
	
	public abstract void update( Object info );
	
}
