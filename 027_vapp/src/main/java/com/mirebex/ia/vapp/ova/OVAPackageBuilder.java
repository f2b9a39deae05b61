/*
 * Workflow step that turns an OVAPackage into an .ova file. It hashes the descriptor and each disk
 * with SHA-1, writes the manifest from those digests, then streams the descriptor, manifest and
 * disks into one tar in that order. Any I/O failure becomes an ExecuteException naming the output
 * file.
 */
package com.mirebex.ia.vapp.ova;

import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * Packs an OVA: writes the manifest (the SHA1 digest of the descriptor and of each disk) and puts
 * the descriptor first, then the manifest and the disks, into a tar archive.
 */
public class OVAPackageBuilder extends AbstractExecuteStep {

	private final OVAPackage ovaPackage;

	public OVAPackageBuilder(OVAPackage ovaPackage) {
		this.ovaPackage = ovaPackage;
	}

	public void execute() throws ExecuteException {
		List<File> files = new ArrayList<File>();
		// The descriptor goes first; the manifest is inserted later, after the file exists.
		files.add(new File(ovaPackage.getLocationOfOVFDescriptor()));
		for (String disk : ovaPackage.getLocationOfDiskImages()) {
			files.add(new File(disk));
		}
		File ova = new File(ovaPackage.getLocationWherePackageShouldBeCreated(), ovaPackage.getNameOfPackage());
		try {
			StringBuilder manifest = new StringBuilder();
			for (File file : files) {
				// Each line reads SHA1(name)= followed by 40 lowercase hex digits; it uses only
				// the file name, which matches the entry names in the tar.
				manifest.append("SHA1(").append(file.getName()).append(")= ").append(sha1(file)).append("\n");
			}
			File mf = new File(ovaPackage.getLocationOfOVFManifest());
			Files.write(mf.toPath(), manifest.toString().getBytes(StandardCharsets.UTF_8));
			// Index 1 puts the manifest right after the descriptor and before the disks.
			files.add(1, mf);
			notifyStepUpdates("Creating " + ova);
			try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(ova))) {
				// POSIX long-name mode stores entry names longer than the classic tar limit of 100
				// characters instead of failing on them.
				tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
				for (File file : files) {
					// Entries use the bare file name, so the archive is flat and holds no folders.
					tar.putArchiveEntry(new TarArchiveEntry(file, file.getName()));
					Files.copy(file.toPath(), tar);
					tar.closeArchiveEntry();
				}
			}
		} catch (IOException e) {
			throw new ExecuteException("Could not create " + ova + " : " + e.getMessage());
		}
	}

	private static String sha1(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[65536];
			// Reads 65536 bytes at a time, so a large disk image is never held in memory whole.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Create OVA Package";
	}
}
