package com.ralnodor.superheroquiz;

import android.support.v7.app.AppCompatActivity;

// Only its name is used: it gives the quiz screen's log tag.
public class MainActivity extends AppCompatActivity {
}
