package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.PanelStyler;
import unnamed.MirebexDialog;
import unnamed.Fonts;
import unnamed.DesignerFonts;
import unnamed.GfxUtil;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;

public class DockerFileEditorPane extends GridBagPanel implements ActionListener {	

	/**
	 * Each open editor pane keeps its own dirty state and closing state.
	 */
	private boolean dirty = false; //true if and only if edits have been made
	private boolean closing = false; //true if and only if the editor is closing down
	private JFrame frame; //holds a reference to the swing frame
	private DockerContainerBuildConfiguration buildConfiguration; //holds a reference the Docker configuration
	private Installer installer; //holds a reference to the installer
	private JTextArea textArea; //developer editable text area, displays the contents of the docker file
	private JScrollPane scrollPane; //swing scroll pane
	private JZGButton saveButton; //Save button clicked when you want to save the docker file contents
	private JZGButton closeButton; //when button clicked editor closes down prompting to save first if dirty
	private DockerAllSettings settings; //reference to the docker settings pane
	private static Image iconImage = GfxUtil.loadImage("com/zerog/ia/designer/images/IAIcon.png");
	
	//constructor takes a reference to the frame, build configuration, the installer and the docker settings pane
	public DockerFileEditorPane(JFrame frame,DockerContainerBuildConfiguration buildConfiguration, Installer installer, DockerAllSettings settings) {
		super();
		this.frame = frame;
		this.settings = settings;
		if (iconImage == null) { //set the frame icon
			iconImage = GfxUtil.loadImage("com/zerog/ia/designer/images/IAIcon.png");
		}
		frame.setIconImage(iconImage);
		this.buildConfiguration = buildConfiguration;
		this.installer = installer;
		
		//add listener to docker editor pane to determine when to close the editor and check if the docker file is dirty
		frame.addWindowListener(new  WindowAdapter() {
			public void 	windowOpened(WindowEvent e) {
				// setText fires the document listener, which sets dirty. If the text was loaded
				// after the listeners were attached, this clears that before the user edits
				// anything.
				setDirty(false);
				setClosing(false);
				saveButton.setEnabled(isDirty());		
				// While the editor is open, the view/edit Dockerfile button stays disabled. Every
				// path that closes the editor enables it again.
				settings.enableViewOrEditDockerFileBttn(false,buildConfiguration);		
				buildConfiguration.setViewEditButtonEnabled(false);
			}
			
			public void 	windowActivated(WindowEvent e) {
				setClosing(false);
				saveButton.setEnabled(isDirty());		
				settings.enableViewOrEditDockerFileBttn(false,buildConfiguration);
				settings.repaintPropertyGrid();
				buildConfiguration.setViewEditButtonEnabled(false);
			}
			//when the editor closes process
			public void windowClosing(WindowEvent e) {
				// Closing is set before the save dialog appears, so Cancel in that dialog still
				// disposes this frame.
				setClosing(true);
				if (isDirty()) {	
					showSaveDialogFor(DockerFileEditorPane.this);				
				} else {
					// When there are no edits, the frame closes through its own default close
					// operation. Only the button is restored here.
					settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);
					settings.repaintPropertyGrid();
					buildConfiguration.setViewEditButtonEnabled(true);
				}
			}
		});
	}	
	 
	//create the UI for the docker file editor
	public void createUI() {
		//Make the text area and scroll pane.
		textArea = new JTextArea();
		textArea.setLineWrap(false);
		textArea.setFont(Fonts.textFont);
		textArea.setEditable(true); //allow editing in the text area
		textArea.setBackground(Color.white);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Lines wrap at word boundaries, so horizontal scrolling is never needed.
		scrollPane = new JScrollPane(textArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The padding spaces widen the button around its localized label.
		saveButton = new JZGButton("   " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.save") + "   ");
		
		closeButton = new JZGButton("   " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.close") + "   ");
		majorLayout();
        addListeners();
        PanelStyler.apply(this);
        // This refreshes again after the listeners are attached, so the document events from this
        // load mark the pane dirty.
        refreshDockerFileTextArea(); 
	}
	
	//lay out the panel
	public void majorLayout() {
		GridBagPanel buttonPanel = new  GridBagPanel();
		buttonPanel.setBackground(getBackground());
		buttonPanel.setBorder(BorderFactory.createTitledBorder(new  ZGEtchedBorder()," Edit \""+buildConfiguration.getNameOfConfiguration()+"\" Dockerfile" + " ",TitledBorder.LEFT,TitledBorder.TOP,DesignerFonts.titleFont));
		
		// The scroll pane spans the whole first row and takes all the extra width and height.
		buttonPanel.add(scrollPane, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
		
		buttonPanel.add(closeButton, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.EAST, 1.0, 0.0);
		
		ThemedLabel sep = new ThemedLabel("  ");
		buttonPanel.add(sep, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.EAST, 1.0, 0.0);	
	
		buttonPanel.add(saveButton, 1, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.EAST, 0.0, 0.0);
		
		add(buttonPanel, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, 1.0, 1.0);
		
		refreshDockerFileTextArea();		
	}
	
	//force bits of the pane to listen for actions to determine when the pane becomes dirty
	public void addListeners() {
		saveButton.addActionListener(this);
		closeButton.addActionListener(this);
		// Any change to the document marks the pane dirty, including a programmatic setText.
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				setDirty(true);
				saveButton.setEnabled(isDirty());
			}
			public void insertUpdate(DocumentEvent e) {
				setDirty(true);
				saveButton.setEnabled(isDirty());
								
			}
			public void removeUpdate(DocumentEvent e) {
				setDirty(true);
				saveButton.setEnabled(isDirty());
			}
		});		
	}
	
	public void refreshDockerFileTextArea() {
		String contents = buildConfiguration.getDockerFileData().getContents();
		textArea.setText(contents);
		// This moves the caret to the start, so the view opens at the top of the file.
		textArea.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent e) {
		Component source = (Component)e.getSource();
		String text = textArea.getText();
		
		if (source == closeButton) {
			if (dirty) {
				// With unsaved edits, the frame stays open unless the dialog's Save or Don't Save
				// closes it.
				showSaveDialog();
			} else {
				settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);
				buildConfiguration.setViewEditButtonEnabled(true);
				settings.repaintPropertyGrid();
				frame.dispose();
			}
		} else if (source == saveButton) {
			// Save writes and closes even when nothing was edited.
			saveTextToDockerFile();
			settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);
			buildConfiguration.setViewEditButtonEnabled(true);
			settings.repaintPropertyGrid();
			frame.dispose();
		}
	}

	private void saveTextToDockerFile() {
		StringBuilder contents = new StringBuilder();
		String editedLine = null;
		// split drops trailing empty strings and each kept line gets one "\n", so the saved text
		// always ends in exactly one newline. For example, "FROM a\n\n\n" is saved as "FROM a\n",
		// and empty text is saved as "\n".
		String[] lines = textArea.getText().split("\\n");
		for (int i=0; i<lines.length; i++) { //save the files edited contents to docker file
			editedLine = lines[i];
			contents.append((editedLine + "\n"));
		}
		buildConfiguration.getDockerFileData().setContents(contents.toString());
		DockerFileIOUtils.writeAndSaveToDockerFile(buildConfiguration.getDockerFileData());
		// The flag is cleared only after the write call returns.
		dirty = false;
		saveButton.setEnabled(dirty);
	}
	


	private void showSaveDialog() {
		buildSaveDialog(this);
	}

	private void buildSaveDialog(DockerFileEditorPane dockerFileEditorPane) {
		// The dialog is modal, so show() blocks until one of its buttons or its close box disposes
		// it.
		final MirebexDialog dialog = new MirebexDialog(GfxUtil.getParentFrame(dockerFileEditorPane), IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.saveDockerFile"), true);
		dialog.setSize(500, 125);
		dialog.setResizable(false);
		
		final GridBagPanel panel = new GridBagPanel();
		// This local saveButton shadows the editor's field. The setEnabled calls below act on the
		// dialog's button.
		final JZGButton saveButton = new JZGButton( IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.save") );
		final JZGButton dontSaveButton = new JZGButton( IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dontSave") );
		final JZGButton cancelButton = new JZGButton( IAResourceBundle.getValue("Designer.Customizer.cancel") );
		
		dontSaveButton.addActionListener(new ActionListener() { //when don't save button pressed
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == dontSaveButton) {
					setDirty(false);
					saveButton.setEnabled(isDirty());
					settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);	
					buildConfiguration.setViewEditButtonEnabled(true);
					settings.repaintPropertyGrid();
					dialog.dispose();
					frame.dispose();
				}
			}		
		});
		
		saveButton.addActionListener(new ActionListener() { //when save button pressed
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == saveButton) {
					saveDockerFile(DockerFileEditorPane.this); //save the docker file
					setDirty(false);
					saveButton.setEnabled(isDirty());
					settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);	
					buildConfiguration.setViewEditButtonEnabled(true);
					settings.repaintPropertyGrid();
					dialog.dispose();
					frame.dispose();
				}
			}		
		});
		
		cancelButton.addActionListener(new ActionListener() {  //when cancel button pressed
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == cancelButton) {
					// Cancel re-enables the view/edit button even when the editor stays open.
					// windowActivated disables it again when the editor regains focus.
					settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);		
					buildConfiguration.setViewEditButtonEnabled(true);
					settings.repaintPropertyGrid();
					if (isClosing()) {
						settings.enableViewOrEditDockerFileBttn(true,buildConfiguration);		
						buildConfiguration.setViewEditButtonEnabled(true);
						settings.repaintPropertyGrid();
						dialog.dispose();
						frame.dispose();
					} else {
						dialog.dispose();
					}
				}
			}		
		});
		
		// The question label fills its row.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
		ThemedLabel saveQues = new ThemedLabel ( IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.wantToSave") );
		panel.add(saveQues,gbc);
		
		final JPanel possibleButtonPanel = new JPanel();
		possibleButtonPanel.add(cancelButton);
		possibleButtonPanel.add(dontSaveButton);
		possibleButtonPanel.add(saveButton);
		GridBagConstraints gbc5 = new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
		panel.add(possibleButtonPanel, gbc5);

		cancelButton.setSecondary(true);
		dontSaveButton.setSecondary(true);		
		dialog.addWindowListener(new  WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the dialog's window only dismisses it. The editor stays open and both
				// flags keep their values.
				dialog.dispose();
			}
		});

		dialog.getContentPane().add(panel);
		dialog.show();
	}
	
	//mutator to set the dirty state, true if dirty else false
	public boolean setDirty(boolean dirtyState) {
		dirty = dirtyState;
		return dirtyState;
	}
	
	public boolean setClosing(boolean closingState) {
		closing = closingState;
		return closingState;
	}

	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * These static accessors let code outside this class reach a pane's private fields and
	 * actions.
	 */
	public static JZGButton getSaveButton(DockerFileEditorPane pane) {
		return pane.saveButton;
	}
	
	public static void showSaveDialogFor(DockerFileEditorPane pane) {
		pane.showSaveDialog();
	}
	public static DockerContainerBuildConfiguration getBuildConfiguration(DockerFileEditorPane pane) {
		return pane.buildConfiguration;
	}
	
	public static DockerAllSettings getSettings(DockerFileEditorPane pane) {
		return pane.settings;
	}
	
	public static JFrame getFrame(DockerFileEditorPane pane) {
		return pane.frame;
	}
	
	public static void saveDockerFile(DockerFileEditorPane pane) {
		pane.saveTextToDockerFile();
	}
	
	public boolean isClosing() {
		return closing;
	}	
}
