package unnamed;

/**
 * The settings the designer opens its update notification connection with.
 */
public class UpdateServiceSettings {
    /** The name the designer's connection to the notification client goes by. */
    public static String connectId = "designer";
}
