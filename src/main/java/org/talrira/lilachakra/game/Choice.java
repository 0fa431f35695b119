package org.talrira.lilachakra.game;

/**
 * Die outcome of a card's choices, stored at the die-value index.
 */
public class Choice {

	/**
	 * Target card id
	 */
	public int target;

}
