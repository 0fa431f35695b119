/*
 * Checks the move rules on GameModel alone, without screens, by restoring a saved game and casting
 * many times to gather every card reached. Also checks how CardResources parses a card's choice
 * text into targets indexed by die value.
 */
package org.talrira.lilachakra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.talrira.lilachakra.game.CardResources;
import org.talrira.lilachakra.game.Choice;
import org.talrira.lilachakra.game.GameModel;

public class GameRulesTest extends AppTestBase {

	/** Casts from the saved game again and again; a move is logged whenever the card changes. */
	private Set<Integer> castFrom(String state, int casts) {
		Set<Integer> reached = new HashSet<Integer>();
		for (int i = 0; i < casts; i++) {
			save(state);
			model.start(app);
			int moves = model.history.moves.size();
			model.cast();
			reached.add(model.getCardId());
			// A move must be logged exactly when the cast changes the card; the start card is the
			// first field of the save.
			assertEquals(model.getCardId() != Integer.parseInt(state.split(" ")[0]), model.history.moves.size() > moves);
		}
		return reached;
	}

	@Test
	public void castStopsAtTheDisappointmentAndTheLastCard() {
		// With 5 disappointments, a cast from 10 reaches only 10 or 11. From 62 it never passes
		// 64.
		assertEquals(Set.of(10, 11), castFrom("10 5 Cast", 100));
		assertEquals(Set.of(62, 63, 64), castFrom("62 0 Cast", 100));
	}

	@Test
	public void vibrationGoesUpDownOrFallsBackToACast() {
		// A vibration from 5 goes down to 2, up to 12, or stays at 5.
		assertEquals(Set.of(2, 5, 12), castFrom("5 0 CastVibration", 200));
		for (int i = 0; i < 200 && model.getCardId() != 12; i++)
			castFrom("5 0 CastVibration", 1);
		assertEquals("Вибрация вверх: Карта 12", model.message);
		for (int i = 0; i < 200 && model.getCardId() != 5; i++)
			castFrom("5 0 CastVibration", 1);
		// Staying at 5 shows vibration_none and falls back to state Cast, so the next cast is a
		// plain forward move without the vibration flag.
		assertEquals(app.getString(R.string.vibration_none), model.message);
		assertEquals(GameModel.State.Cast, model.getState());
		model.cast();
		assertTrue(model.getCardId() > 5);
		assertFalse(model.history.moves.get(model.history.moves.size() - 1).vibration);
	}

	private Choice[] choices(final String choice) {
		// Every getString returns the given text, so loadChoices for card 5 parses exactly that
		// string.
		return new CardResources().loadChoices(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				Resources r = app.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return choice;
					}
				};
			}
		}, 5);
	}

	@Test
	public void choicesParseByDieValue() {
		// Entries are indexed by die value, and a repeated die takes the later target: die 1 gives
		// 3, not 2. A die with no entry is null, and text with no entries gives a null array.
		Choice[] c = choices("1 вниз №2|6 вверх №12|1 вниз №3");
		assertEquals(3, c[1].target);
		assertEquals(12, c[6].target);
		assertNull(c[2]);
		assertNull(choices("без вариантов"));
		assertNull(choices(""));
	}

}
