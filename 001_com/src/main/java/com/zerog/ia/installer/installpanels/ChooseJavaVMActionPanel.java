/*
 * Lets the user either leave the Java VM choice unset (the install option) or pick an existing VM
 * executable from a list, on every platform except Mac OS. The first setupUI call builds and lays
 * out the widgets, runs the action's VM search and copies its results into the list; later calls
 * only refresh the header. The user can add a VM with a file dialog or start a background
 * file-system search, which appends matches to the same list. The list, lastIndex, duringSearch
 * and faff are shared between the event thread and the search thread. okToContinue records the
 * chosen VM (or none) as the installer's owner model.
 */
package com.zerog.ia.installer.installpanels;

import unnamed.ColorScheme;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.SystemDriveRootMF;
import com.zerog.ia.installer.util.magicfolders.UserHomeMF;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.FrameUtil;
import unnamed.FileFinder;
import unnamed.FileFinderEvent;
import unnamed.FileFinderListener;
import unnamed.GridBagInstallPanel;
import unnamed.InstallerFileDialog;
import unnamed.Fonts;
import unnamed.InstallerList;
import unnamed.JavaVMPath;
import unnamed.LocaleStrings;
import unnamed.Platform;
import unnamed.FixedSizeButton;
import unnamed.JavaVm;
import unnamed.VMSelection;
import unnamed.MultiLineLabel;

public class ChooseJavaVMActionPanel extends GridBagInstallPanel implements ActionListener, ItemListener
{

	public CheckboxGroup cbg;

	public Label searchLbl;

	public Label searchDirLbl;

	public MultiLineLabel aboveTW;

	public Checkbox installCb;

	public Checkbox selectCb;

	public InstallerList vmList;

	public FixedSizeButton chooseBttn;

	public FixedSizeButton searchBttn;

	public final Vector searchList = new Vector(10);

	/**
	 * Finder of the most recent background search; the stop branch of actionPerformed calls
	 * setSearching(false) on it.
	 */
	public FileFinder faff;

	/**
	 * Decides whether searchBttn starts or stops a search; set on the event thread before the
	 * search thread starts and cleared in that thread's finally block.
	 */
	public boolean duringSearch = false;

	public final String chooseStr = LocaleStrings.getString("ChooseJavaVMActionPanel.chooseStr");

	public final String searchStr = LocaleStrings.getString("ChooseJavaVMActionPanel.searchStr");

	public final String stopStr = LocaleStrings.getString("ChooseJavaVMActionPanel.stopStr");

	public final String searchingForVMsStr = LocaleStrings.getString("ChooseJavaVMActionPanel.searchingForVMsStr");

	public final String searchingCompletedStr = LocaleStrings.getString("StepMaster.doneStr");

	/**
	 * Last path picked in the file dialog, built as directory plus file name.
	 */
	public String newVMStr;

	/**
	 * List index to restore when the list is re-enabled; written by enableVMList(false) and
	 * getDefaultVMListSelection.
	 */
	public int lastIndex = 0;

	/**
	 * When true, appendVM selects an entry that is already listed instead of ignoring it; only the
	 * choose button sets it.
	 */
	public boolean enableSelect = false;

	public boolean inited = false;

	public static JavaHomeMF javaHome = (JavaHomeMF)MagicFolder.get(996);

	public ChooseJavaVMActionPanel(InstallPanelAction panelAction)
	{
		super(panelAction);
	}

	/**
	 * Returns false on Mac OS without building anything. The one-time setup runs in order:
	 * widgets, layout, list disabled, listeners, then the action's search. addFoundVMsToList must
	 * come last because it reads the action's vmPaths.
	 */
	public boolean setupUI(CustomCodePanelProxy proxy)
	{
		boolean shown = false;
		if (!Platform.isMacOS && !Platform.isMacOSX)
		{
			if (!inited)
			{
				inited = true;
				createUI();
				majorLayout();
				enableVMList(false);
				addListeners();
				((ChooseJavaVMAction)action).searchForVMs();
				addFoundVMsToList();
			}
			aboveTW.setText(((ChooseJavaVMAction)action).getHeader());
			shown = true;
		}
		return shown;
	}

	private void createUI()
	{
		Vector textOptions = new Vector(3);
		textOptions.addElement(searchStr);
		textOptions.addElement(chooseStr);
		cbg = new CheckboxGroup();
		aboveTW = new MultiLineLabel(((ChooseJavaVMAction)action).getHeader());
		installCb = new Checkbox(LocaleStrings.getString("ChooseJavaVMActionPanel.installCb"), cbg, true);
		selectCb = new Checkbox(LocaleStrings.getString("ChooseJavaVMActionPanel.selectCb"), cbg, false);
		vmList = new InstallerList(4);
		chooseBttn = new FixedSizeButton(chooseStr, textOptions);
		searchBttn = new FixedSizeButton(searchStr, textOptions);
		searchLbl = new Label("");
		searchDirLbl = new Label("");
		aboveTW.setFont(Fonts.textFont);
		searchLbl.setFont(Fonts.smallFont);
		searchDirLbl.setFont(Fonts.smallFont);
		vmList.setBackground(ColorScheme.getListBackground());
		vmList.setForeground(ColorScheme.getListForeground());
	}

	private void majorLayout()
	{
		addConstrained(aboveTW, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1D, 0.0D);
		// The two radio checkboxes are always created, but they are laid out only when the user
		// has a VM choice.
		if (((ChooseJavaVMAction)action).getUserHasVMChoice())
		{
			addConstrained(installCb, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(spacing, spacing, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
			addConstrained(selectCb, 0, 2, 0, 1, GridBagConstraints.NONE, new Insets(spacing, spacing, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
		}
		addConstrained(vmList, 0, 3, 0, 1, GridBagConstraints.BOTH, new Insets(spacing, 0, 0, 0), GridBagConstraints.WEST, 1D, 1.0D);
		addConstrained(searchDirLbl, 1, 4, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(spacing, 0, spacing / 2, 0), GridBagConstraints.WEST, 1D, 0.0D);
		addConstrained(searchBttn, 1, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
		addConstrained(chooseBttn, 2, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
	}

	private void addListeners()
	{
		installCb.addItemListener(this);
		selectCb.addItemListener(this);
		vmList.addItemListener(this);
		searchBttn.addActionListener(this);
		chooseBttn.addActionListener(this);
	}

	/**
	 * Keeps selectCb's state equal to the list's enabled state. Enabling selects the default
	 * index. Disabling saves the current selection in lastIndex, or the default when nothing is
	 * selected, and then deselects it. Example: with item 2 selected, disabling stores 2;
	 * re-enabling with nothing selected on a list of three or more items selects 2 again.
	 */
	final void enableVMList(boolean enable)
	{
		selectCb.setState(enable);
		vmList.setEnabled(enable);
		vmList.setBackground(enable ? ColorScheme.getListBackground() : ColorScheme.getDisabledBackground());
		if (enable)
		{
			int selection = getDefaultVMListSelection();
			vmList.select(selection);
		} else
		{
			int selectedIndex = vmList.getSelectedIndex();
			if (selectedIndex < 0)
			{
				lastIndex = getDefaultVMListSelection();
			} else
			{
				lastIndex = selectedIndex;
			}
			vmList.deselect(lastIndex);
		}
	}

	/**
	 * Opens a load dialog at the system drive root. Cancelling, or picking a path that does not
	 * exist, returns with nothing changed.
	 */
	public void openBrowser()
	{
		Frame frame = FrameUtil.getParentFrame(this);
		String title = LocaleStrings.getString("ChooseJavaVMActionPanel.fileDialog.open");
		InstallerFileDialog fileDialog = new InstallerFileDialog(frame, title, FileDialog.LOAD);
		SystemDriveRootMF driveRoot = (SystemDriveRootMF)MagicFolder.get(157);
		fileDialog.setDirectory(driveRoot.getPath());
		fileDialog.setVisible(true);
		if (fileDialog.getFile() != null && (new File(fileDialog.getDirectory(), fileDialog.getFile())).exists())
		{
			newVMStr = fileDialog.getDirectory() + fileDialog.getFile();
			// appendVM returns true only for a new entry, which is the last item, so that item is
			// selected. A duplicate was already selected inside appendVM because enableSelect is
			// set, and enableVMList(true) keeps the current selection.
			if (appendVM(newVMStr))
			{
				lastIndex = vmList.getItemCount() - 1;
				vmList.select(lastIndex);
			}
			enableVMList(true);
			selectCb.setState(true);
		} else
		{
			return;
		}
	}

	/**
	 * Adds vmPath only when its last path component contains "java", "jre" or "jview" in any case,
	 * and no existing item equals it ignoring case. Returns true only when it added an item.
	 * Example: "C:\jdk\bin\java.exe" ends in "java.exe" and is added; "/usr/bin/python" is
	 * rejected.
	 */
	public boolean appendVM(String vmPath)
	{
		boolean added = false;
		String items[] = vmList.getItems();
		String fileName = "";
		String lowerName;
		// keep only the last path component
		for (StringTokenizer tokenizer = new StringTokenizer(vmPath, Platform.fileSeparator); tokenizer.hasMoreTokens(); fileName = tokenizer.nextToken())
		{
			;
		}
		// After the loop, fileName holds the last token because the update clause assigns each one
		// in turn; an empty path, or one made only of separators, leaves "" and nothing is added.
		lowerName = fileName.toLowerCase();
		if (lowerName.indexOf("java") >= 0 || lowerName.indexOf("jre") >= 0 || lowerName.indexOf("jview") >= 0)
		{
			added = true;
			for (int i = 0; i < items.length; i++)
			{
				if (vmPath.equalsIgnoreCase(items[i]))
				{
					added = false;
					if (enableSelect)
					{
						vmList.select(i);
					}
					break;
				}
			}

			if (added)
			{
				vmList.addItem(vmPath);
			}
		}
		return added;
	}

	private void showNoVMDialog()
	{
		Frame frame = FrameUtil.getParentFrame(this);
		ZGStandardDialog dialog = new ZGStandardDialog(frame, LocaleStrings.getString("ChooseJavaVMUI.noVMDialog.title"), LocaleStrings.getString("ChooseJavaVMUI.noVMDialog.label"), LocaleStrings.getString("ChooseJavaVMUI.noVMDialog.narrative"));
		dialog.setVisible(true);
	}

	/**
	 * Results from the action's search go through the same name and duplicate rules as manual
	 * picks; enableSelect is still false at setup, so duplicates are not selected.
	 */
	private void addFoundVMsToList()
	{
		Vector vmPaths = ((ChooseJavaVMAction)action).vmPaths;
		for (int i = 0; i < vmPaths.size(); i++)
		{
			String vmPath = (String)vmPaths.elementAt(i);
			appendVM(vmPath);
		}

	}

	/**
	 * In select mode, the first item is selected when nothing is; an empty list shows a dialog and
	 * returns false, which keeps the user on the panel. A path containing "jview" in any case is
	 * recorded as type 1 "MSJ" without changing the current VM; any other path becomes the current
	 * VM and type 0. Exceptions are printed and the method still returns true. In install mode the
	 * owner model is cleared.
	 */
	public boolean okToContinue()
	{
		if (selectCb.getState())
		{
			if (vmList.getSelectedIndex() == -1 && vmList.getItemCount() > 0)
			{
				vmList.select(0);
			} else
			if (vmList.getItemCount() == 0)
			{
				showNoVMDialog();
				return false;
			}
			String selectedVM = vmList.getSelectedItem();
			if (selectedVM.toUpperCase().indexOf("jview".toUpperCase()) >= 0)
			{
				try
				{
					action.getInstaller().setOwnerModel(new JavaVm(1, selectedVM, "MSJ"));
				}
				catch(Exception e)
				{
					System.err.println(e);
				}
			} else
			{
				try
				{
					VMSelection.setCurrentVM(new JavaVMPath(selectedVM));
					action.getInstaller().setOwnerModel(new JavaVm(0, selectedVM, "Sun JDK"));
				}
				catch(Exception e)
				{
					System.err.println(e);
				}
			}
		} else
		{
			action.getInstaller().setOwnerModel((JavaVm)null);
		}
		return true;
	}

	public void actionPerformed(ActionEvent event)
	{
		// The choose button browses and then makes the selected item current. The search button
		// stops a running search or starts a new one, depending on duringSearch.
		Component source = (Component)event.getSource();
		if (source == chooseBttn)
		{
			enableSelect = true;
			openBrowser();
			if (vmList.getSelectedItem() != null)
			{
				VMSelection.setCurrentVM(new JavaVMPath(vmList.getSelectedItem()));
			}
		} else
		if (source == searchBttn && duringSearch)
		{
			// The button stays disabled until the search thread's finally block re-enables it; the
			// list is enabled only if some VM was found.
			searchBttn.setEnabled(false);
			faff.setSearching(false);
			if (vmList.getItemCount() > 0)
			{
				enableVMList(true);
			}
		} else
		if (source == searchBttn && !duringSearch)
		{
			// Set before the thread starts, so a second click takes the stop branch even if the
			// thread has not run yet.
			duringSearch = true;
			Thread thread = new Thread() {

				public void run()
				{
					try
					{
						doVMSearch();
					}
					finally
					{
						duringSearch = false;
						searchBttn.setEnabled(true);
					}
				}

			};
			// The search runs one priority step below the caller, unless the caller is already at
			// the minimum of 1; for example, 5 becomes 4.
			int priority = Thread.currentThread().getPriority();
			if (priority != 1)
			{
				thread.setPriority(priority - 1);
			}
			thread.start();
		}
	}

	/**
	 * A radio change makes the list's enabled state follow selectCb. Install mode clears the owner
	 * model and resets javaHome; select mode, or a click in the list, updates the current VM.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		Component source = (Component)event.getSource();
		if (source == installCb || source == selectCb)
		{
			enableVMList(selectCb.getState());
			if (installCb.getState())
			{
				action.getInstaller().setOwnerModel((JavaVm)null);
				javaHome.reset();
			} else
			{
				selectItemInVMList();
			}
		} else
		if (source == vmList)
		{
			selectItemInVMList();
		}
	}

	/**
	 * Falls back from the selected item to the first non-blank item, and then to the java.home of
	 * the running JVM, so a VM path is always set.
	 */
	private void selectItemInVMList()
	{
		String selected = vmList.getSelectedItem();
		if (selected == null || selected.trim().equals(""))
		{
			int count = vmList.getItemCount();
			for (int j = 0; j < count && (selected == null || selected.trim().equals("")); j++)
			{
				selected = vmList.getItem(j);
			}

			if (selected == null || selected.trim().equals(""))
			{
				selected = System.getProperty("java.home");
			}
		}
		VMSelection.setCurrentVM(new JavaVMPath(selected));
	}

	/**
	 * When the user has a choice and install mode is active, the list stays disabled; otherwise a
	 * non-empty list is enabled, which also sets selectCb.
	 */
	public void panelIsDisplayed()
	{
		if (((ChooseJavaVMAction)action).getUserHasVMChoice() && !selectCb.getState())
		{
			enableVMList(false);
		} else
		if (vmList.getItemCount() > 0)
		{
			enableVMList(true);
			int selection = getDefaultVMListSelection();
			vmList.select(selection);
		}
	}

	/**
	 * Returns 0 for an empty list and otherwise the current selection. With nothing selected it
	 * returns lastIndex if that index still exists, else 0, and the result is stored back in
	 * lastIndex. Example: three items, nothing selected and lastIndex 5 gives 5+1 <= 3, which is
	 * false, so 0.
	 */
	private int getDefaultVMListSelection()
	{
		int index = 0;
		int count = vmList.getItemCount();
		if (count > 0)
		{
			index = vmList.getSelectedIndex();
			if (index <= -1)
			{
				if (lastIndex + 1 <= count)
				{
					index = lastIndex;
				} else
				{
					index = 0;
				}
			}
			lastIndex = index;
		}
		return index;
	}

	/**
	 * Runs on the search thread. Items listed before the search are skipped and each other match
	 * is added through the listener. Unix searches the user home, /usr and /opt for "java" and
	 * "jre"; Windows searches the drive root for four executable names. Other platforms return at
	 * once, and the elapsed time is logged.
	 */
	final void doVMSearch()
	{
		faff = new FileFinder();
		Vector knownVMs = new Vector(10);
		String items[] = vmList.getItems();
		for (int i = 0; i < items.length; i++)
		{
			knownVMs.addElement(items[i]);
		}

		String rootText = "";
		String patternText = "";
		UserHomeMF userHome = (UserHomeMF)MagicFolder.get(994);
		SystemDriveRootMF driveRoot = (SystemDriveRootMF)MagicFolder.get(157);
		final FileFinder searcher = faff;
		faff.addFileFinderListener(new FileFinderListener() {

			public void dirChanged(FileFinderEvent event)
			{
				String text = searchingForVMsStr + searcher.getCurrentDirectory();
				// shorten long paths by cutting out the middle
				if (text.length() > 45)
				{
					// The middle is cut so the result is about 45 characters. Example: length 55
					// gives excess 5, so 22 leading characters are kept, then "...", then 23
					// trailing characters, for 48 in all.
					int length = text.length();
					int excess = (length - 45) / 2;
					text = text.substring(0, length / 2 - excess) + "..." + text.substring(length / 2 + excess);
				}
				searchDirLbl.setText(text);
			}

			public void fileMatched(FileFinderEvent event)
			{
				String matched = searcher.getMatchedFile();
				// Only paths that were not listed before the search and are regular files are
				// added. On Unix a match must also end in /bin/java or /bin/jre.
				if (!knownVMs.contains(matched) && (new File(matched)).isFile())
				{
					if (Platform.isUnix)
					{
						if (matched.endsWith("/bin/java") || matched.endsWith("/bin/jre"))
						{
							vmList.add(searcher.getMatchedFile());
						}
					} else
					{
						vmList.add(searcher.getMatchedFile());
					}
				}
			}

		});
		faff.setRecursive(true);
		faff.setIgnoreCase(true);
		String separator = System.getProperty("file.separator");
		long time = (new Date()).getTime();
		if (Platform.isUnix)
		{
			faff.setStartDirectory(userHome.getPath());
			// The names are joined with the file separator to form the finder's name list; /usr
			// and /opt reuse that list because it is not set again.
			faff.setFileNames("java" + separator + "jre");
			faff.search();
			faff.setStartDirectory("/usr");
			faff.search();
			faff.setStartDirectory("/opt");
			faff.search();
		} else
		if (Platform.isWindows)
		{
			String rootPath = driveRoot.getPath();
			// Adds a trailing backslash to the start directory when it is missing.
			if (!rootPath.endsWith("\\"))
			{
				rootPath = rootPath + "\\";
			}
			System.err.println(rootPath);
			faff.setStartDirectory(rootPath);
			String fileNames = "java.exe" + separator + "jre.exe" + separator + "jview.exe" + separator + "wjview.exe";
			faff.setFileNames(fileNames);
			faff.search();
		} else
		{
			System.err.println("Should not be searching for a VM on this platform!");
			return;
		}
		// Milliseconds are converted to whole seconds, truncated.
		time = ((new Date()).getTime() - time) / 1000L;
		System.err.println("Searching for VMs took " + time + " seconds");
	}

	public String getTitle()
	{
		return ((ChooseJavaVMAction)action).getTitle();
	}
}
