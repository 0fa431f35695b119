/*
 * Shows one card's back text full-screen in landscape with no title bar. The text comes from the
 * intent extra the caller sets under the package-qualified key.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CardBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_card_back);

		((TextView)findViewById(R.id.cardBackText)).setText(getIntent().getStringExtra("org.talrira.lilachakra.CARD_BACK_TXT"));

	}

}
