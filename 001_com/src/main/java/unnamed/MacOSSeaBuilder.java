package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import com.zerog.util.ZGFile;
import com.zerog.util.nativelib.macos.MB2Utils;

/**
 * Builds a Mac OS self-extracting archive. It zips the given files into a temp archive, copies the
 * stub extractor, sets the copy's MacBinary name, and writes stub and archive together as
 * MacBinary output.
 */
public class MacOSSeaBuilder {
    /**
     * Creates a new MacOSSeaBuilder instance based on the following parameters:
     * 
     * @param skipMangling whether the zipped data is written without mangling.
     * @param relativeFilesToZip an array of File to ZIP into the stub.
     * These files will be ZIPed with paths which are relative to the
     * base directory.
     * @param relativeCommentFieldData an array of Strings to write into
     * each relative File's comment field.
     * @param baseDirectoryForRelativeFileItems the base directory of the
     * relative files.
     * @param nonRelativeFilesToZip an array of File to ZIP into the stub.
     * @param nonRelativeCommentFieldData an array of Strings to write into
     * each non-relative File's comment field.
     * @param tempDirectory the directory for temporary files.
     * @param finalTarget the output file.
     * @param theMacOSStubLocation the Mac OS stub extractor.
     * @param theMacName the string to set up as the MacBinary name of the
     * stub.
     * @param theBufferSize the byte size of the IO buffer to use.
     * @exception FileNotFoundException if the output target or the stub
     * extractor is missing or a directory.
     * @exception NullPointerException if any of the input arrays is null
     * or the Mac name is null or empty.
     */
    public MacOSSeaBuilder(
      boolean skipMangling,
      ZGFile[] relativeFilesToZip,
      String[] relativeCommentFieldData,
      ZGFile baseDirectoryForRelativeFileItems,
      ZGFile[] nonRelativeFilesToZip,
      String[] nonRelativeCommentFieldData,
      ZGFile tempDirectory,
      ZGFile finalTarget,
      ZGFile theMacOSStubLocation,
      String theMacName,
      int theBufferSize)
      throws NullPointerException,
        FileNotFoundException {
        this.skipMangling = skipMangling;
        // make sure no inputs are null or bad
       
        if (relativeFilesToZip == null) {
            throw new NullPointerException(
              "relativeFilesToZip was null");
        }
        else {
            relativeFiles = relativeFilesToZip;
        }
        // Comment arrays are read at the same index as their file arrays, so each must be at least
        // as long as its file array.
        if (relativeCommentFieldData == null) {
            throw new NullPointerException(
              "relativeCommentFieldData was null");
        }
        else
            relativeComments = relativeCommentFieldData;
        if (nonRelativeFilesToZip == null)
            throw new NullPointerException(
              "nonRelativeFilesToZip was null");
        else
            nonRelativeFiles = nonRelativeFilesToZip;
        if (nonRelativeCommentFieldData == null)
            throw new NullPointerException(
              "nonRelativeCommentFieldData was null");
        else
            nonRelativeComments = nonRelativeCommentFieldData;
       
        // createZipArchive needs baseDirectory whenever relativeFiles holds any item that is not
        // excluded.
        baseDirectory = baseDirectoryForRelativeFileItems;
        this.tempDirectory = tempDirectory;
       
        if (finalTarget == null ||
          finalTarget.isDirectory()) {
            throw new FileNotFoundException(
              "MacOSSEA: The output target, " +
                finalTarget.getAbsolutePath() + ", is not valid.");
        }
        else
            outputFile = finalTarget;
       
        if (theMacName == null || theMacName.length() == 0) {
            throw new NullPointerException(
              "theMacName was null or empty");
        }
        else
            macName = theMacName;
       
        if (theMacOSStubLocation == null ||
          theMacOSStubLocation.isDirectory()) {
            throw new FileNotFoundException("MacOSSEA: The Mac OS stub extractor, " +
              (theMacOSStubLocation == null ? null : theMacOSStubLocation.getAbsolutePath()) + ", is not valid.");
        }
        else
            stubFile = theMacOSStubLocation;
       
        // adjust the buffer size as necessary
        if (theBufferSize < DEFAULT_BUFFER_SIZE) {
            bufferSize = DEFAULT_BUFFER_SIZE;
        }
        else
            bufferSize = theBufferSize;
    }
   
    /**
     * Runs the MacOS SEA creation routines, combining the
     * stub file, the compressed files to unzip,
     * and the extra items into the new MacOS executable.
     * @exception FileNotFoundException if one of the files is missing.
     * @exception IOException if there is a problem reading or writing a
     * file.
     * @exception NullPointerException if one of the files is null.
     * @exception Exception if the resulting data fork is too big.
     */
    public void build()
      throws FileNotFoundException,
        IOException,
        NullPointerException,
        Exception {
        File theMacOSStub;
       
        File theMacOSZip = createZipArchive(tempDirectory);
       
        // now copy the stub and reprocess the binary
        // create the full finished stub
        theMacOSStub =
          createUniqueTempFile(
            tempDirectory,
            "macossea",
            ".stub");
       
        // create the new file so that our destination exists
        InputStream theStubIn = new FileInputStream(stubFile);
        OutputStream theStubOut =
          new FileOutputStream(theMacOSStub);
        InstallerUtil.copyStream(theStubIn, theStubOut, new byte[65536]);
       
        theStubIn.close();
        theStubOut.flush();
        theStubOut.close();
       
        // reformat the binary item
        try {
            MB2Utils.setMacBinaryName(
              theMacOSStub,
              macName);
           
        } catch (IOException io) {
            // A failed rename is only logged, and the build goes on with the copy's existing name.
            System.err.println("BuildInstaller: Couldn't "
              + "rename Mac OS MacBinaried name.");
           
        }
       
        // okay, at this point we have a reformatted
        // stub that will convert to a MacBinary executable.
        // now using buffered versions
        InputStream stubIn = null;
        InputStream zipIn = null;
        if (skipMangling) {
            System.err.println("MacOSSEA: Not mangling.");
           
            zipIn = new BufferedInputStream(
              new FileInputStream(theMacOSZip),
              this.bufferSize / 3);
        }
        else {
            // Unless skipMangling is set, every archive byte is XORed with a fixed key as it is
            // read. XORing again with the same key restores it.
            zipIn =
              new BufferedInputStream(new XorInputStream(
                new FileInputStream(theMacOSZip),
                (byte) (0x96 & 0xff)),
                this.bufferSize / 3);
        }
        stubIn =
          new BufferedInputStream(
            new FileInputStream(theMacOSStub),
            this.bufferSize / 3);
        BufferedOutputStream out =
          new BufferedOutputStream(
            new FileOutputStream(outputFile),
            this.bufferSize / 3);
       
        // data fork segments
        // > 2 gb are not allowed
        if (theMacOSZip.length() > 2147483647L) {
            stubIn.close();
            zipIn.close();
            out.close();
            throw new Exception(
              "MacOSSEA: "
                + "New data fork would be greater then 2 Gigs. "
                + " Aborting.");
        }
       
        // now grind the files up together
        try {
            MB2Utils.writeMacBinary(
              stubIn,
              zipIn,
              (int) theMacOSZip.length(),
              out);
        } catch (IOException ioe) {
            // A write failure is printed and rethrown, and the temp files below
            // are still deleted.
            ioe.printStackTrace();
            throw ioe;
        } finally {
            stubIn.close();
            zipIn.close();
            out.close();
            theMacOSZip.delete();
            theMacOSStub.delete();
        }
       
    } // end build
    /**
     * Creates the Zip archive of the relative and non-relative
     * files. The created ZIP is then returned as a File.
     * @param tempDirectory the directory under which to create
     * the archive.
     */
    private ZGFile createZipArchive(ZGFile tempDirectory)
      throws FileNotFoundException,
        IOException,
        NullPointerException {
        ZGFile theMacOSZip =
          createUniqueTempFile(
            tempDirectory,
            "macossea",
            ".zip");
       
        int i, totalCount = 0;
       
        ZipEngine zipper =
          new ZipEngine(theMacOSZip.getAbsolutePath());
       
        // write the relative path files
        ZGFile nextFile = null;
        ZGFile fileBaseFolder = baseDirectory;
        // Excluded items are skipped but i still advances, so each comment stays paired with its
        // own file.
        for (i = 0; i < relativeFiles.length; i++) {
            nextFile = relativeFiles[i];
            if (!nextFile.isExcluded()) {
                zipper.addFileRelativeEntry(
                  fileBaseFolder.getAbsolutePath(),
                  nextFile.getAbsolutePath(),
                  0,
                  relativeComments[i]);
               
                totalCount++;
            }
        }
       
        // now do the files with fully sepcified paths
        String theFileNamePrefix = "special file ";
        for (int J = 0; J < nonRelativeFiles.length; J++) {
            nextFile = nonRelativeFiles[J];
            if (!nextFile.isExcluded()) {
                zipper.addFile(
                  nextFile.getAbsolutePath(),
                  0,
                  nonRelativeComments[J],
                  theFileNamePrefix + totalCount);
                totalCount++;
            }
        }
       
        zipper.finish();
        return theMacOSZip;
    } // end method
    /**
     * Creates a unique file for use in temp situations with very low
     * likelihood of a collision.
     * 
     * @param tempDir the directory in which to create this file.
     * @param fileNamePrefix the name to start this file with.
     * @param fileNamePostfix the (extension).
     */
    private synchronized ZGFile createUniqueTempFile(
      ZGFile tempDir,
      String fileNamePrefix,
      String fileNamePostfix) {
       
        // Falls back to the working directory when tempDir is missing or not a directory. tempDir
        // itself must not be null.
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            tempDir =
              new ZGFile(System.getProperty("user.dir"));
            System.err.println("MacOSSEA: getUniqueTempFile: " +
              "suggested temp location " + tempDir +
              " didn't exist and/or wasnt't a dir. " +
              " Using user.dir instead.");
           
        }
       
        final Random ranny = new Random();
        int theNextRandom = 0;
        String tryThisName = null;
        do {
            // Math.abs(Integer.MIN_VALUE) stays negative, so a name can rarely carry a minus sign.
            // It is still a valid file name.
            theNextRandom = Math.abs(ranny.nextInt());
            tryThisName =
              fileNamePrefix +
                theNextRandom +
                fileNamePostfix;
        } while ((new ZGFile(tempDir.getAbsolutePath(),
          tryThisName)).exists());
        // Only a name that does not exist yet is chosen. The file itself is not created here.
        return new ZGFile(tempDir.getAbsolutePath(),
          tryThisName);
       
    } // end createUniqueTempFile
   
    // minimum buffer size
    private static final int DEFAULT_BUFFER_SIZE = 196608;
   
    public final boolean skipMangling;
   
    /**
     * The array of File items to ZIP into this SEA.
     * File names are relative to the baseDirectory.
     */
    public final ZGFile[] relativeFiles;
   
    /**
     * The comment field data of the relative File items.
     */
    public final String relativeComments[];
   
    /**
     * The base directory for all relative file items.
     */
    public final ZGFile baseDirectory;
   
    /**
     * The array of File items to ZIP into this SEA
     * under generated entry names.
     */
    public final ZGFile[] nonRelativeFiles;
   
    /**
     * The comment field data of the non-relative File items.
     */
    public final String nonRelativeComments[];
   
    /**
     * Temp directory in which to create archive
     */
    public final ZGFile tempDirectory;
   
    /**
     * The output target for this MacOS SEA.
     */
    public final ZGFile outputFile;
   
    /**
     * The MacBinary name to set on the stub.
     */
    public final String macName;
   
    /**
     * The stub extractor for this SEA
     */
    public final ZGFile stubFile;
   
    /**
     * The buffer size.
     */
    public final int bufferSize;
   
}
