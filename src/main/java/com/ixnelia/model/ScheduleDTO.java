/*
 * Holds one schedule entry: the item now playing, a stream string, an optional url and the
 * upcoming playlist. It is Serializable, so it can go into a Bundle or Intent, though that works
 * only if PlaylistDTO is serializable too.
 */
package com.ixnelia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleDTO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private PlaylistDTO currentDTO;
	
	/**
	 * In the array reply shape this is the m3u8 string; in the single shape it is the web-min
	 * value.
	 */
	private String m3u8;
	
	private String sdUrl;
	
	/**
	 * Stays null when the reply's playlist array is empty.
	 */
	private ArrayList<PlaylistDTO> arrPlaylist;

	public PlaylistDTO getCurrentDTO() {
		return currentDTO;
	}

	public void setCurrentDTO(PlaylistDTO currentDTO) {
		this.currentDTO = currentDTO;
	}
	
	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public ArrayList<PlaylistDTO> getArrPlaylist() {
		return arrPlaylist;
	}

	public void setArrPlaylist(ArrayList<PlaylistDTO> arrPlaylist) {
		this.arrPlaylist = arrPlaylist;
	}

	public String getSdUrl() {
		return sdUrl;
	}

	public void setSdUrl(String sdUrl) {
		this.sdUrl = sdUrl;
	}

}
