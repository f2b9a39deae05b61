/*
 * Displays install progress while the installer's actions run on a separate thread: a billboard
 * image that advances with progress, a label naming the piece being installed, and the navigation
 * panel's shared progress bar. setupUI gets that thread from the InstallProgressAction and
 * panelIsDisplayed starts it, so setupUI must come first. Listeners registered on the installer's
 * pieces turn start, during and end events into updates of percentDone, the bar, the billboard and
 * the label. The Cancel button suspends the thread while an exit dialog is up. A confirmed cancel
 * sets cancelInstall, which the listeners check before calling exitGracefully to install the
 * uninstaller, log a status and exit.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.events.DuringEvent;

import com.zerog.ia.installer.events.StartEvent;

import unnamed.InstallerUtil;

import unnamed.GridBagPanel;

import unnamed.GridBagInstallPanel;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.NavigationPanel;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ProgressBar;
import unnamed.LocaleStrings;
import unnamed.Fonts;
import unnamed.InstallPieceListener;
import unnamed.FrameUtil;

/**
 * Registered as the Cancel button's ActionListener in addListeners, and removed again by the exit
 * listener once the install completes.
 */
public class InstallProgressActionPanel extends GridBagInstallPanel implements ActionListener
{
    public BillboardImagePanel billboardPanel;
    public GridBagPanel labelContainer;
    public Label installingLbl;
    public Label installingWhatLbl;
    /**
     * Created by setupUI and started by panelIsDisplayed; it stays null until setupUI runs.
     */
    public Thread installThread = null;
    public final String installingStr = LocaleStrings.getString("InstallProgressUI.installingStr");
    public String installingWhatStr = "";
    public InstallPieceListener progressListener;
    public InstallPieceListener endListener;
    public InstallPieceListener installableListener;
    public InstallPanelAction myAction;
    /**
     * Running fraction of the whole install, nominally 0 to 1; majorLayout starts it at 0.05, and
     * listener events add each action's share of installerSize.
     */
    public float percentDone = 0;
    /**
     * Static, so the total size read at the first action start is shared by every panel instance
     * and is read again only while it is still 0.
     */
    public static float installerSize = 0;
    public boolean inited = false;
    public ProgressBar progressBar;
    public Vector billboardsV;
    /**
     * Index into billboardsV of the image on screen; it only moves forward, in UpdateBillboards.
     */
    public int currentBillboard = 0;
    /**
     * Set on the event thread when a cancel is confirmed, and read by the listeners on the install
     * thread.
     */
    public transient boolean cancelInstall = false;
    /**
     * Stays true after a confirmed cancel, so later Cancel presses do nothing; it is reset only
     * when the dialog is dismissed without cancelling.
     */
    public boolean showingExitDialog = false;
    /**
     * Counts end events that reach the top of the bar's range; see the capping in the progress
     * listener's end method.
     */
    public int localIncrement = 0;

    /**
     * createUI must run first because majorLayout and setUpBillboards use the components it
     * builds; the listeners are attached here, before setupUI creates the install thread.
     */
    public InstallProgressActionPanel(InstallPanelAction action)
    {
        super(action);
        myAction = action;
        createUI();
        majorLayout();
        addListeners();
        setUpBillboards();
    }

    /**
     * Creates the install thread the first time the panel is set up.
     * Always returns true.
     */
    public boolean setupUI(CustomCodePanelProxy ccap)
    {
        // The inited flag keeps a repeated setupUI call from asking the action for another thread.
        if(!inited)
        {
            inited = true;
            InstallProgressAction ipa = (InstallProgressAction)getAction();
            installThread = ipa.Install();
        }

        return true;
    }

    /**
     * Adds the label container once the panel is on screen and starts
     * the install thread.
     */
    public void panelIsDisplayed()
    {
        validate();
        // The label container goes in row 1 below the billboard; the validate calls before and
        // after lay the panel out before the install thread starts changing labels and images.
        addComponent(labelContainer, 0, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 1.0, 0.0);
        validate();
        // Needs installThread from setupUI, and a Thread can be started only once, so a second
        // call throws IllegalThreadStateException.
        installThread.start();
    }

    private void createUI()
    {
        labelContainer = new GridBagPanel();
        installingLbl = new Label(installingStr);
        installingWhatLbl = new Label(installingWhatStr);
        installingLbl.setFont(Fonts.defaultFont);
        installingWhatLbl.setFont(Fonts.defaultFont);
        billboardsV = new Vector();
        billboardPanel = new BillboardImagePanel();
        billboardPanel.setMainPanel(this);
        billboardPanel.setinstallingWhatLbl(installingWhatLbl);
        // The bar belongs to the navigation panel, not to this panel; the exit listener removes it
        // from there when the install completes.
        ProgressBar progressBar =
            AAMgr.getInstance()
            .getAAFrame()
            .getNavigationPanel()
            .getNavPanelProgressBar();
        this.progressBar = progressBar;
    }

    private void majorLayout()
    {
        addComponent(billboardPanel, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        labelContainer.addComponent(installingLbl, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        labelContainer.addComponent(installingWhatLbl, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        // percentDone starts at 0.05 before any action reports, so bar and billboard values run
        // that far ahead of the actions' true share.
        percentDone = (float)(percentDone + .05);
    }

    public void actionPerformed(ActionEvent e)
    {
        Component source = (Component)e.getSource();

        // Only the navigation panel's Cancel button is handled; events from any other source have
        // no effect.
        if (source == AAMgr.getInstance().getAAFrame().getNavigationPanel().getCancelButton())
        {
            // Blocks a second exit dialog while one is being answered or after a cancel was
            // confirmed.
            if (!showingExitDialog)
            {
                showingExitDialog = true;

                // Records whether the thread was running, so the same flag later decides between
                // resuming it and exiting directly; an unstarted or finished thread reports false.
                boolean installingWhenPressed = installThread.isAlive();
                if (installingWhenPressed)
                {
                    //stop the install temporarily while exit dialog
                    //debating.
                    installThread.suspend();
                }

                // The narrative string goes through VariableManager.expand, so installer variables
                // in the localized text are replaced before it is shown.
                ZGStandardDialog sd = new ZGStandardDialog(
                                           AAMgr.getInstance().getAAFrame(),
                                          LocaleStrings.getString("ExitDialog.title"),
                                          LocaleStrings.getString("ExitDialog.label"),
                                          VariableManager.getInstance().expand(LocaleStrings.getString("ExitDialog.narrative")));
                sd.setDefaultButtonLabel(LocaleStrings.getString("ExitDialog.ok"));
                sd.setCancelButtonLabel(LocaleStrings.getString("ExitDialog.cancel"));
                sd.setCancelButtonVisible(true);
                sd.setVisible(true);
                // A last button of 2 carries out the cancel; any other result restores the flag
                // and resumes the install.
                if (sd.getLastButtonPressed() == 2)
                {
                    // Inform the user that the install is currently shutting
                    // down.
                    Label bye = new Label(LocaleStrings.getString("InstallProgressUI.cancellingString"));
                    bye.setFont(installingLbl.getFont());
                    // Replaces both progress labels with the single cancelling message in the same
                    // container.
                    labelContainer.removeAll();
                    labelContainer.addComponent(bye, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
                    labelContainer.invalidate();
                    labelContainer.validate();
                    labelContainer.repaint();

                    FrameUtil.getParentFrame(this).setCursor(Cursor.WAIT_CURSOR);
                    // The cancel is recorded in the status log as well as in the local flag that
                    // the listeners read.
                    com.zerog.ia.installer.IAStatusLog.getInstance().setInstallWasCancelled(true);
                    cancelInstall = true;
                    // Resuming lets the install thread reach its next start or end event, where a
                    // listener sees cancelInstall and calls exitGracefully, unless the uninstaller
                    // has already installed itself.
                    if (installingWhenPressed)
                    {
                        //the user cancelled the installation, so
                        //let the thread that is managing the install
                        //finish up and exit gracefully
                        installThread.resume();
                    }
                    else
                    {
                        //installation wasn't in process, so exit now
                        exitGracefully();
                    }
                }
                else
                {
                    // Cleared so the Cancel button can open the dialog again.
                    showingExitDialog = false;
                    if (installingWhenPressed)
                    {
                        //canceled the dialog.  Let's start the install again
                        installThread.resume();
                    }
                }
            }
        }
    }

    /**
     * Besides the piece listeners, this subscribes the panel to the shared Cancel button.
     */
    public void addListeners()
    {
        addInstallProgressListeners();
        AAMgr
        .getInstance()
        .getAAFrame()
        .getNavigationPanel()
        .getCancelButton()
        .addActionListener(this);
    }

    public void setUpBillboards()
    {
        // Only billboards the installer reports as enabled are collected, each as its image path
        // and name joined Unix-style.
        Enumeration e = getAction().getInstaller().getEnabledBillboards();

        if (billboardsV == null)
        {
            billboardsV = new Vector();
        }

        while (e.hasMoreElements())
        {
            Billboard b = (Billboard)e.nextElement();
            billboardsV.addElement(Installer.joinUnixPath(b.getImagePath(), b.getImageName()));
        }

        // Set up to use the default image if there are no billboards.
        if (billboardsV.size() == 0  || !Installer.featureIsEnabled(131072L))
        {
            billboardPanel.setImagePath(Billboard.getDefaultImagePath());
        }
        else
        {
            //there are installer billboards
            String imagePath = (String)billboardsV.elementAt(0);
            billboardPanel.setImagePath(imagePath);
        }
    }

    /**
     * Both setters go through UpdateBillboards, so every change in progress may swap the image.
     */
    public void setPercentDone(float newPercent)
    {
        this.percentDone = newPercent;
        UpdateBillboards();
    }

    public float getPercentDone()
    {
        return percentDone;
    }

    /**
     * Called from listener events on the install thread, so any billboard swap and its pause also
     * happen on that thread.
     */
    public void incrementPercentDone(float newPercent)
    {
        percentDone += newPercent;
        UpdateBillboards();
    }

    /**
     * Keeps the string field and the label in step; the installable listener calls it on the
     * install thread.
     */
    public void setInstallingWhatStr(String str)
    {
        this.installingWhatStr = str;
        installingWhatLbl.setText(installingWhatStr);
    }

    /**
     * Billboard i+1 takes over once percentDone reaches (i+1)/n: with 4 billboards the image
     * changes at 0.25, 0.5 and 0.75, and the last one stays. At most one step happens per call, so
     * a jump from 0.1 to 0.6 advances only one image. With no billboards the float division by
     * zero gives infinity and nothing changes.
     */
    public void UpdateBillboards()
    {
        if (percentDone >= (float)(currentBillboard + 1) / billboardsV.size()
                && currentBillboard < billboardsV.size() - 1 )
        {
            //go to a new billboard
            currentBillboard++;
            String imagePath = (String)billboardsV.elementAt(currentBillboard);
            billboardPanel.setImagePath(imagePath);
            try
            {
                // Pauses the calling thread, normally the install thread, for half a second after
                // each switch; an interrupt just ends the pause early.
                Thread.sleep(500);
            }
            catch (Exception e)
            {
                //no big deal
            }
        }
    }

    /**
     * Each removal has its own try, so an exception from one still lets the others run; the fields
     * are cleared afterwards.
     */
    private void removeInstallProgressListeners()
    {
        try
        {
            myAction.getInstaller().removeListenerFromPiecesOfType(Action.class, progressListener);
        }
        catch (Exception e)
        {
        }
        try
        {
            myAction.getInstaller().removeListener(endListener);
        }
        catch (Exception e)
        {
        }
        try
        {
            myAction.getInstaller().removeListenerFromPiecesOfType(Installable.class, installableListener);
        }
        catch (Exception e)
        {
        }
        progressListener = null;
        endListener = null;
        installableListener = null;
    }

    /**
     * Reached from the event thread when no install was running, and from listeners on the install
     * thread; every path ends in Installer.exitInstaller(0).
     */
    private void exitGracefully()
    {
        Installer installer = getAction().getInstaller();
        InstallUninstaller installUninstaller = null;

        // This really shouldn't be null, but just in case
        if (installer != null)
        {
            installUninstaller = installer.getUninstaller();
        }

        if (installUninstaller != null)
        {
            // Create Status Message to place in Install Details
            IAStatus status = new IAStatus(
                                  "Installation Cancelled: "
                                  + "  Installation was cancelled after files had begun to be installed");
            status.setReportLevel(-2);

            // Create Remedial Text for the status message
            String remedial = "";
            
            // On success the remedial text points at the uninstaller's destination path plus name.
            // Any exception goes to the catch, which points at the expanded $USER_INSTALL_DIR$
            // instead and adds a nonfatal error to the status.
            try
            {
                // Install the uninstaller
                installUninstaller.installSelf();
                installUninstaller.installSelf();

                // If we make it here we can inform the user that they
                // can run the uninstaller to remove the files that were
                // installed prior to the cancel
                remedial
                      = "Files installed prior to cancellation can be removed "
                      + "by running the uninstaller.  The uninstaller is located at:"
                      + System.getProperty("line.separator")
                      + System.getProperty("line.separator")
                      + "    "
                      + installer.getUninstaller().getDestinationPath()
                      + installer.getUninstaller().getDestinationName();

                // The Add/Remove Programs note is appended only when InstallerUtil reports it
                // available.
                if (InstallerUtil.addRemoveAvailable)
                {
                    remedial += System.getProperty("line.separator")
                                + System.getProperty("line.separator")
                                + "The uninstaller can also be run by using the Add/Remove Programs control panel.";
                }
            }
            catch (Exception e)
            {
                // The stack trace goes to stderr; the explanation for the user goes into the
                // status below.
                e.printStackTrace();

                // Something bad happened while trying to install
                // the uninstaller.  Tell the user how to
                // manually clean things up
                remedial
                        = "The installer was unable to install an uninstaller "
                        + "for the files installed prior to cancellation.  "
                        + "To remove the installed files, delete the directory "
                        + "located at:"
                        + System.getProperty("line.separator")
                        + System.getProperty("line.separator")
                        + "    "
                        + VariableManager
                        .getInstance()
                        .substitute("$USER_INSTALL_DIR$")
                        + System.getProperty("line.separator")
                        + System.getProperty("line.separator")
                        + "Please consult the installation details below for information on additional "
                        + "changes that may have been made to the system.";
                // Add a message for the IA status
                status.addMessage(
                    "Unable to install uninstaller for files installed prior to cancellation: "
                    + e,
                    IAStatus.NONFATAL_ERROR);
            }

            // Add the remedial text
            status.setRemedialText(remedial);
            // The status reaches the log only when an uninstaller object existed; the null branch
            // just prints to stderr.
            IAStatusLog.getInstance().addStatus(status);
        }
        else
        {
            // The uninstaller was null so there is nothing to remove.
            System.err.println(
                "Installation cancelled: Uninstaller was null");
        }
        // A cancelled install also exits with code 0.
        Installer.exitInstaller(0);
    }

    /**
     * Registers three listeners: one on every Action piece for progress, one on the installer
     * itself for completion, and one on every Installable piece for the label. Each registration
     * has its own try, so a ListenerUnknownException from one is printed and the others still
     * register.
     */
    private void addInstallProgressListeners()
    {
        try
        {
            InstallPieceListener progressListener =
                new InstallPieceListener()
            {
                // One state set is reused across all actions; each start resets localPercentDone
                // and recomputes the share for the action that just began.
                public float thisActionSize = 0;
                public float thisActionPercent = 0;
                public float localPercentDone = 0;

                public void start(StartEvent evt)
                {
                    // If the installation has been cancelled, exit the installer
                    // before this action starts.
                    if (cancelInstall == true && InstallUninstaller.hasInstalledSelf() == false)
                    {
                        exitGracefully();
                    }
                    else
                    {
                        if (!cancelInstall)
                        {
                            // installerSize is read once, at the first action start, and kept in
                            // the static field for every later action.
                            if (installerSize == 0)
                            {
                                InstallPiece ip = myAction.getInstaller();
                                ip.resetSizeRead();
                                //get the total download size for the install
                                installerSize = ip.getSize();
                            }

                            // localPercentDone tracks how much of this action the during events
                            // have covered, from 0 to 1; thisActionPercent is the action's share
                            // of the total, e.g. size 200 of 1000 gives 0.2.
                            this.localPercentDone = 0;

                            //get size of the currently installing piece
                            this.thisActionSize = ((InstallPiece)evt.getPiece()).getSizeSelf();

                            //get the percentage that this piece accounts for the
                            //total download size of the installer
                            this.thisActionPercent = thisActionSize / installerSize;
                        }
                    }
                }

                public void during(DuringEvent evt)
                {
                    if (!cancelInstall)
                    {
                        // Each fraction adds that fraction times the action's share to
                        // percentDone: with a share of 0.2, an event of 0.5 adds 0.1.
                        this.localPercentDone += evt.getFraction();
                        incrementPercentDone(this.thisActionPercent
                                             * evt.getFraction());
                        // Leave the last part of the progress bar for the
                        // end of the actions
                        int value = (int)(getPercentDone() * 90);

                        // The bar uses a 92 scale, but it is updated only while percentDone*90 is
                        // below 89, about percentDone 0.989, which leaves the top for end events;
                        // at 0.5 the bar shows 46.
                        if (value < 89)
                        {
                            progressBar.setValue((int)(getPercentDone() * 92));
                        }
                    }
                }

                public void end(EndEvent evt)
                {
                    // Check again for a cancelled install once the action ends
                    if (cancelInstall == true && InstallUninstaller.hasInstalledSelf() == false)
                    {
                        exitGracefully();
                    }
                    else if (!cancelInstall)
                    {
                        // Tops up whatever share the during events did not report: if they summed
                        // to 0.75 of a 0.2 share, this adds 0.05, so each action contributes its
                        // full share once it ends.
                        incrementPercentDone((1 - this.localPercentDone)
                                             * this.thisActionPercent);

                        this.localPercentDone = 1;

                        // Here the bar uses a 90 scale. Once the value passes 89 (percentDone at
                        // least 1.0) it is pushed up and capped: 90 plus 90 plus localIncrement,
                        // now 1, gives 181, which becomes 98.
                        int newProgress = (int)(getPercentDone() * 90);
                        if (newProgress > 89) 
                        {
                            int bumped = newProgress + (90 + ++localIncrement);
                            newProgress = bumped < 98 ? bumped : 98;
                        }
                        progressBar.setValue(newProgress);
                    }
                }
            };
            //track progress by the share of the installer's size that
            //each action accounts for
            myAction.getInstaller().addListenerToPiecesOfType(Action.class, progressListener);
        }
        catch (ListenerUnknownException e)
        {
            e.printStackTrace();
        }
        try
        {
            InstallPieceListener exitListener =
                new InstallPieceListener()
            {
                // Registered on the installer as a whole, so this end event comes when the entire
                // install finishes; this is the only place the bar is set to 100.
                public void end(EndEvent evt)
                {
                    // If the installation was cancelled, exit gracefully;
                    // otherwise finish up the progress display.
                    if (cancelInstall == true && InstallUninstaller.hasInstalledSelf() == false)
                    {
                        exitGracefully();
                    }
                    else
                    {
                        removeInstallProgressListeners();
                        NavigationPanel np =
                            AAMgr
                            .getInstance()
                            .getAAFrame()
                            .getNavigationPanel();

                        // The quarter-second sleep leaves 100 on screen before the bar is taken
                        // off the navigation panel.
                        progressBar.setValue(100);

                        try
                        {
                            Thread.sleep(250);
                        }
                        catch (Exception e)
                        {
                        }
                        // After the removal the navigation panel is validated, laid out and
                        // repainted, so it redraws without the bar.
                        np.remove(progressBar);
                        np.validate();
                        np.repaint();
                        np.doLayout();
                        np.repaint();
                        Thread.currentThread().yield();

                        // After this, Cancel presses no longer reach actionPerformed.
                        np
                        .getCancelButton()
                        .removeActionListener(InstallProgressActionPanel.this);

                        // Reached on a completion that was not cancelled, or on a cancelled one
                        // after the uninstaller installed itself.
                        AAMgr.getInstance().setInstallSuccessVariable();
                    }
                }
            };

            myAction.getInstaller().addListener(exitListener);
        }
        catch (ListenerUnknownException e)
        {
            e.printStackTrace();
        }
        try
        {
            InstallPieceListener installableListener =
                new InstallPieceListener()
            {
                public void start(StartEvent evt)
                {
                    // If the installation has been cancelled, exit the installer
                    // before this piece starts; otherwise show its name.
                    if (cancelInstall == true && InstallUninstaller.hasInstalledSelf() == false)
                    {
                        exitGracefully();
                    }
                    else
                    {
                        if (!cancelInstall)
                        {
                            // Shows each Installable's visual name in the second label as that
                            // piece starts.
                            InstallPiece i = (InstallPiece)evt.getPiece();
                            String newStr = i.getVisualName();
                            setInstallingWhatStr(newStr);
                        }
                    }
                } // End method
            };
            myAction.getInstaller().
            addListenerToPiecesOfType(Installable.class, installableListener);
        }
        catch (ListenerUnknownException e)
        {
            e.printStackTrace();
        }
    }
}
