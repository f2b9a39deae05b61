/*
 * Base for console-mode install steps tied to an InstallConsoleAction; localize looks up a key in
 * LocaleStrings and passes the text through VariableManager substitution, so returned strings have
 * variable references replaced.
 */
package com.zerog.ia.installer;

import unnamed.LocaleStrings;

import com.zerog.ia.installer.util.VariableManager;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.util.Locale;


public abstract class ZGInstallConsole extends InstallConsole {
    public InstallConsoleAction action;

    public ZGInstallConsole(InstallConsoleAction action) {
        this.action = action;
    }

    public InstallConsoleAction getAction() {
        return this.action;
    }

    /**
     * Passes a null locale to LocaleStrings for the lookup.
     */
    public final String localize(String s) {
        return this.localize(s, null);
    }

    public final String localize(String key, Locale locale) {
        String text = LocaleStrings.getString(key, locale);
        return VariableManager.getInstance().substitute(text);
    }
}
