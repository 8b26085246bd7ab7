/*
 * Shows a thank-you screen after an upload, with a title whose bottom margin is 6% of the screen
 * width and a font loaded from assets. init inflates the layout, then looks up the children, then
 * sets the font, and that order is needed because each step uses the previous one's result.
 * Tapping the image closes any running MainActivity held in its static mainAct field, starts a
 * fresh MainActivity, and finishes the hosting Activity.
 */
package com.ixnelia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.MainActivity;
import com.ixnelia.utils.UmtvUtils;

import uk.co.umusictv.R;

public class UploadThanksView extends LinearLayout {
	
	private ImageView iv_thanks;
	private TextView tv_thanks_title;

	public UploadThanksView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UploadThanksView(Context context) {
	    super(context);
	    init();
	}

	    
	private void getUIref() {
		iv_thanks = findViewById(R.id.iv_thanks);
		tv_thanks_title = findViewById(R.id.tv_thanks_title);
		//margins
		int width = UmtvUtils.getWidth(getContext());
		int margin = (int) (width * 0.06);
		setTextViewMargin(tv_thanks_title, 0, 0, 0, margin);
		
		iv_thanks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainAct();
			}
		});
	}
	
	private void openMainAct() {
		if (MainActivity.mainAct != null) {
			// Finishing the old instance before starting a new one leaves only one MainActivity in
			// the back stack.
			MainActivity.mainAct.finish();
			Intent intent = new Intent(getContext(), MainActivity.class);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), MainActivity.class);
			getContext().startActivity(intent);
		}
		((Activity) getContext()).finish();
	}
	
	private void setTextViewMargin(View view, int left, int right, int top, int bottom) {
		// Changes the existing params in place, so the width and height from the layout are kept.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mlp.setMargins(left, top, right, bottom);
	}
	
	private void init() {
	    // Load the layout
	    inflateLayout();
	    getUIref();
	    setFont();
	}
	
	private void setFont() {
		//Assets font: HelveticaNeue-Light.otf
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Light.otf");
		tv_thanks_title.setTypeface(tf);
	}
	
	private void inflateLayout() {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.upload_thanks_view, this);
	}

}
