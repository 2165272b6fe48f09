/*
 * Shows a friend-circle post's large pictures as a swipeable, zoomable gallery and lets the user
 * save one of them to the device gallery. initView reads the start page and the post from the
 * intent, splits the post's comma-separated picture paths and hands them to SamplePagerAdapter,
 * which prefixes the server host and loads each page with Glide. A long press on a page reports
 * that page's full address back. The address is kept in currAddress while the save popup is shown.
 * Confirming starts LoadVideoTask with a timestamped name, and its result message reaches the
 * handler built in initMessageHandler, which inserts the downloaded file into MediaStore.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.view.photoview.HackyViewPager;
import com.cyvadex.common.ui.view.photoview.PhotoView;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.LoadVideoTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScanPictureActivity extends BaseActivity {
    private TextView indicator;
    private int pageIndex = 0;
    private GetFriendCircleListItemInfo item;
    private HackyViewPager mPager;

    private ImageView img_back;
    private String[] picDir;
    private AlertPopup popup;
    private String currAddress;
    private String imgFileName;
    /**
     * Produces 14 digits down to the second, so each saved picture is named by the moment its save
     * was confirmed.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA);

    /**
     * Runs only when the user confirms the save popup; an empty currAddress, meaning no page has
     * been long-pressed yet, starts nothing.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            if (!TextUtils.isEmpty(currAddress)) {
                final Date currentTime = new Date(System.currentTimeMillis());
                // Kept in a field because the handler reads it later, when the download message
                // arrives, to title the gallery entry; a second confirmation before then replaces
                // it.
                imgFileName = formatter.format(currentTime) + ".jpg";

                // Downloads currAddress into the app's image directory under imgFileName and
                // reports the outcome to m_handler.
                new LoadVideoTask(ScanPictureActivity.this, m_handler)
                        .execute(imgFileName, currAddress, eaApp.getImgDir());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_picture);

        initView();
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            public void handleMessage(Message msg) {
                // The "msg" extra carries the downloaded file's path, which only the success
                // branch uses.
                String downUrl = msg.getData().getString("msg");
                switch (msg.what) {
                    // download finished
                    case 5:
                        File file = new File(downUrl);
                        // Copies the downloaded file into the system picture store before the
                        // success toast is shown.
                        saveImageToGallery(file, imgFileName);
                        CommonUtils.showToast(ScanPictureActivity.this, getResources().getString(R.string.friend_save_succ), Toast.LENGTH_SHORT);
                        break;
                    // download failed
                    case 34:
                        CommonUtils.showToast(ScanPictureActivity.this, getResources().getString(R.string.friend_save_error), Toast.LENGTH_SHORT);
                        break;
                }
            }
        };
    }

    /**
     * MediaStore.insertImage copies the file into the shared image collection with fileName as its
     * title and no description; a missing file is only printed, and the scan broadcast for the
     * external storage root is still sent afterwards.
     */
    public void saveImageToGallery(File file, String fileName) {

        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(intent);
    }

    private void initView() {
        // Zero-based page to open first; it defaults to the first picture when the extra is
        // absent.
        pageIndex = getIntent().getIntExtra("PUSH_MESSAGE", 0);
        item = (GetFriendCircleListItemInfo) getIntent().getSerializableExtra("item");

        // The "item" extra must be present. Its big-picture field holds comma-separated relative
        // paths, one page each: "/a.jpg,/b.jpg" gives two pages.
        picDir = item.getBigpic().split(",");

        img_back = (ImageView) findViewById(R.id.img_back);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);

        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        // Long presses flow from the adapter into this listener, which remembers the pressed
        // address for onAlertListener and dims the window behind the popup.
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(this, picDir);
        pagerAdapter.setOnPhotoSaveListener(new SamplePagerAdapter.OnPhotoSaveListener() {
            @Override
            public void onLongClick(String address) {
                currAddress = address;

                setWindowAlpha(0.5f);
                popup.setValue(getResources().getString(R.string.friend_save_hint));
                popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        });
        mPager.setAdapter(pagerAdapter);
        // Set here because the page listener is attached after setCurrentItem and so never reports
        // the starting page; pageIndex 0 with three pictures shows 1/3.
        indicator.setText((pageIndex + 1) + "/" + mPager.getAdapter().getCount());
        mPager.setCurrentItem(pageIndex);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third page of five shows 3/5.
                indicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    /**
     * Builds one PhotoView per picture path on demand. The view itself is the page key, which is
     * why isViewFromObject compares identity and destroyItem removes the object directly.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private String[] imglist;
        private RequestManager glideMng;
        private OnPhotoSaveListener mListener;

        public SamplePagerAdapter(Context mContext, String[] imglist) {
            this.imglist = imglist;
            // Built from the activity passed in initView, so the loads follow that activity's
            // lifecycle.
            this.glideMng = Glide.with(mContext);
        }

        @Override
        public int getCount() {
            return imglist.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Paths are relative, so each one is joined to the server host; this same full address
            // is what a long press reports.
            final String address = "http://www.portal.example" + imglist[position];

            // SOURCE keeps the original downloaded data on disk, and the placeholder shows until
            // loading completes.
            glideMng.load(address)
                    .placeholder(R.mipmap.news_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onLongClick(address);
                    }

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setOnPhotoSaveListener(OnPhotoSaveListener mListener) {
            this.mListener = mListener;
        }

        public interface OnPhotoSaveListener {
            void onLongClick(String address);
        }

    }
}
