/*
 * Tallies how often each card position appears in the move history, then orders the cards by count
 * from highest to lowest and by card id for equal counts. Each card becomes a row with a title
 * button, which opens its back text, and its count. fullLog opens the per-move log. Back at the
 * end of the game also opens IntroActivity.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedSet;
import java.util.TreeSet;

import org.talrira.lilachakra.game.CardResources;
import org.talrira.lilachakra.game.GameModel;
import org.talrira.lilachakra.game.Move;

public class GameLogTotalActivity extends Activity {

	GameModel gameState = GameModel.INSTANCE;


    /**
     * TreeSet treats entries as equal when compareTo returns 0, which happens only when both count
     * and id match; ids come from distinct map keys, so no entry is dropped.
     */
    class TotalEntry implements Comparable<TotalEntry> {
        int cardId, count;
        public TotalEntry(int cardId, int count) {
            this.cardId = cardId;
            this.count = count;
        }
        @Override
        public int compareTo(TotalEntry t) {
            // A higher count comes first, and ties go to the smaller id; for (5,3), (2,3) and
            // (7,1) the order is 2, 5, 7.
            return (this.count == t.count) ? this.cardId - t.cardId : t.count - this.count;
        }
    }
	
	private void populateTotals(SortedSet<TotalEntry> totals) {
		TableLayout table = (TableLayout)findViewById(R.id.gameLogTable);
        for (TotalEntry t : totals) {
            int id = t.cardId, totalCount = t.count;

            TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Button b = new Button(this);
			// The id is kept in the tag so the click handler can look up the tapped card's back
			// text.
			b.setTag(id);
			b.setText(CardResources.getTitle(this, id));
			b.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			b.setGravity(Gravity.LEFT);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer)v.getTag();
					Intent intent = new Intent(v.getContext(), CardBackActivity.class);
			        intent.putExtra("org.talrira.lilachakra.CARD_BACK_TXT", CardResources.getBack(GameLogTotalActivity.this, id));
					startActivity(intent);
				}
			});
			row.addView(b);
			TextView tv = new TextView(this);
			tv.setText(String.valueOf(totalCount));
			tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tv.setGravity(Gravity.CENTER);
			row.addView(tv);
			table.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));			
		}		
	}

    public void fullLog(View view) {

        startActivity(new Intent(this, GameLogActivity.class));

    }

    @Override
    public void onBackPressed() {

        // super finishes this screen; only after the game has ended is IntroActivity started,
        // otherwise back returns to the previous screen.
        super.onBackPressed();

        if (gameState.getState() == GameModel.State.EndOfGame) {
            startActivity(new Intent(this, IntroActivity.class));
        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_game_log_total);
		

        // Count per position: for positions 4, 9, 4 the map becomes {4: 2, 9: 1}, and an empty
        // history leaves the table empty.
        Map<Integer, Integer> totals = new HashMap<Integer, Integer>();
        for (Move m : gameState.history.moves) {
            int id = m.position;
            totals.put(id, totals.containsKey(id) ? totals.get(id)+1 : 1);
        }
        SortedSet<TotalEntry> sortedTotals = new TreeSet<TotalEntry>();
        Iterator<Entry<Integer, Integer>> iter = totals.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<Integer, Integer> entry = iter.next();
            sortedTotals.add(new TotalEntry(entry.getKey(), entry.getValue()));
        }

        populateTotals(sortedTotals);



	}

}
