/*
 * Looks up blood donors: getBloodDonorDetails converts the BloodGroup into a BloodDetailsInput
 * with Converter, then passes it, the group's user id as an int and the token to the
 * BloodDonorWebService. setBloodWs must be called first, otherwise getBloodWs returns null; a null
 * user id makes intValue throw.
 */
package com.valvavan.services;

import com.valvavan.ui.beans.BloodGroup;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.BloodDonorWebService;
import com.valvavan.ws.beans.BloodDetailsInput;
import com.valvavan.ws.beans.BloodDetailsOutput;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class BloodSearchServices {

	BloodDonorWebService bloodWs;

	public List<BloodDetailsOutput> getBloodDonorDetails(BloodGroup group, String token)
			throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		BloodDetailsInput input = Converter
				.getConvertedBean(group, BloodDetailsInput.class);
		return getBloodWs().getBloodDonors(input, group.getUserId().intValue(),token);

	}

	public BloodDonorWebService getBloodWs() {
		return bloodWs;
	}

	public void setBloodWs(BloodDonorWebService bloodWs) {
		this.bloodWs = bloodWs;
	}

}
