/*
 * Holds an sp id, a preferred id, a booking id and a creation date as a mutable bean. Its ints
 * start at 0, its strings at null, and no toString is overridden.
 */
package com.valvavan.dao.beans;

public class PreferredSpEntity {
	int spId;
	/**
	 * The field and its accessors share the spelling preeferredId, so the bean property carries
	 * that name.
	 */
	int preeferredId;
	String createDate;
	String bookingId;

	public String getBookingId() {
		return bookingId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getPreeferredId() {
		return preeferredId;
	}

	public int getSpId() {
		return spId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setPreeferredId(int preeferredId) {
		this.preeferredId = preeferredId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

}
