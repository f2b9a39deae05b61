/*
 * Builds one zip archive at zipPath through a single shared ZipOutputStream, zipStream. The stream
 * is opened either by the copying constructor or, when it is still null, by the first call to
 * appendZip, zipFile or zipFileRelative. Entries are added by copying another archive (appendZip),
 * by single files (every zipFile overload ends in the five-argument one), by files named relative
 * to a base directory (zipFileRelative), or by a recursive directory walk (zipDirectory, zipDir).
 * The archive is only finished when closeStream or closeStreamWithoutValidating is called. One
 * 100000-byte buffer is shared by all instance methods, so calls on one instance should not
 * overlap. Most methods catch ThreadDeath to close open streams; filterZip works apart from any
 * instance state.
 */
package com.zerog.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipEngine{

	/**
	 * Pairs a file path with a compression method, which defaults to DEFLATED.
	 */
	class FailedZipAttempt {
		String pathToFailedFile = "";
		int compressionMethod = ZipOutputStream.DEFLATED;

		public void setPathToFailedFile (String path) {
			pathToFailedFile = path;
		}
		public String getPathToFailedFile() {
			return pathToFailedFile;
		}
		public void setCompressionMethod(int method) {
			compressionMethod = method;
		}
		public int getCompressionMethod() {
			return compressionMethod;
		}
	}

	private Vector failedZipAttempts = null;
	/**
	 * makeNameZipCompatable -- Method returns a zip-compatible entry name,
	 * ie. one with forward slashes only, no doubled slashes and
	 * no leading or trailing slashes
	 **/
	public static String makeNameZipCompatable(String name) {
		String entryName = null;
		try {
			// Returning early on null or empty input keeps the charAt(0) loops below from running
			// on an empty string.
			if ((name ==null) || (name.length() == 0))
				return "";
			entryName = name.replace('\\','/');

			int i;
			// Doubled slashes are collapsed one at a time by dropping the first slash, so "a///b"
			// becomes "a//b" and then "a/b".
			i = entryName.indexOf("//");
			while (i != -1) {
				entryName = entryName.substring(0,i) + entryName.substring(i+1);
				i = entryName.indexOf("//");
			}

			// Worked example: "\dir\\sub\f.txt\" becomes "/dir//sub/f.txt/", then
			// "/dir/sub/f.txt/", then "dir/sub/f.txt/", and finally "dir/sub/f.txt". A name made
			// only of slashes is stripped to "" before charAt throws; the catch prints it and
			// returns "".
			while (entryName.charAt(0) == '/') {
				entryName = entryName.substring(1);
			}

			while (entryName.charAt(entryName.length()-1) == '/') {
				entryName = entryName.substring(0,entryName.length()-1);
			}
		}
		catch (Exception e) {
			System.err.println("Problem in makeNameZipCompatable()");
			System.err.println("Name:  " + name);
		}
		return entryName;

	}

	public ZipOutputStream zipStream = null;
	public String zipPath;
	/**
	 * When true, zipFile and zipFileRelative rethrow every ZipException raised while writing a
	 * deflated entry. When false, they drop only those whose message contains "duplicate entry".
	 */
	boolean notifyWhenDuplicateEntries = true; //default
	/**
	 * Also caps each read in appendZip at 100000 bytes.
	 */
	byte[] buffer = new byte[100000];

	/**
	 * Only creates the archive's parent directories; the output stream is opened lazily by the
	 * first writing call.
	 */
	public ZipEngine(String zipPath) {
		this.zipPath = zipPath;
		String zipsParentPath = (new File(zipPath)).getParent();
		if (zipsParentPath != null) {
			File parentDirectory = new File(zipsParentPath);
			parentDirectory.mkdirs();
		}
	}
	/**
	 * Copies every entry of zf, under the same names, into a new archive at zfPath and leaves
	 * zipStream open, so callers can append more entries before closing. On any exception the
	 * stream is closed and set to null, so a later lazy-opening call recreates the file at
	 * zipPath.
	 */
	public ZipEngine(ZipFile zf, String zfPath){
		InputStream in = null;
		ZipEntry zEntry = null;
		try {
			zipPath = zfPath;
			try {
				zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zfPath)));
				ZipEntry zt;
				int l = 0;
				Enumeration entries = zf.entries();
				while (entries.hasMoreElements()) {

					zEntry = (ZipEntry)entries.nextElement();
					// The new entry takes only the name, so size, CRC and method come from the
					// output stream's defaults rather than from the source entry.
					zt = new ZipEntry(zEntry.getName());
					in = zf.getInputStream(zEntry);
					l = in.read(buffer);
					zipStream.putNextEntry(zt);
					while (l != -1) {
						zipStream.write(buffer,0,l);
						zipStream.flush();
						l = in.read(buffer);
					}
					in.close();
				}
			} catch (Exception e) {
				if (zEntry != null) {
					System.err.println(zEntry.getName());
				}
				e.printStackTrace();
				try {
					if (zipStream != null) {
						zipStream.close();
					}
				} catch (java.io.IOException ei) {ei.printStackTrace();};
				zipStream = null;
			};
		}
		catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (java.io.IOException e) {
				System.err.println("ZipEngine: "+"couldn't close zipoutputstream zipStream ");
			}
			try {
				in.close();
			} catch (java.io.IOException e) {
				System.err.println("ZipEngine: "+"couldn't close inputstream in ");
			}
		}
	}
	/**
	 * Writes the given entry as it is and leaves it open. It does not open zipStream, so the
	 * stream must already exist, for example from the copying constructor or an earlier zipFile
	 * call.
	 */
	public void putDirectoryEntry(ZipEntry entry) {
		try{
			zipStream.putNextEntry(entry);
		} catch (java.io.IOException e) {
e.printStackTrace();
		}
	}

	/**
	 * filterZip
	 *    Create a zip file given any zip file and a vector of package names
	 *    to filter to the new zip file
	 *
	 *  @param  zipToCreate  name of new zip file to create
	 *  @param  entriesToExtract     Vector of strings which should match and filter
	 *  				     entry names
	 *  @param  zipToFilterFrom   name of zip file to filter from
	 *
	 */
	public static void filterZip(String zipToCreate, Vector entriesToExtract, String zipToFilterFrom) {
		// Opens its own output stream and uses its own buffer, independent of any ZipEngine
		// instance, and closes both archives when done.
		ZipOutputStream zipStream = null;
		String entryName;
		InputStream in = null;
		try {
			try {
				zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipToCreate)));
			} catch (java.io.IOException e) {
e.printStackTrace();
			}
			ZipFile zf = null;
			try {
				zf = new ZipFile(zipToFilterFrom);
				Enumeration entries = zf.entries();
				ZipEntry ze;
				byte[] buffer = new byte[100000];
				while (entries.hasMoreElements()) {
					ze = (ZipEntry)entries.nextElement();
					entryName = ze.getName();
					boolean entryMatchesFilter = false;
					Enumeration e = entriesToExtract.elements();
					while (e.hasMoreElements()) {
						// An entry is copied when its name starts with any filter string, so
						// "com/zerog/" matches "com/zerog/util/Zip.class" but not "org/x/Y.class".
						if (entryName.startsWith((String) e.nextElement())) {
							entryMatchesFilter = true;
							break;
						}
					}
					if (entryMatchesFilter) {

						// Each read asks for at most min(bytes left, buffer length), and the loop
						// stops when written reaches the declared size. For total 250000 the reads
						// are 100000, 100000 and 50000, then a zero-length read, then a break. For
						// total 0, the read of length 0 returns 0 and the first pass breaks.
						long total = ze.getSize();
						long written = 0;
						long toRead;
						in = zf.getInputStream(ze);
						int l = 0;
						toRead = total;
						if (toRead > buffer.length) { toRead = buffer.length;}
						l = in.read(buffer,0,(int)toRead);

						try {
							zipStream.putNextEntry(new ZipEntry(entryName));
							while (l != -1) {
								zipStream.write(buffer,0,l);
								written += l;
								toRead = total - written;
								if (toRead > buffer.length) {
									toRead = buffer.length;
								}
								l = in.read(buffer,0,(int)toRead);
								if (written == total) { break; }
							}
						} catch (ZipException ze2) {
							if (ze2.getMessage().indexOf("duplicate entry") != -1) {
								System.err.println("ZipEngine: "+"possible duplicate entry: "+ze.getName());
							} else { ze2.printStackTrace();}
						}
						in.close();
						zipStream.flush();
						zipStream.closeEntry();
					}
				}
				zf.close();
				zipStream.close();
			} catch (Exception e) {e.printStackTrace();};
		}
		catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (java.io.IOException e) {
				System.err.println("ZipEngine: "+"couldn't delete zipoutputStream zipStream");
			}

			try {
				in.close();
			} catch (java.io.IOException e) {
				System.err.println("ZipEngine: "+"couldn't delete inputStream in ");
			}

			throw td;
		}
	}
	/**
	 * Appends every entry of the archive jar to zipStream, opening it at zipPath if needed, with
	 * the same size-bounded read loop as filterZip but flushing each chunk. zipStream stays open
	 * for further entries.
	 */
	public void appendZip(String jar) throws IOException {
		System.err.println("ZipEngine: ZipEngine.appendZip(): appending to zip "+ jar);
		InputStream in = null;
		ZipFile zf = null;
		try {
			if (zipStream == null) {
				try {
					zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
				} catch (java.io.IOException e) {
e.printStackTrace();
				}
			}
			try {
				zf = new ZipFile(jar);
				ZipEntry zt;
				int l = 0;
				long written = 0;
				long lastTotal=0,lastWritten=0,lastAvailable=0;
				Enumeration entries = zf.entries();
				while (entries.hasMoreElements()) {
					zt = (ZipEntry)entries.nextElement();
					in = zf.getInputStream(zt);
					long total = zt.getSize();
					l = 0; written=0;
					long toRead = total;
					if (toRead > buffer.length) {toRead = buffer.length;}
					l = in.read(buffer,0,(int)toRead);
					try {
						zipStream.putNextEntry(new ZipEntry(zt.getName()));
						while (l != -1) {
							zipStream.write(buffer,0,l);
							zipStream.flush();
							written += l;
							toRead = total - written;
							if (toRead > buffer.length) {toRead = buffer.length;}
							l = in.read(buffer,0,(int)toRead);
							if (written == total) { break;}
						}
					} catch (ZipException e) {
						// A duplicate name is reported and skipped. Any other ZipException prints
						// the figures kept for the previous entry and is rethrown, then printed
						// and rethrown again by the outer catch.
						if (e.getMessage().indexOf("duplicate entry") != -1) {
							System.err.println("ZipEngine: "+"possible duplicate entry: "+zt.getName());
						} else {
							e.printStackTrace();
							System.err.println("ZipEngine: "+"total on last entry = "+lastTotal);
							System.err.println("ZipEngine: "+"written on last entry = "+lastWritten);
							System.err.println("ZipEngine: "+"available left on last entry = "+lastAvailable);
							throw e;
						}
					}
					// Kept only for the diagnostic above: the bytes the entry stream still
					// reported as available after the copy.
					lastAvailable = in.available();
					in.close();
					lastTotal = total;
					lastWritten = written;
				}
				zf.close();
			} catch (Exception e) {e.printStackTrace(); throw e;}
		}
		catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (java.lang.Exception e) {
				System.err.println("ZipEngine: "+"unable to close zipStream");
			}
			try {
				zf.close();
			} catch (java.lang.Exception e) {
				System.err.println("ZipEngine: "+"unable to close zipfile");
			}
			try {
				in.close();
			} catch (java.lang.Exception e) {
				System.err.println("ZipEngine: "+"unable to close inputStream");
			}
			throw td;
		}
	}
	public void setNotifyWhenDuplicateEntries(boolean b) {
		notifyWhenDuplicateEntries = b;
	}
	public boolean getNotifyWhenDuplicateEntries() {
		return notifyWhenDuplicateEntries;
	}
	/**
	 * Lets an IOException from close propagate. closeStream instead turns any exception into a
	 * false result.
	 */
	public void closeStreamWithoutValidating() throws java.io.IOException {
		try {
			zipStream.close();
			return;
		}
		catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (java.lang.Exception e) {
				System.err.println("ZipEngine: "+"couldn't close zipstream");
			}
			throw td;
		}
	}
	/**
	 * zipStream keeps its reference after closing, so the null checks that open it lazily will not
	 * reopen it. Further writes on this instance then go to a closed stream.
	 */
	public boolean closeStream() throws java.io.IOException {
		try {
			zipStream.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * Uses the directory's own name as the entry prefix, so a directory "app" holding "a.txt"
	 * yields the entry "app/a.txt".
	 */
	public void zipDirectory(String dirToZipPath) {
		try {
			File f = new ZGFile(dirToZipPath);
			zipDir(f.getName(), f);
		}
		catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (IOException e) {
				System.err.println("ZipEngine: "+"couldn't close zipstream");
			}
		}
	}

	public static String FILE_SEP = System.getProperty("file.separator");

  	/**
  	 * Builds entry names by appending "/" and each child's name, recursing into subdirectories and
  	 * zipping each file DEFLATED with an empty comment. A failure on one file is printed and the
  	 * walk continues. Empty directories produce no entry.
  	 */
  	public void zipDir(String zEntryPath,  File zipDir) {
		String[] dirList = zipDir.list();
		String zEntryName;
		int len = dirList.length;
		for (int i = 0; i < len; i++) {
			File f = new ZGFile(zipDir.getPath() + System.getProperty("file.separator") + dirList[i]);
			zEntryName =  zEntryPath + "/" + f.getName();
			if (f.isDirectory()) {
				zipDir(zEntryName,f);
			} else {
				try{
					zipFile(f.getPath(),ZipOutputStream.DEFLATED,"",zEntryName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	public void zipFile(String filePath) throws ZipException, IOException{
		try {
			zipFile(filePath, ZipOutputStream.DEFLATED);
		} catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (java.io.IOException e) {e.printStackTrace();};
			throw td;
		}
	}
	public void zipFile(String filePath, int method) throws ZipException, IOException {
		// The stream comes from ZGUtil.getInputStream; a null result is turned into a ZipException
		// by the five-argument overload.
		zipFile(filePath,ZGUtil.getInputStream(filePath), method);
	}
	public void zipFile(String filePath, int method, String comment) throws ZipException, IOException {
		zipFile(filePath,ZGUtil.getInputStream(filePath), method, comment);
	}
	public void zipFile(String filePath, int method, String comment, String dst) throws ZipException, IOException {
		zipFile(filePath,ZGUtil.getInputStream(filePath), method, comment, dst);
	}

	public void zipFile(String filePath, InputStream file, int method) throws ZipException, IOException {
		zipFile(filePath, file, method, "");
	}
	public void zipFile(String filePath, InputStream file, int method, String comment) throws ZipException, IOException {
		// The entry name defaults to the file path itself, normalized later, so "C:\data\x.txt" is
		// stored as "C:/data/x.txt".
		zipFile(filePath,file,method,comment,filePath);
	}
	/**
	 * Opens zipStream if needed, then writes the stream's content under the normalized entryName,
	 * either STORED or DEFLATED.
	 */
	public void zipFile(String filePath, InputStream file, int method, String comment, String entryName) throws ZipException, IOException {
		try {
			if (zipStream == null) {
				try {
					zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
				} catch (IOException ei) { ei.printStackTrace();}
			}
			if (file == null) {
				throw new ZipException("ZGUtil.getInputStream() couldn't find: " + filePath);
			}
			if (method == ZipOutputStream.STORED) {
				try {
					ZipEntry zEntry = new ZipEntry(makeNameZipCompatable(entryName));
					// A STORED entry needs its size and CRC before putNextEntry. The size is taken
					// from available(), so this path relies on that reporting the whole content.
					zEntry.setSize(file.available());
					zEntry.setMethod(ZipOutputStream.STORED);
					if ((comment != null) && (comment != "") )
						zEntry.setComment(comment);

					// stored entries need the CRC before writing, so the stream is read twice
					CRC32 crc = new CRC32();
					int rd = file.read(buffer);
					while (rd != -1) {
						crc.update(buffer,0,rd);
						rd = file.read(buffer);
					}
					zEntry.setCrc(crc.getValue());
					try {
						zipStream.putNextEntry(zEntry);
						file.close();
						// The first stream was used up computing the CRC, so the content is
						// reopened by filePath. A stream passed in by the caller must therefore
						// also be reachable by that path.
						file = ZGUtil.getInputStream(filePath);
						rd = file.read(buffer);
						while (rd != -1) {
							zipStream.write(buffer,0,rd);
							zipStream.flush();
							rd = file.read(buffer);
						}
					} catch (ZipException ze) {
						// Any ZipException from putNextEntry or the copy is reported as a possible
						// duplicate, and the entry is skipped without throwing.
						System.err.println("ZipEngine: "+"possible duplicate entry "+zEntry.getName());
					}
				} catch (Exception e) {
					System.err.println(e);
				}
			}
			else {
				ZipEntry zEntry = new ZipEntry(makeNameZipCompatable(entryName));

				try {
					zipStream.putNextEntry(zEntry);
					int l = file.read(buffer);
					while (l != -1) {
						zipStream.write(buffer, 0, l);
						zipStream.flush();
						l = file.read(buffer);
					}
				} catch (ZipException e) {
					file.close();
					if (notifyWhenDuplicateEntries) {
						throw e;
					} else {
						if (e.getMessage().indexOf("duplicate entry") != -1)
						{ /* doing nothing */ } else throw e;
					}
				}
			}
			file.close();
		}
		catch (ThreadDeath td) {
			try {
				file.close();
			} catch (IOException e) {
				System.err.println("ZipEngine: "+"couldn't close inputstream in");
			}
			try {
				zipStream.close();
			} catch (IOException e) {
				System.err.println("ZipEngine: "+"couldn't close zipoutputstream zipStream");
			}
			throw td;
		}
	}
	public void zipFileRelative(String relativeDirPath, String filePath)throws ZipException, IOException {
		try {
			zipFileRelative(relativeDirPath, filePath, ZipOutputStream.DEFLATED);
		} catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (IOException e) {
				System.err.println("ZipEngine: "+"couldn't close zipstream");
			}
			throw td;
		}

	}
	public void zipFileRelative(String relativeDirPath, String filePath, int method) throws ZipException, IOException {
		try {
			zipFileRelative(relativeDirPath, filePath, ZipOutputStream.DEFLATED, "");
		} catch (ThreadDeath td) {
			try {
				zipStream.close();
			} catch (IOException e) {
				System.err.println("ZipEngine: "+"couldn't close zipstream");
			}
			throw td;
		}
	}
	/**
	 * The entry name is filePath with its first relativeDirPath.length() characters cut off, then
	 * normalized. With base "/home/u/build" and file "/home/u/build/lib/a.jar", the cut leaves
	 * "/lib/a.jar", stored as "lib/a.jar". Only the length of the base is used, so filePath is
	 * expected to start with it.
	 */
	public void zipFileRelative(String relativeDirPath, String filePath, int method, String comment) throws ZipException, IOException {
		InputStream file = null;
		try {

			file = ZGUtil.getInputStream(filePath);
			String drop2ToGet = filePath;
			int len = relativeDirPath.length();
			String entryPath2Write = makeNameZipCompatable(filePath.substring(len));
			if (zipStream == null) {
				try {
					zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
				} catch (IOException ei) { ei.printStackTrace();}
			}
			// If the file cannot be opened, nothing is written and no exception is raised, unlike
			// zipFile.
			if (file!= null) {
				if (method == ZipOutputStream.STORED) {
					try {
						ZipEntry zEntry = new ZipEntry(entryPath2Write);
						zEntry.setSize(file.available());
						zEntry.setMethod(ZipOutputStream.STORED);
						if ((comment != null) && (comment != "") )
							zEntry.setComment(comment);
						CRC32 crc = new CRC32();
						int rd = file.read(buffer);
						while (rd != -1) {
							crc.update(buffer,0,rd);
							rd = file.read(buffer);
						}
						zEntry.setCrc(crc.getValue());
						zipStream.putNextEntry(zEntry);
						file.close();
						// The path saved in drop2ToGet reopens the file, because the CRC pass has
						// consumed the first stream.
						file = ZGUtil.getInputStream(drop2ToGet);
						rd = file.read(buffer);
						while (rd != -1) {
							zipStream.write(buffer,0,rd);
							zipStream.flush();
							rd = file.read(buffer);
						}
					} catch (Exception e) {
						System.err.println(e);
					}
				}
				else {

					ZipEntry zEntry = new ZipEntry(entryPath2Write);
					try {
						zipStream.putNextEntry(zEntry);

						int l = file.read(buffer);
						while (l != -1) {
							zipStream.write(buffer, 0, l);
							zipStream.flush();
							l = file.read(buffer);
						}
					} catch (ZipException e) {
						file.close();
						if (notifyWhenDuplicateEntries) {
							throw e;
						} else {
							if (e.getMessage().indexOf("duplicate entry") != -1)
							{ /* doing nothing */ } else throw e;
						}
					}
				}
				file.close();
			}
		}
		catch (ThreadDeath td) {
			try {
				file.close();
			} catch (java.io.IOException e) {
				System.err.println("ZipEngine: "+"couldn't close stream in");
			}
			try {
				zipStream.close();
			} catch (java.io.IOException ei) {
				System.err.println("ZipEngine: "+"couldn't close zipOutputstream out");
			}
			throw td;
		}
	}
}
