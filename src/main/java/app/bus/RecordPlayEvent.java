/*
 * A plain payload filled by its constructor; receivers read isPaused to decide whether to resume
 * and position to know where to seek.
 */
package app.bus;

/**
 * Posted when the hot video detail screen closes: whether its player was paused and where it
 * was, so the list row it came from seeks there and resumes or stays paused.
 */
public class RecordPlayEvent {
    public boolean isPaused;
    /** Playback position in milliseconds; 0 means unknown. */
    public long position;

    public RecordPlayEvent(boolean isPaused, long position) {
        this.isPaused = isPaused;
        this.position = position;
    }
}
