/*
 * Checks and requests Android runtime permissions and turns the asynchronous result into an
 * Observable. requestPermissions emits true at once when nothing is needed. Otherwise it asks the
 * activity and waits for onPermissionResult to publish a matching result through a shared subject.
 */
package com.zenrolix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.Arrays;
import kotlin.Triple;

public class PermissionRequester {

    /**
     * A PublishSubject keeps no past results, so a result is seen only by awaiters subscribed
     * before onPermissionResult publishes it.
     */
    private final Subject<Triple> permissionResults = io.reactivex.rxjava3.subjects.PublishSubject.create();

    /**
     * A null or empty list counts as granted. Otherwise the first permission not granted returns
     * false.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isGranted(int grantedResult) {
        return grantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> requestPermissions(Activity activity, int requestCode, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            // Nothing to request
            return Observable.just(true);
        }
        if (hasPermissions(activity, permissions)) {
            // Permissions are already granted, immediately return true
            return Observable.just(true);
        } else {
            // This Observable only sees the result if the caller subscribes before
            // onPermissionResult is called for this request code.
            final Observable<Boolean> callback = awaitPermissionResult(requestCode);
            activity.requestPermissions(permissions, requestCode);
            return callback;
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionResults.onNext(new Triple(requestCode, permissions, grantResults));
    }

    public Observable<Triple> getPermissionResults() {
        return permissionResults;
    }

    /**
     * Takes the first result with a matching request code, then completes.
     */
    public Observable<Boolean> awaitPermissionResult(int requestCode) {
        return permissionResults
                .filter(result -> matchesRequestCode(requestCode, result))
                .take(1)
                .map(result -> allPermissionsGranted(result));
    }

    private static boolean matchesRequestCode(int requestCode, Triple result) {
        return ((Integer) result.getFirst()).equals(requestCode);
    }

    /**
     * A result with no permissions counts as denied. Otherwise every code must equal
     * PERMISSION_GRANTED (0), so grants of 0 and -1 give false.
     */
    private static Boolean allPermissionsGranted(Triple result) {
        if (result.getSecond() == null || ((String[]) result.getSecond()).length == 0) {
            return false;
        }
        return Arrays.stream((int[]) result.getThird())
                .allMatch(grantResult -> isGranted(grantResult));
    }

}
