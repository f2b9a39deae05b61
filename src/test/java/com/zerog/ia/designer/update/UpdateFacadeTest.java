package com.zerog.ia.designer.update;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.registry.LocateRegistry;

import org.junit.jupiter.api.Test;

/**
 * Starts the update service in its own VM through the facade, asks it over RMI and lets it quit.
 */
class UpdateFacadeTest {

    @Test
    void serviceStartsAnswersAndQuits() throws Exception {
        UpdateFacade facade = UpdateFacade.getInstance();
        assertNotNull(facade.service, "update service not found over RMI");
        facade.service.registerUSAgent();
        facade.service.startCheckForUpdate();

        facade.reportIAAboutToQuit();
        Thread.sleep(1000);
        assertThrows(Exception.class, () -> facade.service.registerUSAgent());
    }
}
