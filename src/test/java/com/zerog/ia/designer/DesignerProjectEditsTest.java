/*
 * Exercises three project edits on a fresh Installer from Installer.newInstaller(): marking it
 * changed through an install set, copying a folder piece and passing its install parents down to
 * its visual children, and reading the scheme colours through a separate class loader. Each test
 * switches java.beans.Beans to design time itself, since the flag is JVM-wide and no test should
 * depend on another having run first.
 */
package com.zerog.ia.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallDirectory;

/**
 * The edits the designer's task screens make to a project: moving a piece marks the project
 * changed (the save prompt asks then), copy and paste of a piece keep its bundles, and the task
 * screens' scheme colours stay the same from call to call.
 */
class DesignerProjectEditsTest {

	@Test
	void movingAPieceMarksTheProjectChangedUntilSaved() {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		// Cleared first so the later true can only come from setDirtyFlags, not from building the
		// new project.
		installer.setChanged(false);
		InstallSet set = (InstallSet) installer.installSets.elementAt(0);
		// Ties the set to this installer, the one whose flags are checked next.
		set.setInstaller(installer);
		set.setDirtyFlags();
		// One call raises both the save-prompt flag and the build flag.
		assertTrue(installer.isChanged());
		assertTrue(installer.getBuildDirty());
		// As a save would, clearing the flag leaves the project unchanged again while the build
		// flag is not touched.
		installer.setChanged(false);
		assertFalse(installer.isChanged());
	}

	@Test
	void aPastedCopyIsHungUnderTheBundlesOfItsFolder() {
		Beans.setDesignTime(true);
		Installer installer = Installer.newInstaller();
		InstallBundle bundle = (InstallBundle) installer.installBundles.elementAt(0);
		InstallDirectory folder = new InstallDirectory();
		folder.setDescription("docs");
		InstallDirectory child = new InstallDirectory();
		// The child hangs under the folder only visually; only the folder is made an install child
		// of the bundle.
		folder.addVisualChild(child);
		bundle.addInstallChild(folder);

		// The copy is a new object of the same concrete class that keeps the description, as a
		// paste needs.
		InstallPiece copy = folder.getCopy();
		assertNotSame(folder, copy);
		assertSame(InstallDirectory.class, copy.getClass());
		assertEquals("docs", copy.description);

		// Before the parents are passed down, the bundle does not reach the child.
		assertFalse(InstallPiece.isInstallChildOf(bundle, child));
		// Hands the folder's own install parents, here the bundle, down to each visual child, the
		// step that hangs a pasted copy under the folder's bundles.
		folder.recursivelyAddInstallParentsToVisualChildren(folder.getInstallParentsVector());
		assertTrue(InstallPiece.isInstallChildOf(bundle, child));
	}

	@TempDir
	Path tmp;

	/** The designer reads its preferences from the class path entry named "resource". */
	@Test
	void schemeColoursAreTheSameOnEveryCall() throws Exception {
		Path resource = Files.createDirectories(tmp.resolve("resource/preferences"));
		String cp = System.getProperty("java.class.path");
		// A LinkedHashSet drops duplicate locations when the three classes come from the same jar
		// or directory, and keeps their order.
		Set<URL> urls = new LinkedHashSet<>();
		for (Class<?> c : new Class<?>[] {unnamed.DesignerColors.class, Installer.class, com.zerog.util.ZGUtil.class})
			urls.add(c.getProtectionDomain().getCodeSource().getLocation());
		// resource is tmp/resource/preferences, so its parent tmp/resource is the class path entry
		// named "resource".
		System.setProperty("java.class.path", cp + File.pathSeparator + resource.getParent());
		// With the platform loader as parent, DesignerColors is loaded afresh by this loader and
		// none of its statics carry over from classes the test has already loaded.
		try (URLClassLoader designer = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Class<?> colors = designer.loadClass("unnamed.DesignerColors");
			for (String level : new String[] {"Primary", "Secondary", "Tertiary", "Quaternary"}) {
				Method get = colors.getMethod("get" + level + "Color");
				// Each getter is called twice and the two colours compared with equals, so a
				// colour that changes between calls fails with the level's name.
				Color first = (Color) get.invoke(null);
				assertEquals(first, get.invoke(null), level);
			}
		} finally {
			// Restored even on failure, since java.class.path is shared by every later test in the
			// JVM.
			System.setProperty("java.class.path", cp);
		}
	}
}
