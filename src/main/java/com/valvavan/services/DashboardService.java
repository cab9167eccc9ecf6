/*
 * Supplies dashboard categories with the local DAO as a cache: getDashboardCategory reads stored
 * entities and, only when none exist, fetches categories from DashboardWebService, saves them and
 * reads them back. Either way the returned list comes from the DAO, each entity converted to a
 * DashboardCategory with Converter. The DAO and web service must be injected through the setters
 * before use, and reflection exceptions from conversion pass straight to the caller.
 */
package com.valvavan.services;

import com.valvavan.dao.DashboardDao;
import com.valvavan.dao.beans.DashboardEntity;
import com.valvavan.ui.beans.DashboardCategory;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.DashboardWebService;
import com.valvavan.ws.beans.DashboardBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashboardService {

	CommonService commonService;
	DashboardWebService dashboardWs;
	DashboardDao dashboardDao;

	public CommonService getCommonService() {
		return commonService;
	}

	public List<DashboardCategory> getDashboardCategory(int userId, String token) throws IllegalAccessException,InstantiationException, NoSuchMethodException, InvocationTargetException {

		List<DashboardEntity> entity = getDashboardDao().loadDashboardEntities();
		List<DashboardCategory> dashboard =new ArrayList<>();

		// If the web service returns an empty list nothing is saved, the reload is empty too, and
		// the next call goes to the web service again.
		if (entity.size() == 0) {
			saveDashboardCategory(getDashboardCategoryFromRest(userId,token));
			dashboard= getDashboardCategoryFromDao(userId);
		} else {
			dashboard= getDashboardCategoryFromDao(userId);
		}
		return dashboard;
	}

	public List<DashboardCategory> getDashboardCategoryFromDao(int userId) throws IllegalAccessException,InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<DashboardEntity> entity = getDashboardDao().loadDashboardEntities();
		List<DashboardCategory> dashboard =new ArrayList<>();

		for(DashboardEntity e: entity){
			DashboardCategory cat = Converter.getConvertedBean(e, DashboardCategory.class);
			dashboard.add(cat);
		}

		return dashboard;
	}

	public List<DashboardCategory> getDashboardCategoryFromRest(int userId, String token) throws IllegalAccessException,InstantiationException, NoSuchMethodException, InvocationTargetException {
		List<DashboardBean> bean = getDashboardWs().getDashboardCategories(userId,token);
		List<DashboardCategory> dashboard =new ArrayList<>();

		for(DashboardBean b: bean){
			DashboardCategory cat = Converter.getConvertedBean(b, DashboardCategory.class);
			dashboard.add(cat);
		}

		return dashboard;
	}

	public DashboardDao getDashboardDao() {
		return dashboardDao;
	}

	public DashboardWebService getDashboardWs() {
		return dashboardWs;
	}

	public void saveDashboardCategory(List<DashboardCategory> category)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Each category is converted to an entity, stamped with the current time in Date.toString
		// form and passed to the DAO's close method one at a time.
		for(DashboardCategory cat:category){
			DashboardEntity entity = Converter.getConvertedBean(cat, DashboardEntity.class);
			entity.setCreatedDate(new Date().toString());
			getDashboardDao().close(entity);
		}
	}

	public void setCommonService(CommonService commonService) {
		this.commonService = commonService;
	}

	public void setDashboardDao(DashboardDao dashboardDao) {
		this.dashboardDao = dashboardDao;
	}

	public void setDashboardWs(DashboardWebService dashboardWs) {
		this.dashboardWs = dashboardWs;
	}

}
