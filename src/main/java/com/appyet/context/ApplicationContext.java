package com.appyet.context;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.forum.data.ForumManager;

/** The application: the forum data layer, the theme and the stored preferences. */
public class ApplicationContext extends Application {
    public ForumManager forumManager;
    public ThemeManager themeManager;
    public Preferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        forumManager = new ForumManager(this);
        themeManager = new ThemeManager(this);
        preferences = new Preferences(this);
    }

    /** Screens are started from this Application context, which Android 9 and later allow only as a new task. */
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
