/*
 * Carries a single int type, fixed at construction and returned unchanged by getType.
 */
package unnamed;

/**
 * The argument an installer's observers receive when the project changes. Type 1 is a change
 * that has been committed.
 */
public class MirebexChangeEvent {

	private final int type;

	public MirebexChangeEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
