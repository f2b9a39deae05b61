/*
 * Gives every script node two sets of links. The visual tree is a lazily made child Vector plus a
 * transient parent pointer; the install tree keeps parent and child Vectors that are always
 * updated on both sides together. Walks over children go through copies of the Vectors, so callers
 * may change the tree while walking. evalInstallRules climbs the install parents after
 * checkRulesSelf checks the piece's own rules, while size, custom code, locale texts, listeners
 * and build output recurse down the visual children. Every piece shares the static variables and
 * pathManager.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.events.Event;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.InstallPieceListener;

/**
 * Base of every node of an install script: the installer, install sets, bundles, actions, steps,
 * billboards and rules. A piece stands in two trees: the visual tree (what the designer shows and
 * what the installer walks to install) and the install tree (installer - sets - bundles - actions),
 * which tells whether a piece belongs to the chosen install set. Rules attached to a piece decide
 * whether it installs.
 */
public abstract class InstallPiece implements HierarchicalScriptObject, Serializable {
	/** The variables of the running installer; $NAME$ references are substituted through it. */
	public static VariableManager variables = VariableManager.getInstance();
	/** Resolves the paths of the project's resources. */
	public static ZGPathManager pathManager = ZGPathManager.getInstance();

	/**
	 * Transient, so a deserialized piece has no parent until addVisualChild or setVisualParent
	 * sets one.
	 */
	public transient InstallPiece visualParent;
	/**
	 * Null until getVisualChildrenVector first makes it; code that reads the field directly checks
	 * for null.
	 */
	public Vector visualChildren;
	/**
	 * Mirrors installChildren of each parent: addInstallChild and removeInstallChild update both
	 * lists.
	 */
	public Vector installParents = new Vector();
	public Vector installChildren = new Vector();
	/**
	 * checkRulesSelf checks these in this order, and the first enabled rule that fails ends the
	 * check.
	 */
	public Vector rules = new Vector();
	public String description = "";
	public String visualName;
	public String externalID;
	public String variant;
	public String referenceName;
	/**
	 * One counter serves every class, so generated numbers are not per class, and being static it
	 * is not saved.
	 */
	static int referenceCount;
	protected transient Vector targetListeners;
	/**
	 * getInstaller caches it from the visual parent; being transient, it is looked up again after
	 * a piece is read back.
	 */
	public transient Installer installer;
	/**
	 * Made at construction, but deserialization leaves transient fields null, which is why the
	 * listener methods test for null.
	 */
	protected transient Vector listeners = new Vector();
	protected transient long size = -1;
	/** Whether the designer shows this piece's children. */
	public boolean expanded = true;
	/** Set once the size has been read; reset by resetSizeRead. */
	public transient boolean sizeReadAlready;
	/** Set once the piece has installed, so that a second pass skips it. */
	public transient boolean installedAlready;

	public InstallPiece() {
	}

	// ----- identity

	public String getVisualNameSelf() {
		return getClassDescription();
	}

	public String getVisualName() {
		// Null and whitespace-only names both fall back, so a name of " " shows the piece's own
		// name.
		if (visualName == null || visualName.trim().equals("")) {
			return getVisualNameSelf();
		}
		return visualName;
	}

	public void setVisualName(String visualName) {
		this.visualName = visualName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getExternalID() {
		return externalID;
	}

	/** The variant names the localized texts a piece takes (such as "typical" for an install set). */
	public void setVariant(String variant) {
		this.variant = variant;
	}

	public String getVariant() {
		return variant;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

	public String getReferenceName() {
		// Made once, on first read: with the counter at 2, a bundle gets "InstallBundle_3" and the
		// counter is left at 3.
		if (referenceName == null) referenceName = getClass().getSimpleName() + "_" + (++referenceCount);
		return referenceName;
	}

	/** Whether the running edition lets this piece install; pieces of the base edition may. */
	public boolean hasInstallPermissions() {
		return true;
	}

	/** Brings the piece up to date with the script's current version; the base pieces need nothing. */
	public void updatePiece() {
	}

	/** Puts the custom code of the piece and its visual children into an archive. */
	public void zipCustomCode(unnamed.ZeroGZipOutputStream out) throws java.io.IOException {
		// The piece writes its own code before its children's, depth first.
		zipCustomCodeSelf(out);
		for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
			((InstallPiece) e.nextElement()).zipCustomCode(out);
		}
	}

	/** The custom code of this piece alone; the base pieces have none. */
	public void zipCustomCodeSelf(unnamed.ZeroGZipOutputStream out) {
	}

	/** Whether the resources the piece names can be found, for a build. */
	public boolean checkResources() {
		return true;
	}

	/** The properties whose texts are kept per locale; null for none. */
	public String[] getExternalizedProperties() {
		return null;
	}

	/**
	 * Saves the texts of this piece and its visual children into the installer's locale file,
	 * under the piece's external ID and the property's name.
	 */
	public void saveAllExternalProperties() {
		String[] props = getExternalizedProperties();
		Installer inst = getInstaller();
		// Without texts to save, an installer, its loader or an external ID, nothing of this piece
		// is saved, but its children are still visited.
		if (props != null && inst != null && inst.getExternalPropertyLoader() != null && externalID != null) {
			for (int i = 0; i < props.length; i++) {
				Object value = readProperty(props[i]);
				if (value != null) {
					// Keys join the ID and the property, so ID "B1" and "bundleName" give
					// "B1.bundleName"; null values are skipped.
					inst.getExternalPropertyLoader().saveProperty(externalID + "." + props[i], value.toString());
				}
			}
		}
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			((InstallPiece) e.nextElement()).saveAllExternalProperties();
		}
	}

	/** Sets the texts of this piece and its visual children from the installer's locale file. */
	public void loadAllExternalProperties() {
		String[] props = getExternalizedProperties();
		Installer inst = getInstaller();
		if (props != null && inst != null && inst.getExternalPropertyLoader() != null && externalID != null) {
			for (int i = 0; i < props.length; i++) {
				String value = inst.getExternalPropertyLoader().loadProperty(externalID + "." + props[i]);
				if (value != null) {
					// A missing key leaves the property as it was, and the setter must take one
					// String.
					writeProperty(props[i], value);
				}
			}
		}
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			((InstallPiece) e.nextElement()).loadAllExternalProperties();
		}
	}

	private java.lang.reflect.Method accessor(String prefix, String property, Class[] args) {
		// Builds bean-style names: "bundleName" with "get" gives "getBundleName". The property
		// must not be empty, or charAt throws.
		String name = prefix + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			// getMethod finds public methods only, inherited ones included; a missing method gives
			// null.
			return getClass().getMethod(name, args);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private Object readProperty(String property) {
		java.lang.reflect.Method m = accessor("get", property, new Class[0]);
		try {
			return m == null ? null : m.invoke(this, new Object[0]);
		} catch (Exception e) {
			return null;
		}
	}

	private void writeProperty(String property, String value) {
		java.lang.reflect.Method m = accessor("set", property, new Class[] {String.class});
		try {
			if (m != null) {
				m.invoke(this, new Object[] {value});
			}
		} catch (Exception e) {
			// A setter that throws is reported on standard error, and loading goes on with the
			// next property.
			System.err.println("InstallPiece: cannot set " + property + ": " + e);
		}
	}

	/** Puts this piece in the install tree under the install parents of its visual parent. */
	public void addToInstallTree() {
		if (visualParent != null) {
			// Copies the parent's install parents as they are at this moment; parents the visual
			// parent gains later are not passed down.
			addInstallParents(visualParent.getInstallParents());
		}
	}

	/**
	 * Whether the designer shows this piece read-only. A piece would be so when it comes from
	 * outside the project (a merged module); this project's own pieces are all editable.
	 */
	public boolean isReadOnly() {
		return false;
	}

	/** Whether pieces may not be dropped into this one in the designer; none of this project's may not. */
	public boolean isReadOnlyContainer() {
		return false;
	}

	/** Whether this piece is the given piece or one of its visual parents. */
	public boolean isVisualAncestorOf(InstallPiece piece) {
		// A null piece gives false at once.
		for (InstallPiece p = piece; p != null; p = p.getVisualParent()) {
			if (p == this) {
				return true;
			}
		}
		return false;
	}

	/** Whether the designer may copy this piece. */
	public boolean isCopyable() {
		return true;
	}

	/** The icon of this piece in the designer's trees. */
	public Image getInstanceIcon() {
		return getClassIcon();
	}

	/** The images drawn one over the other as this piece's icon in the designer's trees. */
	public Image[] getInstanceIcons() {
		return new Image[] { getInstanceIcon() };
	}

	public String getLogDescription() {
		return getVisualNameSelf();
	}

	public String getRemedialActionText() {
		return "";
	}

	public String toString() {
		return getVisualName();
	}

	public String getClassDescription() {
		return getClassDescription(getClass());
	}

	public static String getClassDescription(Class c) {
		return ClassInfoManager.getDescription(c);
	}

	public Image getClassIcon() {
		return ClassInfoManager.getIcon(getClass());
	}

	public static Image getClassIcon(InstallPiece piece) {
		return piece.getClassIcon();
	}

	public static Image getClassIcon(Class c) {
		return ClassInfoManager.getIcon(c);
	}

	/**
	 * The installer this piece belongs to: the one set on it, else its visual parent's, else the
	 * installer made last.
	 */
	public Installer getInstaller() {
		if (this instanceof Installer) {
			return (Installer) this;
		}
		// The walk up happens once and the installer found is kept, so a piece moved to another
		// tree keeps the old installer until setInstaller is called.
		if (installer == null && visualParent != null) {
			installer = visualParent.getInstaller();
		}
		return installer != null ? installer : Installer.currentInstaller;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	// ----- visual tree

	public InstallPiece getVisualParent() {
		return visualParent;
	}

	public void setVisualParent(InstallPiece visualParent) {
		this.visualParent = visualParent;
	}

	public Vector getVisualChildrenVector() {
		if (visualChildren == null) {
			visualChildren = new Vector();
		}
		// The live Vector: changing it directly bypasses addVisualChild, so parent pointers are
		// not updated.
		return visualChildren;
	}

	/** Every visual descendant of this piece, depth first. */
	public Vector getAllVisualChildren() {
		Vector all = new Vector();
		// A with children B (which holds C) and D gives B, C, D.
		for (Object child : getVisualChildrenVector()) {
			all.add(child);
			all.addAll(((InstallPiece) child).getAllVisualChildren());
		}
		return all;
	}

	/** Null when the piece has no visual children. */
	public Enumeration getVisualChildren() {
		if (visualChildren == null || visualChildren.size() == 0) {
			return null;
		}
		// A copy, so callers may add or remove children while walking; every caller must check for
		// null.
		return ((Vector) visualChildren.clone()).elements();
	}

	public void addVisualChild(HierarchicalScriptObject child) {
		addVisualChild(child, getVisualChildrenVector().size());
	}

	public void addVisualChild(HierarchicalScriptObject child, int index) throws ArrayIndexOutOfBoundsException {
		InstallPiece piece = (InstallPiece) child;
		if (piece.visualParent != null && piece.visualParent != this) {
			// Detaching from the old parent first keeps the piece in only one parent's list.
			piece.visualParent.removeVisualChild(piece);
		}
		Vector children = getVisualChildrenVector();
		// Removing before inserting moves a child already here instead of listing it twice, and
		// the index then counts without it: [A, B, C] with A moved to 2 gives [B, C, A].
		children.remove(piece);
		// A negative or too large index appends at the end.
		children.insertElementAt(piece, index < 0 ? children.size() : Math.min(index, children.size()));
		piece.setVisualParent(this);
	}

	public void removeVisualChild(HierarchicalScriptObject child) {
		// The parent pointer is cleared only when it pointed here, so a piece already re-parented
		// keeps its new parent.
		if (visualChildren != null && visualChildren.removeElement(child)
				&& ((InstallPiece) child).visualParent == this) {
			((InstallPiece) child).visualParent = null;
		}
	}

	public int getNumberVisualChildren() {
		return visualChildren == null ? 0 : visualChildren.size();
	}

	public int getIndexOfVisualChild(InstallPiece child) {
		return visualChildren == null ? -1 : visualChildren.indexOf(child);
	}

	public InstallPiece getVisualChildAt(int index) {
		// Makes the list when it is missing; a bad index throws ArrayIndexOutOfBoundsException
		// from Vector.
		return (InstallPiece) getVisualChildrenVector().elementAt(index);
	}

	public void swapVisualChildren(Object child1, Object child2) {
		Vector children = getVisualChildrenVector();
		int i = children.indexOf(child1);
		int j = children.indexOf(child2);
		// Nothing happens when either child is missing, and swapping a child with itself changes
		// nothing.
		if (i >= 0 && j >= 0) {
			children.setElementAt(child2, i);
			children.setElementAt(child1, j);
		}
	}

	/** Every piece below this one in the visual tree, depth first. */
	public Vector getVisualDescendants() {
		Vector all = new Vector();
		// Uses the copies from getVisualChildren, so the result is a snapshot of the subtree.
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			InstallPiece child = (InstallPiece) e.nextElement();
			all.addElement(child);
			Vector below = child.getVisualDescendants();
			for (int i = 0; i < below.size(); i++) {
				all.addElement(below.elementAt(i));
			}
		}
		return all;
	}

	public int countVisualDescendance() {
		return getVisualDescendants().size();
	}

	// ----- install tree

	public void addInstallChild(InstallPiece child) {
		// Both lists are checked before adding, so adding twice still leaves one link each way.
		if (!installChildren.contains(child)) {
			installChildren.addElement(child);
		}
		if (!child.installParents.contains(this)) {
			child.installParents.addElement(this);
		}
	}

	public void removeInstallChild(InstallPiece child) {
		installChildren.removeElement(child);
		child.installParents.removeElement(this);
	}

	public Enumeration getInstallChildren() {
		return ((Vector) installChildren.clone()).elements();
	}

	public int getNumberInstallChildren() {
		return installChildren.size();
	}

	public Vector getInstallParentsVector() {
		return installParents;
	}

	public Vector getInstallChildrenVector() {
		return installChildren;
	}

	/** Hangs child under this piece; changeFeature is whether the assignment comes from the feature being set. */
	public void addInstallChild(InstallPiece child, boolean changeFeature) {
		addInstallChild(child);
	}

	/** The component this piece is installed with: the first component among its install parents. */
	public InstallComponent getInstallComponent() {
		// Parents are searched in the order they were added, so a piece with several component
		// parents reports the first.
		for (int i = 0; i < installParents.size(); i++) {
			if (installParents.elementAt(i) instanceof InstallComponent) {
				return (InstallComponent) installParents.elementAt(i);
			}
		}
		return null;
	}

	/** Takes this piece from under all its install parents. */
	public void removeAllInstallParents() {
		// getInstallParents gives a copy, which is needed because each removeInstallChild shrinks
		// installParents during the walk.
		recursivelyRemoveFromInstallParents(getInstallParents());
	}

	/** Whether this piece is one of the uninstaller's actions rather than the installer's. */
	public boolean belongsToUninstallPhase;

	public void setBelongsToUninstallPhase(boolean belongsToUninstallPhase) {
		this.belongsToUninstallPhase = belongsToUninstallPhase;
	}

	/** Takes this piece out of the install tree quietly, to be placed again elsewhere. */
	public void detachFromTrees() {
		// Only the install tree is left; the visual parent stays.
		removeAllInstallParents();
	}

	/**
	 * Sets back what a pasted copy must not share with its original; a piece with such properties
	 * overrides it, and none of this project's pieces has any.
	 */
	public void restoreSpecialPropertiesForCopy() {
	}

	/** Hangs this piece under each of the given install parents. */
	public void recursivelyAddToInstallParents(Enumeration parents) {
		// Only this piece is hung; its visual children are not visited, which
		// recursivelyAddInstallParentsToVisualChildren does.
		addInstallParents(parents);
	}

	/** Takes this piece from under each of the given install parents. */
	public void recursivelyRemoveFromInstallParents(Enumeration parents) {
		// A null enumeration does nothing.
		while (parents != null && parents.hasMoreElements()) {
			((InstallPiece) parents.nextElement()).removeInstallChild(this);
		}
	}

	/** The visual descendants that are instances of type. */
	public Enumeration getChildrenOfType(Class type) {
		Vector found = new Vector();
		Vector all = getVisualDescendants();
		for (int i = 0; i < all.size(); i++) {
			// This piece itself is not tested, and subclasses of type count.
			if (type.isInstance(all.elementAt(i))) {
				found.addElement(all.elementAt(i));
			}
		}
		return found.elements();
	}

	public Enumeration getInstallParents() {
		return ((Vector) installParents.clone()).elements();
	}

	public void addInstallParents(Enumeration parents) {
		while (parents != null && parents.hasMoreElements()) {
			((InstallPiece) parents.nextElement()).addInstallChild(this);
		}
	}

	/** Takes this piece out of both trees; what targets it hears that it went. */
	public void removeFromTrees() {
		// Fired before removal, so listeners run while the piece still sits in both trees.
		fireTargetChanged(unnamed.TargetEvent.REMOVED);
		if (visualParent != null) {
			visualParent.removeVisualChild(this);
		}
		Enumeration parents = getInstallParents();
		// Walks a copy, since each removal shrinks installParents.
		while (parents.hasMoreElements()) {
			((InstallPiece) parents.nextElement()).removeInstallChild(this);
		}
	}

	// ----- rules

	/** How this piece's rules combine, by rule id ("r1 && r2"); empty for all of them. Kept in memory, not saved. */
	public transient String ruleExpression = "";

	public String getRuleExpression() {
		return ruleExpression;
	}

	public void setRuleExpression(String ruleExpression) {
		this.ruleExpression = ruleExpression;
	}

	public void removeAllRules() {
		rules.removeAllElements();
	}

	/** Gives up the id other pieces would refer to this one by; this project's pieces hold none. */
	public void releaseReferenceID() {
	}

	public void addRule(Rule rule) {
		if (!rules.contains(rule)) {
			rules.addElement(rule);
		}
		// The container is set even when the rule was already listed.
		rule.setContainer(this);
	}

	public void removeRule(Rule rule) {
		rules.removeElement(rule);
	}

	public Vector getRulesVector() {
		return rules;
	}

	public Enumeration getRules() {
		return rules.elements();
	}

	/** True when every enabled rule of this piece passes. */
	public boolean checkRulesSelf() {
		for (int i = 0; i < rules.size(); i++) {
			Rule rule = (Rule) rules.elementAt(i);
			// clone hands the same Rule objects to copies and repoints them, so the container is
			// set back to this piece before each check.
			rule.setContainer(this);
			// Disabled rules are skipped, and the first failure stops the loop, so later rules are
			// not checked; with no rules the piece passes.
			if (rule.isEnabled() && !rule.checkSelf()) {
				return false;
			}
		}
		return true;
	}

	public boolean checkRules() {
		return checkRulesSelf();
	}

	/**
	 * Whether this piece is to be installed: its own rules pass, and when it hangs in the install
	 * tree, at least one of its install parents is itself to be installed. (The install sets that
	 * were not chosen carry a rule that fails.)
	 */
	public boolean evalInstallRules() {
		if (!checkRulesSelf()) {
			return false;
		}
		// A piece outside the install tree depends on its own rules only.
		if (installParents.size() == 0) {
			return true;
		}
		for (int i = 0; i < installParents.size(); i++) {
			InstallPiece parent = (InstallPiece) installParents.elementAt(i);
			// Reaching the installer ends the climb with true. For example, take an action under
			// feature F, with F under set Typical (which carries a DoNotInstallRule) and set Full:
			// Typical fails but Full passes, so F and the action install.
			if (parent instanceof Installer || parent.evalInstallRules()) {
				return true;
			}
		}
		return false;
	}

	// ----- listeners and events

	public void addListener(EventListener listener) throws ListenerUnknownException {
		// Only InstallPieceListener is accepted; the same listener may be added twice and then
		// hears each event twice.
		if (!(listener instanceof InstallPieceListener)) {
			throw new ListenerUnknownException(getVisualName() + " doesn't know how to handle " + listener);
		}
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	public void removeListener(EventListener listener) throws ListenerUnknownException {
		if (listeners != null) {
			// Removes one occurrence, and an unknown listener is ignored.
			listeners.removeElement(listener);
		}
	}

	public void addListenerToPiecesOfType(Class pieceClass, EventListener listener) throws ListenerUnknownException {
		// Walks this piece and every visual descendant, and instances of subclasses of pieceClass
		// count.
		if (pieceClass.isInstance(this)) {
			addListener(listener);
		}
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			((InstallPiece) e.nextElement()).addListenerToPiecesOfType(pieceClass, listener);
		}
	}

	public void removeListenerFromPiecesOfType(Class pieceClass, EventListener listener) throws ListenerUnknownException {
		if (pieceClass.isInstance(this)) {
			removeListener(listener);
		}
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			((InstallPiece) e.nextElement()).removeListenerFromPiecesOfType(pieceClass, listener);
		}
	}

	/** Hands the event to every listener of this piece. */
	protected void processEvent(Event event) {
		if (listeners == null) {
			return;
		}
		// A snapshot, so a listener may remove itself while handling the event.
		Object[] current = listeners.toArray();
		for (int i = 0; i < current.length; i++) {
			((InstallPieceListener) current[i]).handle(event);
		}
	}

	// ----- targets

	/** Hears when this piece's target (where it installs to) changes. */
	public void addTargetListener(unnamed.TargetListener listener) {
		if (targetListeners == null) {
			targetListeners = new Vector();
		}
		// Unlike addListener, a listener already present is not added again.
		if (!targetListeners.contains(listener)) {
			targetListeners.addElement(listener);
		}
	}

	public void removeTargetListener(unnamed.TargetListener listener) {
		if (targetListeners != null) {
			targetListeners.removeElement(listener);
		}
	}

	/** Tells the target listeners that this piece's target changed (type 0) or went (type 1). */
	public void fireTargetChanged(int type) {
		if (targetListeners != null) {
			// Each listener gets its own TargetEvent, and the snapshot lets listeners unregister
			// while being told.
			Object[] current = targetListeners.toArray();
			for (int i = 0; i < current.length; i++) {
				((unnamed.TargetListener) current[i]).targetChanged(new unnamed.TargetEvent(this, type));
			}
		}
	}

	// ----- size

	public long getSizeSelf() {
		// Zero here; getSize adds it to the children's sizes.
		return 0;
	}

	/** This piece's size and that of its visual descendants, each piece counted once until resetSizeRead. */
	public long getSize() {
		// A piece already read adds 0. For example, A of 10 with children of 5 and 3 gives 18 on
		// the first call, then 0 until resetSizeRead.
		if (sizeReadAlready) {
			return 0;
		}
		sizeReadAlready = true;
		long total = getSizeSelf();
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			total += ((InstallPiece) e.nextElement()).getSize();
		}
		return total;
	}

	public void resetSizeRead() {
		// Clears the whole visual subtree, so the next getSize counts all of it again.
		size = -1;
		sizeReadAlready = false;
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			((InstallPiece) e.nextElement()).resetSizeRead();
		}
	}

	/** The size read again. */
	public long resetAndGetSize() {
		resetSizeRead();
		return getSize();
	}

	// ----- build

	public void zipTo(ZipLayer zipLayer) throws Exception {
		zipTo(zipLayer, new Hashtable());
	}

	/** Writes the resources of the visual children into the installer archive. */
	public void zipTo(ZipLayer zipLayer, Hashtable done) throws Exception {
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			InstallPiece child = (InstallPiece) e.nextElement();
			// put returns null only the first time a child is met, so a child listed twice here is
			// zipped once; each child's own walk starts a fresh table through the one-argument
			// zipTo.
			if (done.put(child, child) == null) {
				child.zipTo(zipLayer);
			}
		}
	}

	// ----- copies

	/** Copies this piece's description and rules into copy and returns it. */
	public Object clone(InstallPiece copy) {
		// Only the description, the visual name and the rules are copied; tree links, listeners
		// and IDs are not.
		copy.description = description;
		copy.visualName = visualName;
		for (int i = 0; i < rules.size(); i++) {
			// The same Rule objects are shared, and addRule points each one's container at the
			// copy.
			copy.addRule((Rule) rules.elementAt(i));
		}
		return copy;
	}

	/** Undoes what a clone shares with the piece it was copied from. */
	public void declone(InstallPiece original) {
		// A new list holding the same rules, so adding or removing rules on one piece leaves the
		// other's list alone; the Rule objects themselves stay shared.
		rules = new Vector(rules);
	}

	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// ----- the designer's tree state, copies and flags

	public boolean isNodeExpanded() {
		return expanded;
	}

	public void setNodeExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** A copy of this piece for the designer's clipboard; null when it can't be copied. */
	public InstallPiece getCopy() {
		try {
			// newInstance needs a public no-argument constructor; any failure gives null, as does
			// a piece that isn't copyable.
			return isCopyable() ? (InstallPiece) clone(getClass().newInstance()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether the piece is an install child of the parent (a set's bundle, a bundle's action). */
	public static boolean isInstallChildOf(InstallPiece parent, InstallPiece piece) {
		// Only direct install children are found; deeper ones are not.
		return parent.installChildren.contains(piece);
	}

	/** Hangs every visual descendant of this piece under the given install parents too. */
	public void recursivelyAddInstallParentsToVisualChildren(Vector parents) {
		Enumeration e = getVisualChildren();
		while (e != null && e.hasMoreElements()) {
			// Every descendant gets the parents, but this piece does not; a fresh enumeration is
			// taken for each child.
			InstallPiece child = (InstallPiece) e.nextElement();
			child.addInstallParents(parents.elements());
			child.recursivelyAddInstallParentsToVisualChildren(parents);
		}
	}

	/** Marks the project as changed since it was saved and built. */
	public void setDirtyFlags() {
		// getInstaller must find an installer, or these calls throw NullPointerException.
		getInstaller().setSaveDirty(true);
		getInstaller().setBuildDirty(true);
	}

	public void notifyAllTargetListeners() {
		// Same as fireTargetChanged with the CHANGED type.
		fireTargetChanged(unnamed.TargetEvent.CHANGED);
	}
}
