/*
 * Shows the current card of the shared GameModel in a full-screen landscape screen by swapping
 * either a ChoiceFragment (card id 0) or a CardFragment into the fragment container. A cast tap
 * calls the model's cast, fades the container out if the card changed, and uses one Handler to
 * show the model's message after 3 s and reload the fragment after 7 s. Pending handler steps are
 * dropped on every new cast and on pause. onResume reloads the fragment directly, and the model
 * state is saved on pause and before the game log opens.
 */
package org.talrira.lilachakra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import org.talrira.lilachakra.game.CardResources;
import org.talrira.lilachakra.game.GameModel;

public class CardActivity extends Activity {

	private static String logTag = CardActivity.class.getSimpleName();

    /**
     * Process-wide model shared with the fragments, so a change made by cast() is what the next
     * loaded fragment reads.
     */
    GameModel gameState = GameModel.INSTANCE;

    /**
     * Created in onCreate on the main thread, so the delayed popup and reload runnables run on the
     * UI thread.
     */
    Handler handler;

    TextView popupText;
    View fragmentContainer;

    /**
     * The fade lasts 5 s, and fillAfter keeps the container invisible until
     * hidePopupAndLoadFragment clears the animation at the 7 s mark.
     */
    private void fadeOutView() {

        Animation a = new AlphaAnimation(1.00f, 0.00f);

        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(5000);
        a.setFillAfter(true);
        fragmentContainer.startAnimation(a);

    }

    /**
     * With a null message the popup keeps its current visibility, which is normally hidden.
     */
    private void showPopup () {

        if (gameState.message != null) {
            popupText.setText(gameState.message);
            popupText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called at the end of a cast's delay and from onResume; clearing the animation removes the
     * kept fade so the newly loaded fragment is visible.
     */
    private void hidePopupAndLoadFragment () {

        popupText.setVisibility(View.GONE);

        Log.d(logTag, "load fragment (hide popup)");
        loadFragment();


        fragmentContainer.clearAnimation();

    }


    private void loadFragment () {

        // Card id 0 selects the choice screen; any other id shows CardFragment, which reads the id
        // from the model itself.
        Fragment fragment = gameState.getCardId() == 0 ? new ChoiceFragment() : new CardFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();


        fragmentTransaction.replace(R.id.fragment_container, fragment).commit();

    }

    /**
     * Sends the back text of the current card, as supplied by CardResources, to CardBackActivity
     * as an extra.
     */
    public void cardBack(View view) {

        Intent intent = new Intent(this, CardBackActivity.class);
        intent.putExtra("org.talrira.lilachakra.CARD_BACK_TXT", CardResources.getBack(this, gameState.getCardId()));
        startActivity(intent);

    }

    /**
     * Also called by ChoiceFragment, whose layout may lack button_cast; the null check then skips
     * the disabling step.
     */
    public void cast(View view) {

        ImageView buttonCast = (ImageView)this.findViewById(R.id.button_cast);
        if (buttonCast != null) {
            // The "disabled" tag blocks a second cast until a new fragment brings a fresh button;
            // mutate() keeps the alpha change (70 of 255) off other users of the same drawable.
            if ("disabled".equals(buttonCast.getTag())) {
                Log.d(logTag, "button cast disabled");
                return;
            }
            Log.d(logTag, "disable button cast");
            buttonCast.getDrawable().mutate().setAlpha(70);
            buttonCast.invalidate();
            buttonCast.setTag("disabled");
        }

        // Ids are compared so the fade runs only when the card actually changes; otherwise the
        // container stays visible through both delays.
        int cardIdBefore = gameState.getCardId();
		gameState.cast();

        int cardIdAfter = gameState.getCardId();

        Log.d(logTag, "start animation");
        if (cardIdAfter != cardIdBefore)
            fadeOutView();

        // Timeline after a cast: fade from 0 to 5 s, popup at 3 s, popup hidden and fragment
        // reloaded at 7 s; steps left from an earlier cast are dropped first.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override public void run() {

                Log.d(logTag, "Handler postDelayed 1 (show popup)");
                showPopup();
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override public void run() {

                Log.d(logTag, "Handler postDelayed 2 (hide popup, load fragment)");
                hidePopupAndLoadFragment();

            }
        }, 7000);


    }


    /**
     * Saves before leaving and finishes this screen, so back from the totals does not return to
     * the card.
     */
    public void gameLog(View view) {

        gameState.saveState(this);
        Intent intentGameLog = new Intent(this, GameLogTotalActivity.class);
        startActivity(intentGameLog);
        finish();

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        Log.d(logTag, "onCreate");
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        handler = new Handler();

        setContentView(R.layout.activity_card);

        popupText = (TextView)findViewById(R.id.popup_text);
        fragmentContainer = findViewById(R.id.fragment_container);

        // The first fragment is loaded here, and onResume replaces it again right after.
        loadFragment();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.card, menu);
		return true;
	}

	/**
	 * New game asks for confirmation: Yes opens IntroActivity and finishes this screen, No only
	 * dismisses the dialog. Game log saves and opens the totals without finishing, unlike
	 * gameLog(View).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_newGame) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.dlg_newGame))
                    .setMessage(getString(R.string.dlg_newGame_message))
                    .setPositiveButton(getString(R.string.dlg_newGame_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(CardActivity.this, IntroActivity.class));
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.dlg_newGame_no), null)
                    .show();
		}
		else if (id == R.id.action_gameLog) {

            gameState.saveState(this);
            Intent intentGameLog = new Intent(this, GameLogTotalActivity.class);
            startActivity(intentGameLog);

        } else {
		    result = super.onOptionsItemSelected(item);
        }
		return result;
	}


    @Override
    protected void onPause() {

        Log.d(logTag, "onPause");

        super.onPause();

        // Saving happens before the callbacks are removed; a cast interrupted here has its popup
        // and reload skipped, and onResume performs the reload instead.
        gameState.saveState(this);

        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        hidePopupAndLoadFragment();
    }

}
