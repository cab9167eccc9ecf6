/*
 * Sits between callers and two back ends: the greeting web service and the local WishDao store.
 * Remote calls send the user id, IMEI and auth code, then pass each returned bean through
 * Converter into the UI or service bean type. Local calls go straight to the DAO. The web service
 * and DAO are set through setters, and any method that reaches one before its setter has run
 * throws a NullPointerException. Empty results differ by method: the local list getters give null,
 * while getWishLanguage and getWishTemplate give an empty list.
 */
package com.valvavan.services;

import com.valvavan.dao.WishDao;
import com.valvavan.ui.beans.PersonalityUI;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.UserWishesUI;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.beans.Personality;
import com.valvavan.ws.beans.UserWishes;
import com.valvavan.ws.beans.WishLanguageBean;
import com.valvavan.ws.beans.WishTemplate;
import com.valvavan.ws.GreetingWebservice;

import java.util.ArrayList;
import java.util.List;

public class GreetingServices {
	final String TAG = GreetingServices.class.getSimpleName();
	GreetingWebservice greetingService;
	CommonService commonService;
	WishDao greetingsDao;

	public void deleteGreetLanguage() {
		greetingsDao.deleteGreetLanguages();
	}

	public void deleteGreetTemplate(String templateType) {
		greetingsDao.deleteGreetTemplates(templateType);
	}

	public CommonService getCommonService() {
		return commonService;
	}

	public int getGreetLanguageCount() {
		return greetingsDao.countGreetLanguages();
	}

	/**
	 * Returns null, not an empty list, when the DAO gives null or no rows;
	 * getGreetTemplateByLanguageAndType and getGreetTemplateList follow the same rule.
	 */
	public List<WishLanguageBean> getGreetLanguageList() {
		List<WishLanguageBean> wishLanguageList = greetingsDao.getGreetLanguages();
		if(wishLanguageList != null && wishLanguageList.size() > 0)
			return wishLanguageList;
		return null;
	}

	public List<WishLanguageBean> getGreetLanguagesByIds(List<Integer> languageIds) {
		return greetingsDao.getGreetLanguagesByIds(languageIds);
	}

	public List<WishTemplateUI> getGreetTemplateByLanguageAndType(Integer languageId, String templateType) {
		List<WishTemplateUI> wishTemplateList = greetingsDao.getGreetTemplates(languageId, templateType);
		if(wishTemplateList != null && wishTemplateList.size() > 0)
			return wishTemplateList;
		return null;
	}
	
	public int getGreetTemplateCount() {
		return greetingsDao.countAllGreetTemplates();
	}
	
	public List<WishTemplateUI> getGreetTemplateList() {
		List<WishTemplateUI> wishTemplateList = greetingsDao.getAllGreetTemplates();
		if(wishTemplateList != null && wishTemplateList.size() > 0)
			return wishTemplateList;
		return null;
	}
	public GreetingWebservice getGreetingService() {
		return greetingService;
	}
	public int getGreetingTemplateCountByType(String templateType) {
		return greetingsDao.countGreetTemplates(templateType);
	}
	public WishDao getGreetingsDao() {
		return greetingsDao;
	}
	public List<Integer> getLanguagesIdsByTypeFromTemplate(String templateType) {
		return greetingsDao.getLanguageIds(templateType);
	}
	/**
	 * Returns null both when the server gives no personalities and when any single conversion
	 * fails, so one bad bean discards the whole list.
	 */
	public List<PersonalityUI> getPersonality(UserProfile userProfile, String authCode) {
		List<PersonalityUI> listOfPersonalityList = null;
		List<Personality> personality = getGreetingService().getPersonalityList(userProfile.getUserId(), userProfile.getImei1(), authCode);
		if(personality != null && personality.size() > 0){
			listOfPersonalityList = new ArrayList<PersonalityUI>();
			for(Personality perso : personality){
				PersonalityUI personalityUI;
				try {
					personalityUI = Converter.getConvertedBean(perso, PersonalityUI.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				listOfPersonalityList.add(personalityUI);
			}
		}
		return listOfPersonalityList;
	}
	public List<WishLanguageBean> getWishLanguage(UserProfile userProfile, String authCode) {
		List<WishLanguageBean> languageBeanList = new ArrayList<WishLanguageBean>();
		// Never returns null. The result is empty when the server gives null or nothing, and if a
		// conversion throws, only the beans converted before it are kept.
		List<WishLanguageBean> wishLanguageBeanList = getGreetingService().getGreetLanguageList(userProfile.getUserId(), userProfile.getImei1(), authCode);
		try{
			if(wishLanguageBeanList != null && wishLanguageBeanList.size() > 0){
				languageBeanList = new ArrayList<WishLanguageBean>();
				for(WishLanguageBean bean :wishLanguageBeanList){
					WishLanguageBean languageBean = Converter.getConvertedBean(bean, WishLanguageBean.class);
					languageBeanList.add(languageBean);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return languageBeanList;
	}
	/**
	 * Same shape as getWishLanguage: an empty list when there is no reply, and a partial list if a
	 * conversion throws partway through.
	 */
	public List<WishTemplateUI> getWishTemplate(String templateType, UserProfile userObj, String authCode, Integer languageId) {
		List<WishTemplateUI> list = new ArrayList<WishTemplateUI>();
		List<WishTemplate> wishTemplateList = getGreetingService().getWishTemplateList(userObj.getUserId(), userObj.getImei1(), authCode, templateType, languageId);
		if(wishTemplateList != null && wishTemplateList.size() > 0){
			try{
				list = new ArrayList<WishTemplateUI>();
				for(WishTemplate templateBean :wishTemplateList){
					WishTemplateUI templateUI = Converter.getConvertedBean(templateBean, WishTemplateUI.class);
					list.add(templateUI);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return list;
	}
	public void saveGreetLanguage(List<WishLanguageBean> wishLanguageBeanList) {
		greetingsDao.saveGreetLanguages(wishLanguageBeanList);
	}

	public void saveGreetTemplate(List<WishTemplateUI> wishTemplateList) {
		greetingsDao.saveGreetTemplates(wishTemplateList);
	}

	/**
	 * Converts the UI bean, sends it, and converts the server's reply back. If the first
	 * conversion yields null, the input is returned as it came; any exception gives null.
	 */
	public UserWishesUI saveGreetings(UserWishesUI userWishesUI,UserProfile userObj, String authCode){
		UserWishesUI wishesUI = null;
		try {
			UserWishes userWishes= Converter.getConvertedBean(userWishesUI,UserWishes.class);
			if(userWishes!= null){
				userWishes = getGreetingService().sendWishes(userWishes, userObj.getUserId(),userObj.getImei1(), authCode);
				wishesUI = Converter.getConvertedBean(userWishes,UserWishesUI.class);
			}else
				wishesUI = userWishesUI;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return wishesUI;
	
	}
	public void setCommonService(CommonService commonService) {
		this.commonService = commonService;
	}

	public void setGreetingService(GreetingWebservice greetingService) {
		this.greetingService = greetingService;
	}

	public void setGreetingsDao(WishDao greetingsDao) {
		this.greetingsDao = greetingsDao;
	}

}
