/*
 * Lists every move in the model's history as one table row: a running cast number, the card title,
 * and + or - for a vibration move. Tapping a title opens that card's back text in
 * CardBackActivity.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import org.talrira.lilachakra.game.CardResources;
import org.talrira.lilachakra.game.GameModel;
import org.talrira.lilachakra.game.Move;

public class GameLogActivity extends Activity {
	
	GameModel gameState = GameModel.INSTANCE;
	
	private void populateLog(ArrayList<Move> moves) {		
		TableLayout table = (TableLayout)findViewById(R.id.gameLogTable);
		// Counts only non-vibration moves, so a vibration row repeats the number of the cast
		// before it; for cast, vibration, cast the rows read 1, 1, 2, and a leading vibration
		// shows 0.
		int castCount = 0;
		for (int i = 0; i < moves.size(); i++) {
			Move m = moves.get(i);
			if (!m.vibration)
				castCount++;
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(this);
			tv.setText(String.valueOf(castCount));
			row.addView(tv);
			tv = new TextView(this);
			int id = m.position;
			// The card id is stored in the tag so the shared click handler can read it back from
			// the tapped view.
			tv.setTag(id);
			tv.setText(CardResources.getTitle(this, id));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer)v.getTag();
					Intent intent = new Intent(v.getContext(), CardBackActivity.class);
			        intent.putExtra("org.talrira.lilachakra.CARD_BACK_TXT", CardResources.getBack(GameLogActivity.this, id));
					startActivity(intent);
				}
			});
			row.addView(tv);
			tv = new TextView(this);
			tv.setText(m.vibration ? "+" : "-");
			row.addView(tv);
			table.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));			
		}		
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_game_log);

		populateLog(gameState.history.moves);
		
		
	}

}
