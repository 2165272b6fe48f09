/*
 * Shows one vote, fetched by the vote id passed in the intent, and lets the user pick options and
 * submit them. initView wires up the views, sends the detail request and sets up one shared
 * MediaPlayer. Both server replies come back through onAsyncTaskResult, which tells them apart by
 * request URL. hashMap maps each item id to 0 or 1 and is built by getSelected on every detail
 * load; the adapter is redrawn through setData with that map and playIndex, so audio playback
 * state and selection state are rendered together.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.VoteDetailItemInfo;
import com.cyvadex.common.ui.webapi.vo.VoteDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.VoteListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.VoteDetailItemAdapter;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投票详情
 */
public class VoteDetailActivity extends BaseActivity
{
    /**
     * Intent extra key; the caller must put a Serializable VoteListItemInfo under it, since
     * initView casts it back and reads its vote id.
     */
    public static final String VOTEINFO = "voteInfo";

    private MyListView my_listview;
    private ScrollView my_scrollview;
    private TextView txt_ttile, txt_start, txt_end, txt_desc;
    private TextView curr_txtTime;
    private VoteDetailItemAdapter adapter;
    private List<VoteDetailItemInfo> voteDetailItemInfoList;
    private VoteListItemInfo itemInfo;
    private Button btn_save;
    /**
     * Overwritten by votetype from the detail reply; onItemClick only reacts to 1 (single) and 2
     * (multiple), so any other value makes taps change nothing.
     */
    private int type = 1;//单选和多选标识
    /**
     * Item id to 0 (unselected) or 1 (selected); stays null until the detail reply arrives, so
     * saveVote returns without doing anything before then.
     */
    private HashMap<Integer, Integer> hashMap;//选择的内容集合
    /**
     * Set from the detail reply; 1 hides the submit button, and the value is also handed to the
     * adapter.
     */
    private int isinfovote = 0;
    private int allnum = 0;
    private PictureScanPopup picturePopup;
    private UserVo curUser;

    private MediaPlayer mediaPlayer = null;
    /**
     * playIndex is the list position whose audio is loading or playing, with -1 meaning none;
     * allTime is the clip duration in milliseconds taken in onPrepared.
     */
    private int playIndex = -1,allTime;
    /**
     * Gates the countdown runnable; cleared by pause and playFailed so the runnable stops
     * rescheduling itself.
     */
    private boolean isStart = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        initView();
    }


    private void initView()
    {
        curUser = eaApp.getCurUser();

        itemInfo = (VoteListItemInfo) getIntent().getSerializableExtra(VOTEINFO);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.vote_title_txt);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        my_scrollview = (ScrollView) findViewById(R.id.my_scrollview);
        txt_ttile = (TextView) findViewById(R.id.txt_ttile);
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_end = (TextView) findViewById(R.id.txt_end);
        txt_desc = (TextView) findViewById(R.id.txt_desc);

        my_listview = (MyListView) findViewById(R.id.my_listview);

        btn_save = (Button) findViewById(R.id.btn_save);

        picturePopup = new PictureScanPopup(this);

        picturePopup.setOnDismissListener(onDismissListener);
        voteDetailItemInfoList = new ArrayList<>();
        hashMap = null;
        // The adapter starts with an empty list and a null map; real data reaches it only through
        // setData after the detail reply.
        adapter = new VoteDetailItemAdapter(VoteDetailActivity.this, voteDetailItemInfoList, hashMap,isinfovote,allnum);
        adapter.setOnVoteDetailListListener(mListener);
        my_listview.setAdapter(adapter);

        getVoteDetail();

        //保存
        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveVote();
            }
        });

        try
        {
			/* 使用MediaPlayer播放网络文件 */
            mediaPlayer = new MediaPlayer();
            // The three listeners are registered once here and reused for every clip, since
            // playUrl only resets and reloads this same player.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);//设置网络缓冲的监听
            mediaPlayer.setOnPreparedListener(preparedListener);//通过异步的方式装载媒体资源
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取投票详情
     */
    private void getVoteDetail()
    {
        String url = "http://www.portal.example/interface/interface_public.asmx/getvoteinfo";

        List<NameValuePair> valuePairList = new ArrayList<>();
        valuePairList.add(new BasicNameValuePair("voteid", itemInfo.getVoteid() + ""));
        valuePairList.add(new BasicNameValuePair("adddatetype", "20"));
        valuePairList.add(new BasicNameValuePair("adddatelen", "10"));
        valuePairList.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask task = new BaseAsyncTask(VoteDetailActivity.this, valuePairList, true);
        task.execute(url);
    }

    /**
     * 提交选项
     */
    private void saveVote()
    {
        // Selected ids are joined with "$$$" in the map's iteration order, e.g. ids 3 and 7
        // selected give "3$$$7".
        String itemids = "";
        if (hashMap == null)
        {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet())
        {
            Integer key = entry.getKey();//得到键
            Integer value = entry.getValue();
            if (value == 1)
            {
                if (TextUtils.isEmpty(itemids))
                {
                    itemids += key;
                }
                else
                {
                    itemids += "$$$" + key;
                }
            }
        }
        // An empty string means no item is marked 1, so a toast is shown and no request is sent.
        if (!TextUtils.isEmpty(itemids))
        {
            String url = "http://www.portal.example/interface/interface_public.asmx/setvote";
            List<NameValuePair> valuePairList = new ArrayList<>();
            valuePairList.add(new BasicNameValuePair("voteid", itemInfo.getVoteid() + ""));
            valuePairList.add(new BasicNameValuePair("ip", eaApp.getPhoneInfo().getmMacAddress()));//以MAC地址作为ip参数
            valuePairList.add(new BasicNameValuePair("itemids", itemids));
            valuePairList.add(new BasicNameValuePair("username", curUser.getUsername()));

            BaseAsyncTask task = new BaseAsyncTask(VoteDetailActivity.this, valuePairList, true);
            task.execute(url);
        }
        else
        {
            CommonUtils.showToast(VoteDetailActivity.this, "请选择选项!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onAsyncTaskResult(String url, String retValue)
    {
        super.onAsyncTaskResult(url, retValue);
        // Both requests deliver their reply to this one callback, so the request URL decides how
        // the body is parsed.
        if ("http://www.portal.example/interface/interface_public.asmx/getvoteinfo".equals(url))
        {
            VoteDetailRetInfo voteDetailRetInfo = JsonUtil.readObjectFromJson(retValue, VoteDetailRetInfo.class);
            // An unparseable detail reply leaves the screen as it was.
            if (voteDetailRetInfo == null)
            {
                return;
            }
            txt_ttile.setText(voteDetailRetInfo.getSubject());
            txt_start.setText(getResources().getString(R.string.vote_start_txt) + voteDetailRetInfo.getBegindate());
            txt_end.setText(getResources().getString(R.string.vote_end_txt) + voteDetailRetInfo.getExpiredate());
            if (TextUtils.isEmpty(voteDetailRetInfo.getVotecontent()))
            {
                txt_desc.setVisibility(View.GONE);
            }
            // The description is set in every case; with empty content the view has already been
            // hidden.
            txt_desc.setText(Html.fromHtml(voteDetailRetInfo.getVotecontent()));
            allnum = voteDetailRetInfo.getAllnum();
            type = voteDetailRetInfo.getVotetype();
            isinfovote = voteDetailRetInfo.getIsinfovote();
            if (isinfovote == 1)
            {
                btn_save.setVisibility(View.GONE);
            }
            // Refilling in place keeps the same list object the adapter was given; getSelected
            // then rebuilds the map with every item at 0, so a reload drops earlier picks, and -1
            // shows no item as playing.
            voteDetailItemInfoList.clear();
            voteDetailItemInfoList.addAll(voteDetailRetInfo.getData());
            getSelected();
            adapter.setData(voteDetailItemInfoList, hashMap, isinfovote, allnum, -1);
            /**
             * scrollview 置顶显示
             */
            if (my_scrollview != null)
            {
                // Scrolls back to the top after the list has grown inside the scroll view.
                my_scrollview.scrollTo(0, 0);
                my_scrollview.smoothScrollTo(0, 0);
            }
        }
        else if ("http://www.portal.example/interface/interface_public.asmx/setvote".equals(url))
        {
            CommonAsyncTaskRetInfoVO commonAsyncTaskRetInfoVO = JsonUtil.readObjectFromJson(retValue, CommonAsyncTaskRetInfoVO.class);
            // On success the message is shown, RESULT_OK is set for the opener and the screen
            // closes; on failure only the message is shown; with no parsed reply nothing happens.
            if (commonAsyncTaskRetInfoVO != null && commonAsyncTaskRetInfoVO.isSucc())
            {
                CommonUtils.showToast(VoteDetailActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
                setResult(RESULT_OK);
                doFinish();
            }
            else if (commonAsyncTaskRetInfoVO != null)
            {
                CommonUtils.showToast(VoteDetailActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 初始化选项
     */
    private void getSelected()
    {
        // 创建Map对象
        hashMap = new HashMap<>();

        // Every item starts unselected; items that share an id collapse into one map entry.
        for (VoteDetailItemInfo info : voteDetailItemInfoList)
        {
            hashMap.put(info.getItemid(), 0);
        }
    }


    private VoteDetailItemAdapter.OnVoteDetailListListener mListener = new VoteDetailItemAdapter.OnVoteDetailListListener()
    {
        @Override
        public void onItemClick(VoteDetailItemInfo info, int position)
        {
            // Single choice: every entry is zeroed and then the tapped one set to 1, e.g. {3:1,
            // 7:0} becomes {3:0, 7:1} after tapping item 7.
            if (type == 1)
            {
                //单选
                // 遍历map中的键
                for (Iterator<Map.Entry<Integer, Integer>> it = hashMap.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry<Integer, Integer> entry = it.next();
                    Integer key = entry.getKey();//得到键
                    hashMap.put(key, 0);
                }
                hashMap.put(info.getItemid(), 1);
            }
            else if (type == 2)
            {
                //多选
                if (hashMap.get(info.getItemid()) == 0)
                {
                    hashMap.put(info.getItemid(), 1);
                }
                else
                {
                    hashMap.put(info.getItemid(), 0);
                }
            }
            // Passing the current playIndex keeps the playing marker while the selection is
            // redrawn.
            adapter.setData(voteDetailItemInfoList, hashMap, isinfovote,allnum,playIndex);
        }

        @Override
        public void onScanPicture(String path)
        {
            // Dims the window while the full-size picture popup is open.
            setWindowAlpha(0.5f);
            picturePopup.setPicture(path);
            picturePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }

        @Override
        public void onAloud(final String url, int position,TextView txtTime)
        {
            // Tapping the item that is already playing pauses it; tapping another item pauses the
            // current clip first and then loads the new one.
            if(position == playIndex)
            {
                pause();
            }
            else
            {
                if(playIndex!=-1)
                {
                    pause();
                }
                // Remembers the tapped item's time label so onPrepared and the runnable can write
                // the duration and countdown into it.
                curr_txtTime = txtTime;
                playIndex = position;
                // The server gives a relative path, so the portal host is prepended before
                // loading.
                playUrl("http://www.portal.example"+url);
            }
        }
    };


    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
    {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent)
        {

        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            // If pause ran while the clip was still preparing, playIndex is -1 and the ready clip
            // is not started.
            if(playIndex!=-1){
                dismissProgressDialog("");
                allTime = mediaPlayer.getDuration();
                // The full duration is shown first and is then counted down by the runnable
                // started below.
                curr_txtTime.setText(ShowTime(allTime));
                adapter.setData(voteDetailItemInfoList, hashMap, isinfovote,allnum,playIndex);
                isStart = true;
                play();
                strartbarUpdate();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            pause();
        }
    };

    Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms while a clip plays, writing the remaining time, e.g. allTime
     * 65000 and position 12000 give 53000, shown as "00:53"; it stops once pause clears isStart or
     * stop nulls the player.
     */
    Runnable r = new Runnable()
    {
        public void run()
        {
            if (mediaPlayer == null)
            {
                return;
            }

            if(playIndex!=-1&&isStart){
                int time = mediaPlayer.getCurrentPosition();
                int lastSec = allTime - time;
                // The position can run past the reported duration, so the remainder is clamped at
                // zero.
                if(lastSec<0)
                {
                    lastSec = 0;
                }
                curr_txtTime.setText(ShowTime(lastSec));
                handler.postDelayed(r,100);
            }
        }
    };

    public void playUrl(String videoUrl)
    {
        // The progress dialog is closed either in onPrepared or in playFailed.
        showProgressDialog("");
        try
        {
            // The player is reused across clips, so it must return to its idle state before a new
            // data source is set.
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(videoUrl);
            // Loading finishes in preparedListener; play is not called here.
            mediaPlayer.prepareAsync();//进行缓冲
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            playFailed();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            playFailed();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            playFailed();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            playFailed();
        }
    }

    /**
     * Clears playback state so the next tap is treated as a fresh start.
     */
    private void playFailed()
    {
        dismissProgressDialog("");
        playIndex = -1;
        isStart = false;
    }


    public void play()
    {
        if (mediaPlayer != null)
        {
            // Starts only when onPrepared stored a positive duration.
            if (allTime > 0)
            {
                mediaPlayer.start();//开始播放
            }
        }
    }

    /**
     * Also used on clip completion and in onPause; resetting playIndex makes the adapter show no
     * item as playing.
     */
    public void pause()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.pause();
        }
        playIndex=-1;
        isStart = false;
        adapter.setData(voteDetailItemInfoList, hashMap, isinfovote,allnum,playIndex);
    }

    /**
     * Releases the player for good; after this the runnable returns early and play and pause skip
     * the player.
     */
    public void stop()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void strartbarUpdate()
    {
        handler.post(r);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops audio whenever the screen leaves the foreground.
        pause();
    }

    @Override
    protected void initMessageHandler()
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stop();
    }

    /**
     * Converts milliseconds to "mm:ss", showing minutes within the hour and seconds within the
     * minute, e.g. 125000 gives min 2 and sec 5, so "02:05".
     */
    private String ShowTime(int allTime)
    {

        int second = 1000;
        int minute = second * 60;
        int hour = minute * 60;

        int sec = (allTime%minute)/second;
        int min = (allTime%hour)/minute;
        int hou = allTime/hour;

        return String.format("%02d:%02d",min,sec);
    }

    /**
     * 顶部条按钮监听
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener
            = new TopBarViewHolder.OnTopButtonClickedListener()
    {
        @Override
        public void onLeftImgClicked()
        {
            // The back button closes the screen without setting a result.
            doFinish();
        }

        @Override
        public void onRightImgClicked()
        {
        }

        @Override
        public void onRightTextClicked()
        {

        }
    };
}
