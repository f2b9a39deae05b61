/*
 * Both tests share one Installer, created once with design time off and with VariableManager
 * pointed at it; design time is turned back on after all tests. Each test builds a Choose File or
 * Choose Folder action, gets its panel, and calls setupUI(null). It then sets the path field
 * directly and calls okToContinue, which is where the chosen path is stored into variables.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Beans;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.installpanels.ChooseFilePanel;
import com.zerog.ia.installer.installpanels.ChooseFolderPanel;
import com.zerog.ia.installer.util.VariableManager;

/**
 * The Choose File and Choose Folder panels at install time: the panel starts on the default path
 * and Next stores the chosen path in the variables the action names. Needs a display (Xvfb in CI).
 */
class ChooseFileTest {
	@TempDir
	static Path tmp;
	static Installer installer;

	@BeforeAll
	static void installing() {
		installer = Installer.newInstaller();
		Beans.setDesignTime(false);
		VariableManager.getInstance().setInstaller(installer);
	}

	@AfterAll
	static void designing() {
		// Restores design mode for other test classes run later in the same VM.
		Beans.setDesignTime(true);
	}

	@Test
	void theChosenFileAndItsFolderGoIntoTheNamedVariables() {
		ChooseFile action = new ChooseFile();
		action.setInstaller(installer);
		action.setDefaultFile("$DOC_NAME$");
		// DOC_NAME is set before setupUI, which resolves the default $DOC_NAME$ to readme.txt in
		// the path field.
		InstallPiece.variables.setVariable("DOC_NAME", "readme.txt");
		ChooseFilePanel panel = (ChooseFilePanel) action.getInstallPanel();
		panel.setupUI(null);
		assertTrue(panel.pathTF.getText().endsWith("readme.txt"), panel.pathTF.getText());

		Path chosen = tmp.resolve("conf").resolve("app.properties");
		// Neither the conf folder nor the file exists; the file panel accepts the path all the
		// same.
		panel.pathTF.setText(chosen.toString());
		assertTrue(panel.okToContinue());
		// No selection variable was named, so the path goes into USER_SELECTED_FILE and its parent
		// folder into USER_SELECTED_FOLDER.
		assertEquals(chosen.toString(), InstallPiece.variables.getVariable("USER_SELECTED_FILE"));
		assertEquals(chosen.getParent().toString(), InstallPiece.variables.getVariable("USER_SELECTED_FOLDER"));
	}

	@Test
	void aFolderThatCantBeWrittenIsRefusedWhenPermissionsAreChecked() throws Exception {
		ChooseFolder action = new ChooseFolder();
		action.setInstaller(installer);
		action.setDefaultFile("data");
		action.setSelection("DATA_DIR");
		action.setCheckPermissions(true);
		ChooseFolderPanel panel = (ChooseFolderPanel) action.getInstallPanel();
		panel.setupUI(null);

		// below a plain file no folder can be made
		panel.pathTF.setText(Files.createFile(tmp.resolve("plain")).resolve("sub").toString());
		assertFalse(panel.okToContinue());
		// A refused path leaves DATA_DIR unset rather than holding the bad path.
		assertNull(InstallPiece.variables.getVariable("DATA_DIR"));

		// Neither folder exists yet but both can be created under tmp, so the permission check
		// passes and DATA_DIR receives the path.
		Path folder = tmp.resolve("data").resolve("new");
		panel.pathTF.setText(folder.toString());
		assertTrue(panel.okToContinue());
		assertEquals(folder.toString(), InstallPiece.variables.getVariable("DATA_DIR"));
	}
}
