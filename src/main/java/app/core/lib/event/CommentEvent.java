/*
 * A plain carrier with public, writable fields; subscribers read videoId, count and position
 * straight from it.
 */
package app.core.lib.event;

/**
 * Posted by the home comment sheet when a video's comment count changes (a comment added or
 * deleted). position is the video's place in the home pager, so the page can show the new count.
 */
public class CommentEvent {
    public String videoId;
    public int count;
    public int position;

    public CommentEvent(String videoId, int count, int position) {
        this.videoId = videoId;
        this.count = count;
        this.position = position;
    }
}
