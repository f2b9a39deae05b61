/*
 * Builds the variables customizer panel for an installer project and writes the user's edits back
 * to that installer. createUI creates the widgets, lays them out and registers this object as the
 * one action and text listener, so every button, the JCE checkbox and the algorithm field end in
 * actionPerformed or textActionPerformed. setup copies the current installer state into the
 * variables table and the security controls, and it runs again after the advertised and build-time
 * dialogs are accepted. Most edits are reported through the inherited firePropertyChange under a
 * property name, but build-time variables are stored by calling setBuildTimeVariables directly.
 * The dialogs' anonymous listeners reach the current dialog and editor through static accessors
 * that read this object's fields when they are clicked.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.SubinstallerMultiPhaseVariableEditor;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ListVariables;
import com.zerog.ia.installer.util.ReplayVariable;
import com.zerog.ia.installer.util.ResponseFileExcludeTableData;
import com.zerog.ui.gui.util.listvariables.ListVariableDialog;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.FrameUtil;
import unnamed.SimpleTextListener;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedLabel;
import unnamed.ThemedCheckBox;
import unnamed.CenteredDialog;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;
import unnamed.KeyValueTablePanel;
import unnamed.OkCancelPanel;

public class TVariables extends TaskCustomizer implements ActionListener, SimpleTextListener{
    
    private JZGButton advertisedVariablesButton;
    private JZGButton buildTimeVariablesButton;
    private ThemedLabel advertisedVariablesTitle;
    private ThemedLabel buildTimeVariablesTitle;
    
    private JZGButton configureButton;
    private ThemedLabel configureDescription ;
    /**
     * Both are recreated each time the configure button is pressed, and the OK and cancel
     * listeners read them back through getVariablesDialog and getKeyValueEditor, so they always
     * see the most recently opened dialog.
     */
    private CenteredDialog keyValueDialog;
    private KeyValueTablePanel keyValueEditor;
    
    private ThemedCheckBox useJceCheckBox;
    private ThemedLabel algorithmLabel;
    private ValidatedTextField algorithmField;
    
    /**
     * The model is always a DetailedVariableTableModel, which setup and the refresh handler rely
     * on when they cast getModel().
     */
    private DetailedVariablesTable variablesTable;
    private JZGButton refreshButton;
    
    /**
     * Replaced on each editAdvertisedVariables call and null until the first one; the dialog
     * listeners read it through getAdvertisedVariableEditor.
     */
    private SubinstallerMultiPhaseVariableEditor advertisedVariableEditor = null;
    
    /**
     * Replaced on each editBuildTimeVariables call and null until the first one; read through
     * getBuildTimeVariableEditor by that dialog's listeners.
     */
    private AEditBuildTimeVariables buildTimeVariableEditor = null;
    
    /**
     * Static, so it is shared by all instances and set only in setup: it holds the installer of
     * whichever instance ran setup last, and it stays null before any has.
     */
    private static Installer latestInstaller = null;
    
    /**
     * Only hands the task and host to the superclass; no widgets exist until createUI runs.
     */
    public TVariables(ZGTaskButton task, DesignerHost dh) {
        super(task, dh);
        
    }
    
    @Override
    public void createUI(){
        setAccentColor(DesignerColorPalette.getDesignerColorTwo());
        setForeground(Color.black);
        setBackground(BACKGROUND_COLOR);
        setFont(DesignerFonts.defaultFont);
        
        advertisedVariablesButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton"));
        buildTimeVariablesButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariablesButton"));
        
        advertisedVariablesTitle = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditAdvertisedVariables.mm.title"));
        buildTimeVariablesTitle = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditBuildTimeVariables.title"));
        
        configureButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configure")); 
        configureDescription = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureDes"));
        
        useJceCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.useJCE"));
        algorithmLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.algorithm"));
        // The algorithm label and field start disabled and are enabled only while JCE encryption
        // is on, as kept in sync by setup and by the checkbox branch of actionPerformed.
        algorithmLabel.setEnabled(false);
        algorithmField = new ValidatedTextField();
        algorithmField.setEnabled(false);
        variablesTable = new DetailedVariablesTable(new DetailedVariableTableModel());
        refreshButton = new JZGButton(IAResourceBundle.getValue("designer.listvariables.refresh.button"));
        
        // buildLayout places every widget created above into panels, so it must run after they all
        // exist; listeners are attached afterwards.
        buildLayout();
        
        addListeners();

    }
    
    
    /**
     * All six sources share this object as listener; actionPerformed tells them apart by comparing
     * the event source by reference.
     */
    private void addListeners(){
        
        advertisedVariablesButton.addActionListener(this);
        buildTimeVariablesButton.addActionListener(this);
        configureButton.addActionListener(this);
        useJceCheckBox.addActionListener(this);
        algorithmField.addTextListener(this);
        refreshButton.addActionListener(this);
    }
    
    /**
     * Rows are counted in y, so which rows the later panels land on depends on the feature check
     * below.
     */
    private void buildLayout(){
        GridBagPanel advertisedVariablesPanel = new GridBagPanel();
        advertisedVariablesPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " +IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton") +" ",
        TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont  ));
        advertisedVariablesPanel.add(advertisedVariablesButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 0) , GridBagConstraints.WEST, 0 ,0);
        advertisedVariablesPanel.add(advertisedVariablesTitle, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 0) , GridBagConstraints.WEST, 1 ,0);
        
        GridBagPanel buildTimeVariablesPanel = new GridBagPanel();
        buildTimeVariablesPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " +IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables") +" ",
        TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont  ));
        buildTimeVariablesPanel.add(buildTimeVariablesButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 0) , GridBagConstraints.WEST, 0 ,0);
        buildTimeVariablesPanel.add(buildTimeVariablesTitle, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 0) , GridBagConstraints.WEST, 1 ,0);
        
        // Example: with neither feature flag enabled, the configure panel takes row 0, security
        // row 1 and the variables table row 2; with either flag enabled they move to rows 1, 2 and
        // 3.
        int y=0;
        // The advertised and build-time panels are placed only when one of these two feature flags
        // is on; otherwise their buttons are still created and wired but never shown.
        if(Installer.featureIsEnabled(1L << 20) || Installer.featureIsEnabled(1L << 25) )
        {
            add(advertisedVariablesPanel, 0, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1.0d, 0.0d);
            add(buildTimeVariablesPanel, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1.0d, 0.0d);
            y++;
        }
        
        GridBagPanel configurePanel = new GridBagPanel();
        configurePanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
        " "+IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        configurePanel.add(configureButton, 0, 0, 1, 1, GridBagConstraints.NONE,
        new Insets(0,10,10,0), GridBagConstraints.WEST, 0.0d, 0.0d);
        configurePanel.add(configureDescription, 1, 0, 1, 1, GridBagConstraints.NONE,
        new Insets(0,3,10,10), GridBagConstraints.WEST, 1.0d, 0.0d);
        
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the panel spans the rest of the
        // row; y++ uses the current row and then moves on.
        add(configurePanel, 0, y++, 0, 1, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0d, 0.0d); 
        
        GridBagPanel security = new GridBagPanel();
        security.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
        IAResourceBundle.getValue("Designer.Customizer.TOperation.security"), 
        TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // The checkbox fills its own row, and the label and field share the row below, where only
        // the field stretches horizontally.
        security.add(useJceCheckBox, 0, 0, 0, 1, GridBagConstraints.NONE,
        new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        security.add(algorithmLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
        new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        security.add(algorithmField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 5, 5), GridBagConstraints.NORTHWEST, 1.0d, 0.0d);
        
        add(security, 0, y++, 0, 1, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0d, 0.0d);
        
        // Built with a plain JPanel and an explicit GridBagConstraints object that is reused and
        // changed between the three add calls, so each field set below carries over to the later
        // calls unless it is reset.
        JPanel varsPanel = new JPanel();
        varsPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), 
        IAResourceBundle.getValue("designer.vars.search.tab.vars"), 
        TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        
        varsPanel.setBackground(getBackground());
        varsPanel.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridheight = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5, 0, 5, 10);
        varsPanel.add(refreshButton, cons);
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0,0,0,0);
        cons.anchor = GridBagConstraints.NORTH;
        cons.ipadx = 0;
        cons.ipady = 0;
        // The table header goes in its own row above the scroll pane and stretches only
        // horizontally.
        varsPanel.add(variablesTable.getTableHeader(), cons);
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1.0;
        // With weighty 1.0 and gridheight REMAINDER, the scroll pane takes all the remaining
        // height of varsPanel.
        varsPanel.add(new JScrollPane(variablesTable), cons);
        
        // The variables panel is the only one added here with a weighty of 1.0, so it absorbs any
        // extra height of the customizer.
        add(varsPanel, 0, y, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0d, 1.0d);
    }
    
    
    /**
     * Returns the installer stored by the last setup call on any instance, or null if setup has
     * not run.
     */
    public static Installer getLatestCopyOfInstaller(){
        return latestInstaller;
    }
    
    
    
    @Override
    public void setup() {
        // Stores the installer in the shared static field before the table reloads from it.
        latestInstaller = getInstaller();
        ((DetailedVariableTableModel)variablesTable.getModel()).refreshTableData(latestInstaller);
        // The checkbox, the label and the field are all driven by the same getUseJCEEncryption
        // value, so the algorithm controls are editable only when encryption is on.
        useJceCheckBox.setSelected(getInstaller().getUseJCEEncryption());
        algorithmLabel.setEnabled(getInstaller().getUseJCEEncryption());
        algorithmField.setText(getInstaller().getEncryptionAlgorithm());
        algorithmField.setEnabled(getInstaller().getUseJCEEncryption());
        variablesTable.repaint();
    }
    
    /**
     * The advertised check stands apart from the else-if chain that follows; since each event
     * source matches at most one comparison, each click still runs a single branch.
     */
    public void actionPerformed(ActionEvent ae){
        if(ae.getSource() == advertisedVariablesButton){
            editAdvertisedVariables();
        }
        if(ae.getSource() == buildTimeVariablesButton){
            editBuildTimeVariables();
        }else if (ae.getSource() == refreshButton) {
            // The reload flag is cleared while the table reloads and set to true afterwards,
            // whatever it held before.
            ListVariableDialog.isReloadingDialog = false;
            ListVariables.resetSearchFromTreeTable();
            ((DetailedVariableTableModel)variablesTable.getModel()).refreshTableData(getInstaller());
            ((DetailedVariableTableModel)variablesTable.getModel()).fireTableStructureChanged();
            variablesTable.repaint();
            ListVariableDialog.isReloadingDialog = true;
        }else if(ae.getSource() == configureButton){
            // A new editor is built on each press, so unsaved edits from an earlier dialog are
            // dropped and the rows come fresh from the installer's excluded replay variables.
            keyValueEditor = new KeyValueTablePanel(ResponseFileExcludeTableData.class);
            Vector data = new Vector();
            Vector replayVarExcluded =  getInstaller().getReplayVariablesExcluded();
            for(int i=0; i<replayVarExcluded.size(); i++){
                ReplayVariable rv = (ReplayVariable)replayVarExcluded.get(i);
                ResponseFileExcludeTableData tabledata = new ResponseFileExcludeTableData();
                tabledata.setKey(rv.getVariableName());
                String value = "";
                // Operation codes map to choices: 2 becomes exclude-all, 4 becomes encrypt-value,
                // and any other code, 3 included, becomes exclude-value.
                if(rv.getCurrentOperation() == 2){
                    value = ResponseFileExcludeTableData.EXCLUDE_ALL_CHOICE;
                }else if(rv.getCurrentOperation()== 4){
                    value = ResponseFileExcludeTableData.ENCRYPT_VALUE_CHOICE;
                }else{
                    value = ResponseFileExcludeTableData.EXCLUDE_VALUE_CHOICE;
                }
                tabledata.setValue(0, value);
                data.add(tabledata);
            }
            keyValueEditor.setData(data);
            // The OK listener turns the edited rows back into ReplayVariable objects and reports
            // them as the replayVariablesExcluded property.
            ActionListener ok = new ActionListener() {
                
                public void actionPerformed(ActionEvent ae) {
                    getVariablesDialog(TVariables.this).setVisible(false);
                    Vector keyValueData = getKeyValueEditor(TVariables.this).getData();
                    Vector variablesExclude = new Vector();
                    
                    if(keyValueData !=null){
                        for ( int i = 0; i < keyValueData.size(); i++ )
                        {
                            ResponseFileExcludeTableData tabledata = ( ResponseFileExcludeTableData ) keyValueData.elementAt( i );
                            // Reverse mapping of the choice text: exclude-all gives 2,
                            // exclude-value gives 3, encrypt-value gives 4, and any other text
                            // leaves -1. Example: a stored code of 7 is shown as exclude-value and
                            // saved back as 3.
                            int currentOp = -1;
                            if(tabledata.getValue(0).equals(ResponseFileExcludeTableData.EXCLUDE_ALL_CHOICE)){
                                currentOp = 2;
                            }else if(tabledata.getValue(0).equals(ResponseFileExcludeTableData.EXCLUDE_VALUE_CHOICE)){
                                currentOp = 3;                            
                            }else if(tabledata.getValue(0).equals(ResponseFileExcludeTableData.ENCRYPT_VALUE_CHOICE)){
                                currentOp = 4;
                            }
                            ReplayVariable rv = new ReplayVariable("", tabledata.getKey(), currentOp);
                            variablesExclude.add(rv);
                        }
                    }
                    // A null data vector is reported as an empty Vector, so the property never
                    // receives null from this dialog.
                    if(keyValueData == null){
                        firePropertyChange(getInstaller(), "replayVariablesExcluded", null, new Vector());
                    }else{
                        firePropertyChange(getInstaller(), "replayVariablesExcluded", null, variablesExclude);
                    }
                }
            };
            
            ActionListener cancel = new ActionListener() {
                
                public void actionPerformed(ActionEvent ae) {
                    getVariablesDialog(TVariables.this).setVisible(false);
                }
            };
            // The remove button is enabled only when the editor holds a data vector.
            keyValueEditor.removeButton.setEnabled(keyValueEditor.getData() != null);
            // The dialog is kept in keyValueDialog so the OK and cancel listeners can hide it
            // through getVariablesDialog.
            keyValueDialog = KeyValueTablePanel.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables"), keyValueEditor, ok, cancel);
            keyValueDialog.setVisible(true);
        }else if (ae.getSource() == useJceCheckBox){
            // The new checkbox state is reported as a Boolean, and the algorithm label and field
            // follow it right away.
            firePropertyChange(getInstaller(), "useJCEEncryption", null, new Boolean(useJceCheckBox.isSelected()));
            algorithmLabel.setEnabled(useJceCheckBox.isSelected());
            algorithmField.setEnabled(useJceCheckBox.isSelected());
        }
    }
    
    /**
     * Only the algorithm field is registered for text events, and its current text is reported as
     * the EncryptionAlgorithm property.
     */
    public void textActionPerformed(ZGSimpleTextEvent te){
        if((Component)te.getSource()==algorithmField){
            firePropertyChange(getInstaller(), "EncryptionAlgorithm", null, algorithmField.getText());
        }
    }
    /**
     * Opens a modal dialog around a new advertised-variable editor; OK reports the editor's data
     * as advertisedVariables and reruns setup, and cancel or closing the window hides the dialog.
     */
    private void editAdvertisedVariables(){
        
        final CenteredDialog dg = new CenteredDialog(FrameUtil.getParentFrame(this), true);
        advertisedVariableEditor = new SubinstallerMultiPhaseVariableEditor();
        ActionListener cancel = new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                
                dg.setVisible( false );         
            }
        };
        
        
        // The editor is given the installer before it is wrapped in the OK/cancel panel.
        advertisedVariableEditor.setInstaller(getInstaller());
        
        ActionListener ok = new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                dg.setVisible( false );
                // Read through the static accessor at click time, so it is the editor stored by
                // the latest editAdvertisedVariables call; a null result is sent as an empty
                // Vector.
                Vector vec = getAdvertisedVariableEditor(TVariables.this).getDataAsVector();
                if(vec == null){
                    firePropertyChange(getInstaller(), "advertisedVariables", null, new Vector());
                }else{
                    firePropertyChange(getInstaller(), "advertisedVariables", null, vec);
                }
                
                // setup reloads the variables table and the security controls from the installer
                // after the change is reported.
                setup();
            }
        };
        
        final OkCancelPanel cp = new OkCancelPanel( advertisedVariableEditor, IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables"));
        cp.addAcceptListener( ok );
        cp.addCancelListener(cancel);
        
        // Closing the window calls cp.fireCancel instead of only hiding the dialog.
        dg.addWindowListener(new WindowAdapter(){
            public void windowClosing( WindowEvent ae )
            {
                cp.fireCancel();
            }
        });
        
        // Registered with addCancelListenerFirst, it calls rollbackData on the editor when the
        // panel cancels.
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getAdvertisedVariableEditor(TVariables.this).rollbackData();
            }
        };
        
        // The editor itself is passed to the panel as its validator.
        cp.setValidator(advertisedVariableEditor);
        cp.addCancelListenerFirst(l);
        
        GridBagPanel contentPanel = new GridBagPanel();
        contentPanel.add( cp, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1D, 1D );
        dg.setContentPane( contentPanel );
        dg.setTitle( IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables") );
        // The size set before the resize listener is added is replaced by 700 by 500 just before
        // showing; the listener acts only while the dialog is visible, so that starting size is
        // kept.
        dg.setSize(500, 600);
        
        dg.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e){
                if(dg.isVisible()){
                    // Once shown, a resize is pushed up to at least 500 by 600. Example: 400 by
                    // 700 becomes 500 by 700, 450 by 300 becomes 500 by 600, and 800 by 300
                    // becomes 800 by 600.
                    if(dg.getSize().width<500){
                        if(dg.getSize().height<600){
                            dg.setSize(500,600);
                        }else{
                            dg.setSize(500, dg.getSize().height);
                        }
                    }else if(dg.getSize().height<600){
                        dg.setSize(dg.getSize().width, 600);
                    }
                }
            }
            public void componentShown(ComponentEvent e){
            }
        });
        dg.setSize(700, 500);
        dg.setVisible(true);
    }
    
    /**
     * Same dialog pattern as the advertised editor, but OK stores the editor's variables with
     * setBuildTimeVariables instead of firing a property change.
     */
    private void editBuildTimeVariables(){
        
        final CenteredDialog dg = new CenteredDialog(FrameUtil.getParentFrame(this), true);
        buildTimeVariableEditor = new AEditBuildTimeVariables(getInstaller());
        final String editBuildTimeVariable = 
        IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables");
        ActionListener cancel = new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                
                dg.setVisible( false );
            }
        };
        
        ActionListener ok = new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                dg.setVisible( false );
                // getVariablesCopy is read through the static accessor; a null result is stored as
                // an empty Vector so the installer never receives null here.
                Vector vec = getBuildTimeVariableEditor(TVariables.this).getVariablesCopy();
                
                if(vec == null){
                    TVariables.this.getInstaller().setBuildTimeVariables(new Vector());
                    
                }else{
                    TVariables.this.getInstaller().setBuildTimeVariables(vec);
                }
                
                setup();
            }
        };
        
        
        final OkCancelPanel cp = new OkCancelPanel( buildTimeVariableEditor, editBuildTimeVariable);
        cp.addAcceptListener( ok );
        cp.addCancelListener(cancel);
        
        // Closing the window calls cp.fireCancel and then calls restoreVariables on the editor
        // again.
        dg.addWindowListener(new WindowAdapter(){
            public void windowClosing( WindowEvent ae )
            {
                cp.fireCancel();
                getBuildTimeVariableEditor(TVariables.this).restoreVariables();
                
            }
        });
        
        // Registered with addCancelListenerFirst, it calls restoreVariables on the editor when the
        // panel cancels.
        cp.addCancelListenerFirst(new ActionListener(){
            public void actionPerformed( ActionEvent ae )
            {
                getBuildTimeVariableEditor(TVariables.this).restoreVariables();
            }
        });
        
        GridBagPanel contentPanel = new GridBagPanel();
        contentPanel.add( cp, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1D, 1D );
        dg.setContentPane( contentPanel );
        dg.setTitle( editBuildTimeVariable );
        dg.setSize(500, 600);
        
        // The same minimum-size rule as in the advertised dialog: while visible, the width is kept
        // at 500 or more and the height at 600 or more.
        dg.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e){
                if(dg.isVisible()){
                    if(dg.getSize().width<500){
                        if(dg.getSize().height<600){
                            dg.setSize(500,600);
                        }else{
                            dg.setSize(500, dg.getSize().height);
                        }
                    }else if(dg.getSize().height<600){
                        dg.setSize(dg.getSize().width, 600);
                    }
                }
            }
            public void componentShown(ComponentEvent e){
            }
        });
        dg.setSize(700, 500);
        dg.setVisible(true);
    }
    
    /**
     * The four static accessors return the instance's current field value, which may be null
     * before the matching dialog is first opened.
     */
    public static CenteredDialog getVariablesDialog(TVariables tvar){
        return tvar.keyValueDialog;
    }
    
    
    public static KeyValueTablePanel getKeyValueEditor(TVariables tvar){
        return tvar.keyValueEditor;
    }
    
    public static SubinstallerMultiPhaseVariableEditor getAdvertisedVariableEditor(TVariables tvar){
        return tvar.advertisedVariableEditor;
    }
    
    public static AEditBuildTimeVariables getBuildTimeVariableEditor(TVariables tvar){
        return tvar.buildTimeVariableEditor;
    }
    
}
