/*
 * The remote interface UpdateServiceRemoteServer implements, so the designer can drive update
 * checks, instrumentation logging and profile data in another VM. Every call can fail with
 * RemoteException when that VM cannot be reached. stopAndExitFNCService ends the service VM
 * itself.
 */
package com.zerog.ia.designer.update.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The update service that StartUSServer runs in its own VM and UpdateFacade calls over RMI.
 */
public interface FNCService extends Remote {

    void startCheckForUpdate() throws RemoteException;

    void startCheckForUpdateWithUI() throws RemoteException;

    void reportIAAboutToQuit() throws RemoteException;

    void logTransactionIfCEIP_enabled(String category, String tag, Integer numItems, String data) throws RemoteException;

    void logNonCEIPDataForSales() throws RemoteException;

    void profileAdd(String section, String name, String value) throws RemoteException;

    void registerUSAgent() throws RemoteException;

    void stopAndExitFNCService() throws RemoteException;
}
