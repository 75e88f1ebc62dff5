/*
 * Map screen that shows a latitude and a longitude, passed as strings in the launching intent,
 * with an up button that closes the activity.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class NaverMap2 extends AppCompatActivity {

    private boolean positionFlag = false;

    String left, right;

    Double leftd, rightd;

    String nname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_fragment);

        Intent il = getIntent();
        Bundle bl = il.getExtras();

        // Both extras must be present and numeric. Double.parseDouble throws on null or
        // non-numeric text, and the activity then fails to start.
        left = bl.getString("left");
        right = bl.getString("right");

        // The "right" extra is shown as latitude and the "left" extra as longitude.
        leftd = Double.parseDouble(left);
        rightd = Double.parseDouble(right);
        ((TextView) findViewById(R.id.map_text)).setText("지도\n위도 " + rightd + "\n경도 " + leftd);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen rather than navigating to a parent.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
