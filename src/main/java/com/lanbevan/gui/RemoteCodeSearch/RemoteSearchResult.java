/*
 * Data holder that Jackson fills from a remote search response, keeping the query duration, result
 * count, echoed freetext and an array of result items; the annotation makes unknown JSON fields be
 * skipped rather than fail the parse.
 */
package com.lanbevan.gui.RemoteCodeSearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteSearchResult {
	private Integer duration; //查询耗时
	private Integer resultcount; //搜索结果数量
	private String searchDemo=null;
	private String		freetext;
	/**
	 * Package-private, but reached by Jackson through the getter and setter below.
	 */
	RemoteSearchResultItem[] results;
	
	public Integer getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	public Integer getResultcount() {
		return resultcount;
	}
	public void setResultcount(Integer resultcount) {
		this.resultcount = resultcount;
	}
	public String getSearchDemo() {
		return searchDemo;
	}
	public void setSearchDemo(String searchDemo) {
		this.searchDemo = searchDemo;
	}
	public String getFreetext() {
		return freetext;
	}
	public void setFreetext(String freetext) {
		this.freetext = freetext;
	}
	public RemoteSearchResultItem[] getResults() {
		return results;
	}
	public void setResults(RemoteSearchResultItem[] results) {
		this.results = results;
	}
	
}
