/*
 * Offers a list made of an optional install entry, the VMs returned by searchForVMs and a final
 * entry for typing a path, then records the pick on the installer through setOwnerModel. A typed
 * path is asked for again until it names an existing file.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.ChooseJavaVMActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.io.File;
import java.util.Vector;

import unnamed.JavaVMPath;
import unnamed.JavaVm;
import unnamed.VMSelection;

/**
 * Lists the VMs that the action's search finds, with the choice of having the installer install
 * one (when the action offers it) and of typing the path of another; the choice is recorded as the
 * panel does it.
 */
public class ChooseJavaVMActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public ChooseJavaVMActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((ChooseJavaVMActionConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		ChooseJavaVMActionConsole action = (ChooseJavaVMActionConsole) getAction();
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		Vector vms = action.searchForVMs();
		int offset = action.getUserHasVMChoice() ? 1 : 0;
		// With the install entry and two VMs found the list has 4 entries: 0 install, 1 and 2 the
		// VMs, 3 the path entry.
		String[] choices = new String[vms.size() + offset + 1];
		if (offset == 1) {
			choices[0] = "Install a Java VM specifically for this application";
		}
		for (int i = 0; i < vms.size(); i++) {
			choices[i + offset] = (String) vms.elementAt(i);
		}
		choices[choices.length - 1] = "Choose a Java VM already installed on this system";
		// The first found VM is the default; with none found the default is index 0, which is the
		// install entry when it is offered and otherwise the path entry.
		int choice = console.createChoiceListAndGetValue(action.getHeader(), choices, vms.size() > 0 ? offset : 0);
		if (choice < offset) {
			action.getInstaller().setOwnerModel((JavaVm) null);
			return;
		}
		String vm = choice < choices.length - 1 ? choices[choice] : null;
		while (vm == null) {
			vm = console.promptAndGetValue("Path to the Java VM executable");
			if (!new File(vm).isFile()) {
				console.wprintln("No such file: " + vm);
				vm = null;
			}
		}
		// A path containing JVIEW in any letter case is recorded with 1 and "MSJ"; any other path
		// also becomes the current VM selection.
		if (vm.toUpperCase().indexOf("JVIEW") >= 0) {
			action.getInstaller().setOwnerModel(new JavaVm(1, vm, "MSJ"));
		} else {
			VMSelection.setCurrentVM(new JavaVMPath(vm));
			action.getInstaller().setOwnerModel(new JavaVm(0, vm, "Sun JDK"));
		}
	}
}
