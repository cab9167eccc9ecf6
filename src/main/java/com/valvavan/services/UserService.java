/*
 * Connects the local user store (UserDao) with the remote user web service, using Converter to
 * copy fields between profile, entity and web beans. Registration and password change save locally
 * first and call the server only if that save returns an entity; login asks the server first and
 * saves locally afterwards. Dependencies come only through the setters, so they must all be set
 * before use; logOutUser also needs commonService and automobileService. Most methods pass checked
 * reflection exceptions from Converter up to the caller, while login and logOutUser catch
 * everything themselves.
 */
package com.valvavan.services;

import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.UserEntity;
import com.valvavan.ui.beans.UserOperatorBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.UserWebservice;
import com.valvavan.ws.beans.UserInput;
import com.valvavan.ws.beans.UserOperator;
import com.valvavan.ws.beans.UserOutput;
import com.valvavan.ws.beans.UserServiceBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Manage User Service
 */

public class UserService {

	/**
	 * Only some log calls use this tag; others pass the literal "UserService" or "getUser".
	 */
	final String TAG = "UserService";

	/**
	 * Each of these four collaborators stays null until its setter runs, and the getters return
	 * the field as is, so calling a method that reaches an unset one throws NullPointerException.
	 */
	UserDao userDao;
	UserWebservice userWs;
	CommonService commonService;
	AutomobileService automobileService;

	/**
	 * Builds two copies of the caller's profile, a UserServiceBean for the server and a UserEntity
	 * for the database. It returns null if the local save returns null or the server returns no
	 * output, and a profile only when both succeed.
	 */
	public UserProfile changePassword(UserProfile userObj, String oldPassword,
			String newPassword) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		UserOutput userOutput = null;
		UserEntity userEntityObj = null;
		UserProfile userProfileObj = null;

		UserServiceBean userInputObj = Converter
				.getConvertedBean(userObj, UserServiceBean.class);
		UserEntity registerUser = Converter.getConvertedBean(
				userObj, UserEntity.class);

		// A null user id is stored as 0 in the entity; the web call below still unboxes the
		// original Integer.
		registerUser.setUserId(userObj.getUserId() == null ? 0 : userObj
				.getUserId().intValue());
		// The creation time is stored as the text of Date.toString(), not as a number.
		registerUser.setCreatedDate(new Date().toString());
		registerUser.setIsActive(1);
		registerUser.setIsDeleted(0);

		userEntityObj = getUserDao().saveUser(registerUser);
		CommonUtility.logMsg(TAG, "userEntityObj " + userEntityObj);

		if (userEntityObj != null) {
			// The old and new passwords take the two string positions that registerUser fills with
			// authCode and emailCode, and the final flag is false.
			userOutput = getUserWs().registerUser(userInputObj, userObj.getUserId()
					.intValue(), userObj.getPushKey(), userObj.getImei1(),
					userObj.getImei2(), oldPassword, newPassword, false);
			CommonUtility.logMsg(TAG, "userOutput " + userOutput);
			if (userOutput != null) {
				// The profile is built from the locally saved entity, not from the server output;
				// the password is copied from the caller's profile.
				userProfileObj = Converter.getConvertedBean(
						userEntityObj, UserProfile.class);
				userProfileObj.setPassword(userObj.getPassword());
			}
		}
		return userProfileObj;
	}

	public String forgotPassword(String loginId, String emailId) {
		return getUserWs().createPost(loginId, emailId);
	}

	public AutomobileService getAutomobileService() {
		return automobileService;
	}

	/**
	 * A new list is built on each call, so a caller may change it without affecting others; the
	 * eight entries always come in this order.
	 */
	public List<String> getBloodGroup() {
		List<String> bloodGroups = new ArrayList<String>();
		bloodGroups.add("O+");
		bloodGroups.add("O-");
		bloodGroups.add("A+");
		bloodGroups.add("A-");
		bloodGroups.add("B+");
		bloodGroups.add("B-");
		bloodGroups.add("AB+");
		bloodGroups.add("AB-");
		return bloodGroups;
	}

	public CommonService getCommonService() {
		return commonService;
	}

	public int getDriverID(int userId, String authCode) {
		CommonUtility.logMsg(TAG, "before getUserID" + userId);
		int UserOperator = getUserWs().getDriverId(userId, authCode);

		CommonUtility.logMsg(TAG, "after getDriverID" + userId);
		return UserOperator;
	}

	public List<String> getGender() {
		List<String> list = new ArrayList<String>();
		list.add("Male");
		list.add("Female");
		return list;
	}

	/**
	 * Never returns null: a null or empty server list gives an empty list, otherwise each operator
	 * is converted one for one, in order.
	 */
	public List<UserOperatorBean> getOperatorID(int userId, String authCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		List<UserOperatorBean> UserOperatorList = new ArrayList<>();
		CommonUtility.logMsg(TAG, "before getUserID" + userId);
		List<UserOperator> UserOperator = getUserWs().getOperatorList(userId,
				authCode);

		if (UserOperator != null && UserOperator.size() > 0) {
			for (UserOperator userOperator : UserOperator) {
				UserOperatorList.add(Converter
						.getConvertedBean(userOperator, UserOperatorBean.class));
			}
		}
		return UserOperatorList;
	}

	/**
	 * The server result is read three ways. With a user id it becomes a full profile. Without one,
	 * emailId carries a status word. A null output or any other word returns null. Any exception,
	 * including the NullPointerException from a null user id in the call below, is wrapped and
	 * rethrown.
	 */
	public UserProfile getUser(UserProfile userProfileObj, String authCode,
			String emailCode) throws Exception {
		UserProfile userProfile = null;

		try {

			UserInput userInput = Converter.getConvertedBean(
					userProfileObj, UserInput.class);
			UserOutput userOutput = getUserWs().loginFreeUser(userInput,
					userProfileObj.getUserId().intValue(), userProfileObj.getPushKey(),
					userProfileObj.getImei1(), userProfileObj.getImei2(),
					authCode, emailCode);

			if (userOutput != null) {

				if (userOutput.getUserId() != null) {
					CommonUtility.logMsg("getUser", "userOutput ["
							+ userOutput + "]");

					userProfile = Converter.getConvertedBean(
							userOutput, UserProfile.class);
					CommonUtility.logMsg("getUser", "userProfile ["
							+ userOutput + "]");
				} else {
					// For example, output with a null user id and emailId "UNAUTHORIZED" gives a
					// profile whose userName is "Unauthorized" and whose user id is null; the
					// match ignores case.
					if ("Unauthorized".equalsIgnoreCase(userOutput.getEmailId())) {
						userProfile = new UserProfile();
						userProfile.setUserName("Unauthorized");
					} else if ("refused".equalsIgnoreCase(userOutput.getEmailId())) {
						userProfile = new UserProfile();
						userProfile.setUserName("refused");
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg("UserService", e.getMessage());
			throw new Exception(e);
		}
		return userProfile;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	/**
	 * Copies the stored user field by field instead of using Converter. A null result from
	 * loadUser throws NullPointerException at the first setter.
	 */
	public UserProfile getUserDetailsFromDao() {

		UserEntity userEntity = getUserDao().loadUser();
		CommonUtility.logMsg("UserService", "getUserDetailsFromDao"
				+ userEntity);
		UserProfile userProfileObj = new UserProfile();
		userProfileObj.setUserId(userEntity.getUserId());
		userProfileObj.setPhoneNumber(userEntity.getPhoneNumber());
		userProfileObj.setUserName(userEntity.getUserName());
		userProfileObj.setEmailId(userEntity.getEmailId());
		userProfileObj.setPassword(userEntity.getPassword());
		// The confirm password is filled from the stored password, so the two always match.
		userProfileObj.setConfirmPassword(userEntity.getPassword());
		userProfileObj.setEmailCode(userEntity.getEmailCode());
		userProfileObj.setPhoneCode(userEntity.getPhoneCode());
		// Only the stored value 1 counts as verified; 0 or any other value gives false.
		userProfileObj
				.setPhoneVerified(userEntity.getPhoneVerified() == 1 ? true
						: false);
		userProfileObj
				.setEmailVerified(userEntity.getEmailVerified() == 1 ? true
						: false);
		userProfileObj.setAddress(userEntity.getAddress());
		userProfileObj.setGender(userEntity.getGender());
		userProfileObj.setDob(userEntity.getDob());
		userProfileObj.setAddress2(userEntity.getAddress2());
		userProfileObj.setBloodGroup(userEntity.getBloodGroup());
		userProfileObj.setCountryName(userEntity.getCountryName());
		userProfileObj.setStateName(userEntity.getStateName());
		userProfileObj.setCityName(userEntity.getCityName());
		userProfileObj.setPhoneCode(userEntity.getPhoneCode());
		// The new phone number starts equal to the stored phone number.
		userProfileObj.setNewPhoneNumber(userEntity.getPhoneNumber());
		userProfileObj.setPincode(userEntity.getPincode());

		return userProfileObj;
	}

	public UserWebservice getUserWs() {
		return userWs;
	}

	public boolean logOutUser() {
		boolean status = false;

		try {
			// The | chain runs every step, so all tables are cleared. Returns true if any step
			// returned true, and false on any exception.
			if (getUserDao().deleteAllUsers()
					| getCommonService().deleteAllFavourites()
					| getCommonService().deleteFeedback()
					| getAutomobileService().deleteAllTariff()
					| getAutomobileService().deleteAllServiceProvider()
					| getAutomobileService().deleteAllTaxiAutoBooking()) {
				status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonUtility.logMsg("UserService", "logOutUser status " + status);
		return status;
	}

	/**
	 * Placeholder profiles from getUser ("Unauthorized", "refused") have a null user id, so they
	 * are returned but never saved. Exceptions are swallowed: if getUser throws, null is returned;
	 * if only the save throws, the server profile is still returned unsaved.
	 */
	public UserProfile login(UserProfile userProfile, String authCode,
			String emailCode) {
		UserProfile loginuser = null;

		try {

			loginuser = getUser(userProfile, authCode, emailCode);

			if (loginuser != null && loginuser.getUserId() != null) {
				UserEntity saveLoginuser = Converter
						.getConvertedBean(loginuser, UserEntity.class);

				saveLoginuser.setUserId(loginuser.getUserId());
				saveLoginuser.setCreatedDate(new Date().toString());
				saveLoginuser.setIsActive(1);
				saveLoginuser.setIsDeleted(0);

				getUserDao().saveUser(saveLoginuser);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.logMsg("UserService", e.getMessage());
		}
		return loginuser;
	}

	/**
	 * Runs in two rounds. First the caller's profile is saved locally with null user and driver
	 * ids turned into 0. The server is called only if that save returns an entity. Its output is
	 * then turned into a fresh entity, with the same 0 default for a null driver id. The method
	 * returns null when either step yields nothing.
	 */
	public UserProfile registerUser(UserProfile userObj, String authCode,
			String emailCode, Boolean bykeyCode)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		UserOutput userOutput = null;
		UserEntity userEntityObj = null;
		UserProfile userProfileObj = null;

		UserServiceBean userInputObj = Converter
				.getConvertedBean(userObj, UserServiceBean.class);
		UserEntity registerUser = Converter.getConvertedBean(
				userObj, UserEntity.class);
		registerUser.setUserId(userObj.getUserId() == null ? 0 : userObj
				.getUserId().intValue());
		registerUser.setCreatedDate(new Date().toString());
		registerUser.setIsActive(1);
		registerUser.setIsDeleted(0);
		registerUser.setDriverId((userObj.getDriverId() == null ? 0 : userObj
				.getDriverId().intValue()));

		userEntityObj = getUserDao().saveUser(registerUser);

		if (userEntityObj != null) {
			CommonUtility.logMsg("UserService", "userInputObj " + userInputObj);
			userOutput = getUserWs().registerUser(userInputObj,
					userObj.getUserId().intValue(), userObj.getPushKey(),
					userObj.getImei1(), userObj.getImei2(), authCode, emailCode,
					bykeyCode.booleanValue());

			if (userOutput != null) {
				userEntityObj = Converter.getConvertedBean(
						userOutput, UserEntity.class);
				userEntityObj.setUserId(userOutput.getUserId());
				userEntityObj.setCreatedDate(new Date().toString());
				userEntityObj.setIsActive(1);
				userEntityObj.setIsDeleted(0);
				userEntityObj.setEmailVerified(userOutput.getEmailVerified());
				userEntityObj.setPhoneVerified(userOutput.getPhoneVerified());
				userEntityObj.setDriverId((userOutput.getDriverId() == null ? 0
						: userOutput.getDriverId().intValue()));

				// When the server puts "Conflict" in emailId, the second save is skipped, but a
				// profile is still built from the unsaved entity made from the server output.
				if (!"Conflict".equalsIgnoreCase(userOutput.getEmailId())) {
					userEntityObj = getUserDao().saveUser(userEntityObj);
				}
				userProfileObj = Converter.getConvertedBean(
						userEntityObj, UserProfile.class);

				// The verified flags come straight from the server output, and the password from
				// the caller's input, whatever the converted entity held.
				userProfileObj.setEmailVerified(userOutput.getEmailVerified());
				userProfileObj.setPhoneVerified(userOutput.getPhoneVerified());
				userProfileObj.setPassword(userObj.getPassword());
			}
		}
		CommonUtility.logMsg("UserService", "registerUser " + userProfileObj);
		return userProfileObj;
	}

	public boolean resendVerificationCode(String emailCode,
			int verificationType, String authCode) throws Exception {
		return getUserWs().resendVerificationCode(verificationType, authCode);
	}

	/**
	 * Used to store a profile without any server call; a null user id is saved as 0, and the
	 * profile returned is converted back from what the DAO returns.
	 */
	public UserProfile saveUser(UserProfile userOutPut)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		CommonUtility.logMsg("UserService", "saveUser " + userOutPut.getUserId());
		UserEntity register = Converter.getConvertedBean(
				userOutPut, UserEntity.class);
		register.setUserId(userOutPut.getUserId() == null ? 0 : userOutPut
				.getUserId().intValue());
		register.setCreatedDate(new Date().toString());
		register.setIsActive(1);
		register.setIsDeleted(0);
		CommonUtility.logMsg("UserService", "saveUser " + register);
		register = getUserDao().saveUser(register);

		return Converter.getConvertedBean(register,
				UserProfile.class);
	}

	public String sendPhoneCode(int userId, String phoneNumber,
			String countryCode, String authCode) throws Exception {
		return getUserWs().sendPhoneCode(userId, phoneNumber, countryCode,
				authCode);
	}

	public void setAutomobileService(AutomobileService automobileService) {
		this.automobileService = automobileService;
	}

	public void setCommonService(CommonService commonService) {
		this.commonService = commonService;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public void setUserWs(UserWebservice userWs) {
		this.userWs = userWs;
	}

	/**
	 * Converts the profile to the server bean and returns the server's reply text as is.
	 */
	public String verifyPhoneCode(int userId, UserProfile userProfileObj,
			String phoneCode) throws Exception {

		UserServiceBean userInput = Converter
				.getConvertedBean(userProfileObj, UserServiceBean.class);
		return getUserWs().verifyAndUpdatePhone(userId, userInput, phoneCode);
	}

	/**
	 * Unboxes the user id first, so a null id throws NullPointerException before any call. The
	 * profile returned comes from the server output, while the local save stores the caller's
	 * input profile, whatever the server replied.
	 */
	public UserProfile verifyUserEmailPhone(UserProfile userProfileObj,
			String emailCode) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		UserOutput userOutput = null;

		int userId = userProfileObj.getUserId();
		CommonUtility.logMsg("UserService", "verifyUserEmailPhone " + userId);
		userProfileObj.setUserId(userProfileObj.getUserId());
		UserInput userInput = Converter.getConvertedBean(
				userProfileObj, UserInput.class);
		userOutput = getUserWs().verifyVerificationCode(userInput, userId,
				emailCode);
		CommonUtility.logMsg("UserService", "userOutput " + userOutput);
		UserProfile userOutputProfile = Converter
				.getConvertedBean(userOutput, UserProfile.class);
		UserEntity userEntity = Converter.getConvertedBean(
				userProfileObj, UserEntity.class);
		getUserDao().saveUser(userEntity);
		return userOutputProfile;
	}

	public String verifyUserImei(String imeiNumber, String system, int userId,
			String authCode) {
		return getUserWs().validateImei(imeiNumber, system, userId, authCode);
	}
}
