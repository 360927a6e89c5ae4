/*
 * Shows a forum module's account screen as two cards. The account card offers sign-in, sign-up,
 * messages, conversations, profile and sign-out rows, depending on the session state. The forum
 * card offers people and statistics rows, depending on the forum's switches. onActivityCreated
 * reads the module id, looks up the shared ForumSession, hides both cards and starts
 * LoadAccountTask. That task fills in the missing config and user off the UI thread, then rebuilds
 * and shows both cards and asks the activity to rebuild its options menu. Row taps start the
 * matching forum activity with ARG_MODULE_ID, and the menu offers refresh plus, where allowed, a
 * search box that passes queries to the search activity.
 */
package app.forum.account;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumMessageActivity;
import com.appyet.activity.forum.ForumPeopleActivity;
import com.appyet.activity.forum.ForumProfileActivity;
import com.appyet.activity.forum.ForumSearchActivity;
import com.appyet.activity.forum.ForumSettingsActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.activity.forum.ForumSignUpActivity;
import com.appyet.activity.forum.ForumStatisticsActivity;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.royal.ludo.online.R;

import app.forum.common.BackgroundTask;
import app.forum.common.MenuIconTinter;
import app.forum.data.model.ForumSession;
import app.forum.util.ColorUtils;
import app.forum.util.ErrorLogger;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also the query and close listener for its own SearchView; setupSearchView
 * registers it, so these callbacks run only after the menu has been created.
 */
public class ForumAccountFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Set in onCreate from the host activity's application object, and read by nearly every other
     * method, including the inner cards and tasks.
     */
    public ApplicationContext appContext;
    /**
     * The per-module session looked up in onActivityCreated. LoadAccountTask fills its config and
     * user, and the card builders read its switches and sign-in state each time they run.
     */
    public ForumSession forumSession;
    /**
     * Read from ARG_MODULE_ID and passed on under the same extra key to every activity this
     * fragment starts, so they all act on the same forum module.
     */
    public long moduleId;
    /**
     * Holds the most recent load; the refresh item checks its status so that a tap during a
     * running load does not start a second one.
     */
    public LoadAccountTask loadTask;
    /**
     * Both card views are found in the activity's hierarchy and stay GONE until the first load
     * completes and gives them content.
     */
    public CardViewNative accountCard;
    public CardViewNative forumCard;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why onQueryTextSubmit checks it before
     * collapsing.
     */
    public MenuItem searchItem = null;
    public SearchView searchView;


    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
        appContext.startActivity(intent);
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
        return (true);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return (false);

    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.moduleId = getArguments().getLong("ARG_MODULE_ID");
        this.forumSession = appContext.forumManager.getForum(moduleId);

        // The cards are looked up through getActivity() rather than getView(), so they must exist
        // in the activity's view hierarchy by the time this runs.
        accountCard = getActivity().findViewById(R.id.card_account);
        accountCard.setVisibility(View.GONE);

        forumCard = getActivity().findViewById(R.id.card_forum);
        forumCard.setVisibility(View.GONE);

        // The first load starts without the status check that the refresh item uses.
        loadTask = new LoadAccountTask();
        loadTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            loadTask = new LoadAccountTask();
            loadTask.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would never be called, and the refresh and search
        // items would not appear.
        setHasOptionsMenu(true);
        // The cast requires the app's Application object to be an ApplicationContext; appContext
        // is set here so that it exists before onCreateView and onActivityCreated use it.
        appContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.forum_browse_option_menu, menu);
        try {
            MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
            searchItem = menu.findItem(R.id.menu_search);
            if ((forumSession.isGuestSearchEnabled() || forumSession.isSignedIn()) && getActivity() instanceof MainActivity) {
                searchItem.setVisible(true);
                searchView = (SearchView) searchItem.getActionView();
                setupSearchView();
                // A white contrast color means the action bar is dark, so the icons are tinted white
                if (ColorUtils.getContrastColor(appContext.themeManager.getThemeConfig().ActionBarBgColor) == Color.WHITE) {
                    // Both branches set the same two icons and differ only in the tint: white on a
                    // dark bar, grey600 otherwise.
                    refreshItem.setIcon(R.drawable.refresh);
                    MenuIconTinter.tint(appContext, refreshItem, R.color.white);
                    searchItem.setIcon(R.drawable.magnify);
                    MenuIconTinter.tint(appContext, searchItem, R.color.white);
                } else {
                    refreshItem.setIcon(R.drawable.refresh);
                    MenuIconTinter.tint(appContext, refreshItem, R.color.grey600);
                    searchItem.setIcon(R.drawable.magnify);
                    MenuIconTinter.tint(appContext, searchItem, R.color.grey600);
                }
            } else {
                searchItem.setVisible(false);
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (appContext.themeManager.isDarkTheme()) {
            return inflater.inflate(R.layout.forum_account_dark, null);
        } else {
            return inflater.inflate(R.layout.forum_account_light, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                if (loadTask == null || loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
                    loadTask = new LoadAccountTask();
                    loadTask.execute();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Re-enabling menu visibility on every resume makes sure this fragment's items are shown
        // each time it comes back to the front.
        super.onResume();
        setMenuVisibility(true);
    }

    /**
     * Loads the forum config and user on a background thread, then rebuilds both cards on the UI
     * thread. Cards are rebuilt whether doInBackground returned true or false. Their rows then
     * reflect whatever state forumSession holds at that moment.
     */
    public class LoadAccountTask extends BackgroundTask<Void, Void, Boolean> {
        @Override
        public void onPostExecute(Boolean result) {
            if (!isAdded())
                return;

            ForumAccountCard accountCardView = new ForumAccountCard(appContext);
            accountCardView.init();
            if (accountCard.getCard() == null)
                accountCard.setCard(accountCardView);
            else
                accountCard.replaceCard(accountCardView);
            accountCard.setVisibility(View.VISIBLE);

            ForumPeopleCard peopleCardView = new ForumPeopleCard(appContext);
            peopleCardView.init();
            if (forumCard.getCard() == null)
                forumCard.setCard(peopleCardView);
            else
                forumCard.replaceCard(peopleCardView);
            forumCard.setVisibility(View.VISIBLE);
            getActivity().invalidateOptionsMenu();

            fadeOutProgress();
        }

        @Override
        public void onPreExecute() {
            // This runs on the UI thread before doInBackground; the matching fadeOutProgress call
            // is in onPostExecute.
            showProgress();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (forumSession.config == null) {
                    appContext.forumManager.loadConfig(moduleId);
                }
                if (forumSession.user == null) {
                    if (!appContext.forumManager.isLoggedIn()) {
                        String email = appContext.preferences.getForumEmail(forumSession);
                        String password = appContext.preferences.getForumPassword(forumSession);
                        appContext.forumManager.login(email, password);
                    }
                    appContext.forumManager.loadUser(moduleId);
                }
                return true;
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Hides the progress bar when the fade-out ends. Setting it to GONE removes it from the layout
     * whatever state the animation leaves it in.
     */
    public class HideProgressListener implements Animation.AnimationListener {
        public ProgressBar progressBar;

        public HideProgressListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation anim) {

        }

        @Override
        public void onAnimationStart(Animation anim) {

        }
    }

    public final void fadeOutProgress() {
        // The view check skips the fade once the fragment's view is gone, for example when a load
        // finishes after onDestroyView.
        try {
            if (getView() != null) {
                ProgressBar progressBar = getView().findViewById(R.id.progress);

                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                fadeOut.setAnimationListener(new HideProgressListener(progressBar));
                progressBar.startAnimation(fadeOut);
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final void setupSearchView() {
        // Text alignment and direction follow the locale. The searchable configuration comes from
        // the host activity's component name, and a null SearchManager simply skips that step. Any
        // failure here is logged, and the search view is left partly configured.
        try {
            searchView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(getString(R.string.search));
            SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            }
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final void showProgress() {
        // getView() is not checked for null here; if the view is gone, the exception is caught and
        // logged, and nothing is shown.
        try {
            ProgressBar progressBar = getView().findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Runs the server logout off the UI thread, then clears the manager's session. The outcome of
     * logout is kept in loggedOut, and onPostExecute only checks that the fragment is still
     * attached.
     */
    public class ForumSignOutTask extends BackgroundTask<Void, Void, Void> {
        public boolean loggedOut;

        @Override
        public void onPostExecute(Void result) {
            try {
                if (!isAdded())
                    return;
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // clearSession runs after logout whatever logout returned, so the local session is
            // cleared even when the server call reports failure.
            loggedOut = appContext.forumManager.logout(moduleId);

            appContext.forumManager.clearSession();
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    /**
     * The account card; its rows and header are rebuilt from forumSession each time
     * LoadAccountTask finishes, so they show the sign-in state as it was at that moment.
     */
    public class ForumAccountCard extends CardWithList {

        public ForumAccountCard(Context context) {
            super(context);
        }

        /**
         * A header with an avatar image and a title, used by initCardHeader below.
         */
        public class ForumAccountHeader extends CardHeader {
            public String avatarUrl;

            public ForumAccountHeader(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            @Override
            public void setupInnerViewElements(ViewGroup parent, View view) {
                if (view != null) {
                    SimpleDraweeView ico = view.findViewById(R.id.card_header_ico);
                    if (ico != null) {
                        try {
                            if (TextUtils.isEmpty(avatarUrl)) {
                                if (appContext.themeManager.isDarkTheme()) {
                                    ico.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder
                                                    .newBuilderWithResourceId(R.drawable.default_avatar_dark)
                                                    .build())
                                            .setAutoPlayAnimations(false)
                                            .setOldController(ico.getController())
                                            .build());
                                } else {
                                    ico.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder
                                                    .newBuilderWithResourceId(R.drawable.default_avatar_light)
                                                    .build())
                                            .setAutoPlayAnimations(false)
                                            .setOldController(ico.getController())
                                            .build());
                                }
                            } else {
                                ImageRequest request = ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(avatarUrl))
                                        .build();
                                ico.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setAutoPlayAnimations(false)
                                        .setOldController(ico.getController())
                                        .build());
                            }
                        } catch (Exception ex) {
                            ErrorLogger.log(ex);
                        }

                    }
                    TextView title = view.findViewById(R.id.card_header_title);
                    if (title != null) {
                        title.setText(mTitle);

                        if (appContext.themeManager.isDarkTheme()) {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }

        }

        public class ForumAccountItem extends CardWithList.DefaultListObject {
            /**
             * The action string selects the branch in the click listener below. setupChildView
             * writes value into row_value, but none of the rows built in initChildren set it, so
             * that label shows no text.
             */
            public String action;
            public String title;
            public int iconRes;
            public String value;

            public ForumAccountItem(Card card) {
                super(card);
                initClickListener();
            }

            public final void initClickListener() {
                this.setOnItemClickListener(new CardWithList.OnItemClickListener() {

                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject item) {
                        ForumAccountItem forumAccountItem = (ForumAccountItem) item;
                        if (forumAccountItem.action.equals("MESSAGE")) {
                            Intent intent = new Intent(appContext, ForumMessageActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (forumAccountItem.action.equals("CONVERSATION")) {
                            Intent intent = new Intent(appContext, ForumConversationActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (forumAccountItem.action.equals("SETTINGS")) {
                            Intent intent = new Intent(appContext, ForumSettingsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (forumAccountItem.action.equals("PEOPLE")) {
                            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (forumAccountItem.action.equals("PROFILE")) {
                            // Profile reads forumSession.user, so it opens only while signed in.
                            if (forumSession.isSignedIn()) {
                                Intent intent = new Intent(appContext, ForumProfileActivity.class);
                                intent.putExtra("ARG_MODULE_ID", moduleId);
                                intent.putExtra("ARG_USER_NAME", forumSession.user.userName);
                                intent.putExtra("ARG_USER_ID", forumSession.user.userId);
                                appContext.startActivity(intent);
                            }
                        } else if (forumAccountItem.action.equals("SIGNIN")) {
                            Intent intent = new Intent(appContext, ForumSignInActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            ForumAccountFragment.this.getActivity().startActivityForResult(intent, 3);
                        } else if (forumAccountItem.action.equals("SIGNUP")) {
                            Intent intent = new Intent(appContext, ForumSignUpActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            ForumAccountFragment.this.getActivity().startActivityForResult(intent, 7);
                        } else if (forumAccountItem.action.equals("SIGNOUT")) {
                            new MaterialAlertDialogBuilder(ForumAccountFragment.this.getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage(ForumAccountFragment.this.getString(R.string.sign_out_prompt))
                                    .setPositiveButton(ForumAccountFragment.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            forumSession.user = null;
                                            appContext.preferences.setForumEmail(forumSession, null);
                                            appContext.preferences.setForumPassword(forumSession, null);

                                            new ForumSignOutTask().execute();

                                            if (getActivity() instanceof MainActivity) {
                                                ((MainActivity) getActivity()).reloadModule(true, false, moduleId);
                                            }
                                        }

                                    })
                                    .setNegativeButton(ForumAccountFragment.this.getString(R.string.no), null).show();

                        }
                    }
                });
            }
        }

        public List<CardWithList.ListObject> items;

        @Override
        public List<CardWithList.ListObject> initChildren() {

            items = new ArrayList<CardWithList.ListObject>();

            if (!forumSession.isSignedIn()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.sign_in);
                item.action = "SIGNIN";
                item.iconRes = R.drawable.account_outline;

                items.add(item);
            }

            if (!forumSession.isSignedIn() && forumSession.isSignUpEnabled()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.sign_up);
                item.action = "SIGNUP";
                item.iconRes = R.drawable.account_outline;

                items.add(item);
            }

            if (forumSession.isSignedIn() && forumSession.isMessageEnabled()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.messages);
                item.action = "MESSAGE";
                item.iconRes = R.drawable.message_text_outline;

                items.add(item);
            }

            if (forumSession.isSignedIn() && forumSession.isConversationEnabled()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.conversations);
                item.action = "CONVERSATION";
                item.iconRes = R.drawable.message_text_outline;

                items.add(item);
            }

            if (forumSession.isSignedIn()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.profile);
                item.action = "PROFILE";
                item.iconRes = R.drawable.account_outline;

                items.add(item);
            }

            if (forumSession.isSignedIn()) {
                ForumAccountItem item = new ForumAccountItem(this);
                item.title = getString(R.string.sign_out);
                item.action = "SIGNOUT";
                item.iconRes = R.drawable.logout_variant;

                items.add(item);
            }

            return items;
        }

        @Override
        public void initCard() {

        }

        @Override
        public View setupChildView(int position, CardWithList.ListObject item, View view, ViewGroup parent) {
            TextView line1 = view.findViewById(R.id.row_label);
            TextView line2 = view.findViewById(R.id.row_value);
            ImageView icon = view.findViewById(R.id.icon);

            ForumAccountItem element = (ForumAccountItem) item;

            line1.setText(element.title);
            line2.setText(element.value);
            icon.setImageResource(element.iconRes);
            icon.setColorFilter(line2.getCurrentTextColor());

            return view;
        }

        @Override
        public int getChildLayoutId() {
            if (appContext.themeManager.isDarkTheme()) {
                return R.layout.forum_account_cardwithlist_item_dark;
            } else {
                return R.layout.forum_account_cardwithlist_item_light;
            }
        }

        @Override
        public CardHeader initCardHeader() {
            ForumAccountHeader header = new ForumAccountHeader(getContext());
            if (forumSession.isSignedIn() && !TextUtils.isEmpty(forumSession.user.userName)) {
                header.setTitle(forumSession.user.userName);
                header.avatarUrl = forumSession.user.avatarUrl;
            } else {
                header.setTitle(getString(R.string.account));
            }
            return header;
        }

    }

    /**
     * The forum card; its rows depend only on the forum's people and statistics switches, not on
     * sign-in state.
     */
    public class ForumPeopleCard extends CardWithList {

        public ForumPeopleCard(Context context) {
            super(context);
        }

        public class ForumPeopleHeader extends CardHeader {
            public String avatarUrl;

            public ForumPeopleHeader(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            @Override
            public void setupInnerViewElements(ViewGroup parent, View view) {
                if (view != null) {
                    SimpleDraweeView ico = view.findViewById(R.id.card_header_ico);
                    if (ico != null) {
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            try {
                                ImageRequest request = ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(avatarUrl))
                                        .build();
                                ico.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setAutoPlayAnimations(false)
                                        .setOldController(ico.getController())
                                        .build());
                            } catch (Exception ex) {
                                ErrorLogger.log(ex);
                            }
                        } else {
                            ico.setVisibility(View.GONE);
                        }

                    }
                    TextView title = view.findViewById(R.id.card_header_title);
                    if (title != null) {
                        title.setText(mTitle);

                        if (appContext.themeManager.isDarkTheme()) {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }

        }

        public class ForumPeopleItem extends CardWithList.DefaultListObject {
            public String action;
            public String title;
            public int iconRes;
            public String value;

            public ForumPeopleItem(Card card) {
                super(card);
                initClickListener();
            }

            public final void initClickListener() {
                this.setOnItemClickListener(new CardWithList.OnItemClickListener() {

                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject item) {
                        ForumPeopleItem forumPeopleItem = (ForumPeopleItem) item;
                        if (forumPeopleItem.action.equals("STATISTICS")) {
                            Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (forumPeopleItem.action.equals("PEOPLE")) {
                            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        }
                    }
                });
            }
        }

        public List<CardWithList.ListObject> items;

        @Override
        public List<CardWithList.ListObject> initChildren() {

            items = new ArrayList<CardWithList.ListObject>();

            if (forumSession.isPeopleEnabled()) {
                ForumPeopleItem item = new ForumPeopleItem(this);
                item.title = getString(R.string.people);
                item.action = "PEOPLE";
                item.iconRes = R.drawable.account_outline;

                items.add(item);
            }

            if (forumSession.isStatisticsEnabled()) {
                ForumPeopleItem item = new ForumPeopleItem(this);
                item.title = getString(R.string.statistics);
                item.action = "STATISTICS";
                item.iconRes = R.drawable.label_variant_outline;

                items.add(item);
            }

            return items;
        }

        @Override
        public void initCard() {

        }

        @Override
        public View setupChildView(int position, CardWithList.ListObject item, View view, ViewGroup parent) {
            TextView line1 = view.findViewById(R.id.row_label);
            TextView line2 = view.findViewById(R.id.row_value);
            ImageView icon = view.findViewById(R.id.icon);

            ForumPeopleItem element = (ForumPeopleItem) item;

            line1.setText(element.title);
            line2.setText(element.value);
            icon.setImageResource(element.iconRes);
            icon.setColorFilter(line2.getCurrentTextColor());

            return view;
        }

        @Override
        public int getChildLayoutId() {
            if (appContext.themeManager.isDarkTheme()) {
                return R.layout.forum_account_cardwithlist_item_dark;
            } else {
                return R.layout.forum_account_cardwithlist_item_light;
            }
        }

        @Override
        public CardHeader initCardHeader() {
            ForumPeopleHeader header = new ForumPeopleHeader(getContext());
            header.setTitle(getString(R.string.forum));
            return header;
        }

    }
}
