/*
 * Loads images for the user interface from plain files, from entries of zip or jar archives, or
 * from a directory found through ZGUtil.findDirectory, and sets the Swing look and feel once per
 * run. loadImage and loadScaledImage both go through loadImageFromSpecifier, which resolves the
 * specifier, consults imageCache, chooses a source, waits on the result with waitForImage and
 * stores small images with cacheImage. Archive entries are read by loadArchiveEntryImage and
 * readImage, which copy bytes through the shared copyBuffer while holding its lock. Each image
 * loader first checks the static enabled flag and returns null when it is false. A few AWT helpers
 * for window dismissal, pixel grabbing and parent lookup sit alongside.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import com.zerog.util.ZGUtil;

import javax.swing.UIManager;

public class GfxUtil extends InstallerUtil
{
  /**
   * Lookups use the resolved specifier, while stores use the file path, the archive entry name or
   * the specifier, depending on the branch that loaded the image; entries are only added at design
   * time.
   */
  public static Hashtable imageCache = new Hashtable(163, .8f);
  /**
   * Static switch read by isGraphicsDisabled; when false every image loader returns null before
   * doing any I/O.
   */
  public static boolean enabled = true;
  /**
   * 2 << 16 is 131072 bytes, the largest chunk readImage asks for in a single read.
   */
  public static byte[] copyBuffer = new byte[2 << 16];
  /**
   * Class name chosen by initLookAndFeel; stays null until that method settles on one.
   */
  public static String lookAndFeelName = null;

  /** Whether image loading is switched off (enabled false); loaders then return null. */
  public static boolean isGraphicsDisabled()
  {
    return !enabled;
  }

  /**
   * Set before any work is done, so later calls return at once even when the first attempt failed
   * to apply a look and feel.
   */
  public static boolean lookAndFeelInitialized = false;

  /**
   * Tries the class named by the system property first, then falls back to the platform look and
   * feel with two substitutions; being synchronized together with the flag, only the first call
   * does this work.
   */
  public static synchronized void initLookAndFeel()
  {
    if (lookAndFeelInitialized)
    {
      return;
    }

    lookAndFeelInitialized = true;

    boolean ok = false;
    String customLookAndFeel = System.getProperty("lax.easteregg.lookandfeel");
    if (customLookAndFeel != null)
    {
      //check for random
      if (customLookAndFeel.toLowerCase().equals("random"))
      {
        UIManager.LookAndFeelInfo[] availableLnfs = UIManager.getInstalledLookAndFeels();
        // Picks a uniform index; for example with 4 installed look and feels and Math.random()
        // returning 0.6, (int)(2.4) gives index 2.
        int index = (int)(Math.random() * availableLnfs.length);
        customLookAndFeel = availableLnfs[index].getClassName();
        System.err.println("Using Random Look and Feel: " + availableLnfs[index].getName() + " (" + customLookAndFeel + ")");
      }
      //Motif is not supported
      if (customLookAndFeel.toLowerCase().indexOf("motif") == -1)
      {
        // Set a custom look and feel
        try
        {
          // A randomly chosen name has already passed the same Motif test, so a random Motif pick
          // also ends in the platform fallback; if this call throws, ok stays false and the
          // fallback below runs.
          UIManager.setLookAndFeel(customLookAndFeel);
          ok = true;
          lookAndFeelName = customLookAndFeel;
        }
        catch (Exception x)
        {
          System.err.println("Couldn't set the custom look and feel: " + customLookAndFeel);
        }
      }
      else
      {
        System.err.println("Ignoring custom look and feel because Motif is unsupported in this release.");
      }
    }
    // Reached when the property is absent, names Motif, or could not be applied.
    if (!ok)
    {
      String systemClassName = UIManager.getSystemLookAndFeelClassName();
      // The comparison is case-insensitive: a platform default containing "motif" becomes Metal,
      // and one containing "maclook" becomes a different Mac look and feel class.
      if (systemClassName.toLowerCase().indexOf("motif") != -1)
      {
        systemClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
      }
      else if (systemClassName.toLowerCase().indexOf("maclook") != -1)
      {
        systemClassName = "it.unitn.ing.swing.plaf.macos.MacOSLookAndFeel";
      }
      try
      {
        UIManager.setLookAndFeel(systemClassName);
        lookAndFeelName = systemClassName;
      }
      catch (Exception x)
      {
        //fall back to the system look and feel if the replacement is not available
        if(systemClassName.equals("it.unitn.ing.swing.plaf.macos.MacOSLookAndFeel"))
        {
          // Only the Mac replacement gets a second try with the unmodified platform class; any
          // other failure is just printed and the current look and feel stays in place.
          try
          {
            lookAndFeelName=UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(lookAndFeelName);
          }
          catch(Exception ex)
          {
            System.err.println(ex);
          }
        }
        else
        {
          System.err.println(x);
        }
      }
    }
  }

  public static String getLookAndFeelName()
  {
    return lookAndFeelName;
  }


  /**
   * When dispose is true and otherWindows is non-null, each activation of window finds the last
   * active entry in otherWindows and disposes every other non-null entry that is showing; for
   * example with [a, b, c] and b active, a and c are disposed. Closing window disposes it whatever
   * dispose says.
   */
  public static void addDismissListener(Window window, final boolean dispose,
                                        final java.awt.Window[] otherWindows)
  {
    window.addWindowListener(new WindowAdapter()
    {
      public void windowActivated(WindowEvent we)
      {
        if (!dispose)
        {
          return;
        }
        if (otherWindows == null)
        {
          return;
        }
        else
        {
          // Stays -1 when none of the other windows is active, in which case nothing is disposed;
          // a later active entry overrides an earlier one.
          int activeWindow = -1;
          for (int k = 0; k < otherWindows.length; ++k)
          {
            if (otherWindows[k] != null && otherWindows[k].isActive())
            {
              activeWindow = k;
            }
          }
          if (activeWindow == -1)
          {
            return;
          }
          else
          {
            for (int k = 0; k < otherWindows.length; ++k)
            {
              if (k != activeWindow && otherWindows[k] != null &&
                  otherWindows[k].isShowing())
              {
                otherWindows[k].dispose();
              }
            }
          }
        }
      }

      public void windowStateChanged(WindowEvent we)
      {
      }

      public void windowClosing(WindowEvent e)
      {
        ((Window)e.getSource()).dispose();
      }
    }
                                 );
  }

  /**
   * Expects a fully loaded image, since width and height are read with a null observer; returns
   * ARGB ints in the default color model, row by row with w entries per row.
   */
  public static int[] grabPixels(Image img) throws Exception
  {
    int w = img.getWidth(null);
    int h = img.getHeight(null);
    int[] pix = new int[w * h];
    PixelGrabber grabber = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
    try
    {
      grabber.grabPixels();
    }
    catch (InterruptedException e)
    {
      throw new Exception(
        "PixelGrabber interrupted while getting pixels for Image");
    }
    // An ABORT bit means pixel delivery stopped early, so the array cannot be taken as complete.
    if ( (grabber.getStatus() & ImageObserver.ABORT) != 0)
    {
      throw new Exception("PixelGrabber aborted while getting pixels for Image");
    }
    return pix;
  }

  /**
   * Starts at the component's parent, so a Frame passed in is never returned for itself; gives
   * null when no ancestor is a Frame.
   */
  public static Frame getParentFrame(Component component)
  {
    //get parent frame
    Component parent = component.getParent();
    while (parent != null && parent instanceof Frame == false)
    {
      parent = parent.getParent();
    }
    return (Frame)parent;
  }

  /**
   * Same upward walk as getParentFrame, starting at the parent, so the component itself is never
   * returned.
   */
  public static TaskCustomizer getParentTaskCustomizer(Component component)
  {
    //find the enclosing TaskCustomizer, if any
    Container parent = component.getParent();
    while (parent != null)
    {
      if (parent instanceof TaskCustomizer)
      {
        return (TaskCustomizer)parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  /**
   * Reads the whole image data from the stream into memory and
   * creates the image from those bytes.
   */
  public static Image readImage(InputStream is, long uncompressedSize) throws IOException
  {
    if (isGraphicsDisabled())
    {
      return null;
    }

    BufferedInputStream bis = new BufferedInputStream(is, 65536);
    // uncompressedSize must fit in an int; bytes past it are never read, and a stream that ends
    // early leaves the rest of the array zero.
    byte[] imageBytes = new byte[(int)uncompressedSize];
    boolean done = false;
    int totalRead = 0;
    //the shared copy buffer is used by one thread at a time
    synchronized (GfxUtil.copyBuffer)
    {
      while (!done)
      {
        int needToRead = (int)uncompressedSize - totalRead;
        if (needToRead <= 0)
        {
          break;
        }
        // Chunks are at most copyBuffer.length; for a 200000-byte image that is 131072 bytes, then
        // up to 68928, looping again whenever a read returns fewer.
        int reqLength = (needToRead > copyBuffer.length) ? copyBuffer.length : needToRead;
        int bytesRead = bis.read(copyBuffer, 0, reqLength);

        if (bytesRead == -1)
        {
          done = true;
        }
        else
        {
          System.arraycopy(copyBuffer, 0, imageBytes, totalRead, bytesRead);
          totalRead += bytesRead;
        }
      }
    }

    // Closing the buffered wrapper also closes the caller's stream.
    bis.close();
    // The toolkit decodes these bytes lazily, so callers wait on the returned image with
    // waitForImage before relying on its size.
    return Toolkit.getDefaultToolkit().createImage(imageBytes);
  }


  /**
   * Delegates straight to loadArchiveEntryImage; within this class only the findDirectory jar case
   * calls it.
   */
  public static Image loadArchiveImage(ZipFile archive,
                                       String entryPath) throws IOException
  {
    if (isGraphicsDisabled())
    {
      return null;
    }
    return loadArchiveEntryImage(archive, entryPath);
  }


  public static Image loadArchiveEntryImage(ZipFile archive, String entryPath) throws IOException{

    if (isGraphicsDisabled()) {
      return null;
    }

    // entryPath must name an existing entry, looked up twice here; its uncompressed size sizes the
    // buffer in readImage.
    final long uncompressedSize = archive.getEntry(entryPath).getSize();
    return readImage(archive.getInputStream(archive.getEntry(entryPath)), uncompressedSize);

  }


  /**
   * Loads an Image from a specifier String and fits it, centred,
   * into an image of the given size.
   *
   * @param specifier String
   * @return Image
   */
  public static Image loadScaledImage(String specifier, Component component,
                                      int dstWidth, int dstHeight)
  {
    if (isGraphicsDisabled())
    {
      return null;
    }

    try
    {

      Image img = loadImageFromSpecifier(specifier, component);
      if (img == null)
      {
        return null;
      }
      int srcWidth = img.getWidth(component);
      int srcHeight = img.getHeight(component);
      // A match in either dimension alone is enough to return the loaded image as it is.
      if (srcWidth == dstWidth || srcHeight == dstHeight)
      {
        // no scaling needed
      }
      else
      if (srcWidth <= dstWidth && srcHeight <= dstHeight)
      {
        // Smaller in both dimensions: drawn at its own size and centred; for a 40x30 image in a
        // 64x64 box, startX is 12 and startY 17.
        int startX = (dstWidth-srcWidth)/2;
        int startY = (dstHeight-srcHeight)/2;
        // Component.createImage returns null for a component that is not displayable; the
        // exception that follows is caught below and the method returns null.
        Image dst = component.createImage(dstWidth, dstHeight);
        Graphics gfx = dst.getGraphics();
        // drawImage returns false while pixels are still arriving, so the destination is waited on
        // before it is handed back.
        if(!gfx.drawImage(img, startX, startY, srcWidth, srcHeight, component))
        {
          waitForImage(dst, component);
        }
        gfx.dispose();
        return dst;
      }
      else
      {
        float wratio = (float)srcWidth / (float)dstWidth;
        float hratio = (float)srcHeight / (float)dstHeight;
        int startX = 0;
        int startY = 0;

        // The larger ratio is the limiting side: a 200x80 image in a 100x100 box gives wratio 2.0
        // and hratio 0.8, so the width fills the box, computedHeight is 40 and startY 30.
        boolean shrinkDy = (wratio > hratio);

        if(shrinkDy)
        {
          int computedHeight = (int)(srcHeight/wratio);
          startY = (dstHeight-computedHeight) / 2;
          Image dst = component.createImage(dstWidth, dstHeight);
          Graphics gfx = dst.getGraphics();
          if(!gfx.drawImage(img, 0, startY, dstWidth, computedHeight, component))
          {
            waitForImage(dst, component);
          }
          gfx.dispose();
          return dst;
        }
        else
        {
          // Height fills the box instead: a 100x300 image in 120x100 gives hratio 3.0,
          // computedWidth 33 and startX (120-33)/2 = 43.
          int computedWidth = (int)(srcWidth/hratio);
          startX = (dstWidth-computedWidth) / 2;
          System.err.println("loaded image: "+specifier+". size: "+dstWidth+" -- "+dstHeight);
          Image dst = component.createImage(dstWidth, dstHeight);
          System.err.println(dst);
          Graphics gfx = dst.getGraphics();
          if(!gfx.drawImage(img, startX, 0, computedWidth,dstHeight,  component))
          {
            waitForImage(dst, component);
          }
          gfx.dispose();
          return dst;
        }
      }

      // Reached only through the empty branch, when a dimension already matched.
      return img;
    }
    catch (Exception e)
    {
      System.err.println("ZGGfxUtil.loadImage(scale): " + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Loads an Image from a specifier String.
   *
   * @param specifier String
   * @return Image
   */
  public static Image loadImage(String specifier)
  {
    if (isGraphicsDisabled())
    {
      return null;
    }

    // Passes a new DummyComponent as the observer, for callers that have no component of their
    // own.
    return loadImageFromSpecifier(specifier, new DummyComponent());
  }


  /**
   * Sources are tried in order: cache, plain file, a path containing .zip, one containing .jar,
   * then whatever ZGUtil.findDirectory returns; failures are printed and give null.
   */
  public static Image loadImageFromSpecifier(String specifier, Component component)
  {
    if (isGraphicsDisabled())
    {
      return null;
    }
    final String transformedSpecifier;

    // Null or empty input is logged with a stack dump and yields null rather than an exception.
    if (specifier == null || specifier.length() < 1)
    {
      System.err.println("### null or length 0 string passed to ZGGfxUtil.loadImage()");
      Thread.dumpStack();

      return null;
    }
    else
    {
      String trimmedSpecifier = specifier.trim();
      // Backslashes become forward slashes after resolvePath, e.g. "images\logo.gif" becomes
      // "images/logo.gif", and this form is the cache lookup key.
      transformedSpecifier = InstallerUtil.resolvePath(trimmedSpecifier).replace('\\', '/');
      specifier = transformedSpecifier;
    }

    Image img = null;
    boolean existsAsFile = false;
    String specifierPrefix = "";

    //check cache first
    img = (Image)imageCache.get(transformedSpecifier);
    if (img != null)
    {
      return img;
    }

    try
    {
      try
      {
        String path = transformedSpecifier;
        // Only path gets the separator prefixed, e.g. "tmp/a.gif" is checked as a rooted path;
        // specifier keeps its form for the archive and directory branches.
        if (InstallerUtil.isMacOSX || InstallerUtil.isUnix ||
            InstallerUtil.isLinux)
        {
          //make sure the path has a leading separator
          if (path.charAt(0) != InstallerUtil.separatorChar)
          {
            path = InstallerUtil.separatorChar + path;
          }
        }

        // On Windows a drive other than C skips the file test: "D:/img/a.gif" goes on to the
        // archive and directory checks, while "c:/img/a.gif" is tested with File.exists.
        if (InstallerUtil.isWindows && (specifier.length() > 1 && specifier.charAt(1) == ':') && specifier.toLowerCase().startsWith("c") == false)
        {
          existsAsFile = false;
          System.err.println("skip");
        }
        else
        {
          existsAsFile = (new File(path)).exists();
        }

        //now load the image
        if (existsAsFile)
        {
          // getImage returns before decoding, so the wait comes first and the size check in
          // cacheImage sees real dimensions.
          img = Toolkit.getDefaultToolkit().getImage(path);
          waitForImage(img, component);
          cacheImage(path, img, component);
        }
        else
        if (specifier.toLowerCase().indexOf(".zip") != -1)
        {
          // Splits after the last ".zip". For example, "a/b.zip/img/x.gif" gives archive "a/b.zip"
          // and entry "img/x.gif".
          specifierPrefix = specifier.substring(0, specifier.lastIndexOf(".zip") + 4);
          String pathSuffix = specifier.substring(specifier.lastIndexOf(".zip") + 4);
          // The leading slash is dropped so the remainder is looked up as an entry name such as
          // "img/x.gif".
          if (pathSuffix.startsWith("/"))
          {
            pathSuffix = pathSuffix.substring(1);
          }
          // The archive is opened for this call only and closed once the image is cached.
          ZipFile archive = new ZipFile(specifierPrefix);
          //load from archive
          img = loadArchiveEntryImage(archive, pathSuffix);

          waitForImage(img, component);
          // A missing image becomes an IOException, which the catch below turns into a printed
          // trace and a null return.
          if(img == null)
          {
             throw new IOException("ZGGfxUtil.loadImage: couldn't load from ZIP: "+specifierPrefix + "*" + pathSuffix);
          }
          cacheImage(pathSuffix, img, component);
          archive.close();
        }
        else
        if (specifier.toLowerCase().indexOf(".jar") != -1)
        {
          // Same split as the zip branch, at the last ".jar"; a specifier containing both ".zip"
          // and ".jar" never gets here, since the zip test comes first.
          specifierPrefix = specifier.substring(0, specifier.lastIndexOf(".jar") + 4);
          String pathSuffix = specifier.substring(specifier.lastIndexOf(".jar") + 4);
          if (pathSuffix.startsWith("/"))
          {
            pathSuffix = pathSuffix.substring(1);
          }
          ZipFile archive = new ZipFile(specifierPrefix);
          //load from archive

          img = loadArchiveEntryImage(archive, pathSuffix);
          waitForImage(img, component);
          if(img == null)
          {
             throw new IOException("ZGGfxUtil.loadImage: couldn't load from JAR: "+specifierPrefix + "*" + pathSuffix);
          }
          cacheImage(pathSuffix, img, component);
          archive.close();
        }
        else
        {
          // findDirectory yields a prefix for a bare specifier; a null result ends in a
          // FileNotFoundException and a null return.
          specifierPrefix = ZGUtil.findDirectory(specifier);
          if(specifierPrefix == null)
          {
            throw new FileNotFoundException("ZGGfxUtil.loadImage: findDirectory couldn't find a path for: " + specifier);
          }

          if (specifierPrefix.toLowerCase().endsWith(".zip/"))
          {
            // The trailing "/" is cut off to open the archive file itself, and the whole specifier
            // becomes the entry name; e.g. prefix "lib/res.zip/" opens "lib/res.zip".
            ZipFile archive = new ZipFile(specifierPrefix.substring(0,specifierPrefix.length()-1));
            //load from archive
            img = loadArchiveEntryImage(archive, specifier);
            waitForImage(img, component);
            cacheImage(specifier, img, component);
            archive.close();
          }
          else
          if (specifierPrefix.toLowerCase().endsWith(".jar/"))
          {
            ZipFile archive = new ZipFile(specifierPrefix.substring(0,specifierPrefix.length()-1));
            //load from archive
            img = loadArchiveImage(archive, specifier);
            waitForImage(img, component);
            cacheImage(specifier, img, component);
            archive.close();
          }
          else
          if (ZGUtil.isDirectory(new File(specifierPrefix)))
          {
            // The image path is the prefix and the specifier joined as they are, with nothing
            // inserted between them.
            img = Toolkit.getDefaultToolkit().getImage(specifierPrefix + specifier);
            waitForImage(img, component);
            cacheImage(specifier, img, component);
          }
          else
          {
            throw new IOException("ZGGfxUtil.loadImage: can't load this kind of specifier: "+specifierPrefix+"*"+specifier);
          }
        }
        if(img == null)
        {
          // Final guard so that no branch returns null without a logged exception.
          throw new IOException("ZGGfxUtil.loadImage: loading failed for "+specifierPrefix+"*"+specifier);
        }

        return img;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }
    catch (Throwable t)
    {
      // Throwables that are not Exceptions land here and return whatever img held at that point,
      // possibly null.
      return img;
    }
  }

  /**
   * Waits up to five seconds for the image to finish loading.
   */
  static private void waitForImage(Image img, Component obs)
  {
    if(img != null)
    {
      // A new tracker per call, bound to obs; waitForID returns once the image finishes or 5000 ms
      // pass, and the code goes on the same way in both cases.
      MediaTracker mt = new MediaTracker(obs);
      synchronized(mt)
      {
        mt.addImage(img, 0);
        try
        {
          mt.waitForID(0, 5000);
        }
        catch(InterruptedException ie)
        {
          System.err.println("ZGUtil.blockUntilLoaded(), INTERRUPTED while loading Image:");
          ie.printStackTrace();
          img = null;
        }
        mt.removeImage(img, 0);
      }
    }
  }

  /**
   * Stores only non-null images while Beans.isDesignTime() is true; a 32x32 image (1024 pixels) is
   * kept, a 64x64 one (4096) is not.
   */
  private static synchronized void cacheImage(String key, Image value, Component observer)
  {
    if(value != null &&
       Beans.isDesignTime())
    {
      //only cache small images (at most 3000 pixels)
      if(value.getWidth(observer)*value.getHeight(observer) <= 3000)
      {
        imageCache.put(key, value);
      }
    }

  }
}
