/*
 * Data holder for one on-demand file: getters and setters with no checks, and arrFileDTO nesting
 * further FileDTOs as its assets.
 */
package com.ixnelia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One on-demand file, with the assets that belong to it. Serializable so it can be passed in an Intent.
 */
public class FileDTO implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads 0 until set.
	 */
	private int id;

	private String title;

	private String url;

	private String type;

	private String folder;

	private String thumb;

	private String description;

	private String stream;

	private String rating;

	/**
	 * Nested assets of the same type; serializing them works because FileDTO is Serializable. It
	 * stays null when no list was set.
	 */
	private ArrayList<FileDTO> arrFileDTO;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public ArrayList<FileDTO> getArrFileDTO() {
		return arrFileDTO;
	}

	public void setArrFileDTO(ArrayList<FileDTO> arrFileDTO) {
		this.arrFileDTO = arrFileDTO;
	}

}
