package app.forum.data.model;

/** The signed-in user as the forum server gives it. */
public class ForumUser {
    public String userId;
    public String userName;
    public String avatarUrl;
}
