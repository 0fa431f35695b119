/*
 * Resolves each card's strings and drawables at runtime from resource names built out of a
 * two-digit card id, such as "card07" plus a suffix. loadChoices turns the card's "choice" string
 * into an array of die-face targets, and loadCard gathers title, texts, images and a background
 * into a CardInfo.
 */
package org.talrira.lilachakra.game;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardResources {

	public Choice[] loadChoices(Context context, int id) {
		boolean valid = false;
		// Seven slots so die faces 1 to 6 index directly; slot 0 stays unused.
		Choice[] choices = new Choice[7];
		String idStr = String.format("card%02d", id);
		// getIdentifier returns 0 for a name that does not exist, and getString then throws
		// Resources.NotFoundException, so every card id needs a matching choice string.
		int resId = context.getResources().getIdentifier(idStr + "choice",
				"string", context.getPackageName());
		String s = context.getResources().getString(resId);
		for (int i = 1; i < 7; i++) {
			choices[i] = null;
		}
		// Variants are separated by '|'. Group 1 is the leading die value and group 2 is the
		// digits after the numero sign (U+2116), the target card. A variant such as "3 ... №12"
		// sets choices[3].target to 12.
		Pattern p = Pattern.compile("^(\\d+).*\u2116(\\d+)");
		String[] variants = s.split("\\|");
		for (String vs : variants) {
			Matcher m = p.matcher(vs);
			if (m.find()) {
				int dieValue = Integer.parseInt(m.group(1));
				int target = Integer.parseInt(m.group(2));
				Choice c = new Choice();
				c.target = target;
				choices[dieValue] = c;
				valid = true;

			}
		}
		// Null means no variant matched; GameModel reads that as a card without vibration choices.
		return valid ? choices : null;
	}
	
	public static String getTitle(Context context, int id) {
		String idStr = String.format("card%02d", id);
		int resId = context.getResources().getIdentifier(idStr + "title",
				"string", context.getPackageName());
		return context.getResources().getString(resId);
	}	
	
	public static String getBack(Context context, int id) {
		String idStr = String.format("card%02d", id);
		int resId = context.getResources().getIdentifier(idStr + "back",
				"string", context.getPackageName());
		return context.getResources().getString(resId);
	}

	public CardInfo loadCard(Context context, int id) {
		CardInfo c = new CardInfo();
		String idStr = String.format("card%02d", id);
		int resId = context.getResources().getIdentifier(idStr + "title",
				"string", context.getPackageName());
		c.title = context.getResources().getString(resId);
		resId = context.getResources().getIdentifier(idStr + "opposite",
				"string", context.getPackageName());
		c.opposite = context.getResources().getString(resId);
		resId = context.getResources().getIdentifier(idStr + "text", "string",
				context.getPackageName());
		c.text = context.getResources().getString(resId);
		resId = context.getResources().getIdentifier(idStr + "back", "string",
				context.getPackageName());
		c.back = context.getResources().getString(resId);
		// Card 0 has no picture or hexagram, so these stay null; that is why CardInfo holds them
		// as Integer rather than int.
		c.image = (id == 0) ? null : context.getResources().getIdentifier(idStr,
				"drawable", context.getPackageName());
		c.hexagram = (id == 0) ? null : context.getResources().getIdentifier(
				idStr + "hexagram", "drawable", context.getPackageName());
		// Each row of eight cards alternates between two backgrounds. Id 1 gives 0+0+1=1 (bg01),
		// id 2 gives bg02, id 3 gives bg01 again, and id 10 gives 8+1+1=10 (bg10). For id 0,
		// Java's truncating division and remainder give 0-1+1=0 (bg00).
		int idx = (id - 1) / 8 * 8 + (id - 1) % 2 + 1;
		c.background = context.getResources().getIdentifier(
				String.format("bg%02d", idx),
				"drawable", context.getPackageName());
		return c;
	}

	/**
	 * Holds resolved values for one card; image, hexagram and background are drawable resource
	 * ids, not bitmaps.
	 */
	public class CardInfo {
		public String title;
		public Integer image;
		public Integer hexagram;
		public String opposite;
		public String text;
		public String back;
		public int background;
	}
}
