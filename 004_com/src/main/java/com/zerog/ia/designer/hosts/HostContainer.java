/*
 * Holds a CardLayout with a blank "none" card and one dashboard card per host class. A dashboard
 * is added the first time a host of its class is selected and is reused after that. The popup menu
 * has one item per host kind, built from a prototype host; picking an item makes a new host of
 * that class and sends it to the item listeners as a SELECTED ItemEvent. setObject must run before
 * getDashboard returns anything.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.hosts.JEEHost;

import java.awt.CardLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

import unnamed.CustomizerPanel;

/**
 * The lower part of the hosts screen: the dashboard of the host selected in the tree, and the menu
 * of host kinds that Add shows. Choosing a kind reports a new host of that kind to the item
 * listeners, which add it to the project.
 */
public class HostContainer extends CustomizerPanel implements ItemSelectable {
    private InstallHostTaskCustomizer owner;
    private CardLayout cards = new CardLayout();
    /**
     * Dashboards keyed by the host's class name, which is also the card's name in the layout.
     */
    private Hashtable dashboards = new Hashtable();
    private Vector itemListeners = new Vector();
    /** The host kinds Add offers. */
    public JPopupMenu hostChooser = new JPopupMenu();

    public HostContainer(InstallHostTaskCustomizer owner) {
        this.owner = owner;
        setLayout(this.cards);
        // The blank card shown while no host is selected.
        add(new JPanel(), "none");
        addHostKind(new JEEHost());
        addHostKind(new DBHost());
    }

    private void addHostKind(InstallPiece prototype) {
        // The prototype is kept only for its class and its description. Each pick makes a fresh
        // host through the class's no-argument constructor, and a failure there is rethrown as
        // IllegalStateException.
        final Class hostClass = prototype.getClass();
        JMenuItem item = new JMenuItem(prototype.getClassDescription());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    fireItemStateChanged((InstallPiece) hostClass.newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
        this.hostChooser.add(item);
    }

    /** Shows the menu of host kinds. */
    public void requestActionAdding() {
        // Opens at the container's top-left corner, (0, 0) in its own coordinates.
        this.hostChooser.show(this, 0, 0);
    }

    /** Shows the dashboard of a host, made the first time a host of its kind is shown; null shows none. */
    public void setObject(Object host) {
        super.setObject(host);
        if (host == null) {
            this.cards.show(this, "none");
            return;
        }
        String kind = host.getClass().getName();
        ServerHostDashboard dashboard = (ServerHostDashboard) this.dashboards.get(kind);
        if (dashboard == null) {
            // Any host other than a DBHost gets a JEEHostDashboard.
            dashboard = host instanceof DBHost ? (ServerHostDashboard) new DBHostDashboard() : new JEEHostDashboard();
            dashboard.setContainer(this);
            this.dashboards.put(kind, dashboard);
            // The card name matches the map key, so show(kind) below finds it.
            add(dashboard, kind);
        }
        dashboard.setObject(host);
        this.cards.show(this, kind);
    }

    /** The dashboard shown now; null when no host is selected. */
    public ServerHostDashboard getDashboard() {
        Object host = getObject();
        // Looks up by the selected host's class name, so it finds only the dashboards that
        // setObject has already made.
        return host == null ? null : (ServerHostDashboard) this.dashboards.get(host.getClass().getName());
    }

    public JTree getTree() {
        return this.owner.getTree();
    }

    public void addItemListener(ItemListener listener) {
        this.itemListeners.addElement(listener);
    }

    public void removeItemListener(ItemListener listener) {
        this.itemListeners.removeElement(listener);
    }

    public Object[] getSelectedObjects() {
        // Null when nothing is selected, otherwise a one-element array, as ItemSelectable expects.
        return getObject() == null ? null : new Object[] { getObject() };
    }

    private void fireItemStateChanged(InstallPiece host) {
        // The item carried is the new host, not the menu item.
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, host, ItemEvent.SELECTED);
        for (int i = 0; i < this.itemListeners.size(); i++) {
            ((ItemListener) this.itemListeners.elementAt(i)).itemStateChanged(event);
        }
    }
}
