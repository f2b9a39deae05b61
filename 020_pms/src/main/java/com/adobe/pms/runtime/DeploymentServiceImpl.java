/*
 * Forwards configure, start and stop calls to one server object created in the constructor, and
 * hands the shutdown listener both to a field here and to that server. A ServletException from
 * configure is only logged, so callers never see it and can still call startService afterwards.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.UndertowServer;
import com.adobe.pms.shutdown.ShutdownListener;

import jakarta.servlet.ServletException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeploymentServiceImpl implements DeploymentService
{
    UndertowServer server;
    ShutdownListener listener = null;
    final static Logger LOG = LogManager.getLogger(DeploymentServiceImpl.class);

    public DeploymentServiceImpl()
    {
        this.server = new UndertowServer();
    }

    @Override
    public void configure()
    {
        try {
            server.configure();
        } catch (ServletException e) {
            LOG.error(e);
        }
    }

    @Override
    public void startService()
    {
        // The start message is logged before startContainer runs, so it appears even when the
        // container then fails to start.
        LOG.info(Messages.getString("DeploymentServiceImpl.service_started"));
        server.startContainer();
    }

    @Override
    public void stopService()
    {
        server.stopContainer();
    }

    @Override
    public void setShutdownListener(ShutdownListener listener) {
        this.listener = listener;
        server.setShutdownListener(listener);
    }
}
