package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

/** Email codes (sending, the resend countdown) and registration by email. */
public interface EmailRegistContract {

	interface View extends IBaseView {
		/**
		 * Called before the new account's login starts, with the email as the account.
		 */
		void regEmailSucc(String account, String pwd);

		boolean isAgreeProto();

		void onEmailLoginSuccess(UserBean userBean);

		/** isCodeFinish: a new code was sent; false: the last one is still valid. */
		void sendCodeSucc(String email, boolean isCodeFinish);

		/**
		 * Called each second with the seconds left, from 60 down to 1.
		 */
		void refeshCodeCountDown(int count);

		/**
		 * Called when the count reaches 0; a new code may then be asked for.
		 */
		void codeCountDownFinish();
	}

	interface Presenter {
		void sendCodeCode(String email, String type);

		/** Stops the countdown, so the next send asks for a new code. */
		void refreshCode();

		void doEmailRegister(String email, String code, String password);
	}
}
