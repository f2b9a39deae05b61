/*
 * Builds a Windows self-extracting file from a copy of a stub extractor followed by a fixed int
 * marker, a 1024-byte header area holding the mapped header file path, a zip of the chosen files
 * and optional JRE, and a trailer with the stub's byte length. buildZip gathers the files under
 * each filesToZip entry, strips their base path, applies the registered path mappings and writes
 * them to a uniquely named temporary zip, which writeArchive copies in and then deletes. Mappings
 * must be added before writeArchive, since the header path and every zip entry name pass through
 * them.
 */
package unnamed;

import com.zerog.util.ZGFile;
import com.zerog.util.ZGFile2;
import com.zerog.util.ZGUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Win32SeaBuilder
{
	private final ZGFile[] filesToZip;
	private ZGFile[] basePaths;
	private final ZGFile baseDir;
	private final ZGFile headerFile;
	private final ZGFile tempDir;
	private final ZGFile targetFile;
	private final ZGFile stubFile;
	private final int blockSize;
	private String vmPrefix;

	private final InputStream jreStream;

	/**
	 * Pairs of from and to prefixes, applied by applyPathMappings in the order they were added.
	 */
	private Vector pathMappings = new Vector();

	public Win32SeaBuilder(ZGFile[] filesToZip, ZGFile[] basePaths, ZGFile baseDir,
			ZGFile headerFile, ZGFile tempDir, ZGFile targetFile, ZGFile stubFile,
			InputStream jre, int blockSize, String vmPrefix) throws NullPointerException, FileNotFoundException
	{
		if (filesToZip == null) { throw new NullPointerException("filesToZip was null"); }

		this.filesToZip = filesToZip;

		this.basePaths = basePaths;

		// A basePaths array of the wrong length is dropped, so every entry falls back to baseDir.
		if ((this.basePaths != null) && (this.basePaths.length != this.filesToZip.length))
		{
			this.basePaths = null;
		}

		this.baseDir = baseDir;
		this.headerFile = headerFile;
		this.tempDir = tempDir;

		if ((targetFile == null) || targetFile.isDirectory()) { throw new FileNotFoundException(
				"Win32SEA: The output target, " + targetFile.getAbsolutePath() + ", is not valid."); }

		this.targetFile = targetFile;

		if ((stubFile == null) || stubFile.isDirectory()) { throw new FileNotFoundException(
				"Win32SEA: The Win32 stub extractor, " + targetFile.getAbsolutePath() + ", is not valid."); }

		this.stubFile = stubFile;
		this.jreStream = jre;

		// Blocks under 256 KiB are raised to it; the value mostly sizes the copy buffers as
		// blockSize / 4.
		if (blockSize < 1024 * 256)
		{
			this.blockSize = 1024 * 256;
		}
		else
		{
			this.blockSize = blockSize;
		}

		this.vmPrefix = vmPrefix;

	}

	public void addPathMapping(String from, String to)
	{
		pathMappings.add(new String[]
		{ from, to });
	}

	/**
	 * Falls back to user.dir when tmpDir is missing or not a directory, then draws random names
	 * such as win32sea12345.zip until one does not exist; the file itself is not created here.
	 */
	private synchronized ZGFile createUniqueTempFile(ZGFile tmpDir, String filePrefix,
			String fileSuffix)
	{
		if (!tmpDir.exists() || !tmpDir.isDirectory())
		{
			// error condition --- default to user.dir;
			tmpDir = new ZGFile(System.getProperty("user.dir"));
			System.err.println("Win32SEA: getUniqueTempFile: suggested temp location " + tmpDir
					+ " didn't exist and/or wasnt't a dir.  Using user.dir instead.");
		}
		Random random = new Random();
		String randomString = null;
		while (true)
		{
			randomString = filePrefix + Math.abs(random.nextInt()) + fileSuffix;
			ZGFile candidate = new ZGFile(tmpDir.getAbsolutePath(), randomString);
			if (!candidate.exists()) return new ZGFile(tmpDir.getAbsolutePath(), randomString);
		}
	}

	/**
	 * The zip starts regAmt + 1028 bytes into the output: the stub, 4 marker bytes, then 1024
	 * header bytes. The trailing int written last records regAmt, using the same little-endian
	 * encoder as the marker.
	 */
	public void writeArchive() throws FileNotFoundException, IOException, NullPointerException
	{
		ByteEncoder encoder = new LittleEndianByteEncoder();

		OutputStream ostream = new BufferedOutputStream(new FileOutputStream(this.targetFile), blockSize / 4);

		if (ostream == null) { throw new NullPointerException(
				"Couldn't make a stream to the target.  Can't write the archive."); }

		// build the zip file
		ZGFile zoutFile = buildZip(tempDir);

		// stream out the self-extractor
		InputStream istream = new BufferedInputStream(new FileInputStream(this.stubFile), blockSize / 4);
		// regAmt is the stub's byte length that the trailer records.
		int regAmt = (int) ZGUtil.bufStreamCopy(istream, ostream, blockSize / 4);
		istream.close();
		// now write out the key that identifies the SEA
		ostream.write(encoder.toBytesInt(5127771));

		// now write header size == 1024 bytes MAX
		int headerSpace = 1024;
		int basedirlen = baseDir.getAbsolutePath().length();
		String headerData = null;
		if (headerFile != null)
		{
			// basedirlen + 1 also drops the separator after baseDir, so with baseDir C:\a the file
			// C:\a\b\h.txt gives b\h.txt before mapping; the header file must lie under baseDir.
			headerData = applyPathMappings(headerFile.getAbsolutePath().substring(basedirlen + 1));

			byte[] headerBytes = headerData.getBytes();
			// Counts the default-charset bytes that get written. Data longer than 1024 bytes is
			// rejected.
			if (headerBytes.length > headerSpace) { throw new IOException(
					"Win32SEA: The header path is longer than " + headerSpace + " bytes."); }
			ostream.write(headerBytes);
			// What remains is written as zeros, keeping the header area at exactly 1024 bytes.
			headerSpace -= headerBytes.length;
		}

		// fill the rest of the header with 0's
		ostream.write(new byte[headerSpace]);

		// stream out the zip file
		istream = new BufferedInputStream(new FileInputStream(zoutFile), blockSize / 4);
		ZGUtil.bufStreamCopy(istream, ostream, blockSize);
		istream.close();
		// write out the size of the selfextractor (offset for the zip)
		ostream.write(encoder.toBytesInt(regAmt));

		ostream.flush();
		ostream.close();

		// cleanup
		zoutFile.delete();
	}

	// returns the temp zip file holding the files to archive
	public ZGFile buildZip(ZGFile tempDir) throws FileNotFoundException, IOException,
			NullPointerException
	{

		// The temporary zip is named like win32sea12345.zip and is deleted by writeArchive once
		// copied.
		ZGFile zoutFile = createUniqueTempFile(tempDir, "win32sea", ".zip");

		// collect the files of each entry of filesToZip
		Vector[] subZips = new Vector[filesToZip.length];
		ZGFile[] fstarts = new ZGFile[filesToZip.length];

		for (int ik = 0; ik < filesToZip.length; ik++)
		{
			try
			{
				// If listing fails the entry is printed and stays null, and the loop below skips
				// it.
				subZips[ik] = filesToZip[ik].rlist(true);

				if (ZGUtil.MACOS)
				{
					subZips[ik] = ZGFile2.adjustFileVector(subZips[ik]);
				}
			}
			catch (FileNotFoundException fne)
			{
				System.err.println("FileNotFound: fileToZip = " + filesToZip[ik].getAbsolutePath());
			}
		}

		ZipEngine zlib = new ZipEngine(zoutFile.getAbsolutePath());
		Enumeration en = null;
		for (int ik = 0; ik < filesToZip.length; ik++)
		{
			if (subZips[ik] == null) continue;
			en = subZips[ik].elements();
			while (en.hasMoreElements())
			{
				ZGFile tmp = (ZGFile) en.nextElement();

				if (tmp.isExcluded()) continue;
				ZGFile basepath = null;
				if ((basePaths != null) && (basePaths[ik] != null))
				{
					basepath = basePaths[ik];
				}
				else
				{
					basepath = baseDir;
				}

				// The entry name is the file path minus as many characters as the base path has:
				// base /src and file /src/lib/a.jar give /lib/a.jar, which then passes through the
				// mappings.
				String zipPath = tmp.getPath().substring(basepath.getPath().length());
				zipPath = applyPathMappings(zipPath);

				zlib.addFile(tmp.getPath(), ZipEntry.DEFLATED, null, zipPath);
			}
		}

		// add the java
		if (jreStream != null)
		{
			ZipInputStream zis = new ZipInputStream(jreStream);
			ZipEntry e = null;
			ZipEntry newE = null;
			String entName = null;
			while ((e = zis.getNextEntry()) != null)
			{
				if (!(e.isDirectory()))
				{
					// Directory entries are skipped; each JRE file is renamed under
					// vmPrefix\resource\jre\ and streamed straight into the zip being built.
					entName = vmPrefix+"\\resource\\jre\\" + e.getName();
					entName = ZipEngine.makeNameZipCompatible2(entName);
					newE = new ZipEntry(entName);
					zlib.addEntry(newE);
					InstallerUtil.copyStream(zis, zlib.zipStream);
				}
				zis.closeEntry();
			}

			zis.close();
		}
		zlib.finish();

		return zoutFile;

	}

	/**
	 * Applies any path mappings to the input string.
	 * 
	 * @param pathString
	 *            the path to be mapped
	 * @return the mapped path
	 */
	public String applyPathMappings(String pathString)
	{
		// Each mapping tests the result of the ones before it: with (a/, x/) added before (x/,
		// y/), a/f.txt becomes y/f.txt, and a path matching no prefix comes back unchanged.
		Iterator mappingIterator = this.pathMappings.iterator();
		String mappedPathString = pathString;

		// Top-level component of each mapped set
		String[] mappedSubItems = null;
		String from = null;
		String to = null;

		while (mappingIterator.hasNext())
		{
			mappedSubItems = (String[]) mappingIterator.next();

			// Parse the mapping string
			from = mappedSubItems[0];
			to = mappedSubItems[1];

			// If we've found a mapping, replace its from with its to
			if (mappedPathString.startsWith(from))
			{
				mappedPathString = to + mappedPathString.substring(from.length(), mappedPathString.length());
			}
		}
		return mappedPathString;
	}

}
