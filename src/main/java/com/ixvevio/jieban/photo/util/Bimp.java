package com.ixvevio.jieban.photo.util;

import java.util.ArrayList;

/** Photos picked for the publish screen now open (shared with the album and gallery screens). */
public class Bimp {

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
