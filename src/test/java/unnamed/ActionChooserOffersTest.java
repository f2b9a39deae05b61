/*
 * Checks that the designer's action chooser, built from every class the provider finds, offers an
 * ordinary action such as MoveFileAction but none of the listed model classes. It sets the same
 * process-wide state the designer needs before loading classes: a resource folder on the class
 * path and design time on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.BuildTimeMergeModule;
import com.zerog.ia.installer.actions.EvaluateDependenciesAction;
import com.zerog.ia.installer.actions.ExecuteUninstallCategoryAIX;
import com.zerog.ia.installer.actions.InstallFinishAction;
import com.zerog.ia.installer.actions.MoveFileAction;
import com.zerog.ia.installer.actions.Subinstaller;

/**
 * The designer's action chooser (needs a display) offers the actions the edition allows, and
 * none of the models that were written only so that compiled-only screens compile.
 */
class ActionChooserOffersTest {
	@Test
	void theChooserLeavesOutTheModelsOfCompiledOnlyScreens(@TempDir Path tmp) throws Exception {
		// The folder is created before its path is appended, so the class path names a folder that
		// exists when the provider loads classes.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + Files.createDirectories(tmp.resolve("resource")));
		Beans.setDesignTime(true);
		DesignerClassProvider provider = DesignerClassProvider.getInstance();
		provider.loadClasses();
		// An empty Class array is passed as the filter, so the chooser sees every action class the
		// provider loaded.
		ActionChooserFrame chooser = new ActionChooserFrame(new Frame(), "Choose an action", provider.getActionClasses(new Class[0]), new FileAction(), Installer.newInstaller());
		// Both the action list and the panel list are searched, because an excluded class could
		// turn up in either one.
		Vector offered = new Vector(chooser.actionClasses);
		offered.addAll(chooser.panelClasses);
		assertTrue(offered.contains(MoveFileAction.class), String.valueOf(offered));
		for (Class c : new Class[] {Subinstaller.class, BuildTimeMergeModule.class, EvaluateDependenciesAction.class, ExecuteUninstallCategoryAIX.class, InstallFinishAction.class})
			assertFalse(offered.contains(c), c + " offered");
		// The frame is disposed so that its window does not stay open for later tests in the same
		// JVM.
		chooser.dispose();
	}
}
