/*
 * Stand-in for com.google.android.gms.location.places.AutocompleteFilter (Google Play services),
 * for running the app under Robolectric.
 */
package com.google.android.gms.location.places;

/**
 * Narrows the place picker: a place type and optionally a country (ISO 3166-1 alpha-2 code).
 */
public final class AutocompleteFilter {

    public static final int TYPE_FILTER_NONE = 0;

    private final int typeFilter;
    private final String country;

    private AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    /**
     * The country code, or null for no country restriction.
     */
    public String getCountry() {
        return country;
    }

    public static final class Builder {

        private int typeFilter = TYPE_FILTER_NONE;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
