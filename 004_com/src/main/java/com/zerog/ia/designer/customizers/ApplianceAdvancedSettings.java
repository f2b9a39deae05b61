/*
 * Builds a wizard panel where the user picks where a virtual machine gets its OS packages: from
 * internet repositories or from a local repository list file. The choice is written back into the
 * OS information of the first virtual machine in the current appliance collection. createUI must
 * run first, because refreshSettings and actionPerformed use the widgets it builds.
 * refreshSettings stores the collection and loads the saved choice and path into the controls.
 * After that, the radio buttons, the choose button, Enter in the path field and leaving the field
 * all go through actionPerformed, which updates that same first machine. The path field and choose
 * button are enabled for the local option and disabled for the internet option.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.datastructures.enums.JeOS;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

public class ApplianceAdvancedSettings extends GridBagPanel implements ActionListener{
	
	
	private ThemedLabel repositoryLabel;
	private ThemedLabel localRepositoryLabel;
	private ThemedLabel localRepositoryDescription;
	private ButtonGroup repositoryGroup;
	private ThemedRadioButton internetRepositories;
	private ThemedRadioButton localRepositories;
	private ThemedLabel localRepositoryFileLabel;
	private ValidatedTextField localRepositoryField;
	private JZGButton localRepositoryChooseButton;
	private Installer installer;
	/**
	 * Stays null when the constructor receives null; refreshSettings and actionPerformed
	 * dereference it without a check, so a non-null build must be given before either runs.
	 */
	private TBuildAppliance applianceBuild;
	/**
	 * Set by refreshSettings and read by actionPerformed, which uses its first machine;
	 * refreshSettings must have stored a collection with at least one machine before any control
	 * fires.
	 */
	private VirtualAppliance virtualMachines = null;  
	
	
	public ApplianceAdvancedSettings(TBuildAppliance obj) {
		if(obj!=null){
			applianceBuild = obj;	
		}
		setFont(DesignerFonts.plainFont);
	}
		
	
	/**
	 * The order is required: layoutComponents and addListeners both use the widgets that
	 * initComponents creates.
	 */
	public void createUI(){
		
		initComponents();
		layoutComponents();
		addListeners();
		
	}
	
	private void initComponents(){
		
		repositoryLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.repositoryLabel"));
		repositoryLabel.setFont(DesignerFonts.titleFont);
		
		localRepositoryLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.localRepository"));
		localRepositoryDescription = new ThemedLabel(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.localRepositoryDescription"));
		internetRepositories = new ThemedRadioButton(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.internetRepositories"));
		localRepositories = new ThemedRadioButton(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.localRepositories"));
		// Putting both radio buttons in one group makes them mutually exclusive, so selecting one
		// in refreshSettings clears the other.
		repositoryGroup = new ButtonGroup();
		repositoryGroup.add(internetRepositories);
		repositoryGroup.add(localRepositories);
		
		localRepositoryFileLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.localRepositoryFileLabel"));
		localRepositoryField = new ValidatedTextField();
		localRepositoryChooseButton = new JZGButton(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceAdvancedSettings.localRepositoryFileChoose"));
		
	}
	
	private void layoutComponents(){
		
		// The inner panel holds the file label, path field and choose button; only the field gets
		// weight 1.0 in its row, so it takes the spare width.
		GridBagPanel panel = new GridBagPanel();
		panel.setBackground(getBackground());
		panel.setFont(DesignerFonts.plainFont);
				
		add(repositoryLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(localRepositoryLabel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(internetRepositories, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(localRepositories, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 3, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(localRepositoryDescription, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
		panel.add(localRepositoryFileLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(localRepositoryField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		localRepositoryField.setEditable(true);
		panel.add(localRepositoryChooseButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
		
		add(panel, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		
		// An empty label with both weights at 1.0 comes last and takes up the leftover space,
		// which keeps the rows above packed together.
		ThemedLabel yfiller = new ThemedLabel();
		add(yfiller, 0, 6, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
	}
	
	
	/*
	 * Populates the repository settings from the first virtual machine of the collection
	 */
	
	public void refreshSettings(Installer ins, VirtualAppliance virtualMachineColl){
		
		
		// The collection is stored even when ins is null, so actionPerformed always works on the
		// most recent collection.
		this.virtualMachines = virtualMachineColl;
		if (ins != null){
			installer = ins;
			ApplianceBuildConfiguration currentApplianceConfiguration = applianceBuild.getApplianceBuildConfiguration();
			if(currentApplianceConfiguration != null){
				currentApplianceConfiguration.getApplianceSettings();
				
				// Only the first machine of the collection is consulted; get(0) throws when the
				// collection has no machines.
				VirtualMachineEntity currentVM = VirtualMachine.getAllVirtualMachinesForOneVMCollection(virtualMachines).get(0);
				
				// With local fetching on, the local button is selected, the path controls are
				// enabled and the stored path is shown; otherwise the internet button is selected
				// and the controls are disabled, and the field keeps whatever text it already had.
				if (((VirtualMachine)currentVM).getOSInformation().getFetchPackagesFromLocalRepository()) {
					String repositoryPath = ((VirtualMachine)currentVM).getOSInformation().getCustomRepositoryForSource();
					localRepositories.setSelected(true);
					localRepositoryChooseButton.setEnabled(true);
					localRepositoryField.setEnabled(true);
					if(repositoryPath != null || "".equals(repositoryPath)){
						localRepositoryField.setText(repositoryPath);
					}
				}else{
					internetRepositories.setSelected(true);
					localRepositoryChooseButton.setEnabled(false);
					localRepositoryField.setEnabled(false);
				}
			}
		}
	}
	
	private void addListeners()
	{
		// Pressing Enter in the field or leaving it stores the typed path through actionPerformed.
		localRepositoryField.addActionListener(this);
		localRepositoryField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent fe) {
				actionPerformed(new ActionEvent(localRepositoryField, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		localRepositoryChooseButton.addActionListener(this);
		internetRepositories.addActionListener(this);
		localRepositories.addActionListener(this);
		
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		applianceBuild.getApplianceBuildConfiguration().getApplianceSettings();
		
		// The machine is looked up on every event, so each branch writes into the collection that
		// refreshSettings stored last.
		VirtualMachineEntity currentVM = VirtualMachine.getAllVirtualMachinesForOneVMCollection(virtualMachines).get(0);
		if (ae.getSource() == localRepositoryChooseButton) {
			// The chooser's suffix comes from the machine's JeOS type; for example, a CentOS
			// machine offers only files ending in .repo.
			String selectedFile = chooseFile("Choose repository list", getRepositoryFileSuffix(currentVM.getOSInformation().getJeosType()));
			// a cancelled chooser keeps the current repository
			if (selectedFile != null) {
				// The field shows the raw absolute path, while the machine stores the path that
				// ZGPathManager derives from it.
				localRepositoryField.setText(selectedFile);
				((VirtualMachine)currentVM).getOSInformation().setCustomRepositoryForSource(ZGPathManager.getInstance().createPathBasedOnAccessPath(selectedFile));
			}
		}else if(ae.getSource() == internetRepositories){
			// Switching to internet disables the controls but leaves the stored custom path
			// untouched, so switching back to local shows it again.
			localRepositoryChooseButton.setEnabled(false);
			localRepositoryField.setEnabled(false);
			((VirtualMachine)currentVM).getOSInformation().setFetchPackagesFromLocalRepository(false);;
		}else if(ae.getSource() == localRepositories){
			localRepositoryChooseButton.setEnabled(true);
			localRepositoryField.setEnabled(true);
			// The path stored on the machine is shown again before local fetching is turned on.
			String path = ((VirtualMachine)currentVM).getOSInformation().getCustomRepositoryForSource();
			if(path != null || "".equals(path)){
				localRepositoryField.setText(path);
			}
			((VirtualMachine)currentVM).getOSInformation().setFetchPackagesFromLocalRepository(true);
		}else if(ae.getSource() == localRepositoryField){
			((VirtualMachine)currentVM).getOSInformation().setCustomRepositoryForSource(ZGPathManager.getInstance().createPathBasedOnAccessPath(localRepositoryField.getText()));
		}
	}
	
	
	
	/**
	 * Maps the JeOS type to the extension used by the chooser filter: Ubuntu gives .list, CentOS
	 * gives .repo, and any other type gets the final fallback. jeosType must not be null, because
	 * equals is called on it.
	 */
	private String getRepositoryFileSuffix(JeOS jeosType) {
		if (jeosType.equals(JeOS.LINUX_UBUNTU_JEOS)) {
			return ".list";
		} else if (jeosType.equals(JeOS.LINUX_CENTOS_JEOS)) {
			return ".repo";
		}
		return "";
	}
	
	
	/**
	 * Shows an open dialog that allows one selection, with the all-files filter removed so that
	 * only this filter applies. Returns the chosen absolute path when the user approves, and null
	 * for any other result, such as cancel.
	 */
	private String chooseFile(String title, final String suffix)
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(title);
		fileChooser.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				// Directories must pass the filter, otherwise the user could not browse into them.
				if (f.isDirectory())
				{
					return true;
				}
				if (f.getAbsolutePath().endsWith(suffix))
				{
					return true;
				}
				return false;
			}

			@Override
			public String getDescription()
			{
				return "Repository List (*" + suffix +")";
			}
		});
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setMultiSelectionEnabled(false);
		int result = fileChooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			return (fileChooser.getSelectedFile().getAbsolutePath());
		}

		return null;
	}
}
