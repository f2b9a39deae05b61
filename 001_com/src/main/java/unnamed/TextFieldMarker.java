package unnamed;

/**
 * Marker interface for text fields.
 */
public interface TextFieldMarker {

}
