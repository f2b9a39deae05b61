/*
 * Drives the Ant task through a generated build file, run by ProjectHelper as Ant itself would run
 * it. Two tests put a shell script named build in the task's location, so the command the task
 * runs can be observed through the arguments it writes. The third test saves a real project with
 * the designer and lets the designer's build command produce installers from it.
 */
package com.zerog.ia.integration.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Run from a build file, the Ant task writes iabuild.xml from its attributes and runs the
 * build command it finds in the given location with the project file and -p iabuild.xml.
 */
class BuildTaskTest {

    /** The designer writes its projects with its resource folder on the class path. */
    @BeforeAll
    static void designerResourceFolder() throws IOException {
        // Appending the folder only changes the java.class.path system property, which is where
        // code reading the class path at run time sees it; the folder stays empty.
        File resource = new File(Files.createTempDirectory("designer").toFile(), "resource");
        assertTrue(resource.mkdirs());
        System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
    }


    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes build.xml into dir and runs its default target. ialocation is dir itself, where the
     * first test puts its build script. The relative work folder ends up under dir, as the first
     * test finds iabuild.xml in dir/work.
     */
    private static void runBuildFile(File dir, String projectFile) throws IOException {
        File buildFile = new File(dir, "build.xml");
        write(buildFile, "<project default='installers'>"
                + "<taskdef name='buildinstaller' classname='" + InstallAnywhereAntTask.class.getName() + "'/>"
                + "<target name='installers'><buildinstaller ialocation='" + dir.getPath() + "' iaProjectFile='"
                + projectFile + "' buildWorkdirLocation='work' buildLinuxWithVM='true'/></target></project>");
        // init must come before configureProject so the project has Ant's core tasks;
        // executeTarget then runs installers, the default target.
        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, buildFile);
        project.executeTarget(project.getDefaultTarget());
    }

    @Test
    void writesTheBuildSettingsAndRunsTheBuildCommand(@TempDir File dir) throws Exception {
        File args = new File(dir, "args.txt");
        File build = new File(dir, "build");
        // The script writes each argument it receives on its own line into args.txt, so the exact
        // argument list the task passed can be compared.
        write(build, "#!/bin/sh\nfor a in \"$@\"; do echo \"$a\"; done > '" + args.getPath() + "'\n");
        // setExecutable returns false when the permission cannot be set, and the task could not
        // start the script without it.
        assertTrue(build.setExecutable(true));
        File projectFile = new File(dir, "sample.iap_xml");
        write(projectFile, "<project/>");

        // The project file is named relative to dir, yet the test expects it to arrive at the
        // script as an absolute path.
        runBuildFile(dir, "sample.iap_xml");

        File iabuild = new File(dir, "work/iabuild.xml");
        String settings = new String(Files.readAllBytes(iabuild.toPath()), StandardCharsets.UTF_8);
        assertTrue(settings.contains("BuildLinuxWithVM=\"true\""), settings);
        List<String> passed = Files.readAllLines(args.toPath());
        // Expected order: the project file, then -p, then the settings file.
        assertEquals(List.of(projectFile.getAbsolutePath(), "-p", iabuild.getAbsolutePath()), passed);
    }

    @Test
    void refusesAProjectFileThatDoesNotExist(@TempDir File dir) {
        // No missing.iap_xml is ever written, and Ant reports the task's refusal as a
        // BuildException.
        assertThrows(BuildException.class, () -> runBuildFile(dir, "missing.iap_xml"));
    }

    @Test
    void theDesignersBuildCommandBuildsTheInstallersThatTheSettingsName(@TempDir File dir) throws Exception {
        File app = new File(dir, "app");
        assertTrue(app.mkdirs());
        write(new File(app, "readme.txt"), "demo");
        // setDesignTime sets a JVM-wide flag, and it is not switched back here, so later tests in
        // the same JVM also run with it on.
        Beans.setDesignTime(true);
        Installer installer = Installer.newInstaller();
        installer.setInstallerName("Demo");
        // The app folder with its readme is added under the ghost directory of magic folder 155,
        // and the installer is saved as Demo.iap, the project file the build file names.
        FileAction.addDir(installer.getGhostDirectory(MagicFolder.get(155)), app);
        ScriptWriter.writeScript(new File(dir, "Demo.iap"), installer);

        // The env elements pass three values to the build command: the test class path, the jar or
        // class folder Installer was loaded from, and a work folder under dir.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String runtime = new File(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        File buildFile = new File(dir, "build.xml");
        write(buildFile, "<project default='installers'>"
                + "<taskdef name='buildinstaller' classname='" + InstallAnywhereAntTask.class.getName() + "'/>"
                + "<target name='installers'><buildinstaller ialocation='" + new File("003_ia/designer").getAbsolutePath()
                + "' iaProjectFile='Demo.iap' buildWorkdirLocation='work' buildLinuxWithoutVM='true' buildWindowsWithVM='false'"
                + " buildWindowsWithoutVM='false' buildMacOSXWithVM='false' buildMacOSXWithoutVM='false' buildSolarisWithVM='false'"
                + " buildPureJava='false'>"
                + "<env key='IA_CLASSPATH' value='" + classPath + "'/><env key='IA_RUNTIME' value='" + runtime + "'/>"
                + "<env key='IA_WORK' value='" + new File(dir, "designer") + "'/></buildinstaller></target></project>");
        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, buildFile);
        project.executeTarget(project.getDefaultTarget());

        // Output lands in Demo_Installers beside the project file, and the Unix installer must be
        // present and not empty.
        File data = new File(dir, "Demo_Installers/InstData");
        assertTrue(new File(data, "Unix/Others/Demo.bin").length() > 0);
        assertTrue(!new File(data, "Other/install.zip").exists() && !new File(data, "Windows").exists());
    }
}
