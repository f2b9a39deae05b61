/*
 * Represents a Windows volume by its root path string, using native Win32File calls for drive type
 * and free space and a case-insensitive path prefix test for membership.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.io.File;
import java.io.IOException;

public class Win32Volume implements Volume{

    public String path;

    public Win32Volume(String path){
        this.path = path;
    }

    public String getVolumeName(){
        return path;
    }

    public boolean isLocal(){
        // drive type 4 marks a volume that is not local
        return Win32File.getDriveType(path)!= 4;
    }


    public long getFreeSpace(){
        try{
            return Win32File.getFreeSpace(path);
        }catch(IOException ioe){
            System.err.println("Could not determine the free space on the disk: " + path);
            ioe.printStackTrace();
            // -1 marks that the free space could not be read, distinct from any real amount.
            return -1;
        }
    }

    public boolean isOnVolume(File file){
        try{
            // The canonical path is compared first, e.g. path "C:\" matches "c:\Temp\a.txt" after
            // lowercasing; the absolute path is the fallback when canonicalising fails.
            return file.getCanonicalPath().toLowerCase().startsWith(path.toLowerCase());
        }catch(IOException ioe){
            System.err.println("Could not get the canonical path of file: " + file.getPath());
            ioe.printStackTrace();
            return file.getAbsolutePath().toLowerCase().startsWith(path.toLowerCase());
        }

    }

    public String toString(){
        return "Win32Volume: " + path;
    }

}
