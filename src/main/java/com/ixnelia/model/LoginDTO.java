package com.ixnelia.model;

/**
 * The e-mail and password typed on the sign-in screen.
 */
public class LoginDTO {

	private String username;

	private String pass;

	/**
	 * There are no setters; make a new LoginDTO to change either value.
	 */
	public LoginDTO(String username, String pass) {
		this.username = username;
		this.pass = pass;
	}

	public String getUsername() {
		return username;
	}

	public String getPass() {
		return pass;
	}

}
