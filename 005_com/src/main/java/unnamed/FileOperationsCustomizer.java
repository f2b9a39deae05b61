/*
 * Lets code ask a file-operation customizer which operation it edits.
 */
package unnamed;

/**
 * A customizer of a file operation action (move file, move folder): it names the operation it
 * edits.
 */
public interface FileOperationsCustomizer {
	String getOperationName();
}
