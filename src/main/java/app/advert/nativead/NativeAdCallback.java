/*
 * The answer contract for native feed advert requests: onADLoaded hands over the ready views, and
 * onNoAD hands over the error that explains why none came.
 */
package app.advert.nativead;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * The answer to a request for native feed adverts: the advert views to insert into a list, or
 * the reason there are none.
 */
public interface NativeAdCallback {

    void onADLoaded(List<NativeExpressADView> ads);

    void onNoAD(AdError error);
}
