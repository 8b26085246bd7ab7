/*
 * Data holder for one live stream, with plain accessors. Unlike FileDTO and PlaylistDTO it is not
 * Serializable, so it cannot be put into an Intent extra as it is.
 */
package com.ixnelia.model;

/**
 * One live stream: its URLs, quality and the video it shows.
 */
public class StreamDTO {

	/**
	 * The HLS playlist URL; the tests set it to a URL ending in .m3u8.
	 */
	private String m3u8;

	private String rtmp;

	private String quality;

	private String name;

	private String description;

	private String rating;

	private String thumb;

	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public String getRtmp() {
		return rtmp;
	}

	public void setRtmp(String rtmp) {
		this.rtmp = rtmp;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

}
