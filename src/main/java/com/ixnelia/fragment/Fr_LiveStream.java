/*
 * Shows the live stream page. When its view is created it asks the server for stream data through
 * HttpHelper; without a network it shows the no-video state and waits for a tap on the video to
 * retry. The HttpHelper callback showResponse parses the JSON into StreamDTO objects and hands
 * them to LiveStreamView.setModel, then removes the retry tap listener. The isPaused flag is set
 * in onPause and cleared when the page becomes visible; playVideo reads it to decide whether to
 * start the video at once or re-arm the prepare listener. Orientation changes switch the video
 * between a full-screen landscape layout and a fixed-height portrait layout.
 */
package com.ixnelia.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.raltetix.db.SharedPrefsDB;
import com.ixnelia.MainActivity;
import com.ixnelia.connection.HttpHelper;
import com.ixnelia.event.ResponseListener;
import com.ixnelia.model.StreamDTO;
import com.ixnelia.utils.Constants;
import com.ixnelia.utils.UmtvUtils;
import com.ixnelia.view.LiveStreamView;

import io.vov.vitamio.widget.MediaController;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.umusictv.R;

public class Fr_LiveStream extends Fragment implements ResponseListener {

    /**
     * Set to the newest instance each time onCreateView runs, so other classes reach the fragment
     * whose view was made last.
     */
    public static Fr_LiveStream Fr_LiveStream_ref;
    private View rootView;
    public LiveStreamView liveStream;
    private ArrayList<StreamDTO> streamVideos;
    private SharedPrefsDB sharedPrefsDB;
    /**
     * Last value given to setUserVisibleHint; the offline toast in onCreateView shows only when
     * this is true.
     */
    private boolean isVisibleHint = false;
    /**
     * True from onPause until the page is shown again; playVideo reads it.
     */
    private boolean isPaused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_livestream, null);
        Fr_LiveStream_ref = this;
        sharedPrefsDB = SharedPrefsDB.getInstance(getActivity());
        init();

        // With a network the request runs and the spinner stays on until a reply arrives; without
        // one the view goes straight to its no-video state.
        if (UmtvUtils.isNetworkAvailable(getActivity())) {
            requestData();
        } else {
            liveStream.setNoVideoVisibility(View.VISIBLE);
            liveStream.pb_loading.setVisibility(View.GONE);
            // The tap-to-retry listener is armed only in this offline branch; a successful reply
            // removes it again.
            liveStream.videoView.setOnTouchListener(touchListener);
            if (isVisibleHint)
                Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        liveStream = rootView.findViewById(R.id.livestream);
        // A tap on the video does nothing while the first request is pending.
        liveStream.videoView.setOnTouchListener(null);
        liveStream.pb_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Each touch on the video retries the request when a network exists, first showing the spinner
     * and hiding the no-video view. It returns false, so the touch is not consumed.
     */
    private View.OnTouchListener touchListener  =  new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (UmtvUtils.isNetworkAvailable(getActivity())) {
                liveStream.pb_loading.setVisibility(View.VISIBLE);
                liveStream.setNoVideoVisibility(View.GONE);
                requestData();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            MainActivity.mainAct.isSearchVisible(View.GONE);
            MainActivity.mainAct.isBackVisible(View.GONE);
            MainActivity.mainAct.isSearchViewVisible(View.INVISIBLE);
            MainActivity.mainAct.isTitleVisible(View.VISIBLE);
            // The orientation change is posted 150 ms later rather than made at once; a fragment
            // detached in that time has no activity to change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }, 150);
            // liveStream is assigned only in init, so calls made before onCreateView skip
            // playback.
            if(liveStream!=null) {
                // Clearing the flag first makes playVideo call start instead of re-arming the
                // prepare listener.
                isPaused =false;
                playVideo();
            }
        }
    }
    public void pauseVideo(){
        if(liveStream.videoView != null) {
            liveStream.videoView.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.mainAct.isSearchVisible(View.GONE);
        MainActivity.mainAct.isBackVisible(View.GONE);
        if(liveStream.videoView!=null) {
            playVideo();
        }
        // The search icon was hidden above; when the on-demand page is the visible one, it is
        // shown again.
        if (Fr_OnDemand.frOndemand != null) {
            if (Fr_OnDemand.frOndemand.isVisibleHint)
                MainActivity.mainAct.img_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus is requested in both cases. After a pause, start is not called: the spinner is shown
     * and liveStream.prepareListener is set again on the video view. Otherwise the video starts at
     * once.
     */
    private void playVideo() {
        liveStream.videoView.requestFocus();
        if (isPaused) {
            liveStream.pb_loading.setVisibility(View.VISIBLE);
            liveStream.videoView.setOnPreparedListener(liveStream.prepareListener);
        } else {
            liveStream.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so that the next playVideo takes the prepare-listener path.
        isPaused =true;
        pauseVideo();
    }
    /**
     * Landscape makes the window full screen, hides the toolbar and description, turns off pager
     * swiping, sizes the video to the screen and adds a media controller. Portrait undoes these
     * steps and takes the video height from the video_heigth dimension, keeping the screen width.
     */
    @SuppressLint("NewApi") @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only height is assigned here; width is set in each branch.
        int width, height = UmtvUtils.getHeight(getActivity());
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = UmtvUtils.getWidth(getActivity());
            MainActivity.mainAct.pager.setPagingEnabled(false);
            liveStream.setDescriptionVisibility(View.GONE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            liveStream.videoView.getLayoutParams().height = height;
            liveStream.videoView.getLayoutParams().width = width;
            liveStream.videoView.setMediaController(new MediaController(getActivity()));
            MainActivity.mainAct.setToolbarVisibility(View.GONE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MainActivity.mainAct.pager.setPagingEnabled(true);
            width = UmtvUtils.getWidth(getActivity());
            liveStream.setDescriptionVisibility(View.VISIBLE);
            MainActivity.mainAct.setToolbarVisibility(View.VISIBLE);
            liveStream.videoView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.video_heigth);
            liveStream.videoView.getLayoutParams().width = width;
        }
    }

    /**
     * With a stored token the request carries the token and the signed-in content method. With no
     * token it carries the secret parameter, the guest content method and version 2.
     */
    private void requestData() {
        String token = getTokenFromUser();
        ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        if (!token.isEmpty()) {
            nameValuePair.add(new BasicNameValuePair(Constants.PARAM_TOKEN, token));
            nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_CONTENT));
        } else {
            nameValuePair.add(new BasicNameValuePair(Constants.PARAM_SECRET, "YOUR_API_SECRET"));
            nameValuePair.add(new BasicNameValuePair(Constants.METHOD, Constants.METHOD_GUEST_CONTENT));
            nameValuePair.add(new BasicNameValuePair("version", "2"));
        }
        // CODE_LIVESTREAM is passed through; showResponse here ignores the code and handles every
        // response as stream data.
        new HttpHelper(0, this, nameValuePair, Constants.CODE_LIVESTREAM, getActivity());
    }

    /**
     * A null token becomes an empty string, which sends requestData down the guest branch.
     */
    private String getTokenFromUser() {
        return sharedPrefsDB.getToken() != null ? sharedPrefsDB.getToken() : "";
    }

    /**
     * Only status 1 is parsed. When a "streams" array exists, each entry gives one StreamDTO. Its
     * m3u8, rtmp and quality are read with optString, so a missing key becomes an empty string,
     * while the nested "video" fields use getString and throw if absent. Otherwise one "stream"
     * object is read, taking the "web-480p" key of its rtmp and m3u8 objects. Example:
     * {"status":1,"stream":{"rtmp":{"web-480p":"r"},"m3u8":{"web-480p":"m"},"video":{...}}} yields
     * one stream with rtmp r, m3u8 m and isUser false.
     */
    private void handleVideosResponse(String response) {
        try {
            boolean isUser = false;
            JSONObject jO = new JSONObject(response);
            if (jO.getInt("status") == 1) {
                streamVideos = new ArrayList<StreamDTO>();
                if(jO.optJSONArray("streams")!=null) {
                    JSONArray jA = jO.getJSONArray("streams");
                    // isUser is true only on this array path and is passed on to setModel.
                    isUser =true;
                    for (int i = 0; i < jA.length(); i++) {
                        StreamDTO stream = new StreamDTO();
                        JSONObject o = jA.getJSONObject(i);
                        stream.setM3u8(o.optString("m3u8"));
                        stream.setRtmp(o.optString("rtmp"));
                        stream.setQuality(o.optString("quality"));
                        JSONObject oV = o.getJSONObject("video");
                        stream.setName(oV.getString("name"));
                        stream.setDescription(oV.getString("description"));
                        stream.setRating(oV.getString("rating"));
                        stream.setThumb(oV.getString("thumb"));
                        streamVideos.add(stream);
                    }
                }else{
                    JSONObject jObj = jO.getJSONObject("stream");
                    JSONObject jRtmp = jObj.getJSONObject("rtmp");
                    JSONObject jm3u8 = jObj.getJSONObject("m3u8");
                    StreamDTO stream = new StreamDTO();
                    stream.setM3u8(jm3u8.optString("web-480p"));
                    stream.setRtmp(jRtmp.optString("web-480p"));
                    JSONObject oV = jObj.getJSONObject("video");
                    stream.setName(oV.getString("name"));
                    stream.setDescription(oV.getString("description"));
                    stream.setRating(oV.getString("rating"));
                    stream.setThumb(oV.getString("thumb"));
                    streamVideos.add(stream);
                }
                setData(streamVideos,isUser);
                // Data arrived, so the no-video view is hidden and the retry tap listener is
                // removed.
                liveStream.setNoVideoVisibility(View.GONE);
                liveStream.videoView.setOnTouchListener(null);
            } else {
                displayMessage("No streams!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void setData(ArrayList<StreamDTO> streams ,boolean isUser) {
        liveStream.setModel(streams,isUser);
    }

    protected void displayMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showResponse(String response, int responseCode) {
        // A null reply leaves the view as it is.
        if (response != null) {
            handleVideosResponse(response);
        }
    }
}
