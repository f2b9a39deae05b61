/*
 * Copies the library folder of a previous installation recursively into a "library" folder inside
 * the versioned backup folder under the new install directory. install builds the source and
 * target paths from installer variables and creates the target with mkdirs. It then passes both to
 * copyDirectory, which walks the source tree and copies each file byte by byte. An IOException
 * from the copy is printed, not rethrown.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs up the library directory of the previous PAScal installation.
 * The library files are backed up at "USER_INSTALL_DIR\PAScal\Backup $PILZAPP_PREVIOUS_VERSION_NO$\library"
 */
public class BackupPAScalLibraries extends CustomCodeAction
{

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#getInstallStatusMessage()
     */
    public String getInstallStatusMessage()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#getUninstallStatusMessage()
     */
    public String getUninstallStatusMessage()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#install(com.zerog.ia.api.pub.InstallerProxy)
     */
    public void install(InstallerProxy installerproxy) throws InstallException
    {
        String PILZAPP_PREVIOUS_PATH = installerproxy.substitute("$PILZAPP_PREVIOUS_PATH$");
        String PILZAPP_PREVIOUS_VERSION_NO = installerproxy.substitute("$PILZAPP_PREVIOUS_VERSION_NO$");
        String USER_INSTALL_DIR = installerproxy.substitute("$USER_INSTALL_DIR$");
        
        System.out.println("BackupPAScalLibraries: $PILZAPP_PREVIOUS_PATH$: " + PILZAPP_PREVIOUS_PATH);
        System.out.println("BackupPAScalLibraries: $PILZAPP_PREVIOUS_VERSION_NO$: " + PILZAPP_PREVIOUS_VERSION_NO);
        System.out.println("BackupPAScalLibraries: $USER_INSTALL_DIR$: " + USER_INSTALL_DIR);
        
        String backupPath = USER_INSTALL_DIR + File.separator + "PAScal" + File.separator + "Backup " + PILZAPP_PREVIOUS_VERSION_NO + File.separator + "library" + File.separator;
        System.out.println("BackupPAScalLibraries: backupPath: " + backupPath);
        File backupDir = new File(backupPath);
        if(!backupDir.exists())
        {
            backupDir.mkdirs();
            System.out.println("BackupPAScalLibraries: creating backupDir: " + backupPath);
        }        
        
        //copy the old library files
        String oldLibraries = PILZAPP_PREVIOUS_PATH + File.separator + "PAScal" + File.separator + "library" + File.separator;
        System.out.println("BackupPAScalLibraries: old libraries: " + oldLibraries);
        try
        {
            
            // backupDir already exists, so the contents of the old library folder land directly in
            // it, not in a nested "library" folder. Files with the same name already present in
            // the backup are overwritten.
            copyDirectory(new File(oldLibraries), backupDir);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
     */
    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
    {
    }
    
    /**
     * If source is not a directory, including when it does not exist at all, the else branch opens
     * it as a file. A missing old library folder therefore ends in a FileNotFoundException, which
     * install catches.
     */
    private void copyDirectory(File source, File destination) throws IOException {
        if (source.isDirectory()) {
            if (!destination.exists()) {
                // mkdir creates only one level. This works because each parent was created one
                // recursion step earlier, and the top level was created by mkdirs in install.
                destination.mkdir();
            }

            String files[] = source.list();

            for (int i = 0; i < files.length; i++) {
                copyDirectory(new File(source, files[i]), new File(destination, files[i]));
            }

        } else {

            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);

            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of file, which ends the loop. Each write passes only the
            // number of bytes actually read into the buffer.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }

            in.close();
            out.close();
        }
    }
    
}
