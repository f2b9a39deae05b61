/*
 * Keeps one process-wide config, authentication and deployment service in static fields. A setter
 * call replaces the instance for every later caller of the matching getter, and each getter
 * returns null until its setter has run, so code that reads a service must run after it is set.
 */
package com.adobe.pms.runtime;

public class ServiceFactory
{
    private static ConfigService configService;
    private static AuthenticationService authService;
    private static DeploymentService deploymentService;

    public static AuthenticationService getAuthService() {
        return authService;
    }

    public static void setAuthService(AuthenticationService authService) {
        ServiceFactory.authService = authService;
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    public static void setConfigService(ConfigService config) {
        configService = config;
    }


    public static DeploymentService getDeploymentService() {
        return deploymentService;
    }

    public static void setDeploymentService(DeploymentService deploymentService) {
        ServiceFactory.deploymentService = deploymentService;
    }
}
