/*
 * Renders the model's current card: it loads the card's resources by id, then fills in the title,
 * opposite and text, the background, an optional image and a small hexagram thumbnail. The
 * end-of-game state decides whether the cast button or the game log button is shown. Binding
 * happens once, in onCreateView, and CardActivity replaces the whole fragment to show a new card.
 */
package org.talrira.lilachakra;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.talrira.lilachakra.game.CardResources;
import org.talrira.lilachakra.game.GameModel;

public class CardFragment extends Fragment {

    private static final String logTag = CardFragment.class.getSimpleName();

    GameModel gameState = GameModel.INSTANCE;
    View rootView;


    /**
     * If the inflated layout has no cardTitle view, the whole binding is skipped and the layout
     * stays unfilled.
     */
    public void bindCard() {

        TextView titleTextView = (TextView)rootView.findViewById(R.id.cardTitle);
        if (titleTextView != null) {

            int id = gameState.getCardId();
            CardResources.CardInfo cardInfo = new CardResources().loadCard(getActivity(), id);

            titleTextView.setText(cardInfo.title);
            ((TextView)rootView.findViewById(R.id.cardOpposite)).setText(cardInfo.opposite);
            ((TextView)rootView.findViewById(R.id.cardText)).setText(cardInfo.text);

            final View castButton = rootView.findViewById(R.id.button_cast);
            final Button gameLogButton = (Button)rootView.findViewById(R.id.button_gameLog);

            // Visibility is set in both branches so the result does not depend on the layout
            // defaults.
            if (gameState.getState() == GameModel.State.EndOfGame) {
                castButton.setVisibility(View.GONE);
                gameLogButton.setVisibility(View.VISIBLE);
            } else {
                castButton.setVisibility(View.VISIBLE);
                gameLogButton.setVisibility(View.GONE);
            }

            RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.cardLayout);
            layout.setBackgroundDrawable(getResources().getDrawable(cardInfo.background));

            ImageView imageView = (ImageView)rootView.findViewById(R.id.cardImage);

            // A card may have no image; a null image hides the view instead of showing a stale or
            // empty one.
            if (cardInfo.image == null)
                imageView.setVisibility(View.GONE);
            else {
                imageView.setImageResource(cardInfo.image);
                imageView.setVisibility(View.VISIBLE);
            }

            ImageView cardBackImageView = ((ImageView)rootView.findViewById(R.id.buttonCardBack));

            // The full resource is decoded and then scaled to 50×55 without filtering to serve as
            // the card-back button.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), cardInfo.hexagram);
            Bitmap smaller = Bitmap.createScaledBitmap(bmp, 50, 55, false);
            cardBackImageView.setImageBitmap(smaller);

        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_card, container, false);

        bindCard();

        return rootView;

    }


}
