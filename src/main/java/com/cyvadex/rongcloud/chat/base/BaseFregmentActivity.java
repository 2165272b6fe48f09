package com.cyvadex.rongcloud.chat.base;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * 承载多个 Fragment（BaseFragment）的界面的基类。BaseFragment 要求宿主是 BaseActivity，
 * 网络请求 BaseAsyncTask 也以 BaseActivity 回调结果，所以它沿用 BaseActivity 的全部功能。
 */
public abstract class BaseFregmentActivity extends BaseActivity {

    /**
     * 已发出列表请求、还没收到回复的 Fragment，按发出的先后排队。BaseAsyncTask 一个接一个地执行，
     * 回复也按这个顺序到达，所以每个回复交给队首的 Fragment。
     */
    protected final LinkedList<BaseFragment> requesters = new LinkedList<>();

    /** Fragment 发出列表请求时登记自己，回复就交回给它，而不是交给回复到达时正显示的那一页。 */
    public void addRequester(BaseFragment fragment) {
        requesters.add(fragment);
    }

    /** 把每个 Fragment 在列表中的下标以 key 放进它的参数，它一开始就请求自己那一页的数据。 */
    protected static void putTabIndexes(List<BaseFragment> fragments, String key) {
        for (int i = 0; i < fragments.size(); i++) {
            Bundle args = new Bundle();
            args.putInt(key, i);
            fragments.get(i).setArguments(args);
        }
    }
}
