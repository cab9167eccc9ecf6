/*
 * Sits between callers and two collaborators: a NewsCommonDao for local storage and a
 * NewsWebservice for remote fetches. Read methods turn DAO entities or web-service beans into UI
 * beans through Converter.getConvertedBean. Save methods go the other way: they convert UI beans
 * into entities, stamp creator, creation date and isActive/isDeleted flags, and save each row
 * through the DAO. Both collaborators live in fields filled by setters, so they must be set before
 * any other method runs. deleteOldNews and previousNewsDelete prune stored news per active
 * language, keeping a floor of 12 items per group, while getNewsContentList fetches paged content
 * and records a sync entry per category group.
 */
package com.valvavan.services;

import com.valvavan.dao.beans.NewsAreaEntity;
import com.valvavan.dao.beans.NewsCategoryEntity;
import com.valvavan.dao.beans.NewsCityEntity;
import com.valvavan.dao.beans.NewsContentEntity;
import com.valvavan.dao.beans.NewsCountryEntity;
import com.valvavan.dao.beans.NewsLanguageEntity;
import com.valvavan.dao.beans.NewsStateEntity;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.ui.beans.AreaBean;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.NewsCategory;
import com.valvavan.ui.beans.NewsCity;
import com.valvavan.ui.beans.NewsCountry;
import com.valvavan.ui.beans.NewsState;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.beans.City;
import com.valvavan.ws.beans.Country;
import com.valvavan.ws.beans.NewsArea;
import com.valvavan.ws.beans.NewsCategoryBean;
import com.valvavan.ws.beans.NewsCategoryOutput;
import com.valvavan.ws.beans.NewsContentBean;
import com.valvavan.ws.beans.NewsContentBeanInput;
import com.valvavan.ws.beans.NewsContentOutput;
import com.valvavan.ws.beans.NewsLanguage;
import com.valvavan.ws.beans.State;
import com.valvavan.ws.NewsWebservice;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Service module - handles generic news operations
 */
public class NewsCommonService {

	/**
	 * Local store behind every read, count, save and delete here; set through setNewsCommonDao
	 * before first use, since no method checks it for null. Methods reach it either directly or
	 * through getNewsCommonDao, and both give the same reference.
	 */
	NewsCommonDao newsCommonDao;

	/**
	 * Remote source for categories, languages, countries, states, cities, areas, breaking news,
	 * paged content and ids to delete; set through setNewsWebservice and, like the DAO, never
	 * null-checked here.
	 */
	NewsWebservice newsWebservice;
	/**
	 * Tag handed to CommonUtility.logMsg by every logging call here except the two
	 * language-from-DAO list methods, which pass a method name string instead.
	 */
	final String TAG = "NewsCommonService";

	/**
	 * Answers true whenever deleteOldNews returns, because that method reports no result; a DAO
	 * exception propagates to the caller rather than producing false.
	 */
	public boolean deleteNews() {
		CommonUtility.logMsg(TAG, "deleteNews ");
		deleteOldNews();
		return true;
	}

	/**
	 * Issues one DAO delete per id in list order, so a duplicate id is deleted twice and an empty
	 * list makes no calls. A null list throws NullPointerException at the size check.
	 */
	public void deleteNewsBasedOnId(List<Integer> deleteNewsId) {
		if (deleteNewsId.size() > 0) {
			for (Integer id : deleteNewsId) {
				newsCommonDao.deleteNews(id);
			}
		}
	}

	/**
	 * Returns the DAO's boolean unchanged; no checks are made before all categories are cleared.
	 */
	public boolean deleteNewsCategory() {
		return getNewsCommonDao().deleteAllCategories();
	}

	public boolean deleteNewsLanguage() {
		return getNewsCommonDao().deleteAllLanguages();
	}

	/**
	 * Trims stored news per active language across every valid category and the two special
	 * groups. For each group it gives the DAO the cutoff in milliseconds, the group's current
	 * count and a floor of 12. Which rows go is decided inside the DAO; this method only picks
	 * which groups are trimmed. A group with 11 items makes no call, and one with 12 or more does.
	 */
	public void deleteOldNews() {

		// delete news older than 5 days

		Calendar lcwd = Calendar.getInstance();
		// Calendar.add rolls across month and year boundaries, and Calendar.getInstance uses the
		// default time zone, so the cutoff is five calendar days before now in local time.
		lcwd.add(Calendar.DATE, -5);

		// Epoch milliseconds, shared unchanged by every delete in this pass.
		long date = lcwd.getTimeInMillis();

		// Both lists are loaded once before the loops, so an empty language list or category list
		// means no deletes run. Category ids are held as strings, so a non-numeric id makes
		// Integer.parseInt throw NumberFormatException and ends the pass midway.
		List<NewsCategory> categoryList = getNewsCategoryListFromDaoNew();
		List<LanguageBean> languageList = getNewsIsActiveLanguageListFromDao();

		for (LanguageBean lang : languageList) {

			for (NewsCategory category : categoryList) {

				// only trim a category that holds at least 12 news

				int count = newsCommonDao.getNewsCountByCategoryType(
						lang.getLanguageId(),
						Integer.parseInt(category.getCategoryId()));

				// The comparison is inclusive, so a category with exactly 12 items still goes to
				// the DAO, with the same literal 12 passed on as the floor.
				if (count >= 12) {

					newsCommonDao
							.deleteNewsByCategory(
									Integer.parseInt(category.getCategoryId()),
									date, count, 12,
									lang.getLanguageId());
				}
			}

			// for top news
			int count = newsCommonDao.getNewsCountByCategoryType(
					lang.getLanguageId(), -1);

			// The top-news group uses the same inclusive threshold and floor as the categories.
			if (count >= 12) {
				newsCommonDao.deleteTopNews(date, count,
						12, lang.getLanguageId());
			}

			// for international news
			count = newsCommonDao.getNewsCountByCategoryType(
					lang.getLanguageId(), -2);

			// The international group runs last for each language and reuses the count variable
			// declared for the top-news step.
			if (count >= 12) {
				newsCommonDao.deleteInternationalNews(date, count,
						12, lang.getLanguageId());
			}

		}

	}

	/*
	 * 
	 * @GET News Content Count BY Language Id =================
	 * 
	 * Use :: for displaying count of all newsContent Related To languageId
	 */
	public int getAllNewsContentCountFromDao(int languageId) {
		return getNewsCommonDao().getAllNewsContentCount(languageId);
	}

	/*
	 * 
	 * @GET News Content List by Language Id =======================
	 * 
	 * Use :: for News Content
	 */
	public List<ContentBean> getAllNewsContentListFromDao(int languageId,
			int limit) {

		// Each entity is converted reflectively. A failed conversion is printed, logged and
		// dropped, so the result can be shorter than the DAO list but keeps its order.
		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getSortedNewsContents(languageId, limit);

		for (NewsContentEntity newscontentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newscontentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getAllNewsContentListFromDao" + e);
			}

		}

		return contentBeansList;
	}

	/**
	 * areaIds is passed to the DAO as one string, with no splitting or validation here. Failed
	 * conversions are dropped with only a stack trace and no log line.
	 */
	public List<ContentBean> getAreaNewsContentListFromDao(int languageId,
			String areaIds, int categoryId) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentAreaEntityList = getNewsCommonDao()
				.getNewsContentsByArea(languageId, areaIds, categoryId);

		for (NewsContentEntity newscontentareaEntity : newsContentAreaEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newscontentareaEntity,
								ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return contentBeansList;

	}

	/**
	 * Unlike the DAO-backed readers, conversion is not wrapped in a try. One failing bean aborts
	 * the call with the reflection exception, and nothing is returned.
	 */
	public List<ContentBean> getBreakingNewsContentList(int languageId,
			int readOrUnread, String token) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		List<ContentBean> breaknewsContnetList = new ArrayList<ContentBean>();

		List<NewsContentBean> breaknewsContentBeanList = getNewsWebservice()
				.getBreakingNewsContent(languageId, readOrUnread, token);

		// An empty web-service list skips the loop and returns an empty list.
		if (breaknewsContentBeanList.size() > 0) {
			for (NewsContentBean newsContentBean : breaknewsContentBeanList) {
				breaknewsContnetList.add(Converter
						.getConvertedBean(newsContentBean, ContentBean.class));
			}
		}

		CommonUtility.logMsg(TAG, "getBreakingNewsContentList From News"
				+ " Comonservice" + breaknewsContnetList.size());

		return breaknewsContnetList;

	}

	public int getCatNewsContentCountFromDao(int languageId, int categoryId) {

		// Same DAO count that deleteOldNews compares with 12 before trimming a group.
		return getNewsCommonDao().getNewsCountByCategoryType(languageId,
				categoryId);
	}

	public int getCategoryCountFromDao() {
		return newsCommonDao.getValidCategoryCount();
	}

	public int getCategoryIdBasedOnName(String categoryName) {
		return newsCommonDao.getCategoryIdByName(categoryName);
	}

	public String getCategoryNameBasedOnId(int categoryId, int languageId) {
		return newsCommonDao.getCategoryNameById(categoryId, languageId);
	}

	/**
	 * Declared to return ArrayList rather than List. It uses the same convert-and-skip loop as
	 * getAllNewsContentListFromDao, with the category or feed id and the limit passed straight to
	 * the DAO.
	 */
	public ArrayList<ContentBean> getCategoryNewsContentListFromDao(
			int languageId, int categoryId, int limit) {

		ArrayList<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsByCategoryOrFeed(languageId, categoryId, limit);

		for (NewsContentEntity newscontentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newscontentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getOtherNewsContentListFromDao" + e);
			}

		}

		return contentBeansList;

	}

	/*
	 * MaxPublishID from Table News Content
	 */
	public int getCommonMaxPubId() {
		return newsCommonDao.getCommonMaxPubId();
	}

	/*
	 * MinPublishID from Table News Content
	 */
	public int getCommonMinPubId() {
		return newsCommonDao.getCommonMinPubId();
	}

	/**
	 * Returns the web service's id list as it comes; nothing is deleted locally here, and
	 * deleteNewsBasedOnId is the method that deletes by a list of ids.
	 */
	public List<Integer> getDeleteNewsId(int categoryId, String jsonDeletedArray) {

		return newsWebservice.deleteNews(categoryId, jsonDeletedArray);

	}

	/**
	 * Same convert-and-skip pattern over the DAO's international rows, with limit passed through.
	 */
	public ArrayList<ContentBean> getInternationalNewsContentListFromDao(
			int languageId, int limit) {

		ArrayList<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsCInternationaltentEntityList = getNewsCommonDao()
				.getInternationalNewsContents(languageId, limit);

		for (NewsContentEntity internationalNewscontentEntity : newsCInternationaltentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(internationalNewscontentEntity,
								ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG,
						"getInternationalNewsContentListFromDao" + e);
			}

		}

		return contentBeansList;

	}

	public int getIsInterNationalewsContentCountFromDao(int languageId) {

		return getNewsCommonDao().getInternationalNewsCount(languageId);
	}

	/**
	 * Logs all three arguments before delegating; onlyCurrentDate is passed through untouched as a
	 * long.
	 */
	public int getIsReadFalseNewsCount(int languageId, int categoryID,
			long onlyCurrentDate) {

		CommonUtility.logMsg(TAG, "getIsReadFalseNewsCount \n languageId==>"
				+ languageId + "\n catID==>" + categoryID
				+ "\n onlyCurrentDate==> " + onlyCurrentDate);

		return getNewsCommonDao().countUnreadNewsByCategory(languageId,
				categoryID, onlyCurrentDate);
	}

	public int getIsReadInternationalCount(int languageId) {

		CommonUtility.logMsg(TAG, "getIsReadFalseNewsCount");

		return getNewsCommonDao().getUnreadInternationalCount(languageId);
	}

	public int getIsReadTopNewsCount(int languageId) {

		CommonUtility.logMsg(TAG, "getIsReadTopNewsCount");

		return getNewsCommonDao().getUnreadTopNewsCount(languageId);
	}

	public int getIsTopNewsContentCountFromDao(int languageId) {

		return getNewsCommonDao().getTopNewsCount(languageId);
	}

	/**
	 * Runs one DAO query per category, so the result is aligned by index with the input: element i
	 * holds the maximum news id for categoryList.get(i). An empty input gives an empty list and no
	 * queries.
	 */
	public List<Integer> getLastSequenceIdPerCategory(List<Integer> categoryList) {
		List<Integer> maxSequenceList = new ArrayList<Integer>();
		for (Integer category : categoryList) {
			maxSequenceList
					.add(getNewsCommonDao().getMaxNewsIdByCategory(category));
		}
		return maxSequenceList;
	}

	/**
	 * areaId and categoryName go to the DAO unchanged. Failed conversions are dropped without a
	 * log line, and only the final size is logged.
	 */
	public List<ContentBean> getNewNewsContentByArea(int languageId,
			String areaId, String categoryName) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsByAreaSince(languageId, areaId, categoryName);

		for (NewsContentEntity newsContentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newsContentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getNewNewsContentByArea list size"
				+ contentBeansList.size());
		return contentBeansList;

	}

	/**
	 * minDate is handed straight to the DAO; previousNewsDelete supplies it as the yyyyMMddHHmm
	 * cutoff string it builds.
	 */
	public List<ContentBean> getNewNewsContentByCatId(int languageId,
			int categoryId, String minDate) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsByCategoryAndDate(languageId, categoryId,
						minDate);

		for (NewsContentEntity newsContentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newsContentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId" + e);
			}

		}

		CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId list size"
				+ contentBeansList.size());
		return contentBeansList;

	}

	/**
	 * Reads the DAO's unread news for the category and converts it with the same skip-on-failure
	 * loop, logging the resulting size.
	 */
	public List<ContentBean> getNewNewsContentByCategoryId(int languageId,
			int CategoryId) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getUnreadNewsByCategory(languageId, CategoryId);

		for (NewsContentEntity newsContentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newsContentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId" + e);
			}

		}

		CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId list size"
				+ contentBeansList.size());
		return contentBeansList;

	}

	/*
	 * 
	 * GET NEWS Area LIST
	 */

	public List<AreaBean> getNewsAreaList(int languageId, String stateIds,
			String cityId) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		// On this web-service path, a conversion failure aborts the whole call, unlike the
		// DAO-backed area list further down.
		List<AreaBean> newsAreaBeanList = new ArrayList<AreaBean>();
		List<NewsArea> newsAreaList = getNewsWebservice().getAreaList(
				languageId, stateIds, cityId);

		for (NewsArea area : newsAreaList) {
			newsAreaBeanList.add(Converter.getConvertedBean(area,
					AreaBean.class));
		}

		CommonUtility.logMsg(TAG, "getNewsAreaList" + newsAreaBeanList.size());
		return newsAreaBeanList;

	}

	/*
	 * 
	 * GET NEWS Area LIST FROM DAO
	 */

	public int getNewsAreaListCountFromDao() {

		return getNewsCommonDao().getAreaCount();
	}

	/**
	 * Supplies the area loop of previousNewsDelete; failed conversions are dropped with only a
	 * stack trace.
	 */
	public List<AreaBean> getNewsAreaListFromDao() {

		List<AreaBean> newsAreaBeanList = new ArrayList<AreaBean>();

		List<NewsAreaEntity> newsAreaEntityList = getNewsCommonDao()
				.getAreaList();

		for (NewsAreaEntity newsAreaEntity : newsAreaEntityList) {
			try {
				AreaBean areaBean = Converter.getConvertedBean(
						newsAreaEntity, AreaBean.class);
				newsAreaBeanList.add(areaBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return newsAreaBeanList;
	}

	/**
	 * Reads the count from the DAO; no web-service call is made.
	 */
	public int getNewsCatListCountWsCount() {

		return getNewsCommonDao().getNewsCatListCount();
	}

	/*
	 * 
	 * GET NEWS CATEGORY LIST
	 */

	public List<NewsCategory> getNewsCategoryList(int languageId,
			String userTypeId, List<Integer> categoryIds)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// categoryIds goes to the web service unchanged. Each returned bean is converted to
		// NewsCategory, and any conversion failure propagates to the caller.
		List<NewsCategory> newsCategoryBeanList = new ArrayList<NewsCategory>();
		List<NewsCategoryBean> newsCategory = getNewsWebservice()
				.getNewsCategoryList(languageId, userTypeId, categoryIds);

		for (NewsCategoryBean Category : newsCategory) {
			newsCategoryBeanList.add(Converter.getConvertedBean(
					Category, NewsCategory.class));
		}
		return newsCategoryBeanList;

	}

	/*
	 * 
	 * GET NEWS CATEGORY LIST FROM DAO
	 */

	public int getNewsCategoryListCountFromDao() {

		return getNewsCommonDao().getCategoryCount();
	}

	/**
	 * Reads the DAO's full category list rather than the valid subset that the pruning methods
	 * use.
	 */
	public List<NewsCategory> getNewsCategoryListFromDao() {

		List<NewsCategory> newsCategoryBeanList = new ArrayList<NewsCategory>();

		List<NewsCategoryEntity> newsCategoryEntityList = getNewsCommonDao()
				.getCategoryList();

		for (NewsCategoryEntity newsCategoryEntity : newsCategoryEntityList) {
			try {
				NewsCategory NewsCategory = Converter
						.getConvertedBean(newsCategoryEntity,
								NewsCategory.class);
				newsCategoryBeanList.add(NewsCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getNewsCategoryListFromDao"
				+ newsCategoryBeanList.size());

		return newsCategoryBeanList;

	}

	/**
	 * Category list for one language, converted with the same drop-on-failure loop.
	 */
	public List<NewsCategory> getNewsCategoryListFromDao(int languageId) {

		List<NewsCategory> newsCategoryBeanList = new ArrayList<NewsCategory>();

		List<NewsCategoryEntity> newsCategoryEntityList = getNewsCommonDao()
				.getCategoriesByLanguage(languageId);

		for (NewsCategoryEntity newsCategoryEntity : newsCategoryEntityList) {
			try {
				NewsCategory NewsCategory = Converter
						.getConvertedBean(newsCategoryEntity,
								NewsCategory.class);
				newsCategoryBeanList.add(NewsCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getNewsCategoryListFromDao"
				+ newsCategoryBeanList.size());

		return newsCategoryBeanList;

	}

	/**
	 * Repeats the int overload's query and loop, but takes a boxed Integer parameter.
	 */
	public List<NewsCategory> getNewsCategoryListFromDaoBylanguageId(
			Integer languageId) {
		List<NewsCategory> newsCategoryBeanList = new ArrayList<NewsCategory>();

		List<NewsCategoryEntity> newsCategoryEntityList = getNewsCommonDao()
				.getCategoriesByLanguage(languageId);

		for (NewsCategoryEntity newsCategoryEntity : newsCategoryEntityList) {
			try {
				NewsCategory NewsCategory = Converter
						.getConvertedBean(newsCategoryEntity,
								NewsCategory.class);
				newsCategoryBeanList.add(NewsCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getNewsCategoryListFromDao"
				+ newsCategoryBeanList.size());

		return newsCategoryBeanList;
	}

	/*
	 * 
	 * Category list of valid categories from DAO
	 */

	public List<NewsCategory> getNewsCategoryListFromDaoNew() {

		// Valid categories only; both pruning methods take their category loop from this list.
		List<NewsCategory> newsCategoryBeanList = new ArrayList<NewsCategory>();

		List<NewsCategoryEntity> newsCategoryEntityList = getNewsCommonDao()
				.getValidCategories();

		for (NewsCategoryEntity newsCategoryEntity : newsCategoryEntityList) {
			try {
				NewsCategory NewsCategory = Converter
						.getConvertedBean(newsCategoryEntity,
								NewsCategory.class);
				newsCategoryBeanList.add(NewsCategory);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getNewsCategoryListFromDao"
				+ newsCategoryBeanList.size());

		return newsCategoryBeanList;

	}

	/*
	 * 
	 * GET NEWS City LIST
	 */

	public List<NewsCity> getNewsCityList(int languageId, String userTypeId,
			String stateIds) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		// Web-service path where conversion errors propagate, as for countries and states.
		List<NewsCity> newsCityBeanList = new ArrayList<NewsCity>();
		List<City> newsCityList = getNewsWebservice().getCityList(languageId,
				userTypeId, stateIds);

		for (City City : newsCityList) {
			newsCityBeanList.add(Converter.getConvertedBean(City,
					NewsCity.class));
		}

		CommonUtility
				.logMsg(TAG, "getNewsCityList" + newsCityBeanList.size());
		return newsCityBeanList;

	}

	public NewsCommonDao getNewsCommonDao() {
		return newsCommonDao;
	}

	/*
	 * @GET News Content Count BY Language Id =================
	 * 
	 * Use :: for displaying count of newsContent Related To languageId
	 */
	public int getNewsContentCountFromDao(int languageId) {
		return getNewsCommonDao().getNewsCountByLanguage(languageId);
	}

	/**
	 * Flattens the paged web-service result into one list in arrival order. For each category
	 * group that has an id and at least one item, it records a sync entry made of the shared date,
	 * the group's language and category ids, and the last item's news id. Groups with a null
	 * category id are skipped whole, so their news is not returned. Conversion errors propagate,
	 * and any sync entries already saved for earlier groups stay in place.
	 */
	public List<ContentBean> getNewsContentList(int languageId,
			NewsContentBeanInput args, String token)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		int lastNewsId = 0;

		// sync date is taken 15 minutes back
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -15);
		// Computed once, so every sync entry saved by this call carries the same timestamp string.
		String date = CommonUtility.convertDateToStringInDDMMYY(calendar
				.getTime());

		List<ContentBean> contentBeanList = new ArrayList<ContentBean>();
		NewsContentOutput newsContentOutput;

		// args is passed through Converter into a NewsContentBeanInput before the web-service
		// call, so a conversion failure throws before any fetch happens.
		NewsContentBeanInput newsContentTemp = Converter
				.getConvertedBean(args, NewsContentBeanInput.class);

		// categoryId, langId and lastNewsId live outside the loops and are overwritten per group.
		// The save below only runs after the inner loop has assigned lastNewsId at least once, so
		// the saved id always belongs to the current group.
		int categoryId = 0;
		int langId = 0;

		List<NewsContentOutput> newsContentOutputList = getNewsWebservice()
				.getPagedNewsContent(newsContentTemp, languageId, token);

		if (newsContentOutputList.size() > 0) {

			for (Iterator<NewsContentOutput> iter1 = newsContentOutputList
					.iterator(); iter1.hasNext();) {

				newsContentOutput = iter1.next();
				for (NewsCategoryOutput newsCategoryOutput : newsContentOutput
						.getNewsCategory()) {

					if (newsCategoryOutput.getCategoryId() != null) {

						List<NewsContentBean> newsContentBeanList = newsCategoryOutput
								.getNewsContentOutput();

						categoryId = Integer
								.valueOf(newsCategoryOutput.getCategoryId());

						langId = Integer.valueOf(newsCategoryOutput
								.getLanguageId());

						for (Iterator<NewsContentBean> iter2 = newsContentBeanList
								.iterator(); iter2.hasNext();) {

							NewsContentBean newsContentBean = iter2.next();

							ContentBean contentBean = Converter
									.getConvertedBean(newsContentBean,
											ContentBean.class);

							contentBeanList.add(contentBean);

							// Overwritten per item, so after the loop it holds the id of the
							// group's last item; items with ids 41, 42 and 45 leave 45.
							lastNewsId = contentBean.getNewsId();
						}

						// Runs only for entries with a category id and a non-empty news list.
						if (!newsContentBeanList.isEmpty()) {
							saveNewsLastSyncDate(date, langId, categoryId, lastNewsId);
						}
					}
				}

			}

		}
		return contentBeanList;

	}

	/*
	 * 
	 * GET NEWS Country LIST
	 */

	public List<NewsCountry> getNewsCountryList(int languageId, String userTypeId)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Countries from the web service, each converted to NewsCountry, with conversion errors
		// propagating.
		List<NewsCountry> newsCountryBeanList = new ArrayList<NewsCountry>();
		List<Country> newsCountryList = getNewsWebservice().getCountryList(
				languageId, userTypeId);

		for (Country country : newsCountryList) {
			newsCountryBeanList.add(Converter.getConvertedBean(
					country, NewsCountry.class));
		}

		CommonUtility.logMsg(TAG,
				"getNewsCountryList" + newsCountryBeanList.size());
		return newsCountryBeanList;

	}

	/**
	 * Active languages only; both pruning methods loop over this list. The size is logged under a
	 * fixed string rather than TAG.
	 */
	public ArrayList<LanguageBean> getNewsIsActiveLanguageListFromDao() {

		ArrayList<LanguageBean> newsLanguageBeanList = new ArrayList<LanguageBean>();
		List<NewsLanguageEntity> newsLanguageEntityList = getNewsCommonDao()
				.getActiveLanguages();

		for (NewsLanguageEntity newsLanguageEntity : newsLanguageEntityList) {

			try {
				LanguageBean languageBean = Converter
						.getConvertedBean(newsLanguageEntity,
								LanguageBean.class);
				newsLanguageBeanList.add(languageBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		CommonUtility.logMsg("getNewsLanguageListFromDao",
				String.valueOf(newsLanguageBeanList.size()));

		return newsLanguageBeanList;
	}

	/**
	 * Returns the DAO's LanguageBean directly, with no conversion step.
	 */
	public LanguageBean getNewsLangauge(int languageId) {

		return newsCommonDao.getNewsLanguage(languageId);
	}

	public int getNewsLanguageCountFromDao() {
		return getNewsCommonDao().getLanguageCount();
	}

	public int getNewsLanguageCountFromDaoIsActive() {
		return getNewsCommonDao().getActiveLanguageCount();
	}

	/**
	 * Returns the list the DAO gives back for active language ids.
	 */
	public List<Integer> getNewsLanguageIdListFromDaoIsActive() {

		List<Integer> newsLanguageBeanList = new ArrayList<Integer>();

		newsLanguageBeanList = getNewsCommonDao().getActiveLanguageIds();

		return newsLanguageBeanList;
	}

	/*
	 * 
	 * GET LANGUAGE LIST
	 */

	public List<LanguageBean> getNewsLanguageList(int languageId,
			String userTypeId) {

		// Copies only the id and name of each web-service language by hand rather than through
		// Converter, so no reflection exceptions are declared.
		List<LanguageBean> newsLanguageBeanList = new ArrayList<LanguageBean>();
		List<NewsLanguage> newsLanguageList = getNewsWebservice()
				.getNewsLanguageList(languageId, userTypeId);

		for (NewsLanguage News : newsLanguageList) {
			LanguageBean newsLanguage = new LanguageBean();
			newsLanguage.setLanguageId(News.getLanguageId());
			newsLanguage.setLanguageName(News.getLanguageName());
			newsLanguageBeanList.add(newsLanguage);
		}

		CommonUtility.logMsg(TAG,
				"getNewsLanguageList" + newsLanguageBeanList.size());
		return newsLanguageBeanList;

	}

	/*
	 * 
	 * GET LANGUAGE LIST
	 */

	public List<LanguageBean> getNewsLanguageListFromDao() {

		// All stored languages, active or not, with failed conversions dropped.
		List<LanguageBean> newsLanguageBeanList = new ArrayList<LanguageBean>();
		List<NewsLanguageEntity> newsLanguageEntityList = getNewsCommonDao()
				.getLanguageList();

		for (NewsLanguageEntity newsLanguageEntity : newsLanguageEntityList) {

			try {
				LanguageBean languageBean = Converter
						.getConvertedBean(newsLanguageEntity,
								LanguageBean.class);
				newsLanguageBeanList.add(languageBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		CommonUtility.logMsg("getNewsLanguageListFromDao",
				String.valueOf(newsLanguageBeanList.size()));

		return newsLanguageBeanList;
	}

	/**
	 * Returns the DAO's array as-is; its layout is defined by the DAO.
	 */
	public String[] getNewsLastSyncDate(Integer languageId, Integer categoryId) {
		return newsCommonDao.getNewsLastSyncDate(languageId, categoryId);

	}

	public String[] getNewsLastSyncDateCommon() {
		return newsCommonDao.getCommonLastSyncDate();

	}

	public String[] getNewsLastSyncDateLang(Integer languageId) {
		return newsCommonDao.getNewsLastSyncDateByLanguage(languageId);
	}

	/*
	 * 
	 * MaxPublishID from Table News Content
	 */
	public int getNewsMaxPubId(int languageId, int categoryId) {
		return newsCommonDao.getMaxPubId(languageId, categoryId);
	}

	/*
	 * 
	 * MinPublishID from Table News Content
	 */
	public int getNewsMinPubId(int languageId, int categoryId) {
		return newsCommonDao.getMinPubId(languageId, categoryId);
	}

	/*
	 * 
	 * GET NEWS State LIST
	 */

	public List<NewsState> getNewsStateList(int languageId, String userTypeId,
			String countryIds) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		List<NewsState> newsStateBeanList = new ArrayList<NewsState>();
		List<State> newsStateList = getNewsWebservice().getStateList(languageId,
				userTypeId, countryIds);

		for (State State : newsStateList) {
			newsStateBeanList.add(Converter.getConvertedBean(State,
					NewsState.class));
		}

		CommonUtility
				.logMsg(TAG, "getNewsStateList" + newsStateBeanList.size());
		return newsStateBeanList;

	}

	public NewsWebservice getNewsWebservice() {
		return newsWebservice;
	}

	/**
	 * previousNewsDelete calls this with the area name and the cutoff string; failed conversions
	 * are dropped silently apart from the stack trace.
	 */
	public List<ContentBean> getOldNewsContentByArea(int languageId,
			String areaId, String categoryName) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsByAreaAndDate(languageId, areaId, categoryName);

		for (NewsContentEntity newsContentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newsContentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		CommonUtility.logMsg(TAG, "getgetOldNewsContentByArea list size"
				+ contentBeansList.size());

		return contentBeansList;

	}

	/**
	 * maxDate goes to the DAO as given; previousNewsDelete passes it the same cutoff string it
	 * gives getNewNewsContentByCatId.
	 */
	public List<ContentBean> getOldNewsContentByCatId(int languageId,
			int categoryId, String maxDate) {
		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getOldNewsContentsByCategory(languageId, categoryId,
						maxDate);

		for (NewsContentEntity newsContentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newsContentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId" + e);
			}

		}

		CommonUtility.logMsg(TAG, "getOldNewsCategoryByCatId list size"
				+ contentBeansList.size());
		return contentBeansList;

	}

	/**
	 * Builds an ArrayList but returns it as List; rowCount is passed straight to the DAO.
	 */
	public List<ContentBean> getOtherNewscontent(int languageId, int categoryId,
			int rowCount) {

		ArrayList<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsBeforePubIdByCategory(languageId, categoryId,
						rowCount);

		for (NewsContentEntity newscontentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newscontentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getOtherNewsContentListFromDao" + e);
			}

		}

		return contentBeansList;

	}

	/**
	 * Returns converted rows that the DAO finds after addedRowsPublicId.
	 */
	public List<ContentBean> getTopNews(Integer languageId,
			int addedRowsPublicId) {

		List<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getNewsContentsAfterPubId(languageId, addedRowsPublicId);

		boolean flag = newsContentEntityList != null;
		boolean flag2 = newsContentEntityList.size() > 0;
		boolean finalFlag = flag & flag2;

		// When the DAO list is empty, nothing is converted and an empty list is returned.
		if (finalFlag) {

			for (NewsContentEntity newscontentEntity : newsContentEntityList) {
				try {
					ContentBean contentBean = Converter
							.getConvertedBean(newscontentEntity,
									ContentBean.class);
					contentBeansList.add(contentBean);
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtility.logMsg(TAG, "getTopNewsFromDao" + e);
				}

			}

		}

		return contentBeansList;

	}

	public ArrayList<ContentBean> getTopNewsContentListFromDao(int languageId,
			int limit) {

		ArrayList<ContentBean> contentBeansList = new ArrayList<ContentBean>();

		List<NewsContentEntity> newsContentEntityList = getNewsCommonDao()
				.getTopNewsContents(languageId, limit);

		for (NewsContentEntity newscontentEntity : newsContentEntityList) {
			try {
				ContentBean contentBean = Converter
						.getConvertedBean(newscontentEntity, ContentBean.class);
				contentBeansList.add(contentBean);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.logMsg(TAG, "getTopNewsContentListFromDao" + e);
			}

		}

		return contentBeansList;

	}

	/**
	 * Only queries the web service, fetching or storing no news, and returns the boolean
	 * unchanged.
	 */
	public boolean isLatestNewsAvailable(int languageId, NewsContentBeanInput args,
			String token) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		NewsContentBeanInput newsContentBeanInput = Converter
				.getConvertedBean(args, NewsContentBeanInput.class);
		return getNewsWebservice().isNewsContentAvailable(
				newsContentBeanInput, languageId, token);

	}

	public void newsCateDelete() {
		newsCommonDao.clearCategories();
	}

	/**
	 * Second pruning pass, keyed by a yyyyMMddHHmm cutoff string five days back. For each active
	 * language it walks every valid category and then every stored area, comparing how many items
	 * fall on each side of the cutoff. With 12 or more newer items it calls the DAO's delete by
	 * date. With fewer, it takes just enough ids from the start of the older list to reach 12 and
	 * passes them to the DAO's NOT-IN delete.
	 */
	public void previousNewsDelete() {

		// The pattern is fixed-width, so cutoff strings compare in time order as plain text. The
		// formatter is local to this call, so no instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");

		Date currentDate = new Date();

		Calendar c = Calendar.getInstance();

		c.add(Calendar.DATE, -5);

		Date newCurrentDate = c.getTime();

		CommonUtility.logMsg(TAG, "Date is " + newCurrentDate);

		String currentDateStr = formatter.format(newCurrentDate);

		CommonUtility.logMsg(TAG, "deleteNews service currentDateStr "
				+ currentDateStr);

		// All three lists load once, and the area list is reused for every language.
		List<LanguageBean> languageList = getNewsIsActiveLanguageListFromDao();

		List<NewsCategory> categoryList = getNewsCategoryListFromDaoNew();

		List<AreaBean> areaList = getNewsAreaListFromDao();

		// Each delete below is limited to the language of the pass.
		for (LanguageBean lang : languageList) {

			for (NewsCategory category : categoryList) {

				CommonUtility.logMsg(TAG,
						"deleteNews service category name "
								+ category.getCategoryName());

				CommonUtility.logMsg(TAG,
						"deleteNews service category id "
								+ category.getCategoryId());

				// newNewsList comes from getNewNewsContentByCatId and oldNewsList from
				// getOldNewsContentByCatId, with the cutoff string passed as the third argument of
				// both. Integer.parseInt throws NumberFormatException on a non-numeric category
				// id, which ends the pass with earlier deletes already done.
				List<ContentBean> newNewsList = getNewNewsContentByCatId(
						lang.getLanguageId(),
						Integer.parseInt(category.getCategoryId()),
						currentDateStr);

				List<ContentBean> oldNewsList = getOldNewsContentByCatId(
						lang.getLanguageId(),
						Integer.parseInt(category.getCategoryId()),
						currentDateStr);

				if (newNewsList.size() >= 12) {

					CommonUtility.logMsg(TAG, "New list is greater");
					// delete all news from this category
					newsCommonDao.deleteNewsByCatAndDate(Integer
							.parseInt(category.getCategoryId()),
							currentDateStr, lang.getLanguageId());

				} else {

					CommonUtility.logMsg(TAG, "New list is smaller");

					// get 12-newNewsList.size records from oldNewsList

					int minCount = 12 - newNewsList.size();

					CommonUtility.logMsg(TAG, "minCount ===" + minCount);

					// newNewsList holds at most 11 entries here, so minCount is between 1 and 12.
					// For example, 9 entries give minCount 3, and the first three ids of
					// oldNewsList are kept.
					if (oldNewsList.size() >= minCount) {

						// Built as comma-separated ids; ids 5, 8 and 13 give 5,8,13 once the
						// trailing comma is cut below.
						String keepNewIds = new String();

						for (int i = 0; i < minCount; i++) {

							keepNewIds += oldNewsList.get(i).getNewsId()
									+ ",";

							CommonUtility.logMsg(TAG, "news++++++ "
									+ oldNewsList.get(i).getNewsId());

						}

						// Cutting one character always removes the trailing comma, since minCount
						// is at least 1 and the loop appended at least one id.
						keepNewIds = keepNewIds.substring(0,
								keepNewIds.length() - 1);

						CommonUtility.logMsg(TAG, "s to keep "
								+ keepNewIds);

						// Only reached when oldNewsList has at least minCount entries. Otherwise
						// nothing in this category is deleted for this language.
						newsCommonDao.deleteNewsByCatNewsIdNotIn(Integer
								.parseInt(category.getCategoryId()),
								keepNewIds, currentDateStr, lang.getLanguageId());

					}

				}

			}

			// Applies the category rule again, keyed by area name, after all categories of this
			// language are done.
			for (AreaBean area : areaList) {

				List<ContentBean> oldAreaList = getOldNewsContentByArea(
						lang.getLanguageId(), area.getAreaName(),
						currentDateStr);

				List<ContentBean> newAreaList = getNewNewsContentByArea(
						lang.getLanguageId(), area.getAreaName(),
						currentDateStr);

				if (newAreaList.size() >= 12) {
					// delete all news from this area
					newsCommonDao.deleteNewsByAreaAndDate(
							area.getAreaName(), currentDateStr, lang.getLanguageId());

				} else {

					// newAreaList has at most 11 items here, so minCount is between 1 and 12; 4
					// newer items, for example, need 8 older ids.
					int minCount = 12 - newAreaList.size();
					if (oldAreaList.size() >= minCount) {

						String s = new String();

						for (int j = 0; j < minCount; j++) {
							s += oldAreaList.get(j).getNewsId() + ",";
						}

						// Removes the final comma, as in the category branch.
						s = s.substring(0, s.length() - 1);

						newsCommonDao.deleteNewsByAreaNewsIdNotIn(
								area.getAreaName(), s.toString(),
								currentDateStr, lang.getLanguageId());

					}

				}

			}

		}

	}

	/*
	 * 
	 * GET NEWS DaoSave for Area
	 */

	public List<AreaBean> saveNewsAreaToDao(List<AreaBean> areaBeanList)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Each area becomes an entity saved with isActive 0 and isDeleted 0, and the input list is
		// returned unchanged. A conversion failure stops the loop, leaving earlier areas already
		// saved.
		for (AreaBean area : areaBeanList) {

			NewsAreaEntity areaEntity = Converter
					.getConvertedBean(area, NewsAreaEntity.class);

			areaEntity.setIsActive(0);
			areaEntity.setIsDeleted(0);

			newsCommonDao.saveNewsArea(areaEntity);

		}

		return areaBeanList;

	}

	/*
	 * =================Save News CategoryInto Dao ======================
	 */
	public List<NewsCategory> saveNewsCategory(
			List<NewsCategory> newsCategoryList, int createdBy)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Categories are saved active with isDeleted 0. createdBy comes from the argument, and
		// createdDate is the Date.toString text of the current time.
		for (NewsCategory category : newsCategoryList) {

			NewsCategoryEntity newsCategoryEntity = Converter
					.getConvertedBean(category, NewsCategoryEntity.class);

			newsCategoryEntity.setCategoryName(category.getCategoryName());

			newsCategoryEntity.setCreatedBy(createdBy);
			newsCategoryEntity.setLanguageId(category.getLanguageId());
			newsCategoryEntity.setCategoryOrder(newsCategoryEntity
					.getCategoryOrder());

			newsCategoryEntity.setCreatedDate((new Date().toString()));
			newsCategoryEntity.setIsActive(1);
			newsCategoryEntity.setIsDeleted(0);

			newsCommonDao.saveNewsCategory(newsCategoryEntity);

		}

		return newsCategoryList;

	}

	/*
	 * 
	 * GET NEWS DaoSave for City
	 */

	public List<NewsCity> saveNewsCity(List<NewsCity> cityBeanList)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Cities are saved with isActive 0 and isDeleted 0, like areas and states.
		for (NewsCity city : cityBeanList) {

			NewsCityEntity cityEntity = Converter
					.getConvertedBean(city, NewsCityEntity.class);

			cityEntity.setIsActive(0);
			cityEntity.setIsDeleted(0);

			newsCommonDao.saveNewsCity(cityEntity);

		}

		return cityBeanList;

	}

	/*
	 * saving contents into dao
	 */
	public List<ContentBean> saveNewsContent(List<ContentBean> newsContentObj,
			int userId) throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Before each save, the posted and last-modified date strings are reformatted by
		// CommonUtility.convertNewsDateFormat, and rows are stored with isActive 1. The input list
		// is returned as given.
		CommonUtility.logMsg(TAG,
				"saveNewsContent newsContentObj ==>" + newsContentObj.size());
		for (ContentBean news : newsContentObj) {

			NewsContentEntity newsContentEntity = Converter
					.getConvertedBean(news, NewsContentEntity.class);

			newsContentEntity.setPostedDateTime(CommonUtility
					.convertNewsDateFormat(newsContentEntity
							.getPostedDateTime()));

			newsContentEntity.setCreatedBy(userId);

			newsContentEntity.setCreatedDate((new Date().toString()));
			newsContentEntity.setLastModifiedBy(userId);

			newsContentEntity.setLastModifiedDateStr(CommonUtility
					.convertNewsDateFormat(newsContentEntity
							.getLastModifiedDateStr()));

			newsContentEntity.setIsDeleted(0);
			newsContentEntity.setIsActive(1);

			newsCommonDao.saveNewsContent(newsContentEntity);

		}

		return newsContentObj;

	}

	/*
	 * 
	 * News content Dao Save
	 * 
	 * saves a single server news into the dao
	 */

	public void saveNewsContent(ContentBean newsObj, int userId)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// Unlike the list overload, this keeps the posted and last-modified strings as Converter
		// produced them, without reformatting them.
		CommonUtility.logMsg(TAG,
				"saveNewsContent newsObj" + newsObj.toString());

		NewsContentEntity newsContentEntity = Converter
				.getConvertedBean(newsObj, NewsContentEntity.class);

		newsContentEntity.setCreatedBy(userId);
		newsContentEntity.setCreatedDate((new Date().toString()));
		newsContentEntity.setLastModifiedBy(userId);
		newsContentEntity.setIsDeleted(0);
		newsContentEntity.setIsActive(1);

		newsCommonDao.saveNewsContent(newsContentEntity);

	}

	/*
	 * 
	 * GET NEWS DaoSave for Country
	 */

	public List<NewsCountry> saveNewsCountry(List<NewsCountry> countryBeanList)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// The flags are set on the caller's NewsCountry objects before conversion, so the returned
		// beans also carry isActive 0 and isDeleted 0. The other save methods set their flags on
		// the entity instead.
		for (NewsCountry country : countryBeanList) {

			country.setIsActive(0);
			country.setIsDeleted(0);

			NewsCountryEntity countryEntity = Converter
					.getConvertedBean(country, NewsCountryEntity.class);

			newsCommonDao.saveNewsCountry(countryEntity);

		}

		return countryBeanList;

	}

	/*
	 * 
	 * News Language Save
	 */

	public List<LanguageBean> saveNewsLanguageList(
			List<LanguageBean> languageList, int createdBy) {

		// Builds each entity by hand from id and name only and saves it with isActive 0 and
		// isDeleted 0; no reflection is involved.
		for (LanguageBean language : languageList) {

			NewsLanguageEntity newsLanguageEntity = new NewsLanguageEntity();

			newsLanguageEntity.setLanguageId(language.getLanguageId());
			newsLanguageEntity.setLanguageName(language.getLanguageName());
			newsLanguageEntity.setCreatedBy(createdBy);
			newsLanguageEntity.setCreatedDate((new Date().toString()));
			newsLanguageEntity.setIsDeleted(0);
			newsLanguageEntity.setIsActive(0);

			newsCommonDao.saveNewsLanguage(newsLanguageEntity);

		}

		return languageList;

	}

	public void saveNewsLanguageObj(LanguageBean languageBeanList, int createdBy)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Unlike saveNewsLanguageList, no isActive or isDeleted values are set; the entity keeps
		// whatever Converter copied from the bean.
		NewsLanguageEntity newsLanguageEntity = Converter
				.getConvertedBean(languageBeanList, NewsLanguageEntity.class);

		newsLanguageEntity.setCreatedBy(createdBy);
		newsLanguageEntity.setCreatedDate((new Date().toString()));

		newsCommonDao.saveNewsLanguage(newsLanguageEntity);

	}

	/*
	 * saving last synced news id and date into the dao
	 */

	public void saveNewsLastSyncDate(final String date, Integer languageId,
			Integer categoryId, Integer maxNewsId) {

		// Forwards one sync entry to the DAO; getNewsContentList calls it once for each non-empty
		// category group.
		newsCommonDao.saveNewsLastSyncDate(date, languageId, categoryId,
				maxNewsId);

	}

	/*
	 * 
	 * GET NEWS DaoSave for State
	 */

	public List<NewsState> saveNewsState(List<NewsState> stateBeanList)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// States are saved with isActive 0 and isDeleted 0, and the input list is returned
		// unchanged.
		for (NewsState state : stateBeanList) {

			NewsStateEntity stateEntity = Converter
					.getConvertedBean(state, NewsStateEntity.class);

			stateEntity.setIsActive(0);
			stateEntity.setIsDeleted(0);

			newsCommonDao.saveNewsState(stateEntity);

		}

		return stateBeanList;

	}

	public void setNewsCommonDao(NewsCommonDao newsCommonDao) {
		this.newsCommonDao = newsCommonDao;
	}

	public void setNewsWebservice(NewsWebservice newsWebservice) {
		this.newsWebservice = newsWebservice;
	}

	public void updateIsRead(ContentBean contentBeanLocal, int languageId) {
		// Hands the bean and language to the DAO, which applies the read marking.
		newsCommonDao.markNewsAsRead(contentBeanLocal, languageId);
	}

}
