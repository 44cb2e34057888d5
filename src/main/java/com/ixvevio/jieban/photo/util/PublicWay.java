package com.ixvevio.jieban.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open photo-picker screens, so that a publish screen can finish them all. */
public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
}
