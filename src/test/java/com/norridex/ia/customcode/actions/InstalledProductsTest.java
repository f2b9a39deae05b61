package com.norridex.ia.customcode.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Proxies;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 028: the installed product's version is the highest one the product registry records for the
 * install folder, among this vendor's products.
 */
class InstalledProductsTest {

    /**
     * Every product shares name and id; only vendor, version and location differ between entries.
     */
    private static String product(String vendor, String version, File location) {
        return "<product name='Tools' id='p1' version='" + version + "' location='" + location.getPath()
                + "'><vendor id='" + vendor + "'/></product>";
    }

    @Test
    void takesTheHighestRecordedVersionOfThisVendorInTheInstallFolder(@TempDir File home) throws Exception {
        File installDir = new File(home, "app");
        installDir.mkdirs();
        String vendor = "f51293a6-1ec8-11b2-a2e5-af33a646bea2";
        Files.write(new File(home, ".com.zerog.registry.xml").toPath(), ("<registry><products>"
                + product(vendor, "1.2.0", installDir) + product(vendor, "1.10.0", installDir)
                + product("another-vendor", "9.0.0", installDir) + product(vendor, "5.0.0", new File(home, "gone"))
                + "</products></registry>").getBytes(StandardCharsets.UTF_8));
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        try {
            Proxies.vars("USER_INSTALL_DIR", installDir.getPath(), "MAC_PREFERENCES", "", "INSTALLED_PRODUCT_VERSION", "");
            InstallerProxy ip = Proxies.installer(new HashMap<>());
            new GetInstalledProductVersionCommand().install(ip);
            assertEquals("1.10.0.0", String.valueOf(ip.getVariable("$INSTALLED_PRODUCT_VERSION$")));

            // INSTALLED_PRODUCT_VERSION is reset before each run, so a value left by the previous
            // run cannot make the assertion pass.
            Proxies.vars("USER_INSTALL_DIR", new File(home, "other").getPath(), "INSTALLED_PRODUCT_VERSION", "");
            new GetInstalledProductVersionCommand().install(ip);
            assertEquals("", ip.getVariable("$INSTALLED_PRODUCT_VERSION$"));

            // with no registry at all, as on a first install, nothing is found
            new File(home, ".com.zerog.registry.xml").delete();
            new GetInstalledProductVersionCommand().install(ip);
            assertEquals("", ip.getVariable("$INSTALLED_PRODUCT_VERSION$"));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
