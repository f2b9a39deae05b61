/*
 * Produces a Windows self-extracting file by appending a zip of the given files, framed by a
 * fixed-size header and a trailer, to a stub executable. build opens the output and calls
 * createZipArchive, which writes a temporary zip of every listed file relative to baseDir. It then
 * writes, in sequence, the stub bytes, a marker value, a 1024-byte header with headerName's path
 * relative to baseDir, the zip bytes, and the stub's length. The temporary zip is deleted once the
 * output is closed.
 */
package com.zerog.ia.designer.util.buildtools;

import com.zerog.util.Endian;
import com.zerog.util.SmallEndian;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGFile2;
import com.zerog.util.ZGUtil;
import com.zerog.util.ZipEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class Win32SEA {
    private final ZGFile[] filesToZip;
    /**
     * Used in build to cut its own path plus one separator character from headerName's path, so it
     * must be a prefix of headerName whenever headerName is set.
     */
    private final ZGFile baseDir;
    /**
     * Optional; when null, the 1024-byte header consists only of zero bytes.
     */
    private final ZGFile headerName;
    private final ZGFile tempDir;
    private final ZGFile outputFile;
    private final ZGFile stubFile;
    private final int bufferSize;

    public Win32SEA(ZGFile[] filesToZip, ZGFile baseDir, ZGFile headerName, ZGFile tempDir, ZGFile outputFile, ZGFile stubFile, int bufferSize) throws NullPointerException, FileNotFoundException {
        if (filesToZip == null) {
            throw new NullPointerException("filesToZip was null");
        }
        this.filesToZip = filesToZip;
        this.baseDir = baseDir;
        this.headerName = headerName;
        this.tempDir = tempDir;
        if (outputFile == null || outputFile.isDirectory()) {
            throw new FileNotFoundException("Win32SEA: The output target, " + outputFile.getAbsolutePath() + ", is not valid.");
        }
        this.outputFile = outputFile;
        if (stubFile == null || stubFile.isDirectory()) {
            throw new FileNotFoundException("Win32SEA: The Win32 stub extractor, " + outputFile.getAbsolutePath() + ", is not valid.");
        }
        this.stubFile = stubFile;
        // build divides the buffer size by four for each buffered stream, so the 262144 minimum
        // gives every stream at least 65536 bytes.
        if (bufferSize < 262144) {
            this.bufferSize = 262144;
        } else {
            this.bufferSize = bufferSize;
        }
    }

    /**
     * Same scheme as MacOSSEA: fall back to the working directory, then draw prefix + random
     * number + suffix until the name is unused. The file is not created here.
     */
    private synchronized ZGFile getUniqueTempFile(ZGFile directory, String prefix, String suffix) {
        ZGFile tempFile;
        if (!directory.exists() || !directory.isDirectory()) {
            directory = new ZGFile(System.getProperty("user.dir"));
            System.err.println("Win32SEA: getUniqueTempFile: suggested temp location " + directory + " didn't exist and/or wasnt't a dir.  Using user.dir instead.");
        }
        Random random = new Random();
        do {
            String name = prefix + Math.abs(random.nextInt()) + suffix;
            tempFile = new ZGFile(directory.getAbsolutePath(), name);
        } while (tempFile.exists());
        return tempFile;
    }

    public void build() throws FileNotFoundException, IOException, NullPointerException {
        // Both numbers written to the output, the marker and the stub length, are turned into
        // bytes by this SmallEndian converter.
        Endian endian = new SmallEndian();
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(this.outputFile), this.bufferSize / 4);
        if (outputStream == null) {
            throw new NullPointerException("Couldn't make a stream to the target.  Can't write the archive.");
        }
        ZGFile zipFile = this.createZipArchive(this.tempDir);
        InputStream stubInput = new BufferedInputStream(new FileInputStream(this.stubFile), this.bufferSize / 4);
        // The stub length is the count of bytes actually copied, cast to int, and it is written
        // again as the file's last value.
        int stubLength = (int)ZGUtil.bufStreamCopy(stubInput, outputStream, this.bufferSize / 4);
        stubInput.close();
        // marker between the stub and the 1024-byte header
        outputStream.write(endian.toBytes(5127771));
        int baseDirLength = this.baseDir.getAbsolutePath().length();
        int padding = 1024;
        if (this.headerName != null) {
            // Example: baseDir C:\build (8 characters) and headerName C:\build\lax\h.txt give
            // substring(9) = lax\h.txt, which is 9 bytes and leaves 1015 bytes of zero padding.
            String relativePath = this.headerName.getAbsolutePath().substring(baseDirLength + 1);
            byte[] relativeBytes = relativePath.getBytes();
            // A path longer than 1024 bytes is refused rather than spilling into the zip data; a
            // path of exactly 1024 bytes leaves no padding.
            if (relativeBytes.length > padding) {
                throw new IOException("Win32SEA: The header path, " + relativePath + ", does not fit in the 1024-byte header.");
            }
            outputStream.write(relativeBytes);
            padding -= relativeBytes.length;
        }
        // The zero bytes fill the header to exactly 1024, so the zip always starts 1024 bytes
        // after the marker.
        outputStream.write(new byte[padding]);
        InputStream zipInput = new BufferedInputStream(new FileInputStream(zipFile), this.bufferSize / 4);
        ZGUtil.bufStreamCopy(zipInput, outputStream, this.bufferSize);
        zipInput.close();
        // trailer: length of the stub
        outputStream.write(endian.toBytes(stubLength));
        outputStream.flush();
        outputStream.close();
        zipFile.delete();
    }

    /**
     * Each filesToZip entry is expanded with rlist(true) into a Vector of files. On platform 1
     * that list is passed through ZGFile2.normalizeForWin32.
     */
    private ZGFile createZipArchive(ZGFile directory) throws FileNotFoundException, IOException, NullPointerException {
        ZGFile zipFile = this.getUniqueTempFile(directory, "win32sea", ".zip");
        Vector[] fileLists = new Vector[this.filesToZip.length];
        int totalFiles = 0;
        for (int i = 0; i < this.filesToZip.length; ++i) {
            try {
                fileLists[i] = this.filesToZip[i].rlist(true);
                if (ZGUtil.runningOnPlatform(1)) {
                    fileLists[i] = ZGFile2.normalizeForWin32(fileLists[i]);
                }
                totalFiles += fileLists[i].size();
                continue;
            }
            catch (FileNotFoundException e) {
                // An entry whose listing throws FileNotFoundException is reported and left null.
                // The second loop skips it, so one missing input does not stop the build.
                e.printStackTrace();
            }
        }
        ZipEngine zipEngine = new ZipEngine(zipFile.getAbsolutePath());
        int zippedCount = 0;
        for (int i = 0; i < this.filesToZip.length; ++i) {
            if (fileLists[i] == null) continue;
            Enumeration enumeration = fileLists[i].elements();
            while (enumeration.hasMoreElements()) {
                ZGFile file = (ZGFile)enumeration.nextElement();
                if (file.isExcluded()) continue;
                // Each remaining non-excluded file is stored with its path relative to baseDir,
                // passing 8 where MacOSSEA passes 0.
                zipEngine.zipFileRelative(this.baseDir.getAbsolutePath(), file.getAbsolutePath(), 8);
                ++zippedCount;
            }
        }
        zipEngine.closeStream();
        return zipFile;
    }
}
