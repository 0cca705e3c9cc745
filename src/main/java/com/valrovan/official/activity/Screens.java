package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

/** What the account screens share: starting one from any context, and showing a failed input check. */
final class Screens {

	private Screens() {
	}

	static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// A context that is not an activity has no task to join, so the screen needs a new
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** True when every check passed; else the first failed check's message is shown. */
	static boolean passes(BaseActivity screen, List<Pair<Boolean, String>> checks) {
		// The checks are already evaluated; list order only picks the message. An empty list
		// passes.
		for (Pair<Boolean, String> check : checks) {
			if (!check.first) {
				screen.showError(check.second);
				return false;
			}
		}
		return true;
	}
}
