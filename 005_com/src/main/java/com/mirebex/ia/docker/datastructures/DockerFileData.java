/*
 * Holds a Dockerfile's location, name, parent location and text, plus a one-slot snapshot of that
 * text. preserveThisVersionForSave copies the current contents into the snapshot and
 * restoreLastSavedVersion copies them back. Restore does nothing unless preserve has run at least
 * once before it.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The Dockerfile of a build configuration: where it is written, its name and its contents. A build
 * step that rewrites the contents keeps the earlier version, so it can be put back.
 */
public class DockerFileData extends AbstractScriptObject {

	private String location = "";
	private String name = "";
	private String contents = "";
	private String parentLocation = "";
	/**
	 * Null means no snapshot has been taken, which restore treats as nothing to restore. An
	 * empty-string snapshot is still restored.
	 */
	private String lastSavedContents = null;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getParentLocation() {
		return parentLocation;
	}

	public void setParentLocation(String parentLocation) {
		this.parentLocation = parentLocation;
	}

	/**
	 * Keeps the current contents as the version to restore.
	 */
	public void preserveThisVersionForSave() {
		// Each call overwrites the previous snapshot, so only one version is kept. For example,
		// preserving "FROM a", then setting "FROM b" and restoring gives "FROM a" again.
		lastSavedContents = contents;
	}

	/**
	 * Puts back the contents kept by preserveThisVersionForSave, if any.
	 */
	public void restoreLastSavedVersion() {
		if (lastSavedContents != null) {
			contents = lastSavedContents;
		}
	}
}
