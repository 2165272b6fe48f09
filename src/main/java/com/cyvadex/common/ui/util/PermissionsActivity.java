/*
 * Started through startActivityForResult with the permissions as a string-array extra, and
 * rechecks them on every onResume. If none are missing it finishes with RESULT_OK at once;
 * otherwise it asks the system, but only while isRequireCheck is true. A denial clears that flag
 * and shows the settings prompt, so returning from settings rechecks without asking again. Cancel
 * finishes with RESULT_CANCELED.
 */
package com.cyvadex.common.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cyvadex.common.ui.R;

/**
 * 描述：权限获取页面。申请调用方给出的权限，全部获得时返回RESULT_OK，
 * 被拒绝时提示用户去设置中打开，取消则返回RESULT_CANCELED。
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "com.cyvadex.common.ui.permission.extra_permission";
    /**
     * Only this code counts as the answer to a request; any other code in
     * onRequestPermissionsResult is treated as a denial.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private PermissionsChecker mChecker;
    private View linear_permissions;
    /**
     * 是否需要检测权限（被拒绝后显示提示，此时不再自动申请）
     */
    private boolean isRequireCheck;

    /**
     * 启动权限获取页面
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The caller's requestCode comes back in its onActivityResult with RESULT_OK or
        // RESULT_CANCELED.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonui_activity_permissions);
        linear_permissions = findViewById(R.id.linear_permissions);
        findViewById(R.id.txt_permissions_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.txt_permissions_setting).setOnClickListener(onClickListener);

        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] permissions = getPermissions();
        // The check is in onResume rather than onCreate, so a grant made in system settings is
        // picked up on return.
        if (!mChecker.lacksPermissions(permissions)) {
            allPermissionsGranted();
        } else if (isRequireCheck) {
            // The system dialog pauses this activity, and onRequestPermissionsResult then decides
            // whether to finish or show the prompt.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    private String[] getPermissions() {
        // The extra must be set by startActivityForResult; a null array would make
        // lacksPermissions throw when it iterates.
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            // With the flag false, the next onResume only rechecks and does not request again, so
            // dialogs do not repeat in a loop.
            linear_permissions.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.txt_permissions_cancel) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (id == R.id.txt_permissions_setting) {
                // 从设置返回后在onResume中重新检测
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's own details page, where the user can turn the permissions on.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    };
}
