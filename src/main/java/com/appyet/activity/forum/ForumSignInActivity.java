/*
 * Sign-in form: a click reads both fields and runs a SignInTask, which calls ForumManager.login on
 * the background thread, then on the main thread either stores the credentials and finishes with
 * RESULT_OK or shows a failure toast.
 */
package com.appyet.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appyet.context.ApplicationContext;
import com.royal.ludo.online.R;

import app.forum.common.BackgroundTask;
import app.forum.data.model.ForumSession;
import app.forum.util.ErrorLogger;

/** Signs in to the forum of ARG_MODULE_ID with email and password, stores them and returns OK. */
public class ForumSignInActivity extends AppCompatActivity {
    public ApplicationContext appContext;
    public ForumSession forum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_sign_in);
        appContext = (ApplicationContext) getApplicationContext();
        // getForum also makes this module current, which login needs because it always posts to
        // the current session; a missing extra gives module 0.
        forum = appContext.forumManager.getForum(getIntent().getLongExtra("ARG_MODULE_ID", 0));
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read on the main thread at click time, and the task keeps its own
                // copies.
                new SignInTask(((EditText) findViewById(R.id.email)).getText().toString(),
                        ((EditText) findViewById(R.id.password)).getText().toString()).execute();
            }
        });
    }

    public class SignInTask extends BackgroundTask<Void, Void, Boolean> {
        public final String email;
        public final String password;

        public SignInTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Any exception counts as a refusal, so network errors show the same toast.
                return appContext.forumManager.login(email, password);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean signedIn) {
            if (signedIn) {
                // Credentials are stored only after a successful login, so a failed attempt leaves
                // earlier ones untouched.
                appContext.preferences.setForumEmail(forum, email);
                appContext.preferences.setForumPassword(forum, password);
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ForumSignInActivity.this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
