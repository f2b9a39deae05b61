/*
 * Adds hover behaviour to a combo box's text field. Entering the field focuses it, selects its
 * text and stores that text in last_symbol. Leaving it passes the text to the structure editor as
 * the current atom, but only if it differs from the stored value, and then moves focus on.
 */
package Upstream.JUME;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * <code>AtomComboBoxEditor</code> extends
 * <code>javax.swing.plaf.basic.BasicComboBoxEditor</code>
 * in order to add a <code>MouseListener</code> to the editor.
 */
class AtomComboBoxEditor
    extends BasicComboBoxEditor
{
    StructureEditor structure_editor;
    /**
     * Stays null until the mouse first enters, so an exit before any entry always reports the
     * text.
     */
    String last_symbol = null;

    AtomComboBoxEditor(StructureEditor se)
    {
        structure_editor = se;
        editor.addMouseListener(new MouseAdapter()
                                {
                                    public void mouseEntered(MouseEvent e)
                                    {
                                        handleMouseEntered();
                                    }
                                    public void mouseExited(MouseEvent e)
                                    {
                                        handleMouseExited();
                                    }
                                });
    }

    final void handleMouseEntered()
    {
        editor.requestFocus();
        editor.selectAll();
        last_symbol = editor.getText();
    }

    final void handleMouseExited()
    {
        // Text that is unchanged skips setCurrentAtom, so just hovering over the field leaves the
        // current atom alone.
        if (!editor.getText().equals(last_symbol))
            structure_editor.setCurrentAtom(editor.getText());
        editor.transferFocus();
    }
}
