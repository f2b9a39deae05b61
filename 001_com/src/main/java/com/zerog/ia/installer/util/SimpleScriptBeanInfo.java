/*
 * Finds the bean class by cutting the BeanInfo suffix off this class's name, then exposes only the
 * properties that getScriptProperties lists. For FooBeanInfo the bean is Foo, and the list comes
 * from Foo's static getSerializableProperties.
 */
package com.zerog.ia.installer.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information of a script class: the properties the script writers save are those that
 * getScriptProperties names.
 */
public class SimpleScriptBeanInfo extends SimpleBeanInfo {
	/** By default the bean class's own getSerializableProperties(). */
	public String[] getScriptProperties() {
		String name = getClass().getName();
		try {
			// invoke(null) calls a static method; if the method is missing or cannot be reached,
			// the list is empty.
			return (String[]) Class.forName(name.substring(0, name.length() - "BeanInfo".length())).getMethod("getSerializableProperties").invoke(null);
		} catch (ReflectiveOperationException e) {
			return new String[0];
		}
	}

	/** The bean class is the name of this class less "BeanInfo". */
	public PropertyDescriptor[] getPropertyDescriptors() {
		String name = getClass().getName();
		try {
			Class bean = Class.forName(name.substring(0, name.length() - "BeanInfo".length()));
			String[] names = getScriptProperties();
			PropertyDescriptor[] pds = new PropertyDescriptor[names.length];
			for (int i = 0; i < names.length; i++) {
				// Each name needs matching accessors on the bean, or the IntrospectionException
				// turns the whole result into null.
				pds[i] = new PropertyDescriptor(names[i], bean);
			}
			return pds;
		} catch (ClassNotFoundException | IntrospectionException e) {
			// A null result tells the Introspector to fall back to its own analysis of the class.
			return null;
		}
	}
}
