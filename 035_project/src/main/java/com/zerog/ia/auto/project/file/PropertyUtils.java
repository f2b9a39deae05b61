/*
 * getProperty and setProperty resolve a path one segment at a time and look up each accessor with
 * find. They call it through invoke, which turns a missing accessor or any reflective failure into
 * ProjectAutomationException. Before the call, setProperty converts a string value to the setter's
 * parameter type. A single value given for a list property is appended to the list instead of
 * replacing it.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.ProjectAutomationException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Reads and writes the properties of the model objects by their accessors, protected ones
 * included. A name may be a path ("projectDescription.productName"). A value read from a project
 * file comes as a string and is converted to the setter's type: enumerations by name, other
 * types through the converters of ConvertUtils.
 */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    public static Object getProperty(Object bean, String name) {
        // Splits at the first dot and recurses, so 'a.b.c' reads a, then b.c from it; a null along
        // the way gives null.
        int dot = name.indexOf('.');
        if (dot >= 0) {
            Object owner = getProperty(bean, name.substring(0, dot));
            return (owner == null) ? null : getProperty(owner, name.substring(dot + 1));
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method getter = find(bean.getClass(), "get" + suffix, 0);
        if (getter == null) {
            // Falls back to the is- getter; with neither getter found, invoke throws.
            getter = find(bean.getClass(), "is" + suffix, 0);
        }
        return invoke(bean, getter, name);
    }

    public static void setProperty(Object bean, String name, Object value) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // Splits at the last dot, so 'a.b.c' sets c on the object a.b; that owner must be
            // non-null.
            bean = getProperty(bean, name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        Method setter = find(bean.getClass(), "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), 1);
        // Taken only for a non-List value when the setter is missing or takes a Vector or List; a
        // List value always goes to the setter and replaces the whole list, and a missing getter
        // makes getProperty throw here.
        if (!(value instanceof List) && (setter == null || setter.getParameterTypes()[0] == Vector.class || setter.getParameterTypes()[0] == List.class)) {
            // a child given to a list property (the mappings' children) joins the list once
            Object list = getProperty(bean, name);
            if (list instanceof List) {
                if (!((List) list).contains(value)) {
                    ((List) list).add(value);
                }
                return;
            }
        }
        if (setter == null) {
            throw new ProjectAutomationException("No property '" + name + "' in " + bean.getClass().getName());
        }
        invoke(bean, setter, name, convert(value, setter.getParameterTypes()[0]));
    }

    private static Object convert(Object value, Class<?> type) {
        // Nulls, values already of the type, and non-strings pass unchanged; only strings are
        // converted.
        if (value == null || type.isInstance(value) || !(value instanceof String)) {
            return value;
        }
        if (type.isEnum()) {
            // The exact constant name is needed: 'GUI' gives UIMode.GUI, while 'gui' throws
            // IllegalArgumentException.
            return Enum.valueOf(type.asSubclass(Enum.class), (String) value);
        }
        return ConvertUtils.convert((String) value, type);
    }

    private static Method find(Class<?> type, String name, int parameters) {
        // Searches declared methods from the class upward, so a subclass method hides a superclass
        // one, and setAccessible opens protected and private accessors.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == parameters) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static Object invoke(Object bean, Method method, String name, Object... args) {
        if (method == null) {
            throw new ProjectAutomationException("No property '" + name + "' in " + bean.getClass().getName());
        }
        try {
            return method.invoke(bean, args);
        } catch (Exception e) {
            // Also wraps InvocationTargetException, so an exception thrown by the accessor itself
            // arrives as the cause.
            throw new ProjectAutomationException("Can not access the property '" + name + "' of " + bean.getClass().getName(), e);
        }
    }
}
