/*
 * Stores the email and password of each forum module in a private shared-preferences file, keyed
 * by prefix plus module id, so module 42 uses ForumEmail_42 and ForumPassword_42. Getters return
 * null when nothing is stored.
 */
package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;

import app.forum.data.model.ForumSession;

/** The stored sign-in of each forum, by its module id. */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("forum", Context.MODE_PRIVATE);
    }

    public String getForumEmail(ForumSession forum) {
        return prefs.getString("ForumEmail_" + forum.moduleId, null);
    }

    public void setForumEmail(ForumSession forum, String email) {
        // apply() writes to disk asynchronously, but the getters see the new value at once.
        prefs.edit().putString("ForumEmail_" + forum.moduleId, email).apply();
    }

    public String getForumPassword(ForumSession forum) {
        return prefs.getString("ForumPassword_" + forum.moduleId, null);
    }

    public void setForumPassword(ForumSession forum, String password) {
        prefs.edit().putString("ForumPassword_" + forum.moduleId, password).apply();
    }
}
