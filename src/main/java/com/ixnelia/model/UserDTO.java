package com.ixnelia.model;

/**
 * The signed-in user, kept as JSON in the preferences.
 */
public class UserDTO {

	private String email;

	/** Transient, so the password is never written with the user to the preferences. */
	private transient String password;

	private String token;

	private String name;

	private String avatarURL;

	private String country;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Null for a user read back from the preferences, since this field is not stored.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
