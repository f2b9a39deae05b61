/*
 * Immutable pair of a folder ID and the runtime class name, which is looked up once, at creation,
 * from ProjAutoMappingsHelper. get builds a new object on every call, so two folders for one ID
 * are distinct instances. An ID with no mapping gives a null runtime class.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.file.ProjAutoMappingsHelper;

/**
 * A predefined destination folder of the installer (install folder, shortcut folder, user home,
 * ...), known by its numeric ID; runtimeClass names the installer's class for it.
 */
public final class MagicFolder extends ProjectObject implements DestinationFolder {

    private final int id;
    private final String runtimeClass;

    private MagicFolder(int id, String runtimeClass) {
        this.id = id;
        this.runtimeClass = runtimeClass;
    }

    /**
     * A new folder object for the ID; its runtime class comes from the mappings.
     */
    public static MagicFolder get(int id) {
        return new MagicFolder(id, ProjAutoMappingsHelper.getInstance().getMagicFolderClass(id));
    }

    public int getId() {
        return id;
    }

    public String getRuntimeClass() {
        return runtimeClass;
    }
}
