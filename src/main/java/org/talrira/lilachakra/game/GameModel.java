/*
 * Singleton game state machine that tracks the current card, the disappointment count, the play
 * state and the move history, and saves them to SharedPreferences as text. start must run first,
 * because it stores the Context that card loading and cast messages rely on; it then restores the
 * saved game or resets. Every card change goes through setCardId, which reloads the card's choices
 * and recomputes the state. Each cast either rolls forward (Intro or Cast) or follows the current
 * card's vibration choices (CastVibration).
 */
package org.talrira.lilachakra.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;
import java.util.Scanner;

import org.talrira.lilachakra.R;

public class GameModel {
	static String TAG = GameModel.class.getSimpleName();
	/**
	 * The only instance; the constructor is private.
	 */
	public static final GameModel INSTANCE = new GameModel();
	private Random random = new Random();
	public MoveHistory history = new MoveHistory(); 
	/**
	 * cardId 0 ... 64
	 */
	private int cardId;

	/**
	 * Current card's targets indexed by die face, or null when the card has none.
	 */
	Choice[] choices;

	public enum State {
		Intro, Cast, CastVibration, EndOfGame
	}

	private State state;

	Context context;

	/**
	 * Subtracted from every forward roll in cast.
	 */
	public int disappointments = 0;

	/**
	 * Text for the UI set by cast; null after a plain forward move.
	 */
	public String message;

	private GameModel() {

	}

	private void setCardId(int id) {
		cardId = id;
		updateState();
	}

	/**
	 * Reads the layout written by encodeState. setCardId runs before the state token is read
	 * because updateState overwrites state, and the saved value must win.
	 */
	private void parseState(String data) {
		Scanner s = new Scanner(data);
		int id = s.nextInt();
		setCardId(id);
		disappointments = s.nextInt();
		state = State.valueOf(s.next());
		history.clear();
		while (s.hasNext()) {
			Move m = new Move();
			m.position = s.nextInt();
			m.vibration = s.nextBoolean();
			history.moves.add(m);
		}
	}

	/**
	 * Returns false when nothing is saved or parsing throws, for example on a malformed number or
	 * an unknown state name, so start falls back to reset.
	 */
	private boolean restoreState(Context context) {
		boolean valid = false;
		Log.d(TAG, "Load model state");
		SharedPreferences prefs = context.getSharedPreferences("ModelPrefs",
				Context.MODE_PRIVATE);
		String s = prefs.getString("state", null);
		if (s != null) {
			try {
				parseState(s);
				valid = true;
			} catch (Exception e) {
				Log.d(TAG, "Load model state err:" + e);
			}
		}
		return valid;
	}

	/**
	 * Cards 58 and 63 end the game whatever choices they have.
	 */
	private void updateState() {
		CardResources r = new CardResources();
		choices = r.loadChoices(context, cardId);
		if (cardId == 58 || cardId == 63)
			state = State.EndOfGame;
		else if (choices != null)
			state = State.CastVibration;
		else
			state = State.Cast;
	}

	private int rollDie() {
		return random.nextInt(6) + 1;
	}

	private String encodeState() {
		// Card 12 with no disappointments, in state Cast, with one move, encodes as "12 0 Cast\n12
		// false".
		String enc = String.format("%d %d %s", cardId, disappointments, state.name());
		for (Move m : history.moves) {
			enc += String.format("\n%d %b", m.position, m.vibration);
		}
		return enc;
	}

	public State getState() {
		return state;
	}

	public void saveState(Context context) {
		Log.d(TAG, "Save model state");
		SharedPreferences prefs = context.getSharedPreferences("ModelPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putString("state", encodeState());
		// commit writes synchronously before returning.
		e.commit();
	}

	public int getCardId() {
		return cardId;
	}

	public void start(Context context) {
		// Must be set before restoreState, whose parse calls updateState, which reads this
		// context.
		this.context = context;
		if (!restoreState(context))
			reset();

	}

	public void reset() {
		setCardId(0);
		history.clear();
		disappointments = 0;
		// setCardId has already set a state through updateState; this overrides it with Intro.
		state = State.Intro;
	}

	public void cast() {
		message = null;
		Log.d(TAG, "CardId = " + cardId);
		// Card 32 clears disappointments
		if (cardId == 32) {
			Log.d(TAG, "Clear disappointments (" + disappointments + ")");
			disappointments = 0;
		}

		// Intro rolls like Cast, so the first throw moves off card 0.
		if (state == State.Cast || state == State.Intro) {
			int dieValue = rollDie();
			Log.d(TAG, "Choice dieValue = " + dieValue);
			// Disappointment
			dieValue -= disappointments;
			// A roll of 2 with 2 disappointments leaves 0, so the player stays put.
			if (dieValue < 1) {
				message = context
						.getString(R.string.disappointment_prevent_move);
				Log.d(TAG, "Disappointment - can't move");
			} else {
				int nextId = cardId + dieValue;
				// Moves past the last card are ignored
				if (nextId <= 64) {
					setCardId(nextId);
					history.moves.add(new Move(nextId, false));
				}
			}

		} else if (state == State.CastVibration) {
			int dieValue;
			Integer vibrationChoice;
			if (cardId == 55) {
				// Roll 2 dices
				dieValue = rollDie() * 10 + rollDie();
				switch (dieValue) {
				case 55:
					vibrationChoice = 58;
					break;
				case 56:
					vibrationChoice = 5;
					break;
				case 65:
				case 66:
					vibrationChoice = 6;
					break;
				default:
					vibrationChoice = dieValue;
					break;
				}
			} else {
				dieValue = rollDie();
				Log.d(TAG, "VibrationChoice dieValue = " + dieValue);
				Choice c = choices[dieValue];
				// A die face with no entry yields null, meaning no vibration this turn.
				vibrationChoice = c != null ? c.target : null;
			}
			if (vibrationChoice != null) {
				Log.d(TAG, "vibrationChoice = " + vibrationChoice);
				// Compared against the card held before the move, to choose the up or down
				// message.
				boolean up = vibrationChoice > getCardId();
				setCardId(vibrationChoice);
				message = (up) ? context.getString(R.string.vibration_up)
						+ CardResources.getTitle(context, cardId) : context
						.getString(R.string.vibration_down) + CardResources.getTitle(context, cardId);
				history.moves.add(new Move(vibrationChoice, true));
			} else {
				message = context.getString(R.string.vibration_none);
				// Switches to normal rolling without changing card, so the next cast moves
				// forward.
				state = State.Cast;
			}
		}
	}
}
