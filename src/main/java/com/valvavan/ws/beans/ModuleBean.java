/*
 * Describes one module entry: an icon, a name, a display name, active and menu flags, a module id
 * and two ordering values, order and userOrder. The class does no sorting, and nothing here
 * relates order to userOrder.
 */
package com.valvavan.ws.beans;

public class ModuleBean {
	String icon;
	String name;
	String displayName;
	/**
	 * active and menu are Boolean wrappers, so each may be null as well as true or false, and the
	 * accessors use the get prefix.
	 */
	Boolean active;
	/**
	 * Integer wrapper, so a sort on it by a caller has to handle null entries.
	 */
	Integer order;
	Integer moduleId;
	Integer userOrder;
	Boolean menu;

	public Boolean getActive() {
		return active;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIcon() {
		return icon;
	}

	public Boolean getMenu() {
		return menu;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public String getName() {
		return name;
	}

	public Integer getOrder() {
		return order;
	}

	public Integer getUserOrder() {
		return userOrder;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMenu(Boolean menu) {
		this.menu = menu;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setUserOrder(Integer userOrder) {
		this.userOrder = userOrder;
	}

	@Override
	public String toString() {
		// Wraps the output in braces and puts each string field in single quotes, so a null name
		// prints as name='null' and a name of Home prints as name='Home'.
		return "ModuleBean{" + "icon='" + icon + '\'' + ", name='" + name + '\'' + ", displayName='" + displayName
				+ '\'' + ", active=" + active + ", order=" + order + ", moduleId=" + moduleId + ", userOrder="
				+ userOrder + ", menu=" + menu + '}';
	}

}
