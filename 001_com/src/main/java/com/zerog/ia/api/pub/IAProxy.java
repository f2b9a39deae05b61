/*
 * The base that every proxy builds on. Variable calls go to the VariableAccess passed in, or to
 * the registered VariableAccess service when none was passed. getValue looks up text through
 * I18NAccess and then substitutes variables into it. getResource delegates to ResourceAccess.
 * Services live in one static table shared by every proxy, so a service set through one proxy is
 * seen by all of them.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.ResourceAccess;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The part that every proxy handed to custom code shares: variables, localized values, resources
 * and the installer's services.
 */
public abstract class IAProxy implements VariableAccess {

    /**
     * The services the running installer offers, keyed by their interface. The runtime registers
     * them with setService; getService hands them to custom code.
     */
    private static final Hashtable services = new Hashtable();

    protected ResourceAccess resourceAccess;
    protected VariableAccess variableAccess;
    protected I18NAccess i18nAccess;

    protected IAProxy(ResourceAccess resourceAccess, VariableAccess variableAccess, I18NAccess i18nAccess) {
        this.resourceAccess = resourceAccess;
        this.variableAccess = variableAccess;
        this.i18nAccess = i18nAccess;
    }

    public static void setService(Class serviceClass, Object service) {
        // Replaces any service already set for the same class. As with any Hashtable, a null key
        // or null service throws.
        services.put(serviceClass, service);
    }

    /**
     * Returns the service that implements the class asked for, or null when the installer has none.
     */
    public Object getService(Class serviceClass) {
        // A ConsoleUtils is created on the first request, so this service is always available even
        // when the runtime registered none.
        if (serviceClass == ConsoleUtils.class && !services.containsKey(serviceClass)) {
            setService(ConsoleUtils.class, new ConsoleUtils());
        }
        return services.get(serviceClass);
    }

    /**
     * The variables handed in, or else those of the VariableAccess service that the running
     * installer or uninstaller registered.
     */
    private VariableAccess variables() {
        // Chosen again on every call, so a VariableAccess service registered later is still picked
        // up by a proxy built without variables.
        return variableAccess != null ? variableAccess : (VariableAccess) services.get(VariableAccess.class);
    }

    public String substitute(String varString) {
        return variables().substitute(varString);
    }

    public Object getVariable(String key) {
        return variables().getVariable(key);
    }

    /**
     * The names of all the installer's variables.
     */
    public Enumeration getVariables() {
        return variables().getVariables();
    }

    /**
     * Returns the variable's previous value.
     */
    public Object setVariable(String key, Object value) {
        return variables().setVariable(key, value);
    }

    /**
     * A localized value from the installer's resources, with its variables substituted.
     */
    public String getValue(String key) {
        // Substitutes after the lookup, so localized text that contains "$USER_INSTALL_DIR$" comes
        // back with that variable's value filled in.
        return substitute(i18nAccess.getValue(key));
    }

    public URL getResource(String name) {
        return resourceAccess.getResource(name);
    }
}
