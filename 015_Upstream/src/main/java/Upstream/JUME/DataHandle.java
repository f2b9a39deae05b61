package Upstream.JUME;

import java.util.Observable;

/**
 * Handle for a data object.
 * Container class for a (wrapped) data object which can be accessed by reference.
 * This allows simple operations (<code>set</code>, <code>get</code>) which can modify
 * and read the content of the handles. But also the
 * <code>java.util.Observer</code> pattern
 * (<code>java.util.Observable</code>) can be used to keep track of
 * changes of the content.
 */
public class DataHandle extends Observable
{
    Object handle;

    /**
     * Construct an empty handle.
     */
    public DataHandle()
    {
        this.handle = null;
    }

    /**
     * Construct a handle for an object.
     *
     * @param o The object to be wrapped up in this object.
     */
    public DataHandle(Object o)
    {
        // The constructors do not mark the handle as changed.
        this.handle = o;
    }

    /**
     * Set the object content of the handle.
     *
     * @param o The contained object of the handle.
     */
    public void setObject(Object o)
    {
        this.handle = o;
        // setChanged only marks the handle. Observers hear nothing until a caller invokes
        // notifyObservers.
        setChanged();
    }

    /**
     * Get the object content of the handle.
     *
     * @return The contained object of the handle.
     */
    public Object getObject()
    {
        return handle;
    }
}
