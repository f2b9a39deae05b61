/*
 * Defines the application-server type ids and their shown names as two arrays in the same order; a
 * new host starts on the first id.
 */
package com.zerog.ia.installer.hosts;

import unnamed.ClassInfoManager;

/**
 * A JEE application server that archives are deployed to.
 */
public class JEEHost extends ServerHost {
	static {
		ClassInfoManager.register(JEEHost.class, "JEE Server Host", null);
	}

	public JEEHost() {
		serverType = "geronimo";
	}

	public String[] getServerTypes() {
		return new String[] { "geronimo", "websphere", "jboss", "weblogic", "tomcat" };
	}

	public String[] getServerDisplayNames() {
		return new String[] { "Geronimo 1.1.1 or newer", "WebSphere", "JBoss 4.0.5 or newer", "WebLogic 10.0", "Tomcat" };
	}
}
