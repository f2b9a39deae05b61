package com.zerog.util;

import unnamed.InstallerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
*	Stores list of searchpaths and is capable of asourcing bytes from previosly seen paths
* <p>
* To use this class:
* <ul>
*  <li> Define the searches using addSearchPath(String path).
*     These paths may be to zip\jar archive files or file system paths.</li>
*  <li> Resource lookups are done using getBytesOnPath(String name)</li>
* </ul>
*/
public class SearchPaths {

	/**
	 * Keys are the search paths and the values are unused empty strings, so adding a path twice
	 * keeps one entry. Hashtable enumeration order is not insertion order, so paths are not
	 * searched in the order they were added.
	 */
	private Hashtable searchPaths = new Hashtable(); //Table of strings that identify search paths
	private String lastSearchedPath = null;

	/**
	 * Platform separator; any occurrence in a requested name is rewritten to '/' before lookup.
	 */
	private static final char sep = System.getProperty("file.separator").charAt(0);

	private boolean db = false;

	public SearchPaths() {}

	///////////////////////////////////////////////////////////////////////////
	//  Search path maintenance
	///////////////////////////////////////////////////////////////////////////
	//Adds a file system path to the list paths that will be searched
	//The path sttring identifies a file or directory (ie. fitem name or directory)
	public void addSearchPath(String path){
		// Keys are stored without trailing slashes, so "lib/" and "lib" share one entry.
		// removeSearchPath matches keys exactly, so it needs this stored form.
		String p = ZGUtil.removeTrailingSlashes(path);
		searchPaths.put(p, "");
	} //addSearchPath


	//Removeds a file system path from the ist of paths being searched
	public void removeSearchPath(String path){
		searchPaths.remove(path);
	} //rsearchPath


	//Returns the last searched path, i.e. the path at which getBytesOnPath
	//last found bytes to return
	public String getLastSearchedPath() {
		return lastSearchedPath;
	}


	///////////////////////////////////////////////////////////////////////////
	//  Resource retrieval
	///////////////////////////////////////////////////////////////////////////
	//Returns an array of bytes for the specified class name.
	//The name identifies the class whose .class file is wanted
	//(i.e. PathnameHandler from the package com.zerog.InstallerUtil)
	public byte[] getBytesOnPath(String name){
		byte[] result;
		String path=null;
		// The path that last produced bytes is tried first, since the next class is often in the
		// same place.
		if(lastSearchedPath != null){
			if(db) System.out.println("Searching: " + lastSearchedPath + "  for " + name);
			if( (result = searchPathForBytes(lastSearchedPath, name)) != null) return result;
		}

		for(Enumeration e = searchPaths.keys(); e.hasMoreElements(); ){
			path = (String) e.nextElement();
			// Already tried above, so skip it here.
			if(lastSearchedPath!=null && path.equals(lastSearchedPath)) continue;
			if(db) System.out.println("Searching: " + path + "  for " + name);
			if( (result = searchPathForBytes(path, name)) != null){
				// Only a hit found in this loop changes the remembered path.
				lastSearchedPath = path;  //Now this directory has been searched
				return result;
			}
		}
		if(db) System.out.println("No bytes found path:  " + path + "  name:  " + name);
		return null;
	} //getBytesOnPath


	//Returns array of bytes found in the specified path (file name or directory)
	//Returns null if an error occurs during the search or if bytes are not found
	private byte[] searchPathForBytes(String sp, String nm){
		// The suffix test ignores case. Any path not ending in .zip or .jar is treated as a
		// directory.
		if(sp.toLowerCase().endsWith(".zip") || sp.toLowerCase().endsWith(".jar"))
			return getClassBytesInZipOrJar(sp, nm);
		return getClassBytesInPath(sp,nm);
	}  //searchPathForBytes


	private byte[] getClassBytesInZipOrJar(String zip, String entry){
		try{
			String fileName = entry;

			// "com.x.Foo" becomes "com/x/Foo.class". Entry names inside an archive always use '/'.
			if(fileName.indexOf('.') >= 0) {
				fileName = fileName.replace('.', '/');
			}
			if(fileName.indexOf(sep) >= 0) {
				fileName = fileName.replace(sep,'/');
			}
			fileName += ".class";

			java.util.zip.ZipFile zf = new ZipFile(zip);
			try {
			if (zf == null) {
				if(db) System.out.println("zf is null");
				return null;
			}

			java.util.zip.ZipEntry ze = zf.getEntry(fileName);
			if(ze != null){
				long size = ze.getSize();
				if(db) System.out.println("ze size " + size);
				InputStream is = zf.getInputStream(ze);
				if(db) System.out.println("is null?  " + (is==null));
				return getBytesFromStream(is, size);
			}
			else {
				if(db) System.out.println("zip:  " + zip);
				if(db) System.out.println("entry:  " + fileName + "  ze null? " + (ze == null));
			}
			} finally {
				try { zf.close(); } catch (IOException ce) {}
			}
		}
		catch(IOException e){
			if(db) System.out.println("****  IO blow out in SearchPaths-getBytesInZipOrJar");
			if(db) e.printStackTrace();
			return null;
		}
		return null;
	}



	//Returns the contents of the specified class as an array of bytes.
	//Takes the class name as an string and the directory in which to look.
	//Returns null if there is an error or the class isn't found, otherwise
	//the file's contents are returnsd to the caller
	//This method appends .class to the end of the specified class name and
	//constructs a path component from this name
	private byte[] getClassBytesInPath(String dir, String className){
		try{
			String className2 = className;
			if(className.indexOf('.') >= 0) {	//package dots become path separators
				className2 = className2.replace('.', '/');
			}
			if(className2.indexOf(sep) >= 0) {
				className2 = className2.replace(sep,'/');
			}
			className2 += ".class";
			java.io.File f = new File(dir, className2);
			if(f.exists()) {
				InputStream is = new FileInputStream(f);
				try {
				// The length comes from available() on the freshly opened stream.
				int len = is.available();
				return getBytesFromStream(is, len);
				} finally {
					try { is.close(); } catch (IOException ce) {}
				}
			}
			else if(db){
				System.out.println("Didn't find file in path: " + f);
			}
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}
		return null;
	}


	//Converts the specified InputStream into an array of bytes of the specified length.
	//Returns null if the length is 0, the InputStream is null, or there is an IOException
	private byte[] getBytesFromStream(InputStream is, long len){
		if(db) System.out.println("getBytesFromStream:");
		// A null stream or a zero length gives null, so an empty .class file counts as not found.
		if(is == null) return null;
		if(len == 0) return null;

		byte[] ib = new byte[(int)len];
		try{
			int off = 0;
			// read may return fewer bytes than asked, so keep reading until len bytes arrive. At
			// end of stream the loop stops and leaves the rest of the array zeroed.
			while(off < (int)len) {
				int n = is.read(ib, off, (int)len - off);
				if(n < 0) break;
				off += n;
			}
		} catch (IOException e){
				e.printStackTrace();
				return null;
			}
		if(db) System.out.println("getBytesFromStream: byte.length " + ib.length);
		return ib;
	}


	//Returns this class's search paths as an String ta has each path separated
	//by the specified separator
	public String getSeparatedPathList(String sep){
		StringBuffer esp = new StringBuffer();

		for(Enumeration e = searchPaths.keys(); e.hasMoreElements(); ){
			// The separator goes only between entries, so paths a and b give "a;b" with no
			// trailing separator.
			esp.append(e.nextElement() + (e.hasMoreElements() ? sep : "") );
		}
		return esp.toString();
	} //getSeparatedPathList


	///Adds the specified tream of delimited search paths to this class's
	///files searching for resources.
	//This method does not check for double occurence of a search pathnd may result
	//in redundant searching if the paths cnot clean.
	public void addSearchPathFromStdString(String path, String delim){
		if(db) System.out.println("SearchPath:  " + path);

		// Delimiters are not returned as tokens, so consecutive delimiters add no empty paths.
		StringTokenizer st = new StringTokenizer(path, delim, false);
		String tok = null;
		while(st.hasMoreElements()){
			tok = (String)st.nextElement();
			if(db) System.out.println("Adding:  " + tok);
			addSearchPath(tok);
		}
	} //addSearchPathFromStdString



	//Remove all file search entries
	public void clearSearchPaths() {
		searchPaths.clear();
		// Also forget the remembered path so it is not tried after the list is emptied.
		lastSearchedPath = null;
	} //clearSearchPaths




} //class SearchPaths
