package com.valrovan.sdk.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

/**
 * The online-time timer: while the game is in front it ticks every alive period and hands the
 * seconds played since the last tick to its listener. pause and resume follow the game's
 * stop and start; time in the background is not counted.
 */
public class OnlineTimeTask {

	private static Handler sHandler;
	private static OnlineTimeManager.TimeoutListener sListener;
	private static long sPeriodMillis;
	/**
	 * Foreground milliseconds banked by pause since the last tick.
	 */
	private static long sCountedMillis; // 上次上报后已计入的前台时长
	private static long sResumedAt;
	private static boolean sPaused;

	private static final Runnable TICK = new Runnable() {
		@Override
		public void run() {
			OnlineTimeManager.TimeoutListener listener;
			long seconds;
			synchronized (OnlineTimeTask.class) {
				if (sListener == null || sPaused) {
					return;
				}
				// Banked time plus time since the last resume. For example, 40000 + 20500 ms gives
				// 60 seconds. The remainder under a second is dropped, and it is not carried to
				// the next tick.
				seconds = (sCountedMillis + SystemClock.uptimeMillis() - sResumedAt) / 1000;
				sCountedMillis = 0;
				sResumedAt = SystemClock.uptimeMillis();
				// Rescheduled inside the lock, so a pause that follows can always cancel it.
				sHandler.postDelayed(this, sPeriodMillis);
				listener = sListener;
			}
			// Called outside the lock, so the listener's work never holds up pause, resume or
			// exit.
			listener.uploadTime(seconds);
		}
	};

	/**
	 * Starts counting anew for the current role; a timer already running is replaced.
	 */
	public static synchronized void start(Activity activity, int aliveSeconds, OnlineTimeManager.TimeoutListener listener) {
		exit();
		// A non-positive period leaves the timer stopped, because exit has already run.
		if (aliveSeconds <= 0) {
			return;
		}
		sHandler = new Handler(activity.getMainLooper());
		sListener = listener;
		sPeriodMillis = aliveSeconds * 1000L;
		sCountedMillis = 0;
		// Marked paused so that resume takes its start path and schedules the first tick.
		sPaused = true;
		resume();
	}

	public static synchronized void pause() {
		if (sListener != null && !sPaused) {
			sPaused = true;
			sHandler.removeCallbacks(TICK);
			sCountedMillis += SystemClock.uptimeMillis() - sResumedAt;
		}
	}

	public static synchronized void resume() {
		if (sListener != null && sPaused) {
			sPaused = false;
			sResumedAt = SystemClock.uptimeMillis();
			// Waits only the part of the period not yet counted. For example, a 60 s period with
			// 40 s banked ticks after 20 s.
			sHandler.postDelayed(TICK, Math.max(0, sPeriodMillis - sCountedMillis));
		}
	}

	public static synchronized void exit() {
		if (sHandler != null) {
			sHandler.removeCallbacks(TICK);
		}
		sListener = null;
		sHandler = null;
	}
}
