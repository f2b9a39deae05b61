/*
 * Builds the designer panel for the Unix JVM search paths and executable patterns. init creates a
 * search-path subpanel whose callbacks report edits as unixVmSearchPaths and
 * unixVmSearchExePatterns property changes. loadSettings records the installer and pushes its
 * current Unix lists into that subpanel. firePropertyChange hands each event to the installer's
 * PropertyChangeManager, drops it on a null source, and logs when the installer or manager is
 * absent.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.DesignerColors;
import com.zerog.util.ZGEtchedBorder;

public class JVMSearchPanelUnixSettings extends GridBagPanel {
	private Installer installer;
	private VMListSearchPathPanel searchPathPanel;

	public Installer getInstaller() {
		return this.installer;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	/**
	 * Must run before loadSettings, because that method calls into the subpanel created here.
	 */
	public void init() {
		this.setBackground(DesignerColors.getPrimaryColor());
		// Each callback passes the new Vector as the new value, with a null old value and the
		// installer as the source.
		this.searchPathPanel = new VMListSearchPathPanel(new VMListSearchData() {
			public void setVmSearchPaths(Vector paths) {
				JVMSearchPanelUnixSettings.this.firePropertyChange(JVMSearchPanelUnixSettings.this.getInstaller(), "unixVmSearchPaths", (Object)null, paths);
			}

			public void setVmSearchExePatterns(Vector patterns) {
				JVMSearchPanelUnixSettings.this.firePropertyChange(JVMSearchPanelUnixSettings.this.getInstaller(), "unixVmSearchExePatterns", (Object)null, patterns);
			}
		});
		this.searchPathPanel.setBackground(this.getBackground());
		this.searchPathPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TSolaris.vmSearchPaths") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		this.buildLayout();
	}

	private void buildLayout() {
		// The subpanel fills the grid cell in both directions and takes all the extra space.
		this.add(this.searchPathPanel, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(10, 5, 10, 0), GridBagConstraints.NORTH, 1.0, 1.0);
	}

	/**
	 * Stores the installer first, because the subpanel's callbacks read it when they report
	 * changes.
	 */
	public void loadSettings(Installer installer) {
		this.installer = installer;
		this.searchPathPanel.setPaths(this.getInstaller().getUnixVmSearchPaths());
		this.searchPathPanel.setExePatterns(this.getInstaller().getUnixVmSearchExePatterns());
	}

	/**
	 * A null source, as when no installer has been set, is silently ignored; a missing manager
	 * only produces log output.
	 */
	public void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		if (source == null) {
			return;
		}

		Installer installer = this.getInstaller();
		if (installer != null) {
			PropertyChangeManager manager = (PropertyChangeManager)installer.getPropertyChangeManager();
			if (manager != null) {
				PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
				manager.propertyChange(event);
			} else {
				System.err.println("Dashboard.propertyChange: The Object: " + source);
				System.err.println("    contained an Installer: " + installer);
				System.err.println("    that did not possess a property change manager");
			}
		} else {
			System.err.println("Dashboard.propertyChange: Object " + source + " doesn't have a parent Installer");
		}

	}
}
