/*
 * Opens the terms screen when the user taps the upload area of the upload-select view; nothing
 * else is kept or done.
 */
package com.ixnelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnelia.view.UploadSelectView;

import uk.co.umusictv.R;

/**
 * First upload screen; a tap on its upload area opens the terms.
 */
public class ActUpload extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_upload);
		UploadSelectView selectView = findViewById(R.id.upload_select);
		// ll_upload is a field of UploadSelectView read directly, so the layout must hold a view
		// with id upload_select.
		selectView.ll_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActUpload.this, ActTerms.class));
			}
		});
	}
}
