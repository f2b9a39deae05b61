/*
 * Callback interface through which a VM list panel hands back its two settings.
 */
package com.zerog.ia.designer.customizers;

/**
 * Receives the choices made in a ValidVMListPanel: the VM list search behavior (0 the
 * installer's list, 1 the launcher's, 2 the typed list) and the typed list.
 */
public interface ValidVMListData {
    void setVMListSearchBehavior(int behavior);

    void setValidVMList(String vmList);
}
