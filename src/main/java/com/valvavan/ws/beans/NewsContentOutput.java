/*
 * Wraps a list of category results with a status string; toString prints status first and renders
 * each list element through its own toString, printing null for either unset field.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class NewsContentOutput {
	List<NewsCategoryOutput> newsCategory;
	
	String status;

	public List<NewsCategoryOutput> getNewsCategory() {
		return newsCategory;
	}

	public String getStatus() {
		return status;
	}

	public void setNewsCategory(List<NewsCategoryOutput> newsCategory) {
		this.newsCategory = newsCategory;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "NewsContentOutput [status=" + status + ", newsCategory=" + newsCategory + "]";
	}
	
	
	

}
