/*
 * Acts as the launch router: it starts the model with this context and picks the next screen from
 * its state. Cast and CastVibration open CardActivity, EndOfGame opens the totals log, and any
 * other state opens IntroActivity. It then finishes so it stays off the back stack.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.talrira.lilachakra.game.GameModel;

public class MainActivity extends Activity {

	GameModel gameState = GameModel.INSTANCE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gameState.start(this);
		
		Intent intent;
		switch (gameState.getState()) {
			case Cast:
			case CastVibration:
				intent = new Intent(this, CardActivity.class);
				break;	
			case EndOfGame:
				intent = new Intent(this, GameLogTotalActivity.class);
				break;
			default:
				intent = new Intent(this, IntroActivity.class);
				break;	
		}
		startActivity(intent);
		finish();
				
	}

}
