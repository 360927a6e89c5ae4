package app.forum.data.model;

/** The features the forum server enables. */
public class ForumConfig {
    public boolean guestSearch;
    public boolean signUp;
    public boolean message;
    public boolean conversation;
    public boolean people;
    public boolean statistics;
}
