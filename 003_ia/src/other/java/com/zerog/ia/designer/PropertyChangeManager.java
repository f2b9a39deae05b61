/*
 * Receives property change events from designer objects and applies each change back to its source
 * through reflection, then forwards the event to listeners registered for that property. Every
 * event marks the installer dirty for saving and building, so setInstaller must be called before
 * any event arrives. A null old value is filled in from the matching getter. The setter is found
 * from the new value's class, walking up superclasses, with a fallback that unwraps primitive
 * wrappers. Listener lookup uses the capitalized property name.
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

public class PropertyChangeManager implements PropertyChangeListener
{
	/**
	 * Only read by toString, which lists its entries one per line.
	 */
	Stack previousChanges = new Stack();
	/**
	 * Maps a property name to a Vector of listeners; keys must use the capitalized form, such as
	 * "FileName", to match lookups.
	 */
	Hashtable propertyChangeSubscribers = new Hashtable();
	Installer installer;
	public void setInstaller(Installer installer)
	{
		this.installer = installer;
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		Object source = evt.getSource();
		Class sourceClass = source.getClass();
		Object oldValue = evt.getOldValue();
		Object newValue = null;
		
		// Set before the null-name check, so even events with no property name mark the installer
		// dirty.
		installer.setSaveDirty(true);
		installer.setBuildDirty(true);
		if (source instanceof Action)
		{
			InstallPiece ip = ((InstallPiece)source).getVisualParent();
			if (ip instanceof FileAction)
			{
				((FileAction)ip).contentsHaveChanged();
			}
		}
		
		// A null name carries no single property, so nothing is applied or forwarded.
		if (propertyName == null)
		{	
			return;
		}
		
		String methodName;
		//Capitalize the first letter of the propertyName
		char firstChar = Character.toUpperCase(propertyName.charAt(0));
		// For example "fileName" becomes "FileName", giving getFileName and setFileName.
		propertyName = firstChar + propertyName.substring(1);

		if (oldValue == null)
		{
			//build a getter:
			Method getter;
			
			try
			{
				methodName = "get" + propertyName;
				getter = sourceClass.getMethod(methodName, new Class[] {});
				oldValue = getter.invoke(source, new Object[] {});
				
				// The event is rebuilt with the capitalized name only in this branch; otherwise
				// subscribers receive the original event.
				evt = new PropertyChangeEvent(source, propertyName, oldValue, evt.getNewValue());

			}
			catch (Exception e)
			{
				System.err.println("PropertyChangeManager: error while trying to find a");
				System.err.println("getter for property " + propertyName + " of " + evt.getSource());
				e.printStackTrace(System.err);
			}			

		}
		//Call the corresponding setter on the source,
		//looking it up by the class of the newValue.

		newValue = evt.getNewValue();
		Method setter;

		try
		{
			methodName = "set" + propertyName;
			// A null new value is passed to a one-argument setter that takes an object.
			setter = newValue == null ? getMethodForNull(sourceClass, methodName) : getMethod(sourceClass, methodName, newValue.getClass());
			
			setter.invoke(source, new Object[] {newValue});
		
		}
		catch (Exception e)
		{
			//The setter may take a primitive: unwrap the value
			//and look the setter up by the primitive type.
			try
			{
				// Fallback for primitive setters: Integer's TYPE is int, giving "intValue" and a
				// lookup of setX(int). A null new value fails here and is logged.
				Class clazz = (Class)newValue.getClass().getField("TYPE").get(null);
				String longName = clazz.getName();
				String className = longName.substring(longName.lastIndexOf('.') + 1);
				
				String valueMethodName = Character.toLowerCase(className.charAt(0)) + className.substring(1);
				
				valueMethodName += "Value";
				Method getValue = newValue.getClass().getMethod(valueMethodName, new Class[] {} );
				Object primitiveValue = getValue.invoke(newValue, new Object[] {} );
			
				methodName = "set" + propertyName;
				setter = sourceClass.getMethod(methodName, new Class[] { getValue.getReturnType() });

				setter.invoke(source, new Object[] { primitiveValue });
			}
			catch(Exception unwrapException)
			{
				System.err.println("PropertyChangeManager: error while trying to find a");
				System.err.println("setter for property " + propertyName + " of " + evt.getSource());
				unwrapException.printStackTrace(System.err);
			}			
		}
		// Subscribers are notified even if no setter could be found or invoked.
		Vector subscribersOfType = (Vector)propertyChangeSubscribers.get(propertyName);
		if (subscribersOfType != null)
		{
			Enumeration subscribers = subscribersOfType.elements();
			while (subscribers.hasMoreElements())
			{
				((PropertyChangeListener)subscribers.nextElement()).propertyChange(evt);
			}
		
		}
	}


	/**
	 * Tries the exact parameter class, then each superclass up to Object; for a String value that
	 * is setX(String), then setX(Object). Interfaces are never tried.
	 */
	static Method getMethod(Class clazz, String methodName, Class param) throws NoSuchMethodException
	{
		Method m = null;
		try
		{
			m = clazz.getMethod(methodName, new Class[] { param });
		}
		catch (Exception e)
		{
			Class c = param.getSuperclass();
			if (c != null)
			{
				m = getMethod(clazz, methodName, c);
			}
			else
			{
				throw new NoSuchMethodException();
			}			
		}
		return m;
	}

	/**
	 * Picks the first public one-argument method with that name and a non-primitive parameter, in
	 * the order getMethods returns them.
	 */
	private static Method getMethodForNull(Class clazz, String methodName) throws NoSuchMethodException
	{
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Class[] params = methods[i].getParameterTypes();
			if (methods[i].getName().equals(methodName) && params.length == 1 && !params[0].isPrimitive())
			{
				return methods[i];
			}
		}
		throw new NoSuchMethodException(methodName);
	}

	public String toString()
	{
		String lineSep = System.getProperty("line.separator");
		String s = new String("PropertyChangeManager:" + lineSep);
		Enumeration changes = previousChanges.elements();
		while (changes.hasMoreElements())
		{
			s += "  " + changes.nextElement() + lineSep;
		}
		return s;
	}
	
	/**
	 * Duplicates are kept, so a listener registered twice is notified twice.
	 */
	public void registerListener(PropertyChangeListener listener, String property)
	{
		Vector subscribersOfType = (Vector)propertyChangeSubscribers.get(property);
		if (subscribersOfType == null)
		{
			subscribersOfType = new Vector();
			propertyChangeSubscribers.put(property, subscribersOfType);
		}
		subscribersOfType.addElement(listener);
	}

	/**
	 * The property must already have been registered. Only the first occurrence of the listener is
	 * removed.
	 */
	public void unregisterListener(PropertyChangeListener listener, String property)
	{
		Vector subscribersOfType = (Vector)propertyChangeSubscribers.get(property);
		subscribersOfType.removeElement(listener);
	}
	
}
