/*
 * Holds one saved-location row whose identity is its local id alone. equals and hashCode ignore
 * every other field, so two rows with the same favouriteId but different titles or coordinates
 * compare equal. Because hashCode reads favouriteId, setting that id after the object is already
 * in a HashSet or is a HashMap key leaves it in the bucket for its old hash, where lookups miss
 * it.
 */
package com.valvavan.dao.beans;

/**
 * Row of TblFavorites. favouriteId is the local Favorites_ID (null on the placeholder row);
 * serverFavouriteId is the server's id, 0 until the server has acknowledged the favourite.
 * active, deleted and defaultFav are 0/1 flags (IsActive, IsDeleted, IsDefault_Fav).
 */
public class FavouriteEntity {

	Integer favouriteId;
	/**
	 * A primitive int, so "not yet acknowledged" is the value 0, never null.
	 */
	int serverFavouriteId;
	String featureId;
	String featureName;
	String title;
	String address;
	String city;
	String state;
	String country;
	/**
	 * Primitive doubles start at 0.0 when never set, which is a real coordinate and cannot be told
	 * apart from an unset one.
	 */
	double latitude;
	double longitude;
	int createdBy;
	String createdDate;
	int defaultFav;
	int active;
	int deleted;

	public int getActive() {
		return active;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getDefaultFav() {
		return defaultFav;
	}

	public int getDeleted() {
		return deleted;
	}

	public Integer getFavouriteId() {
		return favouriteId;
	}

	public String getFeatureId() {
		return featureId;
	}

	public String getFeatureName() {
		return featureName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getServerFavouriteId() {
		return serverFavouriteId;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDefaultFav(int defaultFav) {
		this.defaultFav = defaultFav;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setFavouriteId(Integer favouriteId) {
		this.favouriteId = favouriteId;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setServerFavouriteId(int serverFavouriteId) {
		this.serverFavouriteId = serverFavouriteId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Two favourites are equal when both carry the same local id (Favorites_ID). A favourite
	 * without an id, such as the "add new location" placeholder, equals only itself.
	 * FavouriteLoadTask.updateFavourites relies on this to find a reloaded row in its list.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The null-id check comes before any comparison, so two placeholders without ids never
		// match each other even though their ids are equal nulls.
		if (!(obj instanceof FavouriteEntity) || favouriteId == null) {
			return false;
		}
		// Integer.equals compares values, so ids such as 1000, beyond the small-integer cache,
		// still match where == on the boxed objects would fail.
		return favouriteId.equals(((FavouriteEntity) obj).favouriteId);
	}

	@Override
	public int hashCode() {
		// An object without an id uses its identity hash, which agrees with equals matching such
		// an object only to itself; objects that are equal by id always share a hash.
		return favouriteId != null ? favouriteId.hashCode() : System.identityHashCode(this);
	}
}
