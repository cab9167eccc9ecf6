/*
 * Calls a SOAP service for country, state, district and city lists, donor search, donor
 * registration and username checks, and parses each reply into model objects or a string. Every
 * method follows one path: build a SoapObject with named arguments, wrap it in a .NET-style SOAP
 * 1.1 envelope, post it with the matching action, then walk bodyIn. The four location methods and
 * searchBlood read rows under a NewDataSet element into a list field and return that field, or
 * null after any failure. registerDonor and checkUsername return a string field, which is empty
 * after any failure.
 */
package com.valvavan.f2s.soap;

import android.os.StrictMode;
import android.util.Log;

import com.valvavan.f2s.soap.model.City2;
import com.valvavan.f2s.soap.model.Donor;
import com.valvavan.f2s.soap.model.District;
import com.valvavan.f2s.soap.model.State2;
import com.valvavan.f2s.soap.model.Country2;
import com.valvavan.f2s.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each method builds a SOAP 1.1 request, calls the service at ServiceConstants.wsdlUrl() on the
 * calling thread and waits, then reads the first element of the response body. List results are
 * kept in instance fields and reused from one call to the next.
 */
public class WebService {

    String logTag="WebService";

    /**
     * Returned by reference. A successful call clears and refills the same object. A failed one
     * sets the field to null, so the next success starts a new list.
     */
    List<Country2> countries=new ArrayList<Country2>();
    List<State2> states=new ArrayList<State2>();
    List<District> districts=new ArrayList<District>();
    List<City2> cities=new ArrayList<City2>();
    List<Donor> donors=new ArrayList<Donor>();


    public String registerDonor(String bloodGroup, String country, String state, String district,
                              String city, String dob, String mobileNumber, String phone, String name,
                              String emailId,String password, String sex, String email, String address, String avail) {

        // The first argument of each addProperty below is the element name on the wire. dotNet,
        // set below, makes ksoap2 format the body the way .NET services read it.
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.registerDonorMethod);

        request.addProperty("BloodGroup",bloodGroup);
        request.addProperty("Country",country);
        request.addProperty("State",state);
        request.addProperty("district",district);
        request.addProperty("city",city);
        request.addProperty("dob",dob);
        request.addProperty("mobno",mobileNumber);
        request.addProperty("landno",phone);
        request.addProperty("name",name);
        // userid carries the emailId argument and emailid carries email; these are two separate
        // arguments.
        request.addProperty("userid",emailId);
        request.addProperty("pwd",password);
        request.addProperty("gender",sex);
        request.addProperty("emailid",email);
        request.addProperty("permadr",address);
        request.addProperty("avail_noavail",avail);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        AppUtils.logDebug(logTag, "Selected bloodGroup ID is : " + bloodGroup);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        // debug makes ksoap2 keep the raw request and response text on the transport; every method
        // here sets it.
        transport.debug=true;
        try {
            transport.call(ServiceConstants.registerDonorAction,envelope);
            // A fault reply is left in bodyIn rather than thrown, so it is checked first.
            // Otherwise the body's first child is the result element, and STATUS is read from it.
            if(envelope.bodyIn instanceof SoapFault){
                String str=((SoapFault)envelope.bodyIn).faultstring;
                AppUtils.logDebug(logTag, "register fault " + str);
                registerStatus="";
            }else{
                SoapObject response=(SoapObject)((SoapObject)envelope.bodyIn).getProperty(0);
                registerStatus = response.getPropertyAsString("STATUS");
                AppUtils.logDebug(logTag, "register"+ registerStatus);
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            registerStatus="";
        } catch (IOException e) {
            e.printStackTrace();
            registerStatus="";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            registerStatus="";
        } catch (Exception e) {
            e.printStackTrace();
            registerStatus="";
        }
        // Empty means a fault or an error; otherwise the service's STATUS text passes through
        // unchanged.
        return registerStatus;
    }

    public List<Country2> getCountries() {
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.getCountriesMethod);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        transport.debug=true;
        try {
            // permitAll lets this thread do network I/O, so the call also works on the main
            // thread. The policy stays on the thread, so later registerDonor or checkUsername
            // calls on it inherit it, since those two set no policy themselves.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            transport.call(ServiceConstants.countriesAction, envelope);
            // Reply shape: the body, then its first child (the result), then NewDataSet, whose
            // children are the rows. A reply without NewDataSet, or with a child that is not an
            // object, throws and ends in the last catch.
            SoapObject response=(SoapObject)envelope.bodyIn;
            response = (SoapObject)response.getProperty(0);
            response = (SoapObject)response.getProperty("NewDataSet");
            // the list is dropped after a failed call
            if(countries==null)
                countries=new ArrayList<Country2>();
            countries.clear();
            // Zero rows leave an empty, non-null list, which differs from the null returned after
            // a failure.
            for(int i =0;i< response.getPropertyCount();i++){
                SoapObject row = (SoapObject)response.getProperty(i);
                Country2 country=new Country2();
                // getPropertyAsString uses the value's string form, so an empty element comes back
                // as anyType{} rather than an empty string.
                country.setCountryId(row.getPropertyAsString("countryId"));
                country.setCountryName(row.getPropertyAsString("countryName"));
                countries.add(country);
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            countries=null;
        } catch (IOException e) {
            e.printStackTrace();
            countries=null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            countries=null;
        } catch (Exception e) {
            e.printStackTrace();
            countries=null;
        }
        return countries;
    }

    public List<State2> getStates(String countryId) {
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.getStatesMethod);
        // The country id goes out under the element name countryNameId.
        request.addProperty("countryNameId", countryId);
        Log.d("Country Id : ", "" + countryId);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        transport.debug=true;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            transport.call(ServiceConstants.statesAction, envelope);
            SoapObject response=(SoapObject)envelope.bodyIn;
            response = (SoapObject)response.getProperty(0);
            response = (SoapObject)response.getProperty("NewDataSet");
            if(states==null)
                states=new ArrayList<State2>();
            states.clear();
            for(int i =0;i< response.getPropertyCount();i++){
                SoapObject row = (SoapObject)response.getProperty(i);
                State2 state=new State2();
                state.setStateId(row.getPropertyAsString("stateId"));
                // The state name is read from the column named state, not stateName.
                state.setStateName(row.getPropertyAsString("state"));
                states.add(state);
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            states=null;
        } catch (IOException e) {
            e.printStackTrace();
            states=null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            states=null;
        } catch (Exception e) {
            e.printStackTrace();
            states=null;
        }
        return states;
    }

    /**
     * Searches donors by blood group and location; donors without a mobile number are skipped.
     */
    public List<Donor> searchBlood(String bloodGroup, String country, String state,
                                 String district, String city) {
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.searchBloodMethod);
        // Element names differ from registerDonor: the blood group goes out as BloogGroup, and
        // pagesize is sent as the integer 20.
        request.addProperty("BloogGroup", bloodGroup);
        request.addProperty("Country", country);
        request.addProperty("State", state);
        request.addProperty("district", district);
        request.addProperty("city", city);
        request.addProperty("pagesize", 20);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        transport.debug=true;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            transport.call(ServiceConstants.searchBloodAction, envelope);
            SoapObject response=(SoapObject)envelope.bodyIn;
            SoapObject Newresponse = (SoapObject)response.getProperty(0);
            Newresponse = (SoapObject)Newresponse.getProperty("NewDataSet");
            // Logs the child count of the outer body, which is not the number of rows.
            AppUtils.logDebug(logTag, "response1.getProperty count" + response.getPropertyCount());
            if(donors==null)
                donors=new ArrayList<Donor>();
            donors.clear();
            for(int i =0;i< Newresponse.getPropertyCount();i++){
                SoapObject row = (SoapObject)Newresponse.getProperty(i);
                // An empty mobileNumber element reads as anyType{}, and such rows are left out, so
                // 5 rows with 2 blanks give a list of 3. In ksoap2, a row lacking the element
                // altogether throws, and then the whole call returns null.
                if(!row.getPropertyAsString("mobileNumber").equals("anyType{}"))
                {
                    Donor donor=new Donor();
                    donor.setFullName(row.getPropertyAsString("fullname"));
                    donor.setMobileNumber(row.getPropertyAsString("mobileNumber"));
                    donor.setAvailability(row.getPropertyAsString("availableunavailable"));
                    donors.add(donor);
                }
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            donors=null;
        } catch (IOException e) {
            e.printStackTrace();
            donors=null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            donors=null;
        } catch (Exception e) {
            e.printStackTrace();
            donors=null;
        }
        return donors;
    }

    public List<District> getDistricts(String StateId) {
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.getDistrictsMethod);
        // The state id goes out as stateNameId.
        request.addProperty("stateNameId", StateId);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        transport.debug=true;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            transport.call(ServiceConstants.districtsAction, envelope);
            SoapObject response=(SoapObject)envelope.bodyIn;
            response = (SoapObject)response.getProperty(0);
            response = (SoapObject)response.getProperty("NewDataSet");
            if(districts==null)
                districts=new ArrayList<District>();
            districts.clear();
            for(int i =0;i< response.getPropertyCount();i++){
                SoapObject row = (SoapObject)response.getProperty(i);
                District district=new District();
                district.setDistrictId(row.getPropertyAsString("districtId"));
                district.setDistrictName(row.getPropertyAsString("districtName"));
                districts.add(district);
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            districts=null;
        } catch (IOException e) {
            e.printStackTrace();
            districts=null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            districts=null;
        } catch (Exception e) {
            e.printStackTrace();
            districts=null;
        }
        return districts;

    }

    public List<City2> getCities(String DistrictId) {
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.getCitiesMethod);
        // The district id goes out as districtid, all lower case.
        request.addProperty("districtid", DistrictId);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl());
        transport.debug=true;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            transport.call(ServiceConstants.citiesAction, envelope);
            SoapObject response=(SoapObject)envelope.bodyIn;
            response = (SoapObject)response.getProperty(0);
            response = (SoapObject)response.getProperty("NewDataSet");
            if(cities==null)
                cities=new ArrayList<City2>();
            cities.clear();
            for(int i =0;i< response.getPropertyCount();i++){
                SoapObject row = (SoapObject)response.getProperty(i);
                City2 city=new City2();
                city.setCityId(row.getPropertyAsString("cityId"));
                city.setCityName(row.getPropertyAsString("cityName"));
                cities.add(city);
            }
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            cities=null;
        } catch (IOException e) {
            e.printStackTrace();
            cities=null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            cities=null;
        } catch (Exception e) {
            e.printStackTrace();
            cities=null;
        }
        return cities;


    }

    /**
     * Hold the last result of checkUsername and registerDonor. Each call overwrites its field
     * before returning it, and nothing else here reads them.
     */
    String usernameValidation;
    String registerStatus;
    public String checkUsername(String userName){
        SoapObject request = new SoapObject(ServiceConstants.namespace,ServiceConstants.checkUsernameMethod);
        request.addProperty("username", userName);
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(request);
        // Only this transport gets an explicit timeout, 15000 ms; the others use ksoap2's default.
        HttpTransportSE transport = new HttpTransportSE(ServiceConstants.wsdlUrl(),15000);
        transport.debug=true;
        try {
            transport.call(ServiceConstants.checkUsernameAction, envelope);
            // No fault check here. If a fault is left in bodyIn, this cast fails and, like every
            // other error, the method yields an empty string.
            SoapObject response=(SoapObject)envelope.bodyIn;
            response = (SoapObject)response.getProperty(0);
            String data = response.getPropertyAsString("VALIDATION");
            Log.d("register", data);

            usernameValidation = data;
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            Log.d("error1", soapFault.toString());
            usernameValidation="";
        } catch (IOException e) {
            e.printStackTrace();
            usernameValidation="";
            Log.d("error2", e.toString());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            usernameValidation="";
            Log.d("error3", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            usernameValidation="";
            Log.d("error4", e.toString());
        }
        return usernameValidation;
    }
}
