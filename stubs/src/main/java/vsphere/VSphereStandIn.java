/*
 * STAND-IN for a vCenter / ESXi server (none runs here). A small HTTPS server on loopback that
 * answers the vSphere SDK (SOAP, urn:vim25) calls the appliance tools and the appliance build make:
 * RetrieveServiceContent, Login/Logout, RetrieveProperties(Ex) over an in-memory inventory (one
 * datacenter, one host 127.0.0.1 with one datastore and network, one resource pool and the virtual
 * machines given on the command line), MakeDirectory and DeleteDatastoreFile_Task on the datastore
 * (kept in memory; its files are written and read with PUT and GET on /folder/<path>),
 * RegisterVM_Task, PowerOnVM_Task, PowerOffVM_Task and UnregisterVM, and
 * the export of a VM: FindByIp/FindByDnsName find the host by its address (with or without this
 * server's port), ExportVm gives a ready lease whose disk URL (/nfc/...) serves the VM's .vmdk
 * from the datastore, CreateDescriptor writes an OVF descriptor for it, HttpNfcLeaseProgress and
 * HttpNfcLeaseComplete end it. The import of an appliance: CreateImportSpec reads the disk files
 * of the OVF descriptor, ImportVApp makes the VM in a folder of its name and gives a lease whose
 * disk URLs take the disks by POST. Tasks finish at once. A registered VM reports, while powered on,
 * the IP address given for its name or for "*" (the guest VM's SSH host). A spec on the root folder
 * finds every object of the asked type; a spec on one object gives that object's asked properties.
 * Only the user and password it was started with may log in; the file and disk URLs need the
 * session cookie. The certificate is self-signed (CN=localhost, IP 127.0.0.1) and made with keytool
 * at start; getTrustStore() is a PKCS12 trust store holding it (password "standin").
 * Start: java vsphere.VSphereStandIn <port> <user> <password> [vmName=ip ...] [*=ip]   (127.0.0.1)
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
import java.util.TreeMap;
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
	private final Map<String, String> vmIps;
	private final Map<String, Entity> inventory = new LinkedHashMap<String, Entity>();
	private final Map<String, byte[]> datastoreFiles = new TreeMap<String, byte[]>();
	private final Map<String, String> vmPaths = new LinkedHashMap<String, String>();
	private final List<String> operations = new ArrayList<String>();
	private int nextId = 100;
	private File trustStore;
	private HttpsServer server;

	public VSphereStandIn(String user, String password, Map<String, String> vmIps) {
		this.user = user;
		this.password = password;
		this.vmIps = vmIps;
		add(new Entity("Folder", "group-d1", "Datacenters"));
		add(new Entity("Datacenter", "datacenter-2", "StandInDatacenter")).props.put("vmFolder",
				"<val type=\"Folder\" xsi:type=\"ManagedObjectReference\">group-v3</val>");
		add(new Entity("Folder", "group-v3", "vm"));
		add(new Entity("Network", "network-1", "VM Network"));
		Entity host = add(new Entity("HostSystem", "host-10", "esxi.standin.local"));
		host.props.put("network", "<val xsi:type=\"ArrayOfManagedObjectReference\"><ManagedObjectReference type=\"Network\" "
				+ "xsi:type=\"ManagedObjectReference\">network-1</ManagedObjectReference></val>");
		add(new Entity("ResourcePool", "resgroup-8", "Resources"));
		Entity datastore = add(new Entity("Datastore", "datastore-11", "datastore1"));
		datastore.props.put("summary", "<val xsi:type=\"DatastoreSummary\"><datastore type=\"Datastore\">datastore-11</datastore>"
				+ "<name>datastore1</name><url>ds:///vmfs/volumes/datastore1/</url><capacity>107374182400</capacity>"
				+ "<freeSpace>53687091200</freeSpace><accessible>true</accessible><multipleHostAccess>false</multipleHostAccess>"
				+ "<type>VMFS</type></val>");
		int n = 20;
		for (Map.Entry<String, String> vm : vmIps.entrySet()) {
			if (!vm.getKey().equals("*")) {
				setPower(add(new Entity("VirtualMachine", "vm-" + n++, vm.getKey())), vm.getKey(), vm.getValue(), true);
			}
		}
		listVms();
		host.props.put("datastore", "<val xsi:type=\"ArrayOfManagedObjectReference\"><ManagedObjectReference type=\"Datastore\" "
				+ "xsi:type=\"ManagedObjectReference\">datastore-11</ManagedObjectReference></val>");
	}

	/** The datastore's list of VMs. */
	private void listVms() {
		StringBuilder vms = new StringBuilder();
		for (Entity e : inventory.values()) {
			if (e.type.equals("VirtualMachine")) {
				vms.append("<ManagedObjectReference type=\"VirtualMachine\" xsi:type=\"ManagedObjectReference\">").append(e.id)
						.append("</ManagedObjectReference>");
			}
		}
		inventory.get("datastore-11").props.put("vm", "<val xsi:type=\"ArrayOfManagedObjectReference\">" + vms + "</val>");
	}

	/** A VM's power state and what its guest reports: the IP address only while it runs. */
	private static void setPower(Entity e, String name, String ip, boolean on) {
		String state = on ? "poweredOn" : "poweredOff";
		e.props.put("summary", "<val xsi:type=\"VirtualMachineSummary\"><vm type=\"VirtualMachine\">" + e.id + "</vm>"
				+ "<runtime><connectionState>connected</connectionState><powerState>" + state + "</powerState></runtime>"
				+ "<guest><guestId>otherLinux64Guest</guestId><hostName>" + esc(name.toLowerCase()) + ".standin.local</hostName>"
				+ "<ipAddress>" + (on ? esc(ip) : "") + "</ipAddress><toolsStatus>toolsOk</toolsStatus></guest></val>");
		e.props.put("runtime", "<val xsi:type=\"VirtualMachineRuntimeInfo\"><connectionState>connected</connectionState><powerState>" + state
				+ "</powerState></val>");
		e.props.put("summary.runtime.powerState", "<val xsi:type=\"VirtualMachinePowerState\">" + state + "</val>");
		e.props.put("guest.toolsStatus", "<val xsi:type=\"VirtualMachineToolsStatus\">toolsOk</val>");
	}

	/** A task that has already succeeded. */
	private String task(String name, String entity) {
		Entity t = add(new Entity("Task", "task-" + nextId++, name));
		t.props.put("info", "<val xsi:type=\"TaskInfo\"><key>" + t.id + "</key><task type=\"Task\">" + t.id + "</task><name>" + name
				+ "</name><descriptionId>" + name + "</descriptionId>" + entity + "<state>success</state><cancelled>false</cancelled>"
				+ "<cancelable>false</cancelable><reason xsi:type=\"TaskReasonUser\"><userName>" + esc(user) + "</userName></reason>"
				+ "<queueTime>2020-01-01T00:00:00Z</queueTime><eventChainId>1</eventChainId></val>");
		return "<returnval type=\"Task\">" + t.id + "</returnval>";
	}

	/** The operations served so far, in order. */
	public synchronized List<String> getOperations() {
		return new ArrayList<String>(operations);
	}

	/** The files on the datastore, by "[datastore] path". */
	public synchronized Map<String, byte[]> getDatastoreFiles() {
		return new TreeMap<String, byte[]>(datastoreFiles);
	}

	/** A trust store holding this server's certificate. */
	public File getTrustStore() {
		return trustStore;
	}

	private Entity add(Entity e) {
		inventory.put(e.id, e);
		return e;
	}

	public int start(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		server.createContext("/sdk", this::handle);
		server.createContext("/folder", this::handleFile);
		server.createContext("/nfc", this::handleFile);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private SSLContext selfSigned() throws Exception {
		File store = File.createTempFile("vsphere-standin", ".p12");
		store.delete();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias",
				"standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
				.redirectErrorStream(true).start();
		keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "standin".toCharArray());
		}
		trustStore = File.createTempFile("vsphere-standin-trust", ".p12");
		trustStore.deleteOnExit();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("standin", ks.getCertificate("standin"));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(trustStore)) {
			trust.store(out, "standin".toCharArray());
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
		synchronized (this) {
			operations.add(operation);
		}
		String result;
		if (operation.equals("RetrieveServiceContent")) {
			result = "<returnval><rootFolder type=\"Folder\">group-d1</rootFolder><propertyCollector type=\"PropertyCollector\">"
					+ "propertyCollector</propertyCollector><viewManager type=\"ViewManager\">ViewManager</viewManager>"
					+ "<about><name>vSphere stand-in</name><fullName>vSphere stand-in 6.0</fullName><vendor>stand-in</vendor>"
					+ "<version>6.0.0</version><build>1</build><osType>linux-x64</osType><productLineId>vpx</productLineId>"
					+ "<apiType>VirtualCenter</apiType><apiVersion>6.0</apiVersion></about>"
					+ "<sessionManager type=\"SessionManager\">SessionManager</sessionManager>"
					+ "<searchIndex type=\"SearchIndex\">SearchIndex</searchIndex><fileManager type=\"FileManager\">FileManager</fileManager>"
					+ "<ovfManager type=\"OvfManager\">OvfManager</ovfManager></returnval>";
		} else if (operation.equals("Login")) {
			if (!(user.equals(tag(body, "userName")) && password.equals(tag(body, "password")))) {
				fault(ex, "InvalidLogin", "Cannot complete login due to an incorrect user name or password.");
				return;
			}
			// Every login gets the same fixed session key, where vSphere issues a new one each
			// time, and Logout ends nothing, so this cookie keeps opening /folder and /nfc.
			ex.getResponseHeaders().add("Set-Cookie", "vmware_soap_session=\"session-1\"; Path=/; HttpOnly");
			result = "<returnval><key>session-1</key><userName>" + esc(user) + "</userName><fullName>" + esc(user)
					+ "</fullName><loginTime>2020-01-01T00:00:00Z</loginTime><lastActiveTime>2020-01-01T00:00:00Z</lastActiveTime>"
					+ "<locale>en</locale><messageLocale>en</messageLocale><extensionSession>false</extensionSession></returnval>";
		} else if (operation.equals("Logout")) {
			result = "";
		} else if (!operation.equals("RetrieveProperties") && !operation.equals("RetrievePropertiesEx")) {
			String answer;
			synchronized (this) {
				answer = operate(operation, body);
			}
			if (answer == null) {
				fault(ex, "NotImplemented", operation + " is not served by the vSphere stand-in");
			} else if (answer.startsWith("FAULT:")) {
				fault(ex, answer.substring(6), operation + " failed");
			} else {
				send(ex, 200, "<" + operation + "Response xmlns=\"urn:vim25\">" + answer + "</" + operation + "Response>");
			}
			return;
		} else if (operation.equals("RetrieveProperties") || operation.equals("RetrievePropertiesEx")) {
			String objects = retrieve(body);
			// Never pages: all objects come in one result with no token, whatever maxObjects asks.
			result = operation.equals("RetrievePropertiesEx") ? (objects.isEmpty() ? "" : "<returnval>" + objects.replace("<returnval>", "<objects>")
					.replace("</returnval>", "</objects>") + "</returnval>") : objects;
		} else {
			fault(ex, "NotImplemented", operation + " is not served by the vSphere stand-in");
			return;
		}
		send(ex, 200, "<" + operation + "Response xmlns=\"urn:vim25\">" + result + "</" + operation + "Response>");
	}

	/** Answers the calls that change the inventory or the datastore; null for a call not served. */
	private String operate(String operation, String body) {
		if (operation.equals("MakeDirectory")) {
			// createParentDirectories is not read: the directory is made even when its parent does
			// not exist, where vSphere then faults with FileNotFound.
			String dir = tag(body, "name").replace("]/", "] ");
			if (datastoreFiles.containsKey(dir + "/")) {
				return "FAULT:FileAlreadyExists";
			}
			datastoreFiles.put(dir + "/", new byte[0]);
			return "";
		} else if (operation.equals("DeleteDatastoreFile_Task")) {
			String path = tag(body, "name").replace("]/", "] ");
			// A path that does not exist still gives a successful task, where vSphere ends it with
			// FileNotFound; a directory goes with all files under it.
			datastoreFiles.keySet().removeIf(k -> k.equals(path) || k.startsWith(path + "/"));
			return task("DeleteDatastoreFile_Task", "");
		} else if (operation.equals("RegisterVM_Task")) {
			String path = tag(body, "path");
			String name = tag(body, "name");
			// Only checks that the .vmx exists: its content is not read, the name comes from the
			// request, and pool, host and asTemplate are ignored.
			if (!datastoreFiles.containsKey(path.replace("]/", "] "))) {
				return "FAULT:NotFound";
			}
			Entity vm = add(new Entity("VirtualMachine", "vm-" + nextId++, name));
			vmPaths.put(vm.id, path.replace("]/", "] "));
			setPower(vm, name, "", false);
			listVms();
			return task("RegisterVM_Task", "<entity type=\"VirtualMachine\">" + vm.id + "</entity><entityName>" + esc(name) + "</entityName>");
		} else if (operation.equals("PowerOnVM_Task") || operation.equals("PowerOffVM_Task")) {
			Entity vm = inventory.get(tag(body, "_this"));
			String name = tag(vm.props.get("name"), "val");
			// The current power state is not checked, so powering on a running VM, or off a
			// stopped one, succeeds where vSphere faults with InvalidPowerState.
			String ip = vmIps.containsKey(name) ? vmIps.get(name) : vmIps.getOrDefault("*", "");
			setPower(vm, name, ip, operation.equals("PowerOnVM_Task"));
			return task(operation, "<entity type=\"VirtualMachine\">" + vm.id + "</entity>");
		} else if (operation.equals("UnregisterVM")) {
			// A powered-on VM is removed too, where vSphere faults with InvalidPowerState; its
			// vmPaths entry and files stay.
			inventory.remove(tag(body, "_this"));
			listVms();
			return "";
		} else if (operation.equals("FindByIp") || operation.equals("FindByDnsName")) {
			// vmSearch is ignored: this only ever finds the one host, never a VM by its guest
			// address; an unknown address gives an empty answer.
			String key = (operation.equals("FindByIp") ? tag(body, "ip") : tag(body, "dnsName")).replaceAll(":\\d+$", "");
			return "127.0.0.1".equals(key) || "localhost".equals(key) || "esxi.standin.local".equals(key)
					? "<returnval type=\"HostSystem\">host-10</returnval>" : "";
		} else if (operation.equals("ExportVm")) {
			String vmId = tag(body, "_this");
			String vmx = vmPaths.get(vmId);
			long size = 0;
			for (Map.Entry<String, byte[]> file : datastoreFiles.entrySet()) {
				if (vmx != null && file.getKey().startsWith(vmx.substring(0, vmx.lastIndexOf('/') + 1)) && file.getKey().endsWith(".vmdk")) {
					size += file.getValue().length;
				}
			}
			// One disk-0 URL is listed however many .vmdk files the folder holds, where vSphere
			// lists each disk; capacity is their bytes in KB, at least 1 (3000 bytes give 2; a VM
			// from the command line, having no .vmx path, gives 1).
			Entity lease = add(new Entity("HttpNfcLease", "lease-" + nextId++, "export"));
			lease.props.put("state", "<val xsi:type=\"HttpNfcLeaseState\">ready</val>");
			lease.props.put("info", "<val xsi:type=\"HttpNfcLeaseInfo\"><lease type=\"HttpNfcLease\">" + lease.id + "</lease>"
					+ "<entity type=\"VirtualMachine\">" + vmId + "</entity><deviceUrl><key>/vm-disk/disk-0</key><importKey>/vm/disk-0</importKey>"
					+ "<url>https://*/nfc/" + lease.id + "/disk-0.vmdk</url><sslThumbprint></sslThumbprint><disk>true</disk></deviceUrl>"
					+ "<totalDiskCapacityInKB>" + Math.max(1, size / 1024) + "</totalDiskCapacityInKB><leaseTimeout>300</leaseTimeout></val>");
			lease.props.put("vm", vmId);
			return "<returnval type=\"HttpNfcLease\">" + lease.id + "</returnval>";
		} else if (operation.equals("CreateImportSpec")) {
			// The descriptor is neither validated nor checked against the host, and no warnings or
			// errors come back; each ovf:href, in order, becomes fileItem /vm/disk-0, /vm/disk-1
			// and so on.
			String ovf = tag(body, "ovfDescriptor").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
			String name = tag(body, "entityName");
			StringBuilder items = new StringBuilder();
			Matcher href = Pattern.compile("ovf:href=\"([^\"]+)\"").matcher(ovf);
			for (int i = 0; href.find(); i++) {
				items.append("<fileItem><deviceId>/vm/disk-").append(i).append("</deviceId><path>").append(esc(href.group(1)))
						.append("</path><create>false</create></fileItem>");
			}
			return "<returnval><importSpec xsi:type=\"VirtualMachineImportSpec\"><configSpec><name>" + esc(name) + "</name></configSpec></importSpec>"
					+ items + "</returnval>";
		} else if (operation.equals("ImportVApp")) {
			// Only the configSpec name is used: no hardware or disks are made, and the folder is
			// [datastore1] <name>/ whatever datastore, pool or folder is asked.
			String name = tag(body.substring(body.indexOf("<configSpec")), "name");
			Entity vm = add(new Entity("VirtualMachine", "vm-" + nextId++, name));
			vmPaths.put(vm.id, "[datastore1] " + name + "/" + name + ".vmx");
			datastoreFiles.put("[datastore1] " + name + "/", new byte[0]);
			setPower(vm, name, "", false);
			listVms();
			Entity lease = add(new Entity("HttpNfcLease", "lease-" + nextId++, "import"));
			lease.props.put("state", "<val xsi:type=\"HttpNfcLeaseState\">ready</val>");
			lease.props.put("info", "<val xsi:type=\"HttpNfcLeaseInfo\"><lease type=\"HttpNfcLease\">" + lease.id + "</lease>"
					+ "<entity type=\"VirtualMachine\">" + vm.id + "</entity><deviceUrl><key>/vm-disk/disk-0</key><importKey>/vm/disk-0</importKey>"
					+ "<url>https://*/nfc/" + lease.id + "/disk-0.vmdk</url><sslThumbprint></sslThumbprint><disk>true</disk></deviceUrl>"
					+ "<totalDiskCapacityInKB>1</totalDiskCapacityInKB><leaseTimeout>300</leaseTimeout></val>");
			lease.props.put("vm", vm.id);
			return "<returnval type=\"HttpNfcLease\">" + lease.id + "</returnval>";
		} else if (operation.equals("HttpNfcLeaseProgress")) {
			// Ignored, and no lease ever times out here despite the 300 seconds it reports.
			return "";
		} else if (operation.equals("HttpNfcLeaseComplete")) {
			// The lease is marked done, but its /nfc URLs keep working, unlike vSphere.
			inventory.get(tag(body, "_this")).props.put("state", "<val xsi:type=\"HttpNfcLeaseState\">done</val>");
			return "";
		} else if (operation.equals("CreateDescriptor")) {
			// Only References and a bare VirtualSystem are written, with no disk or hardware
			// sections, and every File gets ovf:id file1.
			Entity vm = inventory.get(tag(body.substring(body.indexOf("<obj")), "obj"));
			String name = tag(vm.props.get("name"), "val");
			StringBuilder refs = new StringBuilder();
			Matcher f = Pattern.compile("<ovfFiles>(.*?)</ovfFiles>", Pattern.DOTALL).matcher(body);
			while (f.find()) {
				refs.append("<File ovf:href=\"").append(tag(f.group(1), "path")).append("\" ovf:id=\"file1\" ovf:size=\"").append(tag(f.group(1), "size"))
						.append("\"/>");
			}
			String ovf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope xmlns=\"http://schemas.dmtf.org/ovf/envelope/1\" "
					+ "xmlns:ovf=\"http://schemas.dmtf.org/ovf/envelope/1\"><References>" + refs + "</References><VirtualSystem ovf:id=\"" + name
					+ "\"><Info>A virtual machine</Info><Name>" + name + "</Name></VirtualSystem></Envelope>";
			return "<returnval><ovfDescriptor>" + esc(ovf) + "</ovfDescriptor></returnval>";
		}
		return null;
	}

	/** PUT and GET of datastore files (/folder/<path>?dsName=), GET of exported and POST of imported disks (/nfc/<lease>/<file>). */
	private void handleFile(HttpExchange ex) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie == null || !cookie.contains("session-1")) {
			send(ex, 403, "");
			return;
		}
		String uri = ex.getRequestURI().getPath();
		byte[] content;
		synchronized (this) {
			operations.add(ex.getRequestMethod() + " " + uri);
			if (uri.startsWith("/nfc/")) {
				Entity lease = inventory.get(uri.split("/")[2]);
				String vmx = lease == null ? null : vmPaths.get(lease.props.get("vm"));
				content = null;
				if (vmx != null && ex.getRequestMethod().equals("POST")) {
					datastoreFiles.put(vmx.substring(0, vmx.lastIndexOf('/') + 1) + uri.substring(uri.lastIndexOf('/') + 1), ex.getRequestBody().readAllBytes());
					content = new byte[0];
				} else {
					// Whatever file name the URL asks, this serves the last .vmdk, in key order,
					// of the lease's VM folder.
					for (Map.Entry<String, byte[]> file : datastoreFiles.entrySet()) {
						if (vmx != null && file.getKey().startsWith(vmx.substring(0, vmx.lastIndexOf('/') + 1)) && file.getKey().endsWith(".vmdk")) {
							content = file.getValue();
						}
					}
				}
			} else {
				Matcher ds = Pattern.compile("dsName=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
				String path = "[" + (ds.find() ? java.net.URLDecoder.decode(ds.group(1), "UTF-8") : "") + "] " + uri.substring("/folder/".length());
				if (ex.getRequestMethod().equals("PUT")) {
					if (!datastoreFiles.containsKey(path.substring(0, path.lastIndexOf('/') + 1))) {
						content = null;
					} else {
						datastoreFiles.put(path, ex.getRequestBody().readAllBytes());
						content = new byte[0];
					}
				} else {
					content = datastoreFiles.get(path);
				}
			}
		}
		if (content == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(ex.getRequestMethod().equals("GET") ? 200 : 201, content.length == 0 ? -1 : content.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(content);
		}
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
				// TraversalSpecs are not followed: any selectSet reaches the whole inventory,
				// tasks and leases included, from any start object; skip only drops the start
				// itself.
				boolean reached = traverse ? (e != start || !skip) : e == start;
				if (reached && pathsByType.containsKey(e.type)) {
					out.append("<returnval><obj type=\"").append(e.type).append("\">").append(e.id).append("</obj>");
					for (String path : pathsByType.get(e.type)) {
						String val = e.props.get(path);
						// A path not stored here is left out silently, where vSphere returns its
						// value or faults with InvalidProperty.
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
		System.out.println("Its certificate: -Djavax.net.ssl.trustStore=" + standIn.getTrustStore() + " -Djavax.net.ssl.trustStorePassword=standin"
				+ " -Djavax.net.ssl.trustStoreType=PKCS12");
	}
}
