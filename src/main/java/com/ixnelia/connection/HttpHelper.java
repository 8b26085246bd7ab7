/*
 * Runs one form or multipart POST to the base URL on a background thread and hands the body to a
 * ResponseListener together with a request code. Each constructor stores its inputs, may show a
 * progress dialog and starts the task at once, so every request needs a new instance.
 * doInBackground takes the multipart path when an entity was given and the form path otherwise.
 * onPostExecute closes the dialog, checks the body for a rejected token and then calls the
 * listener.
 */
package com.ixnelia.connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;

import com.raltetix.db.SharedPrefsDB;
import com.ixnelia.ActLogin;
import com.ixnelia.event.ResponseListener;
import com.ixnelia.utils.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper extends AsyncTask<Object, Integer, String> {
	private ResponseListener responseListener;
	private ProgressDialog pd;
	private  int requestCode;
	private  int isShowDialog;
	private  CustomMultiPartEntity multipart;
	private  String response = null;
	int totalsize = 0;
	ArrayList<NameValuePair> nameValuePair;
	public static ProgressBar pb;
	private SharedPrefsDB sharedDb;
	private Context context;

	public HttpHelper(final int _isShowDialog,final Object _obj,CustomMultiPartEntity _multipart,int request_type,Context _context) {
		// The caller object must implement ResponseListener, or this cast throws.
		this.responseListener = (ResponseListener) _obj;
		this.context = _context;
		sharedDb = SharedPrefsDB.getInstance(context);
		this.isShowDialog=_isShowDialog;
		this.requestCode = request_type;
		this.multipart = _multipart;

		// The progress dialog appears only when the flag is exactly SHOW_DIALOG.
		if(isShowDialog==Constants.SHOW_DIALOG) {
			pd = new ProgressDialog(_context);
			pd.setTitle("Loading...");
			pd.setMessage("Please wait....");
			pd.show();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, the thread pool executor lets several of these tasks run at once
			// instead of queuing behind one another.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Constants.BASEURL);
		}else {
			execute(Constants.BASEURL);
		}

	}

	public HttpHelper(final int _isShowDialog,final Object obj,ArrayList<NameValuePair> _nameValuePair,int request_type,Context _context) {
		// Like the first constructor, this keeps the context and the prefs store that checkIsBadToken uses.
		this.context = _context;
		sharedDb = SharedPrefsDB.getInstance(context);
		this.responseListener = (ResponseListener) obj;
		this.isShowDialog=_isShowDialog;
		this.requestCode = request_type;
		this.nameValuePair = _nameValuePair ;

		if(isShowDialog==Constants.SHOW_DIALOG) {
			pd = new ProgressDialog(_context);
			pd.setTitle("Loading...");
			pd.setMessage("Please wait....");
			pd.show();
			// Unlike the multipart constructor, this constructor makes the dialog impossible for
			// the user to dismiss.
			pd.setCancelable(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Constants.BASEURL);
		}else {
			execute(Constants.BASEURL);
		}

	}

	@Override
	protected String doInBackground(Object... params) {
		String url = (String) params[0];
		response = "";

		try {
			if (multipart != null) {
				// The content length is narrowed to an int and used as the divisor for progress
				// percentages.
				totalsize = (int) multipart.getContentLength();
				this.multipart.setProgressListener(new CustomMultiPartEntity.ProgressListener() {
					@Override
					public void transferred(long num) {
						// The percentage is 100 times the bytes sent divided by the total, using
						// integer division, so 512 of 2048 bytes gives 51200 / 2048 = 25.
						publishProgress((int) (100L * num) / totalsize);
					}
				});

				response = multipartRequest(url,multipart);

			}	else {
				response = getResponse(url,nameValuePair);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields an empty string rather than null.
			response="";
		}

		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if(pd!=null)
			this.pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("video_response",String.valueOf(result));

		if(pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
		// A null body, which multipartRequest returns on failure, skips the token check but is
		// still passed to the listener.
		if(result != null)
		checkIsBadToken(result);
		// Exceptions thrown by the listener are caught and logged, so they do not propagate out of
		// onPostExecute.
		try{
			responseListener.showResponse(result, requestCode);
		} catch (Exception e) {
			Log.e("video_response","no video stream");
		}
	}

	// sends the user back to the login screen when the server rejects the access token
	private void checkIsBadToken(String response) {
		try {
			// A body that is not a JSON object throws JSONException, which is caught, so only JSON
			// replies can trigger the logout.
			JSONObject jObj = new JSONObject(response);
			if(jObj.optString("invalidAccessToken")!=null&&jObj.optString("invalidAccessToken").equals("1")) {
				// Everything in the shared preferences store is cleared before the login screen
				// opens, and that screen is started without history and as single-top.
				sharedDb.clear();
				Intent intent = new Intent(context, ActLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	/**
	 * Connection timeout in milliseconds, which is 40 seconds, applied only by getResponse.
	 */
	public static final int REQUEST_TIMEOUT = 40000;

	/**
	 * Reads the whole reply body as UTF-8, joining lines with no separators, and returns null on
	 * any timeout or other error.
	 */
	public static String multipartRequest(String urlTo, CustomMultiPartEntity  multipart) {
		InputStream is = null;
		String response = "";
		String result = null;
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlTo);
			httppost.setEntity(multipart);
			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity resEntity = httpResponse.getEntity();
			is = resEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String sResponse;
			StringBuilder s = new StringBuilder();
			while ((sResponse = reader.readLine()) != null) {
				s.append(sResponse);
			}
			response = s.toString();
			result = response;
		} catch (ConnectTimeoutException e) {
		} catch (SocketTimeoutException e) {
		} 
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
				}
		}
		return result;
	}

	/**
	 * Posts the pairs as a UTF-8 form body and returns the reply with its line breaks removed. On
	 * any exception, the exception's message becomes the result, so the caller receives that text,
	 * or null, in place of a body.
	 */
	public static String getResponse(String url, List<NameValuePair> nameValuePairs) {

		String result = null;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,REQUEST_TIMEOUT);


			HttpURLConnection.setFollowRedirects(true);


			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(url);

			httppost
			.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			HttpResponse response = httpclient.execute(httppost);

			InputStream in = response.getEntity().getContent(); //Get the data in the entity
			StringBuilder stringbuilder = new StringBuilder();
			// The reader uses a 1024-character buffer and the platform default charset.
			BufferedReader bfrd = new BufferedReader(new InputStreamReader(in), 1024);

			String line;
			while((line = bfrd.readLine()) != null){
				stringbuilder.append(line);
			}
			bfrd.close();


			result = stringbuilder.toString();

		} catch (ConnectTimeoutException e) {
			result = e.getMessage();

			e.printStackTrace();
			
		} catch (SocketTimeoutException e) {
			result = e.getMessage();

			e.printStackTrace();
		}catch (Exception e) {
			result = e.getMessage();
			e.printStackTrace();
		}
		return result;
	}
}
