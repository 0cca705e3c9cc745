package net.aihelp.ui;

/*
 * Stand-in for the AIHelp SDK's support screen (the SDK and its service are not available here):
 * shows which app, support entrance and user it was opened for.
 */

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HostActivity extends Activity {

    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_DOMAIN = "domain";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_ENTRANCE_ID = "entrance_id";
    public static final String EXTRA_WELCOME_MESSAGE = "welcome_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("AIHelp support (" + getIntent().getStringExtra(EXTRA_APP_ID) + "@" + getIntent().getStringExtra(EXTRA_DOMAIN)
                + "), entrance " + getIntent().getStringExtra(EXTRA_ENTRANCE_ID)
                + ", user " + getIntent().getStringExtra(EXTRA_USER_NAME) + " (" + getIntent().getStringExtra(EXTRA_USER_ID) + ")");
        setContentView(text);
    }
}
