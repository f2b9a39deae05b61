package ObnoTec.Parser;

/**
 * A node holding raw bytes. The VBA project of a workbook is carried as one node whose data is the
 * vbaProject.bin part.
 */
public class TreeNode {
	private final String name;
	private final byte[] data;

	public TreeNode(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}
}
