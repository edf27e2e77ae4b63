package com.lorlatec.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatec.R;

import java.util.ArrayList;

/**
 * A screen that asks for runtime permissions on behalf of the activity that started
 * it. It answers that activity's onActivityResult with request code {@link #REQUEST_CODE} and,
 * when every permission is granted, result code {@link #RESULT_GRANTED}; otherwise
 * RESULT_CANCELED.
 */
public class PermissionsApplyActivity extends Activity {

    /**
     * The request code of the caller's onActivityResult.
     */
    public static final int REQUEST_CODE = 273;

    /**
     * The result code when every permission was granted.
     */
    public static final int RESULT_GRANTED = 546;

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_SHOW_HINT = "show_hint";
    private static final String EXTRA_REQUIRED = "required";
    private static final String STATE_REQUESTING = "requesting";

    private static final int REQUEST_PERMISSIONS = 1;

    private ArrayList<PermissionsInfoEntiy> permissions;
    private boolean required;
    private boolean requesting;

    /**
     * Asks for the permissions of the list that are not granted yet.
     *
     * @param showHint explain each permission (its hint) before the system asks
     * @param required when refused, offer the app's settings page instead of only telling the
     *                 user what is lost
     */
    public static void launch(Activity activity, boolean showHint, boolean required,
                              ArrayList<PermissionsInfoEntiy> permissions) {
        Intent intent = new Intent(activity, PermissionsApplyActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_SHOW_HINT, showHint);
        intent.putExtra(EXTRA_REQUIRED, required);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The same as {@link #launch}.
     */
    public static void start(Activity activity, boolean showHint, boolean required,
                             ArrayList<PermissionsInfoEntiy> permissions) {
        launch(activity, showHint, required, permissions);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permissions = (ArrayList<PermissionsInfoEntiy>) intent.getSerializableExtra(EXTRA_PERMISSIONS);
        required = intent.getBooleanExtra(EXTRA_REQUIRED, false);
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        // Drops what is already granted; nothing left means nothing to ask.
        ArrayList<PermissionsInfoEntiy> missing = new ArrayList<>();
        for (PermissionsInfoEntiy info : permissions) {
            if (!PermissionsUtils.hasPermissions(this, new String[]{info.getPermission()})) {
                missing.add(info);
            }
        }
        permissions = missing;
        if (permissions.isEmpty()) {
            finishWith(RESULT_GRANTED);
            return;
        }
        // Behind the system dialog the screen tells why the permissions are asked for.
        setContentView(R.layout.activity_permissions_apply);
        ((TextView) findViewById(R.id.tv_permissions_hint)).setText(joinHints(false));
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_REQUESTING)) {
            // The system dialog survives recreation and answers this new instance.
            requesting = true;
            return;
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_HINT, false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_tip)
                    .setMessage(joinHints(false))
                    .setCancelable(false)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestMissing();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWith(RESULT_CANCELED);
                        }
                    })
                    .show();
        } else {
            requestMissing();
        }
    }

    private void requestMissing() {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermission();
        }
        requesting = true;
        ActivityCompat.requestPermissions(this, names, REQUEST_PERMISSIONS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_REQUESTING, requesting);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, names, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        requesting = false;
        ArrayList<PermissionsInfoEntiy> denied = new ArrayList<>();
        for (int i = 0; i < names.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                for (PermissionsInfoEntiy info : permissions) {
                    if (info.getPermission().equals(names[i])) {
                        denied.add(info);
                    }
                }
            }
        }
        // An empty result means the request was interrupted: nothing was granted.
        if (grantResults.length == 0) {
            denied.addAll(permissions);
        }
        if (denied.isEmpty()) {
            finishWith(RESULT_GRANTED);
            return;
        }
        permissions = denied;
        if (required) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_tip)
                    .setMessage(joinHints(true))
                    .setCancelable(false)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(settings);
                            finishWith(RESULT_CANCELED);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWith(RESULT_CANCELED);
                        }
                    })
                    .show();
        } else {
            Toast.makeText(this, joinHints(true), Toast.LENGTH_LONG).show();
            finishWith(RESULT_CANCELED);
        }
    }

    /**
     * The hints (or denied hints) of the pending permissions, one a line.
     */
    private String joinHints(boolean denied) {
        StringBuilder builder = new StringBuilder();
        for (PermissionsInfoEntiy info : permissions) {
            int res = denied ? info.getDeniedHint() : info.getHint();
            if (res == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(getString(res));
        }
        return builder.toString();
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
