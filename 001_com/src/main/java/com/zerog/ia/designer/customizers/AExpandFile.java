/*
 * Provides the dashboard page for an expand-archive action: a read-only source field with a Choose
 * button, a destination folder chooser with its path, and a note on supported formats. The
 * constructor creates, lays out and wires the controls in that order, then styles the panel. setup
 * must run afterwards to bind expandFileAction and copy the action's source and destination into
 * the fields. Choosing a file sends sourcePath and sourceName, records the archive size, then
 * calls setup and refresh. Picking a new folder sends destinationFolder and reloads the tree.
 */
package com.zerog.ia.designer.customizers;

import unnamed.CustomizerPanel;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import com.zerog.util.ZGFile;
import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.Dashboard;
import unnamed.ZeroGFileDialog;
import unnamed.MagicFolderChoice;
import unnamed.GfxUtil;

/**
 * getAction, refresh, reloadTree and the panel container all come from the ActionDashboard
 * superclass.
 */
public class AExpandFile extends ActionDashboard
    implements ActionListener, ItemListener {

    public MagicFolderChoice   destinationFolderChooser;
    public ValidatedTextField   sourceField;
    public ValidatedTextField   destinationPathField;
    public JZGButton       chooseButton;
    public ThemedLabel sourceLabel;
    public ThemedLabel destinationLabel;
    public ThemedLabel pathLabel;
    public ThemedLabel supportedFormatsLabel;

    /**
     * Cast of getAction(), set by setup and by itemStateChanged when still null.
     */
    public ExpandFile expandFileAction;

    /**
     * Components must exist before they are laid out and before listeners attach, and styling runs
     * last, after everything is on the panel.
     */
    public AExpandFile () {
        super("Expand Archive");
	setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(panel);
    }

    private void createComponents() {
        sourceLabel =
            new ThemedLabel("Source:");
        destinationLabel =
            new ThemedLabel("Destination:");
        pathLabel =
            new ThemedLabel("Path:");
        supportedFormatsLabel =
            new ThemedLabel("Supported formats:  .zip, .jar, .bin (MacBinary), .sit (StuffIt)");

	destinationFolderChooser = Dashboard.createFeatureComponent();
	destinationFolderChooser.populate(132871);

        chooseButton =
            new JZGButton("Choose...");
        sourceField =
            new ValidatedTextField();
        destinationPathField =
            new ValidatedTextField();

        // Both fields only display values: the source changes through the Choose button, the path
        // through setup.
        sourceField.setEditable(false);
        destinationPathField.setEditable(false);
    }

    private void layoutComponents() {
        // p1 puts the source field beside the Choose button, with the field taking the extra
        // width.
        GridBagPanel p1 = new GridBagPanel();
        GridBagPanel p2 = new GridBagPanel();

        p1.addComponent(sourceField, 0, 0, 1, 1,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 3, 0, 0),
                            GridBagConstraints.CENTER,
            1,
            0);
        p1.addComponent(chooseButton, 1, 0, 1, 1,
            GridBagConstraints.NONE,
            new Insets(0, 3, 0, 0),
                            GridBagConstraints.CENTER,
            0,
            0);

        // Rows: 0 source label, 1 source field and button, 2 destination label, 3 path label with
        // folder chooser and path field, 4 formats note.
        panel.addComponent(sourceLabel, 0, 0, 0, 1,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0),
                           GridBagConstraints.WEST,
            1,
            0);
        panel.addComponent(p1, 1, 1, 0, 1,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 10),
                           GridBagConstraints.CENTER,
            1,
            0);
        panel.addComponent(destinationLabel, 0, 2, 0, 1,
            GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0),
            GridBagConstraints.WEST,
            1,
            0);
        panel.addComponent(pathLabel, 0, 3, 1, 1,
            GridBagConstraints.NONE,
            new Insets(0, 30, 0, 0),
                           GridBagConstraints.CENTER,
            0,
            0);
        panel.addComponent(destinationFolderChooser, 1, 3, 1, 1,
			   GridBagConstraints.NONE,
			   new Insets(0, 3, 0, 0),
			   GridBagConstraints.CENTER,
			   0,
			   0);
        panel.addComponent(destinationPathField, 2, 3, 0, 1,
            GridBagConstraints.HORIZONTAL,
                           new Insets(0, 3, 0, 10),
                           GridBagConstraints.CENTER,
            1,
            0);
        // The note gets vertical weight 1 and a NORTH anchor, so leftover space collects in its
        // cell and the rows above stay at the top.
        panel.addComponent(supportedFormatsLabel, 0, 4, 0, 0,
            GridBagConstraints.NONE,
                           new Insets(20, 0, 0, 0),
            GridBagConstraints.NORTH,
            1,
            1);
    }

    private void addListeners() {
        destinationFolderChooser.addItemListener(this);
        chooseButton.addActionListener(this);
    }

    /**
     * Shows the source as path plus name, adding the file separator only when the path lacks it.
     * With separator /, path /tmp and name a.zip show /tmp/a.zip. A null or empty name shows No
     * file selected.
     */
    public void setup() {
        expandFileAction = (ExpandFile) getAction();


        destinationFolderChooser.selectFolder(expandFileAction.getDestinationFolder());
        destinationPathField.setText(expandFileAction.getDestinationPath());


        String sourceName = expandFileAction.getSourceName();
        if   (sourceName != null && sourceName.length()>0)  {
	    String sourcePath = expandFileAction.getSourcePath();
            if (!sourcePath.endsWith(Platform.fileSeparator)) sourcePath += Platform.fileSeparator;
	    sourceField.setText(sourcePath + sourceName);
	}
	else {
            sourceField.setText("No file selected");
        }


    }

    public void actionPerformed(ActionEvent e) {
        Component c =  (Component) e.getSource();

        // make sure it's not null
        if   (expandFileAction == null) expandFileAction = (ExpandFile)getAction();

        else if (c == chooseButton) {
            // A null file name means the dialog was cancelled: nothing is sent, but setup and
            // refresh still run.
            ZeroGFileDialog fileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this),
					    "Choose a file",
					    FileDialog.LOAD);
            fileDialog.setVisible(true);

            String sourceName = fileDialog.getFile();

            if   (sourceName != null)   {

                // Directory and name go as two properties, directory first, so makeSourcePath
                // below sees both.
                CustomizerPanel.firePropertyChange(expandFileAction,
						"sourcePath",
						null,
						fileDialog.getDirectory());

                CustomizerPanel.firePropertyChange(expandFileAction,
		    		"sourceName",
		    		null,
		    		fileDialog.getFile());

                // Set the size property
	    File f = new ZGFile(expandFileAction.makeSourcePath());
                // Stores the archive's length in bytes from the file at the joined path;
                // File.length gives 0 when the file does not exist.
                expandFileAction.setSizeOfArchive(f.length());
	    }
            fileDialog.dispose();
            setup();
            refresh();
        }
    }

    /**
     * Binds the action and refreshes first if it is still null. Then destinationFolder is sent
     * only for a non-null selection that differs by identity from the current one, followed by a
     * tree reload.
     */
    public void itemStateChanged(ItemEvent e) {
        Component source = (Component) e.getSource();
        if (expandFileAction == null) {
	    expandFileAction = (ExpandFile) getAction();
	    refresh();
	}

        if (source == destinationFolderChooser) {
            MagicFolder mf = destinationFolderChooser.getSelectedFolder();
            if (mf != null && mf != expandFileAction.getDestinationFolder()) {
                CustomizerPanel.firePropertyChange(expandFileAction,
                    				"destinationFolder", null, mf);
                reloadTree(null);
            }
        }
    }

	public PropertyChangeSupport propertyChangeSupport = null;

	public void propertyChange(PropertyChangeEvent pce) {
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.addPropertyChangeListener(pcl);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(pcl);
		}
	}

}
