/*
 * Wraps the app's default SharedPreferences in a lazily created singleton that stores the
 * signed-in user as a Gson JSON string and the session token as a plain string.
 */
package com.raltetix.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixnelia.model.UserDTO;

public class SharedPrefsDB {
	private SharedPreferences pref;
	private static SharedPrefsDB instance;
	private SharedPreferences.Editor editor;
	private static final String TOKEN = "token";
	
   private SharedPrefsDB(Context context){
	   pref =  PreferenceManager.getDefaultSharedPreferences(context);
   }
	
   public static SharedPrefsDB getInstance(Context context){
	   // The first context passed builds the instance; later calls reuse it and ignore their
	   // argument.
	   if(instance == null){
		   instance = new SharedPrefsDB(context);
	   }
	   return  instance;
   }
   
   public void saveUserInfo(String user){
	   editor = pref.edit();
	   editor.putString("userDTO", user);
	   // commit writes synchronously before this method returns.
	   editor.commit();
   }
   
   public void saveToken(String token){
	   editor = pref.edit();
	   editor.putString(TOKEN, token);
	   editor.commit();
   }
   
   public String getToken(){
	   return pref.getString(TOKEN, "");
   }
   
   public UserDTO getUserInfo(){
	   Gson gson = new Gson();
	   String json = pref.getString("userDTO", "");
	   UserDTO user = gson.fromJson(json, UserDTO.class);
	   return user;
   }
   
   public void clear()
   {
	   editor = pref.edit();
	   // Removes every key in the default preferences, not only the user and the token.
	   editor.clear();
	   editor.commit();
   }
}
