/*
 * Packs a set of files into a zip and combines it with a copy of a stub extractor into one
 * MacBinary output file. build first calls createZipArchive, which writes the zip to a unique
 * temporary file. It then copies the stub to a second temporary file and sets that copy's
 * MacBinary name. Next it streams the stub copy and the zip through MB2Utils.writeMacBinary into
 * outputFile, XOR-mangling the zip unless noXor is set. Both temporary files are deleted
 * afterwards, and both temporary names come from getUniqueTempFile.
 */
package com.zerog.ia.designer.util.buildtools;

import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;
import com.zerog.util.ZipEngine;
import com.zerog.util.nativelib.macos.MB2Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class MacOSSEA {
    /**
     * When true, the zip is passed to writeMacBinary unchanged instead of through XORInputStream.
     */
    private final boolean noXor;
    private final ZGFile[] relativeFilesToZip;
    /**
     * Parallel to relativeFilesToZip: entry i is the comment for file i, so this array must be at
     * least as long.
     */
    private final String[] relativeCommentFieldData;
    private final ZGFile relativeBaseDir;
    private final ZGFile[] nonRelativeFilesToZip;
    /**
     * Parallel to nonRelativeFilesToZip in the same way, indexed by the same i.
     */
    private final String[] nonRelativeCommentFieldData;
    private final ZGFile tempDir;
    private final ZGFile outputFile;
    private final String macName;
    private final ZGFile stubFile;
    private final int bufferSize;

    public MacOSSEA(boolean noXor, ZGFile[] relativeFilesToZip, String[] relativeCommentFieldData, ZGFile relativeBaseDir, ZGFile[] nonRelativeFilesToZip, String[] nonRelativeCommentFieldData, ZGFile tempDir, ZGFile outputFile, ZGFile stubFile, String macName, int bufferSize) throws NullPointerException, FileNotFoundException {
        this.noXor = noXor;
        if (relativeFilesToZip == null) {
            throw new NullPointerException("relativeFilesToZip was null");
        }
        this.relativeFilesToZip = relativeFilesToZip;
        if (relativeCommentFieldData == null) {
            throw new NullPointerException("relativeCommentFieldData was null");
        }
        this.relativeCommentFieldData = relativeCommentFieldData;
        if (nonRelativeFilesToZip == null) {
            throw new NullPointerException("nonRelativeFilesToZip was null");
        }
        this.nonRelativeFilesToZip = nonRelativeFilesToZip;
        if (nonRelativeCommentFieldData == null) {
            throw new NullPointerException("nonRelativeCommentFieldData was null");
        }
        this.nonRelativeCommentFieldData = nonRelativeCommentFieldData;
        this.relativeBaseDir = relativeBaseDir;
        this.tempDir = tempDir;
        if (outputFile == null || outputFile.isDirectory()) {
            throw new FileNotFoundException("MacOSSEA: The output target, " + outputFile.getAbsolutePath() + ", is not valid.");
        }
        this.outputFile = outputFile;
        if (macName == null || macName.length() == 0) {
            throw new NullPointerException("theMacName was null or empty");
        }
        this.macName = macName;
        if (stubFile == null || stubFile.isDirectory()) {
            throw new FileNotFoundException("MacOSSEA: The Mac OS stub extractor, " + outputFile.getAbsolutePath() + ", is not valid.");
        }
        this.stubFile = stubFile;
        // The buffer size is split three ways in build, one buffer per stream. For example, a
        // request of 100000 is raised to 196608, and each stream then gets 65536 bytes.
        if (bufferSize < 196608) {
            this.bufferSize = 196608;
        } else {
            this.bufferSize = bufferSize;
        }
    }

    public void build() throws FileNotFoundException, IOException, NullPointerException, Exception {
        ZGFile zipFile = this.createZipArchive(this.tempDir);
        // The stub is copied so that setMacBinaryName renames only the temporary copy and stubFile
        // itself is never changed.
        ZGFile stubCopy = this.getUniqueTempFile(this.tempDir, "macossea", ".stub");
        InputStream stubInput = new FileInputStream(this.stubFile);
        OutputStream stubOutput = new FileOutputStream(stubCopy);
        ZGUtil.bufStreamCopy(stubInput, stubOutput, 65536);
        stubInput.close();
        stubOutput.flush();
        stubOutput.close();
        try {
            MB2Utils.setMacBinaryName(stubCopy, this.macName);
        }
        catch (IOException e) {
            // A failed rename is only reported; the build goes on with the stub copy's existing
            // name.
            System.err.println("BuildInstaller: Couldn't rename Mac OS MacBinaried name.");
        }
        BufferedInputStream dataInput;
        if (this.noXor) {
            System.err.println("MacOSSEA: Not mangling.");
            dataInput = new BufferedInputStream(new FileInputStream(zipFile), this.bufferSize / 3);
        } else {
            // the archive becomes the data fork, XOR-mangled
            dataInput = new BufferedInputStream(new XORInputStream(new FileInputStream(zipFile), (byte)-106), this.bufferSize / 3);
        }
        BufferedInputStream stubInputBuffered = new BufferedInputStream(new FileInputStream(stubCopy), this.bufferSize / 3);
        BufferedOutputStream targetOutput = new BufferedOutputStream(new FileOutputStream(this.outputFile), this.bufferSize / 3);
        // writeMacBinary takes the data fork length as an int, so larger archives are refused. The
        // three streams are already open at this point and are closed before throwing.
        if (zipFile.length() > Integer.MAX_VALUE) {
            stubInputBuffered.close();
            dataInput.close();
            targetOutput.close();
            throw new Exception("MacOSSEA: New data fork would be greater then 2 Gigs.  Aborting.");
        }
        // Write errors are printed and rethrown. The streams are closed and the temporary zip and
        // stub copy deleted either way.
        try {
            MB2Utils.writeMacBinary(stubInputBuffered, dataInput, (int)zipFile.length(), targetOutput);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            stubInputBuffered.close();
            dataInput.close();
            targetOutput.close();
            zipFile.delete();
            stubCopy.delete();
        }
    }

    /**
     * Relative files are stored with paths relative to relativeBaseDir. Non-relative files get the
     * entry name "special file " plus a running count. Excluded files are skipped and not counted,
     * so with three relative files zipped, the first non-relative file becomes "special file 3".
     */
    private ZGFile createZipArchive(ZGFile directory) throws FileNotFoundException, IOException, NullPointerException {
        int fileCount = 0;
        ZGFile zipFile = this.getUniqueTempFile(directory, "macossea", ".zip");
        ZipEngine zipEngine = new ZipEngine(zipFile.getAbsolutePath());
        for (int i = 0; i < this.relativeFilesToZip.length; ++i) {
            ZGFile file = this.relativeFilesToZip[i];
            if (file.isExcluded()) continue;
            // i indexes both the file array and the comment array, so a shorter comment array
            // throws ArrayIndexOutOfBoundsException.
            zipEngine.zipFileRelative(this.relativeBaseDir.getAbsolutePath(), file.getAbsolutePath(), 0, this.relativeCommentFieldData[i]);
            ++fileCount;
        }
        String specialPrefix = "special file ";
        for (int i = 0; i < this.nonRelativeFilesToZip.length; ++i) {
            ZGFile file = this.nonRelativeFilesToZip[i];
            if (file.isExcluded()) continue;
            zipEngine.zipFile(file.getAbsolutePath(), 0, this.nonRelativeCommentFieldData[i], specialPrefix + fileCount);
            ++fileCount;
        }
        // The zip must be closed before returning, because build reads its length and contents
        // right after.
        zipEngine.closeStream();
        return zipFile;
    }

    /**
     * Falls back to the working directory when the suggested directory is missing or not a
     * directory. Each name is prefix + a random number + suffix, e.g. macossea123456.zip, and a
     * new one is drawn until no file of that name exists. The file itself is not created here.
     */
    private synchronized ZGFile getUniqueTempFile(ZGFile directory, String prefix, String suffix) {
        ZGFile tempFile;
        if (!directory.exists() || !directory.isDirectory()) {
            directory = new ZGFile(System.getProperty("user.dir"));
            System.err.println("MacOSSEA: getUniqueTempFile: suggested temp location " + directory + " didn't exist and/or wasnt't a dir.  Using user.dir instead.");
        }
        Random random = new Random();
        do {
            String name = prefix + Math.abs(random.nextInt()) + suffix;
            tempFile = new ZGFile(directory.getAbsolutePath(), name);
        } while (tempFile.exists());
        return tempFile;
    }
}
