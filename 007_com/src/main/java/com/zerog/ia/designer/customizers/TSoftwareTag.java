/*
 * Provides a designer panel that edits the installer's software identification tag. It covers the
 * unique id, the tag creator, the software creator and the software licensor, each as a name and a
 * regid, plus check boxes that copy tag creator values into the creator and licensor rows.
 * createUI builds the controls, lays them out and wires listeners, and setup then loads the tag's
 * stored values and decides whether the tag is included. Every user edit reaches actionPerformed
 * or textActionPerformed, which pass the value to firePropertyChange and then call
 * updateEnabledState. updateEnabledState enables or locks controls and writes mirrored values into
 * the tag, and validateRegid paints malformed regids red.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.SoftwareIdentificationTag;
import com.zerog.ia.installer.util.BuildTimeVariableManager;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.Spacer;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.DesignerColors;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedCheckBox;
import unnamed.PanelStyler;
import unnamed.MultiLineLabel;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

/**
 * Acts as its own listener for check boxes, the button and the text fields, so both handlers tell
 * controls apart by comparing the event source with the fields below.
 */
public class TSoftwareTag extends TaskCustomizer implements ActionListener, SimpleTextListener {

   /**
    * Master switch: when cleared, updateEnabledState disables every other control in the group,
    * while their values and flags stay in the tag.
    */
   private ThemedCheckBox useSwTag;
   
   private ThemedCheckBox swEntitlement;
    
   /**
    * Generates a fresh UUID for the unique id field when pressed.
    */
   private JZGButton uniqueIdButton;
   private ValidatedTextField uniqueIdField;
   private ValidatedTextField tagCreatorNameField;
   private ValidatedTextField tagCreatorIdField;
   private ValidatedTextField softwareCreatorNameField;
   private ValidatedTextField softwareCreatorIdField;
   private ValidatedTextField softwareLicensorNameField;
   private ValidatedTextField softwareLicensorIdField;
   
   /**
    * Labels are enabled and disabled together with their fields so the whole group greys out as
    * one when the tag is not used.
    */
   private ThemedLabel uniqueIdLabel;
   private ThemedLabel tagCreatorNameLabel;
   private ThemedLabel tagCreatorIdLabel;
   private ThemedLabel softwareCreatorNameLabel;
   private ThemedLabel softwareCreatorIdLabel;
   private ThemedLabel softwareLicensorNameLabel;
   private ThemedLabel softwareLicensorIdLabel;
   
   /**
    * Mirror boxes: when selected, the matching field turns read-only and takes its value from the
    * vendor name or from the tag creator name or regid.
    */
   private ThemedCheckBox useVendorNameBox;
   private ThemedCheckBox useCreatorNameBox;
   private ThemedCheckBox useCreatorIdBox;
   private ThemedCheckBox useLicensorNameBox;
   private ThemedCheckBox useLicensorIdBox;
   
   /**
    * Explanatory notes drawn under each regid field, spanning the field and check box columns.
    */
   private MultiLineLabel tagCreatorIdNote;
   private MultiLineLabel softwareCreatorIdNote;
   private MultiLineLabel softwareLicensorIdNote;
   private ThemedLabel mandatoryNoteLabel;
   
 
   /**
    * Only passes the button and host to the base customizer; no controls exist until createUI
    * runs.
    */
   public TSoftwareTag(ZGTaskButton button, DesignerHost host) {
       super(button, host);
   }

   /**
    * Every control must exist before buildLayout and addListeners run, because both dereference
    * these fields; styling is applied last so it reaches every component already added.
    */
   public void createUI() {
       setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);  
       setForeground(Color.black);
       setBackground(DesignerColors.getPrimaryColor());
       setFont(DesignerFonts.defaultFont);
      
       //Buttons
       useSwTag = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useSWTag"), true);
       swEntitlement = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swEntitlement"));
       uniqueIdButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.uniqueId.buttonLable"));
       
       uniqueIdLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.uniqueId"));
       uniqueIdLabel.setFont(DesignerFonts.labelFont);
       tagCreatorNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorName"));
       tagCreatorNameLabel.setFont(DesignerFonts.labelFont);;
       tagCreatorIdLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorId"));
       tagCreatorIdLabel.setFont(DesignerFonts.labelFont);
       softwareCreatorNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorName"));
       softwareCreatorIdLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareCreatorId"));
       softwareLicensorNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorName"));
       softwareLicensorIdLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.softwareLicensorId"));
      
       tagCreatorIdNote = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorId.note"));
       tagCreatorIdNote.setFont(DesignerFonts.smallFont);
       softwareCreatorIdNote = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swCreatorId.note"));
       softwareCreatorIdNote.setFont(DesignerFonts.smallFont);
       softwareLicensorIdNote = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.swLicensorId.note"));
       softwareLicensorIdNote.setFont(DesignerFonts.smallFont);
       
       uniqueIdField = new ValidatedTextField(35);
       tagCreatorNameField = new ValidatedTextField(35);
       // Default tag creator name from the resource bundle; setup overwrites it with the value
       // stored in the tag.
       tagCreatorNameField.setText(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.tagCreatorName.tfValue"));
       tagCreatorIdField = new ValidatedTextField(35);
       softwareCreatorNameField = new ValidatedTextField(35);
       softwareCreatorIdField = new ValidatedTextField(35);
       softwareLicensorNameField = new ValidatedTextField(35);
       softwareLicensorIdField = new ValidatedTextField(35);
       
       useVendorNameBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useVendorName"));
       useCreatorNameBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
       useCreatorIdBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
       // The licensor name and id boxes reuse the tag creator label keys, so they show the same
       // captions as the creator boxes.
       useLicensorNameBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorName"));
       useLicensorIdBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.useTagCreatorID"));
       
       mandatoryNoteLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstaller.swtag.mandatoryNote"));
       
       buildLayout();
       addListeners();
       PanelStyler.apply(this);
   }

   /**
    * All seven check boxes and the unique id button report to actionPerformed, and all seven text
    * fields report to textActionPerformed.
    */
   private void addListeners() {
     useSwTag.addActionListener(this);
     swEntitlement.addActionListener(this);
     
     useVendorNameBox.addActionListener(this);
     useCreatorNameBox.addActionListener(this);
     
     useCreatorIdBox.addActionListener(this);
     useLicensorNameBox.addActionListener(this);
     useLicensorIdBox.addActionListener(this);
     
     uniqueIdButton.addActionListener(this);
     
     uniqueIdField.addTextListener(this);
     tagCreatorNameField.addTextListener(this);
     tagCreatorIdField.addTextListener(this);
     softwareCreatorNameField.addTextListener(this);
     softwareCreatorIdField.addTextListener(this);
     softwareLicensorNameField.addTextListener(this);
     softwareLicensorIdField.addTextListener(this);  
   }

   /**
    * Builds a three-column grid inside a titled group: label in column 0, field in column 1 (the
    * only column with horizontal weight), and a mirror box or button in column 2.
    */
   private void buildLayout() {
       setLayout(new GridBagLayout());
       int y=0, x=0, h=1;
       // Built but never passed to any addComponent call below.
       GridBagConstraints gbc1= new GridBagConstraints(x,y,GridBagConstraints.REMAINDER,h, 1, 1,GridBagConstraints.LINE_START, 
               GridBagConstraints.BOTH, new Insets(5,5,5,5),  0, 0);
       
       GridBagPanel group = new GridBagPanel();        
       group.setBackground(getBackground());
       // The spaces around the resource text keep the title clear of the etched border line.
       group.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," "+IAResourceBundle.getValue(
               "Designer.Customizer.TInstaller.swtag.useSWTag.customizer.label")+" ", 
               TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
       
       x=0;
       y=0;
       
       
       //-----------  Check box
       group.addComponent(useSwTag,x,y,2,1, GridBagConstraints.BOTH, 
               new Insets(5,0,5,10), GridBagConstraints.WEST,1.0,0.0);
       //-----------  Check box
       y++;
       // The entitlement box is indented 10 pixels more than the master box to show that it
       // depends on it.
       group.addComponent(swEntitlement,x,y,2,1, GridBagConstraints.HORIZONTAL, 
          new Insets(5,10,0,10), GridBagConstraints.WEST,1.0,0.0);
      
       y++;
       //-----------  Unique id
       group.addComponent(uniqueIdLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(uniqueIdField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(uniqueIdButton,x+2,y,1,1, GridBagConstraints.NONE, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
        
       //-----------  Tag creator name
       y++;
       
       group.addComponent(tagCreatorNameLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(tagCreatorNameField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(useVendorNameBox,x+2,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
     
       y++;
       //-----------  Tag creator Id
       group.addComponent(tagCreatorIdLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(tagCreatorIdField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       
       // Each regid row is followed by a note row that starts in column 1, so the note lines up
       // under the field rather than the label.
       y++;
       //-----------  Id note
       group.addComponent(tagCreatorIdNote,x+1,y,2,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
              
       //-----------  Software creator name
       y++;
       
       group.addComponent(softwareCreatorNameLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(softwareCreatorNameField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(useCreatorNameBox,x+2,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
       
       //-----------  Software creator id
       y++;
       
       group.addComponent(softwareCreatorIdLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(softwareCreatorIdField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(useCreatorIdBox,x+2,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
              
       
       y++;
       //-----------  Id note
       group.addComponent(softwareCreatorIdNote,x+1,y,2,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       
       y++;
       //-----------  Software licensor name
      
       group.addComponent(softwareLicensorNameLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(softwareLicensorNameField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(useLicensorNameBox,x+2,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
       
       //-----------  Software licensor id
       y++;
       
       group.addComponent(softwareLicensorIdLabel,x,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,10), GridBagConstraints.WEST,0.0,0.0);
       group.addComponent(softwareLicensorIdField,x+1,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       group.addComponent(useLicensorIdBox,x+2,y,1,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,0,0,10), GridBagConstraints.WEST,0.0,0.0);
             
       
       y++;
       //-----------  Id note
       group.addComponent(softwareLicensorIdNote,x+1,y,2,1, GridBagConstraints.HORIZONTAL, 
               new Insets(5,10,0,5), GridBagConstraints.WEST,1.0,0.0);
       
       
        // Skips a row before the mandatory note; its 10-pixel top inset separates it from the last
        // regid note.
        y+=2;
        
        //-------------  Mandatory fields note
        group.addComponent(mandatoryNoteLabel,x+1,y,2,1, GridBagConstraints.HORIZONTAL, 
                new Insets(10,10,5,5), GridBagConstraints.EAST,1.0,0.0);
        
        // Row indices restart here because these calls place components on this panel itself, not
        // on the inner group.
        y=0;
        //------------------------- add the group
        addComponent(group,x,y,GridBagConstraints.REMAINDER,1, 
                GridBagConstraints.HORIZONTAL, new Insets(10,10,10,10), 
                GridBagConstraints.NORTHWEST,1.0,0.0);
        
        y++;
        //------------------------- make a spring
        Spacer spring=new Spacer();
        // The spacer takes all extra height (weighty 1.0) while the group has weighty 0, so the
        // group stays pinned to the top-left when the panel grows.
        addComponent(spring,x,y,GridBagConstraints.REMAINDER,
                GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(10,10,10,10), 
                GridBagConstraints.CENTER,1.0,1.0);
    }

    /**
     * Copies every value and flag from the installer's tag into the controls, then recomputes
     * whether the tag is included and refreshes enabled states. It calls toString and trim on the
     * unique id, so it expects the tag to hold a non-null id.
     */
    public void setup() {      
       SoftwareIdentificationTag swTag= getInstaller().getSoftwareIdentificationTag();
       uniqueIdField.setText(swTag.getSoftwareIdUniqueId().toString());
       // Clears any red error colour left from earlier validation before the new value is shown.
       uniqueIdField.setForeground(Color.black);
       tagCreatorNameField.setText(swTag.getTagCreatorName());
       tagCreatorIdField.setText(swTag.getTagCreatorRegid());
       softwareCreatorNameField.setText(swTag.getSoftwareCreatorName());
       softwareCreatorIdField.setText(swTag.getSoftwareCreatorRegid());
       softwareLicensorNameField.setText(swTag.getSoftwareLicensorName());
       softwareLicensorIdField.setText(swTag.getSoftwareLicensorRegid());
       
       useVendorNameBox.setSelected(swTag.isTagCreatorNameFlag());
       useCreatorNameBox.setSelected(swTag.isSwCreatorNameFlag());
       useCreatorIdBox.setSelected(swTag.isSwCreatorIdFlag());
       useLicensorNameBox.setSelected(swTag.isSwLicensorNameFlag());
       useLicensorIdBox.setSelected(swTag.isSwLicensorIdFlag());
       
       useSwTag.setSelected(swTag.isSwidRequired());
       swEntitlement.setSelected(swTag.isEntitlementRequiredIndicator());
       
       // Values may contain build-time variables, so the inclusion test checks them after
       // substitution by the manager.
       BuildTimeVariableManager mgr=BuildTimeVariableManager.getInstance();
       
       // The tag counts as included only when it is required and the unique id, the tag creator
       // name and the tag creator regid all resolve to non-null, non-empty text. For example, a
       // required tag with a creator regid that substitutes to "" sets included to false. Software
       // creator and licensor values play no part in this test.
       if(swTag.isSwidRequired() && 
               mgr.substitute(swTag.getSoftwareIdUniqueId())!=null &&
               !"".equals(mgr.substitute(swTag.getSoftwareIdUniqueId().trim())) &&
               mgr.substitute(swTag.getTagCreatorName())!=null &&
               !"".equals(mgr.substitute(swTag.getTagCreatorName())) && 
               mgr.substitute(swTag.getTagCreatorRegid())!=null &&
               !"".equals(mgr.substitute(swTag.getTagCreatorRegid())))
           getInstaller().setSwidTagIncluded(true);            
       else
           getInstaller().setSwidTagIncluded(false);
       
       // Must come after the check boxes are set, since updateEnabledState reads their selected
       // state to decide which fields become read-only.
       updateEnabledState();
    } 
   
    /**
     * This method updates the enabled state of each component depending on whether 
     * the useSWTag checkbox is selected
     */
    private void updateEnabledState() {
        // Besides toggling controls, this method writes to the tag: it clears flags whose source
        // value is empty and copies mirrored values into the tag, so calling it can change model
        // data.
        SoftwareIdentificationTag swTag= getInstaller().getSoftwareIdentificationTag();
        
        if(useSwTag.isSelected()){
            swEntitlement.setEnabled(true);
            uniqueIdField.setEnabled(true);
            uniqueIdButton.setEnabled(true);
            tagCreatorNameField.setEnabled(true);
            tagCreatorIdField.setEnabled(true);
            softwareCreatorNameField.setEnabled(true);
            softwareCreatorIdField.setEnabled(true);
            softwareLicensorNameField.setEnabled(true);
            softwareLicensorIdField.setEnabled(true);
           
            uniqueIdLabel.setEnabled(true);
            tagCreatorNameLabel.setEnabled(true);
            tagCreatorIdLabel.setEnabled(true);
            softwareCreatorNameLabel.setEnabled(true);
            softwareCreatorIdLabel.setEnabled(true);
            softwareLicensorNameLabel.setEnabled(true);
            softwareLicensorIdLabel.setEnabled(true);
       
            tagCreatorIdNote.setEnabled(true);
            softwareCreatorIdNote.setEnabled(true);
            softwareLicensorIdNote.setEnabled(true);
            mandatoryNoteLabel.setEnabled(true);
            
            // The vendor name comes from the installer's general info, so the vendor box depends
            // on data edited outside this panel.
            String vendorName = getInstaller().getInstallerInfoData().getVendorName();
            
            // With no vendor name there is nothing to copy, so the box is disabled, cleared and
            // its flag reset in the tag. That keeps the flag from staying true with no source.
            if(vendorName==null || "".equals(vendorName)){
                useVendorNameBox.setEnabled(false);
                useVendorNameBox.setSelected(false);
                swTag.setTagCreatorNameFlag(false);
            } else useVendorNameBox.setEnabled(true);
            
            // The creator and licensor name boxes both copy the tag creator name; if it is null or
            // empty, both are disabled and their flags cleared together.
            if(swTag.getTagCreatorName()==null || "".equals(swTag.getTagCreatorName())){
                useCreatorNameBox.setEnabled(false);
                useLicensorNameBox.setEnabled(false);
                //set parallel flags to false
                useCreatorNameBox.setSelected(false);
                useLicensorNameBox.setSelected(false);
                swTag.setSwCreatorNameFlag(false);
                swTag.setSwLicensorNameFlag(false);       
            } else {
                useCreatorNameBox.setEnabled(true);
                useLicensorNameBox.setEnabled(true);
            }
            
            // Same rule for the regid boxes: an empty tag creator regid disables and clears both
            // the creator and licensor id mirrors.
            if(swTag.getTagCreatorRegid()==null || "".equals(swTag.getTagCreatorRegid())){
                useCreatorIdBox.setEnabled(false);
                useLicensorIdBox.setEnabled(false);
                //set parallel flags to false
                useCreatorIdBox.setSelected(false);
                useLicensorIdBox.setSelected(false);
                swTag.setSwCreatorIdFlag(false);
                swTag.setSwLicensorIdFlag(false);
            } else {
                useCreatorIdBox.setEnabled(true);
                useLicensorIdBox.setEnabled(true);
            }
            
            // A selected vendor box locks the tag creator name field and, when a vendor name
            // exists, writes it into both the field and the tag. The field is then set again from
            // the tag's value.
            if(useVendorNameBox.isSelected()){
                tagCreatorNameField.setEditable(false);
                if(vendorName!=null && !"".equals(vendorName)){
                    tagCreatorNameField.setText(vendorName);
                    swTag.setTagCreatorName(vendorName);
                }
                 tagCreatorNameField.setText(swTag.getTagCreatorName());
               
            } else  tagCreatorNameField.setEditable(true);
            
            
            // Each mirror copies the tag creator value into the tag first and then shows it. For
            // example, if the tag creator name is "X", a selected creator name box makes the
            // software creator name "X" and read-only.
            if(useCreatorNameBox.isSelected()){
                softwareCreatorNameField.setEditable(false);
                swTag.setSoftwareCreatorName(swTag.getTagCreatorName());
                softwareCreatorNameField.setText(swTag.getTagCreatorName());
            }else softwareCreatorNameField.setEditable(true);     
            
            // The regid mirror fills the field from the tag's software creator regid, which was
            // just set to the tag creator regid.
            if(useCreatorIdBox.isSelected()){
                softwareCreatorIdField.setEditable(false);
                swTag.setSoftwareCreatorRegid(swTag.getTagCreatorRegid());
                softwareCreatorIdField.setText(swTag.getSoftwareCreatorRegid());
            }else softwareCreatorIdField.setEditable(true);
            
            if(useLicensorNameBox.isSelected()){
                softwareLicensorNameField.setEditable(false);
                swTag.setSoftwareLicensorName(swTag.getTagCreatorName());
                softwareLicensorNameField.setText(swTag.getTagCreatorName());
            } else softwareLicensorNameField.setEditable(true);
            
            if(useLicensorIdBox.isSelected()){
                softwareLicensorIdField.setEditable(false);
                swTag.setSoftwareLicensorRegid(swTag.getTagCreatorRegid());
                softwareLicensorIdField.setText(swTag.getSoftwareLicensorRegid());
            } else softwareLicensorIdField.setEditable(true);
            
            // All three regid fields are rechecked on every refresh, so a mirrored regid turns red
            // when its source is malformed. This only ever turns fields red; resetting to black is
            // up to the callers.
            validateRegid(tagCreatorIdField,tagCreatorIdField.getText());
            validateRegid(softwareCreatorIdField,softwareCreatorIdField.getText());
            validateRegid(softwareLicensorIdField,softwareLicensorIdField.getText());                 
        } 
        else{
            // The disabled branch only toggles enabled states; check box selections, editability
            // and tag values are left as they were, so re-enabling restores them.
            swEntitlement.setEnabled(false);
            uniqueIdField.setEnabled(false);
            uniqueIdButton.setEnabled(false);
            tagCreatorNameField.setEnabled(false);
            tagCreatorIdField.setEnabled(false);
            softwareCreatorNameField.setEnabled(false);
            softwareCreatorIdField.setEnabled(false);
            softwareLicensorNameField.setEnabled(false);
            softwareLicensorIdField.setEnabled(false);
           
            uniqueIdLabel.setEnabled(false);
            tagCreatorNameLabel.setEnabled(false);
            tagCreatorIdLabel.setEnabled(false);
            softwareCreatorNameLabel.setEnabled(false);
            softwareCreatorIdLabel.setEnabled(false);
            softwareLicensorNameLabel.setEnabled(false);
            softwareLicensorIdLabel.setEnabled(false);
           
            useVendorNameBox.setEnabled(false);
            useCreatorNameBox.setEnabled(false);
            useCreatorIdBox.setEnabled(false);
            useLicensorNameBox.setEnabled(false);
            useLicensorIdBox.setEnabled(false);
           
            tagCreatorIdNote.setEnabled(false);
            softwareCreatorIdNote.setEnabled(false);
            softwareLicensorIdNote.setEnabled(false);
            mandatoryNoteLabel.setEnabled(false);
        }         
    }


    /**
     * Handles the unique id button and the seven check boxes. Each branch reports the change
     * through firePropertyChange before calling updateEnabledState, which then reads the tag's
     * getters.
     */
    public void actionPerformed(ActionEvent e) {
        Component eventSource = (Component)e.getSource();
        SoftwareIdentificationTag swTag= getInstaller().getSoftwareIdentificationTag();

        // The null check allows events that arrive before createUI has built the button; a new
        // UUID is reported as the unique id and shown in black.
        if ( uniqueIdButton!=null && eventSource==uniqueIdButton) {
            UUID uuid=UUID.generate();
            firePropertyChange(swTag,"softwareIdUniqueId", null,uuid.toString());
            uniqueIdField.setText(uuid.toString());
            uniqueIdField.setForeground(Color.black);
        }
        else if (eventSource == useSwTag){
            // Only the master box changes which controls are enabled, so only it and the mirror
            // boxes below trigger a refresh; the entitlement box just reports its state.
            firePropertyChange(swTag,"swidRequired", null, new Boolean(useSwTag.isSelected()));
            updateEnabledState();
        }
        else if (eventSource==swEntitlement){
             firePropertyChange(swTag,"entitlementRequiredIndicator", null, new Boolean(swEntitlement.isSelected()));
        }
        
        else if (eventSource==useVendorNameBox){
            // The vendor name is reported as the tag creator name whether the box was checked or
            // unchecked. Unchecking only makes the field editable again, still holding that name.
            firePropertyChange(swTag,"tagCreatorName",null,getInstaller().getInstallerInfoData().getVendorName());
            firePropertyChange(swTag,"tagCreatorNameFlag",null,new Boolean(useVendorNameBox.isSelected()));
            // Mirrors that depend on the tag creator name are updated in the same step, so the
            // software creator and licensor names follow a vendor-driven change.
            if(swTag.isSwCreatorNameFlag()) 
                firePropertyChange(swTag,"softwareCreatorName",null,swTag.getTagCreatorName());
            if(swTag.isSwLicensorNameFlag())
                firePropertyChange(swTag,"softwareLicensorName",null,swTag.getTagCreatorName());
            
            updateEnabledState();
        }
        else if (eventSource==useCreatorNameBox){
            // The current tag creator field text is reported as the software creator name before
            // the flag, and this happens on both check and uncheck.
            firePropertyChange(swTag,"softwareCreatorName",null,tagCreatorNameField.getText());
            firePropertyChange(swTag,"swCreatorNameFlag",null,new Boolean(useCreatorNameBox.isSelected()));
            updateEnabledState();
        }
        else if (eventSource==useCreatorIdBox){
            // Same pattern for the id mirrors and licensor mirrors: copy the tag creator field
            // text, then report the flag, then refresh.
            firePropertyChange(swTag,"softwareCreatorRegid", null, tagCreatorIdField.getText());
            firePropertyChange(swTag,"swCreatorIdFlag",null,new Boolean(useCreatorIdBox.isSelected()));
            updateEnabledState();
        }
        else if (eventSource==useLicensorNameBox){
            firePropertyChange(swTag,"softwareLicensorName",null, tagCreatorNameField.getText());
            firePropertyChange(swTag,"swLicensorNameFlag",null, new Boolean(useLicensorNameBox.isSelected()));
            updateEnabledState();
        }
        
        else if (eventSource==useLicensorIdBox){
            firePropertyChange(swTag,"softwareLicensorRegid",null, tagCreatorIdField.getText());
            firePropertyChange(swTag,"swLicensorIdFlag",null,new Boolean(useLicensorIdBox.isSelected()));
            updateEnabledState();
        }
    }
    
     /**
      * Handles text edits from the seven fields. Each branch reports the new text, resets the
      * field to black so an earlier error colour goes away, refreshes the enabled state, and
      * revalidates when the field holds a regid.
      */
     public void textActionPerformed(ZGSimpleTextEvent event) {
        Component eventSource = (Component)event.getSource();
        SoftwareIdentificationTag swTag= getInstaller().getSoftwareIdentificationTag();
       
        // The colour reset must come before validateRegid, since validation only paints red and
        // never restores black.
        if (eventSource == softwareCreatorIdField) {
            firePropertyChange(swTag,"softwareCreatorRegid", null, softwareCreatorIdField.getText());
            softwareCreatorIdField.setForeground(Color.black);
            updateEnabledState();
            validateRegid(eventSource,softwareCreatorIdField.getText());
        }
        else if (eventSource == softwareCreatorNameField) {
            firePropertyChange(swTag,"softwareCreatorName", null, softwareCreatorNameField.getText());
            
            softwareCreatorNameField.setForeground(Color.black);
            updateEnabledState();
        }
        else if (eventSource == softwareLicensorIdField) {
            firePropertyChange(swTag,"softwareLicensorRegid", null, softwareLicensorIdField.getText());
            softwareLicensorIdField.setForeground(Color.black);    
            updateEnabledState();           
            validateRegid(eventSource,softwareLicensorIdField.getText());
        }
        else if (eventSource == softwareLicensorNameField) {
            firePropertyChange(swTag,"softwareLicensorName", null, softwareLicensorNameField.getText());
            softwareLicensorNameField.setForeground(Color.black);
            updateEnabledState();
        }
        else if (eventSource == tagCreatorIdField) {
            // A tag creator regid edit also flows to the software creator and licensor regids when
            // their mirror flags are set in the tag.
            firePropertyChange(swTag,"tagCreatorRegid", null, tagCreatorIdField.getText());
            
            if(swTag.isSwCreatorIdFlag())
                firePropertyChange(swTag,"softwareCreatorRegid", null, tagCreatorIdField.getText());
            
            if(swTag.isSwLicensorIdFlag())
                firePropertyChange(swTag,"softwareLicensorRegid", null, tagCreatorIdField.getText());
            
            tagCreatorIdField.setForeground(Color.black);
            updateEnabledState();
            validateRegid(eventSource,tagCreatorIdField.getText());
            // Mirrored regids are validated again after the refresh, so their colour matches the
            // newly copied text.
            if(swTag.isSwCreatorIdFlag())
                validateRegid(softwareCreatorIdField,softwareCreatorIdField.getText());
            if(swTag.isSwLicensorIdFlag())
                validateRegid(softwareLicensorIdField,softwareLicensorIdField.getText());
        }
        else if (eventSource == tagCreatorNameField) {
            // A tag creator name edit is pushed to the mirrored software creator and licensor
            // names when their flags are set; names are not validated.
            firePropertyChange(swTag,"tagCreatorName", null, tagCreatorNameField.getText());
            
            if(swTag.isSwCreatorNameFlag())
                firePropertyChange(swTag,"softwareCreatorName", null, tagCreatorNameField.getText());
            
            if(swTag.isSwLicensorNameFlag())
                firePropertyChange(swTag,"softwareLicensorName", null, tagCreatorNameField.getText());
            
            tagCreatorNameField.setForeground(Color.black);
            updateEnabledState();
        }
        else if (eventSource == uniqueIdField) {
            // The unique id is stored trimmed, but the field keeps whatever the user typed,
            // surrounding spaces included.
            firePropertyChange(swTag,"softwareIdUniqueId",null,uniqueIdField.getText().trim());
            uniqueIdField.setForeground(Color.black);
            updateEnabledState();
        }
    }
     
     /**
      * Checks a regid notation and shows the source component in the error color
      * if it is not valid. For the tag creator id field, the validity is also
      * stored in the software identification tag.
      * @param source the component holding the regid
      * @param regid the regid text
      */
     private void validateRegid(Component source, String regid){
         // ind1 and ind2 are the first and last '@' positions; len is the text length used for the
         // minimum-length test.
         int ind1,ind2,len;
                
        try {
            
            String text=regid;
                 
            if(text!=null){
                ind1 = text.indexOf("@");
                ind2 = text.lastIndexOf("@");
                
                // Text with two or more '@' characters returns at once, leaving colour and the tag
                // creator validity flag untouched; with zero or one '@' the two indices are equal
                // and checking goes on.
                if(ind1 != ind2) return;
                len=text.length();
                
                // Only text longer than 14 characters can be valid; for example "regid.2006-11"
                // has length 13 and is marked red.
                if(len>14){
                    if(!text.startsWith("regid.")) {
                        source.setForeground(Color.red);
                        if(source==tagCreatorIdField)
                            getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(false);
                    }
                    else {
                        // Parses characters 6 to 8 as y4 and characters 11 and 12 as the month.
                        // Non-digits here throw NumberFormatException, which the catch turns into
                        // red: for example "regid.20a6-11.x" fails parsing.
                        int y4=Integer.parseInt(text.substring(6,9));
                        int m=Integer.parseInt(text.substring(11,13));
                        
                        // Requires '-' at index 10, a month from 1 to 12 and '.' at index 13. For
                        // example "regid.2006-11.x" passes, while "regid.2006-13.x" fails on the
                        // month.
                        if(!text.startsWith("regid.") || text.charAt(10)!='-' || y4<0 || m< 1 ||m>12 || text.charAt(13)!='.') {
                            source.setForeground(Color.red);
                            if(source==tagCreatorIdField)
                                getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(false);
                        }
                        else {
                            // A valid regid marks the tag creator regid valid only for the tag
                            // creator field; other fields just keep their current colour.
                            if(source==tagCreatorIdField)
                                getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(true);
                        }
                    } 
                }
                else if (len<=14){
                    // Short text is marked red, and when it is the tag creator field, the tag
                    // records it as invalid.
                    source.setForeground(Color.red);
                    if(source==tagCreatorIdField)
                        getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(false);
                }
            }
            else{
                // Null text changes no colour but still marks the tag creator regid invalid when
                // the tag creator field is the source.
                if(source==tagCreatorIdField)
                    getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(false);
            }
               
        } catch(NumberFormatException nfe) {
            // Parse failures are treated the same as a malformed regid: red text, plus the invalid
            // flag for the tag creator field.
            source.setForeground(Color.red);
            if(source==tagCreatorIdField)
                getInstaller().getSoftwareIdentificationTag().setTagCreatorRegidValid(false);
        } 
    }
}
