package com.zerog.ia.installer;

import unnamed.ZeroGResourceLocator;

import unnamed.BuildLog;

import unnamed.ZeroGExternalizable;

import com.zerog.ia.installer.util.ZipLayer;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;
import unnamed.ZipEndEvent;
import unnamed.ZipStartEvent;

/**
* This class holds a billboard image. 
*/
public class Billboard extends InstallPiece implements Cloneable, ZeroGExternalizable
{

  public String imagePath;
  public String imageName;

  public static final String defaultBillboardPath = LocaleStrings.getString("Billboard.imagePath");
  public static final String defaultBillboardName = LocaleStrings.getString("Billboard.imageName");
  public static final String defaultBillboardVisualName = "(default)";


  static
  {
    ClassInfoManager.register(Billboard.class, "Billboard", null);
  }

  /**
   * Returns the name of the properties in this object that can be serialized into the 
   * installer file.
   */
  public static String[] getSerializableProperties()
  {
    return new String[]{"imagePath", "description", "imageName"};
  }


  /**
   * Returns the name of the properties in this object that are externalized.
   */
  public String[] getExternalizedProperties()
  {
    return new String[]{"imagePath", "imageName"};
  }

  public static final String DESCRIPTION = "Billboard";


  public static String getDefaultImagePath()
  {
    return defaultBillboardPath + defaultBillboardName;
  }


  public void setDefaultLocaleStrings()
  {
    setImagePath(defaultBillboardPath);
    setImageName(defaultBillboardName);
  }


  /**
   * This text is displayed in the install tree (the "visual" name of the object).
   */
  public String getVisualNameSelf()
  {
    String name = getImageName();

    // The image name is shown only when the feature is enabled and either the name or the path
    // differs from the default. Otherwise "(default)" is shown.
    if (Installer.featureIsEnabled(131072L) && name != null &&
      (!name.equals(defaultBillboardName) || !defaultBillboardPath.equals(getImagePath())))
    {
      return name;
    }
    else
    {
      return defaultBillboardVisualName;
    }
  }


  /**
   * Sets the folder that holds the billboard image.
   */
  public void setImagePath(String path)
  {
    this.imagePath = pathManager.createPathBasedOnAccessPath(path);
  }


  public void setImageAbsolute(boolean absolute)
  {
    // no-op
  }


  /**
   * Returns the folder that holds the billboard image; the default folder 
   *   when custom billboards are not enabled.
   */
  public String getImagePath()
  {
    // This getter has a side effect. With the feature off, it overwrites any custom path with the
    // default path, so the custom value is lost for good.
    if (!Installer.featureIsEnabled(131072L))
    {
      this.imagePath = defaultBillboardPath;
    }

    return this.imagePath;
  }


  public void setImageName(String imageName)
  {
    this.imageName = imageName;
  }


  /**
   * Returns the file name of the billboard image.
   */
  public String getImageName()
  {
    return this.imageName;
  }

  public boolean checkRules()
  {


    // There are no install parents means false. Otherwise a single passing parent is enough.
    Enumeration parents = getInstallParents();
    if (parents == null)
    {
      return false;
    }
    while (parents.hasMoreElements())
    {
      InstallPiece currentPiece = (InstallPiece) parents.nextElement();
      // if at least one parent's check passes, we return true
      if (currentPiece.checkRules())
      {
        return true;
      }
    }
    return false;
  }


  /**
   * Adds the billboard image to the zip file.
   */
  public void zipTo(ZipLayer zip)
  {

    // A billboard without a path or name only logs a build error. It fires no zip events.
    if (getImagePath() == null || getImageName() == null)
    {
      BuildLog.getInstance().addError(this.getVisualNameSelf() + " <> ", false);
      return;
    }

    processEvent(new ZipStartEvent(this));

    try
    {
      // The zip entry name is the unsubstituted path and name joined Unix-style. The source file
      // comes from the substituted path.
      zip.addFile(pathManager.getSubstitutedFilePath(getImagePath()), "imagePath",
          getImageName(), "imageName",
          this,
          ZipEntry.DEFLATED, Installer.joinUnixPath(getImagePath(), getImageName()));

    }
    catch (Exception ex)
    {
      // Zip failures are logged, not thrown. The end event below still fires.
      ex.printStackTrace();
      BuildLog.getInstance().addErrorDetail(this.getVisualNameSelf(),
          getImageName(),
          pathManager.getSubstitutedFilePath(getImagePath()),
          ex.getMessage());
    }

    processEvent(new ZipEndEvent(this));
  }


  public Object clone()
  {

    return super.clone(new Billboard());
  }


  public boolean checkResources()
  {
    // If the default image path, it'll be valid. We don't check for 
    // the actual resource.
    if (getImagePath() != null && getImagePath().equals(defaultBillboardPath))
    {
      return true;
    }

    String filePath = pathManager.getSubstitutedFilePath(getImagePath()) +
        File.separator +
        getImageName();

    int result = ZeroGResourceLocator.checkAccessPath(filePath, getImagePath() + File.separator + getImageName());

    switch (result)
    {
      case 0: return true;
      // Result 1 runs the whole check again. It repeats for as long as the check keeps returning
      // 1.
      case 1: return checkResources();
      case 2:
        {
          File subFile = null;

          // The chosen file is split into folder and name, and the folder keeps a trailing
          // separator. For example, "/img/ads/bb.png" gives path "/img/ads/" and name "bb.png".
          filePath = ZeroGResourceLocator.resolveCanonicalPath(filePath, this.getInstaller());
          if (filePath != null)
          {
            subFile = new File(filePath);
            // Set the path to directory name
            if (subFile.getParent() != null)
            {
              if (subFile.getParent().endsWith(File.separator))
              {
                this.setImagePath(subFile.getParent());
              }
              else
              {
                this.setImagePath(subFile.getParent() + File.separator);
              }
            }

            // Set the name
            this.setImageName(subFile.getName());
            return true;
          }
          // A null result from browse falls through to removal, the same as any unknown result.
          break;
        }
      default:
        break;
    }

    // Remove this so it won't be placed on the zip file
    removeFromTrees();

    // But keep at least one billboard in the tree
    if (this.getInstaller().billboards.size() < 1)
    {
      Billboard bb = new Billboard();
      this.getInstaller().addVisualChild(bb);
    }

    return false;
  }

  public static Class billboardClass;

  public static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
