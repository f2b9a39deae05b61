/*
 * Runs DockerBuildHelper end to end against an engine started on loopback for each test, using a
 * minimal project file and one container configuration whose Dockerfile adds a small text file.
 * The first two tests mark the licence check as done and passed before calling run. The last two
 * leave the check to the helper and set the evaluation build count through LicenseManager. That
 * count decides whether a build happens and is lowered by one that does. Results are read from
 * buildSuccesful, the build log beside the project file, the output folder and the engine's image
 * list.
 */
package com.mirebex.ia.docker.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;

import dockerengine.DockerEngineStandIn;

import unnamed.LicenseManager;

import java.beans.Beans;
import java.io.File;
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

/**
 * The Docker container build as the designer's build helper runs it against the Docker
 * engine stand-in on loopback: the general steps, each configuration, and the build log. The build
 * is started behind the licence check, the way a caller that has already run the check starts it.
 */
public class DockerBuildHelperTest {

	/**
	 * Holds the project file, the log written beside it, the work folder for the Dockerfile, and
	 * the file the image adds.
	 */
	@TempDir
	Path dir;

	private DockerEngineStandIn engine;
	/**
	 * Port returned by engine.start; configuration writes it into each container's engine
	 * settings.
	 */
	private int port;

	/** The designer keeps its preferences (the evaluation build count) in the class path entry named "resource". */
	@BeforeAll
	static void resourceFolder() throws Exception {
		// The preferences folder is created so it exists, but the entry appended to the class path
		// is its parent, resource.
		Path resource = Files.createDirectories(Files.createTempDirectory("designer").resolve("resource/preferences")).getParent();
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
	}

	@BeforeEach
	void startEngine() throws Exception {
		// Design-time mode is turned on for every test, matching a build started from the
		// designer.
		Beans.setDesignTime(true);
		engine = new DockerEngineStandIn();
		port = engine.start(0);
	}

	@AfterEach
	void stopEngine() {
		engine.stop();
		// the engine's temp location on this machine (a failed build leaves it behind)
		File temp = new File("/home/" + System.getProperty("user.name") + "/dockerimagesbyIA");
		FileUtils.deleteQuietly(new File(temp, "DemoApp"));
		temp.delete();
	}

	private DockerContainerBuildConfiguration configuration(Installer installer, int enginePort) throws Exception {
		File resource = dir.resolve("hello.txt").toFile();
		Files.writeString(resource.toPath(), "hello\n");
		DockerContainerBuildConfiguration config = new DockerContainerBuildConfiguration();
		config.setNameOfConfiguration("Demo Container");
		DockerContainer container = config.getContainerSettings();
		container.setContainerName("DemoApp");
		container.setContainerVersion("1.0");
		container.setDockerImage(new DockerImage());
		container.getDockerEngine().setHost("127.0.0.1");
		container.getDockerEngine().setPortNumber(String.valueOf(enginePort));
		container.getDockerEngine().setUserName(System.getProperty("user.name"));
		// The Dockerfile goes under work, a folder the tests expect the cleanup step to remove.
		config.getDockerFileData().setLocation(dir.resolve("work/Dockerfile").toString());
		config.getDockerFileData().setContents("FROM busybox:latest\nADD " + resource + " /opt/\n");
		installer.getDockerContainerBuildConfigurations().add(config);
		return config;
	}

	private Installer project() throws Exception {
		Installer installer = new Installer();
		File projectFile = dir.resolve("demo.iap_xml").toFile();
		// The helper writes Docker_Build_Log.xml beside this file, which is where the tests read
		// it.
		Files.writeString(projectFile.toPath(), "<project/>");
		installer.setProjectFile(projectFile);
		return installer;
	}

	@Test
	void buildsTheImageOnTheEngineAndWritesTheBuildLog() throws Exception {
		Installer installer = project();
		List<DockerContainerBuildConfiguration> configs = new ArrayList<DockerContainerBuildConfiguration>();
		configs.add(configuration(installer, port));
		DockerBuildHelper helper = new DockerBuildHelper(null, configs, installer.getProjectFile(), installer, false);
		helper.setLicenseCheckDone(true);
		helper.setLicenseAndEvaluationPeriodCheckPassed(true);

		helper.run();

		assertTrue(helper.buildSuccesful);
		String log = Files.readString(dir.resolve("Docker_Build_Log.xml"));
		assertTrue(log.contains("<NameOfContainerConfiguration>Demo Container</NameOfContainerConfiguration>"), log);
		assertTrue(log.contains("<Status>Build Success</Status>"), log);
		// The build must leave ContainerBuildResults.txt in the configuration's build output
		// location.
		assertTrue(new File(configs.get(0).getBuildOutputLocation(), "ContainerBuildResults.txt").isFile());
		assertFalse(dir.resolve("work").toFile().exists(), "the cleanup step removes the build machine's resources");
	}

	@Test
	void aStepErrorIsLoggedAndTheBuildGoesOn() throws Exception {
		// Starting the container needs an SSH login on the engine host; with no SSH server on the
		// given port the run step records an error, and the build still ends with its cleanup.
		Installer installer = project();
		List<DockerContainerBuildConfiguration> configs = new ArrayList<DockerContainerBuildConfiguration>();
		DockerContainerBuildConfiguration config = configuration(installer, port);
		// Starting the container after the build adds the run step, the one expected to fail; the
		// image build itself still succeeds.
		config.getContainerSettings().setStartContainerAfterBuild(true);
		config.getContainerSettings().setStartUpCommand("docker run -d DemoApp:1.0");
		configs.add(config);
		DockerBuildHelper helper = new DockerBuildHelper(null, configs, installer.getProjectFile(), installer, false);
		helper.setLicenseCheckDone(true);
		helper.setLicenseAndEvaluationPeriodCheckPassed(true);

		helper.run();

		// buildSuccesful stays true even though a step failed; the error shows only in the log's
		// status and message.
		assertTrue(helper.buildSuccesful);
		String log = Files.readString(dir.resolve("Docker_Build_Log.xml"));
		assertTrue(log.contains("<Status>Build Succeeded !!!, But Errors occurred while building Docker Build Configuration</Status>"), log);
		assertTrue(log.contains("Could not establish SSH connection to Docker Engine"), log);
		assertFalse(dir.resolve("work").toFile().exists());
	}

	@Test
	void anUnregisteredDesignerBuildsOnEvaluationAndUsesOneBuildUp() throws Exception {
		Installer installer = project();
		List<DockerContainerBuildConfiguration> configs = new ArrayList<DockerContainerBuildConfiguration>();
		configs.add(configuration(installer, port));
		// Two evaluation builds remain and neither licence flag is set, so the helper runs its own
		// check.
		LicenseManager.setEvalBuildCount(2);

		new DockerBuildHelper(null, configs, installer.getProjectFile(), installer, false).run();

		// The image appears under the lower-case name demoapp:1.0, and one evaluation build is
		// used, taking the count from 2 to 1.
		assertTrue(engine.getImages().containsKey("demoapp:1.0"));
		assertEquals(1, LicenseManager.getEvalBuildCount());
	}

	@Test
	void noEvaluationBuildsLeftBuildsNothing() throws Exception {
		Installer installer = project();
		List<DockerContainerBuildConfiguration> configs = new ArrayList<DockerContainerBuildConfiguration>();
		configs.add(configuration(installer, port));
		// With no builds left, the helper stops before building: no image, no log, and the count
		// stays at 0 instead of dropping below it.
		LicenseManager.setEvalBuildCount(0);
		DockerBuildHelper helper = new DockerBuildHelper(null, configs, installer.getProjectFile(), installer, false);

		helper.run();

		assertFalse(helper.buildSuccesful);
		assertTrue(engine.getImages().isEmpty());
		assertFalse(dir.resolve("Docker_Build_Log.xml").toFile().exists());
		assertEquals(0, LicenseManager.getEvalBuildCount());
	}
}
