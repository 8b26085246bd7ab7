/*
 * Runs the sign-in screen: it checks the email and password fields, posts them to the server
 * through HttpHelper and, on success, stores the user and token before returning to the main
 * screen. The activity is both its own click listener and its own response listener. A button
 * press leads through isReadyForLogin to requestData, and the server reply comes back through
 * showResponse into handleLoginResponse. Each way out (back key, back arrow or successful login)
 * goes through openMainAct, which starts MainActivity again and finishes this screen. A screen
 * view is reported to the analytics tracker on each resume.
 */
package com.ixnelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.raltetix.app.UmtvApp;
import com.raltetix.db.SharedPrefsDB;
import com.ixnelia.connection.HttpHelper;
import com.ixnelia.event.ResponseListener;
import com.ixnelia.model.LoginDTO;
import com.ixnelia.model.UserDTO;
import com.ixnelia.utils.Constants;
import com.ixnelia.utils.UmtvUtils;
import com.ixnelia.utils.Validations;
import com.ixnelia.view.CustomEditText;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.umusictv.R;

public class ActLogin extends Activity implements ResponseListener,OnClickListener {
	private EditText et_email,et_pass;
	private TextView title,tv_forget;
	private Button btn_join;
	private Toolbar toolbar;
	private CustomEditText edt_search;
	private ImageView iv_back,iv_search;
	private SharedPrefsDB sharedPrefsDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		sharedPrefsDB = SharedPrefsDB.getInstance(getApplicationContext());
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Sent on every resume, so coming back from the recover-password screen counts as another
	    // Login Screen view.
	    UmtvApp application = (UmtvApp) getApplication();
	    Tracker tracker = application.getDefaultTracker();
	    tracker.setScreenName("Login Screen");
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	private void init(){

		toolbar = findViewById(R.id.toolbar);
		edt_search = toolbar.findViewById(R.id.edt_search);
		title = toolbar.findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.login_title));
		
		tv_forget = findViewById(R.id.tv_forget);
		tv_forget.setPaintFlags(tv_forget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		iv_back = findViewById(R.id.img_back);
		iv_search = findViewById(R.id.img_search);
		
		btn_join = findViewById(R.id.btn_join);
		
		et_email = findViewById(R.id.et_email);
		et_pass = findViewById(R.id.et_pass);

		iv_search.setVisibility(View.GONE);
		edt_search.setVisibility(View.INVISIBLE);
		
		tv_forget.setOnClickListener(this);
		btn_join.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		setViewHeight();
	}

	
	private void setViewHeight() {
		double height = UmtvUtils.getHeight(getApplicationContext());
		// Padding scales with screen height: on a 1920-pixel-tall display editTextH is 38, applied
		// to all four sides of the button and to every side except the right of the text fields.
		int editTextH = (int) (height * 0.02);
	
		et_email.setPadding(editTextH, editTextH, 0, editTextH);
		et_pass.setPadding(editTextH, editTextH, 0, editTextH);
		btn_join.setPadding(editTextH, editTextH, editTextH, editTextH);
		
		
	}
	

	/**
	 * Checks run in order and stop at the first failure, and whitespace-only input counts as blank
	 * after trim. If both fields are blank, one combined message is shown instead of the
	 * single-field ones. If Validations rejects the email, this method does nothing further. Only
	 * after that check, and only when the network is available, is the request sent.
	 */
	private void isReadyForLogin()
	{
		if (UmtvUtils.isNull(et_email.getText().toString().trim())&& UmtvUtils.isNull(et_pass.getText().toString().trim())) {
			UmtvUtils.displayMessage(getResources().getString(R.string.all_filed), this);
		}else if (UmtvUtils.isNull(et_email.getText().toString().trim())) {
			UmtvUtils.displayMessage(getResources().getString(R.string.email_msg), this);
		}else if (UmtvUtils.isNull(et_pass.getText().toString().trim())) {
			UmtvUtils.displayMessage(getResources().getString(R.string.pass_msg), this);
		} else if (!Validations.isValidUserName(this, et_email.getText().toString().trim())) {
		//nothing to do
		}else if (UmtvUtils.isNetworkAvailable(this))
		{
			requestData();
		}else
		{
			Toast.makeText(this,getResources().getString(R.string.internet_not_available),Toast.LENGTH_LONG).show();		
		}
	}

	/**
	 * The parameters are the method name, the login and the password. HttpHelper gets this
	 * activity as both the context and the listener, with CODE_LOGIN as the request code.
	 */
	private void requestData() {
		LoginDTO login = createLoginCredentials();
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair(Constants.METHOD,Constants.METHOD_SIGN_IN));
		nameValuePair.add(new BasicNameValuePair(Constants.LOGIN_PARAM,login.getUsername()));
		nameValuePair.add(new BasicNameValuePair(Constants.PASS_PARAM,login.getPass()));
		new HttpHelper(Constants.SHOW_DIALOG,this, nameValuePair, Constants.CODE_LOGIN, this);
	}
	
	/**
	 * Uses the raw field text, not the trimmed values checked in isReadyForLogin, so any
	 * surrounding spaces are sent as typed.
	 */
	private LoginDTO createLoginCredentials() {
		return new LoginDTO(et_email.getText().toString(),et_pass.getText().toString());
	}

	@Override
	public void showResponse(String response, int responseCode) {
		// A null response is dropped with no message shown. responseCode is not checked, because
		// requestData issues the only request on this screen.
		if(response != null){
			handleLoginResponse(response);
		}
	}
	
	private void handleLoginResponse(String result)
	{
		Log.v("test_tag", "response for login received");
		try {
			JSONObject o = new JSONObject(result);
			// A status of 1 means success; any other value shows the server's description text.
			// Every key is read before anything is saved, so a missing key raises JSONException,
			// stores nothing and ends in the generic message.
			if (o.getInt("status") == 1){
				UserDTO user = new UserDTO();
				JSONObject jObjUser = o.getJSONObject("user_data");
				// Email and password come from the fields and the rest comes from user_data. The
				// token is read from the top level and stored both inside the user JSON and under
				// its own key.
				user.setEmail(et_email.getText().toString());
				user.setPassword(et_pass.getText().toString());
				user.setToken(o.getString("token"));
				user.setName(jObjUser.getString("name"));
				user.setAvatarURL(jObjUser.getString("avatarURL"));
				user.setCountry(jObjUser.getString("country_code"));
				saveUserInPrefs(user);
				saveToken(o.getString("token"));
				openMainAct();
			}else
			{
			UmtvUtils.displayMessage(o.getString("description"), getApplicationContext());
			}
		} catch (JSONException e) {
			UmtvUtils.displayMessage("Something went wrong, please try again later!", getApplicationContext());
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not simply close this screen; it always goes
		// through openMainAct.
		openMainAct();
	}
	
	private void openMainAct()
	{

		// An existing MainActivity held in the static mainAct is finished first. A new one is
		// started in both branches, and this screen always finishes.
		if(MainActivity.mainAct != null)
		{
			MainActivity.mainAct.finish();
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}else
		{
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	private void saveToken(String token)
	{
		sharedPrefsDB.saveToken(token);
	}
	
	private void saveUserInPrefs(UserDTO userDTO)
	{
		Gson gson = new Gson();
		String json = gson.toJson(userDTO);
		sharedPrefsDB.saveUserInfo(json);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_forget:
			Intent intent = new Intent(getApplicationContext(),RecoverPassActivity.class);
			startActivity(intent);
			break;
		
		case R.id.btn_join:
			hideKeyboard();
			isReadyForLogin();
			break;
		case R.id.img_back:
				openMainAct();
			break;

		default:
			break;
		}
	
	}
	
	private void hideKeyboard() {   
        // Hides the soft keyboard only when some view has focus, because the window token comes
        // from that focused view.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
