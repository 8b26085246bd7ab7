/*
 * Lists on-demand files in a grid, loaded in pages of 50 by offset, with pull-to-refresh and a
 * search box that belongs to MainActivity. requestData sends the current offset. The scroll
 * listener raises the offset by 50 when the grid's last item comes into view, and a refresh resets
 * it to 0. showResponse routes each reply by its request code. Content pages go through
 * handleVideosResponse and setDataInView, which replaces the grid at offset 0 and appends
 * otherwise; search results replace the adapter's list. preLast keeps the same bottom of the list
 * from being requested twice.
 */
package com.ixnelia.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.db.SharedPrefsDB;
import com.ixnelia.MainActivity;
import com.ixnelia.connection.HttpHelper;
import com.ixnelia.event.DrawableClickListener;
import com.ixnelia.event.ResponseListener;
import com.ixnelia.model.FileDTO;
import com.ixnelia.utils.Constants;
import com.ixnelia.utils.UmtvUtils;
import com.ixnelia.view.OnDemandView;
import com.ixnelia.view.ProgressBarCircular;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.umusictv.R;

public class Fr_OnDemand extends Fragment implements ResponseListener {
	/**
	 * Set in onCreateView; Fr_LiveStream reads its isVisibleHint to decide whether to show the
	 * search icon.
	 */
	public static Fr_OnDemand frOndemand;
	private MainActivity mainAct;
	public OnDemandView ondemandView;
	private SharedPrefsDB sharedPrefsDB;
	private ProgressBarCircular pb;
	/**
	 * Reassigned to a new list for each file that has assets, so each file keeps its own list.
	 */
	private ArrayList<FileDTO> arrAssets;
	
	/**
	 * Item count at which the last page was requested; the scroll listener asks again only when
	 * the bottom count differs from it.
	 */
	private int preLast;
	public boolean isVisibleHint 					= false;
	/**
	 * Index of the first file in the page requested next; 0 means the reply replaces the grid.
	 */
	private int offset;
	
	public Fr_OnDemand() {
		offset=0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_ondemand, null);
		// Must be set before init, which attaches listeners to this activity's search views.
		mainAct       = MainActivity.mainAct;
		frOndemand    = this;
		sharedPrefsDB = SharedPrefsDB.getInstance(getActivity());
		init(rootView);
		
		if(UmtvUtils.isNetworkAvailable(getActivity())) {
			requestData();
		} else {
			pb.setVisibility(View.GONE);
			// The toast shows only when this page is the one on screen.
			if(isVisibleHint) 
			Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
		}
		setSwipeRefresh();
		return rootView;
	}

	private void setSwipeRefresh() {
		ondemandView.swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(UmtvUtils.isNetworkAvailable(getActivity())) {
					// Closes the search box before page one is fetched again.
					closeSearch();
					// Refresh reloads page one, so the paging state starts over.
					offset = 0;
					preLast = 0;
					requestData();
				} else {
					// No request is made, so showResponse will not stop the indicator; it is
					// stopped here.
					ondemandView.swipe_refresh_layout.setRefreshing(false);
					Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		ondemandView.gridVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first item is visible and its row's
				// top is not above the grid's top, so pulling mid-list scrolls the grid instead.
				int topRowVerticalPosition =(ondemandView.gridVideos == null || ondemandView.gridVideos.getChildCount() == 0) ? 0 : ondemandView.gridVideos.getChildAt(0).getTop();
				ondemandView.swipe_refresh_layout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
	
		        if(view.getId() == R.id.gridVideos ){
		            // Example: first 10, visible 12, total 22 gives currentLast 22, equal to the
		            // total. preLast 0 differs, so preLast becomes 22, offset goes from 0 to 50
		            // and a page is requested. Later scroll events at the same bottom give 22
		            // again and request nothing until the total grows. An empty grid gives 0 equal
		            // to a preLast of 0, so nothing is requested.
		            final int currentLast = firstVisibleItem + visibleItemCount;
		            if(currentLast == totalItemCount){
		                if(preLast!=currentLast){
		                    preLast = currentLast;
		                    offset = offset + 50;
		                    requestData();
		                }
		             }
		          }
		    }
		});
		
	}

	private void init(View rootView) {
		pb  						= rootView.findViewById(R.id.pb);
		pb.setBackgroundColor(getResources().getColor(R.color.yellow));
		ondemandView 				= rootView.findViewById(R.id.ondemand);
		// Tapping the left drawable of the search box runs the search.
		mainAct.edt_search.setDrawableClickListener(new DrawableClickListener() {
			@Override
			public void onClick(DrawablePosition target) {
				if (target == DrawablePosition.LEFT) {
					callSearchApi();
				}
			}
		});
		mainAct.edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
		mainAct.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 closeSearch();
			}
		});
		// The keyboard's search action runs the search and is consumed; other actions return false
		// and get their default handling.
		mainAct.edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					callSearchApi();
		            return true;
			    }
				return false;
			}
		});
	}

	/**
	 * Hides the keyboard, then sends the trimmed text and clears the box. Text that is empty after
	 * trimming only shows a prompt.
	 */
	private void callSearchApi() {
		hideKeyboard();
		if (mainAct.edt_search.getText().toString().trim().length() > 0) {
			requestSearchData(mainAct.edt_search.getText().toString().trim());
			mainAct.edt_search.setText("");
		} else {
			UmtvUtils.displayMessage("Please enter search keyword.", getActivity());
		}
	}

	/**
	 * Returns the toolbar to list mode: the box is cleared and hidden, the keyboard is hidden, the
	 * search icon and title are shown and back is hidden.
	 */
	private void closeSearch() {
		mainAct.edt_search.setText("");
		hideKeyboard();
		mainAct.edt_search.setVisibility(View.INVISIBLE);
		mainAct.isSearchVisible(View.VISIBLE);
		mainAct.isTitleVisible(View.VISIBLE);
		mainAct.isBackVisible(View.GONE);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no view in focus there is no keyboard to hide.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Public state, read by Fr_LiveStream.onResume and by the offline toast in onCreateView.
		isVisibleHint = isVisibleToUser;
		if (isVisibleToUser) {
			// Locks portrait on this page; Fr_LiveStream sets unspecified orientation when it
			// becomes visible.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setVisibility();
		}
	}
	
	private void setVisibility(){
		mainAct.isSearchVisible(View.VISIBLE);
		mainAct.isBackVisible(View.GONE);
		mainAct.isTitleVisible(View.VISIBLE);
		mainAct.isSearchViewVisible(View.GONE);
	}
	
	/**
	 * Token or guest credentials are chosen as in the search request. Every page request adds the
	 * offset as a string, such as "100" for the third page, and the detail flag set to "true".
	 */
	private void requestData() {
		String token = getTokenFromUser();
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		if (!token.isEmpty()) {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_TOKEN,token));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_ONDEMAND));
		} else {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_SECRET,"YOUR_API_SECRET"));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_GUEST_ONDEMAND));
		}	
		nameValuePair.add(new BasicNameValuePair("offset",Integer.toString(offset)));
 		nameValuePair.add(new BasicNameValuePair(Constants.PARAM_DETAIL,"true"));
		new HttpHelper(0, this, nameValuePair, Constants.CODE_ONDEMAND, getActivity());
	}
	
	/**
	 * Uses the same credentials and method as requestData, but sends the search text in place of
	 * offset and detail, and passes Constants.SHOW_DIALOG where requestData passes 0.
	 */
	private void requestSearchData(String searchText){
		String token = getTokenFromUser();
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		if (!token.isEmpty()) {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_TOKEN,token));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD,Constants.METHOD_ONDEMAND));
		} else {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_SECRET,"YOUR_API_SECRET"));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_GUEST_ONDEMAND));
		}	
		nameValuePair.add(new BasicNameValuePair(Constants.ONDEMAND_SEARCH,searchText));
		// Search uses CODE_SEARCH and no offset, so results replace the adapter data directly.
		new HttpHelper(Constants.SHOW_DIALOG, this, nameValuePair, Constants.CODE_SEARCH, getActivity());
	}
	
	private String getTokenFromUser() {
		return sharedPrefsDB.getToken() != null ? sharedPrefsDB.getToken(): "";
	}
	
	@Override
	public void showResponse(String response, int responseCode) {
		// The spinner and the refresh indicator stop for every response, including null ones.
		if(pb!=null){
			if(pb.isShown())
			pb.setVisibility(View.GONE);
		}
		ondemandView.swipe_refresh_layout.setRefreshing(false);
		// Codes must match those passed to HttpHelper: CODE_ONDEMAND for the content list,
		// CODE_SEARCH for search.
		if(response!=null)
		switch(responseCode) {
	        case Constants.CODE_ONDEMAND:
        		handleVideosResponse(response);
	        break;
	        
	        case Constants.CODE_SEARCH:
	        	handleSearchResponse(response);
	        break;
	    }
	}
	
	/**
	 * Only status 1 is parsed. Each file needs id, title, aws, type, folder and thumb, read with
	 * getInt or getString, so one missing key throws and drops the whole reply. Description,
	 * stream, rating and assets are not read here.
	 */
	private void handleSearchResponse(String response) {
		try {
			JSONObject jO  = new JSONObject(response);
			 if(jO.getInt("status")==1){
				JSONArray jA = jO.getJSONArray("files");
				ArrayList<FileDTO> files = new ArrayList<FileDTO>();
				for (int i = 0; i < jA.length(); i++) {
					 FileDTO file = new FileDTO();
				     JSONObject o = jA.getJSONObject(i);
				     
				     file.setId(o.getInt("id"));
					 file.setTitle(o.getString("title"));
				     file.setUrl(o.getString("aws"));
				     file.setType(o.getString("type"));
				     file.setFolder(o.getString("folder"));
				     file.setThumb(o.getString("thumb"));
				    
				     files.add(file);
				}
				// Search results are not paged: their end counts as already fetched, so no content
				// page is appended to them.
				preLast = files.size();
				ondemandView.adapter.setFileDTO(files);
			}else{
				// Any other status shows a message and leaves the grid unchanged.
				UmtvUtils.displayMessage("No streams!", getActivity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like the search parser, but each file also needs description, stream and rating and
	 * may carry an assets array. A status other than 1 changes nothing and shows no message.
	 */
	private void handleVideosResponse(String response) {
		try {
			JSONObject jO = new JSONObject(response);
			if (jO.getInt("status") == 1) {
				JSONArray jA = jO.getJSONArray("files");
				ArrayList<FileDTO> files = new ArrayList<FileDTO>();
				
				for (int i = 0; i < jA.length(); i++) {
					FileDTO file = new FileDTO();
					JSONObject o = jA.getJSONObject(i);
					
					file.setId(o.getInt("id"));
					file.setTitle(o.getString("title"));
					file.setUrl(o.getString("aws"));
					file.setType(o.getString("type"));
					file.setFolder(o.getString("folder"));
					file.setThumb(o.getString("thumb"));
					file.setDescription(o.getString("description"));
					file.setStream(o.getString("stream"));
					file.setRating(o.getString("rating"));
					
					// A file may come without "assets"; optJSONArray then gives null.
					if(o.optJSONArray("assets")!=null){
						
						if(o.getJSONArray("assets").length()>0){
						// A fresh list per file; each asset needs id, title, type, folder, rating,
						// description, thumb and aws.
						arrAssets = new ArrayList<FileDTO>();
						JSONArray jArrAssets = o.getJSONArray("assets");
						for(int j=0;j<jArrAssets.length();j++){
							JSONObject job = jArrAssets.getJSONObject(j);
							
							FileDTO asset = new FileDTO();
							asset.setId(job.getInt("id"));
							asset.setTitle(job.getString("title"));
							asset.setType(job.getString("type"));
							asset.setFolder(job.getString("folder"));
							asset.setRating(job.getString("rating"));
							asset.setDescription(job.getString("description"));
							asset.setThumb(job.getString("thumb"));
							asset.setUrl(job.getString("aws"));
							
							arrAssets.add(asset);
							file.setArrFileDTO(arrAssets);
						}
						}
					}
					// Files without assets, or with an empty assets array, are added without
					// setArrFileDTO being called.
					files.add(file);
				}
				setDataInView(files);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offset 0 means a first load or a refresh, so the grid is replaced; any higher offset is a
	 * further page and is appended to what is shown.
	 */
	private void setDataInView(ArrayList<FileDTO> files) {
		if(offset==0)
		ondemandView.setData(files);
		else
		ondemandView.addNewData(files);
	}
}
