package com.cyvadex.elinkheart.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.home.say.YouSayActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Helpers of the home area's screen tests. */
abstract class HomeScreenTest extends ScreenTest {

    /** A news row of the server's data file. */
    static String news(int infoid, String table, int channel, int classid, String title, String more) {
        return "{\"infoid\":" + infoid + ",\"tablename\":\"" + table + "\",\"channelid\":" + channel + ",\"classid\":" + classid
                + ",\"title\":\"" + title + "\",\"intro\":\"" + title + "简介\",\"content\":\"<p>" + title + "正文</p>\","
                + "\"copyfrom\":\"本站\",\"adddate\":\"2024-01-0" + (infoid % 9 + 1) + " 09:00:00\",\"hits\":3"
                + (more.isEmpty() ? "" : "," + more) + "}";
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

    /** You-say opened from its home tile, then the given tab picked. */
    FragmentActivity youSay(int tab) {
        FragmentActivity a = open(YouSayActivity.class, intent(YouSayActivity.class));
        tab(a, tab);
        return a;
    }

    /** The page of a tabbed screen at index (its fragments are added in tab order). */
    static View page(FragmentActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The screen started for the Intent, and the class it names. */
    static String screen(Intent next) {
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The rows of a table of the stand-in server, to see what a post left there. */
    List<Map<String, Object>> table(String name) {
        return new Gson().fromJson(server.table(name), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }
}
