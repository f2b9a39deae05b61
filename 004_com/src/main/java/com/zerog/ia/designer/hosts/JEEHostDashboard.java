/*
 * Dashboard for JEE server hosts. It supplies the server-type labels offered to the user and the
 * lowercase type keys treated as non-remote, and adds a titled border in the dark theme.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class JEEHostDashboard extends ServerHostDashboard {
    /**
     * isNonRemoteServerType matches by exact, case-sensitive equals through Vector.contains, so
     * "jboss" matches but a label such as "JBoss 4.0.5 or newer" does not.
     */
    private Vector nonRemoteServerTypes;

    public JEEHostDashboard() {
        super(IAResourceBundle.getValue("Designer.Dashboard.JEEHost.description"));
        this.nonRemoteServerTypes = new Vector();
        this.nonRemoteServerTypes.add("jboss");
        this.nonRemoteServerTypes.add("tomcat");
        this.nonRemoteServerTypes.add("resin");
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(20, 0, 0, 0), " " + IAResourceBundle.getValue("Designer.Dashboard.JEEHost.description") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        }
    }

    @Override
    public String[] getServerTypeList() {
        return new String[]{"Geronimo 1.1.1 or newer", "WebSphere", "JBoss 4.0.5 or newer", "WebLogic 10.0", "Tomcat"};
    }

    @Override
    public boolean isNonRemoteServerType(String s) {
        return this.nonRemoteServerTypes.contains(s);
    }
}
