/*
 * Groups a list of NewsContentBean entries with a category id and a language id, both Integer and
 * null until set. It has no toString override, so printing it shows Object's default class name
 * and hash text.
 */
package com.valvavan.ws.beans;

import java.util.List;

public class NewsCategoryOutput {

	Integer categoryId;
	Integer languageId;
	/**
	 * Stored and returned by reference, so the caller and the bean share one list.
	 */
	List<NewsContentBean> newsContentOutput;
	
	public Integer getCategoryId() {
		return categoryId;
	}
	public Integer getLanguageId() {
		return languageId;
	}
	public List<NewsContentBean> getNewsContentOutput() {
		return newsContentOutput;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}
	public void setNewsContentOutput(List<NewsContentBean> newsContentOutput) {
		this.newsContentOutput = newsContentOutput;
	}
	
	
}
