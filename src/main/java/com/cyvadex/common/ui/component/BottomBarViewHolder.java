/*
 * Wraps an activity's included bottom bar. The constructor looks up four selectable tabs in index
 * order, three badge counters and a separate friend tab, and routes every tab's click through one
 * shared listener to the registered callbacks. Pages call setSelectedTab to highlight a tab and
 * the three number setters to update badges. It must be built after the activity's content view is
 * set; otherwise the lookups return null and the listener loop throws.
 */
package com.cyvadex.common.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.common.ui.R;

/**
 * 描述：首页底部导航栏（布局 common_bottom_bar，由页面布局 include）。
 * 标签下标：0 首页，1 消息，2 通讯录，3 我的；中间的朋友圈打开单独的页面，不参与选中。
 */
public class BottomBarViewHolder {

    private View[] tabs;
    private TextView txt_bottom_home_num;
    private TextView txt_bottom_news_num;
    private TextView txt_bottom_friend_num;

    private OnBottomButtonClickedListener mListener;

    public BottomBarViewHolder(Activity activity) {
        View bottomBar = activity.findViewById(R.id.linear_common_bottom_bar);
        // Array order is the index used by setSelectedTab, so reordering these entries changes
        // which tab each index selects.
        tabs = new View[]{
                bottomBar.findViewById(R.id.tab_bottom_home),
                bottomBar.findViewById(R.id.tab_bottom_news),
                bottomBar.findViewById(R.id.tab_bottom_contacts),
                bottomBar.findViewById(R.id.tab_bottom_mine)};
        txt_bottom_home_num = (TextView) bottomBar.findViewById(R.id.txt_bottom_home_num);
        txt_bottom_news_num = (TextView) bottomBar.findViewById(R.id.txt_bottom_news_num);
        txt_bottom_friend_num = (TextView) bottomBar.findViewById(R.id.txt_bottom_friend_num);

        for (View tab : tabs) {
            tab.setOnClickListener(onClickListener);
        }
        // The friend tab gets the same listener but stays out of tabs, so setSelectedTab never
        // marks it.
        bottomBar.findViewById(R.id.tab_bottom_friend).setOnClickListener(onClickListener);
    }

    /**
     * 选中标签（0 首页，1 消息，2 通讯录，3 我的）
     */
    public void setSelectedTab(int index) {
        // An index outside 0 to 3, such as -1, leaves all four tabs unselected.
        for (int i = 0; i < tabs.length; i++) {
            // 选中状态由标签传给其中的图标和文字
            tabs[i].setSelected(i == index);
        }
    }

    public void setHomeNumber(int num) {
        setNumber(txt_bottom_home_num, num);
    }

    public void setNewsNumber(int num) {
        setNumber(txt_bottom_news_num, num);
    }

    public void setFriendNumber(int num) {
        setNumber(txt_bottom_friend_num, num);
    }

    /**
     * 0及以下隐藏，超过99显示99+
     */
    private void setNumber(TextView txt, int num) {
        // For example, 5 shows "5", 150 shows "99+", and 0 or -3 hides the badge.
        if (num > 0) {
            txt.setText(num > 99 ? "99+" : String.valueOf(num));
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is registered are ignored.
            if (mListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tab_bottom_home) {
                mListener.onHomeClicked();
            } else if (id == R.id.tab_bottom_news) {
                mListener.onNewsClicked();
            } else if (id == R.id.tab_bottom_friend) {
                mListener.onFriendClicked();
            } else if (id == R.id.tab_bottom_contacts) {
                mListener.onContactsClicked();
            } else if (id == R.id.tab_bottom_mine) {
                mListener.onMineClicked();
            }
        }
    };

    public void setOnBottomButtonClickedListener(OnBottomButtonClickedListener listener) {
        mListener = listener;
    }

    public interface OnBottomButtonClickedListener {
        void onHomeClicked();

        void onNewsClicked();

        void onFriendClicked();

        void onContactsClicked();

        void onMineClicked();
    }
}
