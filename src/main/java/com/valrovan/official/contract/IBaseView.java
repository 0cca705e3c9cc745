package com.valrovan.official.contract;

import android.content.Context;

/** What every account screen offers its presenter: the progress dialog, errors, closing. */
public interface IBaseView {
	/**
	 * In the shown callers, every show is followed by a hide on success and on error.
	 */
	void showProgressDialog();

	void hideProgressDialog();

	void showError(String error);

	void quit();

	Context getContext();
}
