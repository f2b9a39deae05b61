/*
 * Switches a card panel between action dashboards and builds new actions from a chooser window
 * made on first use. Dashboards come from DesignerClassProvider; each is added once under its
 * piece class name and shown by that name. The chooser's action listener calls addChosenAction,
 * which creates the action by class name, ties it to the owner's installer and fires an ItemEvent
 * to every registered listener.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.ANone;
import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.InstallPiece;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The Properties tab of the pre- and post-install action lists: a card for the dashboard of the
 * selected action, and the chooser that adds actions. A chosen action goes to the item listeners,
 * which put it in their list.
 */
public class ActionPropertiesPanel extends JPanel implements ItemSelectable {
	public TaskCustomizer owner;
	public GridBagPanel cardPanel = new GridBagPanel();
	public TaskCardLayout cardLayout = new TaskCardLayout();
	public ActionChooserFrame chooser;
	public Vector itemListeners = new Vector();

	public ActionPropertiesPanel(TaskCustomizer owner) {
		super(new BorderLayout());
		this.owner = owner;
		setBackground(DesignerColors.getHighlightColor());
		cardPanel.setLayout(cardLayout);
		cardPanel.add("NoAction", new ANone());
		add("Center", cardPanel);
	}

	/** Shows the dashboard of the piece's class, or the empty card. */
	public void showPanelFor(Object piece) {
		// Anything that is not an InstallPiece, null included, gets the NoAction card.
		// registerDashboard makes sure the card exists under the class name before show is called.
		ActionDashboard dashboard = piece instanceof InstallPiece ? registerDashboard(piece.getClass()) : null;
		if (dashboard == null) {
			cardLayout.show(cardPanel, "NoAction");
			return;
		}
		dashboard.setObject(piece);
		cardLayout.show(cardPanel, piece.getClass().getName());
	}

	private ActionDashboard registerDashboard(Class pieceClass) {
		// The customizer is cast to ActionDashboard, so a customizer of another type throws
		// ClassCastException. The containsComponent check stops a dashboard that is already
		// present from being added and given its container twice.
		ActionDashboard dashboard = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(this, pieceClass);
		if (dashboard != null && !cardLayout.containsComponent(cardPanel, dashboard)) {
			cardPanel.add(pieceClass.getName(), dashboard);
			dashboard.setContainer(this);
		}
		return dashboard;
	}

	/** Readies a piece that comes from the clipboard for this list; returns the piece to insert. */
	public Object registerPiece(InstallPiece piece) {
		// Makes sure the card for the piece's dashboard exists before the piece can be shown, then
		// binds the piece to the owner's installer.
		registerDashboard(piece.getClass());
		piece.setInstaller(owner.getInstaller());
		return piece;
	}

	public void showChooser() {
		// The chooser is built once and reused. disposeChooser clears it, so the next call builds
		// a fresh one and reads the action class list again.
		if (chooser == null) {
			chooser = new ActionChooserFrame(GfxUtil.getParentFrame(this), "Choose an action",
					DesignerClassProvider.getInstance().getActionClasses(new Class[0]), null, owner.getInstaller());
			chooser.addActionListener(e -> addChosenAction());
		}
		chooser.setVisible(true);
		chooser.toFront();
	}

	/** Shows the chooser for adding an action under the given host. */
	public void requestActionAddingWithHost(Object host) {
		// showChooser runs first because it guarantees that chooser is not null before the host is
		// set.
		showChooser();
		chooser.setInstallHost(host);
	}

	public void refreshChooser() {
		if (chooser != null)
			chooser.refreshLists();
	}

	public void disposeChooser() {
		if (chooser != null) {
			chooser.hideAndDispose();
			chooser = null;
		}
	}

	public Window getChooserWindow() {
		return chooser;
	}

	/** Makes an action of the chosen class and hands it to the item listeners. */
	public void addChosenAction() {
		// Only the chooser's listener calls this, so chooser exists here. The method returns when
		// no class was chosen.
		if (!chooser.isChosen() || chooser.getSelectedClassName() == null)
			return;
		try {
			// The class needs a public no-argument constructor. Any failure, here or inside a
			// listener, is printed, and the listeners after it are not told.
			InstallPiece action = (InstallPiece) Class.forName(chooser.getSelectedClassName()).newInstance();
			registerPiece(action);
			// The event carries the new action as its item with state SELECTED. Listeners receive
			// it in the order they were added.
			ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, action, ItemEvent.SELECTED);
			for (int i = 0; i < itemListeners.size(); i++)
				((ItemListener) itemListeners.elementAt(i)).itemStateChanged(event);
		} catch (Exception e) {
			System.err.println("Error adding action to project:");
			e.printStackTrace();
		}
	}

	public void addItemListener(ItemListener l) {
		// The same listener is kept only once, so it never receives an event twice.
		if (!itemListeners.contains(l))
			itemListeners.addElement(l);
	}

	public void removeItemListener(ItemListener l) {
		itemListeners.removeElement(l);
	}

	public Object[] getSelectedObjects() {
		// Reports no selection; the item of each event is how listeners learn of the new action.
		return null;
	}
}
