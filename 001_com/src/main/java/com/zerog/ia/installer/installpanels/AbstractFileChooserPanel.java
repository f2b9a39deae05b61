package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.StringTokenizer;

import com.zerog.awt.ImageComponent;
import com.zerog.util.ZGDialog;

import unnamed.FolderChooser;
import unnamed.Fonts;
import unnamed.FrameUtil;
import unnamed.GridBagInstallPanel;
import unnamed.GridBagPanel;
import unnamed.InstallerFileDialog;
import unnamed.InstallerUtil;
import unnamed.TextButton;
import unnamed.WrappingTextComponent;

/**
 * Handles the UI stuff for an AbstractFileChooser.
 */
public abstract class AbstractFileChooserPanel extends GridBagInstallPanel implements ActionListener, TextListener  {
    
    public Label promptLb1;
    public ZGMacTextWrap macTW;
    public TextField pathTF;
    public TextButton chooseBttn;
    public TextButton defaultBttn;
    public WrappingTextComponent textTW;
    public CustomCodePanelProxy localIPP;
    public boolean inited = false;
    public ImageComponent imgCmpt;
    public GridBagPanel gbp;
    
    // Values for Mac only
    public String varFileValue = "";
    public String varParentFolderValue = "";
    public String macHD = "";
    public String macFile = ""; 
    public String macInsideStr = "";

    public String additionalText;
    public String promptText;
    public String pathText;
    
    /**
     * Standard file separator token.
     */
    public final static String FILE_SEP = "/";
    /**
     * Mac file separator token
     */
    public final static String MAC_FILE_SEP = ":";
    
    public String chooseBttnText;
    public String defaultBttnText;
    
    public AbstractFileChooserPanel(InstallPanelAction action) {
    	super(action);
    }
    
    /**
     * The first call builds the whole panel; later calls only refresh the prompt and additional
     * text on the components that already exist. Within the first call, createUI reads promptText,
     * additionalText, chooseBttnText and defaultBttnText, so those fields have to be set before it
     * runs.
     */
    public boolean setupUI(CustomCodePanelProxy ipp) {
    	if(!inited){
         localIPP = ipp;
         updatePanelText();
         setPanelTextStrings();
         createUI();
         majorLayout();
         addListeners();
      }else{
         updatePanelText();
         setPanelText();
      }
      inited = true;
      return true;
    }
    
    public void updatePanelText(){
      additionalText = ((AbstractFileChooser)action).getAdditionalText();
      promptText = ((AbstractFileChooser)action).getPrompt();        
    }
    
    public void setPanelText(){
      // The additional text is replaced only when it is non-blank, so a blank value leaves the
      // previous text on screen.
      promptLb1.setText(promptText);
      if(additionalText != null && !additionalText.trim().equals(""))
         textTW.setWrappedText(additionalText);
    }
    
    public abstract void setPanelTextStrings();
            
    
    public void createUI() {
        promptLb1 = new Label(promptText);
        
        pathTF = new TextField(((AbstractFileChooser)getAction()).getDefaultPath());
        // Off Mac a blank default path starts with Next disabled; textValueChanged turns it back
        // on once text is entered. On Mac the text field is created but never laid out or listened
        // to.
        if( !InstallerUtil.isMacOS ){
           if(pathTF.getText().trim().equals("")){
              AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
           }
           pathTF.setEnabled(((AbstractFileChooser)getAction()).getCanManuallyEnterPath());
        }else{
           imgCmpt = new ImageComponent(){
              public Dimension getPreferredSize(){
                 Dimension out = getSize();
                 // Until the component has been given a real size, it asks for a 32x32 icon area.
                 if(out.width < 1 || out.height < 1)
                    out = new Dimension(32,32);
                 return out;
              }              
           };
           imgCmpt.setImage(Toolkit.getDefaultToolkit().getImage(getResourceAnchor().getResource( getIconPath())));
           macTW = new ZGMacTextWrap(this);
           macTW.setFont(Fonts.defaultFont);
           macTW.setRows(7);
           // forMac also accepts an empty path or "/" alone, which has no tokens; the drive name is
           // then blank.
           macTW.setInsideLbl(forMac(((AbstractFileChooser)getAction()).getDefaultPath()));
        }
        textTW = new WrappingTextComponent(additionalText);
        textTW.setFont(Fonts.textFont);
        chooseBttn = new TextButton(chooseBttnText);
        defaultBttn = new TextButton(defaultBttnText);

        promptLb1.setFont(Fonts.defaultFont);
    }

    /**
     * Class in the default package that the icon resources are loaded relative to.
     */
    private static Class getResourceAnchor() {
        try {
            return Class.forName("__resourceanchor");
        } catch (ClassNotFoundException e) {
            // A missing anchor class becomes an unchecked error, so callers need no checked
            // exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void majorLayout(){
        int gridY = 0;
        int innerGridY = 1;
        int spacer = 5;
        // The additional text takes row 0 only when it is non-blank; otherwise the inner grid
        // moves up to row 0.
        if(additionalText != null && !additionalText.trim().equals("")){
		    addComponent(textTW, 0, gridY, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, spacer, 0), GridBagConstraints.NORTHWEST, 1.0, 7.0);
		    gridY++;
		}
        // The prompt, the path display and the buttons share one inner grid.
        gbp = new GridBagPanel();
        gbp.addComponent(promptLb1, 0, innerGridY, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        innerGridY++;
        if (InstallerUtil.isMacOS){
            gbp.addComponent(imgCmpt, 0, innerGridY, 1, 2, GridBagConstraints.NONE, new Insets(15, 20, 0, 20), GridBagConstraints.NORTH, 0, 0);
            innerGridY++;
            gbp.addComponent(macTW, 1, innerGridY, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), GridBagConstraints.NORTH, 1, 0);
            innerGridY++;
        }else{
            gbp.addComponent(pathTF, 1, innerGridY, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 1, 0);
            innerGridY++;
        }
        gbp.addComponent( defaultBttn, 1, innerGridY, 1, 1, GridBagConstraints.NONE, new Insets(spacer, 0, 0, 0), GridBagConstraints.NORTHEAST, 1, 1);
        gbp.addComponent( chooseBttn, 2, innerGridY, 1, 1, GridBagConstraints.NONE, new Insets(spacer, spacer, 0, 0), GridBagConstraints.NORTH, 0, 1);
        addComponent(gbp, 0, gridY, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 8.0);
    }

    private void addListeners() {
        if(!InstallerUtil.isMacOS) {
            // Text listeners go only on the non-Mac text field, because only that layout shows it.
            pathTF.addActionListener(this);
            pathTF.addTextListener(this);
        }
        chooseBttn.addActionListener(this);
        defaultBttn.addActionListener(this);
    }

    public void panelIsDisplayed() {
        textTW.repaint();
    }

    /**
     * @return Returns true if this is ok to continue.
     */
    public abstract boolean okToContinue();

    /**
     * @return Returns the icon resource path for this panel.
     */
    public abstract String getIconPath();
    
    /**
     * This method basically parses out the mac dependant Finder style path to the file and
     * formats it.
     *
     * @param s A mac formatted path to a file.
     * @return A parsed out mac formatted path to a file.
     */
    public String forMac(String s){
        // Example with search-for-file on: "HD/Users/app.txt" gives macHD "HD", macFile "app.txt",
        // parent folder "HD/Users/" and inside "Users". The label reads "app.txt" <inside> "Users"
        // <on> "HD". A path of only "HD" gives just <on> "HD".
        String parentfolder ="";
        int length = s.length();

        StringTokenizer folderPath = new StringTokenizer(s,FILE_SEP);
        macHD = folderPath.hasMoreTokens() ? folderPath.nextToken() : "";
        macFile = "";
        macInsideStr = "";
        while(folderPath.hasMoreTokens()){
            macFile = folderPath.nextToken();
            macInsideStr = macFile;
        }
        // Only the search-for-file branch without a trailing "/" updates varFileValue. Every other
        // branch keeps the previous file value and uses the whole path as the parent folder.
        varParentFolderValue = s;
        if( (macFile != null) && (!macFile.trim().equals("")) ){
            if(!((AbstractFileChooser)action).getSearchForFile()){
                return " \"" + macInsideStr  + "\" " + localize("ChooseFile.macOnStr") + " \"" + macHD + "\"";
            }else{
                String lastChar = String.valueOf(s.charAt(length - 1));
                //if s's last char = "/" that means insideStr = file name
                if(lastChar.equals(FILE_SEP)){
                    return " \"" + macFile  + "\" " + localize("ChooseFile.macOnStr") + " \"" + macHD + "\"";
                }else{
                    //if s's last char != "/" that means insideStr = directory
                    int i = s.lastIndexOf(macFile);
                    if(i > 0){
                        parentfolder = s.substring(0,i);
                    }
                    StringTokenizer pathLineParser = new StringTokenizer(parentfolder,FILE_SEP);
                    while(pathLineParser.hasMoreTokens()){
                        macInsideStr = pathLineParser.nextToken();
                    }
                    String out = " \"" + macFile  + "\" ";
                    if( (macInsideStr != null) && (!macInsideStr.trim().equals("")) ){
                        out += localize("ChooseFile.macInsideStr") + " \"" + macInsideStr  + "\" ";
                    }
                    out += localize("ChooseFile.macOnStr") + " \"" + macHD + "\"";
                    varFileValue = macFile;
                    varParentFolderValue = parentfolder;
                    return out;
                }
            }
        }else{
            return localize("ChooseFile.macOnStr") + " \"" + macHD + "\"";
        }
    }

    public void enableComponentsDuringChooseDir(boolean b){
        AAMgr.getInstance().setNavigationEnabled(b);
        // Re-enabling still respects the action's manual-entry setting, so the field never becomes
        // editable when manual entry is off.
        pathTF.setEnabled(b && ((AbstractFileChooser)action).getCanManuallyEnterPath());
        chooseBttn.setEnabled(b);
        defaultBttn.setEnabled(b);
    }

    /**
     * Called whenever the text in pathTF changes.
     */
    public void textValueChanged(TextEvent e){
        // Next stays enabled exactly while the field holds non-blank text.
        String s = pathTF.getText();
        if ((s == null) || (s.trim().equals(""))) {
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
        } else {
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Component src = (Component) e.getSource();
        if(src == chooseBttn){
            if (((AbstractFileChooser)action).getSearchForFile()) {
                //Get a file from the user using a file dialog.
                
                InstallerFileDialog fd = new InstallerFileDialog(FrameUtil.getParentFrame(this), 
                                ((AbstractFileChooser)getAction()).getPrompt(), 
                                FileDialog.LOAD);
                ZGDialog.prepareDialog(fd);
                // The file name is worked out first, because returnParentFolder strips that name
                // from the path.
                fd.setDirectory(returnParentFolder(returnFile()));
                fd.setFile(returnFile());
                fd.setVisible(true);

                if( (fd.getFile() != null) && (fd.getFile().length() != 0) ){
                    if(!InstallerUtil.isMacOS){
                        pathTF.setText(new File(fd.getDirectory(), fd.getFile()).getPath());
                    }else{
                        String s = forMac(new File(fd.getDirectory(), fd.getFile()).getPath());
                        macTW.setInsideLbl(s);
                    }
                }
            } else {
                // The Next state is captured before the chooser thread disables navigation. A
                // cancelled choice puts it back, since setNavigationEnabled(true) may otherwise
                // have re-enabled Next.
                final boolean priorEnabledFlag = AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().isEnabled();
                Thread chooseDirThread = new Thread(){
                    public void run(){
                        // Navigation and both buttons stay disabled while the chooser is open, so
                        // a second chooser cannot start.
                        enableComponentsDuringChooseDir(false);
                        //Get a directory from the user using the directory chooser.
                        String filePath = FolderChooser.chooseFolder(FrameUtil.getParentFrame(AbstractFileChooserPanel.this), returnParentFolder(null), ((AbstractFileChooser)getAction()).getPrompt());
                        enableComponentsDuringChooseDir(true);                      
                        if( (filePath != null) && (!filePath.trim().equals("")) ){
                            if(!InstallerUtil.isMacOS){
                                pathTF.setText(filePath);
                            }
                            else{
                                String s = forMac(filePath);
                                macTW.setInsideLbl(s);
                            }

                        } else {
                            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(priorEnabledFlag);
                        }
                    }
                };
                try{
                    // setPriority can throw SecurityException; it is ignored so the thread still
                    // starts at its default priority.
                    chooseDirThread.setPriority(Thread.MAX_PRIORITY);
                }catch(Exception e1){
                }
                chooseDirThread.start();
            }

        }else if(src == defaultBttn){
            if (InstallerUtil.isMacOS) {
                String s = forMac(((AbstractFileChooser)getAction()).getDefaultPath());
                macTW.setInsideLbl(s);
            } else {
                pathTF.setText(((AbstractFileChooser)getAction()).getDefaultPath());
            }
        }
    }

    /**
     * Helper method to obtain the existing file name found in the text field.
     * If the file name wasn't specified, uses the default.
     * @return Returns the file name found in pathTF, or a default set in by the action if not.
     */
    private String returnFile(){
        
        String newFilePath = "";
        String filename = "";
        if( InstallerUtil.isMacOS ){
	        // On Mac the name comes from the last forMac call, not from the text field.
	        return varFileValue;
	    }
        String pathLine = pathTF.getText();
        // A path that names an existing directory yields an empty file name, so the dialog gets no
        // preselected file.
        if(new File(pathLine).isDirectory()) return newFilePath;  // no file 
        // initialized to "", empty string 
        if (pathLine.length() != 0) {
             // The last separator-delimited token is the file name, for example
             // "/opt/app/readme.txt" gives "readme.txt". A blank field falls back to the action's
             // default file.
             StringTokenizer folderPath = new StringTokenizer(pathLine, InstallerUtil.fileSeparator);
             while (folderPath.hasMoreTokens()) {
                 filename = folderPath.nextToken();
             }
             newFilePath = filename;
             return newFilePath;
         } else {
             newFilePath = ((AbstractFileChooser)getAction()).getDefaultFile();
         }
        return newFilePath;
    }

    /**
     * Helper method used to help determine the parent folder passed to the file/dir dialogs.
     * If the parent folder isn't specified, uses the default. If the computed parent folder
     * doesn't exist, its ancestors are tried in turn.
     * @return Returns a parent folder based on actual existence.
     */
    final String returnParentFolder(String filename)
    {
        if( InstallerUtil.isMacOS ){
	        // On Mac the folder comes from the last forMac call.
	        return varParentFolderValue;
	    }
       String newParentFolderPath = "";
       String pathLine = "";
       if( pathTF.getText().trim().length() == 0 ){
          pathLine = ((AbstractFileChooser)getAction()).getDefaultPath();
       }else{
          pathLine = pathTF.getText().trim();
       }
       String returnParentFolder;
       if( ((AbstractFileChooser)action).getSearchForFile() ){
          // Computes the parent folder path by removing
          // the file name -- not the whole String.
          int indx = pathLine.lastIndexOf(filename);
          if(indx>0){
	          newParentFolderPath = pathLine.substring(0,indx);
	      }else{
	          newParentFolderPath = pathLine;
	      }
          returnParentFolder = newParentFolderPath;
       }else{
          //In the case of this not being a file, then
          //the path line should be the full return path,
          //which should end in a "/".
          returnParentFolder = pathTF.getText().trim();
       }
       if( new File(returnParentFolder).exists() ){
          return returnParentFolder;
       }
       // There is at most one separator per character, so the path length is always enough slots.
       int[] slashPosition = new int[newParentFolderPath.length()];
       int slashesFound = 0;
       //Finds all the slashes in the parent folder path and
       //records the position in an array.
       for( int i=0; i<newParentFolderPath.length(); i++ ){
          if( newParentFolderPath.charAt(i) == InstallerUtil.fileSeparatorChar ){
             slashPosition[slashesFound] = i;
             slashesFound++;
          }
       }
       //Tries out the parent folders until one is found to exist, or we
       //run out of parent folders to check.
       for( int i=slashesFound-1; i>=0; i-- ){
          returnParentFolder = newParentFolderPath.substring( 0, slashPosition[i]+1 );
          if( new File(returnParentFolder).exists() ){
             return returnParentFolder;
          }
       }
       //If all else fails, return the parentfolder path as is even though
       //it may not be a folder.
       return returnParentFolder;
    }

    /**
     * Determines whether a path does not denote an existing directory.
     * @param filename - a string representing the path/name of a file.
     * @return boolean - false if the path is an existing directory, true otherwise
     */
    public boolean checkForOnlyFileWithoutPath(String filename){
       // A path that does not exist also gives true.
       File f = new File(filename);
       if(f.isDirectory()){
          return false;
       }
       return true;
    }
    
    /**
     * The path the user chose: the text field's, or on Mac the one the last forMac call worked out.
     */
    public String getChosenPath() {
        if (InstallerUtil.isMacOS) {
            return ((AbstractFileChooser)action).getSearchForFile() ? varParentFolderValue + varFileValue : varParentFolderValue;
        }
        return pathTF.getText().trim();
    }

    public String getTitle() {
        return ((AbstractFileChooser)getAction()).getStepTitle();
    }
    
    /**
     * <code>ZGMacTextWrap</code> displays file and directory paths according to
     * the Mac OS design. Two strings are maintained: a leading label and an
     * inside label that displays the formatted path.
     */
    protected static class ZGMacTextWrap extends WrappingTextComponent {
        
        public String intoLbl;
        public String insideLbl;
        private final AbstractFileChooserPanel owner;
        
        public ZGMacTextWrap(AbstractFileChooserPanel owner) {
            super();
            this.owner = owner;
            intoLbl = "";
            insideLbl = "";
        }
        
        /**
         * Get the prefered size. Minimum height is 60.
         */
        public Dimension getPreferredSize() {
            Dimension prefSize = super.getPreferredSize();
            if(prefSize != null) {
                if(prefSize.height < 60) {
                    prefSize.height = 60;
                }
            }
            return prefSize;
        }
        
        /**
         * Sets the leading label.
         */
        public void setIntoLbl(String s) {
            intoLbl = s;
            setTextLabels();
        }
        
        /**
         * Sets the inside label.
         */
        public void setInsideLbl(String s) {
            insideLbl = s;
            setTextLabels();
        }
        
        /**
         * Sets the two text labels.
         */
        private void setTextLabels() {
            String localIntoLbl;
            if(intoLbl == null) {
                localIntoLbl = "";
            } else if(!intoLbl.trim().equals("")) {
                // A non-blank leading label is followed by one space; a null inside label is
                // stored back as "".
                localIntoLbl = intoLbl + " ";
            } else {
                localIntoLbl = intoLbl;
            }
            if(insideLbl == null) {
                insideLbl = "";
            }
            setWrappedText(localIntoLbl+insideLbl);
        }
    }
}
