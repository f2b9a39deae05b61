/*
 * Checks UndoStack, where pop steps back through saved states, undoPop steps forward again, and a
 * new push discards the states that could have been redone. The capacity given to the constructor
 * limits how many states are kept.
 */
package Upstream.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UndoStackTest {

    @Test
    void undoRedoAndANewChangeDropsTheRedoStates () {
        UndoStack s = new UndoStack (20);
        s.push ("s0", false);
        s.push ("s1", false);
        assertTrue (s.isOnTop());
        // setForUndo records the current state s2 so that, after popping back, undoPop can return
        // all the way to it.
        s.setForUndo ("s2", false);
        assertEquals ("s1", s.pop());
        assertEquals ("s0", s.pop());
        assertTrue (s.isEmpty());
        // Popping an empty stack returns null rather than failing.
        assertNull (s.pop());
        assertEquals ("s1", s.undoPop());
        assertFalse (s.isOnTop());
        assertEquals ("s2", s.undoPop());
        assertTrue (s.isOnTop());
        // Once the top state s2 is reached, there is nothing further to redo.
        assertNull (s.undoPop());
        s.pop();
        // Popping s1 and pushing t1 drops the redo states s1 and s2, so undoPop returns null.
        s.push ("t1", false);
        assertTrue (s.isOnTop());
        assertNull (s.undoPop());
        assertEquals ("t1", s.pop());
    }

    @Test
    void onlyTheLastSizeStatesAreKept () {
        // With capacity 2, pushing c pushes out a, the oldest state, so only c and b can be
        // popped.
        UndoStack s = new UndoStack (2);
        s.push ("a", false);
        s.push ("b", false);
        s.push ("c", false);
        assertEquals ("c", s.pop());
        assertEquals ("b", s.pop());
        assertTrue (s.isEmpty());
    }
}
