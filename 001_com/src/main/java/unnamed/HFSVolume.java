/*
 * Describes the Mac volume holding a given file by the reference number and name from its FSSpec;
 * locality and free space come from native MacFile calls on that number.
 */
package unnamed;

import com.apple.mrj.macos.toolbox.FSSpec;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;

public class HFSVolume implements Volume {

    public short vRefNum;
    public String volumeName;

    public HFSVolume(File file) {
        FSSpec spec = new FSSpec(file);
        vRefNum = spec.getVRefNum();
        volumeName = spec.getName();
    }

    public String getVolumeName() {
        return volumeName;
    }

    public boolean isLocal() {
        return MacFile.isLocal(vRefNum);
    }

    public long getFreeSpace() {
        return MacFile.freeSpaceInBytes(vRefNum);
    }

    /**
     * Any file whose FSSpec reports the same vRefNum counts as on this volume.
     */
    public boolean isOnVolume(File file) {
        FSSpec spec = new FSSpec(file);
        return spec.getVRefNum() == vRefNum;
    }

    public String toString() {
        return "HFSVolume: vRefNum(" + vRefNum + ") name(" + volumeName + ")";
    }
}
