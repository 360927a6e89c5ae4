/*
 * Mutable state of one module that ForumManager fills in. Each feature check reports false until a
 * config has been loaded.
 */
package app.forum.data.model;

/** One forum module: its server, its config once loaded, and its user while signed in. */
public class ForumSession {
    public long moduleId;
    public String url;
    public ForumConfig config;
    public ForumUser user;

    /**
     * Depends only on a loaded user, not on whether a token exists.
     */
    public boolean isSignedIn() {
        return user != null;
    }

    /**
     * A missing config counts as disabled.
     */
    public boolean isGuestSearchEnabled() {
        return config != null && config.guestSearch;
    }

    public boolean isSignUpEnabled() {
        return config != null && config.signUp;
    }

    public boolean isMessageEnabled() {
        return config != null && config.message;
    }

    public boolean isConversationEnabled() {
        return config != null && config.conversation;
    }

    public boolean isPeopleEnabled() {
        return config != null && config.people;
    }

    public boolean isStatisticsEnabled() {
        return config != null && config.statistics;
    }
}
