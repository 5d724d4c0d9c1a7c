/*
 * Asks for runtime permissions through a view-less fragment. Build with Builder and call
 * request(): it drops the permissions already held, and if any are left it adds a RequestFragment
 * that asks on its first onStart. The fragment removes itself when the answer comes and reports to
 * the requester's callback.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Asks the activity for the permissions not yet granted (through a view-less fragment that
 * receives the answer) and tells the callback granted, or denied with the denied list.
 */
public class PermissionRequester {
    public final FragmentActivity activity;
    public final PermissionCallback callback;
    public final String[] permissions;

    PermissionRequester(Builder builder) {
        activity = builder.activity;
        callback = builder.callback;
        permissions = builder.permissions;
    }

    public void request() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        // Nothing left to ask, which includes an empty permission list: granted at once, with no
        // fragment added.
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requester = this;
        fragment.missing = missing.toArray(new String[0]);
        // The system prompt appears only once the fragment starts, not during this call.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequester").commit();
    }

    public static class RequestFragment extends Fragment {
        PermissionRequester requester;
        String[] missing;

        @Override
        public void onStart() {
            super.onStart();
            // Clearing missing makes the prompt run on the first start only; a recreated fragment
            // has neither field, so it neither asks nor reports.
            if (missing != null) requestPermissions(missing, 1);
            missing = null;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Allowing state loss, since the answer may arrive while the activity's state is
            // already saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requester == null) return;
            ArrayList<String> denied = new ArrayList<>();
            // A name without a matching result counts as denied: with 2 names and 1 result, the
            // second one is denied.
            for (int i = 0; i < permissions.length; i++)
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    denied.add(permissions[i]);
            // Empty arrays mean the request was cancelled, which is reported as denied with an
            // empty list, not as granted.
            if (permissions.length > 0 && denied.isEmpty()) requester.callback.onPermissionGranted();
            else requester.callback.onPermissionDenied(denied);
        }
    }

    public static class Builder {
        public final FragmentActivity activity;
        public PermissionCallback callback;
        /**
         * With no permissions given, request() reports granted at once.
         */
        public String[] permissions = new String[0];

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequester build() {
            return new PermissionRequester(this);
        }
    }
}
