/*
 * Holds a public building flag and its setter beside the abstract build method that each concrete
 * task implements.
 */
package unnamed;

/**
 * A build job that a BuildThread runs: build does the work, and the thread clears the building
 * flag when build returns.
 */
public abstract class BuildTask {
	public boolean building = false;

	public abstract void build(Object argument, BuildSettings settings, Object dialog, BuildThread thread);

	public void setBuilding(boolean building) {
		this.building = building;
	}
}
