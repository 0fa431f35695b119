/*
 * Checks the totals table and the full game log built from one fixed saved game, and that tapping
 * a card name in either log opens that card's back.
 */
package org.talrira.lilachakra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameLogTest extends AppTestBase {

	/**
	 * Current card 20; the moves run 5, 12 (vibration), 20, 12, 5 (vibration), 12, 20, so 12 is
	 * visited three times and 5 and 20 twice each.
	 */
	private static final String GAME = "20 0 Cast\n5 false\n12 true\n20 false\n12 false\n5 true\n12 false\n20 false";

	/**
	 * Assumes every table child is a TableRow of TextViews; cells are joined with " | ".
	 */
	private List<String> rows(Activity log) {
		TableLayout table = (TableLayout) log.findViewById(R.id.gameLogTable);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			String cells = "";
			for (int j = 0; j < row.getChildCount(); j++)
				cells += (j > 0 ? " | " : "") + ((TextView) row.getChildAt(j)).getText();
			rows.add(cells);
		}
		return rows;
	}

	private Activity totals() {
		save(GAME);
		shadowOf(launch()).clickMenuItem(R.id.action_gameLog);
		return next();
	}

	@Test
	public void totalsCountEachCardMostVisitedFirst() {
		assertEquals(List.of("Карта 12 | 3", "Карта 5 | 2", "Карта 20 | 2"), rows(totals()));
	}

	@Test
	public void fullLogNumbersCastsAndMarksVibrations() {
		Activity totals = totals();
		click(totals, totals.getString(R.string.button_fullLog));
		// A vibration move takes the number of the cast before it: 5 is 1, vibrated 12 stays 1, 20
		// is 2, 12 is 3, vibrated 5 stays 3, then 4 and 5.
		assertEquals(List.of("1 | Карта 5 | -", "1 | Карта 12 | +", "2 | Карта 20 | -", "3 | Карта 12 | -",
				"3 | Карта 5 | +", "4 | Карта 12 | -", "5 | Карта 20 | -"), rows(next()));
	}

	@Test
	public void tapOnACardInEitherLogOpensItsBack() {
		Activity totals = totals();
		click(totals, "Карта 5");
		assertEquals("Оборот карты 5", text(next(), R.id.cardBackText));
		// The totals screen is still open, so it can be tapped again after the back screen has
		// opened.
		click(totals, totals.getString(R.string.button_fullLog));
		Activity log = next();
		click(log, "Карта 20");
		assertEquals("Оборот карты 20", text(next(), R.id.cardBackText));
	}

}
