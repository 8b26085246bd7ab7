/*
 * Gathers the fixed values the API client needs: the base URL, the name of the method parameter
 * and the values it accepts, the keys of the request parameters, and a set of integer codes. Guest
 * variants of the content, on-demand and schedule calls sit beside the signed-in ones.
 */
package com.ixnelia.utils;

/**
 * Class where are all needed constants.
 * 
 */
public class Constants 
{
	/**
	 * Root of every API request; the call to make is chosen by a METHOD parameter, not by the
	 * path. The system property "api.baseurl" points it at another server.
	 */
	public static final String BASEURL = System.getProperty("api.baseurl", "https://app.videoportal.example/app/api");
	
	/**
	 * Plain keys, unlike the bracketed params[...] keys further down.
	 */
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_SECRET = "secret";
	public static final String METHOD = "method";
	
	/********** Method **********/
	
	public static final String METHOD_SIGN_IN = "signin";
	public static final String METHOD_CONTENT = "livestreams"; 
	public static final String METHOD_ONDEMAND = "getMyContent";  
	public static final String METHOD_SCHEDULE = "schedule";  
	public static final String METHOD_REGISTER = "register";
	public static final String METHOD_LOGOUT = "signout";
	public static final String METHOD_RECOVER = "guest_resetpasword";
	/**
	 * Values are case-sensitive strings: guest_Schedule has a capital S, while schedule does not.
	 */
	public static final String METHOD_GUEST_CONTENT = "guest_livestreams"; 
	public static final String METHOD_GUEST_ONDEMAND = "guest_getMyContent";  
	public static final String METHOD_GUEST_SCHEDULE = "guest_Schedule";
	public static final String METHOD_UPDATE = "update_user_settings";
	
	
	
	/********** Params **********/
	
	public static final String LOGIN_PARAM	= "params[login]";
	/**
	 * Sign-in and join use different key names for the same fields: login and pass here, username
	 * and password for join.
	 */
	public static final String PASS_PARAM	= "params[pass]";
	public static final String JOIN_PARAM	= "params[username]";
	public static final String JOIN_PASS_PARAM	= "params[password]";
	public static final String PARAM_EMAIL	= "params[email]";
	public static final String PARAM_NEW_PASS	= "params[new_password]";
	public static final String PARAM_PASS	= "params[current_password]";
	public static final String PARAM_NAME	= "params[name]";
	public static final String PARAM_COUNTRY_CODE = "params[country_code]";
	/**
	 * The search key is nested two levels deep, filtersort[search][search], while the params keys
	 * have one level.
	 */
	public static final String ONDEMAND_SEARCH = "filtersort[search][search]";
	public static final String PARAM_DETAIL	= "params[details]";
	
	/********* Codes *************/
	
	public static final int SHOW_DIALOG = 1;
	
	/**
	 * The CODE_ values run from 1 to 10 with no repeats, but SHOW_DIALOG above also equals 1, so
	 * it cannot be told apart from CODE_LIVESTREAM by value alone.
	 */
	public static final int CODE_LIVESTREAM = 1;
	public static final int CODE_ONDEMAND = 2;
	public static final int CODE_SCHEDULE = 3;
	public static final int CODE_LOGIN = 4;
	public static final int CODE_JOIN = 5;
	public static final int CODE_LOGOUT = 6;
	public static final int CODE_RECOVER = 7;
	public static final int CODE_SEARCH = 8;
	public static final int CODE_UPDATE = 9;
	public static final int CODE_UPLOAD = 10;
	
}
