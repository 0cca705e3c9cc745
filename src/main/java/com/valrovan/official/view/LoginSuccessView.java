package com.valrovan.official.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

/** The "logged in as …" banner with a switch-account button, shown on top of the game. */
public class LoginSuccessView extends FrameLayout {

	public interface Listener {
		/** The banner's time is up. */
		void closeListener();

		/** The switch-account button was pressed. */
		void btnClickListener();
	}

	/**
	 * Layouts and ids are looked up by name at run time. The resource names in res must match
	 * these strings, or findViewById gives null and this throws.
	 */
	public LoginSuccessView(Context context, UserBean userBean, final Listener listener) {
		super(context);
		ResourcesUtil res = ResourcesUtil.get();
		LayoutInflater.from(context).inflate(res.getLayout("ln_ovs_login_success_dialog"), this, true);
		TextView account = (TextView) findViewById(res.getId("ln_ovs_tv_login_success_account"));
		// The account text is formatted into the string resource's placeholder.
		account.setText(context.getString(res.getString("ln_ovs_auto_login_account"), userBean.getAccount()));
		Button switchBtn = (Button) findViewById(res.getId("ln_ovs_btn_login_success_switch"));
		switchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener must not be null, or pressing the button throws.
				listener.btnClickListener();
			}
		});
	}
}
