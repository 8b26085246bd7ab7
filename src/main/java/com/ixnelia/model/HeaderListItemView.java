/*
 * Pairs a header name with the playlist items shown under it.
 */
package com.ixnelia.model;

import java.util.ArrayList;

public class HeaderListItemView {

	public String headername;
	public ArrayList<PlaylistDTO> arrayList = new ArrayList<PlaylistDTO>();

}
