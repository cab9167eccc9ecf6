/*
 * Holds four minimum Eta values for sedan, hatchback, SUV and auto, together with a list of
 * ServiceProvider entries. Each accessor only reads or writes its field, and toString prints them
 * all.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class VehicleTrackingDetails {
	 /**
	  * Boxed Integers with no unit fixed here; null means unset, and nothing checks them against
	  * the entries in spListBean.
	  */
	 Integer  minSedanEta;
	 Integer   minHatchbackEta;
	 Integer   minSUVEta;
	 Integer  minAutoEta;
	 /**
	  * The list is held by reference and may be null. toString prints each ServiceProvider through
	  * its own toString.
	  */
	 List<ServiceProvider> spListBean;
	 
	public Integer getMinAutoEta() {
		return minAutoEta;
	}
	public Integer getMinHatchbackEta() {
		return minHatchbackEta;
	}
	public Integer getMinSUVEta() {
		return minSUVEta;
	}
	public Integer getMinSedanEta() {
		return minSedanEta;
	}
	public List<ServiceProvider> getSpListBean() {
		return spListBean;
	}
	public void setMinAutoEta(Integer minAutoEta) {
		this.minAutoEta = minAutoEta;
	}
	public void setMinHatchbackEta(Integer minHatchbackEta) {
		this.minHatchbackEta = minHatchbackEta;
	}
	public void setMinSUVEta(Integer minSUVEta) {
		this.minSUVEta = minSUVEta;
	}
	public void setMinSedanEta(Integer minSedanEta) {
		this.minSedanEta = minSedanEta;
	}
	public void setSpListBean(List<ServiceProvider> spListBean) {
		this.spListBean = spListBean;
	}
	@Override
	public String toString() {
		return "VehicleTrackingDetails [minSedanEta=" + minSedanEta
				+ ", minHatchbackEta=" + minHatchbackEta + ", minSUVEta="
				+ minSUVEta + ", minAutoEta=" + minAutoEta + ", spListBean="
				+ spListBean + "]";
	} 
	
}
