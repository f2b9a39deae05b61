/*
 * Extends Service with one setter that hands the container a ShutdownListener.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.shutdown.ShutdownListener;

/**
 * The web container the REST service runs in.
 */
public interface DeploymentService extends Service {

    void setShutdownListener(ShutdownListener listener);
}
