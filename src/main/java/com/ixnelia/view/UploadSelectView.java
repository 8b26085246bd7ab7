/*
 * Inflates upload_select_view and exposes ll_upload and ll_main to callers. It sets margins scaled
 * to the screen width and applies a light font from the app's assets to the title. init runs these
 * steps in that order, because the lookups need the inflated layout.
 */
package com.ixnelia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.utils.UmtvUtils;

import uk.co.umusictv.R;

public class UploadSelectView extends LinearLayout
{
	
	public LinearLayout ll_upload, ll_main;
	private TextView tv_select_title;
	public UploadSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UploadSelectView(Context context)
	{
		super(context);
		init();
	}	
	
	private void getUIref()
	{
		ll_main = findViewById(R.id.ll_main);
		ll_upload = findViewById(R.id.ll_upload);
		tv_select_title = findViewById(R.id.tv_select_title);
		
		int width = UmtvUtils.getWidth(getContext());
		// On a 1080-pixel-wide screen this is 64 pixels, used below the title and to the left and
		// right of ll_main.
		int margin = (int) (width * .060);	
		
		setTextViewMargin(tv_select_title, 0, 0, 0, margin);
		setTextViewMargin(ll_main, margin, margin, 0, 0);
	}
	
	/**
	 * Takes left, right, top, bottom and reorders them for setMargins; the cast throws
	 * ClassCastException unless the view's layout params are MarginLayoutParams.
	 */
	private void setTextViewMargin(View view,int left,int right,int top,int bottom)
	{
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mlp.setMargins(left, top, right, bottom);
	}

	
	private void init()
	{
		inflateLayout();
		getUIref();
		setFont();
	}

	private void setFont()
	{
		// createFromAsset throws if the font file is missing from assets.
		Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Light.otf");
		tv_select_title.setTypeface(tf1);
	}
	private void inflateLayout()
	{
		LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.upload_select_view, this);
	}
}
