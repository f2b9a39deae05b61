/*
 * Provides a Swing panel for finding and pulling Docker images, either from the public Docker Hub
 * or from a private registry described by URL, port, user name and password. createUI must run
 * once after construction: it builds the widgets, lays them out, wires the listeners and fills the
 * fields from the stored registry info. Button clicks go through actionPerformed, which checks the
 * engine and registry fields and then starts one of three worker threads: repository search, tag
 * listing or image pull. Each worker has a modal progress dialog whose Cancel button sets a flag
 * that the worker checks between steps. Results go into two fixed-capacity table models sized by
 * the shared field minimumRowCount, and a Search click also writes the field values back into the
 * build configuration.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.datastructures.DockerRegistry;
import com.mirebex.ia.docker.enums.RegistryType;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.docker.utils.DockerImageUtils;
import com.mirebex.ia.sshutils.SSHConfigSpec;
import com.mirebex.ia.sshutils.SSHUtils;
import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.model.SearchItem;
import com.github.dockerjava.core.DockerClientBuilder;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.MirebexDialog;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.PasswordField;
import unnamed.PasswordCipher;
import unnamed.ThemedRadioButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.GfxUtil;

public class SearchAndPullImageDialog extends GridBagPanel implements
		ActionListener, FocusListener {

	/**
	 * Supplies the Docker engine settings used by every search and pull, and the registry info
	 * that loadRegistryInfo reads and a Search click writes back.
	 */
	private DockerContainerBuildConfiguration buildConfiguration;
	private Installer installer;
	/**
	 * Hosting window: createUI sizes it, it is the parent of every progress dialog, and Close
	 * disposes it.
	 */
	private MirebexDialog ownerDialog;
	/**
	 * Turns Pull on or off from the first cell of the newly selected image row. When the selection
	 * is cleared, getSelectedRow gives -1 and Pull keeps its current state.
	 */
	private ListSelectionListener imageTableSelectionListener;
	/**
	 * Works like the image listener, but a repository row with a name enables both Get Images and
	 * the image table.
	 */
	private ListSelectionListener repositoryTableSelectionListener;
	private ThemedRadioButton dockerHubButton;
	private ThemedRadioButton privateRegistryButton;
	private ThemedLabel searchFromLabel;
	private ThemedLabel registryUrlLabel;
	private ValidatedTextField registryUrlField;
	private ThemedLabel registryPortLabel;
	private ValidatedTextField registryPortField;
	private ThemedLabel userNameLabel;
	private ValidatedTextField userNameField;
	private ThemedLabel passwordLabel;
	private PasswordField passwordField;
	private ThemedLabel repositoryNameLabel;
	private ValidatedTextField repositoryNameField;
	private JZGButton searchButton;
	private JTable imageTable;
	private JTable repositoryTable;
	private JZGButton pullButton;
	private JZGButton getImagesButton;
	private JZGButton closeButton;
	/**
	 * After a successful pull, refreshImages is called on this object so the rest of the
	 * configuration sees the new image.
	 */
	private DockerAllSettings settings;
	/**
	 * Shared by both table models and read each time one of them resets. It is at least 7 and is
	 * raised to the result count before rows are added, so addRow never writes past the array.
	 * Example: 12 results set it to 12, so reset allocates 12 rows and addRow fills indices 0 to
	 * 11. Because it is shared, a large repository search also makes the image table's next reset
	 * that size.
	 */
	private int minimumRowCount = 7;
	/**
	 * Created by initTextListener; it must exist before createUI attaches it to the repository
	 * name field.
	 */
	private SimpleTextListener repositoryNameTextListener;

	/**
	 * Only stores collaborators and builds the two selection listeners. The widgets they touch are
	 * created later in createUI, which must run before any table event can occur.
	 */
	public SearchAndPullImageDialog(DockerContainerBuildConfiguration buildConfiguration, Installer installer, MirebexDialog ownerDialog, DockerAllSettings settings) {
		this.buildConfiguration = buildConfiguration;
		this.installer = installer;
		this.ownerDialog = ownerDialog;
		this.settings = settings;
		
		imageTableSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				int r = imageTable.getSelectedRow();
				if (r != -1) {
					if (imageTable.getValueAt(r, 0) != null
							&& ((String) imageTable.getValueAt(r, 0)).trim() != "") {
						pullButton.setEnabled(true);
					} else {
						pullButton.setEnabled(false);
					}
				}

			}
		};

		repositoryTableSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				int r = repositoryTable.getSelectedRow();
				if (r != -1) {
					if (repositoryTable.getValueAt(r, 0) != null
							&& ((String) repositoryTable.getValueAt(r, 0))
									.trim() != "") {
						getImagesButton.setEnabled(true);
						imageTable.setEnabled(true);
						
					} else {
						getImagesButton.setEnabled(false);
						imageTable.setEnabled(false);
					}
				}
			}
		};
	}

	/**
	 * The order of steps matters. The text listener is built first so a non-null listener is
	 * attached to the repository name field. Layout happens only after every widget exists. The
	 * default enable state is set before loadRegistryInfo so stored values can override it.
	 */
	public void createUI() {
		initTextListener();		

		// The default size is used on Windows; macOS gets 945x500 and other platforms 960x510.
		ownerDialog.setSize(930, 462);
		if (!ZGUtil.WIN32) {
			if (ZGUtil.MACOS || ZGUtil.MACOSX) {
				ownerDialog.setSize(945, 500);
			} else
				ownerDialog.setSize(960, 510);
		}

		// The button group makes Docker Hub and private registry mutually exclusive.
		ButtonGroup radioButtonGroup = new ButtonGroup();

		dockerHubButton = new ThemedRadioButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerHubLabel"));
		privateRegistryButton = new ThemedRadioButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.privateRegistryLabel"));

		radioButtonGroup.add(dockerHubButton);
		radioButtonGroup.add(privateRegistryButton);

		searchFromLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.searchFromLabel"));
		registryUrlLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.privateRegistryURLLabel"));
		// Text fields are 25 columns off Windows and 40 columns on Windows; the same rule applies
		// to the port, user and password fields below.
		if (!ZGUtil.WIN32)
			registryUrlField = new ValidatedTextField("", 25);
		else
			registryUrlField = new ValidatedTextField("", 40);

		registryPortLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.privateRegistryPortLabel"));
		if (!ZGUtil.WIN32)
			registryPortField = new ValidatedTextField("", 25);
		else
			registryPortField = new ValidatedTextField("", 40);

		userNameLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.userNameLabel"));
		if (!ZGUtil.WIN32)
			userNameField = new ValidatedTextField("", 25);
		else
			userNameField = new ValidatedTextField("", 40);

		passwordLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.passwordLabel"));
		passwordField = new PasswordField();
		if (!ZGUtil.WIN32)
			passwordField.setColumns(25);
		else
			passwordField.setColumns(40);

		repositoryNameLabel = new ThemedLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.repositoryNameLabelField"));
		repositoryNameField = new ValidatedTextField();
		repositoryNameField
				.addTextListener(repositoryNameTextListener);

		searchButton = new JZGButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.searchLabel"));

		// The image table's model has image-name and tag columns. The repository table below has
		// repository-name and description columns.
		imageTable = new JTable(new JTableButtonModel());

		if (!ZGUtil.WIN32)
			imageTable.setPreferredScrollableViewportSize(new Dimension(420,
					130));
		else
			imageTable.setPreferredScrollableViewportSize(new Dimension(420,
					115));

		imageTable.getColumnModel().getColumn(0).setPreferredWidth(210);
		imageTable.getColumnModel().getColumn(1).setPreferredWidth(210);

		imageTable.setFillsViewportHeight(true);
		// With auto-resize off, the two 210-pixel columns keep their width, and a scrollbar
		// appears when the content is wider than the viewport.
		imageTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		imageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		repositoryTable = new JTable(new SearchRepositoryJTableButtonModel());

		if (!ZGUtil.WIN32)
			repositoryTable.setPreferredScrollableViewportSize(new Dimension(
					420, 130));
		else
			repositoryTable.setPreferredScrollableViewportSize(new Dimension(
					420, 115));

		repositoryTable.getColumnModel().getColumn(0).setPreferredWidth(210);
		repositoryTable.getColumnModel().getColumn(1).setPreferredWidth(210);

		repositoryTable.setFillsViewportHeight(true);
		repositoryTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		repositoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pullButton = new JZGButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerPullImageLabel"));

		getImagesButton = new JZGButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerGetImagesLabel"));

		closeButton = new JZGButton(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerPullImageCloseLabel"));

		majorLayout();

		// Search waits for a repository name, Get Images for a repository row and Pull for an
		// image row. Docker Hub is the default source, so the private registry fields start
		// disabled.
		searchButton.setEnabled(false);
		pullButton.setEnabled(false);
		getImagesButton.setEnabled(false);
		imageTable.setEnabled(false);
		dockerHubButton.setSelected(true);
		disablePrivateRegistryFields();

		registerListeners();
		loadRegistryInfo();
	}

	/**
	 * Copies the saved registry settings into the form. Any registry type other than PUBLIC,
	 * including null, selects the private registry option.
	 */
	private void loadRegistryInfo() {
		DockerRegistry dockerRegistryLabelFromSettings = buildConfiguration
				.getDockerRegistryInfo();

		if (dockerRegistryLabelFromSettings.getRegistryType() != null
				&& dockerRegistryLabelFromSettings.getRegistryType().equals(
						RegistryType.PUBLIC)) {
			dockerHubButton.setSelected(true);

		} else {
			privateRegistryButton.setSelected(true);
			// setSelected does not fire an ActionEvent, so actionPerformed never runs here; the
			// private fields have to be enabled explicitly.
			enablePrivateRegistryFields();

		}

		registryUrlField.setText(dockerRegistryLabelFromSettings
				.getRegistryURL());
		registryPortField.setText(dockerRegistryLabelFromSettings
				.getPortNumber());
		userNameField.setText(dockerRegistryLabelFromSettings.getUserName());
		passwordField.setText(dockerRegistryLabelFromSettings.getPassword());
		repositoryNameField.setText(dockerRegistryLabelFromSettings
				.getRepositoryName());

		// Search is enabled directly when a non-blank repository name was restored, so the user
		// can search at once.
		if (dockerRegistryLabelFromSettings.getRepositoryName() != null
				&& !dockerRegistryLabelFromSettings.getRepositoryName().trim()
						.equals(""))
			searchButton.setEnabled(true);

	}

	/**
	 * Only makes Pull visible. Whether it is enabled still depends on the image table selection.
	 */
	private void showPullButton() {

		pullButton.setVisible(true);
	}

	/**
	 * Builds a titled inner panel holding, from top to bottom: the search-source radio buttons,
	 * registry URL and port, user name and password, repository name, Search, the two tables, Get
	 * Images and Pull, and Close. The inner panel is then placed in this panel's top-left cell.
	 */
	public void majorLayout() {

		GridBagPanel searchAndPullImagePanel = new GridBagPanel();
		searchAndPullImagePanel.setBackground(getBackground());
		searchAndPullImagePanel
				.setBorder(BorderFactory.createTitledBorder(
						new ZGEtchedBorder(),
						" "
								+ IAResourceBundle
										.getValue("Designer.DockerContainerBuild.gui.searchAndPullUILabel")
								+ " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

		// A left-aligned flow panel puts the two radio buttons side by side in a single grid cell.
		JPanel searchFromGroupPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		searchFromGroupPanel.add(dockerHubButton);
		searchFromGroupPanel.add(privateRegistryButton);

		int x = 10;
		int y = 10;

		searchAndPullImagePanel.add(searchFromLabel, 0, 0, 1, 1,
				GridBagConstraints.SOUTH, new Insets(20, x, 0, 0),
				GridBagConstraints.NORTHWEST, 0, 0);

		searchAndPullImagePanel.add(searchFromGroupPanel, 1, 0, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(registryUrlLabel, 0, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 1, 0);
		searchAndPullImagePanel.add(registryUrlField, 1, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 10),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(registryPortLabel, 2, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 1, 0);
		searchAndPullImagePanel.add(registryPortField, 3, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 10),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(userNameLabel, 0, 2, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 0, 0);
		searchAndPullImagePanel.add(userNameField, 1, 2, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 10),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(passwordLabel, 2, 2, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 0, 0);
		searchAndPullImagePanel.add(passwordField, 3, 2, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 10),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(repositoryNameLabel, 0, 5, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.NORTHWEST, 0, 0);

		// REMAINDER with horizontal fill lets the repository name field stretch across all the
		// columns to its right.
		searchAndPullImagePanel.add(repositoryNameField, 1, 5, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL, new Insets(y, x, 0, 20),
				GridBagConstraints.NORTHWEST, 1, 0);

		searchAndPullImagePanel.add(searchButton, 0, 7, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE, new Insets(y, x, 0, 0),
				GridBagConstraints.CENTER, 2, 1);

		// imageTableScrollPane wraps the repository table and scrollPane wraps the image table.
		// Adding them in that order to a default-flow JPanel puts repositories on the left and
		// images on the right.
		JPanel imageTablePanel = new JPanel();
		JScrollPane imageTableScrollPane = new JScrollPane(repositoryTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollPane scrollPane = new JScrollPane(imageTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		imageTablePanel.add(imageTableScrollPane);
		imageTablePanel.add(scrollPane);

		imageTablePanel.setSize((int) imageTablePanel.getSize().getWidth(), 120);
		searchAndPullImagePanel.add(imageTablePanel, 0, 8, 0, 0,
				GridBagConstraints.NONE, new Insets(y, x, 0, 10),
				GridBagConstraints.NORTHWEST, 1, 0);

		// The large top inset drops Get Images and Pull below the tables, and the negative left
		// insets shift them back toward the table columns.
		searchAndPullImagePanel.add(getImagesButton, 1, 17, 1, 1,
				GridBagConstraints.NONE, new Insets(150, -60, 5, 0),
				GridBagConstraints.CENTER, 1, 0);

		searchAndPullImagePanel.add(pullButton, 3, 17, 1, 1,
				GridBagConstraints.NONE, new Insets(150, -80, 5, 0),
				GridBagConstraints.CENTER, 2, 0);

		searchAndPullImagePanel.add(closeButton, 0, 18, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE, new Insets(0, x, 0, 0),
				GridBagConstraints.CENTER, 2, 1);

		// An empty panel in an otherwise unused row acts as a spacer in the grid.
		JPanel filler = new JPanel();
		searchAndPullImagePanel.add(filler, 1, 12, 1, 1,
				GridBagConstraints.NONE, new Insets(y, x, 5, 0),
				GridBagConstraints.CENTER, 1, 0);

		add(searchAndPullImagePanel,
				0,
				0,
				1,
				1,
				GridBagConstraints.NONE,
				new Insets(0, y, 2, y),
				GridBagConstraints.NORTHWEST,
				1,
				1.0);
	}

	/**
	 * This panel is the ActionListener for all six buttons, and actionPerformed tells them apart
	 * by event source. The tables use their own selection listeners.
	 */
	private void registerListeners() {

		dockerHubButton.addActionListener(this);
		privateRegistryButton.addActionListener(this);
		searchButton.addActionListener(this);
		getImagesButton.addActionListener(this);
		pullButton.addActionListener(this);
		closeButton.addActionListener(this);
		imageTable
				.getSelectionModel()
				.addListSelectionListener(imageTableSelectionListener);
		repositoryTable.getSelectionModel().addListSelectionListener(
				repositoryTableSelectionListener);

	}

	/**
	 * Routes each button click. Radio buttons toggle the private fields, Search and Get Images
	 * validate and then start a worker, Pull starts a pull for the selected row, and Close
	 * disposes the hosting dialog.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == dockerHubButton) {
			disablePrivateRegistryFields();
		} else if (event.getSource() == privateRegistryButton) {
			enablePrivateRegistryFields();
		} else if (event.getSource() == searchButton) {
			// A new repository search makes any earlier repository or image selection stale, so
			// everything downstream is disabled until a new row is chosen.
			getImagesButton.setEnabled(false);
			imageTable.setEnabled(false);
			pullButton.setEnabled(false);

			DockerEngine engine = buildConfiguration.getContainerSettings()
					.getDockerEngine();

			if (dockerHubButton.isSelected()) {

				// Both sources need a complete engine (host, port, user, password), because every
				// worker reaches Docker through it. A message lists what is missing.
				if (isEngineIncomplete(engine)) {
					String missingFields = getMissingEngineFields(engine);
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.docker.MissingDockerFields")
											+ missingFields, "", JOptionPane.ERROR_MESSAGE);
				} else {
					searchRepositoriesAction();
				}
			} else {

				if (isEngineIncomplete(engine)) {
					String missingFields = getMissingEngineFields(engine);
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.docker.MissingDockerFields")
											+ missingFields, "", JOptionPane.ERROR_MESSAGE);
				} else {
					// The private registry additionally needs URL, port, user and password, and
					// the port must be all digits. Example: port "50a0" passes the completeness
					// check but fails here.
					if (isPrivateRegistryIncomplete()) {
						String missingFields = getMissingPrivateRegistryFields();
						JOptionPane
								.showMessageDialog(
										null,
										IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.docker.PrivateRepositoryMissingDetails")
												+ missingFields, "", JOptionPane.ERROR_MESSAGE);
					} else {

						if (!isPortNumeric()) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.PrivateRepostiroyPortFormat"),
											"", JOptionPane.ERROR_MESSAGE);
						} else {
							searchRepositoriesAction();
						}

					}
				}
			}
			// The form values are written back to the registry info after every Search click,
			// whether or not validation passed. Null text becomes "", except the password, which
			// is stored as returned.
			buildConfiguration
					.getDockerRegistryInfo()
					.setRegistryType(
							dockerHubButton.isSelected() ? RegistryType.PUBLIC
									: RegistryType.PRIVATE);
			buildConfiguration
					.getDockerRegistryInfo()
					.setRegistryURL(
							registryUrlField.getText() != null ? registryUrlField
									.getText() : "");
			buildConfiguration
					.getDockerRegistryInfo()
					.setPortNumber(
							registryPortField.getText() != null ? registryPortField
									.getText() : "");
			buildConfiguration
					.getDockerRegistryInfo()
					.setUserName(
							userNameField.getText() != null ? userNameField
									.getText() : "");
			buildConfiguration.getDockerRegistryInfo().setPassword(
					passwordField.getText());
			buildConfiguration
					.getDockerRegistryInfo()
					.setRepositoryName(
							repositoryNameField.getText() != null ? repositoryNameField
									.getText() : "");
		}

		else if (event.getSource() == getImagesButton) {
			// Pull is disabled at once because the tag list is about to be replaced.
			pullButton.setEnabled(false);

			DockerEngine engine = buildConfiguration.getContainerSettings()
					.getDockerEngine();
			if (dockerHubButton.isSelected()) {
				if (isEngineIncomplete(engine)) {
					String missingFields = getMissingEngineFields(engine);
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.docker.MissingDockerFields")
											+ missingFields, "", JOptionPane.ERROR_MESSAGE);
				} else {
					searchImagesAction();
				}
			} else {
				if (isEngineIncomplete(engine)) {
					String missingFields = getMissingEngineFields(engine);
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.docker.MissingDockerFields")
											+ missingFields, "", JOptionPane.ERROR_MESSAGE);
				} else {
					if (isPrivateRegistryIncomplete()) {
						String missingFields = getMissingPrivateRegistryFields();
						JOptionPane
								.showMessageDialog(
										null,
										IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.docker.PrivateRepositoryMissingDetails")
												+ missingFields, "", JOptionPane.ERROR_MESSAGE);
					} else {
						if (!isPortNumeric()) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.PrivateRepostiroyPortFormat"),
											"", JOptionPane.ERROR_MESSAGE);
						} else {
							searchImagesAction();
						}
					}
				}
			}

		} else if (event.getSource() == pullButton) {
			// Blank rows created by resetRowData hold "" in column 0, so this check skips pulling
			// when an empty filler row is selected.
			if (imageTable.getSelectedRow() >= 0
					&& !imageTable.getValueAt(imageTable.getSelectedRow(), 0)
							.equals("")) {
				pullSelectedImage();
			}
		} else if (event.getSource() == closeButton) {
			ownerDialog.dispose();
		}
	}

	/**
	 * Returns true only if every character is a digit. Spaces are not trimmed, so " 5000" fails
	 * even though the completeness check accepts it. An empty string would return true, but the
	 * caller rejects blank ports before this runs.
	 */
	private boolean isPortNumeric() {
		boolean numeric = true;

		String portNumber = registryPortField.getText();
		for (int i = 0; i < portNumber.length(); i++) {
			if (!Character.isDigit(portNumber.charAt(i))) {
				numeric = false;
				break;
			}
		}

		return numeric;
	}

	/**
	 * Starts a repository search on a worker thread behind a modal progress dialog. The worker is
	 * started only if the engine connection test passes: SSH and Docker both reachable, or a local
	 * Docker that is reachable. Otherwise an error message is shown and nothing runs.
	 */
	public void searchRepositoriesAction() {

		createDockerClient(buildConfiguration
				.getContainerSettings().getDockerEngine());

		final MirebexDialog searchAndPullProgressDialog;
		searchAndPullProgressDialog = new MirebexDialog(
				GfxUtil.getParentFrame(ownerDialog),
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.docker.searchRepositoriesProgressbarImageLabel")
						+ " by \"" + repositoryNameField.getText()
						+ "\" keyword...", true);

		searchAndPullProgressDialog.setResizable(false);

		final MirebexDialog finalDialog = searchAndPullProgressDialog;
		// Clears both tables before searching so results from an earlier search never mix with new
		// ones.
		final Thread thread = new SearchAndPullImageThread() {
			public void run() {
				((SearchRepositoryJTableButtonModel) repositoryTable.getModel())
						.resetRowData();
				((JTableButtonModel) imageTable.getModel()).resetRowData();
				repositoryTable.setVisible(true);

				if (dockerHubButton.isSelected()) {
					try {
						// For Docker Hub the search term is the trimmed repository name, and null
						// becomes "".
						searchRepositories(repositoryNameField.getText() != null ? repositoryNameField
								.getText().trim() : "");
					} catch (Exception ee) {
						finalDialog.dispose();
						if (ee.getMessage().contains(
								"Unexpected error during response processing")
								|| ee.getMessage().contains(
										"Invalid repository name")) {
							if (ee.getMessage().contains(
									"Invalid repository name")) {
								((SearchRepositoryJTableButtonModel) repositoryTable
										.getModel()).resetRowData();
								((JTableButtonModel) imageTable.getModel())
										.resetRowData();

								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.searchRepositoryCompleteLabel"),
												"", JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.dockerInvalidDetailsLabel"),
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.testTitle"),
											JOptionPane.INFORMATION_MESSAGE);
						}

					}
				} else {
					// Private path: it checks SSH to the engine host, then checks that the engine
					// holds certificates for the given registry credentials, and only then lists
					// repositories.
					showPullButton();

					DockerEngine engine = buildConfiguration
							.getContainerSettings().getDockerEngine();

					List<String[]> repositoryTags = null;
					try {
						String repositoryName = "";
						if (repositoryNameField.getText() != null)
							repositoryName = repositoryNameField.getText()
									.trim();

						// The engine password is stored encrypted and is decrypted with the
						// installer before building the SSH configuration.
						SSHConfigSpec sshConfigSpec = new SSHConfigSpec(engine
								.getHost(), engine.getUserName(),
								(String) PasswordCipher.decrypt(engine
										.getPassword(), installer));
						if (SSHUtils.testSSHConnectionToMachine(sshConfigSpec)) {
							if (!((SearchAndPullImageThread) Thread
									.currentThread()).isInterrupted()) {

								// A failed certificate or credential check clears the tables and
								// throws, so the catch below reports it with the private-registry
								// error message.
								if (!DockerEngineUtils
										.checkIfDockerEngineHasPrivateRegistryDockerCertificates(
												userNameField.getText() != null ? userNameField
														.getText().trim() : "",
												passwordField.getText(),
												registryUrlField.getText() != null ? registryUrlField
														.getText().trim() : "",
												registryPortField.getText() != null ? registryPortField
														.getText().trim() : "",
												engine)) {
									((SearchRepositoryJTableButtonModel) repositoryTable
											.getModel()).resetRowData();
									((JTableButtonModel) imageTable.getModel())
											.resetRowData();

									throw new Exception(
											"Credentials are invalid");
								}

								// Each returned String[] holds the repository name at index 0 and
								// the value for the second column at index 1.
								repositoryTags = DockerImageUtils
										.searchPrivateRegistryRepositories(
												engine,
												registryUrlField.getText() != null ? registryUrlField
														.getText().trim() : "",
												userNameField.getText() != null ? userNameField
														.getText().trim() : "",
												passwordField.getText(),
												registryPortField.getText() != null ? registryPortField
														.getText().trim() : "",
												repositoryName, installer);

								((SearchRepositoryJTableButtonModel) repositoryTable
										.getModel()).resetRowData();
								((JTableButtonModel) imageTable.getModel())
										.resetRowData();

								if (repositoryTags != null
										&& repositoryTags.size() > 0) {

									// Capacity follows the result count with a floor of 7.
									// Example: 3 results give 7 rows, 4 of them blank; 20 results
									// give 20 rows. The reset below applies the new capacity.
									if (repositoryTags.size() > 7)
										minimumRowCount = repositoryTags.size();
									else
										minimumRowCount = 7;

									((SearchRepositoryJTableButtonModel) repositoryTable
											.getModel()).resetRowData();

									// If Cancel was pressed during the remote call, the results
									// are dropped and not shown.
									if (!((SearchAndPullImageThread) Thread
											.currentThread()).isInterrupted()) {
										if (repositoryTags != null
												&& repositoryTags.size() > 0) {
											String imageName;
											for (String[] strings : repositoryTags) {
												imageName = strings[0];

												((SearchRepositoryJTableButtonModel) repositoryTable
														.getModel())
														.addRow(new Object[] {
																imageName,
																strings[1] });
											}
										}
									}
								} else {

									if (!((SearchAndPullImageThread) Thread
											.currentThread()).isInterrupted()) {
										// The "<search_field>" placeholder in the resource text is
										// replaced by the quoted keyword.
										JOptionPane
												.showMessageDialog(
														null,
														IAResourceBundle
																.getValue("Designer.DockerContainerBuild.gui.searchRepositoryCompleteLabel")
																.replace(
																		"<search_field>",
																		"\""
																				+ repositoryNameField
																						.getText()
																				+ "\""),
														"",
														JOptionPane.INFORMATION_MESSAGE);
								
									}
								}

							}

						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerInvalidDetailsLabel"),
											"", JOptionPane.INFORMATION_MESSAGE);
						}
					} catch (Exception ee) {
						// Same handling as on the hub path, except that failures other than the
						// two known messages show the private-registry error.
						finalDialog.dispose();
						if (ee.getMessage().contains(
								"Unexpected error during response processing")
								|| ee.getMessage().contains(
										"Invalid repository name")) {
							if (ee.getMessage().contains(
									"Invalid repository name")) {

								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.searchRepositoryCompleteLabel"),
												"", JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerInvalidDetailsLabel"),
											"", JOptionPane.INFORMATION_MESSAGE);
						}

					}

				}

				// Runs on every path out of the search, including after a catch that already
				// disposed the dialog. This ends the modal show() call on the event thread.
				finalDialog.dispose();

			}
		};

		// The dialog content is built after the thread object exists so that Cancel can refer to
		// it.
		searchAndPullProgressDialog.setSize(400, 100);
		GridBagPanel queueTestDialogPanel = new GridBagPanel();
		JProgressBar jpb = new JProgressBar();
		jpb.setVisible(true);
		jpb.setIndeterminate(true);
		final JLabel searchlabel = new JLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.docker.searchRepositoriesProgressbarImageLabel")
						+ " by \"" + repositoryNameField.getText() + "\" keyword...");
		JButton cancelButton = new JButton(
				IAResourceBundle
						.getValue("Designer.EvaluationNotice.Button.Cancel"));
		// Cancel only sets the worker's flag and closes the dialog. A remote call already running
		// is not stopped; the worker simply skips filling tables and showing messages at its next
		// check.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					((SearchAndPullImageThread) thread).setInterrupted(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				searchAndPullProgressDialog.dispose();
			}
		});

		queueTestDialogPanel.add(searchlabel, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				GridBagConstraints.NORTH, 0, 0);
		queueTestDialogPanel.add(jpb, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), GridBagConstraints.NORTH, 2, 0);
		queueTestDialogPanel.add(cancelButton, 1, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 10),
				GridBagConstraints.NORTH, 0, 0);

		DockerEngine engine = buildConfiguration.getContainerSettings()
				.getDockerEngine();
		/* Check docker engine here */
		new SSHConfigSpec(engine.getHost(),
				engine.getUserName(), (String) PasswordCipher.decrypt(
						engine.getPassword(), installer));
		// The test records its results in static flags on DockerEngineUtils, which the branches
		// below read.
		DockerEngineUtils.testAllConnectionsToDockerEngineHost(engine,
				installer);
		if (DockerEngineUtils.SSH_CONNECTION_SUCCESS
				&& DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) {
			// The thread must start before show(), because show() on a modal dialog blocks until
			// the worker or Cancel disposes it.
			thread.start();
			searchAndPullProgressDialog.getContentPane().add(
					queueTestDialogPanel);
			searchAndPullProgressDialog.show();
		} else {
			if (DockerEngineUtils.localDocker
					&& DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) {
				thread.start();
				searchAndPullProgressDialog.getContentPane().add(
						queueTestDialogPanel);
				searchAndPullProgressDialog.show();
			} else {
				JOptionPane
						.showMessageDialog(
								null,
								IAResourceBundle
										.getValue("Designer.DockerContainerBuild.gui.docker.dockerInvalidDetailsLabel"),
								IAResourceBundle
										.getValue("Designer.DockerContainerBuild.gui.testTitle"),
								JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Lists the tags of the selected repository. The selected row's first cell is read up front,
	 * so Get Images relies on a repository row being selected. Unlike the repository search, this
	 * worker starts without a prior engine connection test.
	 */
	public void searchImagesAction() {
		final String repositoryName = repositoryTable.getValueAt(
				repositoryTable.getSelectedRow(), 0).toString();

		createDockerClient(buildConfiguration
				.getContainerSettings().getDockerEngine());

		final MirebexDialog searchImagesProgressDialog;
		searchImagesProgressDialog = new MirebexDialog(
				GfxUtil.getParentFrame(ownerDialog),
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.docker.searchImagesProgressbarImageLabel")
						+ " \""
						+ repositoryName
						+ "\"...",
				true);

		searchImagesProgressDialog.setResizable(false);

		final MirebexDialog finalDialog = searchImagesProgressDialog;

		final Thread thread = new SearchAndPullImageThread() {
			public void run() {

				imageTable.setVisible(true);

				if (dockerHubButton.isSelected()) {
					try {
						searchImagesFromRepository(repositoryName);
					} catch (Exception ee) {
						// A missing curl on the engine host gets its own message. "Unexpected
						// error during response processing" is ignored silently, and every other
						// failure shows the invalid-Docker-details message.
						finalDialog.dispose();
						
						if (ee.getMessage().contains(
								"sudo: curl: command not found")) {
							JOptionPane.showMessageDialog(null,
									"Curl not installed in the docker engine host",
									"Get images result",
									JOptionPane.INFORMATION_MESSAGE);
						} else if (!ee
								.getMessage()
								.contains(
										"Unexpected error during response processing")) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.dockerInvalidDetailsLabel"),
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.testTitle"),
											JOptionPane.INFORMATION_MESSAGE);
						}

					}
				} else {
					showPullButton();

					DockerEngine engine = buildConfiguration
							.getContainerSettings().getDockerEngine();

					List<String> imageTags = null;
					try {
						SSHConfigSpec sshConfigSpec = new SSHConfigSpec(engine
								.getHost(), engine.getUserName(),
								(String) PasswordCipher.decrypt(engine
										.getPassword(), installer));
						if (SSHUtils.testSSHConnectionToMachine(sshConfigSpec)) {
							if (!((SearchAndPullImageThread) Thread
									.currentThread()).isInterrupted()) {
								// The private registry returns plain tag strings. Each becomes a
								// row pairing the selected repository name with that tag.
								imageTags = DockerImageUtils
										.searchImagesInPrivateRegistry(
												engine,
												registryUrlField.getText() != null ? registryUrlField
														.getText().trim() : "",
												userNameField.getText() != null ? userNameField
														.getText().trim() : "",
												passwordField.getText(),
												registryPortField.getText() != null ? registryPortField
														.getText().trim() : "",
												repositoryName, installer);

								((JTableButtonModel) imageTable.getModel())
										.resetRowData();

								if (imageTags != null && imageTags.size() > 0) {

									// Same sizing rule as the repository search, with a floor of 7
									// and otherwise the tag count. This also changes the size used
									// by the repository table's next reset.
									if (imageTags.size() > 7)
										minimumRowCount = imageTags.size();
									else
										minimumRowCount = 7;

									((JTableButtonModel) imageTable.getModel())
											.resetRowData();

									if (!((SearchAndPullImageThread) Thread
											.currentThread()).isInterrupted()) {
										if (imageTags != null
												&& imageTags.size() > 0) {
											String tag;
											for (String strings : imageTags) {
												tag = strings;
												((JTableButtonModel) imageTable
														.getModel())
														.addRow(new Object[] {
																repositoryName,
																tag });
											}
										}
									}
								} else {

									if (!((SearchAndPullImageThread) Thread
											.currentThread()).isInterrupted()) {
										// The not-found message quotes the repository name field's
										// text, which is the search keyword, not the selected
										// repository.
										JOptionPane
												.showMessageDialog(
														null,
														IAResourceBundle
																.getValue(
																		"Designer.DockerContainerBuild.gui.searchCompleteLabel")
																.replace(
																		"<search_field>",
																		"\""
																				+ repositoryNameField
																						.getText()
																				+ "\""),
														"",
														JOptionPane.INFORMATION_MESSAGE);
								
									}
								}

							}

						} else {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerInvalidDetailsLabel"),
											"", JOptionPane.INFORMATION_MESSAGE);
						}
					} catch (Exception ee) {
						finalDialog.dispose();
						// Failures whose message mentions "Unexpected error during response
						// processing" are ignored silently; all others show the private-registry
						// error.
						if (!ee
								.getMessage()
								.contains(
										"Unexpected error during response processing")) {
							JOptionPane
									.showMessageDialog(
											null,
											IAResourceBundle
													.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerInvalidDetailsLabel"),
											"", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}

				finalDialog.dispose();

			}
		};
		searchImagesProgressDialog.setSize(400, 100);
		GridBagPanel queueTestDialogPanel = new GridBagPanel();
		JProgressBar jpb = new JProgressBar();
		jpb.setVisible(true);
		jpb.setIndeterminate(true);
		final JLabel searchlabel = new JLabel(
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.docker.searchImagesProgressbarImageLabel")
						+ " \"" + repositoryName + "\"...");
		JButton cancelButton = new JButton(
				IAResourceBundle
						.getValue("Designer.EvaluationNotice.Button.Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					((SearchAndPullImageThread) thread).setInterrupted(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				searchImagesProgressDialog.dispose();
			}
		});

		queueTestDialogPanel.add(searchlabel, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				GridBagConstraints.NORTH, 0, 0);
		queueTestDialogPanel.add(jpb, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), GridBagConstraints.NORTH, 2, 0);
		queueTestDialogPanel.add(cancelButton, 1, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 10),
				GridBagConstraints.NORTH, 0, 0);

		// Started before show() for the same reason as in the repository search: the modal show()
		// blocks until the dialog is disposed.
		thread.start();
		searchImagesProgressDialog.getContentPane().add(queueTestDialogPanel);
		searchImagesProgressDialog.show();
	}

	/**
	 * Pulls the selected image row as repository:tag on a worker thread. Example: row ("nginx",
	 * "latest") gives "nginx:latest". The Docker client built here is shared with the worker and
	 * the Cancel button.
	 */
	private void pullSelectedImage() {
		final String repositoryName = imageTable.getValueAt(
				imageTable.getSelectedRow(), 0).toString();
		final String tag = imageTable.getValueAt(imageTable.getSelectedRow(), 1)
				.toString();

		final DockerClient dockerClient = createDockerClient(buildConfiguration
				.getContainerSettings().getDockerEngine());

		final String fullName = repositoryName + (tag != null ? ":" + tag : "");

		final MirebexDialog pullDialog;
		pullDialog = new MirebexDialog(GfxUtil.getParentFrame(ownerDialog), "Pulling "
				+ fullName + " Image...", true);

		pullDialog.setResizable(false);

		final Thread thread = new SearchAndPullImageThread() {
			public void run() {

				// The public pull goes through the docker-java client and receives the progress
				// dialog. The private pull goes through the engine, using the registry
				// credentials.
				if (dockerHubButton.isSelected()) {
					DockerImageUtils.pullDockerImageFromPublicRepository(
							dockerClient, fullName, pullDialog);
				} else {
					int result = DockerImageUtils
							.pullDockerImageFromPrivateRegistry(
									userNameField.getText() != null ? userNameField
											.getText().trim() : "",
									passwordField.getText(),
									registryUrlField.getText() != null ? registryUrlField
											.getText().trim() : "",
									registryPortField.getText() != null ? registryPortField
											.getText().trim() : "", fullName,
									buildConfiguration.getContainerSettings()
											.getDockerEngine());
					pullDialog.dispose();
					// Result code 1 shows the invalid-details message and code 3 the certificate
					// message. Both return without refreshing images. Any other code falls through
					// to refresh and report success.
					if (result == 1) {
						JOptionPane
								.showMessageDialog(
										null,
										IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerInvalidDetailsLabel"),
										"", JOptionPane.INFORMATION_MESSAGE);
						return;
					} else if (result == 3) {
						JOptionPane
								.showMessageDialog(
										null,
										IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.docker.privateDockerCertificateLabel"),
										"", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}

				// Refreshing the shared settings makes the pulled image visible elsewhere. The
				// success message is skipped if Cancel was pressed.
				settings.refreshImages();

				if (!((SearchAndPullImageThread) Thread.currentThread())
						.isInterrupted()) {
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue("Designer.DockerContainerBuild.gui.pullCompleteLabel"),
									"", JOptionPane.INFORMATION_MESSAGE);
				}

			}

		};
		pullDialog.setSize(400, 100);
		GridBagPanel queueTestDialogPanel = new GridBagPanel();
		JProgressBar jpb = new JProgressBar();
		jpb.setVisible(true);
		jpb.setIndeterminate(true);
		final JLabel pulllabel = new JLabel("Pulling " + "\"" + fullName
				+ "\"" + " Image...");
		JButton cancelButton = new JButton(
				IAResourceBundle
						.getValue("Designer.EvaluationNotice.Button.Cancel"));
		// Unlike the search dialogs, Cancel here also interrupts the thread and closes the Docker
		// client, besides setting the flag, so an active client-side pull can be cut off.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					thread.interrupt();
					dockerClient.close();
					((SearchAndPullImageThread) thread).setInterrupted(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				pullDialog.dispose();
			}
		});

		queueTestDialogPanel.add(pulllabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 0, 0);
		queueTestDialogPanel.add(jpb, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), GridBagConstraints.NORTH, 2, 0);
		queueTestDialogPanel.add(cancelButton, 1, 1, 1, 1,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 10),
				GridBagConstraints.NORTH, 0, 0);

		thread.start();
		pullDialog.getContentPane().add(queueTestDialogPanel);
		pullDialog.show();
	}

	/**
	 * URL, user, password and port are always toggled together. The repository name field stays
	 * enabled for both sources.
	 */
	private void enablePrivateRegistryFields() {

		registryUrlField.setEnabled(true);
		userNameField.setEnabled(true);
		passwordField.setEnabled(true);
		registryPortField.setEnabled(true);

	}

	private void disablePrivateRegistryFields() {

		registryUrlField.setEnabled(false);
		userNameField.setEnabled(false);
		passwordField.setEnabled(false);
		registryPortField.setEnabled(false);
	}

	/**
	 * Empty, as required by FocusListener, together with focusLost.
	 */
	public void focusGained(FocusEvent event) {

	}

	public void focusLost(FocusEvent event) {

	}

	/**
	 * Backing model for the repository table: a fixed array of minimumRowCount rows by 2 columns,
	 * repository name and description. Callers grow it by raising minimumRowCount and calling
	 * resetRowData before adding rows.
	 */
	class SearchRepositoryJTableButtonModel extends AbstractTableModel {

		private String[] columnNames = new String[] {
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.repositoryNameLabel"),
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.SearchTableImageDescription") };

		/**
		 * Sized from the outer field's value when the model is created in createUI, which is 7 at
		 * that point.
		 */
		private Object[][] cellData = new Object[minimumRowCount][2];

		/**
		 * Count of filled rows, which is also the index addRow writes to next. It differs from
		 * getRowCount, which reports the array's full capacity.
		 */
		public int rowCount = 0;

		public SearchRepositoryJTableButtonModel() {

		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Returns the capacity, not the filled count, so the table always shows at least 7 rows
		 * and pads with blanks.
		 */
		public int getRowCount() {
			return cellData.length;
		}

		public String getColumnName(int i) {
			return columnNames[i];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return cellData[rowIndex][columnIndex];
		}

		public Class getColumnClass(int c) {
			return String.class;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void setValueAt(Object value, int row, int col) {
			cellData[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		/**
		 * Writes into the next free row without growing the array, so the caller must have reset
		 * with enough capacity. Example: with capacity 7, an eighth addRow would index past the
		 * end.
		 */
		public void addRow(Object[] dataobj) {
			cellData[rowCount][0] = dataobj[0];// name
			cellData[rowCount][1] = dataobj[1];
			rowCount++;
			fireTableRowsUpdated(0, minimumRowCount);
			fireTableDataChanged();

		}

		/**
		 * Blanks the given row, then resetRowData rebuilds the whole array as blank rows.
		 */
		public void removeRow(int row) {
			cellData[row][0] = "";
			cellData[row][1] = "";
			resetRowData();
			rowCount--;
			fireTableRowsDeleted(0, minimumRowCount);

		}

		/**
		 * Replaces the array with minimumRowCount rows of "" rather than null, so the selection
		 * listeners and the pull check read empty strings. fireTableDataChanged makes the JTable
		 * read the new row count.
		 */
		public void resetRowData() {
			int tempRow = 0;
			Object tempArray[][] = new Object[minimumRowCount][2];
			for (int i = 0; i < minimumRowCount; i++) {
				tempArray[tempRow][0] = "";
				tempArray[tempRow][1] = "";
				tempRow++;
			}

			cellData = tempArray;
			rowCount = 0;
			fireTableDataChanged();
		}

		/**
		 * Returns the live array; later resets replace it instead of changing the returned one.
		 */
		public Object[][] getModelData() {
			return cellData;
		}

		public int getTableRowCount() {
			return rowCount;
		}
	}

	/**
	 * Backing model for the image table with image-name and tag columns. Its capacity rules,
	 * addRow and resetRowData behave the same as in the repository model.
	 */
	class JTableButtonModel extends AbstractTableModel {

		private String[] columnNames = new String[] {
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.SearchTableImageNameColumn"),
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.tagLabel") };

		private Object[][] cellData = new Object[minimumRowCount][2];

		public int rowCount = 0;

		public JTableButtonModel() {

		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return cellData.length;
		}

		public String getColumnName(int i) {
			return columnNames[i];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return cellData[rowIndex][columnIndex];
		}

		public Class getColumnClass(int c) {
			return String.class;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void setValueAt(Object value, int row, int col) {
			cellData[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		/**
		 * Each tag search calls resetRowData first, which sets rowCount to 0 so tags start at row
		 * 0.
		 */
		public void addRow(Object[] dataobj) {
			cellData[rowCount][0] = dataobj[0];// name
			cellData[rowCount][1] = dataobj[1];
			rowCount++;
			fireTableRowsUpdated(0, minimumRowCount);
			fireTableDataChanged();

		}

		public void removeRow(int row) {
			cellData[row][0] = "";
			cellData[row][1] = "";
			resetRowData();
			rowCount--;
			fireTableRowsDeleted(0, minimumRowCount);

		}

		public void resetRowData() {
			int tempRow = 0;
			Object tempArray[][] = new Object[minimumRowCount][2];
			for (int i = 0; i < minimumRowCount; i++) {
				tempArray[tempRow][0] = "";
				tempArray[tempRow][1] = "";
				tempRow++;
			}

			cellData = tempArray;
			rowCount = 0;
			fireTableDataChanged();
		}

		public Object[][] getModelData() {
			return cellData;
		}

		public int getTableRowCount() {
			return rowCount;
		}
	}

	/**
	 * Fills the image table with Docker Hub tags for one repository. It must run on a
	 * SearchAndPullImageThread, because it casts the current thread to check the cancel flag. A
	 * failed SSH test throws "Credentials are invalid", which the caller reports as invalid Docker
	 * details.
	 */
	public void searchImagesFromRepository(String repositoryName) throws Exception {
		showPullButton();

		createDockerClient(buildConfiguration
				.getContainerSettings().getDockerEngine());
		List<String[]> imageTagsList = null;
		DockerEngine engine = buildConfiguration.getContainerSettings()
				.getDockerEngine();

		SSHConfigSpec sshConfigSpec = new SSHConfigSpec(engine.getHost(),
				engine.getUserName(), (String) PasswordCipher.decrypt(
						engine.getPassword(), installer));
		if (SSHUtils.testSSHConnectionToMachine(sshConfigSpec)) {
			if (!((SearchAndPullImageThread) Thread.currentThread())
					.isInterrupted()) {
				// A curl command line is handed to DockerImageUtils together with the engine. The
				// URL is shell-quoted so a repository name with spaces or quotes stays one
				// argument.
				imageTagsList = DockerImageUtils
						.searchImagesInPublicRepository(
								engine,
								"curl "
										+ shellQuote("https://registry.hub.docker.com//v1/repositories/"
												+ repositoryName + "/tags"), installer);

				((JTableButtonModel) imageTable.getModel()).resetRowData();

				if (imageTagsList != null && imageTagsList.size() > 0) {

					if (imageTagsList.size() > 7)
						minimumRowCount = imageTagsList.size();
					else
						minimumRowCount = 7;

					((JTableButtonModel) imageTable.getModel()).resetRowData();

					if (!((SearchAndPullImageThread) Thread.currentThread())
							.isInterrupted()) {
						if (imageTagsList != null && imageTagsList.size() > 0) {
							String imageNameAndTag;
							for (String[] strings : imageTagsList) {
								// Index 1 of each returned pair is the tag; the row shows it next
								// to the repository name.
								imageNameAndTag = strings[1];

								((JTableButtonModel) imageTable.getModel())
										.addRow(new Object[] { repositoryName,
												imageNameAndTag });
							}
						}
					}
				} else {

					if (!((SearchAndPullImageThread) Thread.currentThread())
							.isInterrupted()) {
						JOptionPane
								.showMessageDialog(
										null,
										IAResourceBundle
												.getValue("Designer.DockerContainerBuild.gui.searchCompleteLabel")
												.replace(
														"<search_field>",
														"\""
																+ repositoryName
																+ "\""), "",
										JOptionPane.INFORMATION_MESSAGE);
					
					}
				}
			}
		} else {
			throw new Exception("Credentials are invalid");
		}
	}

	/**
	 * Searches Docker Hub through the docker-java client and fills the repository table with names
	 * and descriptions. It must run on a SearchAndPullImageThread, since it casts the current
	 * thread to check the cancel flag.
	 */
	public void searchRepositories(String searchTerm) throws Exception {
		showPullButton();

		DockerClient dockerClient = createDockerClient(buildConfiguration
				.getContainerSettings().getDockerEngine());
		DockerEngine engine = buildConfiguration.getContainerSettings()
				.getDockerEngine();

		new SSHConfigSpec(engine.getHost(),
				engine.getUserName(), (String) PasswordCipher.decrypt(
						engine.getPassword(), installer));

		if (!((SearchAndPullImageThread) Thread.currentThread())
				.isInterrupted()) {

			List<SearchItem> repositoryList = DockerImageUtils
					.searchPublicRepositories(searchTerm, dockerClient);
			((SearchRepositoryJTableButtonModel) repositoryTable.getModel())
					.resetRowData();

			// When results arrive, the image table is cleared too, because its tags belong to a
			// repository from the earlier search.
			if (repositoryList != null && repositoryList.size() > 0) {

				if (repositoryList.size() > 7)
					minimumRowCount = repositoryList.size();
				else
					minimumRowCount = 7;

				((SearchRepositoryJTableButtonModel) repositoryTable.getModel())
						.resetRowData();

				((JTableButtonModel) imageTable.getModel()).resetRowData();

				if (!((SearchAndPullImageThread) Thread.currentThread())
						.isInterrupted()) {
					if (repositoryList != null && repositoryList.size() > 0) {
						String name;
						for (SearchItem searchItem : repositoryList) {
							name = searchItem.getName();

							// The registry prefix is removed for display and for later tag
							// lookups. Example: "docker.io/library/nginx" becomes "library/nginx".
							if (name.contains("docker.io")) { 
								name = name
										.replaceAll("docker.io:", "")
										.trim()
										.replaceAll("docker.io/", "")
										.trim();
							}

							((SearchRepositoryJTableButtonModel) repositoryTable
									.getModel()).addRow(new Object[] { name,
									searchItem.getDescription() });
						}
					}
				}
			} else {
				if (!((SearchAndPullImageThread) Thread.currentThread())
						.isInterrupted()) {
					JOptionPane
							.showMessageDialog(
									null,
									IAResourceBundle
											.getValue(
													"Designer.DockerContainerBuild.gui.searchRepositoryCompleteLabel")
											.replace(
													"<search_field>",
													"\"" + searchTerm + "\""),
									"", JOptionPane.INFORMATION_MESSAGE);
			
				}
			}
		}
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
	 * quote, reopen). Example: ab'c becomes 'ab'\''c'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Builds a new docker-java client for plain HTTP to the engine's host and port on every call;
	 * nothing is cached between calls.
	 */
	private DockerClient createDockerClient(DockerEngine engine) {
		return DockerClientBuilder
				.getInstance(
						"http://" + engine.getHost() + ":"
								+ engine.getPortNumber()).build();
	}

	/**
	 * Search is enabled only while the repository name contains non-blank text. Example: "  "
	 * keeps Search disabled.
	 */
	private void initTextListener() {

		repositoryNameTextListener = new SimpleTextListener() {
			public void textActionPerformed(ZGSimpleTextEvent tfe) {
				if (tfe.getSource() == repositoryNameField) {
					if (!repositoryNameField.getText().trim().equals("")) {
						searchButton.setEnabled(true);
					} else {
						searchButton.setEnabled(false);
					}
				}
			}
		};

	}

	/**
	 * True if any of host, port, user name or password is null or only whitespace.
	 */
	private boolean isEngineIncomplete(DockerEngine engine) {
		if (engine.getHost() == null || engine.getHost().trim().equals("")
				|| engine.getPortNumber() == null
				|| engine.getPortNumber().trim().equals("")
				|| engine.getUserName() == null
				|| engine.getUserName().trim().equals("")
				|| engine.getPassword() == null
				|| engine.getPassword().trim().equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a comma-separated list of missing engine fields. When the list ends with a comma, the
	 * substring drops both the comma and the space before it. Example: host and port missing give
	 * " IP , Port ,", lastIndex is 11, and substring(0, 10) gives " IP , Port". A missing password
	 * ends the list without a comma, so nothing is trimmed.
	 */
	private String getMissingEngineFields(DockerEngine engine) {

		String missingFields = "";

		if (engine.getHost() == null || engine.getHost().trim().equals("")) {
			missingFields = missingFields + " IP ,";
		}

		if (engine.getPortNumber() == null
				|| engine.getPortNumber().trim().equals("")) {
			missingFields = missingFields + " Port ,";
		}

		if (engine.getUserName() == null
				|| engine.getUserName().trim().equals("")) {
			missingFields = missingFields + " User Name ,";
		}

		if (engine.getPassword() == null
				|| engine.getPassword().trim().equals("")) {
			missingFields = missingFields + " Password ";
		}

		if (missingFields.endsWith(",")) {
			int lastIndex = missingFields.lastIndexOf(",");
			missingFields = missingFields.substring(0, lastIndex - 1);
		}

		return missingFields;
	}

	/**
	 * Checks the form fields, not the stored registry info, so it reflects what the user has
	 * typed. Any one null or blank field makes it true.
	 */
	private boolean isPrivateRegistryIncomplete() {
		if (registryUrlField.getText() == null
				|| registryUrlField.getText().trim().equals("")
				|| registryPortField.getText() == null
				|| registryPortField.getText().trim().equals("")
				|| userNameField.getText() == null
				|| userNameField.getText().trim().equals("")
				|| passwordField.getText() == null
				|| passwordField.getText().trim().equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * Same trimming rule as the engine version. Example: only the URL missing gives "Server Name
	 * ,", lastIndex is 12, and substring(0, 11) gives "Server Name". The first entry has no
	 * leading space, unlike the rest.
	 */
	private String getMissingPrivateRegistryFields() {

		String missingFields = "";

		if (registryUrlField.getText() == null
				|| registryUrlField.getText().trim().equals("")) {
			missingFields = missingFields + "Server Name ,";
		}

		if (registryPortField.getText() == null
				|| registryPortField.getText().trim().equals("")) {
			missingFields = missingFields + " Port ,";
		}

		if (userNameField.getText() == null
				|| userNameField.getText().trim().equals("")) {
			missingFields = missingFields + " User Name ,";
		}

		if (passwordField.getText() == null
				|| passwordField.getText().trim().equals("")) {
			missingFields = missingFields + " Password ";
		}

		if (missingFields.endsWith(",")) {
			int lastIndex = missingFields.lastIndexOf(",");
			missingFields = missingFields.substring(0, lastIndex - 1);
		}

		return missingFields;
	}
}
