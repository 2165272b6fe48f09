/*
 * Displays a small floating action menu with collect, like and comment entries for one
 * friend-circle post. The constructor inflates and measures the content once and attaches a single
 * click handler to all three entries. setCurItem must run before the menu is used: it sets the
 * post that clicks report and sets each toggle entry's label and selected state from that post's
 * flags. getWidth and getHeight are overridden to return negated measured sizes rather than the
 * layout parameters.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.elinkheart.R;

public class FriendMorePopup extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;

    private View mContentView;

    private OnFriendMoreListener mListener;

    private TextView txt_collection;

    private TextView txt_up;

    private TextView txt_comment;

    /**
     * One handler serves all three text views and switches on the clicked view's id. Each entry
     * forwards the item stored by setCurItem to the matching listener method. No entry dismisses
     * the popup; that is left to the listener or to an outside touch.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.txt_collection:
                    if(mListener != null){
                        mListener.onCollection(item);
                    }
                    break;
                case R.id.txt_up:
                    if(mListener != null){
                        mListener.onUp(item);
                    }
                    break;
                case R.id.txt_comment:
                    if(mListener != null){
                        mListener.onComment(item);
                    }
                    break;
            }
        }
    };

    /**
     * Declared after the click handler, but that handler reads this field only at click time, so
     * it sees the latest setCurItem value. Until setCurItem runs, it is null and is passed to the
     * listener as null.
     */
    private GetFriendCircleListItemInfo item;

    public FriendMorePopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        mContentView = inflater.inflate(R.layout.dialog_friend_more_view,null);
        // The content is measured with no size limit so that its measured width and height exist
        // before the window is ever shown. getWidth and getHeight read these values and depend on
        // this call having run.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

        txt_collection = (TextView)mContentView.findViewById(R.id.txt_collection);
        txt_up = (TextView)mContentView.findViewById(R.id.txt_up);
        txt_comment = (TextView)mContentView.findViewById(R.id.txt_comment);

        txt_collection.setOnClickListener(myOnClickListener);
        txt_up.setOnClickListener(myOnClickListener);
        txt_comment.setOnClickListener(myOnClickListener);

        //设置内容视图
        setContentView(mContentView);
        //设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体不获取焦点
        setFocusable(false);

        //设置弹出窗体的动画
        setAnimationStyle(R.style.PopupAnimation2);

        //设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //更新窗体状态
        update();

        //设置触摸外面时消失
        setOutsideTouchable(true);
    }

    /**
     * Calling this with null throws a NullPointerException at the first flag check. It must be
     * called again for each post, because the label states persist between uses.
     */
    public void setCurItem(GetFriendCircleListItemInfo item){
        this.item = item;
        // Any positive like flag switches the entry to the cancel text and marks it selected. Zero
        // or a negative value shows the normal like text. For example, iszan 1 shows the cancel
        // text; iszan 0 shows the like text.
        if(this.item.getIszan() > 0){
            txt_up.setText(context.getResources().getString(R.string.comment_cancel));
            txt_up.setSelected(true);
        }else{
            txt_up.setText(context.getResources().getString(R.string.circle_friend_up_txt));
            txt_up.setSelected(false);
        }

        // Uses the same rule as the like entry, driven by the collection flag.
        if(this.item.getIsshoucang() > 0){
            txt_collection.setText(context.getResources().getString(R.string.comment_cancel));
            txt_collection.setSelected(true);
        }else{
            txt_collection.setText(context.getResources().getString(R.string.circle_friend_collection_txt));
            txt_collection.setSelected(false);
        }
    }

    /**
     * Returns the measured content width negated, not the WRAP_CONTENT passed to setWidth. For
     * example, content measured at 300 px gives -300.
     */
    @Override
    public int getWidth(){
        return - mContentView.getMeasuredWidth();
    }

    @Override
    public int getHeight(){
        // Returns the negated measured height plus the size_20 dimension in pixels. For example, a
        // measured height of 120 px with a dimension of 30 px returns -90.
        return - mContentView.getMeasuredHeight() + context.getResources().getDimensionPixelSize(R.dimen.size_20);
    }


    public interface OnFriendMoreListener{
        void onCollection(GetFriendCircleListItemInfo item);

        void onUp(GetFriendCircleListItemInfo item);

        void onComment(GetFriendCircleListItemInfo item);
    }

    public void setOnFriendMoreListener(OnFriendMoreListener listener){
        this.mListener = listener;
    }
}
