package app.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.royal.ludo.online.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.forum.common.BackgroundTask;
import forumserver.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest {
    private ForumServer server;
    private ApplicationContext app;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer(ForumServer.SETTINGS);
        String url = server.start(0);
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        app.forumManager.getForum(app.getResources().getInteger(R.integer.forum_module_id)).url = url;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts MainActivity as a user does and waits until the account screen has loaded. As on a
     * device, the screen and its menu are built before the forum's answers arrive: the background
     * thread is held until then.
     */
    private ForumAccountFragment start() throws InterruptedException {
        final CountDownLatch hold = new CountDownLatch(1);
        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    hold.await();
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
                return null;
            }
        }.execute();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        return loaded();
    }

    /** Runs the main looper until the current account screen's load has finished. */
    private ForumAccountFragment loaded() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ForumAccountFragment fragment = (ForumAccountFragment) activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            if (fragment.loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return fragment;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the account screen did not load");
    }

    private static String header(View card) {
        return ((TextView) card.findViewById(R.id.card_header_title)).getText().toString();
    }

    private static List<String> rows(View card) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) card).getChildAt(1);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startShowsGuestAndForumCards() throws Exception {
        ForumAccountFragment fragment = start();

        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, fragment.accountCard.getVisibility());
        assertEquals(View.VISIBLE, fragment.forumCard.getVisibility());
        assertEquals("Account", header(fragment.accountCard));
        assertEquals(Arrays.asList("Sign in", "Sign up"), rows(fragment.accountCard));
        assertEquals("Forum", header(fragment.forumCard));
        assertEquals(Arrays.asList("People", "Statistics"), rows(fragment.forumCard));
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.menu_search).isVisible());
    }
}
