package com.appyet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.royal.ludo.online.R;

import app.forum.account.ForumAccountFragment;

/** The launcher: the account screen of the forum module. */
public class MainActivity extends AppCompatActivity {
    private long moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleId = getResources().getInteger(R.integer.forum_module_id);
        // On re-creation the fragment manager restores the account screen itself.
        if (savedInstanceState == null) {
            reloadModule(false, false, moduleId);
        }
    }

    /**
     * Puts a new account screen of the module in place of the current one. The two flags belong to
     * the larger app's navigation; with one module here they change nothing.
     */
    public void reloadModule(boolean refresh, boolean animate, long moduleId) {
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", moduleId);
        ForumAccountFragment fragment = new ForumAccountFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the sign-in screen: once signed in, the module shows the signed-in card.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            reloadModule(true, false, moduleId);
        }
    }
}
