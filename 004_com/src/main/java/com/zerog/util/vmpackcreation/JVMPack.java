package com.zerog.util.vmpackcreation;

import unnamed.VmPackSettings;

/**
 * The settings the JVM pack wizard collects: the JRE folder, the destination folder, the platform
 * code and the pack name.
 */
public class JVMPack extends VmPackSettings {
}
