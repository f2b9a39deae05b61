/*
 * A splash window that lists the locales, each named in its own language, in an AWT Choice, and
 * records the pick when OK is pressed. The caller polls isLocaleChosen and then reads
 * getChosenLocale; until OK is pressed, both report nothing chosen.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.util.Locale;

/**
 * The splash window of an installer with several languages: the user picks the language the
 * installer speaks, and OK makes the choice.
 */
public class LocaleSplash extends SplashWindow {
	private final Locale[] locales;
	private final Choice choice = new Choice();
	/**
	 * Written on the AWT event thread by the OK listener and read by the polling thread, so it is
	 * volatile. Null means OK has not been pressed.
	 */
	private volatile Locale chosen;

	public LocaleSplash(Image image, Locale[] locales, Frame parent) {
		super(image, false, false, parent);
		this.locales = locales;
		for (int i = 0; i < locales.length; i++) {
			// A locale is named in its own language, so German shows as Deutsch. Item i of the
			// Choice corresponds to locales[i].
			choice.add(locales[i].getDisplayName(locales[i]));
		}
		Panel south = new Panel();
		south.add(new Label(InstallerUtil.localeDialogTitle));
		south.add(choice);
		Button ok = new Button("OK");
		// getSelectedIndex gives -1 when nothing is selected, and Math.max turns that into the
		// first locale.
		ok.addActionListener(e -> chosen = this.locales[Math.max(0, choice.getSelectedIndex())]);
		south.add(ok);
		add(south, BorderLayout.SOUTH);
		pack();
	}

	public boolean isLocaleChosen() {
		return chosen != null;
	}

	public Locale getChosenLocale() {
		return chosen;
	}
}
