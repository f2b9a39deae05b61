package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.ZGFile;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Builds a Unix self-extracting shell installer: a generated sh header and the extractor script,
 * zero-padded to a block boundary, then the JRE stream, padded again, then the archive.
 */
public class UnixSelfExtractorBuilder {
   
    public ZGFile      archiveFile;
   
    public ZGFile      destinationFile;
   
    public int                bufferSize;
   
    public String             defaultPermissions;
   
    public ZGFile      extractorFile;
   
    public InputStream        jreStream = null;
   
    public long               jreSize   = 0;
   
    public String             jreVmName = null;
   
    public String             vmListOverride = "";
   
    public String             resourceDir;
   
    /**
     * This is read once, when the class loads. The header records it as BLOCKSIZE, so the padding
     * written here and the offsets in the script must use the same value.
     */
    public static final int blockSize = 
      Preferences.getInstance().getInt("USE_BLOCKSIZE",
        32768);
   
    public UnixSelfExtractorBuilder(
      String theResourceDir,
      ZGFile theArchiveFile,
      InputStream in, long jreLen, String installedVmName,
      ZGFile theMainExtractorFile,
      ZGFile theDestinationFile,
      int theBufferSize,
      String theDefaultPermissions)
      throws FileNotFoundException,
        NullPointerException,
        IOException {
        resourceDir = theResourceDir;
       
        // make sure we have some input files
        if (theArchiveFile == null) {
            throw new NullPointerException(
              "The installation archive File was null.");
        }
        if (!theArchiveFile.exists()) {
            throw new FileNotFoundException(
              "The installation archive File was not found.");
        }
        archiveFile = theArchiveFile;
       
        if (in == null) {
            throw new NullPointerException(
              "The input stream to the JRE file was null");
        }
        jreStream = in;
        jreSize = jreLen;
       
        jreVmName = installedVmName;
       
        if (theMainExtractorFile == null) {
            throw new NullPointerException(
              "The unix self-extractor script was null.");
        }
        if (!theMainExtractorFile.exists()) {
            throw new FileNotFoundException(
              "The unix self-extractor script was not found.");
        }
        extractorFile = theMainExtractorFile;
       
        // make sure our destination is valid
        if (theDestinationFile == null) {
            throw new NullPointerException(
              "The destination File was null.");
        }
        else {
            // Trial write: creating and closing the file proves the location is writable. The
            // finally block deletes it again, so no empty file is left behind.
            FileOutputStream trialOut = null;
            try {
                trialOut = new FileOutputStream(theDestinationFile);
                trialOut.close();
            }
            catch (FileNotFoundException fnfe) {
                // The parent folders are created, but the constructor still throws. A second
                // construction can then succeed.
                ZGFile destinationDirectory =
                  new ZGFile(
                    theDestinationFile.getParent());
                if (!destinationDirectory.mkdirs()) {
                }
               
                throw new IOException("Can't write to the " +
                  "location specified: " +
                  theDestinationFile.getAbsolutePath());
            }
            catch (IOException ioe) {
                throw new IOException("Can't write to the " +
                  "location specified: " +
                  theDestinationFile.getAbsolutePath());
            }
            finally {
                if (trialOut != null) {
                    trialOut.close();
                }
                theDestinationFile.delete();
            }
        }
        destinationFile = theDestinationFile;
       
        // the given buffer size was < 64 K,
        // so we will use a default min of 64 K.
        if (theBufferSize < 65536) {
            bufferSize = 65536;
        }
       
        // use the given buffer size
        else {
            bufferSize = theBufferSize;
        }
       
        // fill out the default permissions
        if (theDefaultPermissions == null) {
            defaultPermissions = "002";
        }
        else {
            defaultPermissions = theDefaultPermissions;
        }
       
        // A missing preference turns into an empty string, so the header line always reads
        // INSTALLER_OVERRIDE_VMLIST="".
        vmListOverride =  Preferences.getInstance().getString("installer.nl.valid.vm.list", null);
     
        if (vmListOverride == null) {
          vmListOverride = "";
        } else {
            System.err.println("Using the VM list in the preferences");
        }
       
        String errorRedirect =  Preferences.getInstance().getString("installer.stderr.redirect", "");
       
        String outRedirect =  Preferences.getInstance().getString("installer.stdout.redirect", "");
       
        stderrRedirect = errorRedirect;
        stdoutRedirect = outRedirect;
    } // end constructor
   
    public void writeInstaller()
      throws Exception {
        InputStream theFileIn = null;
       
        theFileIn = new FileInputStream(archiveFile);
        if (theFileIn == null)
            throw new Exception(
              "couldn't get an inputstream for installerZipFile" +
                archiveFile.getAbsolutePath());
       
        // open the extractor file as an instream
        InputStream theExtractorIn =
          new FileInputStream(extractorFile);
        if (theExtractorIn == null)
            throw new Exception(
              "couldn't get an inputstream for extractor " +
                extractorFile.getAbsolutePath());
       
        // open to the output file as a stream. make it buffered
        OutputStream theOutputStream =
          new BufferedOutputStream(
            new FileOutputStream(destinationFile.getPath()), 65536);
       
        // set up a few items for processing the reses etc.
        PrintStream theOutPrintStream =
          new PrintStream(theOutputStream);
        long theReceivedExecutableLength =
          this.extractorFile.length();
        long theReceivedZipLength = this.archiveFile.length();
       
        // Ceiling division: a 40000-byte extractor with 32768-byte blocks gives 1 + 1 = 2 blocks.
        // An exact 65536 gives 2 with no extra block.
        int theNumberOfExeBlocks =
          (int) (theReceivedExecutableLength / blockSize) +
            ((theReceivedExecutableLength % blockSize > 0) ? 1 : 0);
        int theNumberOfZipBlocks =
          (int) (theReceivedZipLength / blockSize) +
            ((theReceivedZipLength % blockSize > 0) ? 1 : 0);
        long theCurrentOffset = 0;
        byte buffer[] = new byte[bufferSize];
       
        // create the new header
        StringBuffer theScriptLine = new StringBuffer();
        theScriptLine.append("#!/bin/sh\n");
       
        // blank shouldn't be a problem with any os
        theScriptLine.append("\n");
       
        // add a path to the necessary comamnds to the front of users path
        theScriptLine.append(
          "PATH=$PATH:/bin:/usr/bin:/sbin:/usr/sbin:/usr/local/bin\n");
       
        // the run of the installer has to jump over all of the
        // script lines and ALL of the java archive
        theScriptLine.append("BLOCKSIZE=").
          append(blockSize).append("\n");
        theScriptLine.append("JRESTART=").
          append(theNumberOfExeBlocks).append("\n");
        // JREREALSIZE is the length passed to the constructor, not the number of bytes actually
        // copied from jreStream.
        theScriptLine.append("JREREALSIZE=").
          append(jreSize).append("\n");
        // ARCHSIZE counts blocks, while ARCHREALSIZE counts bytes of the same archive.
        theScriptLine.append("ARCHSIZE=").
          append(theNumberOfZipBlocks).append("\n");
        theScriptLine.append("ARCHREALSIZE=").
          append(theReceivedZipLength).append("\n");
       
        // store the default permissions
        theScriptLine.append("DEFAULTPERMS=").
          append(defaultPermissions).append("\n");
       
        // store the list of VMs
        theScriptLine.append("INSTALLER_OVERRIDE_VMLIST=\"").
          append(vmListOverride).
          append("\"").append("\n");
       
        // store the stderr redirect
        theScriptLine.append("INSTALLER_STDERR_REDIRECT=\"").
          append(stderrRedirect).
          append("\"").append("\n");
       
        // store the stdout redirect
        theScriptLine.append("INSTALLER_STDOUT_REDIRECT=\"").
          append(stdoutRedirect).
          append("\"").append("\n");
       
        // store the resource dir
        theScriptLine.append("RESOURCE_DIR=\"").
          append(resourceDir).
          append("\"").append("\n");
       
        // store the vm name
       
        String originalVMName = "jre/" + jreVmName;
       
        theScriptLine.append("LAX_NL_CURRENT_VM=").
          append(originalVMName).append("\n");
       
        theScriptLine.append("LAX_INSTALLER_UNIX_INTERNAL_PROPERTY_0=").
          append(jreVmName).append("\n");
       
        // JRESTART covers the header as well as the extractor; its own digits change the header
        // length, so settle the value before the header is written.
        int theJreStartIndex = theScriptLine.indexOf("JRESTART=") + "JRESTART=".length();
        long theHeaderLength;
        while (true) {
            theHeaderLength = theScriptLine.toString().getBytes().length;
            int theJreStartBlocks = (int) ((theHeaderLength + theReceivedExecutableLength +
              blockSize - 1) / blockSize);
            if (theJreStartBlocks == theNumberOfExeBlocks) {
                break;
            }
            theScriptLine.replace(theJreStartIndex, theJreStartIndex +
              String.valueOf(theNumberOfExeBlocks).length(), String.valueOf(theJreStartBlocks));
            theNumberOfExeBlocks = theJreStartBlocks;
        }
       
        theOutPrintStream.print(theScriptLine.toString());
        // This counts the bytes of the header in the default charset, as the print stream writes it.
        theCurrentOffset += theHeaderLength;
       
        // write out the extractor
        long length_exe =
          InstallerUtil.copyStream(theExtractorIn, theOutputStream, buffer);
       
        theCurrentOffset += length_exe;
       
        // pad the end of the major script to a blocksize boundary
        int remain = (int) (theCurrentOffset % blockSize);
        int left = blockSize - ((remain > 0) ? remain : blockSize);
       
        for (int i = 0; i < left; i++) {
            theOutputStream.write(0x00);
        }
        theCurrentOffset += left;
       
        long length_jre;
       
        // write java
        length_jre = InstallerUtil.copyStream(jreStream, theOutputStream, buffer);
        theCurrentOffset += length_jre;
       
        // pad the end of the java to a blocksize boundary
        remain = (int) (theCurrentOffset % blockSize);
        left = blockSize - ((remain > 0) ? remain : blockSize);
       
        for (int i = 0; i < left; i++) {
            theOutputStream.write(0x00);
        }
        theCurrentOffset += left;
       
        // append the zip to the file
        long length_zip =
          InstallerUtil.copyStream(theFileIn, theOutputStream, buffer);
        theCurrentOffset += length_zip;
       
        theExtractorIn.close();
        theFileIn.close();
        jreStream.close();
        theOutputStream.flush();
        theOutputStream.close();
       
        theFileIn = null;
        theExtractorIn = null;
        theOutputStream = null;
    }
   
    /**
     * Field initializers run before the constructor body, so the values set in the constructor
     * replace these defaults.
     */
    public String stderrRedirect = "";
   
    public String stdoutRedirect = "";
}
