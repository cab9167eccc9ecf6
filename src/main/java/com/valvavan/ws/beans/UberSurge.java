/*
 * Holds a surge confirmation: an href string, a confirmation id, a boxed Double multiplier and a
 * boxed Long expires_at, each null until set. Its accessors keep the underscored names, so
 * JavaBeans property names such as expires_at match the fields.
 */
package com.valvavan.ws.beans;

public class UberSurge {

	String href;
	String surge_confirmation_id;
	Double multiplier;
	Long expires_at;

	public Long getExpires_at() {
		return expires_at;
	}

	public String getHref() {
		return href;
	}

	public Double getMultiplier() {
		return multiplier;
	}

	public String getSurge_confirmation_id() {
		return surge_confirmation_id;
	}

	public void setExpires_at(Long expires_at) {
		this.expires_at = expires_at;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setMultiplier(Double multiplier) {
		this.multiplier = multiplier;
	}

	public void setSurge_confirmation_id(String surge_confirmation_id) {
		this.surge_confirmation_id = surge_confirmation_id;
	}

	@Override
	public String toString() {
		// An unset multiplier or expires_at prints as null, not as zero.
		return "UberSurge [href=" + href + ", surge_confirmation_id=" + surge_confirmation_id + ", multiplier="
				+ multiplier + ", expires_at=" + expires_at + "]";
	}
	
}
