/*
 * Packs a chosen source directory into the build archive and extracts it again at install time. At
 * build time zipTo lists the files under sourcePath/sourceName, keeping only those the extension
 * filter admits. A writer thread then encodes them as a nested zip stream into a pipe, and the
 * archive reads that pipe as a single stream entry. writeEntry and computeChecksum share per-entry
 * fields, one CRC32 and two buffers, so entries must be written one at a time. At install time
 * installSelf hands extraction to the parent class and then applies Unix permissions to the
 * destination folder.
 */
package com.zerog.ia.installer.actions;

import unnamed.BuildLog;

import java.util.zip.ZipEntry;

import com.zerog.util.ZGFile;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.CRC32;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;
import unnamed.PermissionManager;
import unnamed.ZeroGResourceLocator;
import unnamed.ZipStartEvent;
import unnamed.ZeroGZipOutputStream;
import unnamed.ZipEndEvent;
import unnamed.ImageLoader;
import unnamed.ExtensionFilter;
import unnamed.PipeInputStream;
import unnamed.PipeOutputStream;
import unnamed.ZipEntryException;

public class InstallDirCont extends ExtractZip
{
    public static long featureFlag = 0x10;
    public static int getUninstallSequenceNum() { return 2055; }
    
    public static final String destinationSuffix = InstallerUtil.dirSuffix;
    /**
     * Names of the bean properties that are persisted; InstallDirContBeanInfo returns this same
     * list as its script properties.
     */
    public static String[] getSerializableProperties() {
	return new String[] {
	    "useFilterExtensions",
	    "filterV",
	    "expArchSize",
	    "expArchFiles",
            "unixPermissions",
	    "sourceName",
	    "description",
            "overrideUnixPermissions",
	    "includeMode",
	    "directoryChosen",
	    "ignoreCase",
	    "sourcePath",
	    "shouldUninstall",
	    "destinationName"
	};
    }

    /**
     * Asks the resource locator for an access rule on the built source path. Rule 0 keeps the
     * action as it is. Rule 2 keeps it only if a canonical path resolves, and then rewrites
     * sourcePath to that path. Any other rule leaves both mode and installRequired at their
     * initial values, which leads to removal below.
     */
    public boolean checkSourceExists() {
        String actualSource = makeSourcePath();
        int rule = ZeroGResourceLocator.checkAccessPath(actualSource, makeRawSourcePath());
        int mode = 0;
        boolean installRequired = false;
        switch(rule) {
        case 0:
            mode = 1;
            installRequired = true;
            break;
        case 1:
            installRequired = checkSourceExists();
            mode = 1;
            break;
        case 2: {
            String newPath = ZeroGResourceLocator.resolveCanonicalPath(actualSource, getInstaller());
            if (newPath != null) {
                installRequired = true;
                this.setSourcePath(newPath);
                mode = 1;
            } else {
                installRequired = false;
            }
            break;
        }
        default:
        }
        // Removal happens only when no case set mode; for example, rule 2 with an unresolved path,
        // or an unknown rule, drops the action from its trees.
        if (!installRequired && mode == 0) {
            removeFromTrees();
        }
        return installRequired;
    }

    static {
	// Registers the class with a display name and an icon path; ownClass is filled on first use so
	// the lookup by name runs once.
	ClassInfoManager.register(InstallDirCont.ownClass == null ? (InstallDirCont.ownClass = classForName("com.zerog.ia.installer.actions.InstallDirCont")) : InstallDirCont.ownClass, "Install SpeedFolder", "com/zerog/ia/designer/images/dirContent.gif");
    }

    public boolean directoryChosen = false;

    public boolean getDirectoryChosen() {
	return this.directoryChosen;
    }

    public void setDirectoryChosen(boolean value) {
	this.directoryChosen = value;
    }


    public boolean canBeInClasspath()                  { return true; }
    public FileAction rootOfClasspath()                { return this; }



    /**
     * Membership is tested on rootOfClasspath, which for this action is the action itself.
     */
    public boolean isInClasspath() {
	return getInstaller().getClasspath().contains(rootOfClasspath());
    }


    /**
     * A single icon is shared by all instances; it is loaded the first time any classpath member
     * asks for it and reused after that.
     */
    public static Image cachedIcon=null;
    public Image getInstanceIcon() {
        if (this.isInClasspath()) {
            if (cachedIcon == null) {
                cachedIcon=ImageLoader.loadImage("com/zerog/ia/designer/images/dirContentCP.gif");
            }
            return cachedIcon;
        } else {
            return InstallPiece.getClassIcon(this);
        }
    }

    /**
     * At design time the label gets a fixed prefix. At runtime it is the bare source name or a
     * placeholder when the name is null or empty.
     */
    public String getVisualNameSelf() {
        String sourceName = getSourceName();


	if ( Beans.isDesignTime() ) {
	    if (sourceName == null || sourceName.equals("")) {
		return "Install SpeedFolder: <No Folder Indicated>";
	    } else {
		StringBuffer buff = new StringBuffer();
		buff.append("Install SpeedFolder: ");
		buff.append(sourceName);
		return buff.toString();
	    }
	} else {
	    if (sourceName == null || sourceName.equals("")) {
		return "<No Folder Indicated>";
	    } else {
		return sourceName;
	    }
	}
    }



  /**
   * Built from the source name plus the shared directory suffix, so the extracted folder name
   * follows the source folder name.
   */
  public String getDestinationName() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(getSourceName());
      buffer.append(destinationSuffix);
      return buffer.toString();
  }

   /**
    * When checksums are enabled, writeSources sets method 0 on the stream and every non-empty
    * entry gets its size and CRC before it is written. Both buffers hold 0x10000 = 65536 bytes.
    */
   public boolean checksumEnabled = true;    public byte[] checksumBuffer;
   public byte[] copyBuffer;

   /**
    * The buffers are allocated only under Beans.isDesignTime(); writeEntry and computeChecksum
    * read through them during the build.
    */
   public InstallDirCont() {
      super();
      if (Beans.isDesignTime()) {
          checksumBuffer = new byte[0x10000];
          copyBuffer = new byte[0x10000];
      }
   }

  public boolean useFilterExtensions = false;
  public boolean getUseFilterExtensions() { return useFilterExtensions; }
  public void setUseFilterExtensions(boolean value) {
      useFilterExtensions = value;
  }

  public boolean includeMode = false;
  public boolean getIncludeMode() { return includeMode; }
  public void setIncludeMode(boolean value) {includeMode = value;}

  public boolean ignoreCase = true;
  public boolean getIgnoreCase() { return ignoreCase; }
  public void setIgnoreCase(boolean value) {
      ignoreCase = value;
  }

  public Vector filterList;
   public Vector getFilterV() {
	if (filterList == null)
	{
		filterList = new Vector();
	}
	return filterList;
   }
public void setFilterV(Vector value) {
    filterList = value;
}

   /**
    * The filter list is passed only when filtering is switched on; otherwise null goes in,
    * together with the include-mode and case flags.
    */
   public ExtensionFilter createFilter()
   {
      return new ExtensionFilter(getUseFilterExtensions()?getFilterV():null,getIncludeMode(),getIgnoreCase());
   }


   /**
    * Returns an empty array when sourceName is null or the directory is not found. Path variables
    * in the joined path are substituted before listing.
    */
   private String[] listSourceFiles() {
      if (sourceName==null) return new String[0];
      String sourceDirName = getSourcePath()+InstallerUtil.fileSeparator+getSourceName();
      sourceDirName = InstallPiece.pathManager.getSubstitutedFilePath(sourceDirName);
      try {
          ZGFile sourceDir = new ZGFile(sourceDirName);
          return sourceDir.listPaths(true,createFilter());
      } catch (FileNotFoundException e) {
          System.err.println ("InstDirContent: The source dir " + sourceDirName + " was not found.");
          System.err.println ("                Nothing will be added to the installation archive.");
          return new String[0];
      }
   }

   public boolean shouldUninstall = true;
   public boolean getShouldUninstall() {
       return shouldUninstall;
   }
   public void setShouldUninstall(boolean value) {
       shouldUninstall = value;
   }

    /**
     * Recomputes the expected archive totals from scratch: the size is the sum of the lengths of
     * all listed paths and the count is their number.
     */
    public void updatePieceSelf() {
       String[] files = listSourceFiles();
       expArchSize=0;
       expArchFiles=0;
       for (int i=0;i<files.length;i++) {
           expArchSize += (new ZGFile(files[i])).length();
           expArchFiles ++;
       }
    }

   /**
    * A missing archive path ends with a warning status before anything is extracted. Any Throwable
    * from extraction becomes a nonfatal error and returns early, so permissions are set only after
    * a successful extraction.
    */
   public IAStatus installSelf() throws Exception {
      IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
      // If there is no filename specified then fail..
      if (makeArchivePath() == null) {
         status.addStatus("A source folder was not specified for installation",
             IAStatus.WARNING);
         return status;
      }

      try {
	 super.extractArchive(shouldUninstall);
         
      }
      catch(Throwable e) {
         status.addStatus("Error Installing Folder Contents: "+e, IAStatus.NONFATAL_ERROR);
         return status;
      }
      // The destination path and name are joined with no separator added.
      String theDestination = getDestinationPath() + getDestinationName(); 
      if (InstallerUtil.isUnix) {
        System.err.println("Setting UNIX perms for: " + theDestination);
        System.err.println("to " + getUnixPermissions());
        // Permission precedence: the action's own override first, then the installer's default
        // when it is non-empty, and otherwise null is passed.
        if ( getOverrideUnixPermissions() ) {
            PermissionManager.getInstance().setPermissions(theDestination, getUnixPermissions());
        } else if (getInstaller() != null && getInstaller().getUnixPermissions() != null && !"".equals(getInstaller().getUnixPermissions())) {
          PermissionManager.getInstance().applyPermissions(theDestination, getInstaller().getUnixPermissions(), false, true);
        } else {
          System.err.println("CAN'T GET DEFAULT UMASK FROM INSTALLER");
          PermissionManager.getInstance().applyPermissions(theDestination, null, false, true);
        }
      }
      return null;
   }


   /**
    * All of these checks, and zipTo, depend on the same feature flag 0x10.
    */
   public static boolean canBeDisplayed()    { return Installer.featureIsEnabled(featureFlag); }
   public        boolean hasInstallPermissions()  { return Installer.featureIsEnabled(featureFlag); }
   public static boolean canBePreAction()     { return false; }
   public static boolean canBePostAction()    { return false; }






    /**
     * Zip archive stuff.
     */

    public String sourceRootPath;
    /**
     * Length of sourceRootPath, which toArchiveName strips from each file path. zipTo sets both
     * fields before any entry is written.
     */
    public int sourceRootLength;

    /**
     * Does nothing unless feature 0x10 is on. It brackets the work between start and end events
     * and logs a build error when there are no source files. Otherwise it streams a nested archive
     * through a pipe: a writer thread fills the pipe while this thread lets the archive consume
     * it, then joins the writer and logs the elapsed time.
     */
    public void zipTo (ZipLayer archive) {
	if (!Installer.featureIsEnabled(0x10L))
	    return;

        String sourceDirPath = getSourcePath()+File.separator+getSourceName();
        sourceDirPath = InstallerUtil.normalizePath(sourceDirPath);
        System.err.println("SpeedFolder (BUILD): " + sourceDirPath);

        processEvent(new ZipStartEvent(this));
        
        // This root path has its variables substituted and is normalized, so it matches the paths
        // that listSourceFiles returns; sourceDirPath above is only used in messages.
        sourceRootPath = InstallPiece.pathManager.getSubstitutedFilePath(getSourcePath()) + InstallerUtil.fileSeparator + getSourceName();
        sourceRootPath = InstallerUtil.normalizePath(sourceRootPath);
        sourceRootLength = sourceRootPath.length(); 

        final String[] sourceFiles = listSourceFiles();

        if ( sourceFiles == null || sourceFiles.length <= 0 ) {
            BuildLog.getInstance().addError("" + getVisualNameSelf() + ": No source directory selected",false);
        } else {
                // The archive is written on a separate thread and piped
                // straight into the zip archive.
	        final OutputStream out;
	        final PipeInputStream in;

                try {
                    in = new PipeInputStream(new byte[0x10000]);
                    out = new PipeOutputStream(in);
                } catch ( IOException ioe ) {
                    BuildLog.getInstance().addErrorDetail(getVisualNameSelf(),getSourceName(),InstallPiece.pathManager.getSubstitutedFilePath(getSourcePath())+getSourceName(),"Unable to create pipe: " + ioe.getMessage());
                    return;
                }

                // On an interrupt or an IO error the writer flushes and closes its end of the
                // pipe, so the reading side can finish. IO errors are also logged against this
                // action.
                Thread writer = new Thread(){
                    public void run() {
                        try {
                            writeSources(out,sourceFiles);
                        } catch ( InterruptedIOException iioe1 ) {
                            try {
                                out.flush();
                                out.close();
			    } catch (IOException x) {
			    }
                        } catch ( IOException ioe ) {
                            ioe.printStackTrace();
			    BuildLog.getInstance().addErrorDetail(
				getVisualNameSelf(),
				getSourceName(),
				getSourcePath() +
				    File.separator +
				    getSourceName(),
				ioe.getMessage()
			    );
                            try {
                                out.flush();
                                out.close();
			    } catch (IOException x) {
			    }
                        }
                    }
                };
                writer.setPriority(Thread.NORM_PRIORITY);
                writer.start();
                long before = System.currentTimeMillis();
                // The archive reads the pipe on this thread while the writer fills it.
                // Multithreaded mode is on only for this call and is switched off again in
                // finally.
                if ( sourceName != null ) { 
                    try {
                        archive.getZipEngine().setMultithreaded(true);
                        archive.addStreamEntry(getSourcePath(),in,"sourcePath",getSourceName(),"sourceName",this,8);
                    } catch ( ZipEntryException ze ) {
                        // Duplicate sources are recognized only by the word "duplicate" in the
                        // exception message and get their own build error.
                        if ( ze.getMessage().indexOf("duplicate") != -1 ) {
                            BuildLog.getInstance().addError("" + "SpeedFolder: No two SpeedFolders may have the same source: " + sourceDirPath,true);
                        } else {
			    BuildLog.getInstance().addErrorDetail(
				getVisualNameSelf(),
				getSourceName(),
				InstallPiece.pathManager.getSubstitutedFilePath(
				    getSourcePath()
				)+getSourceName(),
				ze.getMessage()
			    );
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
			BuildLog.getInstance().addErrorDetail(
			    getVisualNameSelf(),
			    getSourceName(),
			    InstallPiece.pathManager.getSubstitutedFilePath(
				getSourcePath()
			    )+getSourceName(),
			    e.getMessage()
			);
                    } finally {
                        archive.getZipEngine().setMultithreaded(false);
                        // A writer still alive after the read gets a one-second grace period and
                        // is then interrupted before the join below.
                        if ( writer.isAlive() ) {
                            try {
                                Thread.sleep(1000);
			    } catch (Exception x) {
			    }
                            if ( writer.isAlive() ) {
                                writer.interrupt();
                            }
                        }
                    }
                }
                try {
                    writer.join();
		} catch (InterruptedException x) {
		}

                long after = System.currentTimeMillis();
                // Milliseconds converted to seconds, e.g. before 1000 and after 3500 give 2.5.
                double elapsed = ((double)after - (double)before) / (1000.0);
                System.err.println("     (ELAPSED TIME): " + elapsed + " seconds.");        
        } // if we have sources
        processEvent(new ZipEndEvent(this));

    } // zipTo



    /**
     * This method creates an archive from the list of source files and writes
     * it to the specified output stream.
     */
    public void writeSources (OutputStream out, String[] sourceFiles) throws IOException  {
	// Create the ZIP file.
        ZeroGZipOutputStream zipOut = new ZeroGZipOutputStream(out);
        // Method 0 applies to the whole nested stream; writeEntry supplies the size and CRC that
        // such entries need.
        if ( checksumEnabled ) {
            zipOut.setMethod(0);
        }

	// Add the files.
	for (int i = 0; i < sourceFiles.length; i++) {
            writeEntry(zipOut,new File(sourceFiles[i]));
        } // for each source file

	// Complete the ZIP file.
	zipOut.flush();
	zipOut.close();
    } // writeSources



    public static Class ownClass;
    /**
     * Makes a path relative to the source root and uses '/' separators. For example, with root
     * /src/app, the path /src/app/lib/a.jar becomes /lib/a.jar and then lib/a.jar. A leading "./"
     * is stripped the same way.
     */
    private String toArchiveName ( String path ) {
        
        if ( path.startsWith(sourceRootPath) ) {
            path = path.substring(sourceRootLength);
        }

        path = path.replace(File.separatorChar,'/');

        if ( path.startsWith("/") ) {
            path = path.substring(1);
        } else if ( path.startsWith("./") ) {
            path = path.substring(2);
        }
                
        return path;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
     * used in static initializers.
     */
    public static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    
    /**
     * Working state for writing archive entries.
     */

    public transient String entryName = null;
    public transient InputStream fileStream = null;
    public transient ZipEntry entry = null;
    public transient int bytesRead = 0;
    public transient boolean isDirectory = false;
    public transient long fileLength = 0L;
    /**
     * Unlike the transient fields above, these checksum fields are kept between entries and are
     * reset by computeChecksum on each call.
     */
    public InputStream checksumStream = null;
    public int checksumTotal = 0;
    public int checksumRead = 0;
    public CRC32 checksum = null;

    /**
     * Each file becomes one entry named by toArchiveName. The source root itself, which maps to ""
     * or ".", is skipped. Directories get a trailing '/' and a length of 0, so they take the
     * zero-length branch together with empty files.
     */
    public void writeEntry ( ZeroGZipOutputStream zipOut, File sourceFile ) throws IOException {
        entryName = toArchiveName(sourceFile.getPath());
        if ( entryName.equals("") || entryName.equals(".") ) {
            // Skip the source root itself.
            return;
        }
        isDirectory = sourceFile.isDirectory();
        fileLength = isDirectory?0L:sourceFile.length();

        if ( isDirectory && !entryName.endsWith("/") ) {
            entryName = entryName + "/";
        }

        entry = new ZipEntry(entryName);
                
        entry.setTime(sourceFile.lastModified());

        // Zero-length entries are marked method 0 with size 0 and CRC 0, so no data pass is needed
        // to fill them in.
        if ( fileLength == 0L ) {
            entry.setMethod(0);
            entry.setSize(0L);
            entry.setCrc(0L);
        } else {
            // With checksums on, the size must be set before computeChecksum, which reads the
            // whole file once so the CRC is known before putNextEntry.
            if ( checksumEnabled ) {
                entry.setSize(fileLength);
                computeChecksum(entry,sourceFile);
            }
        }

        zipOut.putNextEntry(entry);

        if (!isDirectory) {
            // Directories are stored as empty entries.
            bytesRead = 0;
            fileStream = new FileInputStream(sourceFile);
            // The file is copied in chunks the size of copyBuffer until read returns -1.
            while ((bytesRead = fileStream.read(copyBuffer, 0, copyBuffer.length)) != -1) {
                zipOut.write(copyBuffer, 0, bytesRead);
            }
            fileStream.close();
        }
        zipOut.closeEntry();
    } // writeEntry

    /**
     * The entry size MUST be set to the final length of the entry BEFORE we
     * call computeChecksum(entry, file).
     */

    private void computeChecksum( ZipEntry entry, File sourceFile ) throws IOException {
        // A single CRC32 is created lazily and reset for each file instead of being reallocated.
        if ( checksum == null ) {
            checksum = new CRC32();
        } else {
            checksum.reset();
        }
        checksumStream = new FileInputStream(sourceFile);
        checksumRead = 0;
        checksumTotal = 0;
        while ((checksumRead = checksumStream.read(checksumBuffer)) != -1) {
            checksumTotal += checksumRead;
            checksum.update(checksumBuffer,0,checksumRead);
        }
        checksumStream.close();
        // The bytes read are compared with the file length cast to int; a file that changes size
        // between the two checks raises an IOException instead of producing an entry with a wrong
        // size.
        if ( checksumTotal != (int)sourceFile.length() ) {
            throw new IOException("incorrect length while processing: " + sourceFile.getPath());
        }
        entry.setCrc(checksum.getValue());
    }

    /**
     * When the destination folders differ, the plain classpath is returned. Otherwise relUp gets
     * one "../" for each ancestor of fa below the GhostDirectory, and relDown joins the names from
     * the GhostDirectory down to this action. Example: fa in lib and this action with source name
     * docs, both directly under the GhostDirectory, give "../" + "docs" = "../docs".
     */
    public String getClasspathRelativeTo(FileAction fa) {
        if (fa.getDestinationFolder() != this.getDestinationFolder())
            return this.getClasspath();

        StringBuffer relUp = new StringBuffer();

        if (!(fa instanceof GhostDirectory)) {
            FileAction p = (FileAction)fa.getVisualParent();
            while (!(p instanceof GhostDirectory)) {
                relUp.append("../");
                p = (FileAction)p.getVisualParent();
            }
        }

        StringBuffer relDown = new StringBuffer();
        FileAction p = this;
        while (!(p instanceof GhostDirectory)) {
            // This action contributes its source name, not its suffixed destination name.
            if (p instanceof InstallDirCont)
                relDown.insert(0, "/" + p.getSourceName());
            else
                relDown.insert(0, "/"+p.getDestinationName());
            p = (FileAction)p.getVisualParent();
        }

        if (relDown.length() > 0)
            return relUp.toString() + relDown.toString().substring(1);

        if (relUp.length() > 0)
            return relUp.toString();

        return ".";
    }


}
