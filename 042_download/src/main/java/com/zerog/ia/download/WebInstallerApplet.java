/*
 * Drives a web page applet that picks an installer for the visitor's platform and delivers it.
 * init logs the runtime and reads the applet parameters into a PlatformList through
 * loadPlatformData. It then finds the running platform and either starts a download at once or
 * builds a panel with an action button and an optional VM checkbox. The button leads to
 * startDownloadProcess, which builds the installer URL from the code base and passes it to either
 * a ZGDownloader, which saves and executes the file, or a BrowserDownloader. Diagnostics and
 * errors fan out to the registered ContextListener objects, and a failure swaps in a fallback
 * panel.
 */
package com.zerog.ia.download;

import com.zerog.ia.download.downloaders.BrowserDownloader;
import com.zerog.ia.download.downloaders.FileDownloader;
import com.zerog.ia.download.downloaders.FileExecutor;
import com.zerog.ia.download.downloaders.ZGDownloader;
import com.zerog.ia.download.outputListeners.ContextListener;
import com.zerog.ia.download.outputListeners.GUIContextListener;
import com.zerog.ia.download.outputListeners.GUIDownloadListener;
import com.zerog.ia.download.outputListeners.StdErrContextListener;
import com.zerog.ia.download.outputListeners.TimeoutListener;
import com.zerog.ia.download.shared.DownloadContext;
import com.zerog.ia.download.shared.Platform;
import com.zerog.ia.download.shared.PlatformList;
import com.zerog.ia.download.utility.Gestalt;
import com.zerog.ia.download.utility.GridBagUtilImpl;
import com.zerog.ia.download.utility.Util;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Serves as the DownloadContext that downloaders and listeners receive as "this", so its getters
 * expose the chosen platform, product name, code base and parent frame to them.
 */
public class WebInstallerApplet extends Applet implements DownloadContext {
    /**
     * Chooses which of the platform's two installer names is used; updateActionButtonText and
     * startDownloadProcess both read it.
     */
    private boolean wantingToDownloadInstallerWithVM;
    private String productName;
    private Frame parentFrame;
    private boolean allowingEmailToBeSent;
    private Button btnAction;
    private Checkbox chkIncludeVM;
    private Image creditImage;
    /**
     * Stays null until loadPlatformData runs, and most later methods dereference it without a
     * check.
     */
    public PlatformList platforms;
    /**
     * Holds ContextListener objects; the notify methods walk it in insertion order.
     */
    private Vector contextListenerList;
    private String troubleEmailAddress;
    /**
     * Set on every download start, replacing the previous downloader reference.
     */
    private FileDownloader downloadProcess;
    private Vector filesToBeDeleted;
    /**
     * Built only by createAppletGui, so it is null on the immediate-install path and on early
     * error paths.
     */
    private Panel pnlNormalGui;
    private Panel pnlExceptionGui;
    private Panel pnlNoInstallerGui;
    /**
     * Filled from the ImmediateInstall parameter; when true, init starts the download without
     * building the normal panel.
     */
    private boolean immediateInstall;
    /**
     * Passed to TimeoutListener; the constructor and loadPlatformData both fall back to 30000 when
     * no Timeout parameter is given.
     */
    private int timeoutLength;
    public static String unknownErrorMessage = "The applet has failed for an unknown reason, possibly because of an incompatibility between this applet and your browser.";
    /**
     * False when the running platform offers only one installer variant, which hides the VM
     * checkbox.
     */
    private boolean optionToDownloadEitherInstaller;

    public WebInstallerApplet() {
        // Vector(3, 1) starts with room for three listeners and grows one slot at a time.
        this.contextListenerList = new Vector(3, 1);
        this.filesToBeDeleted = new Vector(1, 1);
        this.immediateInstall = false;
        this.optionToDownloadEitherInstaller = true;
        this.timeoutLength = 30000;
    }

    /**
     * Catches every Throwable, so no failure escapes to the browser; each one is reported to the
     * listeners and then the exception panel is shown.
     */
    public void init() {
        try {
            super.init();
            System.out.println(new StringBuffer().append("Platform :  ").append(Gestalt.getPlatform()).toString());
            System.out.println(new StringBuffer().append("VM Vendor:  ").append(Gestalt.getVMVendor()).toString());
            System.out.println(new StringBuffer().append("VM Version: ").append(Gestalt.getVMVersion()).toString());
            System.out.println(new StringBuffer().append("IsSupportedVM:  ").append(Gestalt.isSupportedVM()).toString());
            System.out.println("-----------------------");
            // Listeners are registered before any notify call, because messages sent earlier would
            // reach no one.
            this.addContextListener(new GUIContextListener(this));
            this.addContextListener(new StdErrContextListener(this));
            // Seeds the generic message so a failure before any more specific message still shows
            // meaningful text.
            this.notifySetFriendlyErrorMessage(unknownErrorMessage);
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("Java Vendor:  ").append(System.getProperty("java.vendor")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("URL:  ").append(System.getProperty("java.vendor.url")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("Java Version:  ").append(System.getProperty("java.version")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("Java Class Version:  ").append(System.getProperty("java.class.version")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("OS Name:  ").append(System.getProperty("os.name")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("OS Architecture:  ").append(System.getProperty("os.arch")).toString());
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("OS Version:  ").append(System.getProperty("os.version")).toString());
            this.notifyOutputDiagnosticMessage("---------------------------------");
            // Stops before parameters are read, so platforms stays null and the exception panel is
            // shown instead.
            if (!Gestalt.isSupportedVM()) {
                this.handleError();
                return;
            }
            // Must run before the immediateInstall and troubleEmailAddress checks below, because
            // it is what sets those fields.
            this.loadPlatformData();
            this.platforms.computeRunningOnPlatform();
            if (this.platforms.getRunningOnPlatform() == null) {
                this.handleNoInstallerError();
                return;
            }
            // Defaults to offering both variants with the VM one preselected, then narrows. For
            // example, a platform whose installerNameVM is null gets the plain installer and no
            // checkbox.
            this.optionToDownloadEitherInstaller = true;
            // Setting the flag also calls updateActionButtonText, which returns at once here
            // because btnAction does not exist yet.
            this.setWantingToDownloadInstallerWithVM(true);
            if (this.platforms.getRunningOnPlatform().installerNameVM == null) {
                this.setWantingToDownloadInstallerWithVM(false);
                this.optionToDownloadEitherInstaller = false;
            } else if (this.platforms.getRunningOnPlatform().installerNameNoVM == null) {
                this.setWantingToDownloadInstallerWithVM(true);
                this.optionToDownloadEitherInstaller = false;
            }
            if (this.troubleEmailAddress != null) {
                // only allow e-mail when the address contains an '@'
                if (this.troubleEmailAddress.indexOf(64) >= 0) {
                    this.setAllowingEmailToBeSent(true);
                } else {
                    this.setAllowingEmailToBeSent(false);
                }
            } else {
                this.setAllowingEmailToBeSent(false);
            }
            // On the immediate path no GUI is created, so btnAction and pnlNormalGui stay null for
            // the rest of the applet's life.
            if (this.immediateInstall) {
                this.startDownloadProcess();
            } else {
                this.createAppletGui();
            }
        } catch (Throwable throwable) {
            this.notifyErrorOccured(throwable);
            this.handleError();
        }
    }

    /**
     * Builds all three panels but adds only the normal one; the other two are added later by
     * handleError or handleNoInstallerError.
     */
    void createAppletGui() throws Exception {
        this.setBackground(Color.white);
        this.pnlExceptionGui = new Panel();
        this.pnlExceptionGui.setLayout(new FlowLayout());
        this.pnlExceptionGui.add(new Label("Please select an installer to download from the list below.", Label.CENTER));
        this.pnlNormalGui = new Panel();
        this.pnlNoInstallerGui = new Panel();
        this.pnlNoInstallerGui.setLayout(new GridLayout(2, 1));
        this.pnlNoInstallerGui.add(new Label("No installer is available for your system.", Label.CENTER));
        this.pnlNoInstallerGui.add(new Label("You can download an installer for another platform from the list below.", Label.CENTER));
        GridBagLayout layoutManager = new GridBagLayout();
        this.pnlNormalGui.setLayout(layoutManager);
        // GridBagUtilImpl keeps the layout manager in static state, so it must be set before the
        // add calls that follow.
        GridBagUtilImpl.setLayoutManager(layoutManager);
        Label label = new Label("Recommended Installation for Your Platform:", Label.CENTER);
        Font font = this.getFont();
        // A bold heading two points larger than the applet font; the Apple VM check below keeps
        // the plain font there.
        Font headingFont = new Font(font.getName(), Font.BOLD, font.getSize() + 2);
        if (!Gestalt.getVMVendor().equals(Gestalt.APPLE_VM)) {
            label.setFont(headingFont);
        }
        // The heading spans all three grid columns of row 0, the button takes columns 0 and 1 of
        // row 1, and the checkbox takes column 2.
        GridBagUtilImpl.add(this.pnlNormalGui, label, 0, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0);
        this.btnAction = new Button();
        GridBagUtilImpl.add(this.pnlNormalGui, this.btnAction, 0, 1, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 2.0, 1.0);
        this.chkIncludeVM = new Checkbox("Include VM in download");
        if (this.optionToDownloadEitherInstaller) {
            GridBagUtilImpl.add(this.pnlNormalGui, this.chkIncludeVM, 2, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 1.0, 1.0);
        }
        this.add(this.pnlNormalGui);
        // Syncs the checkbox with the flag chosen in init, since the flag was set before the
        // checkbox existed.
        this.chkIncludeVM.setState(this.isWantingToDownloadInstallerWithVM());
        Font buttonFont = new Font("Dialog", Font.PLAIN, 11);
        this.btnAction.setFont(buttonFont);
        try {
            // The image is looked up relative to the adjusted code base; on failure it stays null,
            // which turns off both the painting and the click handling of the credit strip.
            this.creditImage = this.getImage(new URL(new StringBuffer().append(this.getCodeBase()).append("com/zerog/ia/download/credit.gif").toString()));
        } catch (Throwable throwable) {
            this.notifyOutputDiagnosticMessage("init: Credits gif couldn't be loaded.");
            this.creditImage = null;
        }
        // The first call that actually sets the button label, because btnAction now exists.
        this.updateActionButtonText();
        this.repaint();
    }

    /**
     * May run before createAppletGui, so removal is guarded and the panel is built here if it is
     * still null; the label text matches the one in createAppletGui.
     */
    void handleError() {
        try {
            this.remove(this.pnlNormalGui);
        } catch (Throwable throwable) {
            System.err.println("WebInstallerApplet:  Unable to remove pnlNormalGui.");
        }
        try {
            if (this.pnlExceptionGui == null) {
                this.pnlExceptionGui = new Panel();
                this.pnlExceptionGui.setLayout(new FlowLayout());
                this.pnlExceptionGui.add(new Label("Please select an installer to download from the list below.", Label.CENTER));
            }
            this.add(this.pnlExceptionGui);
        } catch (Throwable throwable) {
            System.err.println("WebInstallerApplet:  Unable to add pnlExceptionGui.");
        }
        this.repaint();
    }

    /**
     * Mirrors handleError but shows the two-line no-installer panel. init calls it when no
     * parameter set matches the running platform.
     */
    void handleNoInstallerError() {
        try {
            this.remove(this.pnlNormalGui);
        } catch (Throwable throwable) {
            System.err.println("WebInstallerApplet:  Unable to remove pnlNormalGui.");
        }
        try {
            if (this.pnlNoInstallerGui == null) {
                this.pnlNoInstallerGui = new Panel();
                this.pnlNoInstallerGui.setLayout(new GridLayout(2, 1));
                this.pnlNoInstallerGui.add(new Label("No installer is available for your system.", Label.CENTER));
                this.pnlNoInstallerGui.add(new Label("You can download an installer for another platform from the list below.", Label.CENTER));
            }
            this.add(this.pnlNoInstallerGui);
        } catch (Throwable throwable) {
            System.err.println("WebInstallerApplet:  Unable to add pnlNoInstallerGui.");
        }
        this.repaint();
    }

    public void start() {
        try {
            super.start();
        } catch (Throwable throwable) {
            this.notifyErrorOccured(throwable);
        }
    }

    /**
     * Walks from the applet up through every ancestor and prints each one to stderr. The loop does
     * not stop at the first Frame, so parentFrame ends up as the outermost Frame in the chain.
     */
    public void addNotify() {
        try {
            super.addNotify();
            Component parent;
            for (parent = this; parent != null; parent = parent.getParent()) {
                System.err.println(parent);
                if (parent instanceof Frame) {
                    this.parentFrame = (Frame) parent;
                }
            }
        } catch (Throwable throwable) {
            this.notifyErrorOccured(throwable);
        }
    }

    public synchronized boolean isWantingToDownloadInstallerWithVM() {
        return this.wantingToDownloadInstallerWithVM;
    }

    /**
     * Changing the flag always refreshes the button label, so callers never need to update the
     * text themselves.
     */
    public synchronized void setWantingToDownloadInstallerWithVM(boolean b) {
        this.wantingToDownloadInstallerWithVM = b;
        this.updateActionButtonText();
    }

    public String getTroubleEmailAddress() {
        return this.troubleEmailAddress;
    }

    public PlatformList getPlatforms() {
        return this.platforms;
    }

    /**
     * Reads every applet parameter used later. A missing ImmediateInstall value makes toLowerCase
     * throw, which is caught and read as false. A non-numeric Timeout throws out of this method
     * into init's catch, which shows the exception panel.
     */
    public void loadPlatformData() throws Exception {
        this.productName = this.getParameter("ProductName");
        String immediate = this.getParameter("ImmediateInstall");
        String timeout = this.getParameter("Timeout");
        if (timeout != null && !timeout.equals("")) {
            this.timeoutLength = new Integer(this.getParameter("Timeout"));
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("Timeout set to :").append(this.timeoutLength).toString());
        } else {
            this.timeoutLength = 30000;
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("Timeout set to :").append(this.timeoutLength).toString());
        }
        try {
            this.immediateInstall = immediate.toLowerCase().equals("yes");
        } catch (Exception exception) {
            this.immediateInstall = false;
        }
        this.notifyOutputDiagnosticMessage(new StringBuffer().append("immediateInstall:  ").append(this.immediateInstall).toString());
        this.troubleEmailAddress = this.getParameter("SendTroubleEmailTo");
        this.notifyOutputDiagnosticMessage(new StringBuffer().append("Trouble e-mail address:  ").append(this.troubleEmailAddress).toString());
        this.platforms = new PlatformList();
        // Platforms are numbered 1 to 20; a number whose data cannot be read throws in the
        // Platform constructor and is only logged, so gaps in the numbering are allowed.
        int maxPlatforms = 20;
        for (int i = 1; i <= maxPlatforms; ++i) {
            try {
                Platform platform = new Platform(this, i);
                this.platforms.add(platform);
                this.notifyOutputDiagnosticMessage(new StringBuffer().append("Reading applet parameters: Reading in data for platform #").append(i).append("; platform name = ").append(platform.platformName).toString());
            } catch (Throwable throwable) {
                this.notifyOutputDiagnosticMessage(new StringBuffer().append("Reading applet parameters: Platform #").append(i).append(" not found.").toString());
            }
        }
        if (this.platforms.getRunningOnPlatform() == null) {
        }
    }

    /**
     * Returns true to mark an event as handled and false only after an exception was reported.
     */
    public boolean handleEvent(Event event) {
        try {
            // A button press disables the normal panel so a second download cannot start;
            // downloadStopped enables it again.
            if (event.target == this.btnAction && event.id == 1001) {
                this.pnlNormalGui.disable();
                this.startDownloadProcess();
            } else if (event.target == this.chkIncludeVM && event.id == 1001) {
                this.setWantingToDownloadInstallerWithVM(this.chkIncludeVM.getState());
            } else {
                // Events with id 505 clear the browser status line before default handling.
                if (event.id == 505) {
                    this.getAppletContext().showStatus("");
                    return super.handleEvent(event);
                }
                // clicks and hovers over the credit image at the bottom of the applet
                if (this.creditImage != null) {
                    // The credit strip is the bottom band whose height equals the image height,
                    // matching where paint draws it. Id 501 there opens the product page; other
                    // events there show the link in the status line; events above it are consumed
                    // without default handling.
                    if (event.id == 501 && event.y >= this.size().height - this.creditImage.getHeight(this)) {
                        try {
                            this.getAppletContext().showDocument(new URL("http://www.product-site.example"));
                        } catch (Throwable throwable) {
                            this.notifyOutputDiagnosticMessage("HandleEvent: User clicked on credit GIF; applet couldn't open www.product-site.example.");
                        }
                    } else if (event.y >= this.size().height - this.creditImage.getHeight(this)) {
                        this.getAppletContext().showStatus("http://www.product-site.example");
                        return super.handleEvent(event);
                    }
                } else {
                    this.getAppletContext().showStatus("");
                    return super.handleEvent(event);
                }
            }
            return true;
        } catch (Throwable throwable) {
            this.notifyErrorOccured(throwable);
            return false;
        }
    }

    /**
     * Called early from setWantingToDownloadInstallerWithVM, so the null check on btnAction keeps
     * it harmless before the GUI exists.
     */
    void updateActionButtonText() {
        if (this.btnAction == null) {
            return;
        }
        String platformName = this.platforms.getRunningOnPlatform().platformName;
        boolean runnable;
        if (this.isWantingToDownloadInstallerWithVM()) {
            // Same rule as in startDownloadProcess, so the label promises whatever the button will
            // really do: "Start" only when the chosen variant is runnable and files can be
            // executed here, otherwise "Download".
            runnable = (this.platforms.getRunningOnPlatform().isNotRunnableVM) ? false : true;
        } else {
            runnable = !this.platforms.getRunningOnPlatform().isNotRunnableNoVM;
        }
        if (Gestalt.isAbleToExecuteFiles() && runnable) {
            this.btnAction.setLabel(new StringBuffer().append("     Start Installer for ").append(platformName).append("...     ").toString());
        } else {
            this.btnAction.setLabel(new StringBuffer().append("Download Installer for ").append(platformName).append("...").toString());
        }
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        try {
            if (this.creditImage != null) {
                Dimension size = this.size();
                // Shift binds looser than minus, so the x value is (width - imageWidth) / 2, which
                // centres the image. For example, a 400-wide applet and a 100-wide image give x =
                // 150; the image sits one pixel above the bottom edge.
                graphics.drawImage(this.creditImage, size.width - this.creditImage.getWidth(this) >> 1, size.height - 1 - this.creditImage.getHeight(this), this);
            }
        } catch (Throwable throwable) {
            this.notifyErrorOccured(throwable);
        }
    }

    /**
     * The installer name is appended to the adjusted code base. A malformed result sets a specific
     * friendly message and rethrows; the caller's notifyErrorOccured then replaces that message
     * with the generic one.
     */
    public void startDownloadProcess() throws Exception {
        URL url = null;
        String installerLocation;
        if (this.isWantingToDownloadInstallerWithVM()) {
            installerLocation = new StringBuffer().append(this.getCodeBase().toString()).append(this.platforms.getRunningOnPlatform().installerNameVM).toString();
        } else {
            installerLocation = new StringBuffer().append(this.getCodeBase().toString()).append(this.platforms.getRunningOnPlatform().installerNameNoVM).toString();
        }
        try {
            url = new URL(installerLocation);
        } catch (MalformedURLException e) {
            this.notifySetFriendlyErrorMessage(new StringBuffer().append("Installer '").append(installerLocation).append("' not found.").toString());
            throw e;
        }
        this.notifyOutputDiagnosticMessage(new StringBuffer().append("Handle Event: File to copy is '").append(installerLocation).append("'.").toString());
        boolean runnable = false;
        if (this.isWantingToDownloadInstallerWithVM()) {
            System.err.println("1");
            runnable = !this.platforms.getRunningOnPlatform().isNotRunnableVM;
        } else {
            System.err.println("2");
            runnable = !this.platforms.getRunningOnPlatform().isNotRunnableNoVM;
        }
        // Non-runnable installers, and runnable ones on systems that cannot execute files, both go
        // to the browser download; only the remaining case saves and runs the file.
        if (!runnable) {
            this.doBrowserDownload(url);
        } else if (runnable && Gestalt.isAbleToExecuteFiles()) {
            this.doZGDownload(url);
        } else {
            this.doBrowserDownload(url);
        }
    }

    /**
     * Builds the local target path as log directory, product name, then installer file name. For
     * example, root "/home/u", product "My App" and installer "linux/install.bin" give
     * "/home/u/IA_Installers/My_App/install.bin" on Unix before prepFileName.
     */
    public void doZGDownload(URL url) {
        String iALogFileDirectory = this.getIALogFileDirectory();
        String str;
        if (this.isWantingToDownloadInstallerWithVM()) {
            str = this.platforms.getRunningOnPlatform().installerNameVM;
            // Keeps only the text after the last '/' (char 47), so a path inside the installer
            // name does not carry over to the local file.
            str = str.substring(str.lastIndexOf(47) + 1);
        } else {
            str = this.platforms.getRunningOnPlatform().installerNameNoVM;
            str = str.substring(str.lastIndexOf(47) + 1);
        }
        // Caps the directory name at 30 characters and throws if no ProductName parameter was
        // given.
        String substring = this.getProductName().substring(0, Math.min(30, this.getProductName().length()));
        if (Gestalt.isThisPlatformUnix()) {
            substring = substring.replace(' ', '_');
        }
        File file = new File(Util.prepFileName(new StringBuffer().append(iALogFileDirectory).append(substring).append("/").append(str).toString()));
        this.notifyOutputDiagnosticMessage(new StringBuffer().append("handleEvent: File to write out is '").append(file.getAbsolutePath()).append("'.").toString());
        this.notifyOutputDiagnosticMessage("handleEvent: Preparing ZGDownloader object.");
        this.downloadProcess = new ZGDownloader(this);
        // The timeout listener is registered before the GUI listener, and both are attached before
        // start so that no progress event is missed.
        this.downloadProcess.addDownloadListener(new TimeoutListener(this.downloadProcess, this.timeoutLength));
        this.downloadProcess.addDownloadListener(new GUIDownloadListener((ZGDownloader) this.downloadProcess));
        this.downloadProcess.setFileToDownload(url);
        ((ZGDownloader) this.downloadProcess).setFileDestination(file);
        this.notifyOutputDiagnosticMessage("handleEvent: Wants to execute installer; passing in file executor object.");
        // The executor is given the same file and downloader, so the file can be run once the
        // download has been written to that path.
        FileExecutor executorObject = new FileExecutor(file, this.downloadProcess);
        ((ZGDownloader) this.downloadProcess).setExecutorObject(executorObject);
        this.downloadProcess.start();
    }

    /**
     * Hands the URL to the browser-side downloader; no local path, timeout or executor is
     * involved.
     */
    public void doBrowserDownload(URL url) {
        this.notifyOutputDiagnosticMessage("Preparing browser download object.");
        this.downloadProcess = new BrowserDownloader(this);
        this.downloadProcess.setFileToDownload(url);
        this.downloadProcess.start();
    }

    public Frame getParentFrame() {
        return this.parentFrame;
    }

    public String getProductName() {
        return this.productName;
    }

    public URL getCodeBase() {
        String codeBase = super.getCodeBase().toString();
        // a code base ending in "/." loses the trailing dot
        if (codeBase.substring(codeBase.length() - 2).equals("/.")) {
            codeBase = codeBase.substring(0, codeBase.length() - 1);
        }
        try {
            return new URL(codeBase);
        } catch (MalformedURLException ex) {
            this.notifyOutputDiagnosticMessage(new StringBuffer().append("getCodeBase: Unable to retrieve code base (currently showing up as '").append(codeBase).append("'.").toString());
            return null;
        }
    }

    public void addContextListener(ContextListener listener) {
        this.contextListenerList.addElement(listener);
    }

    public void removeContextListener(ContextListener contextListener) {
        this.contextListenerList.removeElement(contextListener);
    }

    /**
     * Runs after every listener has seen the throwable, so it always resets the friendly message
     * to the generic text, replacing any specific one set before.
     */
    public void notifyErrorOccured(Throwable throwable) {
        Enumeration<ContextListener> elements = this.contextListenerList.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().errorOccured(throwable);
        }
        this.notifySetFriendlyErrorMessage(WebInstallerApplet.unknownErrorMessage);
    }

    public void notifyOutputDiagnosticMessage(String message) {
        Enumeration<ContextListener> elements = this.contextListenerList.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().outputDiagnosticMessage(message);
        }
    }

    public void notifySetFriendlyErrorMessage(String friendlyErrorMessage) {
        Enumeration<ContextListener> elements = this.contextListenerList.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().setFriendlyErrorMessage(friendlyErrorMessage);
        }
    }

    public FileDownloader getDownloadProcess() {
        return this.downloadProcess;
    }

    public boolean isAllowingEmailToBeSent() {
        return this.allowingEmailToBeSent;
    }

    public void setAllowingEmailToBeSent(boolean b) {
        this.allowingEmailToBeSent = b;
    }

    /**
     * Returns the live vector, so changes made by a caller affect later notifications.
     */
    public Vector getContextListenerList() {
        return this.contextListenerList;
    }

    /**
     * Re-enables the panel disabled in handleEvent; the null check covers the immediate-install
     * path, where no panel was built.
     */
    public void downloadStopped() {
        if (this.pnlNormalGui != null) {
            this.pnlNormalGui.enable();
        }
    }

    /**
     * On Windows and Mac the root is the prepared home path up to its first '/', such as "C:" for
     * a prepared path of "C:/Users/u".
     */
    public String getIALogFileDirectory() {
        String rootDir = null;
        if (Gestalt.getPlatform().equals(Gestalt.WINDOWS_PLATFORM) || Gestalt.getPlatform().equals(Gestalt.MAC_OS_PLATFORM)) {
            // root of the user's home path, up to the first '/'
            String prepFileName = Util.prepFileName(System.getProperty("user.home"));
            rootDir = prepFileName.substring(0, prepFileName.indexOf(47));
        } else {
            // strip a browser profile directory from the home path
            String home = System.getProperty("user.home");
            // For a home of "/home/u/.netscape", lastIndex is 8, and cutting one character earlier
            // also drops the separator, which leaves "/home/u".
            int lastIndex = home.toLowerCase().lastIndexOf(".netscape");
            if (lastIndex >= 0) {
                rootDir = home.substring(0, lastIndex - 1);
            } else {
                rootDir = home;
            }
        }
        this.notifyOutputDiagnosticMessage(new StringBuffer().append("handleEvent: rootDir = '").append(rootDir).append("'.").toString());
        // Always ends in a separator, so doZGDownload can append the product directory directly.
        return new StringBuffer().append(rootDir).append("/IA_Installers/").toString();
    }
}
