package unnamed;

import com.zerog.ia.installer.Installer;

import javax.swing.JTextArea;

/**
 * The text of the credits page of the about dialog: the version and the copyright.
 */
public class CreditsTextPanel extends JTextArea {

	public CreditsTextPanel() {
		super(Installer.getVersionString() + "\n" + Installer.getIACopyright());
		setEditable(false);
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(DesignerFonts.smallFont);
	}
}
