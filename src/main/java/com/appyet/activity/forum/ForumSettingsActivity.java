package com.appyet.activity.forum;

import androidx.appcompat.app.AppCompatActivity;

/** A screen of the larger app that nothing here describes: a plain activity that opens. */
public class ForumSettingsActivity extends AppCompatActivity {
}
