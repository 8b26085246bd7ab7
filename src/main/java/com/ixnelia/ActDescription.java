/*
 * Shows the detail screen for one media item, either a file or a schedule entry passed in the
 * launching intent, and runs its embedded video player across the activity lifecycle. onCreate
 * wires up the views and hands the model to the description view. onPause saves the playback
 * position in current, and onResume seeks back to it, restarts playback and stops the live-stream
 * fragment's player if one is held. Turning to landscape gives a full-screen video frame with no
 * toolbar, while portrait restores the padding and the fixed video height.
 */
package com.ixnelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnelia.fragment.Fr_LiveStream;
import com.ixnelia.model.FileDTO;
import com.ixnelia.model.ScheduleDTO;
import com.ixnelia.utils.UmtvUtils;
import com.ixnelia.view.CustomEditText;
import com.ixnelia.view.DescriptionView;

import uk.co.umusictv.R;

public class ActDescription extends Activity  {
	private ImageView iv_back,iv_search;
	private CustomEditText edt_search;
	private DescriptionView descriptionView;
	private Toolbar toolbar;
	/**
	 * Playback position saved in onPause and restored in onResume; it starts at 0, so the first
	 * resume seeks to the beginning.
	 */
	private long current;
	private FileDTO fileDTO;
	private ScheduleDTO scheduleDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_description);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(descriptionView.videoView!=null)
		{
			descriptionView.videoView.seekTo(current);
			descriptionView.videoView.start();
		}
		
		// Only one player keeps running: a live stream still reachable through the fragment's
		// static reference is stopped when this screen comes to the front.
		if(Fr_LiveStream.Fr_LiveStream_ref != null && Fr_LiveStream.Fr_LiveStream_ref.liveStream.videoView!=null ){
			Fr_LiveStream.Fr_LiveStream_ref.liveStream.videoView.stopPlayback();	
		}
	

	}

	@Override
	protected void onPause() {
		super.onPause();
		current=descriptionView.videoView.getCurrentPosition();
		descriptionView.videoView.pause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = UmtvUtils.getWidth(this);
			int height= UmtvUtils.getHeight(this);
			
			
			// 150 ms after the switch to landscape, the requested orientation is reset to
			// unspecified, so no fixed orientation stays requested.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					
				}
			}, 150);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			descriptionView.isVisible(View.GONE);
			toolbar.setVisibility(View.GONE);
			descriptionView.videoView.setVideoLayout(2, 0);
			descriptionView.setFrameSize(width,height);
			descriptionView.setPadd(0, 0, 0, 0);
		} else {
			int width = UmtvUtils.getWidth(this);
			// Portrait keeps a 6% margin on every side: on a 1080-pixel-wide screen padd is 64, so
			// the frame is 1080 - 128 = 952 wide and as tall as the video_heigth dimension.
			int padd = (int) (width * 0.06);
			descriptionView.isVisible(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			descriptionView.setPadd(padd, padd, padd, padd);
			descriptionView.setFrameSize(width - (2 * padd), (int) getResources().getDimension(R.dimen.video_heigth));
		}
	}

	private void getUIref() {
		descriptionView = findViewById(R.id.descriptionview);
		toolbar = findViewById(R.id.toolbar);
		edt_search = toolbar.findViewById(R.id.edt_search);
		iv_search = findViewById(R.id.img_search);
		iv_back = findViewById(R.id.img_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlayBack();
			}

	
		});

		setVisibility();
	}
	

	private void setVisibility() {
		edt_search.setVisibility(View.GONE);
		iv_search.setVisibility(View.GONE);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopPlayBack();
	}
	
	private void stopPlayBack()
	{
		// finish is only reached when a player exists, and onDestroy sets videoView to null, so
		// after that this method does nothing.
		if(descriptionView.videoView!=null)
		{	descriptionView.videoView.setMediaController(null);
			descriptionView.videoView.stopPlayback();
			finish();
		}
	}

	private void init() {
		getUIref();

		// Only one model is shown: fileDTO wins when both extras are present, and with neither
		// extra, or no extras at all, setData is never called.
		if(getIntent().getExtras()!=null)
		{
			if(getIntent().getExtras().get("fileDTO")!=null)
			{
				fileDTO = (FileDTO)getIntent().getExtras().get("fileDTO");
				setData(fileDTO);
			}else if(getIntent().getExtras().get("scheduleDTO")!=null)
			{
				scheduleDTO = (ScheduleDTO)getIntent().getExtras().get("scheduleDTO");
				setData(scheduleDTO);
			}
		}
	}

	private void setData(Object obj) {
	 descriptionView.setModel(obj);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference makes any later stopPlayBack call skip its body.
		descriptionView.videoView = null;
	}

}
