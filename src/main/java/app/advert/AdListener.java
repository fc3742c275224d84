/*
 * The callback contract a reward video player fires into; only onAdClose marks the moment a reward
 * may be claimed.
 */
package app.advert;

/**
 * What a reward video tells its caller: the video played to the end, the advert was closed (the
 * reward may be claimed then), the video failed, or the user tapped it.
 */
public interface AdListener {

    void onVideoComplete();

    void onAdClose();

    void onVideoError();

    void onAdClick();
}
