/*
 * Builds a self-extracting Unix shell file that carries both an installer archive and a JRE
 * archive after an extractor script. The constructor checks that the three inputs exist and that
 * the destination can be written. writeArchive writes an sh header with three size variables, then
 * the script, the installer archive and the JRE archive in that order. It marks the file
 * executable when ZGUtil.runningOnPlatform(2) is true.
 */
package com.zerog.ia.designer.util.buildtools;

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

public class SolarisSEAVM {
    private ZGFile installerArchive;
    private ZGFile jreArchive;
    private ZGFile selfExtractorScript;
    private ZGFile destinationFile;
    int bufferSize;

    /**
     * Checks run in the order installer archive, JRE archive, script, then destination. The first
     * failing check throws, and the later inputs are not examined.
     */
    public SolarisSEAVM(ZGFile installerArchive, ZGFile jreArchive, ZGFile selfExtractorScript, ZGFile destinationFile, int bufferSize) throws FileNotFoundException, NullPointerException, IOException {
        if (installerArchive == null) {
            throw new NullPointerException("The installation archive File was null.");
        }
        if (!installerArchive.exists()) {
            throw new FileNotFoundException("The installation archive File was not found.");
        }
        this.installerArchive = installerArchive;
        if (jreArchive == null) {
            throw new NullPointerException("The Solaris JRE File was null.");
        }
        if (!jreArchive.exists()) {
            throw new FileNotFoundException("The Solaris JRE File was not found.");
        }
        this.jreArchive = jreArchive;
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
            // The parent directories are created before the error is thrown, so a retry at the
            // same path can succeed if only the folders were missing.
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
            // The probe file is deleted in every case, which also removes any file that was
            // already at the destination.
            destinationFile.delete();
        }
        this.destinationFile = destinationFile;
        // The buffer is at least 65536 bytes; one buffer of this size serves all three copies in
        // writeArchive.
        if (bufferSize < 65536) {
            this.bufferSize = 65536;
        } else {
            this.bufferSize = bufferSize;
        }
    }

    public void writeArchive() throws Exception {
        InputStream scriptStream;
        InputStream archiveStream;
        InputStream jreStream;
        long archiveSize = 0L;
        long jreSize = 0L;
        archiveStream = new FileInputStream(this.installerArchive);
        if (archiveStream == null) {
            throw new Exception("couldn't get an inputstream for installerZipFile (install.zip)");
        }
        archiveSize = this.installerArchive.length();
        jreStream = new FileInputStream(this.jreArchive);
        if (jreStream == null) {
            throw new Exception("couldn't get an inputstream for jreTarCompressedFile");
        }
        jreSize = this.jreArchive.length();
        scriptStream = new FileInputStream(this.selfExtractorScript);
        if (scriptStream == null) {
            throw new Exception("couldn't get an inputstream for jreTarCompressedFile");
        }
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(this.destinationFile.getPath()), 65536);
        PrintStream printStream = new PrintStream(outputStream);
        long bytesWritten = 0L;
        byte[] buffer = null;
        // The header ends with three size lines: ARCHSIZE, JRESIZE and their sum ARCHANDJRESIZE.
        // The JRE is appended last, so it is the final JRESIZE bytes, and the archive plus the JRE
        // are the final ARCHANDJRESIZE bytes. For example, a 1000-byte archive and a 3000-byte JRE
        // give 1000, 3000 and 4000.
        printStream.print("#!/bin/sh\n");
        printStream.print("\n");
        printStream.print("PATH=$PATH:/usr/bin\n");
        printStream.print("ARCHSIZE=" + archiveSize + "\n");
        printStream.print("JRESIZE=" + jreSize + "\n");
        printStream.print("ARCHANDJRESIZE=" + (archiveSize + jreSize) + "\n");
        bytesWritten = 0L;
        // The buffer is allocated once here and handed to the two later copies, so all three
        // copies share it.
        bytesWritten += ZGUtil.bufStreamCopy(scriptStream, outputStream, buffer = new byte[this.bufferSize]);
        scriptStream.close();
        bytesWritten += ZGUtil.bufStreamCopy(archiveStream, outputStream, buffer);
        archiveStream.close();
        bytesWritten += ZGUtil.bufStreamCopy(jreStream, outputStream, buffer);
        jreStream.close();
        outputStream.flush();
        outputStream.close();
        Runtime runtime = null;
        // chmod gets its arguments as an array, so the path needs no quoting. Runtime.exec returns
        // without waiting for chmod to finish, and a failure to start it is only printed, not
        // thrown.
        if (ZGUtil.runningOnPlatform(2)) {
            try {
                Runtime.getRuntime().exec(new String[]{"chmod", "-f", "755", this.destinationFile.getPath()});
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
