package unnamed;

/**
 * Interface for widgets that can take their font from their parent.
 */
public interface FontInheriting {
	 
	/**
	 * Implementations keep a font given through setFont and otherwise copy the parent's. They call
	 * getParent(), so call this only once the component has a parent.
	 */
	public abstract void inheritFontFromParent();
	 

}
