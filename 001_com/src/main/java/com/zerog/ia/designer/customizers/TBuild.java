/*
 * Drives the designer's build panel: a grid of platform check boxes and VM-pack combo boxes, a
 * tree of build targets, two read-only path fields, and buttons to build, to try the built
 * installer or web installer, and to open the VM-pack download page. The constructor loads the
 * per-platform VM pack lists from a VmRegistry, and createUI must run before setup or
 * actionPerformed because it creates the widgets those methods touch. setup copies the installer's
 * saved choices into the widgets, while actionPerformed sends each handled widget change back to
 * the installer as a named property change. A build subscribes this panel to the ProjectManager,
 * and update then receives the BuildResult, shows the output path, enables the try buttons and
 * unsubscribes. The actionPending flag decides whether a user action leaves the try buttons as
 * they are or disables them until the next build.
 */
package com.zerog.ia.designer.customizers;


import unnamed.DesignerFrame;
import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.GfxUtil;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.util.zgbutton.ZGTaskButton;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.InstallAnywhere;
import unnamed.FileUtil;
import unnamed.InstallerUtil;
import unnamed.Platform;
import unnamed.ResourceLocator;
import unnamed.TextAreaScrollPane;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.FixedSizeButton;
import unnamed.InstanceRegistry;
import unnamed.GridBagPanel;
import unnamed.VmRegistry;
import unnamed.VmPack;
import unnamed.TryInstallerPanel;
import unnamed.ProjectManager;
import unnamed.BuildResult;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;

/**
 * The build panel.
 */
public class TBuild extends TaskCustomizer
	implements ActionListener, Observer {

	// - Radio Buttons to Specify Build for Selected Platforms --------------
	public ThemedCheckBox webRadio = new ThemedCheckBox();
	/**
	 * Read when Build is clicked: if it is selected on a non-Mac host and either Mac box is
	 * ticked, a warning is shown before the build goes on.
	 */
	public ThemedCheckBox cdRomRadio = new ThemedCheckBox();
	public ThemedLabel webInstallersLabel = new ThemedLabel("Generate Web installers:");
	public ThemedLabel cdRomInstallersLabel = new ThemedLabel("Generate CD-ROM installers:");


	// - Labels and Text Fields --------------------------------------------
	public ThemedLabel installerLocationLabel;
	/**
	 * Read-only; setup clears it, and update fills it with the absolute path of the BuildResult's
	 * script file after a build with log level 1.
	 */
	public TextAreaScrollPane installerPathField;

	public ThemedLabel projectLocationLabel;
	/**
	 * Read-only; setup fills it with the absolute path of the installer's project file.
	 */
	public TextAreaScrollPane projectPathField;

	// - Headings and Labels for Platform Rows ------------------------------
	public ThemedCheckBox windowsRadio;
	/**
	 * With-VM check boxes sit in column 2 of the platforms grid beside their VM combos; setup or
	 * configureVMCombo sets their state, and configureVMCombo disables one whose VM list is empty.
	 */
	public ThemedCheckBox macRadio;
	public ThemedCheckBox solarisRadio;

	/**
	 * Column 1 check boxes; setup copies their state straight from the installer's matching want
	 * flags, with no fallback logic.
	 */
	public ThemedCheckBox windowsNoVMRadio;
	public ThemedCheckBox macNoVMRadio;
	public ThemedCheckBox unixNoVMRadio;
	public ThemedCheckBox pureJavaRadio;

	public ThemedLabel linuxLabel;
	public ThemedCheckBox linuxRadio;

	public ThemedLabel buildForLabel;
	/**
	 * withVMLabel, withoutVMLabel and vmToBundleLabel are the column headings;
	 * platformsPanel.paint reads their bounds to draw a line under each.
	 */
	public ThemedLabel withVMLabel;
	public ThemedLabel withoutVMLabel;
	public ThemedLabel win32Label;
	public ThemedLabel macOSLabel;
	public ThemedLabel solarisLabel;
	public ThemedLabel unixLabel;
	public ThemedLabel otherPlatformsLabel;
	public ThemedLabel vmToBundleLabel;


	// - Combo boxes for VM Packs -------------------------------------------
	public ThemedComboBox windowsVMCombo = null;
	/**
	 * Each combo is built in createUI from the matching VM pack Vector, so these fields stay null
	 * until then.
	 */
	public ThemedComboBox solarisVMCombo = null;
	public ThemedComboBox linuxVMCombo = null;
	public ThemedComboBox macVMCombo = null;

	public ThemedComboBox extraVMCombo = null;


	// - List of VM Packs ------------------------------------------------
	public Vector windowsVMPacks = null;
	/**
	 * Filled once by the constructor from vmPackCatalog; findVMPack searches them by VM name and
	 * configureVMCombo checks whether they are empty.
	 */
	public Vector solarisVMPacks = null;
	public Vector linuxVMPacks = null;
	public Vector macVMPacks = null;

	/**
	 * Font shared by the download button and all four VM combos.
	 */
	public final Font labelFont2 = DesignerFonts.labelFont;


	// URL Where VM Packs can be downloaded from...
	public final String vmPacksUrl = "http://www.acme.example/goto/vmpacks/";


	// - User Interface Components ------------------------------------------
	public JZGButton downloadVMPacksButton;
	public FixedSizeButton buildButton;
	public FixedSizeButton tryInstallerButton;
	public FixedSizeButton tryWebInstallButton;


	public GridBagPanel platformsPanel;
	public GridBagPanel installerLocationPanel;

	/**
	 * Shown in a combo whose VM list is empty; its VM name is the catalog's no-VMs message and its
	 * exe path is empty.
	 */
	public VmPack placeholderVMItem;

	// - Other Utilities --------------------------------------------------
	public VmRegistry vmPackCatalog = null;
	/**
	 * Created fresh for each build and handed to ProjectManager.build; the try actions read files
	 * from it afterwards, so it is null until the first build starts.
	 */
	public BuildResult buildResult;
	/** The build targets of the project's default build configuration; a target opens its editor in place. */
	public BuildTargetUITree buildTargetTree = new BuildTargetUITree(new BuildTargetUITreeModel(null, null));
	public boolean tryingInstaller = false;
	/**
	 * Set true by every action except Build; updateTryButtons disables the try buttons only while
	 * it is false, so a Build click, or show on a project with unsaved changes, turns them off,
	 * while other clicks leave them as update set them.
	 */
	public boolean actionPending = false;

	/**
	 * Loads the four per-platform VM lists from a new VmRegistry and builds the placeholder entry;
	 * no widgets exist yet, so createUI must follow before the panel is used.
	 */
	public TBuild(ZGTaskButton taskButton) {
		super(taskButton);
		// The catalog is kept for later calls: resolveVMPath asks it for the VM directory and
		// configureVMCombo for the no-VMs message.
		vmPackCatalog = new VmRegistry();

		windowsVMPacks = vmPackCatalog.getWin32Vms();
		solarisVMPacks = vmPackCatalog.getSolarisVmList();
		linuxVMPacks = vmPackCatalog.getLinuxVmList();
		macVMPacks = vmPackCatalog.getMacVms();
		// The placeholder's VM name is the catalog's no-VMs message; configureVMCombo compares the
		// selected entry's name with that same message before ticking a platform box.
		placeholderVMItem = new VmPack(1L, "");
		placeholderVMItem.put("vm.exe.path", "");
		placeholderVMItem.put("vm.name", vmPackCatalog.getNoVmsMessage());
	}

	/**
	 * Creates every widget, lays them out, wires this panel as their listener and registers the
	 * instance; the widget fields used by setup and actionPerformed are null until this runs.
	 */
	public void createUI() {
		setForeground(Color.black);
		setBackground(DesignerColors.getHighlightColor());
		setFont(DesignerFonts.defaultFont);

		// Create all the UI components used throughout the build panel.
		buildForLabel = new ThemedLabel("Build Installer for...");
		buildForLabel.setFont(new Font("SansSerif", Font.ITALIC, 12));

		win32Label = new ThemedLabel("Win32");
		windowsNoVMRadio = new ThemedCheckBox();
		macOSLabel = new ThemedLabel("Mac OS");
		macNoVMRadio = new ThemedCheckBox();
		unixLabel = new ThemedLabel("UNIX (All)");
		unixNoVMRadio = new ThemedCheckBox();
		otherPlatformsLabel = new ThemedLabel("Other Java-Enabled Platforms");
		pureJavaRadio =  new ThemedCheckBox();

		withVMLabel = new ThemedLabel("With VM");
		withoutVMLabel = new ThemedLabel("Without VM");

		windowsRadio = new ThemedCheckBox();
		macRadio = new ThemedCheckBox();
		solarisLabel = new ThemedLabel("Solaris");
		solarisRadio = new ThemedCheckBox();
		linuxLabel = new ThemedLabel("Linux");
		linuxRadio = new ThemedCheckBox();

		vmToBundleLabel = new ThemedLabel("VM To Bundle");

		installerLocationLabel = new ThemedLabel("Your Installer is Located at:");
		installerPathField = new TextAreaScrollPane();
		// Both path fields are display-only; only setup and update write to them.
		installerPathField.setTextEditable(false);

		projectLocationLabel = new ThemedLabel("Your Project is Saved at:");
		projectPathField = new TextAreaScrollPane();
		projectPathField.setTextEditable(false);


		// The list of all three button labels is passed to each FixedSizeButton along with that
		// button's own text.
		Vector endings = new Vector(3);
		String buildStr = "Build Installer";
		endings.addElement(buildStr);
		endings.addElement("Try Installer");
		endings.addElement("Try Web Install");

		buildButton = new FixedSizeButton(buildStr, endings);
		// Each button font keeps its family and style and shrinks by
		// DesignerFonts.getSizeDecrement(); for example a 12-point font with a decrement of 2
		// becomes 10-point.
		buildButton.setFont(new Font(buildButton.getFont().getName(),
												 buildButton.getFont().getStyle(),
												 buildButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		tryInstallerButton = new FixedSizeButton("Try Installer", endings);
		tryInstallerButton.setFont(new Font(tryInstallerButton.getFont().getName(),
																		tryInstallerButton.getFont().getStyle(),
																		tryInstallerButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		tryWebInstallButton = new FixedSizeButton("Try Web Install", endings);
		tryWebInstallButton.setFont(new Font(tryWebInstallButton.getFont().getName(),
																		tryWebInstallButton.getFont().getStyle(),
																		tryWebInstallButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));


		downloadVMPacksButton = new JZGButton("Download Additional VM Packs...");
		// The tooltip shows the same address that actionPerformed opens in the browser for this
		// button.
		downloadVMPacksButton.setToolTipText(vmPacksUrl);
		downloadVMPacksButton.setFont(labelFont2);

		// Now we create all the combo boxes
		windowsVMCombo = new ThemedComboBox(windowsVMPacks);
		windowsVMCombo.setFont(labelFont2);

		solarisVMCombo = new ThemedComboBox(solarisVMPacks);
		solarisVMCombo.setFont(labelFont2);

		linuxVMCombo = new ThemedComboBox(linuxVMPacks);
		linuxVMCombo.setFont(labelFont2);

		macVMCombo = new ThemedComboBox(macVMPacks);
		macVMCombo.setFont(labelFont2);

		// lay out the panels
		layoutComponents();

		// add our listeners...
		addListeners();

		// Registration happens last, after layout and listeners, so every widget exists by the
		// time the instance is registered.
		InstanceRegistry.register(this);
	}


	/**
	 * The panel's own grid stacks the platforms panel in row 0, the scrolling build-target tree in
	 * row 1, the location panel in row 2 and the three buttons side by side in row 3.
	 */
	public void layoutComponents() {
		// Create bordered panels to put fields into
		platformsPanel = new GridBagPanel() {
			// Calling paint directly skips the background clear done by the default update, so the
			// heading underlines are drawn in the same pass as the children.
			public void update(Graphics graphics) {
				paint(graphics);
			}

			// underline the column headings
			public void paint(Graphics graphics) {
				// Children are painted first so the lines drawn afterwards land on top of them.
				super.paint(graphics);
				// The heading labels are children of platformsPanel, so their locations are
				// already in this graphics' coordinate space.
				int x = withVMLabel.getLocation().x;
				int y = withVMLabel.getLocation().y;
				int w = withVMLabel.getSize().width;
				int h = withVMLabel.getSize().height;
				graphics.setColor(Color.black);
				// Each line runs along the bottom pixel row of the label: a label at (40, 20)
				// sized 50 by 16 gets a line from (40, 35) to (89, 35).
				graphics.drawLine(x, y + h - 1, x + w - 1, y + h - 1);

				x = withoutVMLabel.getLocation().x;
				y = withoutVMLabel.getLocation().y;
				w = withoutVMLabel.getSize().width;
				h = withoutVMLabel.getSize().height;
				graphics.drawLine(x, y + h - 1, x + w - 1, y + h - 1);

				x = vmToBundleLabel.getLocation().x;
				y = vmToBundleLabel.getLocation().y;
				w = vmToBundleLabel.getSize().width;
				h = vmToBundleLabel.getSize().height;
				graphics.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
			}
		};
		platformsPanel.setBackground(getBackground());
		platformsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Platforms ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		// Grid columns are 0 platform names, 1 without-VM boxes, 2 with-VM boxes and 3 VM combos;
		// row 1 holds the headings, rows 2 to 7 the platforms and row 8 the download button.
		platformsPanel.addComponent(this.buildForLabel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
		// Empty label in column 3 of the heading row, filling horizontally.
		platformsPanel.addComponent(new JLabel(), 3, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
		platformsPanel.addComponent(win32Label, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(windowsNoVMRadio, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(macOSLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(macNoVMRadio, 1, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(unixLabel, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(unixNoVMRadio, 1, 4, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(otherPlatformsLabel, 0, 7, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(pureJavaRadio, 1, 7, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		// Empty filler label in row 8 with fill BOTH, sharing that row with the download button in
		// column 3.
		platformsPanel.addComponent(new JLabel(), 0, 8, 0, 0, GridBagConstraints.BOTH, new Insets(0,0,10,0), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
		// Right column headings...
		platformsPanel.addComponent(withVMLabel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(withoutVMLabel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(vmToBundleLabel, 3, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		// Rows of platform options
		platformsPanel.addComponent(windowsRadio, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(windowsVMCombo, 3, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(1,24,0,24), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(macRadio, 2, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(macVMCombo, 3, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3,24,0,24), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		// Solaris and Linux are indented further (30 rather than 10) and get only with-VM boxes
		// and combos; their only without-VM choice is the UNIX (All) box in row 4.
		platformsPanel.addComponent(solarisLabel, 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(solarisRadio, 2, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(solarisVMCombo, 3, 5, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,24,0,24), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(linuxLabel, 0, 6, 1, 1, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(linuxRadio, 2, 6, 1, 1, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
		platformsPanel.addComponent(linuxVMCombo, 3, 6, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3,24,0,24), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		// The download button takes column 3 of row 8, below the VM combos.
		platformsPanel.addComponent(downloadVMPacksButton, 3, 8, 1,1, GridBagConstraints.NONE, new Insets(0, 10, 15, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

		installerLocationPanel = new GridBagPanel();
		installerLocationPanel.setBackground(getBackground());
		installerLocationPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Installer Location ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		installerLocationPanel.addComponent(installerLocationLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		installerLocationPanel.addComponent(installerPathField, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0);
		installerLocationPanel.addComponent(projectLocationLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
		installerLocationPanel.addComponent(projectPathField, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 10, 10), GridBagConstraints.NORTH, GridBagConstraints.BOTH, 1);

		addComponent(platformsPanel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.NORTH, GridBagConstraints.BOTH, 0);
		javax.swing.JScrollPane targets = new javax.swing.JScrollPane(buildTargetTree);
		// A minimum size of 200 by 260 keeps the build-target tree visible when the panel is
		// squeezed.
		targets.setMinimumSize(new java.awt.Dimension(200, 260));
		addComponent(targets, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, GridBagConstraints.BOTH, 1);
		addComponent(installerLocationPanel, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.NORTH, GridBagConstraints.BOTH, 1);
		addComponent(buildButton, 0, 3, 1, 0, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, 1);
		addComponent(tryWebInstallButton, 1, 3, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), GridBagConstraints.SOUTHEAST, 0, 1);
		addComponent(tryInstallerButton, 2, 3, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), GridBagConstraints.SOUTHEAST, 0, 1);
	}

	/**
	 * Routes each button, platform check box and VM combo to actionPerformed; webRadio and
	 * cdRomRadio are not registered here. The try buttons start disabled because no build has run
	 * yet.
	 */
	private void addListeners() {
		buildButton.addActionListener(this);
		tryInstallerButton.addActionListener(this);
		tryInstallerButton.setEnabled(false);

		tryWebInstallButton.addActionListener(this);
		tryWebInstallButton.setEnabled(false);

		downloadVMPacksButton.addActionListener(this);

		windowsNoVMRadio.addActionListener(this);
		macNoVMRadio.addActionListener(this);
		unixNoVMRadio.addActionListener(this);
		pureJavaRadio.addActionListener(this);

		windowsRadio.addActionListener(this);
		macRadio.addActionListener(this);
		solarisRadio.addActionListener(this);
		linuxRadio.addActionListener(this);

		windowsVMCombo.addActionListener(this);
		solarisVMCombo.addActionListener(this);
		linuxVMCombo.addActionListener(this);
		macVMCombo.addActionListener(this);
	}

	/**
	 * Observer callback from the ProjectManager that runs the build. It restores the cursors set
	 * when the build started. Only a BuildResult argument is acted on; any other argument only
	 * resets the cursor.
	 */
	public void update(Observable o, Object arg) {

		// First restore the cursor...
		GfxUtil.getParentFrame(this).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Both the parent frame and this panel get the default cursor back, matching the two wait
		// cursors set in actionPerformed before the build.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		if (arg instanceof BuildResult) {
			// Show where the installer was built
			if (((BuildResult) arg).getLogLevel() == 1) {
				// Only log level 1 shows the path, lets updateTryEnabled decide Try Installer and
				// enables Try Web Install; any other level disables both try buttons.
				installerPathField.setText(((BuildResult) arg).getScriptFile().getAbsolutePath());
				tryingInstaller = true; // not used
				updateTryEnabled();
				tryWebInstallButton.setEnabled(true);
			}
			else {
				tryInstallerButton.setEnabled(false);
				tryWebInstallButton.setEnabled(false);
			}
			// The listener is removed only for a BuildResult argument, so other notifications keep
			// this panel subscribed until a result arrives.
			ProjectManager.getInstance(getInstaller()).removeListener(this);
		}
	}

	/**
	 * Joins the catalog's VM directory and the pack file name with the platform separator; for
	 * example a directory /vms and pack p.vm give /vms/p.vm on UNIX.
	 */
	private String resolveVMPath(String fileName) {
		return (new StringBuffer().append(vmPackCatalog.openVmDirectory())).append(File.separator).append(fileName).toString();
	}

	// Dialog stuff
	private void showMessage(String title, String[] message) {
		// Shown as a warning dialog over the parent frame, with each array element on its own
		// line.
		JOptionPane.showMessageDialog(GfxUtil.getParentFrame(this), message, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Disables both try buttons unless actionPending is true; it never enables them, which is left
	 * to update and updateTryEnabled.
	 */
	private void updateTryButtons() {
		if (!actionPending) {
			 tryInstallerButton.setEnabled(false);
			 tryWebInstallButton.setEnabled(false);
		}
	}

	// force the panel to display, and update the try button display
	public void show() {
		// With unsaved project changes, actionPending is cleared first so updateTryButtons
		// disables the try buttons; a saved project leaves them as they were.
		super.show();
		if (getInstaller().getSaveDirty()) {
			actionPending = false;
			updateTryButtons();
		}
	}


	public void actionPerformed(ActionEvent e) {
		// Every registered source is a Component, so the cast holds; one branch runs per event,
		// then updateTryButtons runs unless a branch returned early.
		Component source = (Component) e.getSource();
		VmPack tmpCombo =  null;

		if (source == buildButton) {

			// make sure some platform is selected...
			if (((windowsRadio != null) && windowsRadio.isSelected()) ||
				windowsNoVMRadio.isSelected() ||
				((macRadio != null) && macRadio.isSelected()) ||
				macNoVMRadio.isSelected() ||
				((solarisRadio != null) && solarisRadio.isSelected()) ||
				unixNoVMRadio.isSelected() ||
				((linuxRadio != null) && linuxRadio.isSelected()) ||
				pureJavaRadio.isSelected()) {
				// The resource check runs before any state changes; if it fails, the method
				// returns with the flags untouched and updateTryButtons is skipped.
				boolean ok = ResourceLocator.checkPieceResources(getInstaller());
				if (!ok) {
					return;
				} else {
					tryingInstaller = false;
					// Clearing actionPending makes the updateTryButtons call at the end disable
					// both try buttons until update reports the new result.
					actionPending = false;
					// Warns but still builds: on a non-Mac host with CD-ROM selected and either
					// Mac box ticked, the message is shown and the build goes on.
					if (!Platform.isMac && cdRomRadio.isSelected() && (macRadio.isSelected() || macNoVMRadio.isSelected())) {
						showMessage("Build Warning", new String[] { "Mac OS CD-ROM build(s) will not be built as they", "can only be built on computers running Mac OS."});
					}

					final Window windowed = GfxUtil.getParentFrame(this);
					windowed.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					setCursor(new Cursor(Cursor.WAIT_CURSOR));

					// Subscribed before the build starts so update can receive the result; update
					// unsubscribes again once a BuildResult arrives.
					ProjectManager.getInstance(getInstaller()).addListener(this);
					buildResult = new BuildResult();

					ProjectManager.getInstance(getInstaller()).build(windowed, buildResult, true);
				}
			} else {
				// no building happens in this block...
				showMessage("Select a platform", new String[] { "You must select at least one platform", "before building your installer(s)."});
			}
		} else if (source == tryInstallerButton) {
			// doesn't build, it just executes the currently built
			// installer...
			tryingInstaller = true; // not used
			// Setting actionPending keeps the try buttons enabled through the updateTryButtons
			// call at the end.
			actionPending = true;
			File file = getBuildFile();
			// The text null is logged when getBuildFile found no file, for example on a host that
			// is none of Windows, Mac or UNIX.
			String filePath = file == null ? "null" : FileUtil.getPath(file);
			if (file == null || !file.exists()) {
				// A missing file is only logged to standard error and the method returns, so
				// updateTryButtons is skipped.
				System.err.println("Cannot execute desired installer: " + filePath);
				return;
			}
			else {
				System.err.println("Try Installer: " + filePath);
			}

			// Mac hosts use the TryInstallerPanel helper, UNIX hosts run the file through /bin/sh,
			// and other hosts execute the file path directly.
			if (Platform.isMac) {
				TryInstallerPanel.runMacBinary(file);
			}
			else if (Platform.isUnix) {
				InstallerUtil.execute(new String[] {"/bin/sh", filePath}, false, "", true, false);
			}
			else {
				InstallerUtil.execute(new String[] {filePath}, false, "", true, false);
			}
		}
		else if (source == tryWebInstallButton) {
			// doesn't build, it just opens the currently built
			// web installer...
			tryingInstaller = true; // not used
			actionPending = true;

			// The web page is looked for as install.htm inside the script file path; a script file
			// path of /out/web gives /out/web/install.htm.
			String theURL = buildResult.getScriptFile().getAbsolutePath() +
				File.separator + "install.htm";
			System.err.println("theURL = " + theURL);

			try {
				BrowserLauncher.openURL(theURL);
			} catch (IOException ioe) {
				System.err.println(ioe);
				// If the browser cannot be opened, the page path is shown in a dialog so it can be
				// opened by hand.
				ZGStandardDialog diag = new ZGStandardDialog(
					GfxUtil.getParentFrame(this),
					"InstallAnywhere Advanced Designer",
					"Error Opening Installation Web Page",
					"InstallAnywhere was unable to open the web page " +
						"for your installer in your system's default " +
						"browser.  To view the web page, please open " +
						"the document located at: <" + theURL +
						"> in the web browser of your choice.");
				diag.show();
			}
		}
		else if (source == downloadVMPacksButton) {
			tryingInstaller = true; // not used
			actionPending = true;
			String vmPackURL = vmPacksUrl;
			System.err.println("vmPackURL = " + vmPackURL);

			try {
				// Opens the same address shown in the button's tooltip; on failure a dialog shows
				// that address instead.
				BrowserLauncher.openURL(vmPackURL);
			} catch (IOException ioe) {
				System.err.println(ioe);
				ZGStandardDialog diag = new ZGStandardDialog(
					GfxUtil.getParentFrame(this),
					"InstallAnywhere Advanced Designer",
					"Error Opening VMPack Web Page",
					"InstallAnywhere was unable to open the Acme " +
						"VMPack web page in your system's default " +
						"browser.  To view the web page, please visit " +
						"the Acme VMPack web site at: <" + vmPackURL +
						">.");
				diag.show();
			}
		}

		// Radio Buttons
		else if (source == this.windowsRadio) {
			actionPending = true;
			// Each check box sends its state as a Boolean property change named after the
			// installer flag, with a null old value; setup later reads the same flags back through
			// the installer's getWant getters.
			CustomizerPanel.firePropertyChange(getInstaller(), "wantWindows", null, new Boolean(this.windowsRadio.isSelected()));
		} else if ((source == windowsNoVMRadio)) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantWindowsNoVM", null, new Boolean(windowsNoVMRadio.isSelected()));
		} else if (source == windowsVMCombo) {
			actionPending = true;
			// Fire model change notifications for the selected VM
			tmpCombo = (VmPack) windowsVMCombo.getSelectedItem();
			// A VM choice updates three installer properties: the pack path under the catalog's VM
			// directory, the bundled VM's exe path and the default VM name, which setup later
			// looks up again with findVMPack.
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToWin32VMPack", null, resolveVMPath(tmpCombo.getPackFileName()));
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToBundledWin32VM", null, tmpCombo.getExePath());
			CustomizerPanel.firePropertyChange(getInstaller(), "defaultWin32VM", null, tmpCombo.getVmName());
		}

		else if (source == macRadio) {
			actionPending = true;
			macRadio.isSelected();
			CustomizerPanel.firePropertyChange(getInstaller(), "wantMacOS", null, new Boolean(macRadio.isSelected()));
		}

		else if (source == this.macNoVMRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantMacOSNoVM", null, new Boolean(this.macNoVMRadio.isSelected()));
		}

		else if (source == macVMCombo) {
			actionPending = true;
			tmpCombo = (VmPack) macVMCombo.getSelectedItem();
			// Fire model change notifications for the selected VM
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToMacVMPack", null, resolveVMPath(tmpCombo.getPackFileName()));
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToBundledMacVM", null, tmpCombo.getExePath());
			CustomizerPanel.firePropertyChange(getInstaller(), "defaultMacVM", null, tmpCombo.getVmName());
		}

		else if (source == solarisRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantSolaris", null, new Boolean(solarisRadio.isSelected()));
		} else if (source == solarisVMCombo) {
			actionPending = true;
			tmpCombo = (VmPack) solarisVMCombo.getSelectedItem();
			// An entry whose VM name is ------ is not accepted: the combo goes back to index 0 and
			// the values of that first entry are sent instead.
			if (tmpCombo.getVmName().equals("------")) {
				solarisVMCombo.setSelectedIndex(0);
				tmpCombo = (VmPack) solarisVMCombo.getSelectedItem();
			}
			// Fire model change notifications for the selected VM
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToSolarisVMPack", null, resolveVMPath(tmpCombo.getPackFileName()));
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToBundledSolarisVM", null, tmpCombo.getExePath());
			CustomizerPanel.firePropertyChange(getInstaller(), "defaultSolarisVM", null, tmpCombo.getVmName());
		}

		else if (source == unixNoVMRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantUnixNoVM", null, new Boolean(unixNoVMRadio.isSelected()));
		} else if (source == linuxRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantLinux", null, new Boolean(linuxRadio.isSelected()));
		} else if (source == linuxVMCombo) {
			actionPending = true;
			tmpCombo = (VmPack) linuxVMCombo.getSelectedItem();
			// Same ------ handling as the Solaris combo.
			if (tmpCombo.getVmName().equals("------")) {
				linuxVMCombo.setSelectedIndex(0);
				tmpCombo = (VmPack) linuxVMCombo.getSelectedItem();
			}
			// Fire model change notifications for the selected VM
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToLinuxVMPack", null, resolveVMPath(tmpCombo.getPackFileName()));
			CustomizerPanel.firePropertyChange(getInstaller(), "pathToBundledLinuxVM", null, tmpCombo.getExePath());
			CustomizerPanel.firePropertyChange(getInstaller(), "defaultLinuxVM", null, tmpCombo.getVmName());
		}

		else if (source == pureJavaRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantPureJava", null, new Boolean(pureJavaRadio.isSelected()));
		}

		// - CD-ROMs and Web Installers -----------------------------------
		// These are not placed on any panel...
		else if (source == webRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantWeb", null, new Boolean(webRadio.isSelected()));
		}
		else if (source == cdRomRadio) {
			actionPending = true;
			CustomizerPanel.firePropertyChange(getInstaller(), "wantCdRom", null, new Boolean(cdRomRadio.isSelected()));
		}

		// Runs after every branch that did not return early, including an event whose source
		// matched no branch.
		updateTryButtons();
	}

	/**
	 * Listeners passed here are ignored. Changes go to the installer through
	 * CustomizerPanel.firePropertyChange.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {}

	public void removePropertyChangeListener(PropertyChangeListener listener) {}

	/**
	 * Linear search for the first pack whose VM name equals packName; it returns null for a null
	 * or empty vector or when no name matches.
	 */
	private VmPack findVMPack(Vector v, String packName) {
		VmPack tempVMPack = null;
		VmPack retVal = null;
		// The null check sits in the loop condition, so a null vector ends the loop before any
		// element is read.
		for (int i = 0; ((v != null) && (i < v.size())); i++) {
			tempVMPack = (VmPack) v.elementAt(i);
			if (tempVMPack.getVmName().equals(packName)) {
				retVal = (VmPack) v.elementAt(i);
				break;
			}
		}
		return retVal;
	}

	/**
	 * Resets one platform's with-VM box and combo and sends the box state under vmPropertyKey.
	 * With no packs, the box is unticked and disabled and the combo shows only the disabled
	 * placeholder; otherwise the first pack is selected and the box ticked unless that pack's name
	 * is the no-VMs message.
	 */
	private void configureVMCombo(Vector vmPackVector, ThemedComboBox currentCombo, ThemedCheckBox associatedOSButton, String vmPropertyKey) {
		if (vmPackVector.size() < 1) {
			associatedOSButton.setSelected(false);
			associatedOSButton.setEnabled(false);
			// The placeholder is added only to an empty combo, so repeated setup calls do not add
			// it twice.
			if (currentCombo.getItemCount() == 0) {
				currentCombo.addItem(placeholderVMItem);
			}
			currentCombo.setSelectedItem(placeholderVMItem);
			currentCombo.setEnabled(false);
		} else {
			currentCombo.setSelectedIndex(0);
			if (!((VmPack) currentCombo.getSelectedItem()).getVmName().equals(vmPackCatalog.getNoVmsMessage())) {
				associatedOSButton.setSelected(true);
			}
		}
		// Fired in both cases so the installer's want flag matches the box, for example false for
		// a platform with no VM packs.
		CustomizerPanel.firePropertyChange(getInstaller(), vmPropertyKey, null, new Boolean(associatedOSButton.isSelected()));
	}

	/**
	 * Copies the installer's saved state into the widgets and needs createUI first. For each
	 * with-VM platform, a saved default VM found in its list is selected and the box follows the
	 * saved want flag; a null or unknown default falls back to configureVMCombo.
	 */
	public void setup() {
		// The try buttons stay disabled until the next build.
		tryInstallerButton.setEnabled(false);
		tryWebInstallButton.setEnabled(false);

		windowsNoVMRadio.setSelected(getInstaller().getWantWindowsNoVM());
		macNoVMRadio.setSelected(getInstaller().getWantMacOSNoVM());
		unixNoVMRadio.setSelected(getInstaller().getWantUnixNoVM());
		pureJavaRadio.setSelected(getInstaller().getWantPureJava());
		((BuildTargetUITreeModel) buildTargetTree.getModel()).refreshModel((com.zerog.ia.designer.build.BuildConfiguration) getInstaller().getBuildConfigurations().elementAt(0), getInstaller());
		buildTargetTree.updateUI();
		buildTargetTree.expandRow(0);

		if (getInstaller().getDefaultWin32VM() == null) {
			System.err.println("Win32VM - getDefaultWin32VM NULL.");
			configureVMCombo(windowsVMPacks, windowsVMCombo, windowsRadio, "wantWindows");
		} else {
			VmPack selectedVM = findVMPack(windowsVMPacks, getInstaller().getDefaultWin32VM());
			if (selectedVM != null) {
				windowsVMCombo.setSelectedItem(selectedVM);
				// On this path the box follows the saved want flag and no property change is sent,
				// unlike the configureVMCombo path.
				windowsRadio.setSelected(getInstaller().getWantWindows());
			} else {
				configureVMCombo(windowsVMPacks, windowsVMCombo, windowsRadio, "wantWindows");
			}
		}

		if (getInstaller().getDefaultMacVM() == null) {
			configureVMCombo(macVMPacks, macVMCombo, macRadio, "wantMacOS");
		} else {
			VmPack selectedVM = findVMPack(macVMPacks, getInstaller().getDefaultMacVM());
			if (selectedVM != null) {
				macVMCombo.setSelectedItem(selectedVM);
				macRadio.setSelected(getInstaller().getWantMacOS());
			} else {
				configureVMCombo(macVMPacks, macVMCombo, macRadio, "wantMacOS");
			}
		}

		if (getInstaller().getDefaultSolarisVM() == null) {
			configureVMCombo(solarisVMPacks, solarisVMCombo, solarisRadio, "wantSolaris");
		} else {
			VmPack selectedVM = findVMPack(solarisVMPacks, getInstaller().getDefaultSolarisVM());
			if (selectedVM != null) {
				solarisVMCombo.setSelectedItem(selectedVM);
				solarisRadio.setSelected(getInstaller().getWantSolaris());
			} else {
				configureVMCombo(solarisVMPacks, solarisVMCombo, solarisRadio, "wantSolaris");
			}
		}

		if (getInstaller().getDefaultLinuxVM() == null) {
			configureVMCombo(linuxVMPacks, linuxVMCombo, linuxRadio, "wantLinux");
		} else {
			VmPack selectedVM = findVMPack(linuxVMPacks, getInstaller().getDefaultLinuxVM());
			if (selectedVM != null) {
				linuxVMCombo.setSelectedItem(selectedVM);
				linuxRadio.setSelected(getInstaller().getWantLinux());
			} else {
				configureVMCombo(linuxVMPacks, linuxVMCombo, linuxRadio, "wantLinux");
			}
		}

		// Cleared on setup; update fills it again after a build with log level 1.
		installerPathField.setText("");
		projectPathField.setText((getInstaller().getProjectFile()).getAbsolutePath());
	}

	/**
	 * Enables Try Installer only when the host can run a wanted build: Windows needs either
	 * Windows box, Mac either Mac box, and UNIX the UNIX (All) box or the box matching a Solaris
	 * or Linux host. Any other host leaves it disabled.
	 */
	private void updateTryEnabled() {
		boolean shouldEnable = false;
		if (Platform.isWindows) {
			if (getInstaller().getWantWindows() || getInstaller().getWantWindowsNoVM()) {
				shouldEnable = true;
			}

			// Unregistered, an edition without the choice of VM (0x8) or without VM builds
			// (0x1000) can't try the Windows installer.
			if ((!InstallAnywhere.keyInfoEnabled) && (!Installer.featureIsEnabled(0x8L) || !Installer.featureIsEnabled(0x1000L))) {
				// Disable support for Try Installer
				shouldEnable = false;
			}

		} else if (Platform.isMac) {
			if (getInstaller().getWantMacOS() || getInstaller().getWantMacOSNoVM()) {
				shouldEnable = true;
			}
		} else if (Platform.isUnix) {
			if (getInstaller().getWantUnixNoVM()) {
				shouldEnable = true;
			} else if ((Platform.isSolaris || Platform.isSolarisX86) && getInstaller().getWantSolaris()) {
				shouldEnable = true;
			} else if (Platform.isLinux && getInstaller().getWantLinux()) {
				shouldEnable = true;
			}
		}
		tryInstallerButton.setEnabled(shouldEnable);
	}

	// Picks the built installer to launch for the current platform
	private File getBuildFile() {

		// Stays null on a host that is none of Windows, Mac or UNIX, which actionPerformed treats
		// like a missing file.
		File result = null;
		if (Platform.isWindows) {
			result = getWindowsBuildFile();
		}
		else if (Platform.isMac) {
			result = getMacBuildFile();
		}
		else if (Platform.isUnix) {
			result = getUnixBuildFile();
		}

		return result;
	}

	private File getWindowsBuildFile() {
		File result;
		// The with-VM flag wins: when wantWindows is set its file is used, otherwise the file
		// marked as needing no VM.
		if (getInstaller().getWantWindows()) {
			result = buildResult.getBuildDirectory();
		}
		else {
			result = buildResult.getIconFile(); // no vm needed.
		}
		return result;
	}

	private File getMacBuildFile() {
		File result;
		if (getInstaller().getWantMacOS()) {
			result = buildResult.getTempDirectory();
		}
		else {
			result = buildResult.getSplashFile(); // no vm needed.
		}
		return result;
	}

	private File getUnixBuildFile() {
		File result;
		// A Linux host with Linux wanted is checked first, then a Solaris host with Solaris
		// wanted; anything else, such as a Linux host with only UNIX (All) ticked, uses the file
		// marked as needing no VM.
		if (Platform.isLinux && getInstaller().getWantLinux()) {
			result = buildResult.getExeFile();
		}
		else if ((Platform.isSolaris || Platform.isSolarisX86) && getInstaller().getWantSolaris()) {
			result = buildResult.getResourceDirectory();
		}
		else {
			result = buildResult.getManifestFile(); // no vm needed
		}
		return result;
	}



	// Accessors for the column heading labels.
	public static ThemedLabel getWithVMLabel(TBuild build) { return build.withVMLabel;
	}
	public static ThemedLabel getWithoutVMLabel(TBuild build) { return build.withoutVMLabel; }
	public static ThemedLabel getVMToBundleLabel(TBuild build) { return build.vmToBundleLabel; }
}
