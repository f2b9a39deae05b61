/*
 * Tests DockerContainerBuilderImpl against a DockerEngineStandIn that is started fresh on a free
 * port before each test and stopped after it. Every test gets its configuration from config.
 * config writes a hello file and points the engine settings at loopback and the given port. It
 * writes the Dockerfile to disk before the builder is created. The in-process test checks the
 * image on the engine, the empty detailed results, the results file and the removed work folder.
 * The harness test saves the project and runs the builder's main in a child JVM. The last test
 * aims at a port with no listener and checks the single fatal result.
 */
package com.mirebex.ia.docker.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirebex.ia.docker.build.DockerContainerBuildException;
import com.mirebex.ia.docker.datastructures.DockerAppInstallerInformation;
import com.mirebex.ia.docker.datastructures.DockerApplicationInstaller;
import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;

import dockerengine.DockerEngineStandIn;

import java.beans.Beans;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectManager;

/**
 * The steps of a Docker container build against the Docker engine stand-in on loopback,
 * run by the builder the way the build helper runs each configuration: after its Dockerfile is
 * written and its output folder set.
 */
public class DockerContainerBuilderImplTest {

	@TempDir
	Path dir;

	private DockerEngineStandIn engine;
	private int port;

	/** The designer keeps its preferences in the class path entry named "resource". */
	@BeforeAll
	static void resourceFolder() throws Exception {
		// createTempDirectory gives a fresh folder, and getParent of resource/preferences is the
		// resource folder that goes on the class path; this runs once per class because the
		// property is only ever extended.
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource/preferences")).getParent();
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	@BeforeEach
	void startEngine() throws Exception {
		Beans.setDesignTime(true);
		engine = new DockerEngineStandIn();
		port = engine.start(0);
	}

	@AfterEach
	void stopEngine() {
		engine.stop();
		// the engine's temp location on this machine (a failed build leaves it behind)
		File temp = new File("/home/" + System.getProperty("user.name") + "/dockerimagesbyIA");
		// deleteQuietly ignores a missing folder, and File.delete removes the temp folder only
		// when it is empty, so other content there is left alone.
		FileUtils.deleteQuietly(new File(temp, "DemoApp"));
		temp.delete();
	}

	/**
	 * The project file is only named, not written; the builder receives the configuration, that
	 * file, the installer and the temp dir as a string.
	 */
	private DockerContainerBuilderImpl builder(int enginePort) throws Exception {
		Installer installer = new Installer();
		installer.setProjectFile(dir.resolve("demo.iap_xml").toFile());
		return new DockerContainerBuilderImpl(config(enginePort), installer.getProjectFile(), installer, dir.toString(), true);
	}

	private DockerContainerBuildConfiguration config(int enginePort) throws Exception {
		// hello.txt is rewritten on every call, so config can run more than once in a test without
		// failing.
		File resource = dir.resolve("hello.txt").toFile();
		Files.writeString(resource.toPath(), "hello\n");
		DockerContainerBuildConfiguration config = new DockerContainerBuildConfiguration();
		config.setNameOfConfiguration("Demo Container");
		config.setBuildOutputLocation(Files.createDirectories(dir.resolve("out")).toString());
		DockerContainer container = config.getContainerSettings();
		container.setContainerName("DemoApp");
		container.setContainerVersion("1.0");
		container.setDockerImage(new DockerImage());
		container.getDockerEngine().setHost("127.0.0.1");
		container.getDockerEngine().setPortNumber(String.valueOf(enginePort));
		container.getDockerEngine().setUserName(System.getProperty("user.name"));
		// The Dockerfile goes under work/, the folder the first test expects the cleanup step to
		// remove.
		config.getDockerFileData().setLocation(dir.resolve("work/Dockerfile").toString());
		config.getDockerFileData().setContents("FROM busybox:latest\nADD " + resource + " /opt/\n");
		// The Dockerfile must be on disk before the builder runs, so a failed write stops the test
		// here instead of inside the build.
		assertTrue(DockerFileIOUtils.writeAndSaveToDockerFile(config.getDockerFileData()));
		return config;
	}

	@Test
	void buildsTheImageOnTheEngineAndCleansUp() throws Exception {
		DockerContainerBuilderImpl builder = builder(port);

		builder.buildDockerContainer();

		// The image key is the container name lower-cased and joined to the version with a colon:
		// "DemoApp" and "1.0" give "demoapp:1.0".
		assertTrue(engine.getImages().containsKey("demoapp:1.0"), engine.getImages().toString());
		// A successful build leaves the detailed results empty; the failure test below shows a
		// failed step adding one entry.
		assertTrue(builder.getDockerBuildDetailedResults().isEmpty(), builder.getDockerBuildDetailedResults().toString());
		assertTrue(dir.resolve("out/ContainerBuildResults.txt").toFile().isFile());
		assertFalse(dir.resolve("work").toFile().exists(), "the cleanup step removes the build machine's resources");
	}

	/** The README's harness command (a JVM of its own, as it exits) on a project saved with its configuration. */
	@Test
	void theHarnessBuildsTheConfigurationSavedWithTheProject() throws Exception {
		File iap = dir.resolve("Demo.iap").toFile();
		Installer installer = Installer.openInstaller(iap, "Demo");
		installer.setInstallerWindowName("Demo");
		DockerContainerBuildConfiguration config = config(port);
		config.setBuildOutputLocation(dir.resolve("harness-out").toString());
		// The Dockerfile location is given with the $IA_PROJECT_DIR$ variable instead of the
		// absolute path config set.
		config.getDockerFileData().setLocation("$IA_PROJECT_DIR$/work/Dockerfile");
		// The installer entry points at install.bin under Demo_Build_Output, which the build
		// script below creates.
		DockerApplicationInstaller own = DockerApplicationInstaller.newIABasedThisInstaller(null, "");
		own.setLocationOfInstaller(dir.resolve("Demo_Build_Output/install.bin").toString());
		DockerAppInstallerInformation information = new DockerAppInstallerInformation();
		information.setInstallers(new ArrayList<DockerApplicationInstaller>(List.of(own)));
		config.getContainerSettings().getDockerImage().setAppInstalllationInformation(information);
		installer.getDockerContainerBuildConfigurations().add(config);
		// the designer's build command takes the project first
		Path build = dir.resolve("build");
		// The script exits with 101 unless its first argument is an existing file; otherwise it
		// makes Demo_Build_Output and writes "built" to the installer location the configuration
		// names.
		Files.writeString(build, "#!/bin/sh\n[ -f \"$1\" ] || exit 101\nmkdir -p " + dir + "/Demo_Build_Output && echo built > " + own.getLocationOfInstaller() + "\n");
		build.toFile().setExecutable(true);
		// Saved before launch, because the child JVM reads the project from disk.
		ProjectManager.saveInstaller(installer);
		// The load folder comes first, then surefire's test class path when that property is set,
		// then this JVM's class path, which already carries the resource folder added in
		// resourceFolder.
		String classPath = Files.createDirectories(dir.resolve("load")) + File.pathSeparator
				+ System.getProperty("surefire.test.class.path", "") + File.pathSeparator + System.getProperty("java.class.path");
		// The child runs DockerContainerBuilderImpl's main with the project in
		// docker.harness.project and lax.root.install.dir at the temp dir that holds the build
		// script; all its output goes to harness.log.
		Process harness = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "-Ddocker.harness.project=" + iap,
				"-Dlax.root.install.dir=" + dir, DockerContainerBuilderImpl.class.getName())
				.redirectErrorStream(true).redirectOutput(dir.resolve("harness.log").toFile()).start();

		assertEquals(0, harness.waitFor());
		String log = Files.readString(dir.resolve("harness.log"));
		assertTrue(engine.getImages().containsKey("demoapp:1.0"), log);
		assertTrue(dir.resolve("harness-out/ContainerBuildResults.txt").toFile().isFile(), log);
	}

	@Test
	void anEngineThatDoesNotAnswerFailsTheBuildWithAFatalResult() throws Exception {
		// Binding port 0 and closing the socket leaves a port that was free a moment ago and now
		// has no listener, so the engine never answers.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		DockerContainerBuilderImpl builder = builder(closedPort);

		assertThrows(DockerContainerBuildException.class, builder::buildDockerContainer);

		// The builder keeps its results after throwing, so they can still be read here.
		List<WorkFlowEngineResultDetail> results = builder.getDockerBuildDetailedResults();
		assertEquals(1, results.size());
		// Exactly one entry with detail status -4, naming the image-building step, so only that
		// step is recorded.
		assertEquals(-4, results.get(0).getDetailStatus());
		assertEquals("Building Docker image", results.get(0).getNameOfExecutionStep());
	}
}
