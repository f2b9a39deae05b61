package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import com.zerog.ia.designer.DesignerGUI;
import com.zerog.ia.designer.IADesigner;
import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.BuildInstallerStatus;
import com.zerog.ia.designer.util.ClassRadiologist;
import com.zerog.ia.designer.util.DialogAboutIA;
import com.zerog.ia.designer.util.DialogOkCancelDontAsk;
import com.zerog.ia.designer.util.Preferences;
import com.zerog.ia.installer.Installer;
import unnamed.GridBagPanel;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGFileDialog;
import com.zerog.util.ZGProgressBar;
import com.zerog.util.ZGProgressBarUnknown;
import com.zerog.util.ZGUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.util.StringTokenizer;

/**
 *  The InstallAnywhere Designer wizard mode.
 */
public class IAWizard extends JFrame implements ActionListener, ComponentListener, WindowListener {

  public static final boolean runningOnPlatform1 = ZGUtil.runningOnPlatformX(1);
  public static final boolean runningOnPlatform4 = ZGUtil.runningOnPlatformX(4);
	public static final boolean runningOnPlatform2 = ZGUtil.runningOnPlatformX(2);
	public static final boolean useDialogWindows = ZGUtil.runningOnPlatformX(32);
	public static final boolean runningOnPlatform32768 = ZGUtil.runningOnPlatformX(32768);
	public static final boolean isMicrosoftJvm = System.getProperty("java.vendor").toLowerCase().startsWith("microsoft");
	public static final String javaVersion = System.getProperty("java.version");
	/**
	 * Lexicographic comparison of the version string. "1.2.2" passes because '2' > '1' at the
	 * fourth character.
	 */
	public static final boolean isJavaVersionAtLeast116 = javaVersion.compareTo("1.1.6") >= 0;
	public static final boolean advancedFeatureEnabled = Installer.featureIsEnabled(16384);

    /**
	 *  The width of the base window. This dimension differs based upon the platform.
	 */
	private static final int windowWidth = useDialogWindows ? 525 : 511;

	/**
	 *  The height of the base window. This dimension differs based upon the platform.
	 */
	private static final int windowHeight = useDialogWindows ? 414 : 400;

	/**
	 *  The primary content pane. This content pane is shared by every step in the wizard because the
	 *  panels swap in and out of this content pane via the CardLayout.
	 */
	private Container contentPane;

	/**
	 *  The layout manager for the base frame of the wizard.
	 */
	private CardLayout cardLayout;

	/**
	 *  The initial introduction step in the wizard.
	 */
	private WNewOpenProj newOpenProjStep;

	/**
	 *  The project information step of the wizard.
	 */
	private WProjInfo projInfoStep;

	/**
	 *  Where users add files to their installers.
	 */
	private WAddFiles addFilesStep;

	/**
	 *  Where users select a main class in their installers.
	 */
	private WChooseMain chooseMainStep;

	/**
	 * Where users can edit the classpath for their main class and installer.
	 */
	private WClasspath classpathStep;

	/**
	 *  The build step of the wizard.
	 */
	private WBuild buildStep;

	/**
	 *  Shows the result of a build so that the installer can be tried.
	 */
	private WTryInstaller tryInstallerStep;

	/**
	 *  The splash screen that appears before the frame is loaded.
	 */
	private DialogAboutIA aboutDialog;

	/**
	 *  The "Launching" window that is shown while the Designer GUI is building and opening.
	 */
	private JWindow launchWindow;

	/**
	 *  The dialog version of the "Launching" window, used when useDialogWindows is set.
	 */
	private JDialog launchDialog;

	/**
	 *  The progress bar inside the launch window/dialog.
	 */
	private ZGProgressBar launchProgressBar;

	/**
	 *  The "Loading" window that is shown while we await the loading of a project file.
	 */
	private JWindow loadingWindow;

	/**
	 *  The dialog version of the "Loading" window, used when useDialogWindows is set.
	 */
	private JDialog loadingDialog;

	/**
	 *  The progress bar inside the loading window/dialog.
	 */
	private ZGProgressBarUnknown loadingProgressBar;

	/**
	 *  The "Exit" button that is present at the bottom of every wizard screen. This is a shared reference to the
	 *  exitButton that is in the currently displayed step's navigator. We need a single reference so that we can
	 *  add ActionListeners to it.
	 */
	private JButton exitButton;

	/**
	 *  The "Advanced Mode" button that is present at the bottom of every wizard screen. Both the advanced mode and the
	 *  lite info buttons are implemented here so that they replace each other in the WizardNavigator on the bottom of each
	 *  IAWizardStep. This button exists so that we can add ActionListeners to it.
	 */
	private JButton advancedModeButton;

	/**
	 *  The "MoreInfo" button that is present at the bottom of every wizard screen for IA Lite. Both the advanced mode and the
	 *  lite info buttons are implemented here so that they replace each other in the WizardNavigator on the bottom of each
	 *  IAWizardStep. This button exists so that we can add ActionListeners to it.
	 */
	private JButton liteMoreInfoButton;

  /**
   *  False when a project is being opened straight into the Advanced Mode.
   */
  private boolean wizardModeFirst = true;

  /**
   * Set once a switch to Advanced Mode has started.
   */
  private boolean switchingToAdvanced;

	/**
	 * The step last passed to showStep; used for cleanup and cursor changes.
	 */
	private IAWizardStep currentStep;

	/**
	 *  The installer being currently worked on.
	 */
	Installer installer;

	/**
	 *  Holds our selection from the ZGFileDialog - the project file.
	 */
	private File selectedFile;

	/**
	 *  The project file currently loaded or being loaded.
	 */
	private File projectFile;

	/**
	 *  ClassRadiologist that can be used to obtain class and member declaration information about class files and jar files.
	 */
	private ClassRadiologist classRadiologist;

	/**
	 *  A temporary directory where we may hold resources.
	 */
	private File tempDir = new File(findClassPathEntry("resource"), "wizardTemp");

	/**
	 *  The frame's title.
	 */
	private static String frameTitle;

	static {
		// Ranks 10, 15 and 20 share the title built from the edition short string; unlisted ranks
		// get the generic title.
		switch (Installer.rankEdition())
		{
			case 5:
                frameTitle = "InstallAnywhere Now!";
                break;
			case 10:
			case 15:
			case 20:
            frameTitle = "InstallAnywhere " + Installer.getEditionShortString();
            break;
			default:
                frameTitle = "InstallAnywhere Project Wizard";
		}
	}


  /**
   *  Constructs the wizard with the about box showing.
   */
  public IAWizard() {
    this(true);
  }


  /**
   *  Constructs the wizard. Unconditionally creates a temp directory under the main resource directory.
   *
   *@param  showAbout  Whether or not the about dialog appears.
   */
  public IAWizard(boolean showAbout) {
		super(frameTitle);
		// mkdirs() on a file path inside tempDir creates tempDir and also a directory named
		// dummy.txt. The delete() then removes only dummy.txt, which leaves tempDir in place.
		File dummyFile = new ZGFile(tempDir.getPath(), "dummy.txt");
		dummyFile.mkdirs();
		dummyFile.delete();
		FocusManager.disableSwingFocusManager();
		// Puts JavaBeans into design-time mode for the whole JVM.
		Beans.setDesignTime(true);
		// The about dialog shows before license verification and panel creation, and the
		// constructor waits for it only after the panels exist. windowOpened hides it.
		if (showAbout) {
			aboutDialog = new DialogAboutIA(null, true);
			aboutDialog.setDialogVisible(true);
		}
		contentPane = getContentPane();
		Installer.verifyLicense();
		pack();
		setSize(windowWidth, windowHeight);
		setIconImage(ZGUtil.loadImage("com/zerog/ia/designer/images/IAIconSmall.gif", this));
		centerWindow(this);

    createPanels();
    if (showAbout) {
			aboutDialog.waitUntilReady();
		}
  }


  private void createPanels() {
    newOpenProjStep = new WNewOpenProj(this);
    projInfoStep = new WProjInfo(this);
    addFilesStep = new WAddFiles(this);
    chooseMainStep = new WChooseMain(this);
		classpathStep = new WClasspath(this);
    buildStep = new WBuild(this);
    tryInstallerStep = new WTryInstaller();
    // Every step is constructed before any createUI call, and each step is laid out before it is
    // added to the card layout.
    newOpenProjStep.createUI();
    projInfoStep.createUI();
    addFilesStep.createUI();
    chooseMainStep.createUI();
		classpathStep.createUI();
    buildStep.createUI();
    tryInstallerStep.createUI();
    layoutSteps();
  }


  private void layoutSteps() {
    newOpenProjStep.majorLayout();
    projInfoStep.majorLayout();
    addFilesStep.majorLayout();
    chooseMainStep.majorLayout();
		classpathStep.majorLayout();
    buildStep.majorLayout();
    tryInstallerStep.majorLayout();
    // Card names come from getName(), so each step needs a distinct name for showStep to find it.
    contentPane.setLayout(cardLayout = new CardLayout());
    contentPane.add(newOpenProjStep.getName(), newOpenProjStep);
    contentPane.add(projInfoStep.getName(), projInfoStep);
    contentPane.add(addFilesStep.getName(), addFilesStep);
    contentPane.add(chooseMainStep.getName(), chooseMainStep);
		contentPane.add(classpathStep.getName(), classpathStep);
    contentPane.add(buildStep.getName(), buildStep);
    contentPane.add(tryInstallerStep.getName(), tryInstallerStep);
    // Listeners and the card layout must exist before the first showStep.
    registerListeners();
    showStep(newOpenProjStep);
  }


  /**
   *  Centers the passed in window in the middle of the display.
   *
   *@param  window  The window to center on the users display.
   */
  public static void centerWindow(Window window) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    window.setLocation((screenSize.width - window.getSize().width) / 2,
    (screenSize.height - window.getSize().height) / 2);
  }


  /**
   *  Positions the passed in window in the middle of this Frame.
   *
   *@param  window  The window to place relative to this Frame's center.
   */
  protected void positionRelativeToFrame(Window window) {
		// On platform 1 the screen location is used instead of the parent-relative location.
		Point wizardLocation = runningOnPlatform1 ? getLocationOnScreen() : getLocation();
		Dimension wizardSize = getSize();
		Dimension windowSize = window.getSize();
		window.setLocation(wizardLocation.x + (wizardSize.width - windowSize.width) / 2, wizardLocation.y + (wizardSize.height - windowSize.height) / 2);
	}


  private void registerListeners() {
		// The first step has no Back listener, and build and try-installer have no Next listener
		// here.
		newOpenProjStep.getWizardNavigator().getNextButton().addActionListener(this);
		projInfoStep.getWizardNavigator().getBackButton().addActionListener(this);
		projInfoStep.getWizardNavigator().getNextButton().addActionListener(this);
		addFilesStep.getWizardNavigator().getBackButton().addActionListener(this);
		addFilesStep.getWizardNavigator().getNextButton().addActionListener(this);
		chooseMainStep.getWizardNavigator().getBackButton().addActionListener(this);
		chooseMainStep.getWizardNavigator().getNextButton().addActionListener(this);
		classpathStep.getWizardNavigator().getBackButton().addActionListener(this);
		classpathStep.getWizardNavigator().getNextButton().addActionListener(this);
		buildStep.getWizardNavigator().getBackButton().addActionListener(this);
		tryInstallerStep.getWizardNavigator().getBackButton().addActionListener(this);
		// Without this listener the minimum size is not enforced on the Microsoft JVM.
		if (!isMicrosoftJvm) {
      addComponentListener(this);
    }
    addWindowListener(this);
  }


  /**
   *  Handles the navigation of all the wizard steps.
   *
   *@param  e  The event coming from one of the wizard's buttons.
   */
  public void actionPerformed(ActionEvent e) {
		Component sourceComponent = (Component) e.getSource();
		// The shared buttons are tested first because their references change with every showStep
		// call.
		if (sourceComponent == exitButton) {
			exitWizard();
		}
    else
    if (sourceComponent == liteMoreInfoButton) {
			liteMoreInfoButton.setEnabled(false);
			DialogAboutIA moreInfoDialog = new DialogAboutIA(null, false);
			moreInfoDialog.getWindow().addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						liteMoreInfoButton.setEnabled(true);
					}
				});
			moreInfoDialog.setDialogVisible(true);
		}
    else
    if (sourceComponent == advancedModeButton) {
      DialogOkCancelDontAsk dialog = new DialogOkCancelDontAsk();
      String[] content = new String[] {
				"The Advanced Mode allows greater flexibility and more",
				"options, such as defining install sets and bundles,",
        "assigning rules, setting defaults, determining and",
        "customizing installer steps, assigning billboards to",
        "bundles, creating custom icons, and other advanced",
        "features.",
        " ",
				"At any point, you can easily return to the Wizard.",
				" ",
				"Are you sure you want to switch to the Advanced Mode?",
      };
			Preferences pref = Preferences.getInstance();
			String askPrefKey = "ask.advancedMode";
			if (pref.isOptionEnabled(askPrefKey)) {
				boolean okClicked = dialog.showOkCancel(this, content);
				// The preference stores the inverse of "don't ask again". Once it is off, the
				// switch happens without a prompt.
				pref.setBooleanProperty(askPrefKey, !dialog.isDontAskAgain());
				if (!okClicked)
					return;
			}
      // From the first step with "open existing" chosen, the selected project is loaded and then
      // opened straight in Advanced Mode instead of the wizard.
      if (currentStep == newOpenProjStep
          && newOpenProjStep.getOpenExistingRadio().isSelected()) {
        wizardModeFirst = false;
        loadProjectFile(getSelectedFile());
      } else {
        switchToAdvancedMode();
      }
    } else if (sourceComponent == newOpenProjStep.getWizardNavigator().getNextButton()) {
			if (newOpenProjStep.getOpenExistingRadio().isSelected()) {
				loadProjectFile(getSelectedFile());
			} else {
				showStep(projInfoStep);
			}
		}
    else
    if(sourceComponent == projInfoStep.getWizardNavigator().getBackButton()) {
      showStep(newOpenProjStep);
    } else
    if(sourceComponent == projInfoStep.getWizardNavigator().getNextButton()) {
      showStep(addFilesStep);
    } else
    if(sourceComponent == addFilesStep.getWizardNavigator().getBackButton()) {
      showStep(projInfoStep);
    } else
    if(sourceComponent == addFilesStep.getWizardNavigator().getNextButton()) {
      showStep(chooseMainStep);
    } else
    if(sourceComponent == chooseMainStep.getWizardNavigator().getBackButton()) {
      showStep(addFilesStep);
    } else
    if(sourceComponent == chooseMainStep.getWizardNavigator().getNextButton()) {
      String mainClass = this.getInstaller().getWizardME().getMainClass();
			if (mainClass == null || mainClass.trim().equals("")) {
				int answer = JOptionPane.showConfirmDialog(this, new String[] {
					"You did not specify a main class.",
					"Would you like to choose one now?"
				}, "Choose a main class?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

				// Choosing "Yes" stays on the current step.
				switch (answer) {
					// Without a main class, No or closing the dialog skips the classpath step and
					// goes straight to build.
					case JOptionPane.CLOSED_OPTION:
					case JOptionPane.NO_OPTION:
						showStep(this.buildStep);
						break;
				}
      } else
				showStep(this.classpathStep);
    } else
		if (sourceComponent == classpathStep.getWizardNavigator().getBackButton()) {
			showStep(this.chooseMainStep);
		} else
		if (sourceComponent == classpathStep.getWizardNavigator().getNextButton()) {
			showStep(this.buildStep);
		} else
		if (sourceComponent == buildStep.getWizardNavigator().getBackButton()) {
			// Mirrors the forward path: without a main class, Back skips the classpath step.
			String mainClass = this.getInstaller().getWizardME().getMainClass();
			if (mainClass == null || mainClass.trim().equals("")) {
				showStep(this.chooseMainStep);
			} else
				showStep(this.classpathStep);
    } else
    if(sourceComponent == tryInstallerStep.getWizardNavigator().getBackButton()) {
      showStep(buildStep);
    }
  }


  public void componentHidden(ComponentEvent e) {
  }


  public void componentMoved(ComponentEvent e) {
  }


  public void componentShown(ComponentEvent e) {
  }


  /**
   *  Prohibits the user from resizing this window beneath the pre-defined width and height. This
   *  constraint is important for the proper formatting of each wizard screen.
   */
  public void componentResized(ComponentEvent e) {
    // Enforces a minimum size per axis. With the non-dialog size 511x400, a resize to 450x600
    // becomes 511x600.
    if (getSize().width < windowWidth) {
      if (getSize().height < windowHeight) {
        setSize(windowWidth, windowHeight);
      } else {
        setSize(windowWidth, getSize().height);
      }
    } else if (getSize().height < windowHeight) {
      setSize(getSize().width, windowHeight);
    }
  }


  /**
   *  Handles what happens when the system close menu item is selected.
   */
  public void windowClosing(WindowEvent e) {
    exitWizard();
  }


  /**
   *  Hides the about dialog once the wizard frame is open.
   */
  public void windowOpened(WindowEvent e) {
		if (aboutDialog != null) {
			aboutDialog.setDialogVisible(false);
		}
	}


  public void windowActivated(WindowEvent e) {
  }


  public void windowClosed(WindowEvent e) {
  }


  public void windowDeactivated(WindowEvent e) {
  }


  public void windowDeiconified(WindowEvent e) {
  }


  public void windowIconified(WindowEvent e) {
  }


  /**
   *  The central routine to launch a step in the wizard. Calls prepare() on the panel being launched.
   *
   *@param  panel  The IAWizardStep panel to bring to the fore.
   */
  private void showStep(IAWizardStep panel) {
    // Exit, Advanced and More Info buttons are separate per step. The listener moves from the
    // previous step's button to this one's, so only the shown step's button reaches
    // actionPerformed, and exactly once.
    if (exitButton != null) {
      exitButton.removeActionListener(this);
    }
		exitButton = panel.getWizardNavigator().getExitButton();
    exitButton.addActionListener(this);
		panel.addHelpText(exitButton, "Exit InstallAnywhere.");
    if (advancedFeatureEnabled) {
      if (advancedModeButton != null) {
        advancedModeButton.removeActionListener(this);
      }
			// With the advanced feature enabled, every step's navigator must be an
			// IAWizardNavigator; otherwise an IAWizardLiteNavigator. The cast fails on any other
			// type.
			advancedModeButton = panel.getWizardNavigator().getAdvancedButton();
      advancedModeButton.addActionListener(this);
			advancedModeButton.putClientProperty("default", "Switch to InstallAnywhere's Advanced installer designer mode.");
			panel.addHelpText(advancedModeButton, (String)advancedModeButton.getClientProperty("default"));
    } else {
      if (liteMoreInfoButton != null) {
        liteMoreInfoButton.removeActionListener(this);
      }
			liteMoreInfoButton = ((IAWizardLiteNavigator) panel.getWizardNavigator()).getAboutButton();
      liteMoreInfoButton.addActionListener(this);
			panel.addHelpText(liteMoreInfoButton, "Click to find out more about InstallAnywhere.");
    }
    // The old step is cleaned up before the new one is prepared. Passing the current step again
    // cleans and re-prepares it.
    if (this.currentStep != null) {
      this.currentStep.cleanup();
    }
    panel.prepare();
    this.currentStep = panel;
		cardLayout.show(contentPane, panel.getName());
		// Focus goes to Next only when it can be used.
		if (panel.getWizardNavigator().getNextButton().isEnabled())
		panel.getWizardNavigator().getNextButton().requestFocus();
  }


  /**
   *  Given a BuildInstallerStatus, populates the WTryInstaller with the name and location of the built installer.
   *
   *@param  status  The result of a build operation.
   */
  public void showBuildStatus(BuildInstallerStatus status) {
    tryInstallerStep.setInstallerStatus(status);
    showStep(tryInstallerStep);
  }


  public void updateTitle(Installer installer) {
    setTitle(frameTitle + " - " + installer.getVisualName());
  }


  public WClasspath getClasspathStep() {
	  return classpathStep;
  }


  /**
   *  Returns the ClassRadiologist set for the current installer.
   *
   *@return    The ClassRadiologist.
   */
  public ClassRadiologist getClassRadiologist() {
    return classRadiologist;
  }


  public void setClassRadiologist(ClassRadiologist radiologist) {
    classRadiologist = radiologist;
  }


  /**
   *  Given an object, makes that object available to the each of the steps in the wizard.
   *
   *@param  object  The object to pass to each of the other sub-steps.
   */
  public void setInstaller(Object object) {
		// If an installer for the same project file is already set, the new object is dropped and
		// the steps keep the old one. The incoming installer must already have a project file, or
		// equals() is called on null.
		if (installer != null) {
			Installer oInstaller = (Installer) object;
			if (oInstaller.getProjectFile().equals(installer.getProjectFile())) {
				return;
			}
		}
    installer = (Installer) object;
    // The radiologist belongs to the previous installer, so it is cleared whenever the installer
    // is replaced.
    setClassRadiologist((ClassRadiologist) null);
    ((IAWizardStep) newOpenProjStep).setObject(installer);
    ((IAWizardStep) projInfoStep).setObject(installer);
    ((IAWizardStep) addFilesStep).setObject(installer);
    ((IAWizardStep) chooseMainStep).setObject(installer);
    ((IAWizardStep) classpathStep).setObject(installer);
    ((IAWizardStep) buildStep).setObject(installer);
    ((IAWizardStep) tryInstallerStep).setObject(installer);
	}


  /**
   *  Returns the current Installer being worked on by the wizard.
   *
   *@return    The Installer, not necessarily fully formed.
   */
  public Installer getInstaller() {
    return installer;
  }


	private boolean promptSaveChanges() {
		int result;

	JLabel questionLabel = new JLabel("Do you want to save the current installer?");
	JLabel projectNameLabel = new JLabel(getInstaller().getVisualName());
	Font f = questionLabel.getFont();
	projectNameLabel.setFont(new Font(f.getName(), f.getStyle()+Font.BOLD,
															  f.getSize()));


	GridBagPanel message = new GridBagPanel();
	message.addComponent(questionLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
	message.addComponent(projectNameLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);

		String saveQuestion = "Save ";
	saveQuestion += getInstaller().getVisualName();
			saveQuestion += "?";
		String [] options = new String [] {"Save", "Don't Save", "Cancel"};
	result = JOptionPane.showOptionDialog(this, message, saveQuestion,
										  JOptionPane.YES_NO_CANCEL_OPTION,
										  JOptionPane.QUESTION_MESSAGE,
										  null,
										  options,
										  options[0]);
	// showOptionDialog returns the index of the chosen option: 0 Save, 1 Don't Save, 2 Cancel.
	// Only Cancel or closing the dialog vetoes the caller's action.
	switch (result)
		{
			case JOptionPane.CANCEL_OPTION:
				case JOptionPane.CLOSED_OPTION:
				return false;

			case JOptionPane.YES_OPTION:
				// Saves only if the installer is still dirty.
				saveInstaller2();
				return true;

			case JOptionPane.NO_OPTION:
				return true;

			default:
				return true;
		}
	}


	/**
	 * True when there is no installer or nothing unsaved; otherwise the user decides.
	 */
	public boolean canDiscardChanges() {

		if (getInstaller() == null)
			return true;

	if (!getInstaller().getSaveDirty())
		return true;

		return promptSaveChanges();
	}


	public void saveInstaller2()
	{
		if (getInstaller().getSaveDirty())
	{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			BuildInstaller.get(getInstaller()).saveInstaller(this, true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


  /**
   *  Displays a file save dialog and waits for the user to type in an installer name. Then the new name is set on the
   *  Installer object.
   */
  public boolean createNewProject() {
		// A Cancel in the save prompt leaves the current project untouched and returns false.
		if (!canDiscardChanges())
			return false;

    ZGFileDialog dialog = new ZGFileDialog(this, "Save new project as", FileDialog.SAVE);
		dialog.setFile("My_Product.iap");
    dialog.setVisible(true);
    if (dialog.getFile() != null) {
      Installer installer = Installer.newInstaller();
      String installerName = dialog.getFile();
			// Cuts at the first dot. "My.Product.iap" gives the window name "My" and the file
			// "My.iap".
			if (installerName.indexOf('.') != -1) {
        installerName = installerName.substring(0, installerName.indexOf('.'));
      }
      installer.setInstallerWindowName(installerName);
      installerName = installerName + ".iap";

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    updateTitle(installer);
    // The file name is appended directly to the directory string from the dialog.
    installer.setProjectFile(new ZGFile(dialog.getDirectory() + installerName));
    setInstaller(installer);
    // The background build thread is stored on the installer.
    Thread t = BuildInstaller.get(getInstaller()).buildInBackground();
    getInstaller().setBackgroundBuilder(t);
		projectFile = installer.getProjectFile();
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			return true;
    } else {
			return false;
		}
  }


	/**
	 * Loops until the user picks a name ending in ".iap", matched case-sensitively, or cancels. It
	 * only records the selection and loads nothing.
	 */
	public boolean openProject() {
		if (!canDiscardChanges())
			return false;

    ZGFileDialog dialog = new ZGFileDialog(this, "Open", FileDialog.LOAD);
		boolean invalidFile = false;
		do {
			dialog.setVisible(true);
			if (dialog.getFile() == null) {
				return false;
			} else {
				setSelectedFile(new File(dialog.getDirectory() + dialog.getFile()));
				if (!getSelectedFile().getName().endsWith(".iap")) {
					this.showInvalidFileMessage((Component) this);
					invalidFile = true;
				} else {
					invalidFile = false;
				}
			}
		} while (invalidFile == true);

		return true;
  }


	private void buildInstallerFromFile(File file) {
		Installer installer = Installer.newInstaller();

    String installerName = file.getName();
    if (installerName.indexOf('.') != -1) {
      installerName = installerName.substring(0, installerName.indexOf('.'));
    }
    installer.setInstallerWindowName(installerName);

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    updateTitle(installer);
    // Set before setInstaller, which compares project files.
    installer.setProjectFile(file);
    setInstaller(installer);
    Thread thread = BuildInstaller.get(getInstaller()).buildInBackground();
    getInstaller().setBackgroundBuilder(thread);
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    projectFile = installer.getProjectFile();
    // Depends on wizardModeFirst, which the Advanced button clears before loading.
    if (!wizardModeFirst) {
      switchToAdvancedMode();
    } else {
		  showStep(projInfoStep);
		}
	}


  /**
   *  Loads the given project file in a background thread. If the file does not exist, a new installer is
   *  created for it instead.
   *
   */
  public void loadProjectFile(File projectFile) {
    // Compares by identity, not equals(). Only the same File instance that was loaded last skips
    // the reload, which is how Next after Back reuses getSelectedFile(). A new File with an equal
    // path is loaded again.
    if (this.projectFile == projectFile) {
      if (!wizardModeFirst) {
        switchToAdvancedMode();
      } else {
        showStep(projInfoStep);
      }
      return;
    }
	  // A missing file is not an error; a new installer is created for that path.
	  if (!projectFile.exists()) {
      buildInstallerFromFile(new File(projectFile.getAbsolutePath()));
      return;
    }
		this.projectFile = projectFile;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    currentStep.getWizardNavigator().getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The loading window appears only on the wizard path, matching the hideLoadingWindow call
		// in onInstallerLoaded.
		if (wizardModeFirst) {
      showLoadingWindow();
    }
		Thread thread = new loadInstallerThread(this.projectFile);
		thread.start();
	}


  /**
   * A null installer means the load failed; the wizard then stays on the current step.
   */
  public void onInstallerLoaded(File projectFile, Installer installer) {
		if (installer != null) {
			updateTitle(installer);
			installer.setProjectFile(projectFile);
			setInstaller(installer);
			BuildInstaller.get(getInstaller()).buildInBackground();
		} else {
      // A failed load clears projectFile so the identity check above cannot match, and the same
      // file can be retried.
      this.projectFile = null;
    }
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    currentStep.getWizardNavigator().getNextButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// On the Advanced path a failed load falls back to the wizard for later loads. The loading
		// window was never shown on that path, so it is not hidden here.
		if (!wizardModeFirst) {
      if (installer != null) {
        switchToAdvancedMode();
      } else {
        wizardModeFirst = true;
      }
    } else {
      if (installer != null) {
        showStep(projInfoStep);
        // On the Microsoft JVM, Back is disabled after a load and its help text is blanked.
        if (isMicrosoftJvm) {
          projInfoStep.getWizardNavigator().getBackButton().setEnabled(false);
          projInfoStep.addHelpText(projInfoStep.getWizardNavigator().getBackButton(), " ");
        }
      }
      hideLoadingWindow();
    }
  }


	/**
	 * run() calls onInstallerLoaded on this background thread, not on the AWT event thread, so the
	 * step, cursor and window changes there happen off that thread.
	 */
	class loadInstallerThread extends Thread {

		File file;

		public loadInstallerThread(File file) {
			this.file = file;
		}


		public void run() {
			Installer installer = BuildInstaller.loadInstaller(file, tempDir);
			onInstallerLoaded(file, installer);
		}

	}


  /**
   *  When the user "opens" an installer, we temporarily hold our selection in this property.
   *
   *@return    The temporarily selected project file.
   */
  public File getSelectedFile() {
    return selectedFile;
  }


  /**
   *  Sets the currently selected project file.
   *
   *@param  file  The project file to select.
   */
  public void setSelectedFile(File file) {
    selectedFile = file;
  }


  /**
   *  Gives a message box stating: "You must select a .iap (InstallAnywhere Project) file", and asking the user to
   *  select a ".iap" file.
   */
  public static void showInvalidFileMessage(Component component) {
		JOptionPane.showMessageDialog(component, "You must select a \".iap\" (InstallAnywhere Project) file.", "Select a \".iap\" file", JOptionPane.WARNING_MESSAGE);
  }


	private void showLaunchWindow() {
		if (useDialogWindows)
			createLaunchDialog();
		else
			createLaunchWindow();
	}


  /**
   * Assumes showLaunchWindow already ran; the window fields are null until then.
   */
  public void hideLaunchWindow() {
		if (useDialogWindows)
			launchDialog.setVisible(false);
		else
			launchWindow.setVisible(false);
  }


  private void createLaunchWindow() {
		launchWindow = new JWindow(this);
		launchProgressBar = new ZGProgressBar();
		GridBagPanel content = new GridBagPanel();
		JLabel message = new JLabel("Launching Advanced Mode");
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
		content.addComponent(message, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(launchProgressBar, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.SOUTH, 0, 0);
		launchWindow.getContentPane().add(content);
		launchWindow.pack();
		positionRelativeToFrame(launchWindow);
		launchWindow.setVisible(true);
	}


	private void createLaunchDialog() {
		launchDialog = new JDialog(this, " ");
		launchProgressBar = new ZGProgressBar();
		GridBagPanel content = new GridBagPanel();
		JLabel message = new JLabel("Launching Advanced Mode");
		content.addComponent(message, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(launchProgressBar, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.SOUTH, 0, 0);
		launchDialog.getContentPane().add(content);
		launchDialog.pack();
		positionRelativeToFrame(launchDialog);
		launchDialog.setVisible(true);
	}


	private void showLoadingWindow() {
		if (useDialogWindows)
			createLoadingDialog();
		else
			createLoadingWindow();
	}


	/**
	 * Assumes showLoadingWindow already ran for the same window style.
	 */
	public void hideLoadingWindow() {
		if (useDialogWindows)
			loadingDialog.setVisible(false);
		else
			loadingWindow.setVisible(false);
	}


	private void createLoadingWindow() {
		loadingWindow = new JWindow(this);
		loadingProgressBar = new ZGProgressBarUnknown();
		GridBagPanel content = new GridBagPanel();
		JLabel title = new JLabel("Loading Project");
		JLabel please = new JLabel("Please Wait...");
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
		content.addComponent(title, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(please, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(loadingProgressBar, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.SOUTH, 0, 0);
		loadingWindow.getContentPane().add(content);
		loadingWindow.pack();
		positionRelativeToFrame(loadingWindow);
		loadingWindow.setVisible(true);
	}


	private void createLoadingDialog() {
		loadingDialog = new JDialog(this, " ");
		loadingProgressBar = new ZGProgressBarUnknown();
		GridBagPanel content = new GridBagPanel();
		JLabel title = new JLabel("Loading Project");
		JLabel please = new JLabel("Please Wait...");
		content.addComponent(title, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(please, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.NORTH, 0, 0);
		content.addComponent(loadingProgressBar, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.SOUTH, 0, 0);
		loadingDialog.getContentPane().add(content);
		loadingDialog.pack();
		positionRelativeToFrame(loadingDialog);
		loadingDialog.setVisible(true);
	}


  private void switchToAdvancedMode() {
    // The flag is never cleared in this class, so the switch to Advanced Mode happens at most once
    // per wizard. Repeated clicks or a second load that reaches here do nothing.
    if (switchingToAdvanced)
      return;
    switchingToAdvanced = true;
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setVisible(false);
    showLaunchWindow();
		// The Designer GUI is built on its own thread while the launch window's progress bar is
		// updated from it. The hidden wizard is not disposed, and exitWizard is not called here.
		new Thread() {
      public void run() {
        DesignerGUI gui = new DesignerGUI(false, tempDir);
  			gui.setProgressBar(launchProgressBar);
        gui.createUI();
        gui.setObject(installer);
				// Progress is set to 90 once the installer is attached and to 100 once the
				// Designer is visible.
				launchProgressBar.setPercentDone(90);
        gui.setVisible(true);
				launchProgressBar.setPercentDone(100);
        hideLaunchWindow();
      }
    }.start();
    // Runs right after the thread starts, not after the Designer is visible.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }


  public void exitWizard() {
		// A Cancel in the save prompt aborts exit completely.
		if (!canDiscardChanges())
			return;

		if (getInstaller() != null) {
			IADesigner.closeDesigner(IAWizard.this, getInstaller());
		}
    if (tempDir.exists()) {
      // File.delete() removes only an empty directory, so a tempDir that still holds resources is
      // left behind.
      tempDir.delete();
    }
		setVisible(false);
    dispose();
    // Ends the whole JVM, including any Designer window.
    System.exit(0);
	}


  /**
   *  Searches through the classpath for a classpath entry. This method is used to find the main resources
   *  directory.
   *
   *@param  endPath  The ending path to be searched.
   *@return          The first classpath entry ending with endPath, or the last entry if none does.
   */
  private static String findClassPathEntry(String endPath) {
    // With no match, the last classpath entry is returned. With an empty classpath the result is
    // null, and tempDir becomes the relative path "wizardTemp".
    StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
    String entry = null;
    while (st.hasMoreElements()) {
      entry = (String) st.nextElement();
      if (ZGUtil.removeTrailingSlashes(entry).endsWith(ZGUtil.removeTrailingSlashes(endPath))) {
        break;
      }
    }
    return entry;
  }


  /**
   *  Calls the static startWizard() method without specifying a default project type.
   */
  public static void launchWizardDefault() {
    startWizard((String) null);
  }


  /**
   *  Launches an instance of the InstallAnywhere Project Wizard. The project type argument is not used.
   *
   *@param  projectTypeAsString  Project type.
   */
  public static void startWizard(String projectTypeAsString) {
    IAWizard wizard = new IAWizard();
    wizard.setVisible(true);
  }
}
