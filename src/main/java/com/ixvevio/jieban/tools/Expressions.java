package com.ixvevio.jieban.tools;

import com.ixvevio.jieban.R;

/**
 * Emoticon pages of the chat screen: drawable ids and, at the same index, the code put in the text
 * ("[f015]": ListUserSMS inserts the part inside the brackets with the image over it). Page one
 * shows 24 cells, so it holds 24 entries (the four faces in turn); pages two and three are listed
 * but not filled by ListUserSMS.
 */
public class Expressions {

	public static int[] expressionImgs = new int[] {
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027,
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027,
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027,
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027,
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027,
			R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027 };

	public static String[] expressionImgNames = new String[] {
			"[f015]", "[f018]", "[f021]", "[f027]",
			"[f015]", "[f018]", "[f021]", "[f027]",
			"[f015]", "[f018]", "[f021]", "[f027]",
			"[f015]", "[f018]", "[f021]", "[f027]",
			"[f015]", "[f018]", "[f021]", "[f027]",
			"[f015]", "[f018]", "[f021]", "[f027]" };

	public static int[] expressionImgs1 = new int[] { R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027 };

	public static String[] expressionImgNames1 = new String[] { "[f015]", "[f018]", "[f021]", "[f027]" };

	public static int[] expressionImgs2 = new int[] { R.drawable.f015, R.drawable.f018, R.drawable.f021, R.drawable.f027 };

	public static String[] expressionImgNames2 = new String[] { "[f015]", "[f018]", "[f021]", "[f027]" };
}
