package com.valvavan.ws;

import com.valvavan.utilities.ProxyMarshallerUnmarshaller;
import com.valvavan.ws.beans.City;
import com.valvavan.ws.beans.Country;
import com.valvavan.ws.beans.NewsArea;
import com.valvavan.ws.beans.NewsCategoryBean;
import com.valvavan.ws.beans.NewsContentBean;
import com.valvavan.ws.beans.NewsContentBeanInput;
import com.valvavan.ws.beans.NewsContentOutput;
import com.valvavan.ws.beans.NewsLanguage;
import com.valvavan.ws.beans.State;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * News and location lookups. Only getPagedNewsContent catches exceptions, so in every other method
 * network and parse failures reach the caller.
 */
public class NewsWebservice extends WebServiceClient {

	/**
	 * gets a list of breaking news for a user.
	 *	
	 * @param userId 	A user ID.
	 * @param languageId	A language ID.
	 * @param authToken	Session token.
	 * 
	 * @return	A List of news content beans.
	 * 
	 */
	public List<NewsContentBean> getBreakingNewsContent(int userId,
			int languageId,String authToken) {

		String url = null;
		String onResponse = null;

		// Sent as decimal text, for example languageId 2 becomes the header value "2".
		String lang_id = String.valueOf(languageId);
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("languageId", lang_id);

		url = buildUrl("/News/Content/Breaking");
		onResponse = callRest(url, 1, headerMap, null,true,authToken);

		ProxyMarshallerUnmarshaller<NewsContentBean> pmu = new ProxyMarshallerUnmarshaller<NewsContentBean>();
		List<NewsContentBean> breakingNewsList = pmu.convertToList(onResponse,
				NewsContentBean.class);
		return breakingNewsList;
	}

	/**
	 * gets a list of countries for a user.
	 *	
	 * @param userId 	A user ID.
	 * @param authToken	Session token.
	 * 
	 * @return	A List of countries.
	 * 
	 */
	public List<Country> getCountryList(int userId,String authToken) {
		String onResponse = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		String url = buildUrl("/countryList");
		
		onResponse = callRest(url, 1, headerMap, null,true,authToken);

		ProxyMarshallerUnmarshaller<Country> pmu = new ProxyMarshallerUnmarshaller<Country>();
		List<Country> countryList = pmu.convertToList(onResponse,
				Country.class);
		return countryList;

	}

	/**
	 * gets a list of states for a country.
	 *	
	 * @param userId 	A user ID.
	 * @param countryId Country ID     
	 * @param authToken	Session token.
	 * 
	 * @return	A List of states in the country.
	 * 
	 */
	public List<State> getStateList(int userId, String countryId,String authToken) {
		String onResponse = null;
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("countryId", countryId);
		String url = buildUrl("/stateList");
		onResponse = callRest(url, 1, headerMap, null,true,authToken);

		ProxyMarshallerUnmarshaller<State> pmu = new ProxyMarshallerUnmarshaller<State>();
		List<State> stateList = pmu.convertToList(onResponse,
				State.class);
		return stateList;
	}

	/**
	 * gets a list of news categories for a user.
	 *	
	 * @param userId 	A user ID.
	 * @param authToken	Session token     
	 * @param categoryIds List of category ids.
	 * 
	 * @return	A List of news categories for user.
	 * 
	 */
	public List<NewsCategoryBean> getNewsCategoryList(int userId,String authToken,List<Integer> categoryIds) {
		String onResponse = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		String categoryIdsString=null;
	    // Turns the list into comma-separated text, for example [3, 7, 12] becomes "3, 7, 12" with
	    // the spaces kept. A null or empty list leaves the text null.
	    if(categoryIds!=null && categoryIds.size()>0){
	    	categoryIdsString=categoryIds.toString().replaceAll("\\[","").replaceAll("\\]","");
	    }
		String url = buildUrl("/News/Language/Category");
		// The id text goes in the argument position the other methods use for JSON data, not in a
		// header.
		onResponse = callRest(url, 1, headerMap,categoryIdsString,true,authToken);

		ProxyMarshallerUnmarshaller<NewsCategoryBean> pmu = new ProxyMarshallerUnmarshaller<NewsCategoryBean>();
		List<NewsCategoryBean> categoryList = pmu.convertToList(onResponse,
				NewsCategoryBean.class);
		return categoryList;

	}

	/**
	 * gets a paged list of news content items.
	 *	
	 * @param newsContentBeanInput 	A news content bean input object.     
	 * @param userId 	A user ID.
	 * @param authToken	Session token
	 * 
	 * @return	A List of news.
	 * 
	 */
	public List<NewsContentOutput> getPagedNewsContent(NewsContentBeanInput newsContentBeanInput, int userId,String authToken) {
		List<NewsContentOutput> newsListFinal = null;
		try {

			String onResponse = null;

			Gson gson = new Gson();

			String jsonData = gson.toJson(newsContentBeanInput);
			HashMap<String, String> headerMap = buildUserHeaders(userId);

			String url = buildUrl("/News/Content/Pager/SP");
			onResponse = callRest(url, 1, headerMap, jsonData,true,authToken);

			// A TypeToken is needed because a plain Class cannot carry the element type of
			// List<NewsContentOutput>. Without it Gson would not build NewsContentOutput elements.
			Type newsType = new TypeToken<List<NewsContentOutput>>() {
			}.getType();

			gson = new Gson();
			newsListFinal = gson.fromJson(onResponse, newsType);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Null when serialising, the call or parsing threw.
		return newsListFinal;
	}

	/**
	 * gets a list of available news  languages.
	 *	
	 * @param userId 	A user ID.
	 * @param authToken	Session token
	 * 
	 * @return	A list of news languages
	 * 
	 */
	public List<NewsLanguage> getNewsLanguageList(int userId,String authToken) {
		String onResponse = null;

		HashMap<String, String> headerMap = buildUserHeaders(userId);
		String url = buildUrl("/News/Language");
		onResponse = callRest(url, 1, headerMap, null,true,authToken);
		ProxyMarshallerUnmarshaller<NewsLanguage> pmu = new ProxyMarshallerUnmarshaller<NewsLanguage>();
		List<NewsLanguage> newsLanguageList = pmu.convertToList(onResponse,
				NewsLanguage.class);
		return newsLanguageList;

	}

    /**
     * gets a list of city for a state.
     *	
     * @param userId 	A user ID.
     * @param stateId	A state ID.
     * @param authToken	Session token
     * 
     * @return	A list of cities in the state.
     * 
     */
	public List<City> getCityList(int userId,String stateId,String authToken) {
		String onResponse = null;
		HashMap<String, String> headerMap = buildUserHeaders(userId);
		headerMap.put("stateId", stateId);
		String url = buildUrl("/cityList");

		onResponse = callRest(url, 1, headerMap, null,true,authToken);
		ProxyMarshallerUnmarshaller<City> pmu = new ProxyMarshallerUnmarshaller<City>();
		List<City> cityList = pmu.convertToList(onResponse,
				City.class);
		return cityList;

	}
	
	public boolean isNewsContentAvailable(NewsContentBeanInput newsContentBeanInput, int userId,String authToken) {
	

			String onResponse = null;

			Gson gson = new Gson();

			// Sends the same input shape as getPagedNewsContent, but to the Available path instead
			// of the pager path.
			String jsonData = gson.toJson(newsContentBeanInput);
			HashMap<String, String> headerMap = buildUserHeaders(userId);

			String url = buildUrl("/News/Content/Pager/Available");
			onResponse = callRest(url, 1, headerMap, jsonData,true,authToken);
		
			
		
		// Case-insensitive match on the whole reply: "true", "TRUE" and "True" all give true, and
		// any other text gives false.
		return onResponse.equalsIgnoreCase("True") ? true : false;
	}
	
	/**
	 * delete news.
	 *	
	 * @param userId 	A user ID.
	 * @param authToken	Session token
	 * 
	 * @return	A List of news ids.
	 * 
	 */
public List<Integer> deleteNews(int userId,String authToken){
	
	String onResponse = null;

	HashMap<String, String> headerMap = buildUserHeaders(userId);
	String url = buildUrl("/News/delete");
	onResponse = callRest(url, 1, headerMap, null,true,authToken);
	// The reply is parsed as a list of integer ids.
	ProxyMarshallerUnmarshaller<Integer> pmu = new ProxyMarshallerUnmarshaller<Integer>();
	List<Integer> newsList = pmu.convertToList(onResponse,
			Integer.class);
	return newsList;
}

/**
 * get area list.
 *	
 * @param userId 	A user ID.
 * @param cityId	A city ID.
 * @param authToken	Session token
 * 
 * @return	A list of areas in a city.
 * 
 */
public List<NewsArea> getAreaList(int userId,String cityId,String authToken) {
	String onResponse = null;
	HashMap<String, String> headerMap = buildUserHeaders(userId);
	headerMap.put("cityId", cityId);
	String url = buildUrl("/areaList");

	onResponse = callRest(url, 1, headerMap, null,true,authToken);
	ProxyMarshallerUnmarshaller<NewsArea> pmu = new ProxyMarshallerUnmarshaller<NewsArea>();
	List<NewsArea> areaList = pmu.convertToList(onResponse,
			NewsArea.class);
	return areaList;

}

	

}
