/*
 * Drives the designer's Components screen on the AWT event thread against one installer that holds
 * three components, a, b and c, built once for all the tests. The tests share these static fields,
 * so each rule test first clears the rules it relies on. The rule tests select a component and its
 * first rule, then call the screen's copy and paste handlers directly. The button test clicks the
 * screen's buttons, which DesignerDriver.field fetches by field name. The rule editor is replaced
 * so that its paste warning records the pasted count in warned instead of showing a dialog.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.designer.RuleEditor;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.LocaleChk;
import com.zerog.util.zgbutton.ZGTaskButton;

/**
 * The Components screen: a component's rule copied and pasted into others by the edit items, a
 * component added and moved by the buttons (needs a display: Xvfb).
 */
class TComponentsTest {

	@TempDir
	static Path tmp;

	static Installer installer;
	static InstallComponent a, b, c;
	static TComponents screen;
	/**
	 * Starts at -1, so a value of 0 shows that the warning was raised with nothing pasted, and -1
	 * shows that it was never raised.
	 */
	static int[] warned = { -1 };

	@BeforeAll
	static void openScreen() throws Exception {
		// An empty resource folder is added to the java.class.path property before the installer
		// and the screen are built.
		Path resource = Files.createDirectories(tmp.resolve("resource"));
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
		// Puts the JavaBeans runtime into design-time mode for the whole JVM, as it is when the
		// designer runs.
		Beans.setDesignTime(true);
		installer = Installer.newInstaller();
		a = new InstallComponent();
		b = new InstallComponent();
		c = new InstallComponent();
		for (InstallComponent component : new InstallComponent[] { a, b, c })
			installer.addVisualChild(component);
		// Swing components are built on the event thread. invokeAndWait blocks until they are
		// built, so the tests always find screen set.
		EventQueue.invokeAndWait(() -> {
			screen = new TComponents(new ZGTaskButton("Components", null), null);
			screen.createUI();
			screen.setObject(installer);
			screen.setup();
			// Set after setup so that this editor is the one the paste handlers use. Its warning
			// stores the count instead of opening a dialog, which would otherwise block the event
			// thread.
			screen.ruleEditor = new RuleEditor(null) {
				public void showRuleWarnDialog(int pasted) {
					warned[0] = pasted;
				}
			};
		});
	}

	/** Selects the component and its first rule, as a click in the tree and the rule list does. */
	private static void select(InstallComponent component) {
		// The reset clears any earlier selection, so the tree ends up with only this component
		// selected.
		screen.getTree().resetSelection();
		screen.getTree().selectNode(component);
		screen.getRulesContainer().selectRule(0);
	}

	private static Rule rule(InstallComponent component) {
		// Takes the first rule in enumeration order and throws IndexOutOfBoundsException if the
		// component has none.
		return (Rule) Collections.list(component.getRules()).get(0);
	}

	@Test
	void aCopiedRulePastedIntoTwoComponentsGivesEachItsOwnRule() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (InstallComponent component : new InstallComponent[] { a, b, c }) {
				// Clears rules and expressions that other tests left, so that each component holds
				// only what this test adds.
				component.removeAllRules();
				component.setRuleExpression("");
			}
			CompareVariable compare = new CompareVariable();
			compare.setRuleId("r1");
			a.addRule(compare);
			a.setRuleExpression("r1");
			select(a);
			screen.copyRulePerformed();
			select(b);
			screen.pasteRulesAppendPerformed();
			select(c);
			screen.pasteRulesAppendPerformed();
		});
		// Each paste must make its own copy. If the two components shared one rule object, its
		// container could name only one of them.
		assertNotSame(rule(b), rule(c));
		// The pasted rule may get a new id, so the check reads the id back from the rule rather
		// than expecting "r1".
		assertEquals(rule(b).getRuleId(), b.getRuleExpression());
		assertEquals(rule(c).getRuleId(), c.getRuleExpression());
		assertSame(c, rule(c).getContainer());
	}

	@Test
	void aPasteOfRulesThatDontFitLeavesTheComponentsRules() throws Exception {
		EventQueue.invokeAndWait(() -> {
			a.removeAllRules();
			b.removeAllRules();
			CompareVariable compare = new CompareVariable();
			compare.setRuleId("r2");
			b.addRule(compare);
			b.setRuleExpression("r2");
			// a locale rule from a project of an edition whose locale rules this one doesn't offer
			LocaleChk localeCheck = new LocaleChk();
			localeCheck.setRuleId("r1");
			a.addRule(localeCheck);
			a.setRuleExpression("r1");
			select(a);
			screen.copyRulePerformed();
			select(b);
			screen.pasteRulesReplacePerformed();
		});
		// The replace paste found nothing it could paste, so the warning received a count of 0.
		assertEquals(0, warned[0]);
		// The replace did not clear b: it still has its single rule "r2" and the same expression.
		assertEquals(1, Collections.list(b.getRules()).size());
		assertEquals("r2", b.getRuleExpression());
	}

	@Test
	void aComponentAddedAfterTheSelectedOneMovesUp() throws Exception {
		EventQueue.invokeAndWait(() -> {
			select(b);
			// If b stands at index 1, the new component goes in at 2 and c moves to 3. Move Up
			// then takes the new one to 1, which pushes b to 2, as the asserts expect.
			button("addButton").doClick();
			// the new component stands after b and stays selected, so Move Up moves it
			button("moveUpButton").doClick();
		});
		assertEquals(1, installer.installComponents.indexOf(screen.getTree().getSelectedNode()));
		assertSame(b, installer.installComponents.get(2));
	}

	/**
	 * Wraps the checked exception so the helper can be called inside the Runnable passed to
	 * invokeAndWait, which cannot throw one.
	 */
	private static AbstractButton button(String name) {
		try {
			return (AbstractButton) field(screen, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
