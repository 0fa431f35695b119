package org.talrira.lilachakra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.talrira.lilachakra.game.GameModel;

/** Runs the app as a player does: saved games in ModelPrefs, the launcher's start, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected final GameModel model = GameModel.INSTANCE;
	protected ActivityController<? extends Activity> controller;

	/** Stores a game in GameModel's own save format. */
	protected void save(String state) {
		app.getSharedPreferences("ModelPrefs", Context.MODE_PRIVATE).edit().putString("state", state).commit();
	}

	protected String saved() {
		return app.getSharedPreferences("ModelPrefs", Context.MODE_PRIVATE).getString("state", null);
	}

	/** Starts MainActivity as the launcher does and opens the screen it routes to. */
	protected Activity launch() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return next();
	}

	/** Opens the screen that the last startActivity asked for. */
	@SuppressWarnings("unchecked")
	protected Activity next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		try {
			controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return controller.get();
	}

	protected void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view that shows the text. */
	protected void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no view shows " + text);
		view.performClick();
	}

	private View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

}
