/*
 * Requests the schedule over HTTP, turns the JSON reply into ScheduleDTO entries and hands them to
 * the ScheduleView. init must run before requestData, because the reply path uses pb and
 * scheduleView. requestData passes this fragment to HttpHelper as the ResponseListener together
 * with CODE_SCHEDULE. showResponse stops both loading indicators and then parses the reply. The
 * parsed list is kept in arrSchedule, which the search watcher on the activity's search field also
 * reads. The parser accepts two reply shapes: an array of schedules, or a single schedule object.
 */
package com.ixnelia.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.raltetix.db.SharedPrefsDB;
import com.ixnelia.MainActivity;
import com.ixnelia.connection.HttpHelper;
import com.ixnelia.event.ResponseListener;
import com.ixnelia.model.PlaylistDTO;
import com.ixnelia.model.ScheduleDTO;
import com.ixnelia.utils.Constants;
import com.ixnelia.utils.UmtvUtils;
import com.ixnelia.view.ProgressBarCircular;
import com.ixnelia.view.ScheduleView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.umusictv.R;

/**
 * Schedule tab; fetches the schedule on view creation and on pull-to-refresh, and renders it in a
 * ScheduleView. Responses arrive through showResponse.
 */
public class Fr_Schedule extends Fragment implements ResponseListener {

	/**
	 * Copied from MainActivity's static field when the view is created; init uses its edt_search,
	 * so that field must already be set when this view is built.
	 */
	private MainActivity mainAct;
	private ProgressBarCircular pb;
	private ScheduleView scheduleView;
	/**
	 * Null until the first status-1 reply; each such reply replaces it with a new list, which the
	 * search watcher then reads.
	 */
	private ArrayList<ScheduleDTO> arrSchedule;
	/**
	 * Reassigned for each schedule entry, so after a parse it holds the last entry's playlist.
	 */
	private ArrayList<PlaylistDTO> arrPlayList;
	private SharedPrefsDB sharedPrefsDB;
	/**
	 * Set by setUserVisibleHint; the offline toast in onCreateView appears only while this is
	 * true.
	 */
	private boolean isVisibleHint = false;

	/**
	 * Points to the instance whose view was created most recently.
	 */
	public static Fr_Schedule fr_schedule;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_schedule, null);
		fr_schedule=this;
		mainAct = MainActivity.mainAct;
		sharedPrefsDB = SharedPrefsDB.getInstance(getActivity());
		init(rootView);

		// When offline no request is made, so the spinner is hidden here; no reply will come to
		// hide it.
		if (UmtvUtils.isNetworkAvailable(getActivity())) {
			requestData();
		} else {
			pb.setVisibility(View.GONE);
			if (isVisibleHint)
				Toast.makeText(getActivity(),
						getResources()
								.getString(R.string.internet_not_available),
						Toast.LENGTH_LONG).show();
		}

		setSwipeRefresh();
		return rootView;
	}

	/**
	 * Takes a View visibility constant such as View.GONE or View.VISIBLE.
	 */
	public void isProgressBarCircularVisible(int visibilityType) {
		pb.setVisibility(visibilityType);
	}

	private void setSwipeRefresh() {

		// Each pull checks the network again; when offline the indicator is turned off here, since
		// showResponse will not run to stop it.
		scheduleView.swipe_refresh_layout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						if (UmtvUtils.isNetworkAvailable(getActivity())) {
							requestData();
						} else {
							scheduleView.swipe_refresh_layout
									.setRefreshing(false);
							Toast.makeText(
									getActivity(),
									getResources()
											.getString(R.string.internet_not_available),
									Toast.LENGTH_LONG).show();
						}
					}
				});

		scheduleView.lv_schedule.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Pull-to-refresh only when the list is scrolled to the very top
				int topRowVerticalPosition = (scheduleView.lv_schedule == null || scheduleView.lv_schedule
						.getChildCount() == 0) ? 0 : scheduleView.lv_schedule
						.getChildAt(0).getTop();

				// Example: firstVisibleItem 0 with the first child's top at -12 means the list is
				// partly scrolled, so refresh is disabled; a top of 0 enables it.
				scheduleView.swipe_refresh_layout
						.setEnabled((firstVisibleItem == 0)
								&& (topRowVerticalPosition >= 0));
			}
		});
	}

	private void init(View rootView) {

		pb = rootView.findViewById(R.id.pb);
		pb.setBackgroundColor(getResources().getColor(R.color.yellow));
		scheduleView = (ScheduleView) rootView
				.findViewById(R.id.scheduleView);

		// Matching entries are appended to arrTemp, a list owned by this watcher instance.
		mainAct.edt_search.addTextChangedListener(new TextWatcher() {
			ArrayList<ScheduleDTO> arrTemp = new ArrayList<ScheduleDTO>();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Blank or whitespace-only text, or no schedule yet, does nothing; the match is
				// case-sensitive and uses the untrimmed text.
				if (s.toString().trim().length() > 0 && arrSchedule != null) {

					for (int i = 0; i < arrSchedule.size(); i++) {
						// Matches when the video name begins with the typed text: typing "He"
						// matches a name "Hello".
						if (arrSchedule.get(i).getCurrentDTO().getSdVdName()
								.startsWith(s.toString())) {

							arrTemp.add(arrSchedule.get(i));
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Becoming visible hides the toolbar search and back controls, shows the title and locks the
	 * screen to portrait.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisibleHint = isVisibleToUser;
		if (isVisibleToUser) {
			setVisibility();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * mainAct can still be null here, because setUserVisibleHint may run before onCreateView
	 * assigns it.
	 */
	private void setVisibility() {
		if (mainAct != null) {
			mainAct.isSearchVisible(View.GONE);
			mainAct.isBackVisible(View.GONE);
			mainAct.isTitleVisible(View.VISIBLE);
			mainAct.isSearchViewVisible(View.GONE);
		}
	}

	/**
	 * With a saved token it sends the token and METHOD_SCHEDULE; without one it sends the guest
	 * secret, METHOD_GUEST_SCHEDULE and version 2.
	 */
	private void requestData() {
		String token = getTokenFromUser();
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		if (!token.isEmpty()) {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_TOKEN, token));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD,
					Constants.METHOD_SCHEDULE));
		} else {
			nameValuePair.add(new BasicNameValuePair(Constants.PARAM_SECRET,
					"YOUR_GUEST_SECRET"));
			nameValuePair.add(new BasicNameValuePair(Constants.METHOD,
					Constants.METHOD_GUEST_SCHEDULE));
			nameValuePair.add(new BasicNameValuePair("version", "2"));
		}
		new HttpHelper(0, this, nameValuePair,
				Constants.CODE_SCHEDULE, getActivity());
	}

	/**
	 * A null token becomes an empty string, and requestData treats that as a guest request.
	 */
	private String getTokenFromUser() {
		return (sharedPrefsDB.getToken() != null) ? sharedPrefsDB.getToken()
				: "";

	}

	/**
	 * In the array shape each entry has url, an m3u8 string, current and playlist; in the single
	 * shape m3u8 is an object and there is no url. Required keys are read with getString or
	 * getJSONObject, so one missing key throws and ends the whole parse. arrSchedule then holds
	 * only the entries parsed so far, and the view keeps its previous data.
	 */
	private void handleScheduleVideosResponse(String response) {
		Log.e("response", response);
		JSONObject jO;
		try {
			jO = new JSONObject(response);
			// Status other than 1 shows a message and leaves the previous list unchanged.
			if (jO.getInt("status") == 1) {
				arrSchedule = new ArrayList<ScheduleDTO>();
				// optJSONArray returns null when the key is missing or is not an array, and that
				// selects the single-schedule branch.
				if (jO.optJSONArray("schedules") != null) {
					JSONArray jArr = jO.getJSONArray("schedules");
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject jObjSch = jArr.getJSONObject(i);
						ScheduleDTO schedule = new ScheduleDTO();
						schedule.setSdUrl(jObjSch.optString("url"));
						schedule.setM3u8(jObjSch.optString("m3u8"));
						JSONObject jobjCurrent = jObjSch
								.getJSONObject("current");
						PlaylistDTO currentDTO = new PlaylistDTO();
						currentDTO
								.setStart(jobjCurrent
										.getString("start"));
						JSONObject jObj = jobjCurrent
								.getJSONObject("video");
						currentDTO.setSdVdName(jObj
								.getString("name"));
						currentDTO.setSdVdDesc(jObj
								.getString("description"));
						currentDTO.setRating(jObj
								.getString("rating"));
						currentDTO.setThumb(jObj
								.getString("thumb"));
						// duration is optional; optLong gives 0 when it is missing.
						currentDTO.setDuration(jObj
								.optLong("duration"));
						schedule.setCurrentDTO(currentDTO);

						JSONArray playList = jObjSch
								.getJSONArray("playlist");

						// setArrPlaylist runs inside the loop below, so an entry with an empty
						// playlist keeps a null arrPlaylist.
						arrPlayList = new ArrayList<PlaylistDTO>();
						for (int j = 0; j < playList.length(); j++) {
							JSONObject jObjItem = playList.getJSONObject(j);
							PlaylistDTO playlistDTO = new PlaylistDTO();
							playlistDTO.setStart(jObjItem
									.getString("start"));
							JSONObject jObjVideo = jObjItem
									.getJSONObject("video");
							playlistDTO.setSdVdName(jObjVideo
									.getString("name"));
							playlistDTO.setSdVdDesc(jObjVideo
									.getString("description"));
							playlistDTO.setRating(jObjVideo
									.getString("rating"));
							playlistDTO.setThumb(jObjVideo
									.getString("thumb"));
							playlistDTO.setDuration(jObjVideo
									.optLong("duration"));
							arrPlayList.add(playlistDTO);
							schedule.setArrPlaylist(arrPlayList);
						}

						arrSchedule.add(schedule);
					}
				} else {
					JSONObject jObj = jO.getJSONObject("schedule");
					JSONObject jm3u8 = jObj.getJSONObject("m3u8");
					JSONObject jobjCurrent = jObj.getJSONObject("current");
					ScheduleDTO schedule = new ScheduleDTO();
					PlaylistDTO currentDTO = new PlaylistDTO();
					// Only the web-min key of the m3u8 object is kept, or an empty string if it is
					// missing; sdUrl stays null in this branch.
					schedule.setM3u8(jm3u8.optString("web-min"));
					currentDTO.setStart(jobjCurrent.getString("start"));
					JSONObject jObjVideo = jobjCurrent.getJSONObject("video");
					currentDTO.setSdVdName(jObjVideo.getString("name"));
					currentDTO.setSdVdDesc(jObjVideo.getString("description"));
					currentDTO.setRating(jObjVideo.getString("rating"));
					currentDTO.setThumb(jObjVideo.getString("thumb"));
					currentDTO.setDuration(jObjVideo.optLong("duration"));
					schedule.setCurrentDTO(currentDTO);

					JSONArray playList = jObj.getJSONArray("playlist");
					arrPlayList = new ArrayList<PlaylistDTO>();
					for (int j = 0; j < playList.length(); j++) {
						JSONObject jObjItem = playList.getJSONObject(j);
						PlaylistDTO playlistDTO = new PlaylistDTO();
						playlistDTO.setStart(jObjItem.getString("start"));
						JSONObject jVideo = jObjItem.getJSONObject("video");
						playlistDTO.setSdVdName(jVideo
								.getString("name"));
						playlistDTO
								.setSdVdDesc(jVideo.getString("description"));
						playlistDTO.setDuration(jVideo
								.optLong("duration"));
						playlistDTO.setRating(jVideo
								.getString("rating"));
						playlistDTO.setThumb(jVideo
								.getString("thumb"));

						arrPlayList.add(playlistDTO);
						schedule.setArrPlaylist(arrPlayList);
					}

					arrSchedule.add(schedule);
				}

				// The view receives the list only after every entry has parsed.
				scheduleView.setData(arrSchedule);
			} else {
				UmtvUtils.displayMessage("No streams!", getActivity());
			}
		} catch (JSONException e1) {
			// On malformed JSON the spinner is hidden; showResponse has stopped the refresh indicator.
			if (pb != null && pb.isShown())
				pb.setVisibility(View.GONE);
		}
	}

	/**
	 * responseCode is not checked; every reply is parsed as a schedule.
	 */
	@Override
	public void showResponse(String response, int responseCode) {
		// The spinner and the refresh indicator stop for any response, including null, which is
		// otherwise dropped without a message.
		if (pb != null && pb.isShown())
			pb.setVisibility(View.GONE);
		scheduleView.swipe_refresh_layout.setRefreshing(false);
		if (response != null)
			handleScheduleVideosResponse(response);
	}
}
