/*
 * A plain carrier; followed is public, so isFollowed and a direct read give the same value.
 */
package app.message;

/**
 * Posted when a user page has loaded, telling whether the logged-in user follows that user.
 */
public class FollowStatusEvent {
    public boolean followed;

    public FollowStatusEvent(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }
}
