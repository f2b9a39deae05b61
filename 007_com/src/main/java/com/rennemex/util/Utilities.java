package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utilities
{
	public static final int INVALID_EXIT_CODE = -1;

	public static final String LOCAL_PROPERTIES = "local.properties";

	private static long lLocalModified = -1;

	private static Properties localProperties = null;

	private static Applet applet;

	private static ClassLoader loader;

	public static synchronized String getProperty(String keyString,
			String defaultValue, File localfile)
	{
		String valueString = System.getProperty(keyString);
		// A system property always wins; the file is only consulted when the key is absent.
		if (valueString == null) {
			readPropertiesFile(localfile);
			valueString = System.getProperty(keyString, defaultValue);
		}
		System.out.println("Out Utilities.getProperty (key, default).  Return:  "
						+ valueString + ".");
		return valueString;
	}

	public static synchronized String getProperty(String keyString,
			File localfile)
	{
		String valueString = System.getProperty(keyString);
		if (valueString == null) {
			readPropertiesFile(localfile);
			valueString = System.getProperty(keyString);
			if (valueString == null) {
				System.out.println("Unable to Read Properties File for Key: "
						+ keyString);
			}
		}
		System.out.println("Out Utilities.getProperty."
				+ "  Return:  " + valueString + ".");
		return valueString;
	}

	public static synchronized void setProperty(String keyString,
			String valueString, File localfile)
	{
		try {
			// When localProperties is already loaded, the value also goes into the system
			// properties, because getProperty checks those first.
			if (localProperties != null) {
				localProperties.put(keyString, valueString);
				System.getProperties().put(keyString, valueString);
				writePropertiesFile(localfile);
			} else {
				// After this read, localProperties is the installed system properties object, so
				// the put is visible through System.getProperty.
				readPropertiesFile(localfile);
				localProperties.put(keyString, valueString);
				writePropertiesFile(localfile);
			}
		} catch (Exception exception) {
			System.out.println("Unable to update Local Properties File ");
			System.out.println("Exception:  " + exception.toString());
			System.out.println("Unable to update Local Properties File ");
			System.out.println("Exception:  " + exception.toString());
		}
	}

	private static void readPropertiesFile(File localfile)
	{
		// Reading and writing also lock on this constant; every caller takes the class lock
		// first.
		synchronized (LOCAL_PROPERTIES) {
			try {
				if (hasPropertiesFileChanged(localfile)) {
					// System properties become the defaults here, and the next setProperties
					// installs this object, so System.getProperty then finds file values first and
					// falls back to the earlier system values.
					localProperties = new Properties(System.getProperties());
					BufferedInputStream bis = null;
					if (Utilities.isApplet() && !localfile.exists()) {
						InputStream in = applet.getClass().getClassLoader()
								.getResourceAsStream(LOCAL_PROPERTIES);
						bis = new BufferedInputStream(in);
					} else {
						bis = new BufferedInputStream(new FileInputStream(localfile));
					}
					localProperties.load(bis);
					System.setProperties(localProperties);
				}
			} catch (Exception exception) {
				// Any read failure, including a missing file, loads local.properties from the
				// ClassLoaderUtilities loader instead and writes it out to localfile, which
				// creates the local copy.
				try {
					localProperties = new Properties(System.getProperties());
					loader = ClassLoaderUtilities.instance().getLoader();
					localProperties
							.load(loader.getResourceAsStream(LOCAL_PROPERTIES));
					System.setProperties(localProperties);
					writePropertiesFile(localfile);
					System.out
							.println("Loaded new local.properties from the ClassLoader Stream.");
				} catch (Exception exc) {
					System.out
							.println("Failed to Read Local Properties File.");
					System.out
							.println("Exception:  " + exception.toString());
				}
			}
		}
	}

	private static void writePropertiesFile(File localfile)
	{
		synchronized (LOCAL_PROPERTIES) {
			try {
				FileOutputStream fout = new FileOutputStream(localfile);
				localProperties.store(fout, "Properties File");
				fout.flush();
				fout.close();
				// store writes one escaped entry per line, so a line-wise sort orders the file by
				// key. Its '#' header lines sort before keys that begin with letters or digits.
				Utilities.sortPropertyFile(LOCAL_PROPERTIES, localfile);
			} catch (Exception exception) {
				System.out.println("Failed to write Local Properties File.");
				System.out.println("Exception:  " + exception.toString());
			}
		}
	}

	public synchronized static void sortPropertyFile(String propFileName,
			File localfile)
	{
		try {
			if (localfile.exists()) {
				BufferedReader tmpIn = new BufferedReader(new FileReader(
						localfile));
				ArrayList<String> propArray = new ArrayList<String>();
				int index = 0;
				String inputLine = "";
				while ((inputLine = tmpIn.readLine()) != null) {
					propArray.add(index++, inputLine);
				}
				tmpIn.close();
				if (propArray.size() > 0) {
					Collections.sort(propArray);
					Object[] sortedPropList = propArray
							.toArray(new String[0]);
					PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
							localfile)));
					for (int ii = 0; ii < sortedPropList.length; ii++) {
						out.println(sortedPropList[ii]);
					}
					out.flush();
					out.close();
				}
			}
		} catch (Exception e) {
			System.out.println("Failed to sort file " + localfile
					+ "\n  Error:  " + e.getMessage());
			e.printStackTrace();
		}
	}

	private static boolean hasPropertiesFileChanged(File localfile)
	{
		boolean bHasLocalPropertiesFileChanged = false;
		System.out.println("In Utilities.hasLocalPropertiesFileChanged.");
		long lLocalCheckModified = 0;
		if (Utilities.isApplet() && !localfile.exists()) {
			lLocalCheckModified = System.currentTimeMillis();
		} else {
			lLocalCheckModified = localfile.lastModified();
		}
		// The stored timestamp is updated on every call, so a second call without a file change
		// returns false. In applet mode without a local file the current time is used, which makes
		// nearly every call report a change and reload. A missing file gives lastModified 0, which
		// differs from the initial -1 only once.
		bHasLocalPropertiesFileChanged = (lLocalModified == lLocalCheckModified) ? false
				: true;
		lLocalModified = lLocalCheckModified;
		System.out
				.println("Out Utilities.hasLocalPropertiesFileChanged.  Return:  "
						+ bHasLocalPropertiesFileChanged + ".");
		return (bHasLocalPropertiesFileChanged);
	}

	/**
	 * Calls run(commandLineString, false).
	 * <p>
	 * Create a Process from the command line string and
	 * then do not wait for the process to exit.
	 * <p>
	 * 
	 * @param commandLineString
	 *            a string that represents the command line to issue.
	 * @return 0 if executed correctly.
	 * @see #run(String, boolean)
	 * @see #INVALID_EXIT_CODE
	 */
	public static int run(String commandLineString)
	{
		return (run(commandLineString, false));	
	}
	
	/**
	 * Calls run(commandLineString, null, bWaitForProcessExit).
	 * <p>
	 * Create a Process from the command line string, 
	 * and wait for the process to exit if specified.
	 * <p>
	 * @param commandLineString 
	 *        a string that represents the command line to issue.
	 * @param bWaitForProcessExit
	 *        a boolean value specifying if you want the invoking thread
	 *        to block until the child process exists.
	 * @return 0 if executed correctly.
	 * @see #run(String, String, boolean)
	 * @see #INVALID_EXIT_CODE
	 */
	public static int run(String commandLineString, boolean bWaitForProcessExit)
	{
		return (run(commandLineString, null, bWaitForProcessExit));
	}
	
	/**
	 * Create a Process from the command line string, 
	 * based with the working directory, and then wait
	 * for the process to exit if specified.
	 * <p>
	 * @param commandLineString 
	 *        a string that represents the command line to issue.
	 * @param workingDirectory
	 *        The base working directory that the process should be 
	 *        created from, typically specified as a path.
	 * @param bWaitForProcessExit
	 *        a boolean value specifying if you want the invoking thread
	 *        to block until the child process exists.
	 * @return 0 if executed correctly.
	 * @see java.lang.Process
	 * @see #INVALID_EXIT_CODE
	 */
	public static int run(String commandLineString,
			String workingDirectory,
			boolean bWaitForProcessExit)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		// Stays -1 only when exec itself fails.
		int iExit = INVALID_EXIT_CODE;
		System.out.println("In Utilities.run.");
		try {
			File folder = null;
			if (workingDirectory != null)
				folder = new File(workingDirectory);
			System.out.println("Starting Command Line:  " + commandLineString + ".");
			// A null environment inherits this process's environment; a null folder means the
			// current working directory. The string is split on whitespace with no shell, so
			// quotes are not honoured.
			process = rt.exec(commandLineString, null, folder);
			try {
				if (bWaitForProcessExit) {
					drainStream(process.getInputStream());
					drainStream(process.getErrorStream());
					iExit = process.waitFor();
				} else {
					// exitValue throws while the child is still running; the catch below then
					// reports 0, so without waiting, a running process yields 0 and one that
					// already ended yields its real code.
					iExit = process.exitValue();
				}
			} catch (Exception exc) {
				System.out.println("Unable to get exit code from running proces, Exception:  " + 
						exc.toString() + ".");
				iExit = 0;
			}
		} catch (Exception e) {
			System.out.println("Unable to execute command line:  " + commandLineString + 
					", Exeception:  " + e.toString() + ".");
			e.printStackTrace();
		}
		System.out.println("Out Utilities.run.");
		return (iExit);
	}

	private static void drainStream(final InputStream in)
	{
		Thread drainer = new Thread() {
			public void run()
			{
				try {
					byte[] buf = new byte[4096];
					while (in.read(buf) != -1) {
					}
					in.close();
				} catch (IOException e) {
				}
			}
		};
		drainer.setDaemon(true);
		drainer.start();
	}

	public static String[] runOutput(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		// Fixed capacity: unused slots stay null, and a 513th line overflows the array, which the
		// outer catch turns into a null result.
		String[] output = new String[512];

		System.out.println("Executing command line:  " + commandLineString + ".");

		try {
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String s = pOut.readLine();
				int i = 0;
				while (s != null) {
					output[i] = s;
					i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				// No output at all is reported as null, the same as a failure.
				if (i == 0) {
					output = null;
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
				output = null;
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			output = null;
		}
		return (output);
	}

	public static String removePathSeperator(String pathString)
	{
		System.out.println("In Utilities.removePathSeperator.");
		StringBuffer buffer = new StringBuffer("");
		// The Java literal holds two backslashes, so the only delimiter is a backslash. Runs of
		// backslashes collapse and leading or trailing ones are dropped, e.g. "C:\dir\\f" becomes
		// "C:?dir?f".
		String delims = new String("\\\\");
		StringTokenizer tokenizer = new StringTokenizer(pathString, delims);
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());
			// countTokens is what remains, so the separator goes only between tokens, never after
			// the last.
			if (tokenizer.countTokens() >= 1)
				buffer.append("?");
		}
		return (buffer.toString());
	}

	public static String addPathSeperator(String pathString)
	{
		StringBuffer buffer = new StringBuffer("");
		String delims = new String("?");
		// Reverses removePathSeperator: "C:?dir?f" becomes "C:\dir\f". Collapsed or leading
		// separators are not restored.
		StringTokenizer tokenizer = new StringTokenizer(pathString, delims);
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());
			if (tokenizer.countTokens() >= 1)
				buffer.append("\\");
		}
		return (buffer.toString());
	}

	public static void setApplet(Applet applet)
	{
		Utilities.applet = applet;
		// Forces the next setProperty or removeProperty to read the file again; the stored
		// timestamp is reset as well.
		localProperties = null;
		lLocalModified = -1;
	}

	public static boolean isApplet()
	{
		return applet != null;
	}

	public static Applet getApplet()
	{
		return applet;
	}

	/**
	 * Searches for a byte[] subset of bytes within another byte [] set of bytes
	 * @param data A byte[] to search
	 * @param subset A byte[] byte array to find within the data set
	 * @param startHere The index in the hosting byte[] to start searching in 
	 * @return returns the first matching index or -1 if the subset does not exist in the main set
	 */
	public static int indexof(byte[] data, byte[] subset, int startHere)
	{		
		// startHere must not be negative. An empty subset matches at startHere if it lies inside
		// data. Example: data {1,2,3,2,3}, subset {2,3}, startHere 2 returns 3.
		int retVal = startHere;
		if(data == null || subset == null) return -1;
		
		while(retVal < data.length)
		{
			boolean bFound = true;	
			int tmpIdx = 0;
			while(tmpIdx < subset.length)
			{
				if(retVal + tmpIdx < data.length)
				{
					if(data[retVal+tmpIdx] != subset[tmpIdx])
					{
						bFound = false;
						break;
					}
				}
				else
				{
					// the subset runs past the end of the data
					bFound = false;
					break;
				}
				tmpIdx++;
			}
			if(bFound) return retVal;
			retVal++;
		}
		
		return -1;
	}
	
	/**
 	 * Compresses a file or the files of a folder into a zip file
 	 * @param outfile a String of the name of the zip file to write to
 	 * @param inputFiles a String of the absolute path of the file to compress
     * @param recurseSubfolders should subfolders be recursed into zipping the folders
     * @return true if compression completed successfully, false if the compression was cancelled or aborted
     */
	public static boolean compress_files(String outfile, String inputFiles, boolean recurseSubfolders)
	{
		try
		{
			File out = new File(outfile);
			File in = new File(inputFiles);
			if(!in.exists()) return false;
			
			// An empty output file is created before compressing, so the File overload sees an
			// existing regular file.
			if(!out.exists()) 
				out.createNewFile();
			
			
			return compress_files(out, in, recurseSubfolders);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
 	 * Compresses a file or the files of a folder into a zip file
	 * @param outfile a File to write to
	 * @param inputFiles a File to compress
     * @param recurseSubfolders should subfolders be recursed into zipping the folders
     * @return true if compression completed successfully, false if the compression was cancelled or aborted
     */
	public static boolean compress_files(File outfile, File inputFiles, boolean recurseSubfolders)
	{
		try
		{
			if(outfile.exists() && !outfile.isFile()) return false;
			// Only an identical path is rejected; a zip placed inside an input folder is skipped
			// when its entry is added.
			if(outfile.exists() && outfile.equals(inputFiles)) return false;
			if(!inputFiles.exists()) return false;
			
			FileOutputStream fos = new FileOutputStream(outfile);
			ZipOutputStream zos = new ZipOutputStream(fos);
			
			boolean b = recurseCompression(outfile, zos, inputFiles, "", recurseSubfolders);
			
			zos.close();
			fos.close();
			
			// A partial archive is removed when any entry fails; an exception thrown here leaves
			// it in place.
			if(!b) outfile.delete();
			return b;
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return false;
	}
	
	// helper method recurses into directories and compresses each file individually
	private static boolean recurseCompression(File zipFile, ZipOutputStream zos, File folderToRecurse, String pathPrefix, boolean recurse)
	{
		boolean b = true;
		try
		{
			// The top-level call passes "", so the files of an input folder are stored relative to
			// it without the folder's own name, and a single input file is stored under its bare
			// name.
			if(!pathPrefix.equals("") && !pathPrefix.endsWith(File.separator))
				pathPrefix += File.separator;
			
			if(folderToRecurse.isDirectory())
			{
				File[] files = folderToRecurse.listFiles();
				// Empty or unreadable directories add no entry and do not count as failure.
				if(files == null || files.length == 0) return true;
				
				for(int i=0;i<files.length;i++)
				{
					if(files[i].isDirectory())
					{
						// Without recursion, subfolders are skipped entirely.
						if(!recurse) continue;
						
						b = recurseCompression(zipFile, zos, files[i],pathPrefix+files[i].getName(), true);
						if(!b) return false;
					}
					else
					{
						b = addFileToZipArchive(zipFile, zos, files[i], pathPrefix + files[i].getName());
						if(!b) return false;
					}
				}
				return true;
				
			}
			else
			{
				b = addFileToZipArchive(zipFile, zos, folderToRecurse, pathPrefix+folderToRecurse.getName());
				if(b)
					return true;
				else
					return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return false;
	}
	
	// adds an entry to the zip archive
	private static boolean addFileToZipArchive(File zipFile, ZipOutputStream zos, File addFile, String fileName)
	{
		try
		{
			// Returning true lets the walk continue past the archive being written.
			if(zipFile.equals(addFile)) return true;
			
			ZipEntry ze = new ZipEntry(fileName);
        	// The entry keeps the file's modification time rather than the time of zipping.
        	ze.setTime(addFile.lastModified());
			zos.putNextEntry(ze);
			
			byte[] buf = new byte[4096];
			
			FileInputStream is = new FileInputStream(addFile);
			int readBytes = 0;
			while((readBytes=is.read(buf, 0, buf.length))>0)
			{
				zos.write(buf, 0, readBytes);
			}
			
			zos.closeEntry();
			is.close();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return false;		
		
	}
	
	/**
	 * Copy one file to another 
	 * @param src the file to copy
	 * @param dst the target file to create
	 * @return true if copy succeeded
	 */
	public static boolean copyFile(File src, File dst)
	{
		try
		{
			// Only an identical path counts as the same file; dst is overwritten if it exists.
			if(!src.exists() || !src.canRead()) return false;		
			if(src.equals(dst)) return false;
			
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(dst);
			byte[] buf = new byte[4096];
			int readbytes = 0;
			while((readbytes=fis.read(buf))>0)
			{
				fos.write(buf, 0, readbytes);
			}
			fos.close();
			fis.close();
			return true;		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;	
	}

	public static synchronized void removeProperty(String keyString, File localfile)
	{
		System.out.println("In Utilities.removeProperty.");
		try {
			if (localProperties == null) {
				readPropertiesFile(localfile);
			}
			localProperties.remove(keyString);
			writePropertiesFile(localfile);
		} catch (Exception exception) {
			System.out.println("Unable to update Local Properties File ");
			System.out.println("Exception:  " + exception.toString());
		}
	}
}
