/*
 * Integration tests that cross between the designer's save and load code and the ProjectAutomation
 * API, using real files in a temporary folder. The first test makes a new project in XML form,
 * adds an action through the API and reopens the compiled .iap with ProjectManager. The second
 * test checks that one rule object attached to two actions is still one object after both the XML
 * writer and the .iap writer. The class path and designer location must be set before any API
 * save, because saveProject compiles the project.
 */
package com.zerog.ia.auto.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.auto.project.actions.ExecuteCommand;
import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.build.ProjAutoRuntimeFacade;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Exec;
import com.zerog.ia.installer.rules.CompareVariable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectManager;
import unnamed.XMLScriptWriter;

/**
 * A project that the designer makes is loaded through the automation API, gets an action and
 * is saved; the designer opens it with that action and with its install sets.
 */
class DesignerRoundTripTest {

    @TempDir
    Path dir;

    @Test
    void anActionAddedThroughTheAPIIsInTheProjectTheDesignerOpens() throws Exception {
        // This repeats ProjectAutomationTest's set-up because this class has its own temporary
        // folder; the automation.jar it writes is empty and only has to exist.
        ProjectAutomationTest.designerClassPath(dir);
        Files.writeString(dir.resolve("build.lax"), "lax.class.path=lib/designer.jar\n");
        Path lib = Files.createDirectories(dir.resolve("resource/automation/project/lib"));
        Files.writeString(lib.resolve("automation.jar"), "");
        ProjectAutomation.setIALocation(dir.toString());

        // a new project as the designer's File > New makes it, in the XML form
        File iap = dir.resolve("Demo.iap").toFile();
        Installer made = Installer.openInstaller(iap, "Demo");
        made.setInstallerWindowName("Demo");
        // System.err is redirected to a buffer while the script is written, and the finally block
        // restores it even if writeScript throws, so the writer's printed errors can be checked.
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(errors, true));
        try {
            XMLScriptWriter.writeScript(iap, made, false);
        } finally {
            System.setErr(err);
        }
        // every piece, the shortcut folder's platform settings among them, is written without an error
        assertFalse(errors.toString().contains("unexpected error"), errors.toString());

        // The XML writer saved the project beside the .iap as Demo.iap_xml, and the new project
        // comes with two install sets.
        Project project = ProjectAutomation.loadProject(dir.resolve("Demo.iap_xml").toString());
        assertEquals(2, project.getInstallSets().size());
        ExecuteCommand exec = new ExecuteCommand();
        exec.setCommandLine("echo added by automation");
        exec.setWaitForProcess(true);
        project.getPostInstallActions().add(exec);
        ProjectAutomation.saveProject(project);

        // the designer's File > Open of the project beside the XML file
        Installer opened = ProjectManager.loadProject(null, iap, Files.createDirectories(dir.resolve("tmp")).toFile(), false);
        assertTrue(opened.getPostInstallActions().stream().anyMatch(a -> a instanceof Exec
                && "echo added by automation".equals(((Exec) a).getCommandLineArgs()) && ((Exec) a).getWaitForProcess()), "action lost");
        // The added action went into the post-install list, so the pre-install count stays at the
        // four actions the new project already had.
        assertEquals(4, opened.getPreInstallActions().size());
        assertEquals(2, Collections.list(opened.getEnabledInstallSets()).size());
    }

    /** The designer's saves write a rule that two actions share for both of them. */
    @Test
    void aRuleSharedByTwoActionsIsSavedForBoth() throws Exception {
        ProjectAutomationTest.designerClassPath(dir);
        File iap = dir.resolve("Rules.iap").toFile();
        Installer made = Installer.openInstaller(iap, "Rules");
        // One rule instance is added to the first two pre-install actions, so the new project must
        // have at least two of them.
        CompareVariable rule = new CompareVariable();
        ((InstallPiece) made.getPreInstallActions().get(0)).addRule(rule);
        ((InstallPiece) made.getPreInstallActions().get(1)).addRule(rule);
        XMLScriptWriter.writeScript(iap, made, false);
        Installer written = ProjAutoRuntimeFacade.loadInstaller(dir.resolve("Rules.iap_xml").toFile());
        // assertSame rather than assertEquals, because reading must give back one shared rule
        // object and not two equal copies.
        assertSame(((InstallPiece) written.getPreInstallActions().get(0)).getRules().nextElement(),
                ((InstallPiece) written.getPreInstallActions().get(1)).getRules().nextElement());
        // and so does the .iap save
        ScriptWriter.writeScript(iap, made);
        written = ProjectManager.loadProject(null, iap, Files.createDirectories(dir.resolve("tmp")).toFile(), false);
        assertSame(((InstallPiece) written.getPreInstallActions().get(0)).getRules().nextElement(),
                ((InstallPiece) written.getPreInstallActions().get(1)).getRules().nextElement());
    }
}
