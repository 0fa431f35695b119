/*
 * Checks where launching through MainActivity leads. With no save the intro opens, and a save's
 * state field picks the screen: Cast the card screen, EndOfGame the totals, Intro the intro. An
 * unreadable save resets the model, and the intro's start button begins an empty game on the
 * choice screen.
 */
package org.talrira.lilachakra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.talrira.lilachakra.game.GameModel;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallShowsIntro() {
		assertTrue(launch() instanceof IntroActivity);
	}

	@Test
	public void savedGameRoutesByItsState() {
		save("12 0 Cast\n12 false");
		assertTrue(launch() instanceof CardActivity);
		save("58 0 EndOfGame\n58 false");
		assertTrue(launch() instanceof GameLogTotalActivity);
		save("0 0 Intro");
		assertTrue(launch() instanceof IntroActivity);
	}

	@Test
	public void unreadableSaveStartsOverAtTheIntro() {
		// A game with history is loaded first, so the garbage save must really clear it rather
		// than find it already empty.
		save("12 0 Cast\n5 false\n12 true");
		launch();
		save("garbage");
		assertTrue(launch() instanceof IntroActivity);
		assertEquals(0, model.getCardId());
		assertEquals(GameModel.State.Intro, model.getState());
		assertTrue(model.history.moves.isEmpty());
	}

	@Test
	public void introButtonStartsNewGameOnChoiceScreen() {
		save("12 3 Cast\n5 false\n12 true");
		launch();
		// The Intro state keeps a nonzero card, disappointments and a move, so the start button
		// must clear all three.
		save("20 2 Intro\n5 false");
		Activity intro = launch();
		click(intro, intro.getString(R.string.button_startGame));
		assertTrue(intro.isFinishing());
		Activity card = next();
		assertTrue(card instanceof CardActivity);
		assertEquals(0, model.getCardId());
		assertEquals(0, model.disappointments);
		assertTrue(model.history.moves.isEmpty());
		// Only the choice screen shows the continue button.
		assertNotNull(card.findViewById(R.id.button_continueGame));
	}

}
