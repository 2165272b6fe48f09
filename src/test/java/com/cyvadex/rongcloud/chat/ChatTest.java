package com.cyvadex.rongcloud.chat;

import com.cyvadex.elinkheart.ScreenTest;

/**
 * The chat screens' tests: the signed-in account 张三 (ME) and two more accounts.
 */
abstract class ChatTest extends ScreenTest {

    static final String LISI = "13800000002", WANGWU = "13800000003";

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
}
