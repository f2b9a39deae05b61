/*
 * Builds a self-extracting Unix installer: a /bin/sh header of shell variables, then a script,
 * zero padding to a block boundary, then the archive. The constructor checks that the archive and
 * script exist and that the destination can be created. It also reads the VM list and redirect
 * settings from Preferences. writeArchive runs after construction and sizes the header so that
 * ARCHSTART names the first block of the archive, counted in BLOCKSIZE units.
 */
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

public class SelfExtractorWriter {

    public ZGFile archiveFile;
    public ZGFile scriptFile;
    public ZGFile destination;
    public int bufferSize;
    public String defaultPerms;
    public String vmList = "";
    /**
     * Read once when the class loads, defaulting to 32768. All block arithmetic in writeArchive
     * and the BLOCKSIZE line of the header use this one value.
     */
    public static final int BLOCK_SIZE = Preferences.getInstance().getInt("USE_BLOCKSIZE", 32768);

    public String stderrRedirect = "";
    public String stdoutRedirect = "";
    public String resourceDir;

    public SelfExtractorWriter(String resourceDir, ZGFile archzip, ZGFile scriptFile, ZGFile dest, int bufSize, String perms) throws FileNotFoundException, NullPointerException, IOException {
        this.resourceDir = resourceDir;

        if (archzip == null) {
            throw new NullPointerException("The installation archive File was null.");
        }
        if (!archzip.exists()) {
            throw new FileNotFoundException("The installation archive File was not found.");
        }
        archiveFile = archzip;

        if (scriptFile == null) {
            throw new NullPointerException("The " + resourceDir + " self-extractor script was null.");
        }
        if (!scriptFile.exists()) {
            throw new FileNotFoundException("The " + resourceDir + " self-extractor script was not found.");
        }
        this.scriptFile = scriptFile;

        if (dest == null) {
            throw new NullPointerException("The destination File was null.");
        }

        FileOutputStream fout = null;
        // Opening and closing a stream on dest checks that it can be created. The finally block
        // deletes it, so the destination is absent until writeArchive runs.
        try {
            fout = new FileOutputStream(dest);
            fout.close();
        } catch (FileNotFoundException fnfe) {
            ZGFile parent = new ZGFile(dest.getParent());
            if (!parent.mkdirs()) {
            }
            throw new IOException("Can't write to the location specified: " + dest.getAbsolutePath());
        } catch (IOException ioe) {
            throw new IOException("Can't write to the location specified: " + dest.getAbsolutePath());
        } finally {
            if (fout != null) {
                fout.close();
            }
            dest.delete();
        }

        destination = dest;

        // Requests below 64 KiB are raised to 64 KiB: for example, 4096 becomes 65536, while
        // 131072 is kept.
        if (bufSize < 64 * 1024) {
            bufferSize = 64 * 1024;
        } else {
            bufferSize = bufSize;
        }

        // A null perms becomes the string "002", which is written to the header as DEFAULTPERMS.
        if (perms == null) {
            defaultPerms = "002";
        } else {
            defaultPerms = perms;
        }
        // A missing installer.nl.valid.vm.list preference becomes an empty string, so the header
        // gets INSTALLER_OVERRIDE_VMLIST="" rather than null.
        vmList = Preferences.getInstance().getString("installer.nl.valid.vm.list", null);
        if (vmList == null) {
            vmList = "";
        } else {
            System.err.println("Using the VM list in the preferences");
        }
        stderrRedirect = Preferences.getInstance().getString("installer.stderr.redirect", "");
        stdoutRedirect = Preferences.getInstance().getString("installer.stdout.redirect", "");
    }

    /**
     * Writes the shell header, the script and the block-aligned archive to the destination.
     */
    public void writeArchive() throws Exception {
        InputStream iZipFileIS = new FileInputStream(archiveFile);
        if (iZipFileIS == null) {
            throw new Exception("couldn't get an inputstream for installerZipFile (install.zip)");
        }

        InputStream script = new FileInputStream(scriptFile);
        if (script == null) {
            throw new Exception("couldn't get an inputstream for jreTarCompressedFile");
        }

        OutputStream oOutputStream = (OutputStream) new BufferedOutputStream(new FileOutputStream(destination.getPath()), 64 * 1024);
        PrintStream oFile = new PrintStream(oOutputStream);
        long scriptLength = scriptFile.length();
        long archLength = archiveFile.length();

        // Ceiling division: with 32768-byte blocks, a 40000-byte script takes 2 blocks and a
        // 32768-byte archive takes exactly 1.
        int blockStart = (int) (scriptLength / BLOCK_SIZE) + ((scriptLength % BLOCK_SIZE > 0) ? 1 : 0);
        int blockLength = (int) (archLength / BLOCK_SIZE) + ((archLength % BLOCK_SIZE > 0) ? 1 : 0);

        byte[] oBuffer = new byte[bufferSize];

        long oFileHeaderSize = 0;

        StringBuffer oScriptHeader = new StringBuffer();

        // Write out basic information about the archive file.

        oScriptHeader.append("#!/bin/sh\n");
        oScriptHeader.append("\n");
        oScriptHeader.append("PATH=$PATH:/bin:/usr/bin:/sbin:/usr/sbin:/usr/local/bin\n");

        oScriptHeader.append("BLOCKSIZE=");
        oScriptHeader.append(BLOCK_SIZE);
        oScriptHeader.append("\n");


        oScriptHeader.append("ARCHSTART=");
        // Remembers where the ARCHSTART digits begin, so the loop below can overwrite them in
        // place.
        int archStartIndex = oScriptHeader.length();
        oScriptHeader.append(blockStart);
        oScriptHeader.append("\n");


        oScriptHeader.append("ARCHSIZE=");
        oScriptHeader.append(archLength);
        oScriptHeader.append("\n");

        oScriptHeader.append("ARCHBLOCKS=");
        oScriptHeader.append(blockLength);
        oScriptHeader.append("\n");

        oScriptHeader.append("DEFAULTPERMS=");
        oScriptHeader.append(defaultPerms);
        oScriptHeader.append("\n");


        oScriptHeader.append("INSTALLER_OVERRIDE_VMLIST=\"");
        oScriptHeader.append(vmList);
        oScriptHeader.append("\"");
        oScriptHeader.append("\n");

        oScriptHeader.append("INSTALLER_STDERR_REDIRECT=\"");
        oScriptHeader.append(stderrRedirect);
        oScriptHeader.append("\"");
        oScriptHeader.append("\n");

        oScriptHeader.append("INSTALLER_STDOUT_REDIRECT=\"");
        oScriptHeader.append(stdoutRedirect);
        oScriptHeader.append("\"");
        oScriptHeader.append("\n");

        oScriptHeader.append("RESOURCE_DIR=\"");
        oScriptHeader.append(resourceDir);
        oScriptHeader.append("\"");
        oScriptHeader.append("\n");
        // The archive follows the header as well as the script, so the start block counts both.
        while (true) {
            // Repeats until the start block is stable, since rewriting the number can change the
            // header's length. For example, with 32768-byte blocks a 65400-byte script gives 2 at
            // first. Adding a 200-byte header makes 65600, so start becomes 3 and the digit is
            // replaced. The next pass yields 3 again and stops.
            long headerAndScript = oScriptHeader.toString().getBytes().length + scriptLength;
            int start = (int) (headerAndScript / BLOCK_SIZE) + ((headerAndScript % BLOCK_SIZE > 0) ? 1 : 0);
            if (start == blockStart) {
                break;
            }
            oScriptHeader.replace(archStartIndex, archStartIndex + String.valueOf(blockStart).length(), String.valueOf(start));
            blockStart = start;
        }
        oFile.print(oScriptHeader.toString());
        // This counts the bytes of the header in the default charset, as the print stream writes it.
        oFileHeaderSize += oScriptHeader.toString().getBytes().length;

        // The PrintStream wraps this same buffered stream and print hands the header bytes to it,
        // so the script bytes copied here follow the header.
        oFileHeaderSize += InstallerUtil.copyStream(script, oOutputStream, oBuffer);

        // pad the header and script up to a whole block
        final int pad = (int) (oFileHeaderSize % BLOCK_SIZE);
        final byte[] zeroBuffer = new byte[BLOCK_SIZE - (pad > 0 ? pad : BLOCK_SIZE)];
        oOutputStream.write(zeroBuffer);
        oFileHeaderSize += zeroBuffer.length;

        oFileHeaderSize += InstallerUtil.copyStream(iZipFileIS, oOutputStream, oBuffer);

        script.close();
        iZipFileIS.close();

        oOutputStream.flush();
        oOutputStream.close();
    }
}
