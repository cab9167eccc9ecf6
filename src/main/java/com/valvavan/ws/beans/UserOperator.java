/*
 * Holds a module's id and name, filled by Gson.
 */
package com.valvavan.ws.beans;

/**
 * One operator id of GET /user/operatorId: the module ("Taxi", "Salon") and the user's operator
 * id in it. Converter copies it into ui.beans.UserOperatorBean.
 */
public class UserOperator {

	/**
	 * Reads 0 when absent, so a zero id cannot be told apart from a missing one.
	 */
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
