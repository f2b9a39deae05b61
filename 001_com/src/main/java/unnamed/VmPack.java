/*
 * A Properties map loaded from a pack's vm.properties, with getters for its vm.* keys, plus the
 * pack file name and a sort value the registry sets to the file's byte length; toString returns
 * the VM name.
 */
package unnamed;

import java.util.Properties;

public class VmPack extends Properties {
    public long sortOrder = 0;
    public String packName = null;

    public VmPack(long sort, String name){
        super();
        sortOrder = sort;
        packName = name;
    }
    
    public String getPlatform(){
        return getProperty("vm.platform");
    }
    public String getFlavor(){
        return getProperty("vm.platform.flavor");
    }
    
    public String getVmName(){
        return getProperty("vm.name");
    }
    
    public String toString(){
        return getVmName();
    }
    
    public String getExePath(){
        return getProperty("vm.exe.path");
    }
    
    public String getPackFileName(){
        return packName;
    }
}
