/*
 * Screen that only inflates the available-rounds layout and ignores the back key; the static
 * roundsAvaiable field is a handoff slot for a ScheduledRoundsAnswer that this class never reads.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Connection.Answers.ScheduledRoundsAnswer;
import com.soldedex.spdblcashier_v2.R;

public class RoundsAvaiableActivity extends AppCompatActivity {
    public static ScheduledRoundsAnswer roundsAvaiable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds_avaiable);

    }

    @Override
    public void onBackPressed() {
    }
}
