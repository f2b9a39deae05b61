/*
 * A value holder for one product's name, id, version and location. All four are fixed in the
 * constructor and never change afterwards; the getters only read them back.
 */
package com.norridex.ia.customcode.utils;

/**
 * One installed product as the product registry records it.
 */
public class CantoProductInfo {

    private final String name;
    private final String id;
    private final String version;
    private final String location;

    public CantoProductInfo(String name, String id, String version, String location) {
        this.name = name;
        this.id = id;
        this.version = version;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getLocation() {
        return location;
    }
}
