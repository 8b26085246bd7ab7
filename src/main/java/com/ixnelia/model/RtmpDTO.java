/*
 * Has the same six-field shape as M3u8DTO: a base string plus min, 360p, 480p, 720p and 1080p
 * variants. The getters and setters only read and assign, so unset fields stay null and any
 * string, empty ones included, is kept as passed.
 */
package com.ixnelia.model;

public class RtmpDTO {
	
	private String web;
	
	private String web_min;
	
	private String web_360p;
	
	private String web_480p;
	
	private String web_720p;
	
	private String web_1080p;

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeb_min() {
		return web_min;
	}

	public void setWeb_min(String web_min) {
		this.web_min = web_min;
	}

	public String getWeb_360p() {
		return web_360p;
	}

	public void setWeb_360p(String web_360p) {
		this.web_360p = web_360p;
	}

	public String getWeb_480p() {
		return web_480p;
	}

	public void setWeb_480p(String web_480p) {
		this.web_480p = web_480p;
	}

	public String getWeb_720p() {
		return web_720p;
	}

	public void setWeb_720p(String web_720p) {
		this.web_720p = web_720p;
	}

	public String getWeb_1080p() {
		return web_1080p;
	}

	public void setWeb_1080p(String web_1080p) {
		this.web_1080p = web_1080p;
	}

}
