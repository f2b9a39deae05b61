package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.util.Locale;

import unnamed.ZeroGLocalizer;
import unnamed.ZeroGVariableSubstitutor;

public abstract class ZGInstallPanel extends InstallPanel {
    public InstallPanelAction action;

    public ZGInstallPanel(InstallPanelAction action) {
        this.action = action;
    }

    public InstallPanelAction getAction() {
        return this.action;
    }

    public final String localize(String s) {
        // Passes null as the locale.
        return this.localize(s, null);
    }

    /**
     * Looks up the key for the given locale, then expands variables in the localized text.
     */
    public final String localize(String key, Locale locale) {
        String text = ZeroGLocalizer.getString(key, locale);
        return ZeroGVariableSubstitutor.getInstance().substitute(text);
    }
}
