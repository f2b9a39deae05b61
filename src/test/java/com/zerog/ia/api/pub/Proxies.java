/*
 * Test helper that builds installer, uninstaller and panel proxies over the VariableManager
 * singleton. The static block registers the runtime services once, when the class loads. vars sets
 * the variables for a run, installer clears the shared log and gives the proxy a log output that
 * writes into it, and uninstaller reads back whatever the log holds at that moment. The order of
 * calls therefore matters: installer first, then any logging, then uninstaller.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.CustomErrorImpl;
import com.zerog.ia.api.priv.InstallerAccess;
import com.zerog.ia.api.priv.ReplayVariableServiceImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.installer.util.VariableManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * Builds the proxies as the runtime's CustomAction and AAMgr do, over the installer's variables,
 * with the installer's resources and log kept in memory.
 */
public class Proxies {

    static {
        // The services the runtime registers when it starts.
        IAProxy.setService(VariableAccess.class, new VariableAccessImpl());
        IAProxy.setService(CustomError.class, new CustomErrorImpl());
        IAProxy.setService(ReplayVariableService.class, new ReplayVariableServiceImpl());
    }

    /** What the install side wrote to getLogOutput. */
    public static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Starts at Integer.MIN_VALUE so that any abort code, even 0, shows as a change; the installer
     * and panel proxies both write it and nothing resets it.
     */
    public static int abortedWith = Integer.MIN_VALUE;

    /** Sets the variables (names without $) for a fresh run. */
    public static VariableManager vars(String... namesAndValues) {
        VariableManager vm = VariableManager.getInstance();
        // Detaches any installer left attached by an earlier test before the new values are set.
        vm.setInstaller(null);
        // Names and values alternate, so vars("A", "1", "B", "2") sets A and B; an odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            vm.setVariable(namesAndValues[i], namesAndValues[i + 1]);
        }
        return vm;
    }

    public static InstallerProxy installer(final Map<String, URL> resources) {
        // Because the log is reset here, the uninstaller only sees what was written after the
        // latest call to this method.
        log.reset();
        InstallerAccess access = new InstallerAccess() {
            final DataOutputStream out = new DataOutputStream(log);
            public File getParentDirectory() { return new File(""); }
            public java.io.DataOutput getLogOutput() { return out; }
            public void setProgressPercentage(int percent) { }
        };
        // Resources are looked up by exact name in the map, so a missing name gives null; the
        // third argument returns each key unchanged, and the last one records abort codes.
        InstallerProxy ip = new InstallerProxy(resources::get, new VariableAccessImpl(), key -> key, access,
                code -> abortedWith = code);
        CustomCodeAction.setInstallerProxy(ip);
        return ip;
    }

    public static UninstallerProxy uninstaller() {
        // Takes a snapshot of the log bytes now, so anything logged after this call is not visible
        // to this proxy.
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(log.toByteArray()));
        // This proxy finds no resources, and each key maps to itself.
        UninstallerProxy up = new UninstallerProxy(name -> null, key -> key, () -> in);
        CustomCodeAction.setUninstallerProxy(up);
        return up;
    }

    public static CustomCodePanelProxy panel() {
        CustomCodePanelProxy pp = new CustomCodePanelProxy(name -> null, new VariableAccessImpl(), key -> key,
                code -> abortedWith = code);
        CustomCodePanel.setCustomCodePanelProxy(pp);
        return pp;
    }
}
