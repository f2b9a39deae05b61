/*
 * Writes a launcher properties file for one of four installer targets. writeLaxFile fills a
 * Hashtable with the shared entries from addCommonProperties, then adds the class path, current VM
 * and missing-VM message for the chosen target. It passes the table and a header line to
 * writePropertiesToFile, which opens the file and hands off to writePropertiesToStream. That
 * method picks the line-ending bytes and calls writePropertiesLines, which writes every entry and
 * closes the stream. The three static writers can also be called directly with any table whose
 * keys and values are Strings.
 */
package com.zerog.ia.designer.util.buildtools;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class InstallerLaxPropertiesFile {
    /**
     * Written out as LAX.application.name by addCommonProperties.
     */
    String applicationName;
    /**
     * When both this and installLogRedirect are true, this one wins; see addCommonProperties.
     */
    boolean consoleRedirect;
    boolean installLogRedirect;
    String jvmArguments;
    boolean verboseOutput;
    /**
     * One VM name per target. Only the one for the platform passed to writeLaxFile is written, as
     * LAX.NL.current.VM.
     */
    String winVmName;
    String macVmName;
    String solarisVmName;
    String javaVmName;

    public InstallerLaxPropertiesFile(String applicationName, boolean consoleRedirect, boolean installLogRedirect, String jvmArguments, boolean verboseOutput, String winVmName, String macVmName, String solarisVmName, String javaVmName) {
        this.applicationName = applicationName;
        this.consoleRedirect = consoleRedirect;
        this.installLogRedirect = installLogRedirect;
        this.jvmArguments = jvmArguments;
        this.verboseOutput = verboseOutput;
        this.winVmName = winVmName;
        this.macVmName = macVmName;
        this.solarisVmName = solarisVmName;
        this.javaVmName = javaVmName;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public boolean isConsoleRedirect() {
        return this.consoleRedirect;
    }

    public boolean isInstallLogRedirect() {
        return this.installLogRedirect;
    }

    /**
     * platform selects the target: 0 Mac OS, 1 Win32, 2 Solaris, 3 Java. Any other value matches
     * no case, so nothing is written and the file is neither created nor truncated. The
     * platform-specific keys never overlap the common ones, so no common entry is replaced.
     */
    public void writeLaxFile(int platform, File file) throws IOException {
        Hashtable properties = new Hashtable();
        this.addCommonProperties(properties);
        String header = "";
        switch (platform) {
            case 0: 
                header = "#THIS FILE IS MACHINE GENERATED; DO NOT MODIFY. (MAC OS)  http://www.installer-vendor.example/";
                this.addMacProperties(properties);
                writePropertiesToFile(file, header, properties, 0);
                break;
            case 1: 
                header = "#THIS FILE IS MACHINE GENERATED; DO NOT MODIFY. (WIN 32)  http://www.installer-vendor.example/";
                this.addWin32Properties(properties);
                writePropertiesToFile(file, header, properties, 1);
                break;
            case 2: 
                header = "#THIS FILE IS MACHINE GENERATED; DO NOT MODIFY. (SOLARIS)  http://www.installer-vendor.example/";
                this.addSolarisProperties(properties);
                writePropertiesToFile(file, header, properties, 2);
                break;
            case 3: 
                header = "#THIS FILE IS MACHINE GENERATED; DO NOT MODIFY. (JAVA)  http://www.installer-vendor.example/";
                this.addJavaProperties(properties);
                writePropertiesToFile(file, header, properties, 3);
        }
    }

    /**
     * An existing file is overwritten. The stream opened here is closed at the end of
     * writePropertiesLines, so this method does not close it itself.
     */
    public static void writePropertiesToFile(File file, String header, Hashtable properties, int platform) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        InstallerLaxPropertiesFile.writePropertiesToStream(fileOutputStream, header, properties, platform);
    }

    /**
     * platform uses the same codes as writeLaxFile, so a Solaris (2) or Java (3) file gets the
     * single LF ending, as does any unknown code.
     */
    public static void writePropertiesToStream(OutputStream stream, String header, Hashtable properties, int platform) throws IOException {
        Object lineBreak = null;
        // line endings: CR for Mac OS, CRLF for Win32, LF otherwise
        switch (platform) {
            case 0: {
                lineBreak = new byte[]{13};
                break;
            }
            case 1: {
                lineBreak = new byte[]{13, 10};
                break;
            }
            default: {
                lineBreak = new byte[]{10};
            }
        }
        InstallerLaxPropertiesFile.writePropertiesLines(stream, header, properties, (byte[])lineBreak);
    }

    /**
     * The header is followed by one blank line, then each entry as key=value followed by a blank
     * line, with one extra line break at the very end. Example with LF endings and a single entry:
     * "#header\n\nLAX.version=2.0\n\n\n". Entries come out in the Hashtable's enumeration order,
     * not the order they were put. Text is converted with the platform default charset.
     */
    public static void writePropertiesLines(OutputStream stream, String header, Hashtable properties, byte[] lineBreak) throws IOException {
        byte[] separator = "=".getBytes();
        Enumeration keys = properties.keys();
        stream.write(header.getBytes());
        stream.write(lineBreak);
        stream.write(lineBreak);
        while (keys.hasMoreElements()) {
            // Keys and values must be Strings; anything else fails this cast or the one below with
            // ClassCastException.
            String key = (String)keys.nextElement();
            key = ZGUtil.escapeBackslashes(key);
            String value = (String)properties.get(key);
            value = ZGUtil.escapeBackslashes(value);
            if (value == null) {
                value = "";
            }
            stream.write(key.getBytes());
            stream.write(separator);
            stream.write(value.getBytes());
            stream.write(lineBreak);
            stream.write(lineBreak);
        }
        stream.write(lineBreak);
        stream.flush();
        // The caller's stream is closed here, so it can't be written to after this call returns.
        stream.close();
    }

    /**
     * Every target gets these entries. $CMD_LINE_ARGUMENTS$ is stored literally as the value, with
     * no substitution done here.
     */
    private void addCommonProperties(Hashtable properties) {
        properties.put("LAX.NL.java.compiler", "off");
        properties.put("LAX.version", "2.0");
        properties.put("LAX.NL.java.launcher.main.class", "com.zerog.lax.LAX");
        properties.put("LAX.NL.java.launcher.main.method", "main");
        properties.put("LAX.main.class", "com.zerog.ia.installer.Main");
        properties.put("LAX.main.method", "main");
        properties.put("LAX.application.name", this.getApplicationName());
        properties.put("LAX.set.user.dir", ".");
        properties.put("LAX.NL.valid.VM.list", "JRE,JDK,MRJ,MSJ");
        properties.put("LAX.command.line.args", "$CMD_LINE_ARGUMENTS$");
        // Redirect targets are chosen in priority order: console when consoleRedirect is set,
        // install.stdout and install.stderr when only installLogRedirect is set, otherwise the
        // literal string "null".
        if (this.isConsoleRedirect()) {
            properties.put("LAX.stdout.redirect", "console");
            properties.put("LAX.stderr.redirect", "console");
        } else if (this.isInstallLogRedirect()) {
            properties.put("LAX.stdout.redirect", "install.stdout");
            properties.put("LAX.stderr.redirect", "install.stderr");
        } else {
            properties.put("LAX.stdout.redirect", "null");
            properties.put("LAX.stderr.redirect", "null");
        }
    }

    private void addMacProperties(Hashtable properties) {
        // Mac OS and Solaris use '/' separators with ':' between class path entries.
        properties.put("LAX.class.path", "../InstallerData/lax.jar:../InstallerData/IAClasses.zip:../InstallerData/Installer.zip:../InstallerData");
        properties.put("LAX.NL.current.VM", this.macVmName);
        properties.put("LAX.NL.message.VM.not.loaded", "The installer either could not find a Java VM, or the Java VM on this system is too old. The installer requires Mac OS Runtime for Java 2.0 or later. It can be downloaded from http://www.apple.com/java");
    }

    private void addWin32Properties(Hashtable properties) {
        // The Win32 class path uses backslashes and ';' between entries, and adds
        // resource\jdglue.zip, which the other targets lack.
        properties.put("LAX.class.path", "..\\InstallerData\\lax.jar;resource\\jdglue.zip;..\\InstallerData\\IAClasses.zip;..\\InstallerData\\Installer.zip;..\\InstallerData");
        properties.put("LAX.NL.current.VM", this.winVmName);
        properties.put("LAX.NL.message.VM.not.loaded", "The installer either could not find a Java VM, or the Java VM on this system is too old. The installer requires Java 1.1.5 or Microsoft Java version 2750 or later. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java");
    }

    private void addSolarisProperties(Hashtable properties) {
        properties.put("LAX.class.path", "../InstallerData/lax.jar:../InstallerData/IAClasses.zip:../InstallerData/Installer.zip:../InstallerData");
        properties.put("LAX.NL.current.VM", this.solarisVmName);
        properties.put("LAX.NL.message.VM.not.loaded", "The installer either could not find a Java VM, or the Java VM on this system is too old. The installer requires Java 1.1.5 or later. It can be downloaded from http://java.sun.com/products/jdk/1.1/jre/");
    }

    private void addJavaProperties(Hashtable properties) {
        // The Java target's class path is only install.zip, with no InstallerData entries.
        properties.put("LAX.class.path", "install.zip");
        properties.put("LAX.NL.current.VM", this.javaVmName);
        properties.put("LAX.NL.message.VM.not.loaded", "The installer either could not find a Java VM, or the Java VM on this system is too old. The installer requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0 or later. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java");
    }
}
