/*
 * STAND-IN for the PocketChange rewards SDK's reward screen (no registry serves the SDK): a plain
 * screen that shows the granted reward, its id and amount.
 */
package com.pocketchange.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RewardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView reward = new TextView(this);
        reward.setText("PocketChange reward: " + getIntent().getIntExtra("amount", 0) + " " + getIntent().getStringExtra("rewardId"));
        setContentView(reward);
    }
}
