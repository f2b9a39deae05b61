package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

/**
 * Stand-in for the outside installer framework's file service, which no registry serves: the
 * one call the uninstall action makes.
 */
public interface FileService {

    public void setFileExecutable(String path) throws ServiceException;
}
