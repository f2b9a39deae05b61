/*
 * Holds a project's instance-management settings: on/off switches, several integer settings, and
 * the title, instruction and new/modify texts for both the GUI and the console. Every member is a
 * plain field whose setter stores the value as given, with no validation and no link to any other
 * field. Instance management and the overtop check both start disabled, and every text field
 * starts as an empty string.
 */
package com.zerog.ia.auto.project;

public final class InstanceDefinition extends ProjectObject {

    private boolean enableInstanceManagement = false;
    /**
     * The int settings start at the coded defaults shown here and are stored exactly as passed; no
     * setter checks a value against a range or a list of allowed codes.
     */
    private int instanceType = 2;
    /**
     * Starts at -1, the only negative default here; it is kept apart from instanceType, so
     * changing one does not change the other.
     */
    private int numInstances = -1;
    private int instanceDefinitionBy = 10;
    private int versionPartIdentifiesInstance = 20;
    private int overtopBehaviour = 30;
    /**
     * The check flag and overtopBehaviour are separate fields, so setting a behaviour does not
     * turn the check on.
     */
    private boolean enableOvertopCheck = false;
    private String instanceManagementTitle = new String();
    private String instanceManagementInstruction = new String();
    private String instanceManagementNewInstance = new String();
    private String instanceManagementModifyInstance = new String();
    /**
     * The console texts are separate from the GUI texts above and must each be set on their own;
     * setting instanceManagementTitle leaves instanceManagementConsoleTitle empty.
     */
    private String instanceManagementConsoleTitle = new String();
    private String instanceManagementConsoleInstruction = new String();
    private String instanceManagementConsoleNewInstance = new String();
    private String instanceManagementConsoleModifyInstance = new String();

    public boolean getEnableInstanceManagement() {
        return this.enableInstanceManagement;
    }

    /**
     * Only stores the flag; every other field keeps its value whether management is enabled or
     * not.
     */
    public void setEnableInstanceManagement(boolean EnableInstanceManagement) {
        this.enableInstanceManagement = EnableInstanceManagement;
    }

    public int getInstanceType() {
        return this.instanceType;
    }

    public void setInstanceType(int InstanceType) {
        this.instanceType = InstanceType;
    }

    public int getNumInstances() {
        return this.numInstances;
    }

    public void setNumInstances(int NumInstances) {
        this.numInstances = NumInstances;
    }

    public int getInstanceDefinitionBy() {
        return this.instanceDefinitionBy;
    }

    public void setInstanceDefinitionBy(int InstanceDefinitionBy) {
        this.instanceDefinitionBy = InstanceDefinitionBy;
    }

    public int getVersionPartIdentifiesInstance() {
        return this.versionPartIdentifiesInstance;
    }

    public void setVersionPartIdentifiesInstance(int VersionPartIdentifiesInstance) {
        this.versionPartIdentifiesInstance = VersionPartIdentifiesInstance;
    }

    public int getOvertopBehaviour() {
        return this.overtopBehaviour;
    }

    public void setOvertopBehaviour(int OvertopBehaviour) {
        this.overtopBehaviour = OvertopBehaviour;
    }

    public boolean getEnableOvertopCheck() {
        return this.enableOvertopCheck;
    }

    public void setEnableOvertopCheck(boolean EnableOvertopCheck) {
        this.enableOvertopCheck = EnableOvertopCheck;
    }

    public String getInstanceManagementTitle() {
        return this.instanceManagementTitle;
    }

    public void setInstanceManagementTitle(String InstanceManagementTitle) {
        this.instanceManagementTitle = InstanceManagementTitle;
    }

    public String getInstanceManagementInstruction() {
        return this.instanceManagementInstruction;
    }

    public void setInstanceManagementInstruction(String InstanceManagementInstruction) {
        this.instanceManagementInstruction = InstanceManagementInstruction;
    }

    public String getInstanceManagementNewInstance() {
        return this.instanceManagementNewInstance;
    }

    public void setInstanceManagementNewInstance(String InstanceManagementNewInstance) {
        this.instanceManagementNewInstance = InstanceManagementNewInstance;
    }

    public String getInstanceManagementModifyInstance() {
        return this.instanceManagementModifyInstance;
    }

    public void setInstanceManagementModifyInstance(String InstanceManagementModifyInstance) {
        this.instanceManagementModifyInstance = InstanceManagementModifyInstance;
    }

    public String getInstanceManagementConsoleTitle() {
        return this.instanceManagementConsoleTitle;
    }

    public void setInstanceManagementConsoleTitle(String InstanceManagementConsoleTitle) {
        this.instanceManagementConsoleTitle = InstanceManagementConsoleTitle;
    }

    public String getInstanceManagementConsoleInstruction() {
        return this.instanceManagementConsoleInstruction;
    }

    public void setInstanceManagementConsoleInstruction(String InstanceManagementConsoleInstruction) {
        this.instanceManagementConsoleInstruction = InstanceManagementConsoleInstruction;
    }

    public String getInstanceManagementConsoleNewInstance() {
        return this.instanceManagementConsoleNewInstance;
    }

    public void setInstanceManagementConsoleNewInstance(String InstanceManagementConsoleNewInstance) {
        this.instanceManagementConsoleNewInstance = InstanceManagementConsoleNewInstance;
    }

    public String getInstanceManagementConsoleModifyInstance() {
        return this.instanceManagementConsoleModifyInstance;
    }

    public void setInstanceManagementConsoleModifyInstance(String InstanceManagementConsoleModifyInstance) {
        this.instanceManagementConsoleModifyInstance = InstanceManagementConsoleModifyInstance;
    }

}
