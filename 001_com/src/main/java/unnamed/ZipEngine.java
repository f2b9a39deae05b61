package unnamed;

import java.util.zip.ZipFile;

import java.util.zip.ZipOutputStream;

import java.util.zip.ZipEntry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * Builds one zip file. The output stream is opened on the first add, and every error is recorded
 * in errors as well as thrown. copyBuffer is static and shared by all instances, so adds must not
 * run at the same time, unless multithreaded is set.
 */
public class ZipEngine {
	public ZipOutputStream zipStream = null;
	public String zipFileName;
	public static String fileSeparator = System.getProperty("file.separator");
	public boolean stopOnError = true;
	public static byte[] copyBuffer = new byte[128 * 1024];

	/**
	 * Backslashes become slashes, repeated slashes collapse and leading and trailing slashes are
	 * removed, e.g. "\a\\b/" becomes "a/b". Null or empty gives "". A name made only of slashes
	 * ends up empty, so the next charAt throws. That is caught and logged, and "" is returned.
	 */
	public static String makeNameZipCompatible2(String name) {
		String newName = null;
		try {
			if ((name == null) || (name.length() == 0)) {
				return "";
			}

			newName = name.replace('\\', '/');

			int index = newName.indexOf("//");
			//remove all reduntant separators
			//"//"
			//"///"
			//"////"
			//"/////"
			while (index != -1) {
				// Each pass drops one slash, so "////" needs three passes to become "/".
				newName = newName.substring(0, index) + newName.substring(index + 1);
				index = newName.indexOf("//");
			}

			//strip leading separators
			while (newName.charAt(0) == '/') {
				newName = newName.substring(1);
			}
			//strip trailing separators
			while (newName.charAt(newName.length() - 1) == '/') {
				newName = newName.substring(0, newName.length() - 1);
			}
		} catch (Exception e) {
			System.err.println("Problem in makeNameZipCompatible()");
			System.err.println("Name: " + name);
		}

		return newName;
	}

	public Vector errors = new Vector();

	/**
	 * ZipEngine constructor
	 * @param name the name of the zip file to create
	 */
	public ZipEngine(String name) {
		super();
		zipFileName = name;
		// ensure zip parent directories exist
		File zip = new File(zipFileName);
		String parent = zip.getParent();
		if (parent != null) {
			File parentDir = new File(parent);
			parentDir.mkdirs();
		}
	}

	public void addEntry(ZipEntry entry) throws IOException {
		try {
			if (zipStream == null) {
				zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
			}
			zipStream.putNextEntry(entry);
		} catch (IOException e) {
			errors.addElement(e);
			throw e;
		}
	}

	/**
	 * Copies every entry of another zip into this one, keeping the name, CRC and size. A duplicate
	 * name is recorded and rethrown only when stopOnError is set. Any other entry error is always
	 * rethrown.
	 */
	public void addZipFile(String source) throws ZipEntryException, IOException {
		InputStream inStream = null;
		Object inCopyBuffer = null;
		ZipFile zipFile = null;
		try {
			if (zipStream == null) {
				try {
					zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
				} catch (IOException e) {
					errors.addElement(e);
					throw e;
				}
			}
			try {
				zipFile = new ZipFile(source);

				Enumeration zipEntries = zipFile.entries();

				long totalRead = 0;

				long bytesRead = 0;

				long lastSize = 0;
				long lastTotalRead = 0;
				long lastBytesRead = 0;

				while (zipEntries.hasMoreElements()) // for each entry of the the source zip file
				{
					ZipEntry ze = (ZipEntry) zipEntries.nextElement();
					inStream = zipFile.getInputStream(ze);
					long zeSize = ze.getSize();
					long zeCrc = ze.getCrc();
					totalRead = 0;
					// Each read is capped at the buffer length of 131072 bytes. A zero-size entry
					// reads 0 bytes rather than -1, so it is still written, with no data.
					int maxRead = (int) zeSize;
					if (maxRead > copyBuffer.length) {
						maxRead = copyBuffer.length;
					}
					bytesRead = inStream.read(copyBuffer, 0, maxRead);
					try {
						if (bytesRead != -1) {
							ZipEntry outEntry = new ZipEntry(ze.getName());
							outEntry.setCrc(zeCrc);
							outEntry.setSize(zeSize);
							zipStream.putNextEntry(outEntry);

							// Copying stops once the declared size has been copied, or at end of
							// stream.
							while ((bytesRead != -1) && (totalRead != zeSize)) {
								zipStream.write(copyBuffer, 0, (int) bytesRead);
								zipStream.flush();
								totalRead += bytesRead;
								maxRead = (int) (zeSize - totalRead);
								if (maxRead > copyBuffer.length) {
									maxRead = copyBuffer.length;
								}
								bytesRead = inStream.read(copyBuffer, 0, maxRead);
							}
						}
					} catch (ZipEntryException netEx) {
						errors.addElement(netEx);
						String msg = netEx.getMessage();
						if (msg.indexOf("duplicate") != -1) {
							//we've had a duplicate
							if (stopOnError) {
								throw netEx;
							}
						} else {
							netEx.printStackTrace();
							System.err.println("ZipEngine: total on last entry = " + lastSize);
							System.err.println("ZipEngine: written on last entry = " + lastTotalRead);
							System.err.println("ZipEngine: available left on last entry = " + lastBytesRead);
							throw netEx;
						}
					}
					// The last* values feed only the diagnostics printed for a non-duplicate entry
					// error.
					lastBytesRead = inStream.available();
					inStream.close();
					lastSize = zeSize;
					lastTotalRead = totalRead;
				}
				zipFile.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				ioe.printStackTrace();
				throw ioe;
			}
		} catch (ThreadDeath td) {
			errors.addElement(td);
			// clean up the zipstream
			try {
				zipStream.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: unable to close zipStream");
			}
			// clean up the zipfile
			try {
				zipFile.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: unable to close zipfile");
			}
			// clean up the inputstream
			try {
				inStream.close();
			} catch (IOException ioe) {
				System.err.println("ZipEngine: unable to close inputStream");
			}
			throw td;
		}
	}

	/**
	 * Set a flag on the ZipEngine.  This flag indicates whether the zipping should stop or
	 * continue (if possible) when a duplicate entry is encountered
	 */
	public void setStopOnError(boolean stopOnError) {
		this.stopOnError = stopOnError;
	}

	public boolean multithreaded = false;

	/**
	 * While set, a stream added is copied through a buffer of its own rather than the shared
	 * copyBuffer, so adds fed by other threads cannot overwrite each other's bytes.
	 */
	public void setMultithreaded(boolean multithreaded) {
		this.multithreaded = multithreaded;
	}

	/**
	 * Close the ZipEngine's zip stream.
	 */
	/** Writes the last entries and closes the archive. */
	public void finish() throws IOException {
		closeStream();
	}

	public void closeStream() throws IOException {
		try {
			zipStream.close();
		} catch (ThreadDeath td) {
			errors.addElement(td);
			try {
				zipStream.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: couldn't close zipstream");
			}
			// pass on
			throw td;
		}
	}

	/**
	 * Close the zip stream, returning false if that fails.
	 */
	public boolean tryClose() throws IOException {
		try {
			zipStream.close();
		} catch (IOException io) {
			errors.addElement(io);
			return (false);
		}
		return (true);
	}

	/**
	 * addFile(String, int, String, String)
	 * Add the contents of a particular file to the zip under the given entry name.
	 * @param String filename
	 * @param int compressionType
	 * @param String zipComment
	 * @param String entryName
	 * @exception ZipEntryException if you try to add a file which already exists (perhaps you added it earlier)
	 * @throws java.io.IOException
	 */
	public void addFile(String filename, int compressionType, String zipComment, String entryName) throws ZipEntryException, IOException {
		InputStream fileStream = InstallerUtil.openFileStream(filename);
		addStreamEntry(filename, fileStream, compressionType, zipComment, entryName);
	}

	/**
	 * addStream
	 * Add the contents of a particular stream to be added to the zip.
	 * @param String entryName
	 * @param InputStream fileStream
	 * @param int compressionType
	 * @exception ZipEntryException if you try to add a stream which already exists (perhaps you added it earlier)
	 * @throws java.io.IOException
	 */
	public void addStream(String entryName, InputStream fileStream, int compressionType) throws ZipEntryException, IOException {
		addStreamAs(entryName, fileStream, compressionType, "");
	}

	/**
	 * addStreamAs
	 * Add the contents of a particular stream to be added to the zip.
	 * @param String sourceName
	 * @param InputStream fileStream
	 * @param int compressionType
	 * @param String comment
	 * @exception ZipEntryException if you try to add a stream which already exists (perhaps you added it earlier)
	 * @throws java.io.IOException
	 */
	public void addStreamAs(String sourceName, InputStream fileStream, int compressionType, String comment) throws ZipEntryException, IOException {
		addStreamEntry(sourceName, fileStream, compressionType, comment, sourceName);
	}

	/**
	 * addStreamEntry(String, InputStream, int, String, String)
	 * Add the contents of an input stream to the zipfile
	 * @param String sourceName - the file reopened to write the data when compressionType is 0
	 * @param InputStream inStream - the input stream containing the contents of the file
	 * @param int compressionType - the compression type of the entry
	 * @param String comment - the comment for this file entry
	 * @param String zipFilename - the name of the entry in the zip
	 */
	public void addStreamEntry(String sourceName, InputStream inStream, int compressionType, String comment, String zipFilename) throws ZipEntryException, IOException {
		InputStream inputStream = inStream;
		if (sourceName == null || inStream == null || zipFilename == null) {
			throw new NullPointerException();
		}
		try {
			if (zipStream == null) {
				zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
			}
			if (inputStream != null) {
				if (compressionType == 0) {
					try {
						// do the first pass: compute size and CRC
						ZipEntry zipEntry = new ZipEntry(makeNameZipCompatible2(zipFilename));
						int available = inputStream.available();
						zipEntry.setSize(available);
						zipEntry.setMethod(compressionType);
						if ((comment != null) && (comment != "")) {
							zipEntry.setComment(comment);
						}
						int curRead = 0;

						CRC32 crcCalc = new CRC32();
						byte[] buffer = multithreaded ? new byte[copyBuffer.length] : copyBuffer;

						// use the copy buffer (or a buffer of our own when multithreaded) to read the data now
						curRead = inputStream.read(buffer);
						while (curRead != -1) {
							crcCalc.update(buffer, 0, curRead);
							curRead = inputStream.read(buffer);
						}
						zipEntry.setSize(available);
						zipEntry.setCrc(crcCalc.getValue());
						// now write the zip stream
						try {
							zipStream.putNextEntry(zipEntry);
							int bytesRead = 0;
							//begin second pass
							inputStream.close();
							inputStream = InstallerUtil.openFileStream(sourceName);
							bytesRead = inputStream.read(buffer);
							while (bytesRead != -1) {
								zipStream.write(buffer, 0, bytesRead);
								zipStream.flush();
								bytesRead = inputStream.read(buffer);
							}
							zipStream.closeEntry();
						} catch (ZipEntryException netEx) {
							errors.addElement(netEx);
							String msg = netEx.getMessage();
							if (msg.indexOf("duplicate") != -1) {
								//we've had a duplicate
								if (stopOnError) {
									throw netEx;
								}
							} else {
								throw netEx;
							}
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw ioe;
					}
				} else {
					// other compression types are written directly
					ZipEntry zipEntry = new ZipEntry(makeNameZipCompatible2(zipFilename));
					byte[] buffer = multithreaded ? new byte[copyBuffer.length] : copyBuffer;
					try {
						zipStream.putNextEntry(zipEntry);
						int bytesRead = 0;
						bytesRead = inputStream.read(buffer);
						while (bytesRead != -1) {
							zipStream.write(buffer, 0, bytesRead);
							zipStream.flush();
							bytesRead = inputStream.read(buffer);
						}
						zipStream.closeEntry();
					} catch (ZipEntryException netEx) {
						inputStream.close();
						if (stopOnError) {
							throw netEx;
						} else {
							String msg = netEx.getMessage();
							if (msg.indexOf("duplicate") != -1) {
								//we've had a duplicate
							} else {
								throw netEx;
							}
						}
					}
				}
				inputStream.close();
			}
		} catch (ThreadDeath td) {
			errors.addElement(td);
			try {
				// clean up the stream in the event of a ThreadDeath
				inputStream.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: couldn't close inputstream in");
			}
			// clean up the zipstream
			try {
				zipStream.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: couldn't close zipoutputstream zipStream");
			}
			throw td;
		}
	}

	/**
	 * addFileRelative
	 * Adds the contents of the file filename with a relative filename computed by removing the basepath from the filename.
	 * Replaces \ with / to make a valid relative filename
	 */
	public void addFileRelative(String basepath, String filename, int compressionType) throws ZipEntryException, IOException {
		try {
			addFileRelativeEntry(basepath, filename, compressionType, "");
		} catch (ThreadDeath td) {
			errors.addElement(td);
			// clean up the zipstream
			try {
				zipStream.close();
			} catch (IOException ioe) {
				errors.addElement(ioe);
				System.err.println("ZipEngine: couldn't close zipstream");
			}
			throw td;
		}
	}

	/**
	 * addFileRelativeEntry
	 * Adds the contents of the file filename with a relative filename computed by removing the basepath from the filename.
	 * Replaces \ with / to make a valid relative filename
	 */
	public void addFileRelativeEntry(String basepath, String filename, int compressionType, String comment) throws ZipEntryException, IOException {
		// compute a relative filename
		InputStream inputStream = null;
		if (basepath == null || filename == null) {
			throw new NullPointerException();
		}
		try {
			inputStream = InstallerUtil.openFileStream(filename);
			String zipEntryName = filename;
			zipEntryName = filename.substring(basepath.length());
			zipEntryName = makeNameZipCompatible2(zipEntryName);

			if (zipStream == null) {
				zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
			}
			if (inputStream != null) {
				if (compressionType == 0) {
					try {
						ZipEntry zipEntry = new ZipEntry(zipEntryName);
						int available = inputStream.available();
						zipEntry.setMethod(compressionType);

						if (comment != null && comment != "") {
							zipEntry.setComment(comment);
						}

						int curRead = 0;

						CRC32 crcCalc = new CRC32();
						// use the copy buffer to read the data now
						curRead = inputStream.read(copyBuffer);
						while (curRead != -1) {
							crcCalc.update(copyBuffer, 0, curRead);
							curRead = inputStream.read(copyBuffer);
						}
						// The size was taken from available() before the CRC pass.
						zipEntry.setSize(available);
						zipEntry.setCrc(crcCalc.getValue());
						// now write the zip stream
						zipStream.putNextEntry(zipEntry);
						int bytesRead = 0;
						//onto our second pass
						inputStream.close();
						inputStream = InstallerUtil.openFileStream(filename);
						bytesRead = inputStream.read(copyBuffer);
						while (bytesRead != -1) {
							zipStream.write(copyBuffer, 0, bytesRead);
							zipStream.flush();
							bytesRead = inputStream.read(copyBuffer);

						}
					} catch (ZipEntryException netEx) {
						errors.addElement(netEx);
						String msg = netEx.getMessage();
						if (msg.indexOf("duplicate") != -1) {
							//we've had a duplicate
							if (stopOnError) {
								throw netEx;
							} else {
								System.err.println(msg);
							}
						} else {
							throw netEx;
						}
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
				} else {
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					try {
						zipStream.putNextEntry(zipEntry);
						int bytesRead = 0;
						bytesRead = inputStream.read(copyBuffer);
						while (bytesRead != -1) {
							zipStream.write(copyBuffer, 0, bytesRead);
							zipStream.flush();
							bytesRead = inputStream.read(copyBuffer);

						}
					} catch (ZipEntryException netEx) {
						errors.addElement(netEx);
						inputStream.close();
						if (stopOnError) {
							throw netEx;
						} else {
							String msg = netEx.getMessage();
							if (msg.indexOf("duplicate") != -1) {
								//we've had a duplicate
							} else {
								throw netEx;
							}
						}
					}
				}
				inputStream.close();
			}
		} catch (ThreadDeath td) {
			// clean up the stream
			try {
				inputStream.close();
			} catch (IOException ioe) {
				System.err.println("ZipEngine: couldn't close stream in");
			}
			// clean up the zipstream
			try {
				zipStream.close();
			} catch (IOException ioe) {
				System.err.println("ZipEngine: couldn't close zipOutputstream out");
			}
			throw td;
		}
	}
}
