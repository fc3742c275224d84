/*
 * Turns a runtime permission request into an Observable that emits one Boolean and completes.
 * request answers at once with false when the fragment is detached, and with true below Android M
 * or when every permission is already granted. Otherwise it attaches one headless RequestFragment
 * to the fragment's child manager and hands it a PublishSubject; the helper emits the combined
 * result when the system answers. Each helper tracks one pending request, and a new one answers
 * the old with false.
 */
package app.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions on behalf of a fragment and answers with one Boolean: true when
 * every permission asked for is granted. Permissions already granted answer at once; otherwise
 * the system dialog is shown through a small helper fragment that receives its result.
 */
public class PermissionRequester {

    private static final String TAG = PermissionRequester.class.getName();
    /**
     * The helper ignores results that arrive with any other code.
     */
    private static final int REQUEST_CODE = 0x5E;

    private final Fragment fragment;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        Context context = fragment.getContext();
        if (context == null) {
            // A fragment that is not attached has no context, so the request answers false without
            // asking.
            return Observable.just(false);
        }
        // An empty permissions array also counts as all granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(context, permissions)) {
            return Observable.just(true);
        }
        FragmentManager manager = fragment.getChildFragmentManager();
        // Reusing the helper found by TAG keeps a single helper per fragment across calls.
        RequestFragment helper = (RequestFragment) manager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new RequestFragment();
            // commitNow attaches the helper before ask runs, since requestPermissions needs an
            // attached fragment. AllowingStateLoss keeps the commit from throwing once state has
            // been saved.
            manager.beginTransaction().add(helper, TAG).commitNowAllowingStateLoss();
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        helper.ask(permissions, answer);
        // A PublishSubject keeps no value, so the caller must subscribe before the dialog is
        // answered; take(1) limits the stream to that one answer.
        return answer.take(1);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that owns the system permission request and forwards its result. */
    public static class RequestFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            // An earlier unanswered request is answered false and completed, so its subscriber is
            // not left waiting.
            if (pending != null) {
                pending.onNext(false);
                pending.onComplete();
            }
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // An empty result array counts as refused, as does any single denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            PublishSubject<Boolean> answer = pending;
            // pending is cleared before emitting, so a subscriber that asks again from onNext is
            // not taken for an overlapping request.
            pending = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
