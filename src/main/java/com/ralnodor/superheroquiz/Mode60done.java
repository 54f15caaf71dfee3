/*
 * Shows a finished round's score, taken from the starting intent's "score" extra, as "Score: "
 * plus the number, or 0 when the extra is missing.
 */
package com.ralnodor.superheroquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Mode60done extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode60done);

        TextView score_txt = findViewById(R.id.score_txt);
        score_txt.setText("Score: " + getIntent().getIntExtra("score", 0));
    }
}
