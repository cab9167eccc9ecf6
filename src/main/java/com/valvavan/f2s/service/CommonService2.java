/*
 * Forwards location lookups, donor search, registration and username checks to a WebService of its
 * own, and returns that service's results unchanged, adding debug logs for some arguments. Lists
 * come back as the WebService's own fields. A later successful call of the same method clears and
 * refills the list a caller already holds. A failed call returns null and leaves the earlier list
 * as it was.
 */
package com.valvavan.f2s.service;

import com.valvavan.f2s.soap.WebService;
import com.valvavan.f2s.soap.model.City2;
import com.valvavan.f2s.soap.model.Country2;
import com.valvavan.f2s.soap.model.District;
import com.valvavan.f2s.soap.model.Donor;
import com.valvavan.f2s.soap.model.State2;

import java.util.List;

import com.valvavan.f2s.util.AppUtils;

/**
 * Thin pass-through to WebService. Each instance (one per screen) has its own defaultService, so
 * the list objects it clears and refills are not shared between screens.
 */
public class CommonService2 {

    WebService defaultService = new WebService();

    WebService webService;

    String logTag = "CommonService";

    public String registerDonor(String bloodGroup, String country, String state,
                                String district, String city, String dob, String mobileNumber, String phone,
                                String name, String emailId, String password, String sex, String email, String address, String avail) {
        // All fifteen arguments are Strings, so a swapped pair still compiles; keep the order
        // identical to WebService.registerDonor. The result is the service's STATUS text, or an
        // empty string when the call or parsing fails.
        return defaultService.registerDonor(bloodGroup, country, state, district, city, dob, mobileNumber, phone, name, emailId, password, sex, email, address, avail);
    }

    public List<Country2> getCountries() {
        return defaultService.getCountries();
    }

    public List<State2> getStates(String countryId) {
        return defaultService.getStates(countryId);
    }

    public List<Donor> searchBlood(String bloodGroup, String country,
                                   String state, String district, String city) {
        // Arguments are joined with no separator, so group O+ in country IN logs as O+IN followed
        // by the rest.
        AppUtils.logDebug(logTag, "Values in Common Ws : " + bloodGroup + country
                + state + district + city);
        return defaultService.searchBlood(bloodGroup, country, state, district,
                city);
    }

    public void setWebService(WebService webService) {
        this.webService = webService;
    }

    public List<District> getDistricts(String StateId) {
        AppUtils.logDebug(logTag, "State ID is in Common Service : " + StateId);
        return defaultService.getDistricts(StateId);

    }

    public List<City2> getCities(String DistrictId) {
        AppUtils.logDebug(logTag, "districtId ID is in Common Service : " + DistrictId);
        return defaultService.getCities(DistrictId);

    }

    public String checkUsername(String userName) {
        AppUtils.logDebug(logTag, "userName in common ws : " + userName);
        // Returns the service's VALIDATION text, and an empty string after any failure.
        return defaultService.checkUsername(userName);

    }
}
