package com.valrovan.official.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Tracks the SDK's open screens so that they can all be closed at once (after login). */
public class ActivitysHelper {

	private static ActivitysHelper sInstance;

	/**
	 * A plain list: add, remove and close belong on one thread.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized ActivitysHelper getInstance() {
		if (sInstance == null) {
			sInstance = new ActivitysHelper();
		}
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** Finishes every tracked screen. */
	public void close() {
		// Iterates a copy, so removeActivity during the loop cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared even of screens that were already finishing, so none stays tracked.
		mActivities.clear();
	}
}
