package ObnoTec.Drawings;

/**
 * A drawing object with an outline and a fill. The fill carries no settings yet.
 */
public class FillDrawingObject extends LineDrawingObject {
}
