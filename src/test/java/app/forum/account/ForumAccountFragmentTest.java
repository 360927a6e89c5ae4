/*
 * Robolectric tests that drive MainActivity's account screen against a local ForumServer. Each
 * test starts a fresh server and points the app's forum session at it. start() then opens the
 * screen while the single background thread is held, so the views and menu exist before any answer
 * arrives, and loaded() waits for the screen's load task to finish. Helpers read card headers and
 * row labels and check which screens were started and with which extras. The tests cover guest and
 * signed-in cards, sign-in, sign-out, refresh, search, icon tint and day and night colours.
 */
package app.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumMessageActivity;
import com.appyet.activity.forum.ForumPeopleActivity;
import com.appyet.activity.forum.ForumProfileActivity;
import com.appyet.activity.forum.ForumSearchActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.activity.forum.ForumSignUpActivity;
import com.appyet.activity.forum.ForumStatisticsActivity;
import com.appyet.context.ApplicationContext;
import com.royal.ludo.online.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.forum.common.BackgroundTask;
import app.forum.data.model.ForumSession;
import forumserver.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest {
    private ForumServer server;
    private ApplicationContext app;
    private ForumSession forum;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer(ForumServer.SETTINGS);
        String url = server.start(0);
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // getForum creates the session and makes it current, so the app's login goes to this
        // session.
        forum = app.forumManager.getForum(app.getResources().getInteger(R.integer.forum_module_id));
        // Set before any activity starts; ForumManager reads forum.url on every request, so all
        // traffic goes to this test's server.
        forum.url = url;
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
        // BackgroundTask runs everything in order on one shared thread, so each task the screen
        // queues waits behind this blocking one until the latch opens.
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
        try {
            // setup() takes the activity to resumed; idle() then runs posted main-thread work such
            // as building the menu.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Released in finally so that a failed setup never leaves the shared background thread
            // blocked.
            hold.countDown();
        }
        return loaded();
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, running main-thread work between
        // checks so posted onPostExecute calls get to run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after polling.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the account screen now in place has loaded and its progress bar has faded. */
    private ForumAccountFragment loaded() throws InterruptedException {
        // Runs pending main-thread work first, so a fragment committed by the last action is in
        // place before its task is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The status becomes FINISHED only after onPostExecute has run on the main thread.
        until(() -> fragment().loadTask.getStatus() == BackgroundTask.Status.FINISHED);
        // Advances the paused clock by one second so the progress bar's fade completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment();
    }

    private ForumAccountFragment fragment() {
        // MainActivity places each account screen in android.R.id.content, so this finds the
        // current one, including after a reload.
        return (ForumAccountFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void storeAccount(String password) {
        // The screen signs in with these stored credentials when it loads.
        app.preferences.setForumEmail(forum, "ann@example.com");
        app.preferences.setForumPassword(forum, password);
    }

    private static String header(View card) {
        return ((TextView) card.findViewById(R.id.card_header_title)).getText().toString();
    }

    private static ViewGroup rowList(View card) {
        // Rows are read from the card's second child.
        return (ViewGroup) ((ViewGroup) card).getChildAt(1);
    }

    private static List<String> rows(View card) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rowList(card).getChildCount(); i++) {
            rows.add(((TextView) rowList(card).getChildAt(i).findViewById(R.id.row_label)).getText().toString());
        }
        return rows;
    }

    private static void click(View card, String row) {
        // A missing label gives index -1, getChildAt returns null for it, and the click then
        // throws NullPointerException.
        rowList(card).getChildAt(rows(card).indexOf(row)).performClick();
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    private Intent nextStarted(Class<? extends Activity> screen) {
        // ApplicationContext starts these screens itself, so they are recorded on the
        // application's shadow rather than the activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Default -1 makes a missing extra fail the check.
        assertEquals(forum.moduleId, intent.getLongExtra("ARG_MODULE_ID", -1));
        return intent;
    }

    @Test
    public void startShowsGuestAndForumCards() throws Exception {
        ForumAccountFragment fragment = start();

        // A hidden progress bar shows that the load has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, fragment.accountCard.getVisibility());
        assertEquals(View.VISIBLE, fragment.forumCard.getVisibility());
        assertEquals("Account", header(fragment.accountCard));
        assertEquals(Arrays.asList("Sign in", "Sign up"), rows(fragment.accountCard));
        assertEquals("Forum", header(fragment.forumCard));
        // Both rows appear because the server's default settings enable them.
        assertEquals(Arrays.asList("People", "Statistics"), rows(fragment.forumCard));
        assertTrue(menuItem(R.id.menu_search).isVisible());
    }

    @Test
    public void storedAccountSignsInOnStart() throws Exception {
        // With valid stored credentials, the load at start signs in and the account card shows the
        // user's name and signed-in rows.
        storeAccount("ann-secret");
        ForumAccountFragment fragment = start();

        assertEquals("Ann", header(fragment.accountCard));
        assertEquals(Arrays.asList("Messages", "Conversations", "Profile", "Sign out"), rows(fragment.accountCard));
    }

    @Test
    public void refusedStoredAccountLeavesGuestCard() throws Exception {
        // A refused stored login leaves the guest rows in place.
        storeAccount("wrong");
        ForumAccountFragment fragment = start();

        assertEquals("Account", header(fragment.accountCard));
        assertEquals(Arrays.asList("Sign in", "Sign up"), rows(fragment.accountCard));
    }

    @Test
    public void signInAndSignUpRowsOpenTheirForms() throws Exception {
        ForumAccountFragment fragment = start();
        ShadowActivity main = shadowOf(activity);

        click(fragment.accountCard, "Sign up");
        ShadowActivity.IntentForResult signUp = main.getNextStartedActivityForResult();
        assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
        // Request code 7 is sign-up and 3 is sign-in; MainActivity reloads only on 3.
        assertEquals(7, signUp.requestCode);

        click(fragment.accountCard, "Sign in");
        ShadowActivity.IntentForResult signIn = main.getNextStartedActivityForResult();
        assertEquals(3, signIn.requestCode);
        // The form is built from the same intent the fragment sent, so it carries the same
        // ARG_MODULE_ID.
        ForumSignInActivity form = Robolectric.buildActivity(ForumSignInActivity.class, signIn.intent).setup().get();
        ((EditText) form.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.password)).setText("wrong");
        form.findViewById(R.id.sign_in).performClick();
        // Waits for SignInTask to pass through the background thread and post its toast.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A failed sign-in stores nothing.
        assertNull(app.preferences.getForumEmail(forum));

        ((EditText) form.findViewById(R.id.password)).setText("ann-secret");
        form.findViewById(R.id.sign_in).performClick();
        // finish() is called in onPostExecute, so waiting for isFinishing waits for the whole
        // task.
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("ann@example.com", app.preferences.getForumEmail(forum));
        assertEquals("ann-secret", app.preferences.getForumPassword(forum));

        // MainActivity replaces the screen on request 3 with RESULT_OK; loaded() waits for the new
        // screen's load.
        main.receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertEquals("Ann", header(loaded().accountCard));
    }

    @Test
    public void signOutAsksThenEndsTheSession() throws Exception {
        storeAccount("ann-secret");
        click(start().accountCard, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forum.isSignedIn());
        assertEquals(1, server.sessions.size());

        click(fragment().accountCard, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ForumAccountFragment reloaded = loaded();

        assertEquals("Account", header(reloaded.accountCard));
        assertEquals(Arrays.asList("Sign in", "Sign up"), rows(reloaded.accountCard));
        assertNull(app.preferences.getForumEmail(forum));
        assertNull(app.preferences.getForumPassword(forum));
        assertTrue(server.sessions.isEmpty());
        assertFalse(app.forumManager.isLoggedIn());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        storeAccount("ann-secret");
        ForumAccountFragment fragment = start();

        click(fragment.accountCard, "Messages");
        // The NEW_TASK flag comes from ApplicationContext.startActivity, which adds it to every
        // start.
        assertTrue((nextStarted(ForumMessageActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        click(fragment.accountCard, "Conversations");
        nextStarted(ForumConversationActivity.class);
        click(fragment.accountCard, "Profile");
        Intent profile = nextStarted(ForumProfileActivity.class);
        assertEquals("Ann", profile.getStringExtra("ARG_USER_NAME"));
        // The user id is the string that the server's /user answer gave.
        assertEquals("1", profile.getStringExtra("ARG_USER_ID"));
        click(fragment.forumCard, "People");
        nextStarted(ForumPeopleActivity.class);
        click(fragment.forumCard, "Statistics");
        nextStarted(ForumStatisticsActivity.class);
    }

    @Test
    public void refreshReloadsAndShowsSearchOnceSignedIn() throws Exception {
        // With guest search and both forum features off, a guest sees no forum rows and no search
        // item.
        server.settings.setProperty("guestSearch", "false");
        server.settings.setProperty("people", "false");
        server.settings.setProperty("statistics", "false");
        ForumAccountFragment fragment = start();
        assertFalse(menuItem(R.id.menu_search).isVisible());
        assertTrue(rows(fragment.forumCard).isEmpty());

        storeAccount("ann-secret");
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        BackgroundTask<?, ?, ?> reload = fragment.loadTask;
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // A second refresh while the first load is still running keeps the same task instead of
        // queuing another.
        assertSame(reload, fragment.loadTask);
        loaded();
        assertEquals("Ann", header(fragment.accountCard));
        // Once signed in, search shows even though guest search is off.
        assertTrue(menuItem(R.id.menu_search).isVisible());

        fragment.onActivityResult(111, Activity.RESULT_OK, null);
        // The fragment's own onActivityResult starts a new load task here.
        assertNotSame(reload, fragment.loadTask);
        // Waits for that load so the test ends with nothing pending.
        loaded();
    }

    @Test
    public void searchOpensResultsAndIconsFollowTheActionBar() throws Exception {
        start();
        MenuItem search = menuItem(R.id.menu_search);
        PorterDuffColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Both icons take the contrast colour of the theme's action bar.
        assertEquals(white, search.getIcon().getColorFilter());
        assertEquals(white, menuItem(R.id.menu_refresh).getIcon().getColorFilter());

        // Submitting the query opens the results screen with it and collapses the search view.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("dice", true);
        assertEquals("dice", nextStarted(ForumSearchActivity.class).getStringExtra("ARG_SEARCH_QUERY"));
        assertFalse(search.isActionViewExpanded());

        app.themeManager.getThemeConfig().ActionBarBgColor = Color.WHITE;
        activity.invalidateOptionsMenu();
        // Rebuilding the menu after the colour change retints the icons; idle() runs the rebuild.
        shadowOf(Looper.getMainLooper()).idle();
        PorterDuffColorFilter grey = new PorterDuffColorFilter(app.getColor(R.color.grey600), PorterDuff.Mode.SRC_IN);
        // A white bar gives grey600 icons rather than the black that the contrast colour alone
        // would give.
        assertEquals(grey, menuItem(R.id.menu_search).getIcon().getColorFilter());
        assertEquals(grey, menuItem(R.id.menu_refresh).getIcon().getColorFilter());
    }

    private void assertTheme(int screen, int label, int title) throws Exception {
        ForumAccountFragment fragment = start();
        // The fragment root's background has to be a ColorDrawable for this cast to work.
        assertEquals(app.getColor(screen), ((ColorDrawable) fragment.getView().getBackground()).getColor());
        assertEquals(app.getColor(label), ((TextView) rowList(fragment.accountCard).getChildAt(0)
                .findViewById(R.id.row_label)).getCurrentTextColor());
        assertEquals(app.getColor(title), ((TextView) fragment.forumCard.findViewById(R.id.card_header_title))
                .getCurrentTextColor());
    }

    @Test
    public void lightThemeByDay() throws Exception {
        // Day mode: light background, grey900 row labels and light card titles.
        assertTheme(R.color.theme_light_background, R.color.grey900, R.color.theme_light_title);
    }

    @Test
    @Config(qualifiers = "night")
    public void darkThemeAtNight() throws Exception {
        assertTheme(R.color.theme_dark_background, R.color.white, R.color.theme_dark_title);
    }
}
