/*
 * Intro screen, full-screen and landscape, whose start button begins a new game. It works on the
 * GameModel singleton that the other screens share, so a reset here is what the card screen sees
 * next.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.talrira.lilachakra.game.GameModel;

public class IntroActivity extends Activity {

	GameModel gameState = GameModel.INSTANCE;

	/**
	 * Starts a new game on the choice screen. finish() keeps Back from returning to the intro.
	 */
	public void startGame(View view) {

		// The reset must come before CardActivity opens. StartTest expects card 0, no
		// disappointments, an empty history and the choice buttons even when a finished game was
		// loaded before.
		gameState.reset();
		startActivity(new Intent(this, CardActivity.class));
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// As on the card back screen, this must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_intro);

	}

}
