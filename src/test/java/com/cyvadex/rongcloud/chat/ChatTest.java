package com.cyvadex.rongcloud.chat;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.elinkheart.ScreenTest;

/**
 * The chat screens' tests: the signed-in account 张三 (13800000001) and two more accounts.
 */
abstract class ChatTest extends ScreenTest {

    static final String ME = "13800000001", LISI = "13800000002", WANGWU = "13800000003";

    /** Signs in and adds 李四 and 王五, plus the rows of the given tables ("\"friends\":[...]" ...). */
    protected void accounts(String... tables) {
        signIn();
        StringBuilder json = new StringBuilder("{\"users\":[{\"id\":2,\"username\":\"" + LISI + "\",\"realname\":\"李四\"},"
                + "{\"id\":3,\"username\":\"" + WANGWU + "\",\"realname\":\"王五\"}]");
        for (String t : tables) json.append(',').append(t);
        server.load(json.append('}').toString());
    }

    /** Rows of a friendship both ways. */
    protected static String friends(String a, String b) {
        return "{\"username\":\"" + a + "\",\"friendname\":\"" + b + "\"},{\"username\":\"" + b + "\",\"friendname\":\"" + a + "\"}";
    }

    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row at position as the list binds it (its buttons' listeners included). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
