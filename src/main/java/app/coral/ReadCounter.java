/*
 * Holds one int, set by setThreshold and read by getThreshold, on a shared instance. It stays zero
 * until something sets it, and nothing here counts requests.
 */
package app.coral;

/**
 * How many advert requests a day the server allows (setting/init advert_ask_total_limit).
 */
public class ReadCounter {

    private static final ReadCounter INSTANCE = new ReadCounter();
    private int threshold;

    public static ReadCounter getInstance() {
        return INSTANCE;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }
}
