/*
 * Drives the card screen through Robolectric as a player would. Each test stores a game in the
 * save format, launches through MainActivity, taps buttons or menu items, and advances the main
 * looper to check GameModel.INSTANCE, view texts and timed popups. Casts are random, so tests
 * either accept a range or set of outcomes, or keep restoring the same save and casting until the
 * wanted card appears. The model is a shared singleton, so each test states its start through save
 * and launch.
 */
package org.talrira.lilachakra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.talrira.lilachakra.game.Move;

public class CardScreenTest extends AppTestBase {

	/**
	 * Throws IndexOutOfBoundsException when the history is empty, so call it only after a move is
	 * logged.
	 */
	private Move lastMove() {
		return model.history.moves.get(model.history.moves.size() - 1);
	}

	/**
	 * On a fresh install, launch opens the intro; its start button resets the game and opens the
	 * card screen with the choice buttons.
	 */
	private Activity choiceScreen() {
		Activity intro = launch();
		click(intro, intro.getString(R.string.button_startGame));
		return next();
	}

	/** Restores the saved game on an open card screen, as the next start would, and casts with its button. */
	private void castFrom(Activity card, String state) {
		// Reloading before each cast makes every cast begin from the same card; otherwise the card
		// would drift with each loop pass.
		save(state);
		model.start(app);
		card.findViewById(R.id.button_cast).performClick();
	}

	@Test
	public void choiceContinueAddsDisappointmentAndCasts() {
		Activity card = choiceScreen();
		card.findViewById(R.id.button_continueGame).performClick();
		assertEquals(1, model.disappointments);
		// Card 0 after continuing means the disappointment kept the player in place, so only the
		// message can be checked.
		if (model.getCardId() == 0)
			assertEquals(card.getString(R.string.disappointment_prevent_move), model.message);
		else
			assertEquals(model.getCardId(), lastMove().position);
	}

	@Test
	public void choiceNewGameOpensIntro() {
		Activity card = choiceScreen();
		card.findViewById(R.id.button_newGame).performClick();
		assertTrue(card.isFinishing());
		assertTrue(next() instanceof IntroActivity);
	}

	@Test
	public void castMovesForwardAndShowsNewCardAtSevenSeconds() {
		// Card 10, no disappointments, state Cast, and one logged move at 10.
		save("10 0 Cast\n10 false");
		Activity card = launch();
		card.findViewById(R.id.button_cast).performClick();
		int id = model.getCardId();
		// A plain cast moves ahead by one die of 1 to 6, so from 10 it lands on 11 to 16.
		assertTrue(id > 10 && id <= 16);
		assertEquals(id, lastMove().position);
		assertFalse(lastMove().vibration);
		assertTrue(card.findViewById(R.id.fragment_container).getAnimation() != null);
		// A second tap while the animation runs is ignored: the card stays and the history holds
		// the saved move plus one.
		card.findViewById(R.id.button_cast).performClick();
		assertEquals(id, model.getCardId());
		assertEquals(2, model.history.moves.size());
		// The new card appears only at seven seconds. At six the title still shows card 10, and at
		// seven the animation is cleared.
		idle(6);
		assertEquals("Карта 10", text(card, R.id.cardTitle));
		idle(1);
		assertEquals("Карта " + id, text(card, R.id.cardTitle));
		assertEquals("Тень карты " + id, text(card, R.id.cardOpposite));
		assertEquals("Текст карты " + id, text(card, R.id.cardText));
		assertTrue(((ImageView) card.findViewById(R.id.cardImage)).getDrawable() != null);
		assertTrue(((ImageView) card.findViewById(R.id.buttonCardBack)).getDrawable() != null);
		assertTrue(card.findViewById(R.id.cardLayout).getBackground() != null);
		assertNull(card.findViewById(R.id.fragment_container).getAnimation());
	}

	@Test
	public void disappointmentKeepsTheCardAndShowsPopup() {
		// With 6 disappointments the cast does not move. The popup is visible by three seconds and
		// gone by seven, and the history keeps only its saved move.
		save("10 6 Cast\n10 false");
		Activity card = launch();
		card.findViewById(R.id.button_cast).performClick();
		idle(3);
		assertEquals(View.VISIBLE, card.findViewById(R.id.popup_text).getVisibility());
		assertEquals(card.getString(R.string.disappointment_prevent_move), text(card, R.id.popup_text));
		idle(4);
		assertEquals(View.GONE, card.findViewById(R.id.popup_text).getVisibility());
		assertEquals(10, model.getCardId());
		assertEquals(1, model.history.moves.size());
	}

	@Test
	public void vibrationJumpsToTheChoiceWithPopup() {
		// A vibration from 64 must land on one of the listed choice targets, shown in a popup
		// before the card changes at seven seconds.
		save("64 0 CastVibration\n64 false");
		Activity card = launch();
		card.findViewById(R.id.button_cast).performClick();
		int id = model.getCardId();
		assertTrue(Arrays.asList(25, 30, 35, 40, 45, 50).contains(id));
		assertTrue(lastMove().vibration);
		idle(3);
		assertEquals("Вибрация вниз: Карта " + id, text(card, R.id.popup_text));
		idle(4);
		assertEquals("Карта " + id, text(card, R.id.cardTitle));
	}

	@Test
	public void card55VibratesWithTwoDice() {
		List<Integer> allowed = Arrays.asList(58, 5, 6, 11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 31, 32, 33, 34, 35, 36,
				41, 42, 43, 44, 45, 46, 51, 52, 53, 54, 61, 62, 63, 64);
		// Saved before launch so that MainActivity routes to the card screen.
		save("55 0 CastVibration");
		Activity card = launch();
		// 400 casts give the random outcomes room to cover the set. idle(7) lets each delayed card
		// change finish, since a cast during the animation is ignored.
		for (int i = 0; i < 400; i++) {
			castFrom(card, "55 0 CastVibration");
			assertTrue(String.valueOf(model.getCardId()), allowed.contains(model.getCardId()));
			assertTrue(lastMove().vibration);
			idle(7);
		}
	}

	@Test
	public void card32ClearsDisappointments() {
		// Landing on 32 with 4 disappointments still moves forward and resets the count to 0.
		save("32 4 Cast\n32 false");
		Activity card = launch();
		card.findViewById(R.id.button_cast).performClick();
		assertEquals(0, model.disappointments);
		assertTrue(model.getCardId() > 32);
	}

	@Test
	public void endOfGameSwapsCastForGameLog() {
		save("57 0 Cast");
		Activity card = launch();
		// Casts from 57 until card 58 is reached, capped at 200 so that bad luck cannot loop
		// forever.
		for (int i = 0; i < 200 && model.getCardId() != 58; i++) {
			idle(7);
			castFrom(card, "57 0 Cast");
		}
		// The button swap happens with the delayed card change, hence the final wait.
		idle(7);
		assertEquals(View.GONE, card.findViewById(R.id.button_cast).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.button_gameLog).getVisibility());
		card.findViewById(R.id.button_gameLog).performClick();
		// Opening the log from the end saves state EndOfGame and finishes the card screen, so Back
		// from the totals goes to the intro.
		assertTrue(saved().startsWith("58 0 EndOfGame"));
		assertTrue(card.isFinishing());
		Activity totals = next();
		assertTrue(totals instanceof GameLogTotalActivity);
		totals.onBackPressed();
		assertTrue(next() instanceof IntroActivity);
	}

	@Test
	public void hexagramButtonOpensCardBack() {
		save("10 0 Cast\n10 false");
		launch().findViewById(R.id.buttonCardBack).performClick();
		Activity back = next();
		assertEquals("Оборот карты 10", text(back, R.id.cardBackText));
	}

	@Test
	public void menuAsksBeforeNewGameAndOpensGameLog() {
		save("10 1 Cast\n10 false");
		Activity card = launch();
		// The negative dialog button leaves the game untouched. idle(0) runs the posted work
		// before anything is checked.
		shadowOf(card).clickMenuItem(R.id.action_newGame);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(card.isFinishing());
		assertEquals(10, model.getCardId());
		shadowOf(card).clickMenuItem(R.id.action_gameLog);
		// Opening the log from the menu saves the game unchanged and keeps the card screen open,
		// so Back from the totals only finishes it.
		assertEquals("10 1 Cast\n10 false", saved());
		Activity totals = next();
		assertTrue(totals instanceof GameLogTotalActivity);
		assertFalse(card.isFinishing());
		totals.onBackPressed();
		assertTrue(totals.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(card).clickMenuItem(R.id.action_newGame);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(card.isFinishing());
		assertTrue(next() instanceof IntroActivity);
	}

	@Test
	public void pausingSavesAndNextStartRestores() {
		save("10 2 Cast\n10 false");
		Activity card = launch();
		card.findViewById(R.id.button_cast).performClick();
		int id = model.getCardId();
		int moves = model.history.moves.size();
		// Pausing writes the save; model.reset clears memory so that the next launch can only
		// restore from the save.
		controller.pause();
		model.reset();
		assertTrue(launch() instanceof CardActivity);
		assertEquals(id, model.getCardId());
		assertEquals(2, model.disappointments);
		assertEquals(moves, model.history.moves.size());
	}

}
