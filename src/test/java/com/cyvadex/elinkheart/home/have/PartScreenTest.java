package com.cyvadex.elinkheart.home.have;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tabbed list screens of the home area's activities, polls, questions and joining. */
public abstract class PartScreenTest extends ScreenTest {

    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The view of the host's n-th fragment of this class (the pager has made every tab's). */
    protected static View page(Activity host, Class<? extends Fragment> cls, int n) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && n-- == 0) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static View page(Activity host, Class<? extends Fragment> cls) {
        return page(host, cls, 0);
    }

    /** Picks a tab as a tap on the tab strip does. */
    protected static void tab(Activity host, int index) {
        GridView tabs = (GridView) host.findViewById(R.id.gridview_tab);
        tabs.getAdapter().getView(index, null, tabs).findViewById(R.id.linear_tab).performClick();
    }

    protected static ListView list(View root) {
        return (ListView) root.findViewById(R.id.my_listview);
    }

    protected static int rows(View root) {
        ListAdapter adapter = list(root).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row at position as the list binds it (with its click listeners). */
    protected static View row(View root, int position) {
        ListView list = list(root);
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(View root, int position, int id) {
        return ((TextView) row(root, position).findViewById(id)).getText().toString();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The top bar's right-hand text (submit). */
    protected static void submit(Activity a) {
        click(a, R.id.txt_common_top_right);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void clickInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    protected static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }
}
