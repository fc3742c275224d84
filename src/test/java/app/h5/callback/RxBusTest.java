/*
 * Checks the shared bus's type filter and disposal on a single subscriber.
 */
package app.h5.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void deliversPostedEventsOfTheSubscribedTypeOnly() {
        List<String> got = new ArrayList<>();
        Disposable d = RxBus.getInstance().ofType(String.class).subscribe(got::add);
        RxBus.getInstance().emit("refresh");
        // An Integer post must not reach the String subscriber.
        RxBus.getInstance().emit(42);
        d.dispose();
        RxBus.getInstance().emit("late");
        // Checked straight after emitting with no looper idling, so delivery must happen on the
        // posting thread.
        assertEquals(List.of("refresh"), got);
    }
}
