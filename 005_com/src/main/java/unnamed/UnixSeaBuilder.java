/*
 * Builds a Unix self-extracting installer as one file: a generated shell header, the extractor and
 * launch scripts, per-locale launcher strings, an optional bundled JRE, the installer archive and
 * an optional resource archive. The constructor checks its inputs, copies build settings into
 * fields and writes the launcher strings file. writeScript then places each part on block
 * boundaries and records the block offsets and sizes in the header as shell variables. The header
 * is rebuilt until its text fits the space reserved for it, so the offsets it states match where
 * the parts are written.
 */
package unnamed;

import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BuildTimeVariableManager;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class UnixSeaBuilder
{
	/**
	 * Byte size of the blocks each section is aligned to, read once from preference
	 * designer.build.unix.sea.block.size with a default of 32768, and written to the header as
	 * BLOCKSIZE.
	 */
	public static final int blockSize;
	static
	{
		blockSize = Preferences.getPreferences().getInt("designer.build.unix.sea.block.size",
				32768);
	}

	private ZGFile installerZipFile;
	private ZGFile resourceZipFile;
	private ZGFile extractorScriptOutput;
	private ZGFile unixExtractorScript;
	private ZGFile launchAnywhereScript;
	private InputStream jreStream = null;
	private long jreSize = 0L;
	private String jreVersion = null;
	private ZGFile outputFile;
	private int bufferSize;
	private String defaultPerms;
	private String validVmList = "";
	private String stderrRedirect = "";
	private String stdoutRedirect = "";
	private String minHeapSize;
	private String maxHeapSize;
	private String optionalArgs;
	private String remoteDebugger;
	private String resourceDir;
	private String uiMode;
	private String includeDebug = "false";
	private ZGFile launcherStringsFile;

	/**
	 * Null inputs raise NullPointerException and missing scripts or archive raise
	 * FileNotFoundException before any output exists. Writing the launcher strings file last means
	 * it is in place before writeScript reads it.
	 */
	public UnixSeaBuilder(String resourceDir, ZGFile installerZipFile, ZGFile resourceZipFile,
			InputStream jreStream, long jreSize, String jreVersion, ZGFile extractorScriptOutput,
			ZGFile unixExtractorScript, ZGFile launchAnywhereScript, ZGFile outputFile, int bufferSize,
			String defaultPerms, String uiMode, Installer installer) throws FileNotFoundException,
			NullPointerException, IOException
	{
		this.uiMode = uiMode;
		this.resourceDir = resourceDir;
		checkArchiveFile(installerZipFile);
		this.installerZipFile = installerZipFile;
		this.resourceZipFile = resourceZipFile;
		this.jreStream = jreStream;
		this.jreSize = jreSize;
		this.jreVersion = jreVersion;

		// check and set up the extractor script
		if (extractorScriptOutput == null) { throw new NullPointerException(
				"The unix self-extractor script destination was null."); }

		this.extractorScriptOutput = extractorScriptOutput;
		if (unixExtractorScript == null) { throw new NullPointerException(
				"The unix self-extractor script destination was null."); }

		if (!unixExtractorScript.exists()) { throw new FileNotFoundException(
				"The unix self-extractor script was not found."); }

		this.unixExtractorScript = unixExtractorScript;

		// check and set up the launchanywhere script
		if (launchAnywhereScript == null) { throw new NullPointerException(
				"The unix launchanywhere script was null."); }

		if (!launchAnywhereScript.exists()) { throw new FileNotFoundException(
				"The unix launchanywhere  script was not found."); }

		this.launchAnywhereScript = launchAnywhereScript;

		// check and set up the output archive
		if (outputFile == null)
		{
			throw new NullPointerException("The destination File was null.");
		}
		FileOutputStream outStream = null; // this is just used to determine if
		// we can write to the outputFile.
		try
		{
			// Opening and closing the destination only proves it can be created; the finally block
			// deletes it again, so nothing is left there until writeScript runs.
			outStream = new FileOutputStream(outputFile);
			outStream.close();
		}
		catch (FileNotFoundException fileEx)
		{
			// A FileNotFoundException here is taken to mean the parent directory is missing, so it
			// is created, and an IOException is thrown only if it still is not a directory.
			ZGFile parentDir = new ZGFile(outputFile.getParent());

			if (!parentDir.isDirectory())
			{
				parentDir.mkdirs();
				if (!parentDir.mkdirs() && !parentDir.isDirectory())
				{
					throw new IOException("Can't write to the location specified: " + outputFile.getAbsolutePath());
				}
			}
		}
		catch (IOException ioEx)
		{
			throw new IOException("Can't write to the location specified: " + outputFile.getAbsolutePath());
		}
		finally
		{
			if (outStream != null)
			{
				outStream.close();
			}
			outputFile.delete();
		}

		this.outputFile = outputFile;

		// Buffers below 64 KiB are raised to it: 4096 becomes 65536, while 131072 is kept.
		if (bufferSize < 64 * 1024)
		{
			this.bufferSize = 64 * 1024;
		}
		else
		{
			this.bufferSize = bufferSize;
		}

		if (defaultPerms == null)
		{
			// Becomes the DEFAULTPERMS line of the header.
			this.defaultPerms = "002";
		}
		else
		{
			this.defaultPerms = defaultPerms;
		}

		// Get the vm list from the build settings
		final BuildSettings buildSettings = (BuildSettings) installer.getBuildSettings();
		// written to the script as INSTALLER_OVERRIDE_VMLIST
		this.validVmList = buildSettings.getValidVMList();
		if (this.validVmList == null)
		{
			// An empty list still writes INSTALLER_OVERRIDE_VMLIST="" to the header.
			this.validVmList = "";
		}
		else
		{
			System.err.println("Using the VM list in the build settings");
		}

		// Get the stderr and stdout redirections
		this.stderrRedirect = buildSettings.getStderrRedirect();
		// Separators become '/' before the escape below, so a redirect of $HOME/err.txt is written
		// as \$HOME/err.txt inside the quoted INSTALLER_STDERR_REDIRECT value.
		this.stderrRedirect = FileUtil.normalizeFileName(this.stderrRedirect, '/');
		// Escape the dollar signs so the shell does not expand them
		this.stderrRedirect = this.stderrRedirect.replaceAll("\\$", "\\\\\\$");
		this.stdoutRedirect = buildSettings.getStdoutRedirect();
		this.stdoutRedirect = FileUtil.normalizeFileName(this.stdoutRedirect, '/');
		// See above.
		this.stdoutRedirect = this.stdoutRedirect.replaceAll("\\$", "\\\\\\$");

		// Get the min and max heap size from the build settings
		minHeapSize = buildSettings.getMinHeapSize();
		maxHeapSize = buildSettings.getMaxHeapSize();
		// Build-time variables are substituted here; writeScript later appends the remote debugger
		// options to this value.
		optionalArgs = BuildTimeVariableManager.getInstance()
				.substitute(buildSettings.getOptionalInstallerArguments());
		// Get the remote debugger if there is one
		remoteDebugger = buildSettings.getInstallerRemoteDebugger();

		// Set the debug flag as enable
		if (installer.getLogEnabled() && installer.getStdErrEnabled())
		{
			// Reached only when logging and stderr are both enabled, so includeDebug becomes
			// "true" and the header gets an INCLUDE_DEBUG line.
			includeDebug = Boolean.toString(installer.getStdErrEnabled());
		}

		// Locales are taken from the first build configuration only.
		final Vector languages = ((BuildConfiguration) installer.getBuildConfigurations().get(0))
				.getRelatedProjectSettings().getLocalesToBuild();

		// Create the temporary launcher strings file
		launcherStringsFile = new ZGFile(extractorScriptOutput.getParent(), "custom_unix");

		writeLauncherStrings(languages);
	}

	/**
	 * Generates a file that contains the strings for the SEA Launcher.
	 * 
	 * @param locales
	 *            The locales the launcher strings should be extracted for.
	 */
	private void writeLauncherStrings(Vector locales)
	{
		// Declared outside the try so the finally block can close it even when writing fails part
		// way.
		OutputStream stream = null;

		if (launcherStringsFile != null)
		{
			try
			{
				// Lookup the strings from the resource files
				// Write each string into the launcher strings file
				stream = new BufferedOutputStream(new FileOutputStream(launcherStringsFile));

				final LauncherResources resourcesBundle = new LauncherResources();
				ResourceBundle keys = null;

				if (locales != null)
				{
					for (final Iterator iterator = locales.iterator(); iterator.hasNext();)
					{
						final String localeItem = (String) iterator.next();
						// Codes such as fr or pt_BR are split on the underscore; any parts after
						// the second are ignored.
						final String[] localeDetails = localeItem.split("_");
						Locale locale;
						if (localeDetails.length == 1)
						{
							locale = new Locale(localeDetails[0]);
						}
						else
						{
							locale = new Locale(localeDetails[0], localeDetails[1]);
						}
						resourcesBundle.setLocale(locale);
						keys = resourcesBundle.getBundle();
						// Check if the language of the resource bundle is the one expected. If not, the keys should not be extracted
						if ((keys != null) && (locale.getLanguage() == keys.getLocale().getLanguage()))
						{
							// read all of the keys in the resource bundle
							for (final Enumeration e = keys.getKeys(); e.hasMoreElements();)
							{
								// get the key string
								final String key = (String) e.nextElement();

								// Check if the key is a SEA Launcher string
								if (key.startsWith("unix_"))
								{
									String value = resourcesBundle.getBundle().getString(key);
									// Only the first "unix" is replaced, so for locale pt_BR the
									// key unix_title is written as pt_BR_title=value.
									final String newkey = key.replaceFirst("unix", localeItem);

									final StringBuilder stringValue = new StringBuilder(newkey);
									stringValue.append("=");
									stringValue.append(value);
									stringValue.append("\n");

									// One key=value line per string in UTF-8; the file's byte
									// length later becomes CUSTOMFILESIZE.
									stream.write(stringValue.toString().getBytes(Charset.forName("UTF-8")));
									stream.flush();
								}
							}
						}
					}
				}

			}
			catch (final FileNotFoundException fnf)
			{
				// Errors are only printed, so construction goes on with a partial or empty strings
				// file.
				System.err.println("Error while parsing UNIX launcher strings : " + fnf.getMessage());
			}
			catch (final IOException fnf)
			{
				System.err.println("Error while parsing UNIX launcher strings : " + fnf.getMessage());
			}
			finally
			{
				try
				{
					if (stream != null)
					{
						stream.close();
					}
				}
				catch (final IOException fnf)
				{
				}
			}
		}
	}

	/**
	 * Writes, in order: the padded header, the extractor script, zero fill to a custom block
	 * boundary, the launcher strings, zero fill to a block boundary, the optional JRE, zero fill,
	 * the installer archive, and for a resource archive another fill and the archive. The header
	 * numbers are computed from the same sizes and fills, so changing the layout on one side means
	 * changing the other.
	 */
	public void writeScript() throws Exception
	{

		// first create the unix extractor
		ZGUtil.concatenateFiles(extractorScriptOutput, unixExtractorScript, launchAnywhereScript);

		byte[] newLine =
		{ 10 };
		// Written one string per line after the joined scripts: removes $ZIPLOC when it holds a
		// sea_loc file, then exit 0 ends the script before the shell reaches the archive data
		// appended after it.
		String[] lflf =
		{ "", "if [ -f $ZIPLOC/sea_loc ] ; then", "rm -Rf $ZIPLOC", "fi", "", "exit 0", "" };
		ZGUtil.appendStringsToFile(extractorScriptOutput, newLine, lflf);

		InputStream installerStream = new FileInputStream(this.installerZipFile);

		if (installerStream == null) { throw new Exception(
				"couldn't get an inputstream for installerZipFile" + this.installerZipFile.getAbsolutePath()); }

		InputStream resourceStream = null;
		if (this.resourceZipFile != null)
		{
			resourceStream = new FileInputStream(this.resourceZipFile);
		}

		InputStream extractorStream = new FileInputStream(this.extractorScriptOutput);
		if (extractorStream == null) { throw new Exception("couldn't get an inputstream for extractor "
				+ this.extractorScriptOutput.getAbsolutePath()); }

		InputStream launcherStringsStream = new FileInputStream(this.launcherStringsFile);

		OutputStream outStream = new BufferedOutputStream(new FileOutputStream(this.outputFile.getPath()), 64 * 1024);

		PrintStream ostream = new PrintStream(outStream);

		long launcherStringsLength = this.launcherStringsFile.length();

		long extractorLength = this.extractorScriptOutput.length();

		long installerSize = this.installerZipFile.length();
		long resourceSize = 0L;
		if (resourceStream != null)
		{
			resourceSize = this.resourceZipFile.length();
		}

		// customBlockSize is a quarter of the block from 32768 up, so the default gives 8192,
		// while a smaller preference such as 16384 keeps custom blocks as large as full blocks.
		int blockSize = UnixSeaBuilder.blockSize;

		int customBlockSize = blockSize;

		if (blockSize >= 0x8000)
		{
			customBlockSize = blockSize / 4;
		}

		// Ceiling division into blocks: 100000 bytes with 32768-byte blocks give 3 + 1 = 4 blocks,
		// and exactly 65536 bytes give 2.
		int archiveFileSize = (int) (installerSize / blockSize)
				+ (installerSize % blockSize > 0 ? 1 : 0);

		int resourceFileSize = (int) (resourceSize / blockSize)
				+ (resourceSize % blockSize > 0 ? 1 : 0);

		long installerCount = 0L;
		byte[] buf = new byte[this.bufferSize];

		// The generated header takes headerLength bytes and is padded with newlines. The layout is
		// computed again with a larger headerLength while the header text does not fit.
		long headerLength = 1024L;
		StringBuffer script;
		byte[] header = new byte[0];
		do
		{
			// On the first pass header is empty, so headerLength stays 1024; on a retry it grows
			// to the length the previous text needed.
			headerLength = Math.max(headerLength, header.length);

			// The extractor blocks include the header.
			int extractorScriptSize = (int) ((extractorLength + headerLength) / blockSize)
					+ ((extractorLength + headerLength) % blockSize > 0 ? 1 : 0);

			// Same count as extractorScriptSize: header and extractor of 71024 bytes round up to 3
			// blocks, so the JRE begins at block 3 unless the strings push it further.
			int jreStart = (int) ((extractorLength + headerLength) / blockSize)
					+ ((extractorLength + headerLength) % blockSize > 0 ? 1 : 0);

			// Counts the whole custom blocks left in the last block after the header and the
			// extractor. For example, extractorLength 70000 with a 1024-byte header gives
			// 71024 % 32768 = 5488, so (32768 - 5488) / 8192 = 3 and customStart = 3*4 - 3 = 9.
			int roffset = (int) ((blockSize - (extractorLength + headerLength) % blockSize) % blockSize)
					/ customBlockSize;

			int customStart = extractorScriptSize * (blockSize / customBlockSize) - roffset;

			// With roffset 3 and 8192-byte custom blocks 24576 bytes fit; 30000 bytes of strings
			// overflow by 5424, which rounds up to one more block, so the start moves from block 3
			// to 4.
			if (launcherStringsLength > ((roffset) * customBlockSize))
			{
				// If the length of LauncherStrings is bigger
				// than the space left on the block, we should
				// increase archive start and start of JRE

				long blockSizeOffset = launcherStringsLength - ((roffset) * customBlockSize);
				int additionalSize = (int) (blockSizeOffset / blockSize)
						+ (blockSizeOffset % blockSize > 0 ? 1 : 0);

				extractorScriptSize += additionalSize;
				jreStart += additionalSize;
			}

			// Build the script
			script = new StringBuffer();
			script.append("#!/bin/sh\n");
			script.append("\n");
			script.append("PATH=$PATH:/bin:/usr/bin:/sbin:/usr/sbin:/usr/local/bin\n");
			script.append("BLOCKSIZE=").append(blockSize).append("\n");
			script.append("CUSTOMFILESIZE=").append(launcherStringsLength).append("\n");
			script.append("CUSTOMSTART=").append(customStart).append("\n");
			script.append("CUSTOMBLOCKSIZE=").append(customBlockSize).append("\n");
			// With a JRE, ARCHSIZE counts blocks and no archive start is written; without one,
			// ARCHSTART is the block after the strings, ARCHSIZE holds bytes and ARCHBLOCKS holds
			// the block count.
			if (jreStream != null)
			{
				script.append("JRESTART=").append(jreStart).append("\n");
				script.append("JREREALSIZE=").append(jreSize).append("\n");
				script.append("ARCHSIZE=").append(archiveFileSize).append("\n");
				// RESSIZE is written only for a resource archive, while RESREALSIZE always is, and
				// is 0 without one.
				if (resourceStream != null)
				{
					script.append("RESSIZE=").append(resourceFileSize).append("\n");
				}
				script.append("RESREALSIZE=").append(resourceSize).append("\n");
				script.append("ARCHREALSIZE=").append(installerSize).append("\n");

				// The bundled JRE is given to the script as the path jre/ followed by its version,
				// and the version alone as an internal property.
				String jreLocationString = "jre/" + this.jreVersion;

				script.append("LAX_NL_CURRENT_VM=").append(jreLocationString).append("\n");

				script.append("LAX_INSTALLER_UNIX_INTERNAL_PROPERTY_0=").append(this.jreVersion).append("\n");
			}
			else
			{
				script.append("ARCHSTART=").append(extractorScriptSize).append("\n");
				script.append("ARCHSIZE=").append(installerSize).append("\n");
				script.append("ARCHREALSIZE=").append(installerSize).append("\n");
				if (resourceStream != null)
				{
					script.append("RESSIZE=").append(resourceFileSize).append("\n");
				}
				script.append("RESREALSIZE=").append(resourceSize).append("\n");
				script.append("ARCHBLOCKS=").append(archiveFileSize).append("\n");
			}
			script.append("DEFAULTPERMS=").append(defaultPerms).append("\n");

			script.append("INSTALLER_OVERRIDE_VMLIST=\"").append(validVmList).append("\"\n");
			script.append("INSTALLER_STDERR_REDIRECT=\"").append(stderrRedirect).append("\"\n");
			script.append("INSTALLER_STDOUT_REDIRECT=\"").append(stdoutRedirect).append("\"\n");
			script.append("INSTALLER_HEAP_SIZE_INITIAL=\"").append(minHeapSize).append("\"\n");
			script.append("INSTALLER_HEAP_SIZE_MAX=\"").append(maxHeapSize).append("\"\n");
			script.append("INSTALLER_OPTIONAL_ARGS=\"").append(optionalArgs);

			// Debugger options go inside the quoted INSTALLER_OPTIONAL_ARGS value, which is closed
			// only after this if.
			if ((remoteDebugger != null) && (remoteDebugger.length() > 0))
			{
				script.append(
						" -Xdebug -Xnoagent -Djava.compiler=NONE -Xrunjdwp:transport=dt_socket,server=n,address=")
						.append(remoteDebugger);
			}
			script.append("\"\n");

			script.append("RESOURCE_DIR=\"").append(resourceDir).append("\"\n");

			script.append("DEFAULT_UI_MODE=\"").append(uiMode).append("\"\n");

			if ("true".equals(includeDebug))
			{
				script.append("INCLUDE_DEBUG=").append(includeDebug).append("\n");
			}

			// getBytes uses the default charset, and these same bytes are written, so the length
			// tested against headerLength is the length that reaches the file.
			header = script.toString().getBytes();
		}
		while (header.length > headerLength);

		// Write the script to the file, padded with newlines to headerLength bytes
		outStream.write(header);
		// The loop ends only once the header fits, so the padding size is never negative; the
		// shell skips the blank lines it produces.
		byte[] headerPad = new byte[(int) (headerLength - header.length)];
		Arrays.fill(headerPad, (byte) '\n');
		outStream.write(headerPad);
		// The header takes exactly headerLength bytes.
		long ccount = headerLength;
		// Adds the number of extractor bytes copied, so from here on ccount is the current offset
		// in the output file.
		ccount += ZGUtil.bufStreamCopy(extractorStream, outStream, buf);
		// Zero fill to the next custom block boundary, or 0 when already on one: at ccount 71024
		// the custom block holds 5488 bytes, so 2704 bytes bring it to 73728, custom block 9,
		// matching CUSTOMSTART.
		int fillfront = customBlockSize - (((int) (ccount % blockSize) % customBlockSize) > 0 ? ((int) (ccount % blockSize) % customBlockSize)
				: customBlockSize);
		byte[] trib = new byte[fillfront];
		outStream.write(trib);
		ccount += fillfront;

		// write the launcher strings into the file
		ccount += ZGUtil.bufStreamCopy(launcherStringsStream, outStream, buf);

		// Zero fill to the next full block: 30000 bytes of strings leave ccount at 103728, 5424
		// into block 3, so 27344 bytes bring it to 131072, the start of block 4.
		int fillback = blockSize - (((int) ((ccount) % blockSize) > 0) ? (int) ((ccount) % blockSize) : blockSize);
		trib = new byte[fillback];
		outStream.write(trib);
		ccount += fillback;

		long jreCount = 0;
		if (jreStream != null)
		{
			jreCount = ZGUtil.bufStreamCopy(jreStream, outStream, buf);
			ccount += jreCount;
			jreStream.close();
		}

		// filling the end of the last block
		fillback = blockSize - (((int) ((ccount) % blockSize) > 0) ? (int) ((ccount) % blockSize) : blockSize);
		trib = new byte[fillback];
		outStream.write(trib);
		ccount += fillback;

		installerCount = ZGUtil.bufStreamCopy(installerStream, outStream, buf);
		ccount += installerCount;

		// The resource archive also starts on a block boundary, right after the last block of the
		// installer archive.
		if (resourceStream != null)
		{
			// filling the end of the last block
			fillback = blockSize - (((int) (ccount % blockSize) > 0) ? (int) (ccount % blockSize)
					: blockSize);
			trib = new byte[fillback];
			outStream.write(trib);
			ccount += fillback;

			ccount += ZGUtil.bufStreamCopy(resourceStream, outStream, buf);

			resourceStream.close();
		}

		extractorStream.close();
		installerStream.close();
		launcherStringsStream.close();

		outStream.flush();
		outStream.close();
	}

	/**
	 * Called first in the constructor, so a null or missing archive is rejected before any field
	 * is set.
	 */
	private void checkArchiveFile(File installerArchive) throws IOException
	{
		if (installerArchive == null) { throw new NullPointerException(
				"The installation archive File was null."); }
		if (!installerArchive.exists()) { throw new FileNotFoundException(
				"The installation archive File was not found."); }
	}
}
