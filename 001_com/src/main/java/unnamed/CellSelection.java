package unnamed;

/**
 * The cell of a tree table that the user last chose.
 */
public class CellSelection {
}
