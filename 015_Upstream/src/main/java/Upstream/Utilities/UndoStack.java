/*
 * Bounded undo and redo list kept in one Vector with the cursor pos: entries below pos are undo
 * states, and entries from pos upward are redo states.
 */
package Upstream.Utilities;

import java.util.Vector;

/**
 * Undo and redo of states. push stores the state before a change; pop steps back and returns
 * that state; undoPop steps forward again. Before the first pop after changes, setForUndo
 * stores the current state so that redo can return to it. At most size states are kept.
 */
public class UndoStack {

    int size;
    Vector<Object> states = new Vector<Object>();
    /** Number of states that pop can still return. */
    int pos = 0;

    public UndoStack (int size) { this.size = size; }

    /** Stores a state. The redo states are dropped, or kept above it when keep_redo is true. */
    public void push (Object state, boolean keep_redo) {
        if (!keep_redo) states.setSize (pos);
        states.insertElementAt (state, pos++);
        // Past the limit the oldest state goes and pos moves down with it, e.g. with size 2,
        // pushing A, B and C leaves B, C with pos 2.
        if (states.size() > size) {
            states.removeElementAt (0);
            pos--;
        }
    }

    /** Stores the current state at the top, where redo ends. */
    public void setForUndo (Object state, boolean keep_redo) {
        if (!keep_redo) states.setSize (pos);
        // Because pos is not advanced, this state sits where redo ends: after push A, push B and
        // setForUndo C, pop gives B, pop gives A, then undoPop gives B and then C.
        states.insertElementAt (state, pos);
    }

    public Object pop () {
        if (pos == 0) return null;
        return states.elementAt (--pos);
    }

    public Object undoPop () {
        if (pos + 1 >= states.size()) return null;
        return states.elementAt (++pos);
    }

    /** True when nothing is left to redo. */
    public boolean isOnTop () { return pos >= states.size() - 1; }

    /** True when nothing is left to undo. */
    public boolean isEmpty () { return pos == 0; }
}
