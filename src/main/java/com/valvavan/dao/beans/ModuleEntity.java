/*
 * Describes one module entry (name, display text, icon, two orderings and two flags) as a mutable
 * bean. Its toString quotes the string fields and prints unset wrappers as null.
 */
package com.valvavan.dao.beans;

public class ModuleEntity {
	String icon;
	String displayName;
	/**
	 * Both flags are Boolean wrappers, so they can be null as well as true or false. Testing
	 * getActive() or getMenu() directly in an if unboxes them and throws on null.
	 */
	Boolean active;
	String name;
	/**
	 * The order and userOrder values are stored separately, and no method here reconciles them.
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
		return "ModuleEntity{" +
				"icon='" + icon + '\'' +
				", displayName='" + displayName + '\'' +
				", active=" + active +
				", name='" + name + '\'' +
				", order=" + order +
				", moduleId=" + moduleId +
				", userOrder=" + userOrder +
				", menu=" + menu +
				'}';
	}
}
