/*
 * Shows the About screen, with the app's version name from the package manager added after a
 * version label.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

/**
 * 关于我们：应用图标、名称和当前版本（设置页 linear_about 打开，无参数）
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_about);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        String versionName = "";
        try {
            // If the lookup fails, the label is shown with an empty version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.txt_version)).setText(getResources().getString(R.string.mine_version_hint) + versionName);
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * onCreate uses it, even though it is declared later. The back button finishes the screen.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        public void onLeftImgClicked() {
            doFinish();
        }

        public void onRightTextClicked() {
        }

        public void onRightImgClicked() {
        }
    };

    @Override
    protected void initMessageHandler() {
    }
}
