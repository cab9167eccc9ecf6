/*
 * Pairs a module name with a numeric id in that module; until set, moduleId reads 0 and moduleName
 * null, so an unset bean looks like id 0.
 */
package com.valvavan.ui.beans;

/**
 * The user's operator id in one module ("Taxi": driver id, "Salon": salon id); Converter copy
 * of ws.beans.UserOperator.
 */
public class UserOperatorBean {

    int moduleId;
    String moduleName;

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
