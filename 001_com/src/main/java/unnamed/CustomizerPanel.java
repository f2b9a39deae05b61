/*
 * Holds the edited object in a public field and resolves the installer that owns it. The static
 * firePropertyChange sends edits to that installer as PropertyChangeEvents, so subclasses report
 * changes through it rather than setting values themselves.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

/**
 * Base of the designer's customizers: a grid-bag panel that edits one object of the project, the
 * installer itself or one of its pieces.
 */
public class CustomizerPanel extends GridBagPanel {
	/**
	 * Read once when the class loads, so a later change to the designer's primary colour does not
	 * reach this constant.
	 */
	public static final Color BACKGROUND_COLOR = DesignerColors.getPrimaryColor();

	/** The object being edited. */
	public Object object;

	public void setObject(Object o) {
		object = o;
	}

	public Object getObject() {
		return object;
	}

	/** Where the designer's images stand on the class path. */
	public String getImageDirectory() {
		return "com/zerog/ia/designer/images/";
	}

	/** The installer of the project the edited object belongs to. */
	public Installer getInstaller() {
		// A piece reports its own installer. Any other object, including null, falls back to the
		// installer that is current at the time of the call.
		if (object instanceof InstallPiece)
			return ((InstallPiece) object).getInstaller();
		return Installer.currentInstaller;
	}

	/**
	 * Reports an edit of a property of a project object. The project's installer hands it to its
	 * property change manager, which calls the object's setter and marks the project changed.
	 */
	public static void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		Installer installer = source instanceof InstallPiece ? ((InstallPiece) source).getInstaller() : Installer.currentInstaller;
		// With no installer to receive it, the edit is dropped without any error.
		if (installer != null)
			installer.propertyChanged(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
	}
}
