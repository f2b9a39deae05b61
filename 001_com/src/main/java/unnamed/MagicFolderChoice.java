package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.AWTEventMulticaster;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A drop-down list of installation destinations.
 */

public class MagicFolderChoice extends ThemedComboBox implements ItemListener {
  // Listener
  public transient ItemListener itemListener;

  // Miscellaneous
  public int lastIndex;
  /**
   * Kept parallel to the combo box items: the element at index i is the folder shown as item i.
   * Every add and remove changes both.
   */
  public Vector folders;

  // Used to display a line in the list of folders
  public static final MagicFolder separator = new SeparatorFolder() ;


  public MagicFolderChoice() {
    super();
    setEditable(false);

    // This must come after super(), because ThemedComboBox.applyTheme turns lightweight popups on.
    this.setLightWeightPopupEnabled(false);

    lastIndex = 0;
    folders = new Vector();
    // The JComboBox item events come to this object. The overridden addItemListener keeps outside
    // listeners apart, so they only hear about non-separator selections.
    super.addItemListener(this);
  }


  /**
   * Removes any folders already set, then adds folders conforming to
   *  the selected platforms.
   */

  public void populate(int platforms) {
    folders.removeAllElements();
    removeAllItems();
    // Platform bits are tested in this fixed order, and each matching group after the first is
    // preceded by a separator. A folder that supports several selected platforms appears once in
    // each group.
    if ((platforms & 0x20000) == 0x20000) {
      addFolders( foldersForPlatform(0x20000) );
    }
    if ((platforms & 1) == 1) {
      addFolders( foldersForPlatform(1) );
    }
    if ((platforms & 2) == 2) {
      addFolders( foldersForPlatform(2) );
    }
    if ((platforms & 4) == 4) {
      addFolders( foldersForPlatform(4) );
    }
    if ((platforms & 0x200) == 0x200) {
      addFolders( foldersForPlatform(0x200) );
    }
    if ((platforms & 0x400) == 0x400) {
      addFolders( foldersForPlatform(0x400) );
    }
  }


  // Called by populate(int platforms).
  private void addFolders(Enumeration folders) {
    // Add a line if a folder is already listed
    if (this.folders.size() > 0) addSeparator();
    while (folders.hasMoreElements()) {
      addFolder((MagicFolder) folders.nextElement());
    }
  }


  /**
   * Get an enumeration of installation destinations for a specified platform.
   */

  private static Enumeration foldersForPlatform(int platform) {
    // Builds a snapshot from MagicFolder.folders() that holds only the folders supporting this
    // platform.
    Vector v = new Vector();
    Enumeration allFolders = MagicFolder.folders();
    while (allFolders.hasMoreElements()) {
      MagicFolder f = (MagicFolder) allFolders.nextElement();
      if (f.supportsPlatform(platform)) v.addElement(f);
    }
    return v.elements();
  }


  /**
   * Adds a line to the folders list.
   */

  public void addSeparator() {
    addFolder(separator);
  }


  /**
   * Adds a new folder to the list.
   */

  public synchronized void addFolder(MagicFolder folder) {
    folders.addElement(folder);
    // Only the short visual name is shown, so two folders with the same name appear as two
    // identical entries.
    super.addItem(folder.getShortVisualName());
  }


  /**
   * Removes a folder from the list.
   */

  public synchronized void removeFolder(MagicFolder folder) {
    int index = folders.indexOf(folder);
    if (index == -1) return;

    folders.removeElementAt(index);
    super.removeItemAt(index);
    // After removeElementAt, index points at the entry that followed the removed folder.
    removeRedundantSeparator(index);
    int selected = getSelectedIndex();
    if (selected != -1) setLastIndex(selected);
  }


  /**
   * Removes unneeded separators.
   */

  private void removeRedundantSeparator(int index) {
    if (folders.size() == 0) return;
    // remove one of two adjacent separators
    if (index > 0 && index < folders.size() - 1 &&
        getFolderAt(index - 1).equals(separator) &&
        getFolderAt(index).equals(separator)) {

      super.removeItemAt(index);
      folders.removeElementAt(index);
    }

    // remove trailing separator
    else if (getFolderAt(folders.size() - 1).equals(separator)) {
      super.removeItemAt(folders.size() - 1);
      folders.removeElementAt(folders.size() - 1);
    }

    // remove leading separator
    else if (getFolderAt(0).equals(separator)) {
      super.removeItemAt(0);
      folders.removeElementAt(0);
    }
  }


  /**
   * Sets the specified folder to be selected.
   */

  public synchronized void selectFolder(MagicFolder folder) {
    if (folder == null) return;
    int index = folders.indexOf(folder);

    // folder was not found, but try to select one that matches
    // the given folder's display name anyway
    if (index == -1) {
      String name = folder.getShortVisualName();
      // When the folder is not found, the entry is matched by its display name instead, and
      // lastIndex is left unchanged.
      System.err.println("*** JZGMagicFolderChoice.select: folder not found in vector: '" + name + "'");
      if (name == null || name.trim().equals("")) {
        System.err.println("    MagicFolder name is null or empty!");
      }
      else {
        super.setSelectedItem(name);
      }
    }

    else {
      // lastIndex is set before selecting, so a later pick of the separator snaps back to this
      // entry.
      setLastIndex(index);
      super.setSelectedIndex(index);
    }
  }


  /**
   * Returns the MagicFolder at the selected index.
   */

  public MagicFolder getSelectedFolder() {
    // Requires a selection; getSelectedIndex() returns -1 when nothing is selected.
    return getFolderAt(getSelectedIndex());
  }


  /**
   * Returns the MagicFolder corresponding to an index
   * in this component's list.
   */

  public MagicFolder getFolderAt(int index) {
    MagicFolder f = (MagicFolder) folders.elementAt(index);
    // Returns the instance registered with MagicFolder where one is found, not necessarily the
    // stored object.
    return resolveFolder(f);
  }


  /**
   * If this is a non-separator folder, replace it if possible
   * with a MagicFolder instance in MagicFolder.folders.
   */

  private MagicFolder resolveFolder(MagicFolder f) {
    if (f instanceof SeparatorFolder) return f;
    int id = f.getId();
    if (id != -1) return MagicFolder.get(id);
    else return MagicFolder.get(f.getClass().getName());
  }


  private void setLastIndex(int index) {
    lastIndex = index;
  }


  public synchronized void addItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.add(itemListener, l);
  }


  public synchronized void removeItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.remove(itemListener, l);
  }


  public void itemStateChanged(ItemEvent evt) {
    // Picking the separator restores the previous entry. That setSelectedIndex call re-enters this
    // method, and listeners then hear about the restored entry, not the separator.
    if (getSelectedIndex() == -1) return;
    if (getSelectedFolder().equals(separator)) {
      setSelectedIndex(lastIndex);
    }
    else {
      setLastIndex(getSelectedIndex());
      if (itemListener!=null) itemListener.itemStateChanged(evt);
    }
  }


  // an instance of this class is used to display the separator in the
  // drop-down menu
  private static class SeparatorFolder extends MagicFolder {
    /**
     * The id of -1 is never used for lookup, because resolveFolder returns separators unchanged.
     */
    public SeparatorFolder() {
      super();
      id               = -1;
      variableName     = "";
      shortVisualName  = "------";
      platforms        = 0;
    }

    public void   initPath() {}  // not needed
    public void   update(Object o) {}  // not needed
  }

}
