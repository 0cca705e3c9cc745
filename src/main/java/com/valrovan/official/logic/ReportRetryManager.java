package com.valrovan.official.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs keyed periodic tasks on the main thread. A second start with a key replaces the task
 * already running under it.
 */
public class ReportRetryManager {

	private static ReportRetryManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Runnable> mTasks = new HashMap<String, Runnable>();

	private ReportRetryManager() {
	}

	public static synchronized ReportRetryManager getInstance() {
		if (sInstance == null) {
			sInstance = new ReportRetryManager();
		}
		return sInstance;
	}

	/**
	 * Calls listener.schedule() every periodMs, times times in all (-1: without end); the first
	 * call comes at once when immediately is true, else after one period.
	 */
	public synchronized void start(final String key, final long periodMs, final int times, boolean immediately,
								   final ScheduleListener listener) {
		// A task already under key is ended first, so one key runs one task.
		stop(key);
		Runnable task = new Runnable() {
			private int count = 0;

			@Override
			public void run() {
				synchronized (ReportRetryManager.this) {
					// A run already taken off the queue when its task was stopped or replaced ends
					// here without calling the listener.
					if (mTasks.get(key) != this) {
						return;
					}
					// With times 3, immediately true and a period of 1000 ms the calls come at 0,
					// 1000 and 2000 ms; the run at 3000 only removes the key. times 0 never calls.
					if (times >= 0 && count >= times) {
						mTasks.remove(key);
						return;
					}
					count++;
					// Queued before schedule(), so a listener that calls stop(key) still ends the
					// chain.
					mHandler.postDelayed(this, periodMs);
				}
				// Called outside the lock.
				listener.schedule();
			}
		};
		mTasks.put(key, task);
		mHandler.postDelayed(task, immediately ? 0 : periodMs);
	}

	/** Ends the task running under key, if there is one. */
	public synchronized void stop(String key) {
		Runnable old = mTasks.remove(key);
		if (old != null) {
			mHandler.removeCallbacks(old);
		}
	}

	public interface ScheduleListener {
		void schedule();
	}
}
