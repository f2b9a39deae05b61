/*
 * Builds a self-extracting Unix shell file from an extractor script and an installer archive, with
 * no VM bundled. The constructor checks that both inputs exist and that the destination can be
 * written. writeArchive then writes a short sh header holding the archive size, followed by the
 * script bytes and then the archive bytes. It marks the result executable when
 * ZGUtil.runningOnPlatform(2) is true.
 */
package com.zerog.ia.designer.util.buildtools;

import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class SolarisSEANoVM {
    private ZGFile installerArchive;
    private ZGFile selfExtractorScript;
    private ZGFile destinationFile;
    int bufferSize;

    /**
     * Inputs are checked in order and the first failure throws, so the destination is only probed
     * once both input files exist.
     */
    public SolarisSEANoVM(ZGFile installerArchive, ZGFile selfExtractorScript, ZGFile destinationFile, int bufferSize) throws FileNotFoundException, NullPointerException, IOException {
        if (installerArchive == null) {
            throw new NullPointerException("The installation archive File was null.");
        }
        if (!installerArchive.exists()) {
            throw new FileNotFoundException("The installation archive File was not found.");
        }
        this.installerArchive = installerArchive;
        if (selfExtractorScript == null) {
            throw new NullPointerException("The Solaris self-extractor script was null.");
        }
        if (!selfExtractorScript.exists()) {
            throw new FileNotFoundException("The Solaris self-extractor script was not found.");
        }
        this.selfExtractorScript = selfExtractorScript;
        if (destinationFile == null) {
            throw new NullPointerException("The destination File was null.");
        }
        // probe that the destination is writable
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationFile);
            fileOutputStream.close();
        }
        catch (FileNotFoundException e) {
            // The parent directories are created before the error is thrown, so a later attempt at
            // the same path can succeed if only the folders were missing.
            new ZGFile(destinationFile.getParent()).mkdirs();
            throw new IOException("Can't write to the location specified: " + destinationFile.getAbsolutePath());
        }
        catch (IOException e) {
            throw new IOException("Can't write to the location specified: " + destinationFile.getAbsolutePath());
        }
        finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            // The probe file is deleted in every case, so any file already at the destination is
            // removed even when the probe succeeds.
            destinationFile.delete();
        }
        this.destinationFile = destinationFile;
        // The buffer is at least 65536 bytes; writeArchive allocates one buffer of this size and
        // reuses it for both copies.
        if (bufferSize < 65536) {
            this.bufferSize = 65536;
        } else {
            this.bufferSize = bufferSize;
        }
    }

    public void writeArchive() throws Exception {
        InputStream scriptStream;
        InputStream archiveStream;
        long archiveSize = 0L;
        archiveStream = new FileInputStream(this.installerArchive);
        if (archiveStream == null) {
            throw new Exception("couldn't get an inputstream for installerZipFile (install.zip)");
        }
        archiveSize = this.installerArchive.length();
        scriptStream = new FileInputStream(this.selfExtractorScript);
        if (scriptStream == null) {
            throw new Exception("couldn't get an inputstream for jreTarCompressedFile");
        }
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(this.destinationFile.getPath()), 65536);
        PrintStream printStream = new PrintStream(outputStream);
        long bytesWritten = 0L;
        byte[] buffer = null;
        // The header goes through a PrintStream over the same buffered stream, so it lands ahead
        // of the script bytes. The archive is appended last, so it is the final ARCHSIZE bytes of
        // the file; a 1048576-byte archive gives the line ARCHSIZE=1048576.
        printStream.print("#!/bin/sh\n");
        printStream.print("\n");
        printStream.print("PATH=$PATH:/usr/bin\n");
        printStream.print("ARCHSIZE=" + archiveSize + "\n");
        bytesWritten = 0L;
        bytesWritten += ZGUtil.bufStreamCopy(scriptStream, outputStream, buffer = new byte[this.bufferSize]);
        scriptStream.close();
        bytesWritten += ZGUtil.bufStreamCopy(archiveStream, outputStream, buffer);
        archiveStream.close();
        outputStream.flush();
        outputStream.close();
        Runtime runtime = null;
        if (ZGUtil.runningOnPlatform(2)) {
            // Sets mode 755 (owner read/write/execute, others read/execute) through ExecFile, with
            // the path quoted so that spaces in it are kept.
            ExecFile.execFile("chmod -f 755 \"" + this.destinationFile.getPath() + "\"", true, "chmod");
        }
    }
}
