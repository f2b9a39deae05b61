/*
 * Copies the licence file of a previous installation into a backup folder, named after the
 * previous version, under the new install directory. install reads three installer variables and
 * builds the backup path from the install directory, a fixed subfolder and "Backup " plus the
 * previous version number. It creates that folder if it is missing, then copies the single file
 * through copyFile. A copy error is printed and swallowed, so install does not throw for it.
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
import java.nio.channels.FileChannel;

/**
 * Copies the licence file of the previous PAScal installation into
 * "USER_INSTALL_DIR\PAScal\Backup $PILZAPP_PREVIOUS_VERSION_NO$".
 */
public class BackupPAScalData extends CustomCodeAction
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
        
        System.out.println("BackupPascalData: $PILZAPP_PREVIOUS_PATH$: " + PILZAPP_PREVIOUS_PATH);
        System.out.println("BackupPascalData: $PILZAPP_PREVIOUS_VERSION_NO$: " + PILZAPP_PREVIOUS_VERSION_NO);
        System.out.println("BackupPascalData: $USER_INSTALL_DIR$: " + USER_INSTALL_DIR);
        
        // For example, install directory "C:\Apps" and version "3.1" give
        // "C:\Apps\<subfolder>\Backup 3.1\". The trailing separator stays in the string, so
        // newLicencePath below has two separators before the file name.
        String backupPath = USER_INSTALL_DIR + File.separator + "PAScal" + File.separator + "Backup " + PILZAPP_PREVIOUS_VERSION_NO + File.separator;
        System.out.println("BackupPascalData: backupPath: " + backupPath);
        File backupDir = new File(backupPath);
        if(!backupDir.exists())
        {
            // mkdirs also creates any missing parents, such as the fixed subfolder under the
            // install directory.
            backupDir.mkdirs();
            System.out.println("BackupPascalData: creating backupDir: " + backupPath);
        }        
        
        //copy the license file
        String licencePath = PILZAPP_PREVIOUS_PATH + File.separator + "PAScal" + File.separator + "PAScal.lf";
        System.out.println("BackupPascalData: licencePath: " + licencePath);
        String newLicencePath = backupPath + File.separator + "PAScal.lf";
        System.out.println("BackupPascalData: newLicencePath: " + newLicencePath);
        try
        {
            // A missing source licence file throws FileNotFoundException while the input is being
            // opened, before the output is opened, so no empty backup file is created.
            copyFile(licencePath,newLicencePath);
        }
        catch (IOException e)
        {
            System.out.println("BackupPascalData: Exception occurred: ");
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
     * Recurses through a tree. Directories are recreated with mkdir, which needs the parent to
     * exist already, and files are copied through a 1024-byte buffer, overwriting any file of the
     * same name.
     */
    private void copyDirectory(File source, File destination) throws IOException {
        if (source.isDirectory()) {
            if (!destination.exists()) {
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

            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }

            in.close();
            out.close();
        }
    }
    
    private void copyFile(String source, String destination) throws IOException
    {
        FileInputStream fis = new FileInputStream(source);
        FileChannel input = fis.getChannel();
        FileOutputStream fos = new FileOutputStream(destination);
        FileChannel output = fos.getChannel();
        
        // The whole source size is requested in one transferFrom call, starting at position 0 of
        // the destination, which FileOutputStream has just created or truncated.
        long byteCount = input.size();
        output.transferFrom(input,0,byteCount);
        input.close();
        output.close();
    }
    
}
