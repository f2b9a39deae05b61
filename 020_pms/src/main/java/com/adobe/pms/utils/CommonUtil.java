/*
 * Stateless static helpers for three jobs: naming and checking the date-stamped search index
 * names, building an HTTP client that can go through an authenticated proxy, and reading mail and
 * monitoring settings from the GlobalConfig singleton. Dated names come from the current local
 * date, with month and day padded to two digits, so "request-" names match the request index
 * pattern for four-digit years. initializeSettings gets its mail block from getMailConfig, which
 * falls back to the "default" entry. Each monitoring check finds its settings key through
 * getGlobalFilter. Stored passwords go through SecurityManager: they are encrypted before saving
 * and decrypted before use.
 */
package com.adobe.pms.utils;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.bean.ProxyInfo;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.mail.MailConstants;
import com.adobe.pms.mail.MailImpl;
import com.adobe.pms.mail.MailServer;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.settings.MonitorSettings;

import jakarta.mail.internet.InternetAddress;

import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonUtil {

    /**
     * Each pattern is anchored, so the whole string must be the prefix followed by four, two and
     * two digits joined by hyphens; only the digit counts are checked, not whether the date
     * exists.
     */
    private static final Pattern REQUEST_INDEX_NAME_PATTERN = Pattern.compile("^request-[0-9]{4}-[0-9]{2}-[0-9]{2}$");
    private static final Pattern THREAD_INDEX_NAME_PATTERN = Pattern.compile("^thread-[0-9]{4}-[0-9]{2}-[0-9]{2}$");
    /**
     * The "+" requires at least one character, so an empty string fails; only ASCII letters,
     * digits, underscores and hyphens are allowed.
     */
    private static final Pattern IDENTIFIER_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]+$");

    private CommonUtil() {
    }

    /**
     * A null argument returns false before the matcher is reached; the two methods below use the
     * same guard.
     */
    public static boolean isValidRequestIndexName(final String index) {
        return index != null && REQUEST_INDEX_NAME_PATTERN.matcher(index).matches();
    }

    public static boolean isValidThreadIndexName(final String index) {
        return index != null && THREAD_INDEX_NAME_PATTERN.matcher(index).matches();
    }

    public static boolean isValidIdentifier(final String value) {
        return value != null && IDENTIFIER_PATTERN.matcher(value).matches();
    }

    /**
     * Each name becomes its own map whose only key is "name", with order and duplicates kept. A
     * null list gives null, not an empty list, while an empty list gives an empty list.
     */
    public static List<Map<String, String>> convertToNamedList(final List<String> names) {
        List<Map<String, String>> namedList = null;

        if (names != null) {
            namedList = new ArrayList<>();
            for (final String name : names) {
                namedList.add(new HashMap<String, String>() {
                    {
                        put("name", name);
                    }
                });
            }
        }

        return namedList;
    }

    public static String getIpAddress(PMTConfig pmsConfig) {

		if (pmsConfig.getUndertowHost() != null && pmsConfig.getUndertowHost().indexOf("0.0.0.0") == -1
				&& !pmsConfig.getUndertowHost().equals("")) {
			return pmsConfig.getUndertowHost();
		} else {
			// Any failure to resolve the local host falls back to the loopback address, so this
			// method never throws from here.
			try {
				return InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				return "127.0.0.1";
			}
		}
	}
    
    /**
     * Same output shape as convertToNamedList, but each value is the bucket's key; the list must
     * be non-null, and an empty list gives an empty result.
     */
    public static List<Map<String, String>> extractListFromBuckets(final List<Bucket> buckets) {

        final List<Map<String, String>> l = new ArrayList<>();
        for (final Bucket b : buckets) {
            final Map<String, String> m = new HashMap<String, String>();
            m.put("name", b.getKey());
            l.add(m);
        }
        return l;
    }

    /**
     * Month.ordinal() is zero-based, hence the +1: March has ordinal 2, which gives 3, padded by
     * appendZero to "03".
     */
    public static String getLatestRequestIndex() {

        final LocalDate now = LocalDate.now();

        // naming convention is : "request-yyyy-MM-dd";
        // use current date time to get the name of the index

        return "request-" + now.getYear() + "-" + appendZero(now.getMonth().ordinal() + 1) + "-" + appendZero(now.getDayOfMonth());
    }

    /**
     * Same as getLatestRequestIndex, with a different index-name prefix.
     */
    public static String getLatestNonRequestIndex() {

        // Same padding as the request name; the extra "non-" prefix means the result does not
        // match REQUEST_INDEX_NAME_PATTERN.
        final LocalDate now = LocalDate.now();
        // naming convention is : "non-request-yyyy-MM-dd";
        // use current date time to get the name of the index

        return "non-request-" + now.getYear() + "-" + appendZero(now.getMonth().ordinal() + 1) + "-" + appendZero(now.getDayOfMonth());
    }

    /**
     * Unlike the other index names, this one carries no date, so every call returns the same
     * single index.
     */
    public static String getLatestalertsIndex() {

        return "alerts";

    }

    /**
     * LocalDate.toString already prints ISO yyyy-MM-dd with zero padding for four-digit years, so
     * no appendZero call is needed, and the result matches THREAD_INDEX_NAME_PATTERN.
     */
    public static String getLatestthreadIndex() {
        final LocalDate date = java.time.LocalDate.now();
        return "thread-" + date.toString();

    }

    /**
     * Same date form with the "connector-" prefix; this class has no validation pattern for these
     * names.
     */
    public static String getLatestConnectorIndex() {
        final LocalDate date = java.time.LocalDate.now();
        return "connector-" + date.toString();

    }

    /**
     * Pads single-digit values to two characters: 7 becomes "07", 12 stays "12"; callers pass
     * month and day numbers, so the input is 1 to 31.
     */
    private static String appendZero(final Integer num) {
      
        String res = String.valueOf(num);
        if (num < 10) {
            res = "0" + num;
        }
        return res;
    }

    /**
     * Only null and zero length count as empty, so " " is not empty, unlike the
     * StringUtils.isBlank checks in getMailConfig.
     */
    public static boolean isStringEmpty(final String val) {
        return val == null || val.isEmpty();
    }

    /**
     * With no proxy info, the client uses the HttpClients defaults. Otherwise every request is
     * routed through the proxy host and port, and proxy credentials are registered only when a
     * user name is present.
     */
    public static HttpClient getHttpClient(final ProxyInfo proxyInfo, final HttpGet httpGet) {

        HttpClient httpclient = HttpClients.custom().build();

        if (proxyInfo != null) {
            final HttpHost proxy = new HttpHost(proxyInfo.getHost(), Integer.valueOf(proxyInfo.getPort()));
            final DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);

            final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();

            String proxyPswd = proxyInfo.getPswd();
            // The stored proxy password is decrypted only when it is non-empty; a null or empty
            // value goes into the credentials unchanged.
            if (!isStringEmpty(proxyPswd)) {
                proxyPswd = com.adobe.pms.mail.security.SecurityManager.INSTANCE.decrypt(proxyPswd);
            }
            if (proxyInfo.getUser() != null) {
                // AuthScope(proxy) limits these credentials to the proxy's host and port, so they
                // are offered only when that proxy asks for them.
                credentialsProvider.setCredentials(new AuthScope(proxy),
                        new UsernamePasswordCredentials(proxyInfo.getUser(), proxyPswd));
            }
            // Replaces the default client built at the start; both the route planner and the
            // credentials provider must be set here for proxy authentication.
            httpclient = HttpClients.custom().setRoutePlanner(routePlanner).setDefaultCredentialsProvider(credentialsProvider).build();
        }
        return httpclient;
    }

    /**
     * Fills a MailImpl with sender, recipients, port, SSL/TLS flags, server list and credentials
     * from the chosen mail block. Throws when the receiver string cannot be parsed into recipient
     * addresses.
     */
    public static void initializeSettings(final MailImpl mailImpl, final String configId) throws Exception {

        final GenericSettings.Mailconfig mailCfg = getMailConfig(configId);
        // getMailConfig may already have fallen back to the "default" block, while the configId
        // stored here keeps the caller's value; only null is replaced by "default".
        String realConfigId = configId;
        if (realConfigId == null) {
            realConfigId = "default";
        }
        final String charset = "UTF-8";

        mailImpl.setConfigId(realConfigId);

        // Set Content-Type and Content-Transfer-Encoding for the message
        mailImpl.setContentType("text/HTML", charset);

        // Set some message headers
        mailImpl.setHeader("X-Mailer", "PMT Alert Mails");

        // A missing or empty sender falls back to a fixed no-reply address, and only the first
        // parsed address is used as the sender.
        if (mailCfg.getSenderEmail() != null && mailCfg.getSenderEmail().length() != 0) {
            final InternetAddress[] fromAddress = MailImpl.setInternetAddress(mailCfg.getSenderEmail());
            mailImpl.setSender(fromAddress[0]);
        } else {
            final InternetAddress[] fromAddress = MailImpl.setInternetAddress("noreply@sender.example");
            mailImpl.setSender(fromAddress[0]);
        }

        final InternetAddress[] recipient = MailImpl.setInternetAddress(mailCfg.getReceiverEmail());
        mailImpl.setPort(mailCfg.getPort());

        if (recipient == null) {
            throw new Exception("Invalid notification email id");
        }

        String tempPassword = null;
        // After decryption, one leading and one trailing double quote are removed, so "\"abc\""
        // becomes "abc", while quotes inside the value stay.
        if (mailCfg.getPassword() != null && !mailCfg.getPassword().isEmpty()) {
            tempPassword = com.adobe.pms.mail.security.SecurityManager.INSTANCE.decrypt(mailCfg.getPassword());
            // Removing top and last most quote [/"] char
            tempPassword = tempPassword.replaceAll("^\"|\"$", "");
        }

        mailImpl.setUseSSL(mailCfg.isUseSSL());
        mailImpl.setUseTLS(mailCfg.isUseTLS());

        // The MAIL_SERVER_SECURITY system property can only switch SSL or TLS on, never off; it is
        // applied after the config flags, so it overrides a false value from the config.
        if (MailConstants.SSL.equals(System.getProperty(MailConstants.MAIL_SERVER_SECURITY))) {
            mailImpl.setUseSSL(true);
        } else if (MailConstants.TLS.equals(System.getProperty(MailConstants.MAIL_SERVER_SECURITY))) {
            mailImpl.setUseTLS(true);
        }

        // parseServer reads the final TLS and SSL flags back from mailImpl, so both must be
        // settled before this call.
        final MailServer[] hosts = MailServer.parseServer(mailCfg.getHost(), mailCfg.getPort(), mailCfg.getUserId(), tempPassword, 60,
                mailImpl.getUseTLS(), mailImpl.getUseSSL());
        mailImpl.setServers(hosts);

        mailImpl.setRecipient(recipient);
        mailImpl.setUsername(mailCfg.getUserId());
        // The decrypted password, or null when none is configured.
        mailImpl.setPassword(tempPassword, false);

    }

    /**
     * Uses the entry for configId only when its mail block exists and its sender, host and
     * receiver are all non-blank. Otherwise, including when configId is null or unknown, it
     * returns the mail block of the "default" entry, which must exist.
     */
    public static GenericSettings.Mailconfig getMailConfig(String configId) {
        GenericSettings.Mailconfig mailConfig = null;
        if (configId != null && GlobalConfig.INSTANCE.getGenericSettings().containsKey(configId)) {
            mailConfig = GlobalConfig.INSTANCE.getGenericSettings().get(configId).getMailconfig();
        }
        if (mailConfig == null || StringUtils.isBlank(mailConfig.getSenderEmail()) || StringUtils.isBlank(mailConfig.getHost())
                || StringUtils.isBlank(mailConfig.getReceiverEmail())) {
            mailConfig = GlobalConfig.INSTANCE.getGenericSettings().get("default").getMailconfig();
        }
        return mailConfig;
    }

    /**
     * "********" in any letter case means the value was left unchanged. The stored encrypted value
     * is then copied back from the record being saved. A null or empty password is kept as is, and
     * any other value is encrypted.
     */
    public static void encryptGenericSettingsPassword(final GenericSettings genericSettings, final String settingsName) {
        // Get db data for existing password
        final GenericSettings oldGenSettings = ServiceFactory.getConfigService()._getGenericConfigurationData(settingsName);

        // Mail config password section
        if (genericSettings.getMailconfig() != null) {
            final String mailPswd = genericSettings.getMailconfig().getPassword();
            // A masked value reads the password from oldGenSettings, so the stored record must
            // have a mail block whenever the mask is sent.
            if ("********".equalsIgnoreCase(mailPswd)) {
                genericSettings.getMailconfig().setPassword(oldGenSettings.getMailconfig().getPassword());
            } else if (!isStringEmpty(mailPswd)) {
                // Encrypted save pswd in DB
                genericSettings.getMailconfig().setPassword(com.adobe.pms.mail.security.SecurityManager.INSTANCE.encrypt(mailPswd));
            }
        }

        // Update config proxy password section
        if (genericSettings.getUpdateConfig() != null) {
            final String proxyPswd = genericSettings.getUpdateConfig().getProxyPswd();
            // Same rule for the update config's proxy password; the stored record must have an
            // update config when the mask is sent.
            if ("********".equalsIgnoreCase(proxyPswd)) {
                genericSettings.getUpdateConfig().setProxyPswd(oldGenSettings.getUpdateConfig().getProxyPswd());
            } else if (!isStringEmpty(proxyPswd)) {
                // Encrypted save pswd in DB
                genericSettings.getUpdateConfig().setProxyPswd(com.adobe.pms.mail.security.SecurityManager.INSTANCE.encrypt(proxyPswd));
            }
        }

    }

    /**
     * Gets the value for the given tag from the given XML element
     * 
     * @param tag     The tag to get the value for
     * @param element The XML element to find the tag in
     * @return The value of the tag
     */
    public static String getTagValue(final String tag, final Element element) {
        // Looks only at the first element with this tag name anywhere below element and returns
        // the value of that element's first child, so <host>db1</host> gives "db1". A missing tag
        // or an empty element gives "". Under DOM rules, a first child that is itself an element
        // gives null.
        String res = "";
        final Node node = element.getElementsByTagName(tag).item(0);
        if (node != null) {
            final NodeList nodeList = node.getChildNodes();
            final Node firstChild = nodeList.item(0);
            if (firstChild != null) {
                res = firstChild.getNodeValue();
            }
        }
        return res;
    }

    /**
     * Validating that cloud monitoring is enabled or not.
     */
    public static boolean validateCloudMonitoringEnabled(final String instanceId, final String clusterId, final String groupId) {
        // Every validate method finds its key with getGlobalFilter and then reads one flag from
        // that entry's advanced monitoring block, so the resolved entry must have that block.
        String filter = getGlobalFilter(instanceId, clusterId, groupId);

        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).getAdvancedMonitoring().isCloudServiceMetrics();
    }

    /**
     * Validating that database query monitoring is enabled or not.
     */
    public static boolean validateDatabaseMonitoringEnabled(final String instanceId, final String clusterId, final String groupId) {
        String filter = getGlobalFilter(instanceId, clusterId, groupId);

        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).getAdvancedMonitoring().isQueryMetrics();
    }

    public static boolean validateExternalServiceMonitoringEnabled(final String instanceId, final String clusterId, final String groupId) {
        String filter = getGlobalFilter(instanceId, clusterId, groupId);

        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).getAdvancedMonitoring().isExternalServicesMetrics();
    }

    /**
     * Validating that AI monitoring is enabled or not.
     */
    public static boolean validateAIServiceMonitoringEnabled(String instanceId, String clusterId, String groupId) {
        String filter = getGlobalFilter(instanceId, clusterId, groupId);
        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).getAdvancedMonitoring().isAiMetrics();
    }

    /**
     * Validating that external graphql service monitoring is enabled or not.
     */
    public static boolean validateGraphqlServiceMonitoringEnabled(String instanceId, String clusterId, String groupId) {
        String filter = getGlobalFilter(instanceId, clusterId, groupId);
        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).getAdvancedMonitoring().isGraphqlMetrics();

    }

    /**
     * Picks the most specific key that has a monitor settings entry: instance, then cluster, then
     * group, else "default". For example, an instance id with no entry and a cluster id with one
     * returns the cluster id, even when the group also has an entry.
     */
    private static String getGlobalFilter(String instanceId, String clusterId, String groupId) {
        String filter = "default";
        if (instanceId != null && GlobalConfig.INSTANCE.getMonitorSettings().get(instanceId) != null) {
            filter = instanceId;
        } else if (clusterId != null && GlobalConfig.INSTANCE.getMonitorSettings().get(clusterId) != null) {
            filter = clusterId;
        } else if (groupId != null && GlobalConfig.INSTANCE.getMonitorSettings().get(groupId) != null) {
            filter = groupId;
        }
        return filter;
    }

    /**
     * Maps a document type to a wildcard pattern that covers all of its dated indices; any other
     * value falls back to "request-*". A null type throws NullPointerException, because a switch
     * on a String calls hashCode.
     */
    public static String getIndexForType(String type) {

        switch (type) {

        case "request":
            return "request-*";

        case "non-request":
            return "non-request-*";

        case "connector":
            return "connector-*";

        case "thread":
            return "thread-*";
        default:
            return "request-*";
        }

    }

}
