/*
 * Shows an upload terms screen by inflating a layout into this LinearLayout and loading a bundled
 * terms HTML page into its WebView. Both constructors run init, which must inflate before getUIref
 * looks up children, and getUIref must run before setFont because setFont uses the text views it
 * stores. Margins are taken as 6% of the screen width from UmtvUtils. Tapping the upload row
 * starts ActThanks with a slide transition.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.ActThanks;
import com.ixnelia.utils.UmtvUtils;

import uk.co.umusictv.R;

public class UploadTermsView extends LinearLayout {
	
	private RelativeLayout rl_main;
	public LinearLayout ll_upload;
	private TextView tv_title;
	private WebView webview;
	private TextView tv_terms;
	

	public UploadTermsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UploadTermsView(Context context) {
	    super(context);
	    init();
	}

	    
	private void getUIref() {
		rl_main = findViewById(R.id.rl_main);
		ll_upload = findViewById(R.id.ll_upload);
		tv_title = findViewById(R.id.tv_title);
		webview = findViewById(R.id.webview);
		// Loads from the APK's assets folder, so no network is needed.
		webview.loadUrl("file:///android_asset/"+"terms"+".html");
		tv_terms = findViewById(R.id.tv_terms);
		
		ll_upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActThanks.class);
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
			}
		});
		//margins
		int width = UmtvUtils.getWidth(getContext());
		// The cast truncates, so a width of 1080 gives 64.8 and a margin of 64.
		int margin = (int) (width * 0.06);
		setMargin(rl_main, margin, margin, margin, margin);
		// Only the bottom margin is set, because setMargin takes left, right, top, bottom, unlike
		// setMargins.
		setMargin(ll_upload, 0, 0, 0, margin); //bottom
		setTextViewMargin(tv_terms, 0, 0, 0, margin);
	}
	
	private void setMargin(View view, int left, int right, int top, int bottom) {
		// Replaces the view's LayoutParams with new ones that fill the parent both ways,
		// discarding any size given in XML.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(left, top, right, bottom);
		view.setLayoutParams(lp);
	}
	
	private void setTextViewMargin(View view, int left, int right, int top, int bottom) {
		// Mutates the existing params in place, so the XML size stays and only the margins change.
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
		tv_title.setTypeface(tf);
		tv_terms.setTypeface(tf);
	}
	
	private void inflateLayout() {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.upload_terms_view, this);
	}

}
