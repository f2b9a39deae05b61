/*
 * Holds one entry of a .rels file in plain mutable fields; RelationshipWriter gives the id when
 * the entry is added, and reading fills all four fields.
 */
package ObnoTec.xlsxwriter;

/**
 * One relationship of a part: its id, type and target, and whether the target lies outside the
 * package.
 */
public class Relationship {
	private String id;
	private String type;
	private String target;
	/**
	 * When true, RelationshipWriter writes TargetMode External.
	 */
	private boolean external;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The target, relative to the folder of the owning part unless it is external. */
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}
}
