/*
 * Docker container build screen: createUI builds one DockerAllSettings panel, and setup fills it
 * with the project's selected Docker configuration. When the project's list is empty, setup first
 * creates and stores a default configuration along with its Dockerfile. The chosen configuration
 * is kept in currentDockerConfiguration, and setup, show and update all refresh the panel through
 * setupThisDockerBuildConfiguration. The panel is null until createUI runs, so before that those
 * paths only record the configuration.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.docker.gui.DockerAllSettings;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import unnamed.MirebexUndoManager;
import unnamed.DesignerFrame;
import unnamed.MirebexChangeEvent;
import unnamed.GfxUtil;

public class TBuildDockerContainer extends TaskCustomizer  implements ActionListener, Observer  {

	private DockerAllSettings dockerSettings;
	public DockerContainerBuildConfiguration currentDockerConfiguration;
	private Installer installer = null;
	public static final int DEFAULT_BUILD_CONFIGURATION_ID = 0;
	
	public TBuildDockerContainer(ZGTaskButton taskBttn, DesignerHost host) {
		super(taskBttn, host);
	}

	@Override
	public void createUI() {
		this.dockerSettings = new DockerAllSettings(taskButton, designerHost, this);
		this.dockerSettings.createUI();
		add(this.dockerSettings);
	}

	@Override
	public void setup() {
		Installer installer = getInstaller();
		// A null list skips both blocks below, so the current configuration and the panel stay as
		// they were.
		Vector buildConfigurations = installer.getDockerContainerBuildConfigurations();
		// Filling the screen from the project is no edit of it: the project keeps its saved state.
		boolean saveDirty = installer.getSaveDirty();
		// A project starts with one configuration, the default at DEFAULT_BUILD_CONFIGURATION_ID.
		if (buildConfigurations != null && buildConfigurations.isEmpty()) {
			DockerContainerBuildConfiguration configuration = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Default Configuration", installer);
			configuration.createDockerFileForConfiguration(installer);
			buildConfigurations.add(configuration);
		}
		
		if(buildConfigurations != null && buildConfigurations.size() > 0) {
			// Vector.get throws ArrayIndexOutOfBoundsException when the project's selected index
			// is at or past the list size, so that index must point into this list.
			currentDockerConfiguration = (DockerContainerBuildConfiguration) buildConfigurations.get(installer.getSelectedDockerConfigIndex());
			if (null != currentDockerConfiguration) {
				setupThisDockerBuildConfiguration(currentDockerConfiguration);
			} 
			else {
				setupThisDockerBuildConfiguration(currentDockerConfiguration);
			}
		}
		installer.setSaveDirty(saveDirty);
	}
	
	@Override
	public void show() {
		super.show();

		Installer installer = getInstaller();
		// Each show with unsaved changes reloads the panel from the project; setup puts the flag
		// back, so this repeats on every show until the project is saved.
		if (installer.getSaveDirty()) {
			setup();
		}
	}
	
	@Override
	public void update(Observable object, Object value) {
		Frame f = GfxUtil.getParentFrame(this);
		f.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		if (value instanceof MirebexChangeEvent) {
			MirebexChangeEvent ev = (MirebexChangeEvent)value;
			boolean committed = ev.getType() == 1 ? true : false;
			
			// Any change event refreshes the undo state and the window title, then redraws the
			// panel from the current configuration; other values only reset the cursor.
			MirebexUndoManager undoMgr = MirebexUndoManager.getUndoManager(getInstaller());
			undoMgr.refreshCustomizer(this);
			
			Frame frame = GfxUtil.getParentFrame(this);
			if (frame instanceof DesignerFrame) {
				DesignerFrame ihobj = (DesignerFrame)frame;
				ihobj.updateTitle();
			}
			setupThisDockerBuildConfiguration(currentDockerConfiguration);
		}
	}
	
	public void actionPerformed(ActionEvent anEvent){
		Object source = anEvent.getSource();
		if(dockerSettings != null) {

        // Only the settings panel's own task button reloads it; other sources are ignored, as is
        // every event before createUI.
        if(source == dockerSettings.getTaskButton()) {
			dockerSettings.setup();
		}
		}
	}
	
	/** The key the Docker screens encrypt the project's passwords with: the project. */
	public Installer getEncryptionKey() {
		return getInstaller();
	}

	public DockerContainerBuildConfiguration getCurrentDockerContainerConfiguration() {
		return currentDockerConfiguration;
	}
	
	public void setCurrentDockerContainerConfiguration(DockerContainerBuildConfiguration configuration) {
		currentDockerConfiguration = configuration;
	}
	
	public void setObject(Object object) {
		super.setObject(object);
	}

	public void setupThisDockerBuildConfiguration(DockerContainerBuildConfiguration buildConfig) {
		
		// The installer field is re-read on each call, so the panel always gets the current
		// project with the configuration.
		installer = getInstaller();
		currentDockerConfiguration = buildConfig;
		
		if (this.dockerSettings != null) {
			this.dockerSettings.setup(installer, currentDockerConfiguration);
		}
    }
}
