/*
 * Ordered move list, appended by GameModel and saved with its state.
 */
package org.talrira.lilachakra.game;

import java.util.ArrayList;

public class MoveHistory {
	public ArrayList<Move> moves = new ArrayList<Move>();

	public void clear() {
		moves.clear();
	}
}
