package unnamed;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
* <br>
* Base panel for the dashboard customizers. Subclasses
* build their contents in setup() when an object is set.<br>
* <br>
*/
public abstract class Dashboard extends GridBagPanel implements Customizer {

	/**
	* Name of this dashboard object
	*/
	public String name;

	/**
	* path to the images used in the dashboard 
	*/
	public static String imageDirectory = "com/zerog/ia/designer/images/";


	/**
	* Layout manager for positioning the various gui elements
	*/
	public GridBagLayout layout = new GridBagLayout();

	/**
	* Used in conjunction with the layout manager to set
	* the position of various gui objects.
	*/
	public GridBagConstraints constraints2 = new GridBagConstraints();

	/*
	* Shades taken from the designer color scheme.
	*/
	/** The background of the task screens that hold dashboards. */
	public static Color backgroundColor = DesignerColors.getHighlightColor();
	public static Color highlightColor;
	public static Color shadowColor;
	public static Color accentColor;

	public Color borderColor;
	/**
	* The object being customized
	*/
	public Object object;
	public static final Font labelFont = DesignerFonts.defaultFont;

	public Dashboard() {
		super();

		setLayout(layout);

		// Every new dashboard rewrites the static shades shared by all dashboards. The
		// DesignerColors getters return cached or date-based values, so each construction normally
		// writes the same colors.
		ZeroGd8Colors();
	}

	private void ZeroGd8Colors() {
		Dashboard.highlightColor = DesignerColors.getSecondaryColor();
		Dashboard.shadowColor = DesignerColors.getTertiaryColor();
		Dashboard.accentColor = DesignerColors.getQuaternaryColor();
		borderColor = DesignerColors.getPrimaryColor();
	}

	public Dashboard(String name) {
		this();
		this.name = name;
	}

	/**
	* Returns the name of this dashboard object.
	*/
	public String getName() {
		return name;
	}
	/**
	* Returns the path to images used in the
	* dashboard.
	*/
	public String getImageDirectory() {
		return Dashboard.imageDirectory;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		super.paint(g);
		Color bColor = this.getBackground();

		// borderColor only switches the bevel on; the lines themselves are drawn in shades of the
		// background.
		if (bColor != null && borderColor != null) {
			Dimension d = this.getSize();
			// This draws a two-pixel bevel along the top and left edges, darkest on the outer line
			// and one darker() step lighter on the inner one.
			g.setColor(bColor.darker().darker());
			g.drawLine(3, 0, d.width, 0);
			g.drawLine(0, 3, 0, d.height);
			g.setColor(bColor.darker());
			g.drawLine(2, 1, d.width, 1);
			g.drawLine(1, 2, 1, d.height);
			// The top-left corner pixels are painted in the parent's background to round the
			// corner, so a parent must exist whenever this draws.
			g.setColor(this.getParent().getBackground());
			g.drawLine(0, 0, 2, 0);
			g.drawLine(0, 0, 0, 2);
			g.setColor(bColor.darker().darker());
			g.drawLine(1, 1, 2, 1);
			g.drawLine(1, 1, 1, 2);
			g.setColor(bColor.darker());
			g.drawLine(2, 2, 2, 3);
			g.drawLine(2, 2, 3, 2);
		}
	}

	public synchronized void setObject(Object o) {
		// The object is stored before setup() runs, so subclasses build their contents from the
		// new object.
		object = o;
		setup();
	}
	public Object getObject() {
		return object;
	}

	public Installer getInstaller2() {
		Object o = getObject();
		if (o instanceof InstallPiece) {
			return ((InstallPiece)getObject()).getInstaller();
		} else {
			System.err.println("Object does not have an Installer (" + o + ")");
			Thread.dumpStack();
			// Callers get null for anything that is not an InstallPiece.
			return null;
		}
	}
	public abstract void setup();

	/**********************************
	* PropertyChanges
	*/
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
	}
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
	}
	/**
	 * Listeners added through the Customizer methods above are ignored; changes reach listeners
	 * only through the owning Installer's PropertyChangeManager. A null source is ignored. A
	 * source that is neither an InstallPiece nor a MagicFolder is logged and dropped, and so is
	 * one with no Installer.
	 */
	public static void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		if (source == null) {
			return;
		}
		PropertyChangeManager pcm = null;
		Installer ins = null;
		try {
			ins = ((InstallPiece)source).getInstaller();
		} catch (ClassCastException t) {
			try {
				ins = ((MagicFolder)source).getInstaller();
			} catch (ClassCastException t2) {
				System.err.println("Dashboard.propertyChange: Object " + source + " is not an InstallPiece or MagicFolder.");
				return;
			}
		}
		if (ins != null) {
			pcm = (PropertyChangeManager)ins.getPropertyChangeManager();
			pcm.propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
		} else {
			System.err.println("Dashboard.propertyChange: Object " + source + " doesn't have a parent Installer");
		}
	}

	public static MagicFolderChoice createFeatureComponent() {
		MagicFolderChoice baby = new MagicFolderChoice();
		// The component comes back disabled unless the installer feature check passes.
		if (!Installer.featureIsEnabled(64)) {
			baby.setEnabled(false);
		}
		return baby;
	}
}
