/*
 * Shows the message of the panel's DisplayMessage action in one text component that fills the
 * grid. The first setupUI call builds and adds that component, and later calls only load the
 * action's current message into it. Each call also sets the exit button's enabled state from the
 * action's show-panel flag. The title comes from the action's resolved step title.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.MessageText;
import unnamed.GridBagInstallPanel;

public class DisplayMessagePanel extends GridBagInstallPanel {

	public MessageText textField;
	public boolean inited = false;
	

	public DisplayMessagePanel (InstallPanelAction action) {
		super(action);
	}
	
	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (!inited) {
                     String text = ((DisplayMessage)((ZGInstallPanel)this).action).getMessage();

			int justification = ((DisplayMessage)((ZGInstallPanel)this).action).getJustification();
			int orientation = ((DisplayMessage)((ZGInstallPanel)this).action).getAlignment();

			textField = new MessageText(text, justification, orientation);

			// Weights of 1.0 in both directions let the text take all spare space, inset 10 on the
			// left, right and bottom.
			addComponent(textField, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
		} else {
                    // Reusing the existing component keeps a second copy from being added when the
                    // panel is shown again.
                    textField.setMessage(((DisplayMessage)((ZGInstallPanel)this).action).getMessage());
		}	
		// This runs on every call, not just the first, so the exit button follows any change to
		// the action's flag.
		AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage)((ZGInstallPanel)this).action).isShowPanel());
		inited = true;
		return true;
	}
	
   public String getTitle() {
      return ((DisplayMessage) ((ZGInstallPanel)this).action).getResolvedStepTitle();
   }

}
