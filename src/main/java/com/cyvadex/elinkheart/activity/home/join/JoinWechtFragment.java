/*
 * Shows a pull-to-refresh list of WeChat entries and lets the user enlarge a QR code or save it to
 * the gallery. A pull from the top, or a state message 2 while the list is still empty, starts the
 * list request; message 1 brings the parsed list and message 9 only ends the refresh. Saving goes
 * from the adapter's callback, to a confirmation popup, to a LoadVideoTask download whose result
 * reaches m_handler. curInfo and imgFileName carry the chosen entry and its file name across those
 * steps.
 */
package com.cyvadex.elinkheart.activity.home.join;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.JoinWechatListRetInfo;
import com.cyvadex.common.ui.webapi.vo.WechatListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.JoinWechatAdapter;
import com.cyvadex.elinkheart.component.WechatQRcodePopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.LoadVideoTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JoinWechtFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;

    private MyListView my_listview;
    //微信
    private List<WechatListItemInfo> listItemInfoList;
    private JoinWechatAdapter adapter;

    private AlertPopup popup;
    private WechatQRcodePopup qRcodePopup;
    /**
     * Entry whose save was last requested; set only when its picture path is non-empty and read
     * when the user confirms the popup.
     */
    private WechatListItemInfo curInfo;
    /**
     * Name used both for the downloaded file and for the gallery entry; written just before each
     * download starts and read when its success message arrives.
     */
    private String imgFileName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);

        initView();
        return rootView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        //微信列表
        listItemInfoList = new ArrayList<WechatListItemInfo>();
        // The adapter is built on listItemInfoList itself, so clearing and refilling that list in
        // onStateChanged changes what the adapter holds.
        adapter = new JoinWechatAdapter(mActivity.get(), listItemInfoList);
        adapter.setOnWechatListener(listener);
        my_listview.setAdapter(adapter);

        popup = new AlertPopup(mActivity.get());
        popup.setOnAlertListener(onAlertListener);
        // Both popups use the host's dismiss listener, which pairs with the setWindowAlpha(0.5f)
        // call made before each popup is shown.
        popup.setOnDismissListener(mActivity.get().onDismissListener);

        qRcodePopup = new WechatQRcodePopup(mActivity.get());
        qRcodePopup.setOnDismissListener(mActivity.get().onDismissListener);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * 获取微信列表
     */
    private void getWechatList() {
        // The request carries no parameters, and its result is not read here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        new BaseAsyncTask(mActivity.get(), params, true)
                .execute(new String[]{"http://www.service.example/interface/interface_public.asmx/getweixinintro"});
    }

    /**
     * Only the top pull is enabled in initView, so every refresh asks for the whole list again
     * rather than a further page.
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            getWechatList();
        }

    };
    /**
     * 监听保存二维码或者点开放大
     */
    private JoinWechatAdapter.OnWechatListener listener = new JoinWechatAdapter.OnWechatListener() {

        @Override
        public void onQRCodeSave(WechatListItemInfo info) {
            // An entry without a picture path gets no popup, and curInfo keeps whatever entry it
            // held before.
            if (!TextUtils.isEmpty(info.getWeixinpic())) {
                curInfo = info;
                mActivity.get().setWindowAlpha(0.5f);
                popup.setValue(getResources().getString(R.string.join_wechat_save_hint));
                popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        }

        @Override
        public void onQRCodeClick(WechatListItemInfo info) {
            // Unlike the save path, the enlarged view opens even when the picture path is empty.
            mActivity.get().setWindowAlpha(0.5f);
            qRcodePopup.setQRcode(info.getWeixinpic());
            qRcodePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

    };

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            // curInfo is still null here if no save with a picture has been requested yet.
            if (curInfo != null) {
                String url = curInfo.getWeixinpic();
                // Only a path that starts with /UploadFiles is treated as relative and gets the
                // site host prefixed; any other value is downloaded as given.
                if (url.indexOf("/UploadFiles") == 0) {
                    url = "http://www.portal.example" + url;
                }
                // Removes the avatar folder prefix from the original path, so
                // /UploadFiles/avatar/a.png is saved as a.png, while /UploadFiles/other/b.png
                // keeps its slashes in the name.
                imgFileName = curInfo.getWeixinpic().replace("/UploadFiles/avatar/", "");
                // The arguments are the file name, then the download address, then the target
                // folder from eaApp; the outcome comes back to m_handler as message 5 or 34.
                new LoadVideoTask(mActivity.get(), m_handler)
                        .execute(new String[]{imgFileName, url, eaApp.getImgDir()});
            }
        }
    };

    /**
     * 指定单个图片刷新到图库
     *
     * @param file     图片源文件
     * @param fileName 图片名称
     */
    public void saveImageToGallery(File file, String fileName) {
        try {
            // Copies the file into MediaStore with fileName as its title; if the file is missing,
            // only the stack trace is printed and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(mActivity.get().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast points at the external storage root, not at the saved file.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        mActivity.get().sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + path)));
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new BaseActivity.MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // On success, msg holds the path of the downloaded file, which case 5 opens as a
                // File.
                String resultString = data.getString("msg");
                switch (msg.what) {
                    case 5://成功返回数据
                        mActivity.get().dismissProgressDialog(mActivity.get().getResources().getString(R.string.join_wechat_save_succ));
                        // The progress dialog is closed with the success text before the file is
                        // added to the gallery under imgFileName.
                        saveImageToGallery(new File(resultString), imgFileName);
                        break;
                    case 34://下载失败

                        // A failed download only closes the dialog with the error text; nothing is
                        // written to the gallery.
                        mActivity.get().dismissProgressDialog(mActivity.get().getResources().getString(R.string.join_wechat_save_error));
                        break;
                }

            }
        };
    }

    @Override
    public void onStateChanged(Message message) {
        if (message == null)
            return;
        if (message.what == 1) {//请求成功的消息处理
            Bundle data = message.getData();
            // The reply arrives already parsed under the key list.
            JoinWechatListRetInfo listRetInfo = (JoinWechatListRetInfo) data.getSerializable("list");
            // An empty reply keeps the old entries, so a refresh that returns nothing leaves the
            // list as it was; either way the adapter is reset and the refresh ends.
            if (listRetInfo.getData().size() > 0) {
                listItemInfoList.clear();
                listItemInfoList.addAll(listRetInfo.getData());
            }
            adapter.setData(listItemInfoList);
            pullToRefreshLayout.onRefreshComplete();
        } else if (message.what == 2) {

            // Message 2 fetches only while nothing is loaded, so repeating it after a successful
            // load makes no further request.
            if (listItemInfoList.size() == 0) {
                getWechatList();
            }
        } else if (message.what == 9) {//请求失败，结束刷新
            pullToRefreshLayout.onRefreshComplete();
        }
    }
}
