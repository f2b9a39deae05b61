package unnamed;

import com.zerog.ia.installer.util.Preferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>Description: The VmRegistry class collects the VM packs found in the
 * installer_vms directory, sorted by platform.</p>
 *
 */
public class VmRegistry {
    /**
     * Static, so every registry shares one directory, and each openVmDirectory call replaces it.
     */
    public static File vmDirectory = null;
    public Properties packProperties = null;
    public long packLength = 0;
    public String packFileName = null;

    public ZipArchive currentArchive = null;
    public java.util.zip.ZipEntry currentEntry = null;    

    public Vector win32Vms    = null,
                   unixVms= null,
                   otherVmList = null,
                   solarisVms = null,
                   solarisVmList = null, //solaris comes first
                   linuxVms = null,
                   linuxVmList = null, //linux comes first
                   macVms = null;

    public VmRegistry() {
        win32Vms    = new Vector();
        solarisVmList    = new Vector();
        solarisVms = new Vector();
        linuxVmList    = new Vector();
        linuxVms = new Vector();
        macVms = new Vector();

        otherVmList = new Vector();
        unixVms = new Vector();
        // Order matters: loadVmPacks lists the static directory set here, and buildVmList reads
        // the vectors loadVmPacks fills.
        openVmDirectory();
        loadVmPacks();
        //Build jvm lists
        buildVmList("Solaris");
        buildVmList("Linux");
        buildVmList("Other");
    }

    public File openVmDirectory(){
        //Locate resource dir via the preferences
        File resourceDir = Preferences.findResourceDir();
        vmDirectory = new File(
            resourceDir.toString() + Platform.fileSeparator + "installer_vms");
        return vmDirectory;
    }

    /**
     * Iterates over the *.vm files in the installer_vms directory, opens
     * each one as an archive and creates one VmPack object from the
     * vm.properties found in the archive.
     *
     */
    private void loadVmPacks(){
        InputStream inputStream = null;

        //Iterate and build a ZipArchive object for each pack
        String packs[] = vmDirectory.list();
        // A null or empty listing only prints a message, leaving every list empty.
        if (packs != null && packs.length != 0){
            for (int i=0; i<packs.length; i++){
                // endsWith is case-sensitive, so only names ending in lower-case ".vm" count.
                if (packs[i].endsWith(".vm")){
                    // Kept as fields because loadPackProperties reads them to build this file's
                    // VmPack.
                    packFileName = packs[i];
                    File thePack = new File(vmDirectory, packFileName);
                    packLength = thePack.length();
                    // Reset on each pass so a failed open never reuses the previous file's
                    // archive.
                    currentArchive = null;
                    // File.length gives 0 for an empty or missing file; either is skipped without
                    // opening.
                    if (packLength != 0){
                        try {
	                        currentArchive = new ZipArchive(thePack);
                        }
                        catch (Exception fnfe){
                            fnfe.printStackTrace();
                            System.err.println("loadVMPacks: unable to open VM pack file");
                        }
                    }
                    if (currentArchive != null){
                        loadPackProperties();    
                        try {
                            currentArchive.close();
                        }
                        catch (IOException ee) {
                            ee.printStackTrace();
                            System.err.println("loadVMPacks:  unable to close VM pack zip file");
                        }
                    }
                }
            } // for loop
        }
        else {
            System.err.println("No VM Pack files exist in this directory");
        }
    } 
    

    /**
     * Reads vm.properties out of the current archive and classifies the VM.
     *
     */
    private void loadPackProperties(){
        InputStream inputStream = null;
     
        //Read out vm.properties
        currentEntry = currentArchive.getEntry("vm.properties");
        // Only a vm.properties with a positive size produces a VmPack.
        if (currentEntry != null && currentEntry.getSize() > 0) {
            try {
                inputStream = currentArchive.getInputStream(currentEntry);

            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // The pack file length becomes the VmPack's sortOrder.
            VmPack vmProperties =
                new VmPack(packLength, packFileName);
            try{                
                vmProperties.load(inputStream);
            }
            catch (Exception eof){
                eof.printStackTrace();
            }
            classifyVm(vmProperties);
            //Close the input stream
            try{
                inputStream.close();
            }
            catch (IOException iooe){
                iooe.printStackTrace();
            }
        }
    }

    /**
     * Sorts a VM into the Win32, Solaris, Linux, other Unix or Mac OS list
     * by its platform and flavor.
     *
     */
    private void classifyVm(VmPack aVm){
        final String platformType = aVm.getPlatform();
        final String platformFlavor = aVm.getFlavor();
        if (platformType == null || platformFlavor == null) return;

        //Windows, Win32 VM
        if (platformType.equalsIgnoreCase("windows")){
            if (platformFlavor.equalsIgnoreCase("win32")){
                win32Vms.addElement(aVm);
            }
        }
        //Unix, Solaris/Linux or Other
        else if (platformType.equalsIgnoreCase("unix")){
            if (platformFlavor.equalsIgnoreCase("solaris")){
                solarisVms.addElement(aVm);
            }
            else if (platformFlavor.equalsIgnoreCase("linux")){
                linuxVms.addElement(aVm);
            }
            else unixVms.addElement(aVm);
        }
        //Classic Mac OS
        if (platformType.equalsIgnoreCase("classic mac os") &&
                (platformFlavor.equalsIgnoreCase("mac os"))){
            macVms.addElement(aVm);
        }
    }


    /**
     * Using the vectors for various VMs, we build a Vector of VmPack objects
     * that serves as the VM list for a given platform: the platform's own
     * VMs first, a divider entry, then the other Unix VMs.
     *
     */
     public void buildVmList(String thePlatform){
        // Nothing is cleared first, so calling this again for a platform appends its entries a
        // second time. The divider shows "------", has an empty exe path and sorts with
        // Integer.MAX_VALUE.
        final String entryMarker = "------";
        Hashtable emptyPack = new VmPack(Integer.MAX_VALUE,"");
        emptyPack.put("vm.exe.path","");
        emptyPack.put("vm.name",entryMarker);
        // A combined list is filled only when its own platform has VMs. Two Solaris, one Linux and
        // one other Unix VM give solarisVmList [S1, S2, divider, L1, U1]. With no Solaris VM it
        // stays empty even if Linux VMs exist. Other Unix entries follow without a divider of
        // their own.
        if (thePlatform.equals("Solaris")) {
            if (solarisVms.size() > 0){
                for (int i=0; i < solarisVms.size(); i++){
                    solarisVmList.addElement((VmPack)solarisVms.elementAt(i));
                }

                // Add divider & Linux
                if (linuxVms.size() > 0){
                    solarisVmList.addElement(emptyPack);
                    for (int i=0; i < linuxVms.size(); i++){
                        solarisVmList.addElement((VmPack)linuxVms.elementAt(i));
                    }
                }

                // Add Unix (Other)
                if (unixVms.size() > 0){
                    for (int i=0; i < unixVms.size(); i++){
                        solarisVmList.addElement((VmPack)unixVms.elementAt(i));
                    }
                }

            }
        } // end Solaris

        else if (thePlatform.equals("Linux")) {
            if (linuxVms.size() > 0){
                for (int i=0; i < linuxVms.size(); i++){
                    linuxVmList.addElement((VmPack)linuxVms.elementAt(i));
                }

                // Add divider & Solaris
                if (solarisVms.size() > 0){
                    linuxVmList.addElement(emptyPack);
                    for (int i=0; i < solarisVms.size(); i++){
                        linuxVmList.addElement((VmPack)solarisVms.elementAt(i));
                    }
                }

                // Add Unix (Other)
                if (unixVms.size() > 0){
                    for (int i=0; i < unixVms.size(); i++){
                        linuxVmList.addElement((VmPack)unixVms.elementAt(i));
                    }
                }
            }
        } // end Linux

        else {
            // Any name other than "Solaris" or "Linux" builds otherVmList, starting with the other
            // Unix VMs.
            if (unixVms.size() > 0){
                for (int i=0; i < unixVms.size(); i++){
                    otherVmList.addElement((VmPack)unixVms.elementAt(i));
                }

                // Add divider & Solaris, if applicable
                if (solarisVms.size() > 0){
                    otherVmList.addElement(emptyPack);
                    for (int i=0; i < solarisVms.size(); i++){
                        otherVmList.addElement((VmPack)solarisVms.elementAt(i));
                    }
                }

                // Add Linux, if applicable
                if (linuxVms.size() > 0){
                    for (int i=0; i < linuxVms.size(); i++){
                        otherVmList.addElement((VmPack)linuxVms.elementAt(i));
                    }
                }
            }
        } // end Other
    } // end method
    
    //Accessor methods

    public Vector getWin32Vms() {
        return win32Vms;
    }
    public Vector getSolarisVmList() {
        return solarisVmList;
    }
    public Vector getLinuxVmList() {
        return linuxVmList;
    }
    public Vector getMacVms() {
        return macVms;
    }
    public String getNoVmsMessage() {
        return "No VMs Exist for this Platform";
    }
}
