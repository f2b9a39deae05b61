/*
 * Provides the designer panel for an installer's variables, with four jobs: editing advertised and
 * build-time variables in modal dialogs, setting how response-file replay treats chosen variables,
 * switching JCE encryption and its algorithm, and showing a table of variables that can be
 * refreshed. createUI builds the controls, then buildPanels lays them out, and initListeners sends
 * their events to actionPerformed and textChanged. setup copies the current installer's values
 * into the controls and stores that installer in a static field shared by every instance. Edits go
 * back through setPropertyValue, except the build-time list, which is set on the installer
 * directly. Dialog listeners read the editors through static accessors when they fire.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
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

import unnamed.AdvertisedVariablesEditor;
import unnamed.Colors;
import unnamed.ComponentUtil;
import unnamed.ContentPanel;
import unnamed.CustomizerRegistry;
import unnamed.CustomizerStyle;
import unnamed.DataList;
import unnamed.EditorPanel;
import unnamed.Features;
import unnamed.Fonts;
import unnamed.GridBagPanel;
import unnamed.ModalDialog;
import unnamed.PanelBorder;
import unnamed.StyledButton;
import unnamed.StyledCheckBox;
import unnamed.StyledLabel;
import unnamed.StyledTextField;
import unnamed.TableDataEditor;
import unnamed.TextChangeEvent;
import unnamed.TextChangeListener;

public class TVariables extends TaskCustomizer implements ActionListener,TextChangeListener{

    private StyledLabel algorithmLabel;
    private StyledLabel advertisedLabel;
    private StyledLabel buildTimeLabel;
    private StyledLabel configureLabel;
    private StyledButton configureButton;
    private StyledCheckBox useJceCheckBox;
    private StyledButton advertisedButton;
    private StyledButton buildTimeButton;
    /**
     * Holds the replay-exclusion editor; a new one replaces it on each configure click, and the
     * dialog's OK listener reads whichever is current.
     */
    private TableDataEditor excludeEditor;
    /**
     * Stays null until the advertised-variables dialog is first opened; it is replaced on each
     * opening.
     */
    private AdvertisedVariablesEditor advertisedEditor = null;
    /**
     * Uses a DetailedVariableTableModel, which setup and the refresh button point at the current
     * installer.
     */
    private DetailedVariablesTable table;
    private StyledButton refreshButton;
    private StyledTextField algorithmField;
    /**
     * Holds the exclusion dialog; a new one is made on each configure click, and both its OK and
     * cancel listeners hide it through getDialog.
     */
    private ModalDialog excludeDialog;
    /**
     * Stays null until the build-time dialog is first opened; it is rebuilt from the current
     * installer on each opening.
     */
    private AEditBuildTimeVariables buildTimeEditor = null;

    /**
     * Shared by all instances and overwritten by each call to setup, so getInstaller returns the
     * installer most recently loaded by any of them.
     */
    static private Installer installer = null;

    /**
     * Caches the class handed to TableDataEditor; it is filled on first use by the configure
     * branch of actionPerformed.
     */
    public static Class excludeTableDataClass;

    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
     * its cause, so callers need no checked-exception handling.
     */
    public static Class loadClass(String name){
        try{
            return Class.forName(name);
        }
        catch(ClassNotFoundException e){
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    public TVariables(ZGTaskButton b, DesignerHost h){

        super(b, h);
    }

    /**
     * Every control must exist before buildPanels places it and before initListeners attaches to
     * it, so component creation comes first here.
     */
    public void createUI(){
        applyStyle(CustomizerStyle.getDefault());
        setForeground(Color.black);
        setBackground(Colors.CUSTOMIZER_BACKGROUND);
        setFont(Fonts.CUSTOMIZER_FONT);

        // Components
        advertisedButton = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton"));
        buildTimeButton = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariablesButton"));
        advertisedLabel = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditAdvertisedVariables.mm.title"));
        buildTimeLabel = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.ProjectInfo.EditBuildTimeVariables.title"));
        configureButton = new StyledButton(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configure"));
        configureLabel = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureDes"));
        useJceCheckBox = new StyledCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.useJCE"));
        algorithmLabel = new StyledLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.algorithm"));
        // The algorithm label and field start disabled; setup then enables them only if the
        // installer already uses JCE encryption.
        algorithmLabel.setEnabled(false);
        algorithmField = new StyledTextField();
        algorithmField.setEnabled(false);
        table = new DetailedVariablesTable(new DetailedVariableTableModel());
        refreshButton = new StyledButton(IAResourceBundle.getValue("designer.listvariables.refresh.button"));

        buildPanels();
        initListeners();
        // Registration happens after the panels and listeners exist, so the customizer is fully
        // built when it is registered.
        CustomizerRegistry.register(this);
    }

    private void initListeners(){

        advertisedButton.addActionListener(this);
        buildTimeButton.addActionListener(this);
        configureButton.addActionListener(this);
        useJceCheckBox.addActionListener(this);
        algorithmField.addTextChangeListener(this);
        refreshButton.addActionListener(this);
    }

    /**
     * Stacks titled sections down the customizer, using the counter x as the row: the optional
     * advertised/build-time pair, then configure, security and the variables table.
     */
    private void buildPanels(){

        GridBagPanel panel0 = new GridBagPanel();

        panel0.setBorder(BorderFactory.createTitledBorder(new PanelBorder(),
                                                          " "+IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariablesButton")+" ",
                                                          TitledBorder.LEFT,TitledBorder.TOP,
                                                          Fonts.TITLE_FONT));
        panel0.addCell(advertisedButton,0,0,		1,1,		0,		new Insets(0,10,10,0),		GridBagConstraints.WEST,
                 0d,0d);
        panel0.addCell(advertisedLabel,		1,0,			1,1,		0,		new Insets(0,10,10,0),		GridBagConstraints.WEST,
                 1d,0d);

        GridBagPanel panel2 = new GridBagPanel();
        panel2.setBorder(BorderFactory.createTitledBorder(new PanelBorder(),
                                                          " "+IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables")+" ",
                                                          TitledBorder.LEFT,TitledBorder.TOP,
                                                          Fonts.TITLE_FONT));
        panel2.addCell(buildTimeButton,0,0,		1,1,		0,		new Insets(0,10,10,0),		GridBagConstraints.WEST,
                 0d,0d);
        panel2.addCell(buildTimeLabel,		1,0,			1,1,		0,		new Insets(0,10,10,0),		GridBagConstraints.WEST,
                 1d,0d);
        // Worked example: with the feature on, both panels use row 0, x++ passes 0 and then leaves
        // x at 1, so configure lands on row 1, jce on row 2 and the table on row 3; with it off,
        // configure takes row 0.
        int x = 0;
        if (Features.isEnabled(20)){
            addToLayout(panel0, 0, x,	1, 1,	2, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1.f, 0.f);
            // These two calls differ only in the second argument (0 and 1), so the pair shares the
            // one row x; only this second call advances the counter.
            addToLayout(panel2, 1, x++,	1, 1,	2, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1.f, 0.f);

        }

        // configure
        GridBagPanel configure = new GridBagPanel();
        configure.setBorder(BorderFactory.createTitledBorder(new PanelBorder()," "+IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables")+" ",TitledBorder.LEFT,TitledBorder.TOP,Fonts.TITLE_FONT));
        configure.addCell(configureButton,	0,0,		1,1,		0,		new Insets(0,10,10,0),		GridBagConstraints.WEST,
                    0d,0d);
        configure.addCell(configureLabel,		1,0,		1,1,		0,		new Insets(0,3,10,10),		GridBagConstraints.WEST,
                    1d,0d);

        // The post-increment places configure at the current row and moves x on for the next
        // section.
        addToLayout(configure, 0, x++,		0,1,	2, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.f, 0.f);

        // jce
        GridBagPanel jce = new GridBagPanel();
        jce.setBorder(BorderFactory.createTitledBorder(new PanelBorder(), IAResourceBundle.getValue("Designer.Customizer.TOperation.security"), TitledBorder.LEFT, TitledBorder.TOP, Fonts.TITLE_FONT));
        jce.addCell(useJceCheckBox,		0,0,0,1,		0,		new Insets(0,10,0,0),		GridBagConstraints.NORTHWEST,
              0d,0d);

        jce.addCell(algorithmLabel,	0,1,			1,1,		0,		new Insets(5,10,0,0),		GridBagConstraints.NORTHWEST,
              0d,0d);
        jce.addCell(algorithmField,	1,1,0,			1,		2,		new Insets(5,10,5,5),		GridBagConstraints.NORTHWEST,
              1d,0d);
        addToLayout(jce, 0, x++,0,1,	2, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.f, 0.f);

        // variables
        JPanel varPanel = new JPanel();
        varPanel.setBorder(BorderFactory.createTitledBorder(new PanelBorder(), "Variables", TitledBorder.LEFT, TitledBorder.TOP, Fonts.TITLE_FONT));

        varPanel.setBackground(this.getBackground());
        varPanel.setLayout(new GridBagLayout());
        // One constraints object is reused for all three rows, so each row resets the fields it
        // depends on before calling add.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = c.REMAINDER;
        c.anchor = c.WEST;
        c.insets = new Insets(5, 0, 5, 10);
        // Row 0 holds only the refresh button, anchored to the left.
        varPanel.add(refreshButton, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = c.REMAINDER;
        c.gridheight = 1;
        c.fill = c.HORIZONTAL;
        c.weightx = 1.f;
        c.weighty = 0.f;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = c.NORTH;
        c.ipadx = 0;
        c.ipady = 0;
        // The header gets its own row, filling horizontally with no vertical weight, so it keeps
        // its height while the table below grows.
        varPanel.add(table.getTableHeader(), c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = c.REMAINDER;
        c.gridheight = c.REMAINDER;
        c.fill = c.BOTH;
        c.weighty = 1.f;
        // The scroll pane takes the remaining rows with weighty 1 and fill BOTH, so it absorbs all
        // extra vertical space in the panel.
        varPanel.add(new JScrollPane(table), c);

        // This is the only section given vertical weight (1f), so the table area grows with the
        // customizer while the sections above keep their height.
        addToLayout(varPanel, 0, x++,	0,0,	1, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1f, 1f);
    }

    /**
     * Returns the installer most recently loaded by setup on any instance, or null if setup has
     * not run yet.
     */
    static public Installer getInstaller(){
        return installer;
    }

    public void setup(){

        // Keep the edited installer reachable statically, then refresh the table from it
        installer = getCurrentInstaller();
        ((DetailedVariableTableModel)table.getModel()).setInstaller(installer);
        // The check box and both enable states come from the same getUseJCEEncryption value, so
        // the algorithm controls are usable only when encryption is on.
        useJceCheckBox.setSelected(getCurrentInstaller().getUseJCEEncryption());
        algorithmLabel.setEnabled(getCurrentInstaller().getUseJCEEncryption());
        algorithmField.setText(getCurrentInstaller().getEncryptionAlgorithm());
        algorithmField.setEnabled(getCurrentInstaller().getUseJCEEncryption());
        table.repaint();

    }

    /**
     * The advertised-button test stands on its own if; an event from that button then passes
     * through the else-if chain below and matches no other branch.
     */
    public void actionPerformed(ActionEvent e){

        if(e.getSource() == advertisedButton) editAdvertisedVariables();
        if(e.getSource() == buildTimeButton) editBuildTimeVariables();
        else if(e.getSource() == refreshButton){

            // Updates through ListVariableDialog are switched off while the variable list is
            // rebuilt and the model reloaded, then switched back on after the table repaints.
            ListVariableDialog.updatesEnabled = false;
            ListVariables.refresh();
            ((DetailedVariableTableModel)table.getModel()).setInstaller(getCurrentInstaller());
            ((DetailedVariableTableModel)table.getModel()).fireTableStructureChanged();
            table.repaint();
            ListVariableDialog.updatesEnabled = true;

        }else if(e.getSource() == configureButton){
							    // Builds a fresh editor each time, loading the exclude table-data
							    // class only on the first click and reusing the cached class
							    // afterwards.
							    excludeEditor = new TableDataEditor(excludeTableDataClass == null?(excludeTableDataClass = loadClass("com.zerog.ia.installer.util.ResponseFileExcludeTableData")):excludeTableDataClass);
							    Vector ev = new Vector();
							    // Converts each stored ReplayVariable into an editor row whose key
							    // is the variable name and whose value names the operation.
							    Vector v = getCurrentInstaller().getReplayVariablesExcluded();
							    for(int i =0; i< v.size(); i++){
								
                                                            ReplayVariable r = (ReplayVariable)v.get(i);
                                                            ResponseFileExcludeTableData rE = new ResponseFileExcludeTableData();
                                                            rE.setKey(r.getVariableName());
                                                            String s = "";
                                                            // Operation 2 shows as backup and 4 as restore; any
                                                            // other code, such as 3 or -1, shows as exclude.
                                                            if(r.getCurrentOperation() == 2) s = ResponseFileExcludeTableData.BACKUP_VALUE;
                                                            else if(r.getCurrentOperation() == 4) s=ResponseFileExcludeTableData.RESTORE_VALUE;
                                                            else s=ResponseFileExcludeTableData.EXCLUDE_VALUE;
                                                            rE.setValue(0,s);
                                                            ev.add(rE);
								
							    }
                                                            excludeEditor.setRows(ev);
							    // On OK the dialog is hidden, and then the edited rows are turned
							    // back into ReplayVariable objects and stored as the installer's
							    // replayVariablesExcluded property.
							    ActionListener okAction = new ActionListener(){
								    public void actionPerformed(ActionEvent e){
									
									getDialog(TVariables.this).setVisible(false);
									// The editor is read through the static accessor at click
									// time, so the listener sees the editor built by this same
									// click.
									DataList newList = getExcludeEditor(TVariables.this).getRows();
									Vector replayVariablesExcluded = new Vector();
									if(newList != null){
									    for(int l =0; l< newList.size(); l++){
										
										ResponseFileExcludeTableData r = (ResponseFileExcludeTableData)newList.get(l);
										// Worked example: backup maps to 2, exclude to 3 and
										// restore to 4; a value matching none of them keeps -1. So
										// a variable stored with operation 1 comes back as 3 after
										// OK.
										int s =-1;
										if(r.getValue(0).equals(ResponseFileExcludeTableData.BACKUP_VALUE)) s=2;
										else if(r.getValue(0).equals(ResponseFileExcludeTableData.EXCLUDE_VALUE)) s=3;
										else if(r.getValue(0).equals(ResponseFileExcludeTableData.RESTORE_VALUE)) s=4;
										// The first constructor argument is always an empty
										// string; only the key and the operation code come from
										// the row.
										ReplayVariable replayVariable = new ReplayVariable("",r.getKey(),s);
										replayVariablesExcluded.add(replayVariable);
										
									    }
									}
                                                                        // A null row list is stored as an empty vector, so
                                                                        // the property is never set to null from this
                                                                        // dialog.
                                                                        if(newList==null) TVariables.this.setPropertyValue(TVariables.this.getCurrentInstaller(),"replayVariablesExcluded",null,new Vector());
                                                                        else TVariables.this.setPropertyValue(TVariables.this.getCurrentInstaller(),"replayVariablesExcluded",null,replayVariablesExcluded);

                                                                    }
							    };
							    // Cancel only hides the dialog; the rows that were edited are
							    // dropped, and the installer's exclusions are not changed.
							    ActionListener cancelAction = new ActionListener(){
								    public void actionPerformed(ActionEvent e){
									
									getDialog(TVariables.this).setVisible(false); 
									
								    }
							    };
							    // The table is refreshed after the rows are set, so the dialog
							    // opens showing the installer's current exclusions.
							    excludeEditor.refreshTable();
							    excludeDialog = TableDataEditor.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureVariables"), excludeEditor, okAction, cancelAction);
							    excludeDialog.setVisible(true);
        }else if(e.getSource() == useJceCheckBox){
            // The installer property is written first; then the label and field are enabled or
            // disabled to match the check box.
            setPropertyValue(getCurrentInstaller(),	"useJCEEncryption", null, new Boolean(useJceCheckBox.isSelected()));
            algorithmLabel.setEnabled(useJceCheckBox.isSelected());
            algorithmField.setEnabled(useJceCheckBox.isSelected());
        }
    }


    /**
     * Writes the algorithm field's text to the installer on every text change, not only when
     * editing ends.
     */
    public void textChanged(TextChangeEvent e){
        if(e.getSource() ==((Component)algorithmField))
            setPropertyValue(getCurrentInstaller(),	"EncryptionAlgorithm", null, algorithmField.getText());
    }

    /**
     * Opens a modal editor for the installer's advertised variables; on OK it stores the collected
     * entries and reruns setup so the table and controls reload.
     */
    private void editAdvertisedVariables(){

        final ModalDialog dialog = new ModalDialog(ComponentUtil.getParentFrame(this), true);
        advertisedEditor = new AdvertisedVariablesEditor();
        ActionListener closeAction = new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    dialog.setVisible(false);
                }
            };
        advertisedEditor.setInstaller(getCurrentInstaller());
        ActionListener okAction = new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    dialog.setVisible(false);
                    // A null entry list is stored as an empty vector, so advertisedVariables is
                    // never set to null here.
                    Vector newList = getAdvertisedEditor(TVariables.this).collectEntries();
                    if(newList==null) TVariables.this.setPropertyValue(TVariables.this.getCurrentInstaller(),"advertisedVariables",null,new Vector());
                    else TVariables.this.setPropertyValue(TVariables.this.getCurrentInstaller(),"advertisedVariables",null,newList);
                    setup();
                }
            };
        final EditorPanel editorPanel = new EditorPanel(advertisedEditor, IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables"));

        editorPanel.addOkListener(okAction);
        editorPanel.addCancelListener(closeAction);
        // Closing the window through its frame routes to the editor panel's cancel, the same
        // handling that its cancel listener gets.
        dialog.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    editorPanel.cancel();
                }
            });
        ActionListener undoAction = new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Undo asks the advertised editor to reset itself; the installer is not
                    // touched until OK.
                    getAdvertisedEditor(TVariables.this).reset();
                }
            };
        editorPanel.registerEditor(advertisedEditor);
        editorPanel.addResetListener(undoAction);
        ContentPanel mainPane = new ContentPanel();
        mainPane.addComponentAt(editorPanel, 0,0,0,0,1,new Insets(10,10,10,10),GridBagConstraints.CENTER, 1.d, 1.d);

        dialog.setContentPane(mainPane);
        dialog.setTitle(IAResourceBundle.getValue("Designer.Customizer.TBuild.editAdvertisedVariables"));

        dialog.setSize(500,600);
        // While the dialog is visible, resizing keeps it at least 500 wide and 600 tall; for
        // example, dragging to 450x700 becomes 500x700, and 800x400 becomes 800x600.
        dialog.addComponentListener(new ComponentAdapter(){
                // No action is taken when the dialog is shown; only resizing is handled.
                public void componentShown(ComponentEvent e){

                }
                public void componentResized(ComponentEvent e){
                    if(dialog.isVisible()){
                        if(dialog.getSize().width < 500){
                            if(dialog.getSize().height < 600)
                                dialog.setSize(500, 600);
                            else dialog.setSize(500, dialog.getSize().height);
                        }
                        else if(dialog.getSize().height < 600)
                            dialog.setSize(dialog.getSize().width, 600);

                    }
                }
	    
            });
        // This later size replaces the 500x600 set above before the dialog is shown; the listener
        // only changes sizes while the dialog is visible.
        dialog.setSize(700,500);
        dialog.setVisible(true);

    }
    /**
     * Opens a modal editor built from the current installer's build-time variables; on OK the list
     * is set directly on the installer, not through setPropertyValue, and setup reruns.
     */
    private void editBuildTimeVariables(){

        final ModalDialog dialog = new ModalDialog(ComponentUtil.getParentFrame(this), true);
        buildTimeEditor = new AEditBuildTimeVariables(getCurrentInstaller());
        ActionListener closeAction = new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    dialog.setVisible(false); 
                }
            };
        ActionListener okAction = new ActionListener(){
                public void actionPerformed(ActionEvent e){

                    dialog.setVisible(false);

                    Vector newList = getBuildTimeEditor(TVariables.this).getVariables();
                    // A null list from the editor becomes an empty vector, so
                    // setBuildTimeVariables is never passed null here.
                    if(newList==null) getCurrentInstaller().setBuildTimeVariables(new Vector());
                    else getCurrentInstaller().setBuildTimeVariables(newList);
                    setup();
                }
            };

        final EditorPanel editorPanel = new EditorPanel(buildTimeEditor, IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables"));
        editorPanel.addOkListener(okAction);
        editorPanel.addCancelListener(closeAction);
        // Closing through the window frame both cancels the panel and restores the editor's
        // variables, while the cancel button only hides the dialog.
        dialog.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    editorPanel.cancel();
                    getBuildTimeEditor(TVariables.this).restoreVariables();
                }
            });
        // The reset button restores the editor's variables without hiding the dialog.
        editorPanel.addResetListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    getBuildTimeEditor(TVariables.this).restoreVariables();
                }
            });
        ContentPanel mainPane = new ContentPanel();
        mainPane.addComponentAt(editorPanel, 0,0,0,0,1,new Insets(10,10,10,10),GridBagConstraints.CENTER, 1.d, 1.d);

        dialog.setContentPane(mainPane);
        dialog.setTitle(IAResourceBundle.getValue("Designer.Customizer.TBuild.editBuildTimeVariables"));

        dialog.setSize(500,600);
        // Keeps the same minimum of 500 by 600 as the advertised-variables dialog while it is
        // visible.
        dialog.addComponentListener(new ComponentAdapter(){
                public void componentShown(ComponentEvent e){

                }
                public void componentResized(ComponentEvent e){
                    if(dialog.isVisible()){
                        if(dialog.getSize().width < 500){
                            if(dialog.getSize().height < 600)
                                dialog.setSize(500, 600);
                            else dialog.setSize(500, dialog.getSize().height);
                        }
                        else if(dialog.getSize().height < 600)
                            dialog.setSize(dialog.getSize().width, 600);

                    }
                }
	    
            });
        dialog.setSize(700,500);
        dialog.setVisible(true);

    }
    /**
     * These static accessors let the anonymous listeners read the instance's current dialog and
     * editor fields at the moment they fire, rather than the values present when the listener was
     * made.
     */
    static public ModalDialog getDialog(TVariables t){return t.excludeDialog;}
    static public TableDataEditor getExcludeEditor(TVariables t){return t.excludeEditor;}
    static public AdvertisedVariablesEditor getAdvertisedEditor(TVariables t){return t.advertisedEditor;}
    static public AEditBuildTimeVariables getBuildTimeEditor(TVariables t){return t.buildTimeEditor;}
}
