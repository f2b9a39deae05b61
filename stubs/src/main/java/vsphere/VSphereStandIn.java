/*
 * STAND-IN for a vCenter / ESXi server (none runs here). A small HTTPS server on loopback that
 * answers the vSphere SDK (SOAP, urn:vim25) calls the appliance tools make: RetrieveServiceContent,
 * Login/Logout and RetrieveProperties/RetrievePropertiesEx over a fixed in-memory inventory (one
 * datacenter, one host with one datastore, one resource pool and the virtual machines given on the
 * command line). A spec on the root folder finds every object of the asked type; a spec on one
 * object gives that object's asked properties. Only the user and password it was started with may
 * log in. The certificate is self-signed and made with keytool at start.
 * Start: java vsphere.VSphereStandIn <port> <user> <password> [vmName=ip ...]   (127.0.0.1)
 */
package vsphere;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VSphereStandIn {

	/** One managed object: its type, its id and its properties as ready SOAP fragments. */
	static class Entity {
		final String type;
		final String id;
		final Map<String, String> props = new LinkedHashMap<String, String>();

		Entity(String type, String id, String name) {
			this.type = type;
			this.id = id;
			props.put("name", "<val xsi:type=\"xsd:string\">" + esc(name) + "</val>");
		}
	}

	private final String user;
	private final String password;
	private final Map<String, Entity> inventory = new LinkedHashMap<String, Entity>();
	private HttpsServer server;

	public VSphereStandIn(String user, String password, Map<String, String> vmIps) {
		this.user = user;
		this.password = password;
		add(new Entity("Folder", "group-d1", "Datacenters"));
		add(new Entity("Datacenter", "datacenter-2", "StandInDatacenter"));
		Entity host = add(new Entity("HostSystem", "host-10", "esxi.standin.local"));
		add(new Entity("ResourcePool", "resgroup-8", "Resources"));
		Entity datastore = add(new Entity("Datastore", "datastore-11", "datastore1"));
		datastore.props.put("summary", "<val xsi:type=\"DatastoreSummary\"><datastore type=\"Datastore\">datastore-11</datastore>"
				+ "<name>datastore1</name><url>ds:///vmfs/volumes/datastore1/</url><capacity>107374182400</capacity>"
				+ "<freeSpace>53687091200</freeSpace><accessible>true</accessible><multipleHostAccess>false</multipleHostAccess>"
				+ "<type>VMFS</type></val>");
		StringBuilder vms = new StringBuilder();
		int n = 20;
		for (Map.Entry<String, String> vm : vmIps.entrySet()) {
			String id = "vm-" + n++;
			Entity e = add(new Entity("VirtualMachine", id, vm.getKey()));
			e.props.put("summary", "<val xsi:type=\"VirtualMachineSummary\"><vm type=\"VirtualMachine\">" + id + "</vm>"
					+ "<guest><guestId>otherLinux64Guest</guestId><hostName>" + esc(vm.getKey().toLowerCase()) + ".standin.local</hostName>"
					+ "<ipAddress>" + esc(vm.getValue()) + "</ipAddress><toolsStatus>toolsOk</toolsStatus></guest></val>");
			e.props.put("guest.toolsStatus", "<val xsi:type=\"VirtualMachineToolsStatus\">toolsOk</val>");
			vms.append("<ManagedObjectReference type=\"VirtualMachine\" xsi:type=\"ManagedObjectReference\">").append(id)
					.append("</ManagedObjectReference>");
		}
		datastore.props.put("vm", "<val xsi:type=\"ArrayOfManagedObjectReference\">" + vms + "</val>");
		host.props.put("datastore", "<val xsi:type=\"ArrayOfManagedObjectReference\"><ManagedObjectReference type=\"Datastore\" "
				+ "xsi:type=\"ManagedObjectReference\">datastore-11</ManagedObjectReference></val>");
	}

	private Entity add(Entity e) {
		inventory.put(e.id, e);
		return e;
	}

	public int start(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		server.createContext("/sdk", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static SSLContext selfSigned() throws Exception {
		File store = File.createTempFile("vsphere-standin", ".p12");
		store.delete();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias",
				"standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
		keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "standin".toCharArray());
		}
		store.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "standin".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher op = Pattern.compile("<soapenv:Body>\\s*<(\\w+)|<(?:\\w+:)?Body>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
		String operation = op.find() ? (op.group(1) != null ? op.group(1) : op.group(2)) : "";
		System.out.println("[vSphere stand-in] " + operation);
		String result;
		if (operation.equals("RetrieveServiceContent")) {
			result = "<returnval><rootFolder type=\"Folder\">group-d1</rootFolder><propertyCollector type=\"PropertyCollector\">"
					+ "propertyCollector</propertyCollector><viewManager type=\"ViewManager\">ViewManager</viewManager>"
					+ "<about><name>vSphere stand-in</name><fullName>vSphere stand-in 6.0</fullName><vendor>stand-in</vendor>"
					+ "<version>6.0.0</version><build>1</build><osType>linux-x64</osType><productLineId>vpx</productLineId>"
					+ "<apiType>VirtualCenter</apiType><apiVersion>6.0</apiVersion></about>"
					+ "<sessionManager type=\"SessionManager\">SessionManager</sessionManager>"
					+ "<searchIndex type=\"SearchIndex\">SearchIndex</searchIndex><fileManager type=\"FileManager\">FileManager</fileManager>"
					+ "</returnval>";
		} else if (operation.equals("Login")) {
			if (!(user.equals(tag(body, "userName")) && password.equals(tag(body, "password")))) {
				fault(ex, "InvalidLogin", "Cannot complete login due to an incorrect user name or password.");
				return;
			}
			result = "<returnval><key>session-1</key><userName>" + esc(user) + "</userName><fullName>" + esc(user)
					+ "</fullName><loginTime>2020-01-01T00:00:00Z</loginTime><lastActiveTime>2020-01-01T00:00:00Z</lastActiveTime>"
					+ "<locale>en</locale><messageLocale>en</messageLocale><extensionSession>false</extensionSession></returnval>";
		} else if (operation.equals("Logout")) {
			result = "";
		} else if (operation.equals("RetrieveProperties") || operation.equals("RetrievePropertiesEx")) {
			String objects = retrieve(body);
			result = operation.equals("RetrievePropertiesEx") ? (objects.isEmpty() ? "" : "<returnval>" + objects.replace("<returnval>", "<objects>")
					.replace("</returnval>", "</objects>") + "</returnval>") : objects;
		} else {
			fault(ex, "NotImplemented", operation + " is not served by the vSphere stand-in");
			return;
		}
		send(ex, 200, "<" + operation + "Response xmlns=\"urn:vim25\">" + result + "</" + operation + "Response>");
	}

	/** Answers a property filter: the types and paths asked, for the objects the specs reach. */
	private String retrieve(String body) {
		Map<String, List<String>> pathsByType = new LinkedHashMap<String, List<String>>();
		Matcher ps = Pattern.compile("<propSet>(.*?)</propSet>", Pattern.DOTALL).matcher(body);
		while (ps.find()) {
			String type = tag(ps.group(1), "type");
			List<String> paths = new ArrayList<String>();
			Matcher p = Pattern.compile("<pathSet>(.*?)</pathSet>").matcher(ps.group(1));
			while (p.find()) {
				paths.add(p.group(1));
			}
			pathsByType.put(type, paths);
		}
		Matcher os = Pattern.compile("<objectSet>\\s*<obj type=\"(\\w+)\"[^>]*>([^<]+)</obj>(.*?)</objectSet>", Pattern.DOTALL).matcher(body);
		StringBuilder out = new StringBuilder();
		while (os.find()) {
			Entity start = inventory.get(os.group(2));
			boolean traverse = os.group(3).contains("selectSet");
			boolean skip = os.group(3).contains("<skip>true</skip>");
			for (Entity e : inventory.values()) {
				boolean reached = traverse ? (e != start || !skip) : e == start;
				if (reached && pathsByType.containsKey(e.type)) {
					out.append("<returnval><obj type=\"").append(e.type).append("\">").append(e.id).append("</obj>");
					for (String path : pathsByType.get(e.type)) {
						String val = e.props.get(path);
						if (val != null) {
							out.append("<propSet><name>").append(path).append("</name>").append(val).append("</propSet>");
						}
					}
					out.append("</returnval>");
				}
			}
		}
		return out.toString();
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&") : null;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void fault(HttpExchange ex, String type, String message) throws IOException {
		send(ex, 500, "<soapenv:Fault><faultcode>ServerFaultCode</faultcode><faultstring>" + esc(message) + "</faultstring><detail><" + type
				+ "Fault xmlns=\"urn:vim25\" xsi:type=\"" + type + "\"></" + type + "Fault></detail></soapenv:Fault>");
	}

	private static void send(HttpExchange ex, int code, String payload) throws IOException {
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" "
				+ "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" + payload + "</soapenv:Body></soapenv:Envelope>";
		byte[] bytes = envelope.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> vms = new LinkedHashMap<String, String>();
		for (int i = 3; i < args.length; i++) {
			String[] vm = args[i].split("=", 2);
			vms.put(vm[0], vm.length > 1 ? vm[1] : "");
		}
		VSphereStandIn standIn = new VSphereStandIn(args[1], args[2], vms);
		int port = standIn.start(Integer.parseInt(args[0]));
		System.out.println("vSphere stand-in listening on https://127.0.0.1:" + port + "/sdk");
	}
}
