/*
 * Runs one account-server request: execute registers the task as pending, calls onStart on the
 * calling thread, then works on a shared cached thread pool and parses the reply with Gson into T.
 * The result or error is posted back to the main looper. There deliver drops the task from the
 * pending list and hands the result to the listener unless the task was cancelled.
 */
package com.valrovan.official.oknet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.ln.Gson;
import com.valrovan.official.common.Constant;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ParseJsonException;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request posted through OkHttpUtil off the main thread; the answer is parsed into T and
 * handed to the listener on the main thread. A non-zero code is an error with the server's
 * message. stopAllHttpTask() drops the answers of the pending cancel-able tasks.
 */
public class OkHttpAsyncTask<T extends BaseResponse> {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static final List<OkHttpAsyncTask<?>> sPendingTasks = new ArrayList<OkHttpAsyncTask<?>>();

	private final IResponse<T> mResponse;
	private final Class<T> mClass;
	private final Context mContext;
	private boolean mCancelAble = false;
	/**
	 * Volatile because stopAllHttpTask may set it on one thread while deliver reads it on the main
	 * thread.
	 */
	private volatile boolean mCancelled = false;

	public OkHttpAsyncTask(IResponse<T> response, Class<T> clazz, Context context) {
		mResponse = response;
		mClass = clazz;
		mContext = context;
	}

	/** A cancel-able task is stopped by stopAllHttpTask(). */
	public void setCancelAble(boolean cancelAble) {
		mCancelAble = cancelAble;
	}

	public void execute(final BaseRequest request) {
		synchronized (sPendingTasks) {
			sPendingTasks.add(this);
		}
		if (mResponse != null) {
			mResponse.onStart();
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				ValroVanException error = null;
				String text = null;
				try {
					text = OkHttpUtil.getInstance(mContext).doPost(request);
					result = new Gson().fromJson(text, mClass);
					// Gson gives null for an empty body; that is turned into a parse error below.
					if (result == null) {
						throw new IllegalStateException("empty answer");
					}
					// A reply with a non-zero code, e.g. code 5 and its msg, becomes a
					// ValroVanException carrying both; the parsed result is still passed on, but
					// onError is chosen.
					if (result.code != 0) {
						error = new ValroVanException(result.code, result.msg);
					}
				} catch (ValroVanException e) {
					error = e;
				} catch (RuntimeException e) {
					error = new ParseJsonException(-101, Constant.Message.HTTP_PARSE_ERROR,
							request.getApiUrl() + ", " + text, e);
				}
				deliver(result, error);
			}
		});
	}

	private void deliver(final T result, final ValroVanException error) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (sPendingTasks) {
					sPendingTasks.remove(OkHttpAsyncTask.this);
				}
				// A task cancelled after its reply was posted still stops here, since the flag is
				// checked on the main thread just before delivery.
				if (mCancelled || mResponse == null) {
					return;
				}
				if (error != null) {
					mResponse.onError(error);
				} else {
					mResponse.onComplete(result);
				}
			}
		});
	}

	/** Cancels every pending cancel-able task: their listeners hear nothing more. */
	public static void stopAllHttpTask() {
		synchronized (sPendingTasks) {
			for (OkHttpAsyncTask<?> task : new ArrayList<OkHttpAsyncTask<?>>(sPendingTasks)) {
				if (task.mCancelAble) {
					task.mCancelled = true;
					sPendingTasks.remove(task);
				}
			}
		}
	}
}
