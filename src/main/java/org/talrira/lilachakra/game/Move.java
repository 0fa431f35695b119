/*
 * One history entry: card reached and whether by vibration.
 */
package org.talrira.lilachakra.game;

public class Move {
	public int position;
	public boolean vibration;
	
	public Move() {
	}
	
	public Move(int p, boolean v) {
		position = p;
		vibration = v;
	}
}
