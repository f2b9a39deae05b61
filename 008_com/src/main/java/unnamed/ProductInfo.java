/*
 * Holds fixed product identity data as static methods: an edition character read once at class
 * load, its display name and numeric limit, version numbers composed into version strings, and a
 * revision text. The revision text is read from the manifests of two IAClasses.zip archives only
 * at design time, then cached in a static field. Every member is static and the class is final.
 */
package unnamed;

import com.zerog.util.xsc;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class ProductInfo
{
  
  /**
   * Set during class initialization, so getEdition keeps returning this first value; a later call
   * to readEdition returns a fresh value without updating it.
   */
  private static char edition = ProductInfo.readEdition();
  /**
   * Null means revision() has not yet run.
   */
  private static String revisionName = null;

  /***
   * Determine what edition this build is built as
   */
  public static char readEdition()
  {
    char result = xsc.a();
    return result;
  }

  /***
   * Return the edition of this build ('s', 'c')
   */
  public static char getEdition()
  {
    return edition;
  }

  /***
   * Return the human-readable name of the specified edition
   */
  public static final String editionName(char edition)
  {
    String result;
    switch (edition)
    {
      case 's':
        result = "Standard";
        break;
      case 'c':
        result = "Enterprise";
        break;
      default:
        // An unknown character gives an error text instead of a name.
        result = "The iaEditionBuild variable is incorrect";
    }
    return result;
  }

  /***
   * Return the limit for the specified edition
   */
  public static final int editionLimit(char edition)
  {
    int result;
    switch (edition)
    {
      case 's':
        result = 15;
        break;
      case 'c':
        result = 20;
        break;
      default:
        // Unknown characters get the same limit as 's'.
        result = 15;
    }
    return result;
  }

  /***
   * Return the limit for the current edition
   */
  public static final int currentEditionLimit()
  {
    return editionLimit(ProductInfo.edition);
  }

  public static final String productName()
  {
    return "InstallAnywhere 2009";
  }

  public static final String fullProductName()
  {
    return productName() + " " + editionName(getEdition());
  }

  public static final String versionString()
  {
    // A preview build appends ".-1", giving for example "10.0.-1".
    return baseVersion() + (isPreview() ? ".-1" : "");
  }

  public static final String baseVersion()
  {
    // The hotfix part appears only when positive: 10, 0, 0 gives "10.0", while a hotfix of 2 would
    // give "10.0.2".
    return majorVersion() + "." + patchLevel() + (hotfixLevel() > 0 ? "." + hotfixLevel() : "");
  }

  /***
   * Major version
   */
  public static final int majorVersion()
  {
    return 10;
  }

  /***
   * Patch level
   */
  public static final int patchLevel()
  {
    return 0;
  }

  /***
   * Hotfix level
   */
  public static final int hotfixLevel()
  {
    return 0;
  }
  
  /***
   * return true if this is a preview release
   */
  public static boolean isPreview()
  {
    return false;
  }

  /**
   * Computes once and caches; outside design time the result is "" and stays "".
   */
  public static String revision()
  {
    if (revisionName == null)
    {
      if (Beans.isDesignTime())
      {
        File runtimeIAClasses = null;
        File designerIAClasses = null;
        File iaClassesDir = null;

        iaClassesDir = com.zerog.ia.installer.Installer.getResourceDir();

        // The runtime archive sits in the resource directory and the designer archive in its
        // parent.
        runtimeIAClasses = new File(iaClassesDir, "IAClasses.zip");
        String runtimeRevisionName = readManifestAttribute(runtimeIAClasses, "Revision-Name");

        designerIAClasses = new File(iaClassesDir.getParent(), "IAClasses.zip");
        String designerRevisionName = readManifestAttribute(designerIAClasses, "Revision-Name");

        // Matching names, say R and R, give "Designer/Runtime: R".
        if (designerRevisionName != null && runtimeRevisionName != null)
        {
          if (runtimeRevisionName.equals(designerRevisionName))
          {
            revisionName = "Designer/Runtime: " + designerRevisionName;
          }
        }

        if (revisionName == null)
        {
          if (designerRevisionName != null)
          {
            revisionName = "Designer: " + designerRevisionName;
          }

          if (runtimeRevisionName != null)
          {
            if (designerRevisionName != null)
            {
              // Different names A and B give "Designer: A;Runtime: B".
              revisionName += ";";
            }
            else
            {
              // Starting from "" avoids "null" in front of the runtime text, since += on a null
              // String prepends the word null.
              revisionName = "";
            }
            revisionName += "Runtime" + ": " + runtimeRevisionName;
          }
        }
      }
    }
    // When nothing was found, "" is cached so the archives are not read again.
    if (revisionName == null)
    {
      revisionName = "";
    }
    return revisionName;
  }

  /**
   * Returns null when the archive cannot be opened, has no manifest, lacks the attribute or holds
   * only whitespace for it.
   */
  private static String readManifestAttribute(File propertiesZip, String attributeName)
  {
    String returnValue = null;

    Manifest manifest = null;

    try
    {
      manifest = new JarFile(propertiesZip).getManifest();
    }
    catch (IOException ignored)
    {
    }

    if (manifest != null)
    {
      returnValue = manifest.getMainAttributes().getValue(attributeName);

      if (returnValue != null && returnValue.trim().equals(""))
      {
        returnValue = null;
      }
    }

    return returnValue;
  }
}
