/*
 * Describes one module entry for the interface, with names, an icon, menu and active flags and two
 * orderings, and stores and returns every value unchanged.
 */
package com.valvavan.ui.beans;

public class ModuleUI {
    /**
     * Every non-string field uses a wrapper type and starts as null. Code that unboxes active or
     * menu into a boolean, or order into an int, throws NullPointerException when the value was
     * never set.
     */
    Boolean active;
    String displayName;

    String icon;

    Boolean menu;

    Integer moduleId;

    String name;

    /**
     * order and userOrder are kept apart: setting one does not change the other, and the choice
     * between them is left to callers.
     */
    Integer order;

    Integer userOrder;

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

    public Integer getModuleId(){return moduleId;}

    public String getName(){return name;}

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

    public void setModuleId(Integer moduleId){this.moduleId = moduleId;}

    public void setName(String name){this.name = name;}

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setUserOrder(Integer userOrder) {
        this.userOrder = userOrder;
    }

    @Override
    public String toString() {
        return "ModuleUI{" +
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
