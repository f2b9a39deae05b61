/*
 * Wraps one MountInfo as a Volume, with its file system entry looked up once in MountTable; name,
 * free space and membership come from the mount info, locality from the entry.
 */
package unnamed;

import java.io.File;

public class UnixVolume implements Volume {

  public MountInfo mountInfo;
  public FileSystemEntry fileSystemEntry;

  public UnixVolume(MountInfo mountInfo) {

    this.mountInfo = mountInfo;
    // A null entry makes isLocal answer true.
    this.fileSystemEntry = MountTable.getFileSystemEntry(mountInfo);
  }

  public String getVolumeName() {

    if (mountInfo == null) {
      return "null volume";
    }
    return mountInfo.getMountPoint();
  }

  public boolean isLocal() {
    if (fileSystemEntry == null) {
      return true;
    }
    return MountTable.isLocal(fileSystemEntry);
  }

  public long getFreeSpace() {

    if (mountInfo == null) {
      return 0;
    }
    return mountInfo.getFreeSpace();
  }

  /**
   * Membership compares device strings, so two paths are on one volume when MountTable reports the
   * same device for both.
   */
  public boolean isOnVolume(File file) {

    return
        MountTable.getMountInfo(file).getDevice().equals(
            mountInfo.getDevice());
  }

  public String toString() {

    if (mountInfo == null) {
      return "UNIXVolume: device: ?\t\tmount point: ?";
    }
    return "UNIXVolume: device: " + mountInfo.getDevice() +
        " mount point: " +
        mountInfo.getMountPoint();
  }
}
