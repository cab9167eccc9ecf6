/*
 * Holds the service address, the namespace, the SOAP action strings and the method names that each
 * request is built from. Each action is the namespace with its method name appended, and the
 * method name is the request body's element name, so both must stay paired.
 */
package com.valvavan.f2s.soap;

public class ServiceConstants {
    /** The service address; the setting "valvavan.soap" points runs and tests at another (the stand-in). */
    protected static String wsdlUrl() {
        // Read on every call, so a change to the property reaches the next transport that is
        // built.
        return System.getProperty("valvavan.soap", "https://www.blood-donors.example/BloodDonorService_Country.asmx?WSDL");
    }
    protected static String namespace = "http://blood-donors.example/";

    protected static String countriesAction = namespace + "GetCountries";
    protected static String statesAction = namespace+"GetStates";
    /**
     * The districts action and method use the same name string; change both together or the action
     * header and the body element will disagree.
     */
    protected static String districtsAction = namespace+"GetDisricts";
    protected static String citiesAction = namespace+"GetCities";
    protected static String searchBloodAction = namespace+"SearchBlood";
    protected static String registerDonorAction = namespace+"RegisterDonor";
    protected static String checkUsernameAction = namespace+"chkUsername";

    protected static String getCountriesMethod="GetCountries";
    protected static String getStatesMethod="GetStates";
    protected static String getDistrictsMethod="GetDisricts";
    protected static String getCitiesMethod="GetCities";
    protected static String searchBloodMethod="SearchBlood";
    protected static String registerDonorMethod="RegisterDonor";
    protected static String checkUsernameMethod="chkUsername";

}
