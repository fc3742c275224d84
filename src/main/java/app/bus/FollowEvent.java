/*
 * A plain EventBus payload. The constructor sets only the follow fields and marks isFollow true,
 * leaving praised false and praiseCount zero, so receivers treat it as a follow change.
 */
package app.bus;

/**
 * Posted on the EventBus when the user follows or unfollows the author of the hot video on
 * screen, so the hot list can update the row it opened. isFollow tells a follow change apart
 * from a like change (see PraiseEvent), which carries praised and praiseCount instead.
 */
public class FollowEvent {
    public boolean isFollow;
    public boolean followed;
    public boolean praised;
    public int praiseCount;

    public FollowEvent(boolean followed) {
        this.isFollow = true;
        this.followed = followed;
    }
}
