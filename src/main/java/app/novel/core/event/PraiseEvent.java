/*
 * Builds a FollowEvent that carries a like instead of a follow. isFollow is false, and the
 * inherited praised and praiseCount fields hold the new state.
 */
package app.novel.core.event;

import app.bus.FollowEvent;

/**
 * Posted after a like on the hot video detail screen. It is a FollowEvent with isFollow false,
 * so the hot list's one FollowEvent subscriber copies the like flag and count into its row.
 */
public class PraiseEvent extends FollowEvent {

    public PraiseEvent(boolean praised, int praiseCount) {
        super(false);
        this.isFollow = false;
        this.praised = praised;
        this.praiseCount = praiseCount;
    }
}
