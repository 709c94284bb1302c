/*
 * Holds a kitchen id together with a cached HTML string for that kitchen.
 */
package com.welnotix.model;

public class CacheHtml {
	private String kitchenId;
	private String htmlCache;
	
	public String getKitchenId() {
		return kitchenId;
	}
	
	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}
	
	public String getHtmlCache() {
		return htmlCache;
	}
	
	public void setHtmlCache(String htmlCache) {
		this.htmlCache = htmlCache;
	}
	
}
