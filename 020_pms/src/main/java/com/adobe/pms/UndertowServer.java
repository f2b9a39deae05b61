/*
 * Builds the web server in two steps. configure deploys the two servlet applications into one path
 * handler. startContainer then binds that handler to the listeners read from the configuration and
 * starts the shutdown listener. stopContainer stops the listener and the server. configure must
 * run before startContainer, and startContainer needs the configuration service already registered
 * in ServiceFactory.
 */
package com.adobe.pms;

import com.adobe.pms.bean.SSLConfig;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.indexHtml.IndexHtmlServlet;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.security.SecurityUtils;
import com.adobe.pms.shutdown.ShutdownListener;

import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.server.handlers.PathHandler;
import io.undertow.servlet.Servlets;
import io.undertow.servlet.api.DeploymentInfo;
import io.undertow.servlet.api.DeploymentManager;

import jakarta.servlet.ServletException;

import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * The embedded web server: the REST application (JerseyApp) at the root and the dashboard page
 * (IndexHtmlServlet) under /dashboard, on the configured host and HTTP port, plus HTTPS when it
 * is on.
 */
public class UndertowServer {

    private static final Logger LOG = LogManager.getLogger(UndertowServer.class);

    /**
     * Shared by both deployments; it stays empty until configure runs.
     */
    private final PathHandler paths = Handlers.path();
    private Undertow server;
    private ShutdownListener shutdownListener;

    public void configure() throws ServletException {
        // PathHandler picks the longest matching prefix, so /dashboard requests reach the
        // dashboard and all others fall to the root application.
        paths.addPrefixPath("/dashboard", deploy("dashboard", "/dashboard", IndexHtmlServlet.class.getName()));
        paths.addPrefixPath("/", deploy("pms", "/", JerseyApp.class.getName()));
    }

    private io.undertow.server.HttpHandler deploy(String name, String contextPath, String application)
            throws ServletException {
        // Each deployment is a Jersey ServletContainer that loads the application class named in
        // the init parameter, mapped to every path under its context and loaded at startup.
        DeploymentInfo info = Servlets.deployment().setClassLoader(UndertowServer.class.getClassLoader())
                .setContextPath(contextPath).setDeploymentName(name)
                .addServlet(Servlets.servlet(name, ServletContainer.class)
                        .addInitParam("jakarta.ws.rs.Application", application).setLoadOnStartup(1).addMapping("/*"));
        DeploymentManager manager = Servlets.defaultContainer().addDeployment(info);
        manager.deploy();
        // start returns the deployment's handler and throws ServletException when the servlets
        // fail to initialise.
        return manager.start();
    }

    public void startContainer() {
        PMTConfig config = ServiceFactory.getConfigService().getPMSConfig();
        Undertow.Builder builder = Undertow.builder()
                .addHttpListener(config.getUndertowHttpPort(), config.getUndertowHost()).setHandler(paths);
        if (ServiceFactory.getConfigService().isSSLEnabled()) {
            SSLConfig ssl = ServiceFactory.getConfigService().getSSLConfig();
            try {
                SSLContext context = SecurityUtils.createSSLContext(SecurityUtils.loadKeyStore(ssl), ssl);
                // A null context and an exception both leave only the HTTP listener, and the
                // server still starts.
                if (context != null) {
                    builder.addHttpsListener(ssl.getHttpsPort(), config.getUndertowHost(), context);
                } else {
                    LOG.error("HTTPS is on but the key store could not be used; serving HTTP only");
                }
            } catch (Exception e) {
                LOG.error("HTTPS is on but the key store could not be loaded; serving HTTP only", e);
            }
        }
        server = builder.build();
        server.start();
        // Daemon so that the listener thread alone does not keep the JVM alive; the isAlive check
        // skips starting it while it is already running.
        if (shutdownListener != null && !shutdownListener.isAlive()) {
            shutdownListener.setDaemon(true);
            shutdownListener.start();
        }
    }

    public void stopContainer() {
        if (shutdownListener != null) {
            shutdownListener.stopShutdownListner();
        }
        if (server != null) {
            server.stop();
            // Cleared so that a second stopContainer call does not stop the server again.
            server = null;
        }
    }

    public void setShutdownListener(ShutdownListener listener) {
        this.shutdownListener = listener;
    }
}
