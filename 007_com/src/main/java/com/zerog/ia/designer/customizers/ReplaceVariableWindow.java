package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.SearchVariables;
import com.zerog.ia.installer.VariableSearchFilterOptions;
import com.zerog.ia.installer.VariableSearchResult;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ui.gui.swing.VariableSearchResultTreePanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.ia.designer.swingutils.JZGButton;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import unnamed.CenteredDialog;
import unnamed.DesignerFrame;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;
import unnamed.WindowUtil;

public class ReplaceVariableWindow extends CenteredDialog implements ActionListener {

    private ThemedLabel messageLabel = null;
    private ValidatedTextField replacementField = null;
    private JZGButton replaceAllButton = null;
    private JZGButton cancelButton = null;
    private Installer installer = null;
    private String variableName = null;
    private VariableSearchFilterOptions filterOptions = null;
    private VariableSearchResultTreePanel resultsTreePanel = null;

    private DesignerFrame parentWindow = null;
    private SearchResultsWindow searchResultsWindow = null;

    public ReplaceVariableWindow(Frame pw,SearchResultsWindow srw, Installer inst, String varName, VariableSearchFilterOptions fo, VariableSearchResultTreePanel rp) {
        super(pw,IAResourceBundle.getValue("Designer.vars.replace.window.title"),false);
        installer = inst;
        variableName = varName;
        filterOptions = fo;
        resultsTreePanel = rp;
        
        // pw must be an DesignerFrame; any other Frame throws ClassCastException.
        parentWindow = (DesignerFrame)pw;
        searchResultsWindow = srw;

        setSize(400,140);
        
        createWidgets();
        layoutComponents();
        addListeners();
        setVisible(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
    
    private void createWidgets() {
        IAStatement temp = new IAStatement(IAResourceBundle.getValue("Designer.vars.replace.window.lbl.varReplace"));
        // The #varName# token in the resource text is replaced by the variable name, so the label
        // names the variable being replaced.
        temp.replaceToken("#varName#",variableName);
        
        messageLabel = new ThemedLabel(temp.toString());
        replacementField = new ValidatedTextField();
        replaceAllButton = new JZGButton(IAResourceBundle.getValue("Designer.vars.replace.window.btn.replaceall"));
        cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
    }
    
    private void layoutComponents() {
        GridBagPanel cp = new GridBagPanel();
        // One constraints object is reused for every row: rows 0 and 1 stretch horizontally, and
        // row 2 resets anchor, fill and weightx so the buttons stay right-aligned at their natural
        // size.
        GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        cp.add(messageLabel,gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        cp.add(replacementField,gbc);
        
        JPanel btnPanel = new JPanel();
        btnPanel.add(cancelButton);
        btnPanel.add(replaceAllButton);
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        cp.add(btnPanel,gbc);
        
        setContentPane(cp);
    }
    
    private void addListeners() {
        replaceAllButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==replaceAllButton) {
            boolean cS=true;
            boolean isValid = true;
            SearchVariables searchVariables = new SearchVariables(installer);
            String tempStr = variableName;
            String newStr = replacementField.getText();
            
            // When input is rejected nothing happens: the dialog stays open and no message is
            // shown.
            if(newStr==null||newStr.trim().equals(""))
                isValid=false;
                
            // Input made only of dollar signs and spaces is also rejected; for example "$ $"
            // becomes "   ", which trims to empty.
            if(isValid&&ZGUtil.replaceAll(newStr,"$"," ").trim().equals(""))
                isValid=false;
                
            if(isValid) {
                try {
                    // Blocks the calling thread, normally the event thread, for 750 ms, so the UI
                    // is frozen during the pause.
                    Thread.currentThread().sleep(750);
                } catch (InterruptedException ex) {}
                
                // Strips one leading and one trailing dollar sign, so "$FOO$" becomes "FOO" before
                // the search.
                if(tempStr.startsWith("$"))
                    tempStr = tempStr.substring(1);
                
                if(tempStr.endsWith("$"))
                    tempStr = tempStr.substring(0,tempStr.length()-1);
                
                String oStr = ZGUtil.replaceAll(tempStr,"$","");
                String rStr = ZGUtil.replaceAll(replacementField.getText(),"$","");
                
                // Both names are compared with all dollar signs removed, so "$FOO$" replaced by
                // "FOO" does no replacement, yet the dialog still hides and the button is still
                // disabled below.
                if(!oStr.trim().equals(rStr.trim())) {
                    // The old name is passed without its outer dollar signs, while the replacement
                    // text is passed exactly as typed.
                    VariableSearchResult result = searchVariables.replaceVariable(tempStr,filterOptions,cS,replacementField.getText());
                    installer.setSaveDirty(true);

                    // The installer is reloaded only when the dialog's owning frame is a
                    // DesignerFrame.
                    Frame installerFrame = WindowUtil.getFrame((Component)this);
                    if(installerFrame instanceof DesignerFrame) {
                        ((DesignerFrame)installerFrame).loadInstaller(installer);
                    }

                    // Records whether the stripped old name, or the exact replacement text, is the
                    // variable of any magic folder.
                    Enumeration magicFolders = MagicFolder.folders();
                    boolean oldVarDefined = false;
                    boolean newVarDefined = false;
                    while(magicFolders!=null&&magicFolders.hasMoreElements()) {
                        MagicFolder magicFolder = (MagicFolder)magicFolders.nextElement();
                        String newVarName = magicFolder.getVariableName();
                        if(tempStr.equals(newVarName))
                            oldVarDefined = true;
                        if(replacementField.getText().equals(newVarName))
                            newVarDefined = true;
                    }
                    
                    boolean valDefinedInFolders = false;
                    // The success message is suppressed only when the old name belongs to a magic
                    // folder and the new one does not; it also needs at least one match.
                    if(oldVarDefined&&!newVarDefined)
                        valDefinedInFolders = true;
                        
                    if ((result.getTotalMatches()>0)&&!valDefinedInFolders)
                        JOptionPane.showMessageDialog(this,IAResourceBundle.getValue("Designer.vars.replace.window.varSuccess"));
                }
                // Replace All only hides the dialog, whereas Cancel disposes it.
                setVisible(false);
                
                
                
                // This runs for any valid input, including the case where the names matched and
                // nothing was replaced.
                searchResultsWindow.getVar_replaceButton().setEnabled(false);
            }
        } else if(e.getSource()==cancelButton) {
            dispose();
        }
    }

}
