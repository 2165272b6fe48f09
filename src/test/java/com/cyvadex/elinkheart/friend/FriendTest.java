package com.cyvadex.elinkheart.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shared steps of the friend-circle tests: a second account with posts, the circle opened as
 * MainActivity's bottom bar opens it, and the rows of its lists as they show.
 */
public abstract class FriendTest extends ScreenTest {

    /**
     * 李四 (account 2) and his post 1 with a comment by 张三 and a like by himself; 张三's newer post 2,
     * listed first, as a data file may hold them out of date order.
     */
    protected static final String POSTS = "{\"users\":[{\"id\":2,\"username\":\"13800000002\",\"realname\":\"李四\",\"groupid\":2}],"
            + "\"friendcircles\":["
            + "{\"id\":2,\"username\":\"13800000001\",\"msg\":\"我的动态\",\"pic\":\"\",\"video\":\"\",\"url\":\"\",\"circletype\":2,"
            + "\"createdate\":\"2024-05-02 09:00:00\"},"
            + "{\"id\":1,\"username\":\"13800000002\",\"msg\":\"周末爬山\",\"pic\":\"/UploadFiles/a.jpg,/UploadFiles/b.jpg\",\"video\":\"\","
            + "\"url\":\"\",\"circletype\":2,\"createdate\":\"2024-05-01 08:00:00\"}],"
            + "\"friendcomments\":[{\"friendcircleid\":1,\"username\":\"13800000001\",\"msg\":\"风景真好\",\"createdate\":\"2024-05-01 09:00:00\"}],"
            + "\"friendzans\":[{\"friendcircleid\":1,\"username\":\"13800000002\"}]}";

    /** The circle as the bottom bar opens it (no extras), once it shows the expected posts. */
    protected FriendCircleActivity openCircle(Intent intent, final int posts) {
        final FriendCircleActivity circle = open(FriendCircleActivity.class, intent);
        waitFor(() -> rows(root(circle)) == posts);
        return circle;
    }

    /**
     * A row of the screen's list as it shows now (laid out in the window, so popups can anchor on
     * it), unlike {@link #row(View, int)}, which binds a new one.
     */
    protected static View shownRow(Activity a, int position) {
        ViewGroup root = (ViewGroup) root(a);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list(root).getChildAt(position);
    }

    /** A small picture file, as the camera or the gallery leaves one. */
    protected static String picture(String name) throws Exception {
        File file = new File(app().getImgDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file.getPath();
    }
}
