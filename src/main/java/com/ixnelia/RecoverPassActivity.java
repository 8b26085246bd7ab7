/*
 * Checks an e-mail address, posts it to the server's recover method through HttpHelper and shows
 * the JSON reply as a toast, closing the screen when its status is 1. init wires the toolbar's
 * back icon and the send button to onClick, which either runs the checks or closes the screen.
 * showResponse is the ResponseListener callback that receives the reply.
 */
package com.ixnelia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.ixnelia.connection.HttpHelper;
import com.ixnelia.event.ResponseListener;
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

/**
 * Password recovery: sends the typed e-mail address to the server, shows its answer and closes
 * once the server has sent the mail.
 */
public class RecoverPassActivity extends Activity implements ResponseListener, OnClickListener {
	private EditText et_email;
	private Button btn_send;
	private TextView title;
	private Toolbar toolbar;
	private CustomEditText edt_search;
	private ImageView iv_back, iv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recover_pass);
		init();
	}

	private void init() {
		toolbar = findViewById(R.id.toolbar);
		edt_search = toolbar.findViewById(R.id.edt_search);
		title = toolbar.findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.recover_title));
		iv_back = findViewById(R.id.img_back);
		iv_search = findViewById(R.id.img_search);
		et_email = findViewById(R.id.et_email);
		btn_send = findViewById(R.id.btn_send);

		// The shared toolbar layout carries search controls; this screen hides the search icon and
		// keeps the box invisible so only the title shows.
		iv_search.setVisibility(View.GONE);
		edt_search.setVisibility(View.INVISIBLE);

		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure: empty address, then e-mail format, then
	 * connectivity. A request is sent only when all three pass. Example: an address of two spaces
	 * trims to empty and shows email_msg without touching the network.
	 */
	private void isReadyForRecover() {
		String email = et_email.getText().toString().trim();
		if (UmtvUtils.isNull(email)) {
			UmtvUtils.displayMessage(getResources().getString(R.string.email_msg), this);
		} else if (!Validations.isValidUserName(this, email)) {
			// the validation has shown its message
		} else if (UmtvUtils.isNetworkAvailable(this)) {
			requestData(email);
		} else {
			Toast.makeText(this, getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
		}
	}

	private void requestData(String email) {
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_RECOVER));
		nameValuePair.add(new BasicNameValuePair(Constants.PARAM_EMAIL, email));
		nameValuePair.add(new BasicNameValuePair(Constants.PARAM_SECRET, "YOUR_API_SECRET"));
		// The helper is not kept; this activity is passed in, and as a ResponseListener it
		// receives the reply through showResponse.
		new HttpHelper(Constants.SHOW_DIALOG, this, nameValuePair, Constants.CODE_RECOVER, this);
	}

	@Override
	public void showResponse(String response, int responseCode) {
		// A null response is dropped without any message to the user.
		if (response == null)
			return;
		try {
			JSONObject o = new JSONObject(response);
			UmtvUtils.displayMessage(o.getString("description"), getApplicationContext());
			// The description is shown whatever the status, but only status 1 closes the screen,
			// so on any other value the user can correct the address and send again. A reply
			// without either key ends in the catch below.
			if (o.getInt("status") == 1)
				finish();
		} catch (JSONException e) {
			UmtvUtils.displayMessage("Something went wrong, please try again later!", getApplicationContext());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			isReadyForRecover();
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
