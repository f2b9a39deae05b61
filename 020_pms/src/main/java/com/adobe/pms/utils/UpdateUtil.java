/*
 * Supports the self-update flow. It reads the update settings and proxy, fetches and parses the
 * update manifest into UpdateInfo objects, and keeps those whose update level is above this
 * build's. It also confines file names to the hf-updates folder under the PMT home, checks
 * downloads by SHA-256 and jar signature, and writes the silent-install properties the installer
 * runs with. Every method is static and no state is shared except the PMT home constant.
 */
package com.adobe.pms.utils;

import com.adobe.pms.RB;
import com.adobe.pms.Version;
import com.adobe.pms.bean.ProxyInfo;
import com.adobe.pms.bean.UpdateConfig;
import com.adobe.pms.bean.UpdateInfo;
import com.adobe.pms.config.Constants;
import com.adobe.pms.runtime.ServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers of the self-update: the update manifest (an XML list of update elements), the
 * hf-updates folder under pms.home, downloads, checksums and jar signatures.
 */
public class UpdateUtil {

    private static final Logger LOG = LogManager.getLogger(UpdateUtil.class);
    /**
     * The first character must be a letter or digit, which rules out a leading dot or dash; after
     * that only letters, digits, dot, underscore and dash are allowed, so no slash or backslash.
     * For example "hf_12.jar" passes, while ".x" and "a/b" fail.
     */
    private static final Pattern SAFE_TOKEN = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9._-]*$");
    private static final String UPDATES_DIR = "hf-updates";

    private UpdateUtil() {
    }

    public static String getPMTHome() {
        return Constants.PMS_HOME;
    }

    public static String getJavaHome() {
        // The java launcher of the running JVM, built from java.home.
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    public static UpdateConfig getUpdateSettings() {
        // Always reads the "default" config id; the result is null when that document has no
        // update section.
        return ServiceFactory.getConfigService().getGenericConfigurationData("default").getUpdateConfig();
    }

    /** The proxy of the update settings, or null when none is set. */
    public static ProxyInfo getProxyInfoFromUpdateConfig(UpdateConfig config) {
        // No proxy unless a host is set, even when a user or password is present.
        if (config == null || CommonUtil.isStringEmpty(config.getProxyHost())) {
            return null;
        }
        ProxyInfo proxy = new ProxyInfo();
        proxy.setHost(config.getProxyHost());
        proxy.setPort(config.getProxyPort());
        proxy.setUser(config.getProxyUser());
        proxy.setPswd(config.getProxyPswd());
        return proxy;
    }

    /** GETs the URL (through the proxy when one is given); null when it can't be reached. */
    public static HttpResponse downloadContent(String url, ProxyInfo proxy) {
        HttpGet get = new HttpGet(url);
        try {
            // Non-2xx responses are still returned; the caller owns the response and must consume
            // or close its entity.
            return CommonUtil.getHttpClient(proxy, get).execute(get);
        } catch (IOException e) {
            LOG.error("could not fetch " + url, e);
            return null;
        }
    }

    /** The update elements of a manifest; null when it can't be parsed. */
    public static List<UpdateInfo> convertXmlToUpdateInfo(InputStream in) {
        // Try-with-resources closes the caller's stream whether parsing succeeds or fails.
        try (InputStream input = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Any DOCTYPE is rejected, so no external entities can be declared; a manifest with
            // one fails to parse and the method returns null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Matches update elements at any depth, in document order.
            NodeList nodes = factory.newDocumentBuilder().parse(input).getElementsByTagName("update");
            List<UpdateInfo> updates = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                UpdateInfo u = new UpdateInfo();
                u.setId(CommonUtil.getTagValue("id", e));
                u.setTitle(CommonUtil.getTagValue("title", e));
                u.setDescription(CommonUtil.getTagValue("description", e));
                u.setType(CommonUtil.getTagValue("type", e));
                u.setUpdateLevel(CommonUtil.getTagValue("updateLevel", e));
                u.setBuildNo(CommonUtil.getTagValue("buildNo", e));
                u.setServer(CommonUtil.getTagValue("server", e));
                u.setChecksum(CommonUtil.getTagValue("checksum", e));
                u.setPubDate(CommonUtil.getTagValue("pubDate", e));
                u.setDownloadLink(CommonUtil.getTagValue("downloadLink", e));
                u.setTechnoteLink(CommonUtil.getTagValue("technoteLink", e));
                u.setInstallDate(CommonUtil.getTagValue("installDate", e));
                u.setFileName(CommonUtil.getTagValue("fileName", e));
                updates.add(u);
            }
            // An empty list means a manifest with no update elements, which is different from the
            // null returned when parsing fails.
            return updates;
        } catch (Exception e) {
            LOG.error("could not read the update manifest", e);
            return null;
        }
    }

    /** The updates with a higher update level than this build's own. */
    public static List<UpdateInfo> filterRelevantUpdates(List<UpdateInfo> updates) {
        List<UpdateInfo> relevant = new ArrayList<>();
        if (updates == null) {
            return relevant;
        }
        // An unreadable hotfix version counts as 0, so every update with a positive level is then
        // relevant.
        int current = parse(RB.getString(Version.class, "aps.hotfixversion"));
        for (UpdateInfo update : updates) {
            // With current 3, levels "5", "3" and "abc" keep only "5", because "abc" parses to 0
            // and "3" is not higher.
            if (parse(update.getUpdateLevel()) > current) {
                relevant.add(update);
            }
        }
        return relevant;
    }

    private static int parse(String value) {
        try {
            // A null value throws NullPointerException on trim, which is caught along with
            // NumberFormatException, so the result is 0.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static UpdateInfo findUpdateById(List<UpdateInfo> updates, String id) {
        if (updates != null) {
            for (UpdateInfo update : updates) {
                // Returns the first match. id must be non-null whenever the list holds a non-null
                // entry.
                if (update != null && id.equals(update.getId())) {
                    return update;
                }
            }
        }
        return null;
    }

    /** A single file or folder name: no separators, no "..", no leading dot. */
    public static boolean isSafeUpdateToken(String token) {
        // The ".." check catches names like "a..b" that the pattern alone would accept.
        return token != null && SAFE_TOKEN.matcher(token).matches() && !token.contains("..");
    }

    /** The path of the parts under hf-updates; an IOException when it would leave that folder. */
    public static String resolveJarUnderUpdatesRoot(String... parts) throws IOException {
        // The root is made absolute and normalized so the startsWith test below compares clean
        // paths.
        Path root = Path.of(getPMTHome(), UPDATES_DIR).toAbsolutePath().normalize();
        Path resolved = root;
        for (String part : parts) {
            // An absolute part replaces everything resolved so far; the containment check below
            // rejects it.
            resolved = resolved.resolve(part);
        }
        resolved = resolved.normalize();
        // Path.startsWith compares whole name elements, so hf-updates2 is not under hf-updates.
        // The root itself is refused, so no parts or only "." fail. For example ("a", "..", "..",
        // "x") normalizes to the home folder's x and throws.
        if (!resolved.startsWith(root) || resolved.equals(root)) {
            throw new IOException("path outside the updates folder: " + String.join("/", parts));
        }
        return resolved.toString();
    }

    /** SHA-256 of the file, in lower-case hex. */
    public static String getChecksum(String filePath) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The whole file is read into memory, and HexFormat.of() gives lower-case digits.
        return HexFormat.of().formatHex(digest.digest(Files.readAllBytes(Path.of(filePath))));
    }

    /** True when the jar is signed and every entry outside META-INF verifies. */
    public static boolean verifyJarSignature(String jarPath) {
        // Opening with verify true makes reads check each entry against the signature files.
        try (JarFile jar = new JarFile(jarPath, true)) {
            boolean signed = false;
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                try (InputStream in = jar.getInputStream(entry)) {
                    // An entry must be read to its end before getCodeSigners reports anything; a
                    // tampered entry throws SecurityException while being read, which ends in
                    // false.
                    while (in.read(buffer) != -1) {
                        // reading verifies the entry against its signature
                    }
                }
                // Directories and META-INF files such as the manifest and signature files are not
                // signed themselves, so they are read but not required to have signers.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (entry.getCodeSigners() == null) {
                    // One unsigned entry fails the whole jar.
                    return false;
                }
                signed = true;
            }
            // A jar with no entries outside META-INF returns false.
            return signed;
        } catch (IOException | SecurityException e) {
            LOG.warn("jar signature check failed for " + jarPath + ": " + e.getMessage());
            return false;
        }
    }

    /** Writes hf-updates/hotfix.properties, the answers the update installer runs with. */
    public static void writeToPropertiesFile() {
        Properties props = new Properties();
        props.setProperty("INSTALLER_UI", "silent");
        props.setProperty("USER_INSTALL_DIR", getPMTHome());
        // The same folder as the root used by resolveJarUnderUpdatesRoot, but built without
        // normalizing.
        File file = new File(getPMTHome() + File.separator + UPDATES_DIR, "hotfix.properties");
        // The mkdirs result is ignored; if the folder cannot be made, the open below fails and is
        // logged.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Overwrites any existing file; with a null comment, Properties.store still writes its
            // timestamp line.
            props.store(out, null);
        } catch (IOException e) {
            LOG.error("could not write " + file, e);
        }
    }
}
