package com.mirebex.ia.vapp.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.mirebex.ia.vapp.datastructures.VMWareCredentials;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.vmware.workflow.VMWareVirtualApplianceBuilder;
import com.rennemex.util.Encryption;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectManager;

import vsphere.GuestVMStandIn;
import vsphere.VSphereStandIn;

/**
 * The virtual appliance build against the vSphere stand-in and a guest VM stand-in (sshd
 * on 127.0.0.2:22 in a throw-away overlay of this machine; needs root, and the commands the
 * appliance needs, openssl and crontab, on this machine). The build is started
 * behind the licence check, the way a caller that has already run the check starts it; the
 * builder's own check still runs.
 */
public class ApplianceBuildHelperTest {

	@TempDir
	Path dir;

	private VSphereStandIn vsphere;
	private GuestVMStandIn guest;
	private int port;
	/**
	 * Keeps the JVM-wide factory so stop can restore it; all three fields stay null when
	 * assumeTrue skips setup, which is why stop checks each one.
	 */
	private SSLSocketFactory defaultSocketFactory;

	/** The designer keeps its preferences (the evaluation build count) in the class path entry named "resource". */
	@BeforeAll
	static void resourceFolder() throws Exception {
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource/preferences")).getParent();
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	@BeforeEach
	void start() throws Exception {
		// assumeTrue aborts the test as skipped, not failed, when this is not root or there is no
		// sshd.
		assumeTrue("root".equals(System.getProperty("user.name")) && new File("/usr/sbin/sshd").exists(), "the guest VM stand-in needs root and sshd");
		vsphere = new VSphereStandIn("admin", "secret", Collections.singletonMap("*", "127.0.0.2"));
		port = vsphere.start(0);
		// the disk transfers trust the stand-in's self-signed certificate
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(vsphere.getTrustStore())) {
			// The store password "standin" is also the one the harness test hands the child JVM.
			trust.load(in, "standin".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		// The default factory is shared by the whole JVM, so the previous one is saved before it
		// is replaced.
		defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		guest = new GuestVMStandIn();
		// The guest's password "guestpw" matches the RootPassword config writes into
		// BaselineVM.xml.
		guest.start("127.0.0.2", "guestpw");
		File build = dir.resolve("build").toFile();
		// the designer's build command takes the project first
		Files.writeString(build.toPath(), "#!/bin/sh\n[ -f \"$1\" ] || exit 101\necho building \"$@\"\n");
		build.setExecutable(true);
		// Points lax.root.install.dir at the temp dir that holds the build script.
		System.setProperty("lax.root.install.dir", dir.toString());
	}

	@AfterEach
	void stop() throws Exception {
		if (defaultSocketFactory != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
		}
		if (guest != null) {
			guest.stop();
		}
		if (vsphere != null) {
			vsphere.stop();
		}
	}

	private ApplianceBuildHelper helper(String expiryStamp, String password) throws Exception {
		File projectFile = dir.resolve("demo.iap_xml").toFile();
		Files.writeString(projectFile.toPath(), "<project/>");
		Installer installer = new Installer();
		installer.setProjectFile(projectFile);
		List<ApplianceBuildConfiguration> configs = new ArrayList<ApplianceBuildConfiguration>();
		configs.add(config(expiryStamp, password));
		ApplianceBuildHelper helper = new ApplianceBuildHelper(null, configs, projectFile, installer, false);
		// Both flags are set so run starts as if the caller's licence check had already passed.
		helper.setLicenseCheckDone(true);
		helper.setLicenseAndEvaluationPeriodCheckPassed(true);
		return helper;
	}

	private ApplianceBuildConfiguration config(String expiryStamp, String password) throws Exception {
		File baseline = Files.createDirectories(dir.resolve("baseline")).toFile();
		// BVMExpiryDate gets the stamp exactly as passed: empty in most tests, an
		// Encryption-encrypted date in the expiry test.
		Files.writeString(new File(baseline, "BaselineVM.xml").toPath(), "<BaselineVM><RootPassword>guestpw</RootPassword><BVMExpiryDate>"
				+ expiryStamp + "</BVMExpiryDate></BaselineVM>");
		Files.writeString(new File(baseline, "centos.vmx").toPath(), "displayName = \"centos\"\n");
		// The .vmx and .vmdk sit beside the XML; this vmdk text is what the disk entry inside the
		// OVA must contain.
		Files.writeString(new File(baseline, "centos.vmdk").toPath(), "disk image of the baseline VM");
		ApplianceBuildConfiguration config = new ApplianceBuildConfiguration();
		config.setNameOfConfiguration("Demo Appliance");
		config.setBuildOutputLocation(dir.resolve("out").toString());
		VMWareCredentials server = (VMWareCredentials) config.getCredentialInformation();
		server.setHostName("127.0.0.1:" + port);
		server.setUserName("admin");
		server.setPassword(password);
		server.setDataCenterName("StandInDatacenter");
		server.setDataStoreName("datastore1");
		server.setResourcePoolName("Resources");
		VirtualAppliance appliance = config.getApplianceSettings();
		appliance.setName("DemoApp");
		appliance.setApplianceName("DemoApp");
		// Output option 1, which the first test shows keeps only the OVA and no separate OVF.
		appliance.setApplianceOutputOption(1);
		// Deploying is what puts ImportVApp, POST and the second PowerOnVM_Task into the expected
		// operation order.
		appliance.setDeployAppliance(true);
		VirtualMachine vm = new VirtualMachine();
		vm.setName("DemoVM");
		vm.setBaselineVMPath(new File(baseline, "BaselineVM.xml").getPath());
		appliance.getAllChildVirtualMachinesInAppliance().add(vm);
		return config;
	}

	@Test
	void buildsTheApplianceOnTheServerAndPacksTheOva() throws Exception {
		ApplianceBuildHelper helper = helper("", "secret");

		helper.run();

		String log = Files.readString(dir.resolve("Appliance_Build_Log.txt"));
		assertTrue(helper.buildSuccesful, log);
		assertTrue(log.contains("Status: Build Success"), log);
		List<String> ops = vsphere.getOperations();
		// ops is scanned once and at advances each time an operation starts with the next expected
		// name, so these must occur in this order with anything allowed between them. For example,
		// PowerOnVM_Task has to be seen once before PowerOffVM_Task and again after POST.
		String[] order = { "Login", "MakeDirectory", "PUT", "RegisterVM_Task", "PowerOnVM_Task", "PowerOffVM_Task", "ExportVm", "GET",
				"CreateDescriptor", "HttpNfcLeaseComplete", "UnregisterVM", "DeleteDatastoreFile_Task", "ImportVApp", "POST", "PowerOnVM_Task",
				"Logout" };
		int at = 0;
		for (String op : ops) {
			if (at < order.length && op.startsWith(order[at])) {
				at++;
			}
		}
		assertEquals(order.length, at, ops.toString());
		// Only the deployed appliance's folder and disk-0.vmdk remain; the copy of the baseline VM
		// must be gone after DeleteDatastoreFile_Task.
		assertEquals("[[datastore1] DemoApp/, [datastore1] DemoApp/disk-0.vmdk]", vsphere.getDatastoreFiles().keySet().toString(),
				"only the deployed appliance stays on the datastore");
		assertTrue(Files.readString(dir.resolve("out/ApplianceBuildResults.txt")).contains("http://127.0.0.2/"));
		List<String> entries = new ArrayList<String>();
		String disk = null;
		// Reads the OVA as a tar archive and reads the .vmdk entry's bytes in full as text.
		try (TarArchiveInputStream ova = new TarArchiveInputStream(Files.newInputStream(dir.resolve("out/DemoApp.ova")))) {
			for (TarArchiveEntry e = ova.getNextTarEntry(); e != null; e = ova.getNextTarEntry()) {
				entries.add(e.getName());
				if (e.getName().endsWith(".vmdk")) {
					disk = new String(ova.readAllBytes());
				}
			}
		}
		// Three entries in a fixed order: the OVF descriptor first, the manifest second, the disk
		// last.
		assertEquals(3, entries.size(), entries.toString());
		assertEquals("DemoApp.ovf", entries.get(0));
		assertEquals("DemoApp.mf", entries.get(1));
		assertEquals("disk image of the baseline VM", disk);
		assertFalse(dir.resolve("out/DemoApp.ovf").toFile().exists(), "output option 1 keeps only the OVA");
	}

	/** The README's harness command (a JVM of its own, as it exits) on a project saved with its appliance configuration. */
	@Test
	void theHarnessBuildsTheConfigurationSavedWithTheProject() throws Exception {
		File iap = dir.resolve("Demo.iap").toFile();
		Installer installer = Installer.openInstaller(iap, "Demo");
		installer.setInstallerWindowName("Demo");
		installer.getApplianceBuildConfigurations().add(config("", "secret"));
		ProjectManager.saveInstaller(installer);
		String classPath = Files.createDirectories(dir.resolve("load")) + File.pathSeparator
				+ System.getProperty("surefire.test.class.path", "") + File.pathSeparator + System.getProperty("java.class.path");
		Process harness = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "-Dvapp.harness.project=" + iap,
				"-Dlax.root.install.dir=" + dir, "-Djavax.net.ssl.trustStore=" + vsphere.getTrustStore(), "-Djavax.net.ssl.trustStorePassword=standin",
				VMWareVirtualApplianceBuilder.class.getName()).redirectErrorStream(true).redirectOutput(dir.resolve("harness.log").toFile()).start();

		assertEquals(0, harness.waitFor());
		String log = Files.readString(dir.resolve("harness.log"));
		assertTrue(log.contains("Configuration build success"), log);
		assertTrue(dir.resolve("out/DemoApp.ova").toFile().isFile(), log);
	}

	@Test
	void aBaselineVMWhoseStampHasPassedBuildsNothing() throws Exception {
		// A past date encrypted with Encryption is used as the stamp; the log reports it decrypted
		// as "expired on 01/01/2020".
		ApplianceBuildHelper helper = helper(new Encryption().encrypt("01/01/2020"), "secret");

		helper.run();

		assertFalse(helper.buildSuccesful);
		// No Login means the expiry check stops the build before the server is contacted.
		assertFalse(vsphere.getOperations().contains("Login"), vsphere.getOperations().toString());
		assertTrue(Files.readString(dir.resolve("Appliance_Build_Log.txt")).contains("expired on 01/01/2020"));
	}

	@Test
	void aRefusedLoginEndsTheBuildBeforeAnythingIsMade() throws Exception {
		// The wrong password makes the login fail, so nothing is created on the datastore, shown
		// by the missing MakeDirectory.
		ApplianceBuildHelper helper = helper("", "wrong");

		helper.run();

		assertFalse(helper.buildSuccesful);
		assertFalse(vsphere.getOperations().contains("MakeDirectory"), vsphere.getOperations().toString());
		assertTrue(Files.readString(dir.resolve("Appliance_Build_Log.txt")).contains("Fatal Error : Login to Server - Could not log in"));
	}
}
