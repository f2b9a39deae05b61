package unnamed;

import java.awt.Insets;

/**
 * This are the types of insets that are used by the UI
 */
public interface InsetConstants {
   /**
    * Shared instances. Insets fields are public, so changing one changes it for every user.
    */
   public static final Insets topInset = new Insets(5, 0, 0, 0);
   public static final Insets leftInset = new Insets(0, 5, 0, 0);
}
