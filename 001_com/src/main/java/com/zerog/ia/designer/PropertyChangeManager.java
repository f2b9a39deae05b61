/*
 * Applies designer property changes to the bean that fired them and passes each event on to
 * listeners registered by property name. propertyChange marks the installer dirty for saving and
 * building and reads a missing old value through the bean's getter. It then calls the matching
 * setter by reflection, unwrapping wrapper values for primitive setters when no object setter
 * fits. setInstaller must be called before the first event, because every event dereferences the
 * installer.
 */
package com.zerog.ia.designer;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class PropertyChangeManager implements PropertyChangeListener {

    public Stack pendingChanges;

    /**
     * Maps capitalized property names, such as InstallDir, to a Vector of listeners.
     */
    public Hashtable listenersByProperty;

    public Installer installer;

    public PropertyChangeManager() {
        pendingChanges = new Stack();
        listenersByProperty = new Hashtable();
    }

    public void setInstaller(Installer installer) {
        this.installer = installer;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        Object src = evt.getSource();
        Class srcClass = src.getClass();
        Object oldValue = evt.getOldValue();

        this.installer.setSaveDirty(true);
        this.installer.setBuildDirty(true);

        // A changed action that sits inside a FileAction tells that file action its contents
        // changed.
        if ((src instanceof Action)) {
            InstallPiece parent = ((InstallPiece) src).getVisualParent();
            if ((parent instanceof FileAction)) {
                ((FileAction) parent).contentsHaveChanged();
            }
        }

        // Without a property name, only the dirty flags and the parent notice apply; no getter,
        // setter or listener runs.
        if (propName == null) {
            return;
        }

        // Capitalizes the name: "installDir" becomes "InstallDir", giving getInstallDir (or
        // isInstallDir where the bean has no get form) and setInstallDir. The property name must
        // not be empty.
        String capMethodName = new StringBuffer().append(Character.toUpperCase(propName.charAt(0))).append(propName.substring(1)).toString();

        // When there is no old value, it is read through getX or, failing that, isX, and the event
        // is rebuilt with that value and the capitalized name. If neither getter exists, the error
        // is logged and the original event is kept.
        if (oldValue == null) {
            try {
                Method getter;
                try {
                    getter = srcClass.getMethod(new StringBuffer().append("get").append(capMethodName).toString(), new Class[0]);
                } catch (NoSuchMethodException noGet) {
                    getter = srcClass.getMethod(new StringBuffer().append("is").append(capMethodName).toString(), new Class[0]);
                }
                oldValue = getter.invoke(src, new Object[0]);

                evt = new PropertyChangeEvent(src, capMethodName, oldValue, evt.getNewValue());
            } catch (Exception e) {
                System.err.println("PropertyChangeManager: error while trying to find a");

                System.err.println(new StringBuffer().append("getter for property ").append(capMethodName).append(" of ").append(evt.getSource()).toString());

                e.printStackTrace(System.err);
            }
        }

        Object newValue = evt.getNewValue();

        try {
            // First tries a setter whose parameter is newValue's class or one of its superclasses.
            // A null newValue is passed to a one-argument setter that takes an object.
            String setterName = new StringBuffer().append("set").append(capMethodName).toString();
            (newValue == null ? findMethodForNull(srcClass, setterName) : findMethod(srcClass, setterName, newValue.getClass())).invoke(src, new Object[]{newValue});
        } catch (Exception noSetter) {
            try {
                // Fallback for primitive setters: a wrapper's TYPE field names the primitive, so
                // Integer gives int, intValue() unwraps the value and setX(int) is called. A null
                // newValue or a class without TYPE ends in the catch below.
                Class argClass = (Class) newValue.getClass().getField("TYPE").get(null);

                String argClassName = argClass.getName();

                argClassName = argClassName.substring(argClassName.lastIndexOf('.') + 1);

                String argValueMethodName = new StringBuffer().append(Character.toLowerCase(argClassName.charAt(0))).append(argClassName.substring(1)).append("Value").toString();

                Method argValueMethod = newValue.getClass().getMethod(argValueMethodName, new Class[0]);

                Object argValue = argValueMethod.invoke(newValue, new Object[0]);

                srcClass.getMethod(new StringBuffer().append("set").append(capMethodName).toString(), new Class[]{argValueMethod.getReturnType()}).invoke(src, new Object[]{argValue});
            } catch (Exception e) {
                System.err.println("PropertyChangeManager: error while trying to find a");

                System.err.println(new StringBuffer().append("setter for property ").append(capMethodName).append(" of ").append(evt.getSource()).toString());

                e.printStackTrace(System.err);
            }
        }

        // Listeners are looked up by the capitalized name, so registerListener needs that form;
        // they receive the rebuilt event whenever the old value was read here.
        Vector listeners = (Vector) listenersByProperty.get(capMethodName);
        if (listeners != null) {
            for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
                ((PropertyChangeListener) e.nextElement()).propertyChange(evt);
            }
            return;
        }
    }

    /**
     * Walks paramType's superclass chain, so an Integer value tries setX(Integer), then
     * setX(Number), then setX(Object); interfaces are not tried, and only public methods are
     * found.
     */
    public static Method findMethod(Class c, String name, Class paramType) throws NoSuchMethodException {
        try {
            return c.getMethod(name, new Class[]{paramType});
        } catch (Exception e) {
            Class superClass = paramType.getSuperclass();
            if (superClass != null) {
                return findMethod(c, name, superClass);
            }
        }
        throw new NoSuchMethodException();
    }

    private static Method findMethodForNull(Class c, String name) throws NoSuchMethodException {
        // Returns the first public one-argument method of that name whose parameter isn't
        // primitive, in the order getMethods lists them, which is unspecified when there are
        // several overloads.
        Method[] methods = c.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] params = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && params.length == 1 && !params[0].isPrimitive()) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(name);
    }

    public String toString() {
        String eol = System.getProperty("line.separator");
        String result = new String(new StringBuffer().append("PropertyChangeManager:").append(eol).toString());
        // Each pending change goes on its own line, indented by two spaces.
        for (Enumeration e = pendingChanges.elements(); e.hasMoreElements(); result = new StringBuffer().append(result).append("  ").append(e.nextElement()).append(eol).toString()) {
        }
        return result;
    }

    public void registerListener(PropertyChangeListener theListener, String propName) {
        Vector listeners = (Vector) listenersByProperty.get(propName);
        if (listeners == null) {
            listeners = new Vector();
            listenersByProperty.put(propName, listeners);
        }
        // There is no duplicate check, so a listener registered twice for a name is notified
        // twice.
        listeners.addElement(theListener);
    }

    public void unregisterListener(PropertyChangeListener theListener, String propName) {
        Vector listeners = (Vector) listenersByProperty.get(propName);

        // Removes only the first occurrence of the listener.
        listeners.removeElement(theListener);
    }
}
