/*
 * getInstance makes a new wrapper for the activity each time. request answers at once with true
 * before Android M or when every permission is already held. Otherwise it adds a headless
 * PermissionsFragment that asks the system and publishes the user's answer to a ReplaySubject
 * returned to the caller. The subject gets one value and completes, and the fragment then removes
 * itself.
 */
package com.meldafen.core.rx;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Asks for runtime permissions and emits once: true when all of them are granted.
 */
public class RxPermissions {

    /**
     * Tag under which the headless fragment is added.
     */
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    private RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    public Observable<Boolean> request(final String... permissions) {
        // Before M, permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(permissions)) {
            return Observable.just(true);
        }
        // The request runs from a headless fragment, which receives the user's answer.
        ReplaySubject<Boolean> subject = ReplaySubject.create();
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.permissions = permissions;
        fragment.subject = subject;
        // commitAllowingStateLoss adds the fragment even after the activity saved its state,
        // instead of throwing.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // A ReplaySubject keeps the answer, so a subscriber that arrives after the user answered
        // still gets it.
        return subject;
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {
        /**
         * Passed to requestPermissions and checked again in the result.
         */
        private static final int REQUEST_CODE = 42;
        String[] permissions;
        ReplaySubject<Boolean> subject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing waits for it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied because the
            // lengths differ. Example: two permissions with {GRANTED, DENIED} give false.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // One value then completion, so each subscriber gets exactly one answer.
            subject.onNext(granted);
            subject.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
