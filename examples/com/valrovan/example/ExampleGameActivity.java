package com.valrovan.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The example game's activity: the one SplashActivity starts (manifest meta-data mainActivity).
 * It does the game's part: the calls a game makes to the SDK.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example game");
        setContentView(text);
    }
}
