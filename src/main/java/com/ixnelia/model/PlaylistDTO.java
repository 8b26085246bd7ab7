/*
 * Serializable data holder for one programme of a channel, with plain getters and setters and no
 * checks.
 */
package com.ixnelia.model;

import java.io.Serializable;

/**
 * One programme of a channel: its start, video name, description, rating, thumbnail and duration in seconds.
 */
public class PlaylistDTO implements Serializable {

	/**
	 * Fixed serialization version for instances passed between screens.
	 */
	private static final long serialVersionUID = 1L;

	private String start;

	private String sdVdName;

	private String sdVdDesc;

	private String rating;

	private String thumb;

	/**
	 * A long that reads 0 until set; start stays a string, so no time is parsed or checked here.
	 */
	private long duration;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getSdVdName() {
		return sdVdName;
	}

	public void setSdVdName(String sdVdName) {
		this.sdVdName = sdVdName;
	}

	public String getSdVdDesc() {
		return sdVdDesc;
	}

	public void setSdVdDesc(String sdVdDesc) {
		this.sdVdDesc = sdVdDesc;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
