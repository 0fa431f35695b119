/*
 * Shows the two choices for card id 0: start a new game or continue. Either tap disables both
 * buttons first so repeated taps do nothing. New game opens IntroActivity and finishes the host.
 * Continue adds one disappointment to the model and then delegates to the host's cast, so the host
 * must be a CardActivity.
 */
package org.talrira.lilachakra;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.talrira.lilachakra.game.GameModel;

/**
 * Enables repeated continue taps to reach cast(), which then relies on its own checks and on
 * clearing the handler.
 */
public class ChoiceFragment extends Fragment implements View.OnClickListener {

    private static final String logTag = ChoiceFragment.class.getSimpleName();

    GameModel gameState = GameModel.INSTANCE;
    /**
     * Held per instance, and CardActivity creates a new fragment on every load, so at most one
     * disappointment is added per display of this screen.
     */
    Boolean disappointmentAdded = false;



    @Override
    public void onClick(View view) {

        // getView() is the root returned from onCreateView, so both buttons are found here even
        // when the tap came from the other one.
        View newGameButton = getView().findViewById(R.id.button_newGame);
        if (newGameButton != null) {
            newGameButton.setEnabled(false);
        }

        View gameContinueButton = getView().findViewById(R.id.button_continueGame);
        if (gameContinueButton != null) {
            gameContinueButton.setEnabled(false);
        }

        if (view.getId() == R.id.button_newGame) {

            startActivity(new Intent(getActivity(), IntroActivity.class));
            getActivity().finish();

        } else if (view.getId() == R.id.button_continueGame) {

            if (!disappointmentAdded) {

                gameState.disappointments++;
                disappointmentAdded = true;
                Log.d(logTag, "Добавляем разочарование, стало " + gameState.disappointments);

            }

            ((CardActivity)getActivity()).cast(view);

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_card_0, container, false);

        rootView.findViewById(R.id.button_newGame).setOnClickListener(this);

        rootView.findViewById(R.id.button_continueGame).setOnClickListener(this);

        return rootView;

    }

}
