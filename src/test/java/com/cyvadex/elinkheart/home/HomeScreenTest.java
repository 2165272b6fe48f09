package com.cyvadex.elinkheart.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's screen tests. */
abstract class HomeScreenTest extends ScreenTest {

    /** A news row of the server's data file. */
    static String news(int infoid, String table, int channel, int classid, String title, String more) {
        return "{\"infoid\":" + infoid + ",\"tablename\":\"" + table + "\",\"channelid\":" + channel + ",\"classid\":" + classid
                + ",\"title\":\"" + title + "\",\"intro\":\"" + title + "简介\",\"content\":\"<p>" + title + "正文</p>\","
                + "\"copyfrom\":\"本站\",\"adddate\":\"2024-01-0" + (infoid % 9 + 1) + " 09:00:00\",\"hits\":3"
                + (more.isEmpty() ? "" : "," + more) + "}";
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The Intent a list screen opens an article with ("newsInfo"). */
    static Intent withNews(Class<? extends Activity> screen, int infoid, String table, int channel, int classid, String title) {
        NewsItemInfo info = new NewsItemInfo();
        info.setInfoid(infoid);
        info.setTablename(table);
        info.setChannelid(channel);
        info.setClassid(classid);
        info.setTitle(title);
        return intent(screen).putExtra("newsInfo", (Serializable) info);
    }

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.my_listview);
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row at position as the list binds it (with its click listeners). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of a tabbed screen at index (its fragments are added in tab order). */
    static View page(FragmentActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    /** The screen started for the Intent, and the class it names. */
    static String screen(Intent next) {
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Picks a platform in the share dialog and lets its callback run. */
    static void shareTo(int platform) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        ShadowLooper.idleMainLooper();
    }

    /** The live rows of a table of the stand-in server, to see what a post left there. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> table(String name) throws Exception {
        Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Method m = store.getClass().getDeclaredMethod("table", String.class);
        m.setAccessible(true);
        return (List<Map<String, Object>>) m.invoke(store, name);
    }
}
