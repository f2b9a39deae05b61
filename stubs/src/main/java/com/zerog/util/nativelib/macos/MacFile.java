package com.zerog.util.nativelib.macos;

import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.util.Arrays;

/**
 * Stand-in for the installer's Mac OS native file access: a file with its Mac OS parts, the creator
 * code and the icon resources. Those live in the resource fork, which only Mac OS keeps; here the
 * settings are kept in memory and the file's data is all that is on disk. A volume's locality and
 * free space come from its file store.
 */
public class MacFile {
	private final File file;
	private int creator;

	public MacFile(String path) {
		this(new File(path));
	}

	public MacFile(File file) {
		this.file = file;
	}

	public void prepareResources() {
	}

	public void setFileCreator(int creator) {
		this.creator = creator;
	}

	public int getFileCreator() {
		return creator;
	}

	public void setCreatorInBNDL(int creator, int resourceId) {
		this.creator = creator;
	}

	public void setIcon(int[] pixels) {
	}

	public void setIcon(int[] largePixels, int[] smallPixels) {
	}

	public void delete() throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot delete " + file);
		}
	}

	/** Whether the volume is on this machine: its file system is not a network one. */
	public static boolean isLocal(short vRefNum) {
		FileStore volume = FSSpec.getVolume(vRefNum);
		return volume != null && !Arrays.asList("nfs", "nfs4", "cifs", "smbfs", "afpfs", "webdav", "fuse.sshfs").contains(volume.type());
	}

	/** The free bytes of the volume; 0 for an unknown one. */
	public static long freeSpaceInBytes(short vRefNum) {
		FileStore volume = FSSpec.getVolume(vRefNum);
		try {
			return volume == null ? 0 : volume.getUsableSpace();
		} catch (IOException e) {
			return 0;
		}
	}
}
