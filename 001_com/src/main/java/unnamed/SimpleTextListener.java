package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.util.EventListener;

/**
 * Listener notified of simple text action events.
 */

public interface SimpleTextListener extends EventListener 
{
    /**
     * Called with the event each time a simple text action occurs.
     */
    void textActionPerformed(ZGSimpleTextEvent e);
}
