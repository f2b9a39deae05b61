/*
 * Maps classes to a description and an icon through a shared table of InfoPiece entries,
 * registered once per class. Lookups pass through a one-entry cache of the last class asked for.
 * An unregistered class either gets a stored entry named after its simple name or borrows the
 * entry of the nearest registered superclass. Icons load lazily and fall back first to the
 * superclass image, then to a default icon.
 */
package unnamed;

import java.awt.Image;
import java.util.Hashtable;

public class ClassInfoManager {

  // state

  public static Hashtable table = new Hashtable();
  /**
   * One-entry cache used by lookupInfo: lastInfo is the entry resolved for lastClass.
   */
  public static Class lastClass = null;
  public static InfoPiece lastInfo = null;
  public static String defaultIconPath = "com/zerog/ia/designer/images/actionIcon.gif";
  public static Image defaultIcon = null;

  // class methods

  public static void register(Class pieceClass, String description, String iconPath) {
    if (table.get(pieceClass) != null) {
      System.err.println("Class " +
                         pieceClass +
                         " has already been registered. Ignoring.");
      return;
    }

    InfoPiece p = new InfoPiece(description, iconPath);
    table.put(pieceClass, p);
  }

  /** Registers a class of the older scripts, with its icon already loaded. */
  public static void registerClass(Class pieceClass, String description, Image icon) {
    // Registers with no icon path, then stores the image directly; if the class was already
    // registered, the earlier description stays but its image is replaced.
    register(pieceClass, description, null);
    ((InfoPiece) table.get(pieceClass)).setImage(icon);
  }

  public static void register(Class pieceClass) {
    String fullName = pieceClass.getName();
    // The description is the name after the last dot, so a.b.Foo gives Foo; a name with no dot is
    // kept whole because lastIndexOf returns -1.
    register(pieceClass, fullName.substring(fullName.lastIndexOf('.') + 1), null);
  }

  public static String getDescription(Class pieceClass) {
    InfoPiece info = lookupInfo(pieceClass, true);
    if (info != null) {
      return info.description;
    } else {
      String fullName = pieceClass.getName();
      System.err.println("No classDescription for " + fullName);
      int lastDot = fullName.lastIndexOf('.');
      return fullName.substring(lastDot + 1, fullName.length());
    }
  }

  public static Image getIcon(Class pieceClass) {
    InfoPiece info = lookupInfo(pieceClass, true);
    if (info.getImage() == null) {
      Class superClass = pieceClass.getSuperclass();
      if (superClass != null) {
        // Borrows the superclass image and keeps it on this class's entry, so later calls skip the
        // superclass lookup.
        info.setImage(lookupInfo(superClass, false).getImage());
      }
    }
    if (info.getImage() != null) {
      return info.getImage();
    } else {
      return getDefaultIcon();
    }
  }

  public static Image getDefaultIcon() {
    if (defaultIcon == null) {
      // Loaded on first use and kept; a null result is retried on the next call.
      defaultIcon = ImageLoader.loadImage(defaultIconPath);
    }
    return defaultIcon;
  }

  public static InfoPiece lookupInfo(Class pieceClass, boolean needed) {
    if (pieceClass != lastClass) {
      lastClass = pieceClass;
      lastInfo = resolveInfo(pieceClass, pieceClass, needed);
    }
    return lastInfo;
  }

  public static InfoPiece resolveInfo(Class pieceClass, Class requesting, boolean needed) {
    InfoPiece info = ( InfoPiece )table.get(pieceClass);
    if (info == null) {
      System.err.println("Class " +
                         pieceClass.getName() +
                         " is not registered with the ClassInfoManager. It should be done in the static initializer.");
      // When not needed, walks up the superclass chain with the same requesting class; a class
      // with no superclass yields a placeholder No info entry that is never stored.
      if (!needed) {
        Class superclass = pieceClass.getSuperclass();
        if (superclass != null) {
          info = resolveInfo(superclass, requesting, needed);
        } else {
          info = new InfoPiece("No info", null);
        }
      }
      // Only the class originally asked for gets a stored entry named by its simple name, so its
      // warning is printed just once.
      if (needed && pieceClass == requesting) {
        String fullName = pieceClass.getName();
        int lastDot = fullName.lastIndexOf('.');
        String description = fullName.substring(lastDot + 1, fullName.length());
        info = new InfoPiece(description, info != null ? info.iconPath : null);
        table.put(pieceClass, info);
      }
    }
    return info;
  }

  // inner classes

  static class InfoPiece {

    public String iconPath;
    public String description;
    public Image image;

    public InfoPiece(String description, String iconPath) {
      this.description = description;
      this.iconPath = iconPath;
    }

    public void setImage(Image i) {
      this.image = i;
    }

    public Image getImage() {
      // Loads from iconPath on first request; if loading gives null, it is attempted again next
      // time.
      if (this.image == null && this.iconPath != null) {
        this.image = ImageLoader.loadImage(this.iconPath);
      }
      return this.image;
    }

  }
}
