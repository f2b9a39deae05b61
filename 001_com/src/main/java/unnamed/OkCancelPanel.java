/*
 * Places a caller's panel, given a titled etched border, above a right-anchored OK/Cancel row.
 * Each press becomes an event sent to every listener in the matching vector, in vector order. The
 * events carry the wrapped panel as source rather than the button, with the command "Accepted" or
 * "Cancel". The buttons exist only after buildLayout, which is why the constructor calls it before
 * registerButtonListeners.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Wraps a GridBagPanel with OK and Cancel buttons and passes each press on to the registered
 * listeners.
 */
public class OkCancelPanel extends GridBagPanel implements ActionListener {

    public Vector cancelListeners = new Vector();
    public Vector acceptListeners = new Vector();
    public Component source;
    public JZGButton cancelButton;
    public JZGButton okButton;
    public CloseValidator validator = null;

    public OkCancelPanel(Component source, String title) {
        super(); {
            this.source = source;
            buildLayout(title);
            setSize(200, 200);
            registerButtonListeners();
        }
    }

    private void registerButtonListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void addAcceptListener(ActionListener l) {
        acceptListeners.addElement(l);
    }

    public void addCancelListener(ActionListener l) {
        cancelListeners.addElement(l);
    }

    /**
     * Inserting at index 0 makes this listener run before every cancel listener already
     * registered.
     */
    public void addCancelListenerFirst(ActionListener l) {
        cancelListeners.insertElementAt(l, 0);
    }

    public void fireCancel() {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "Cancel");
        // size is read on every pass, so a listener added to the vector during dispatch also
        // receives this event.
        for (int i = 0; i < cancelListeners.size(); i++) {
            ActionListener l = (ActionListener) cancelListeners.elementAt(i);
            l.actionPerformed(e);
        }
    }

    public void fireAccepted() {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "Accepted");
        for (int i = 0; i < acceptListeners.size(); i++) {
            ActionListener l = (ActionListener) acceptListeners.elementAt(i);
            l.actionPerformed(e);
        }
    }

    /**
     * Only OK presses consult the validator; Cancel fires regardless of it.
     */
    public void setValidator(CloseValidator v) {
        validator = v;
    }

    /**
     * Each run replaces both button fields, and only the buttons created by the constructor's call
     * get listeners.
     */
    public void buildLayout(String title) {
        GridBagPanel L;
        Container buttons = new JPanel();

        cancelButton = new JZGButton("Cancel");
        okButton = new JZGButton("OK");

        buttons.setLayout(new GridLayout(1, 2, 10, 0));
        buttons.add(okButton);
        buttons.add(cancelButton);

        // The source given to the constructor must be a GridBagPanel, or this cast throws
        // ClassCastException.
        L = (GridBagPanel) source;
        L.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),
                title, TitledBorder.LEFT, TitledBorder.TOP,
                DesignerFonts.titleFont));
        // The wrapped panel fills row 0 and the button row sits at gridy 2, anchored east. Nothing
        // is placed in row 1.
        addComponent(L, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), GridBagConstraints.CENTER, 1, 1);
        addComponent(buttons, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), GridBagConstraints.EAST, 0, 0);
    }

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == okButton && (validator == null || validator.canClose() == false)) {
            fireAccepted();
        } else if (o == cancelButton) {
            fireCancel();
        }
    }
}
