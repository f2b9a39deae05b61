/*
 * Tests loading and saving hand-written XML projects with ProjectAutomation. The tests cover
 * reading installer properties, adding an ExecuteCommand, refusing invalid or unknown content,
 * keeping shared object references and resolving image paths. The static temporary folder and the
 * location set in @BeforeAll are shared by every test, so each test writes its project under its
 * own file name. project and installer assemble the XML that loadProject parses, and saveProject
 * writes it back to the same file together with a compiled .iap beside it.
 */
package com.zerog.ia.auto.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.auto.project.actions.ExecuteCommand;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectAutomationTest {

    @TempDir
    static Path dir;

    /** A designer location: the build command's lax file and the automation library folder. */
    @BeforeAll
    static void location() throws Exception {
        designerClassPath(dir);
        // The build command's lax file names the designer jar as its class path entry.
        Files.writeString(dir.resolve("build.lax"), "lax.class.path=lib/designer.jar\n");
        Path lib = Files.createDirectories(dir.resolve("resource/automation/project/lib"));
        Files.writeString(lib.resolve("automation.jar"), "");
        ProjectAutomation.setIALocation(dir.toString());
    }

    /** The save compiles the project as the designer does: with the class path and its resource folder. */
    static void designerClassPath(Path location) {
        // Under Surefire the test class path is held in surefire.test.class.path, and
        // java.class.path is only the fallback.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // This changes a JVM-wide property; without Surefire each call reads the value it extended
        // before, so a second call appends the folder again.
        System.setProperty("java.class.path", classPath + File.pathSeparator + location.resolve("resource"));
    }

    /** A project file as the designer writes it: the installer object with its properties. */
    private static File project(String name, String objects) throws Exception {
        // Wraps the object XML in the project envelope with a fixed version, edition and
        // uniqueObjects count, and overwrites any file of the same name in the shared folder.
        return Files.writeString(dir.resolve(name), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<InstallAnywhere_Deployment_Project increments=\"200\"><essentialScriptInfo>"
                + "<versionID major=\"5\" minor=\"0\" revision=\"6\"/><editionID>52</editionID></essentialScriptInfo>"
                + "<installationObjects uniqueObjects=\"1\">" + objects + "</installationObjects>"
                + "<restorationObjects count=\"0\"/></InstallAnywhere_Deployment_Project>").toFile();
    }

    private static String installer(String actions) {
        // Builds one Installer with a single install set named Typical, which visualChildren
        // refers to again by refID. The given actions go inside the preInstallActions Vector,
        // while the postInstallActions Vector is left empty for tests to fill by text replacement.
        return "<object class=\"com.zerog.ia.installer.Installer\" objectID=\"inst1\">"
                + "<installChildren><object class=\"com.zerog.ia.installer.InstallSet\" objectID=\"set1\">"
                + "<property name=\"installSetName\"><string>Typical</string></property></object></installChildren>"
                + "<property name=\"productName\"><string>Demo</string></property>"
                + "<property name=\"installerWindowName\"><string>Demo</string></property>"
                + "<property name=\"splashWidth\"><int>400</int></property>"
                + "<property name=\"preInstallActions\"><object class=\"java.util.Vector\">" + actions + "</object></property>"
                + "<property name=\"postInstallActions\"><object class=\"java.util.Vector\"/></property>"
                + "<visualChildren><object refID=\"set1\"/></visualChildren></object>";
    }

    @Test
    void loadAddActionAndSave() throws Exception {
        // Passing an empty string gives a project with no pre-install actions.
        File file = project("demo.iap_xml", installer(""));
        Project project = ProjectAutomation.loadProject(file.getPath());
        assertEquals("Demo", project.getProjectDescription().getProductName());
        // The splash width is read from the int property, which holds 400.
        assertEquals(400, project.getSplashWidth());

        project.getProjectDescription().setProductName("Renamed");
        ExecuteCommand exec = new ExecuteCommand();
        exec.setCommandLine("echo hello");
        exec.setWaitForProcess(true);
        project.getPreInstallActions().add(exec);
        ProjectAutomation.saveProject(project);

        String xml = Files.readString(file.toPath());
        // The API's ExecuteCommand is saved under the runtime class Exec.
        assertTrue(xml.contains("class=\"com.zerog.ia.installer.actions.Exec\""), xml);
        // the compiled project beside it holds the installer icon a new project gets
        assertTrue(new String(Files.readAllBytes(dir.resolve("demo.iap")), "ISO-8859-1").contains("installIcon.gif"));
        // the designer opens it and shows its install set with the API's default image
        com.zerog.ia.installer.Installer opened = unnamed.ProjectManager.loadProject(null, dir.resolve("demo.iap").toFile(), Files.createDirectories(dir.resolve("open")).toFile(), false);
        // The install set is shown in the designer's customizer, which needs the image the API
        // gave it; any exception thrown here fails the test.
        new com.zerog.ia.designer.customizers.InstallSetCust().setObject(opened.installSets.elementAt(0));
        // Uses the File overload to reload the same file that was saved above.
        Project saved = ProjectAutomation.loadProject(file);
        assertEquals("Renamed", saved.getProjectDescription().getProductName());
        assertEquals(1, saved.getPreInstallActions().size());
        ExecuteCommand back = (ExecuteCommand) saved.getPreInstallActions().get(0);
        assertEquals("echo hello", back.getCommandLine());
        assertTrue(back.getWaitForProcess());
    }

    @Test
    void actionWithoutItsRequiredCommandLineIsNotSaved() throws Exception {
        Project project = ProjectAutomation.loadProject(project("required.iap_xml", installer("")));
        project.getPreInstallActions().add(new ExecuteCommand());
        // A new ExecuteCommand has no command line, so saveProject throws, and the message must
        // name the missing property.
        ProjectAutomationException e = assertThrows(ProjectAutomationException.class, () -> ProjectAutomation.saveProject(project));
        assertTrue(e.getMessage().contains("'commandLine' is a required property"), e.getMessage());
    }

    @Test
    void unknownRuntimeClassAndMissingFileAreRefused() throws Exception {
        String unknown = "<object class=\"com.zerog.ia.installer.actions.NoSuchAction\" objectID=\"x1\"/>";
        // Wrapping the unknown object in an addElement method places it in the pre-install Vector.
        File file = project("unknown.iap_xml", installer("<method name=\"addElement\">" + unknown + "</method>"));
        ProjectAutomationException e = assertThrows(ProjectAutomationException.class, () -> ProjectAutomation.loadProject(file));
        assertTrue(e.getMessage().contains("is not supported"), e.getMessage());
        // A path that does not exist must also raise ProjectAutomationException and not some other
        // exception type.
        assertThrows(ProjectAutomationException.class, () -> ProjectAutomation.loadProject(new File(dir.toFile(), "none.iap_xml")));
    }

    @Test
    void anActionInBothListsStaysOneObject() throws Exception {
        String exec = "<object class=\"com.zerog.ia.installer.actions.Exec\" objectID=\"e1\">"
                + "<property name=\"commandLineArgs\"><string>run</string></property></object>";
        // The replace fills the empty post-install Vector with a refID pointing at e1, so both
        // lists name the same object.
        File file = project("shared.iap_xml", installer("<method name=\"addElement\">" + exec + "</method>")
                .replace("<object class=\"java.util.Vector\"/>",
                        "<object class=\"java.util.Vector\"><method name=\"addElement\"><object refID=\"e1\"/></method></object>"));
        Project project = ProjectAutomation.loadProject(file);
        assertSame(project.getPreInstallActions().get(0), project.getPostInstallActions().get(0));
        ProjectAutomation.saveProject(project);
        String xml = Files.readString(file.toPath());
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences; one objectID definition gives two pieces and passes.
        assertEquals(1, xml.split("objectID=\"e1\"", -1).length - 1, xml);
        // The second list must be written as a reference to e1, not as a second copy of the
        // object.
        assertTrue(xml.contains("refID=\"e1\""), xml);
    }

    @Test
    void aSplashImageGivenByNameAloneIsInTheWorkingFolder() throws Exception {
        Project project = ProjectAutomation.loadProject(project("splash.iap_xml", installer("")));
        project.getInstallerUI().setSplashScreenImage("splash.png");
        // A bare file name resolves against the working folder; normalize removes . and ..
        // segments before the path is compared with the absolute form.
        assertEquals(new File("splash.png").getAbsoluteFile().toPath(), new File(project.getInstallerUI().getSplashScreenImage()).toPath().normalize());
    }
}
