package com.cyvadex.elinkheart.xigang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.xigang.XigangMainActivity;
import com.cyvadex.rongcloud.chat.base.EAApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * The district portal's screens, entered as MainActivity's district picker does: the signed-in
 * account picks district 210203, which becomes the app's department.
 */
abstract class DistrictTest extends ScreenTest {

    static final String AREA = "210203";

    /** The Intent MainActivity starts XigangMainActivity with, after setting the department. */
    protected Intent enterDistrict() {
        signIn();
        server.load("{\"districts\":[{\"name\":\"西岗区\",\"areadepartid\":\"" + AREA + "\",\"pic\":\"\","
                + "\"navbluepic\":\"\",\"navwhitepic\":\"\",\"bannerpic\":\"\"}]}");
        XigangDepartmentListRetInfo.DepartmentListItemInfo dept = new XigangDepartmentListRetInfo.DepartmentListItemInfo();
        dept.setName("西岗区");
        dept.setAreadepartid(AREA);
        ((EAApplication) RuntimeEnvironment.getApplication()).setDepartmentInfo(dept);
        return new Intent(RuntimeEnvironment.getApplication(), XigangMainActivity.class).putExtra("departmentInfo", dept);
    }

    /**
     * Waits until every request the screens sent so far has come back and been handled: the
     * requests run one after another on AsyncTask's serial executor, so a marker queued behind
     * them runs last.
     */
    protected void settle() {
        final AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        ShadowLooper.idleMainLooper();
    }

    /** Rows the list shows. */
    protected static int rows(Activity a, int listId) {
        ListAdapter adapter = ((AbsListView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row at position as the list binds it (its click listener included). */
    protected static View row(Activity a, int listId, int position) {
        AbsListView list = (AbsListView) a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(Activity a, int listId, int position, int id) {
        return ((android.widget.TextView) row(a, listId, position).findViewById(id)).getText().toString();
    }

    /** The popup the screen opened last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the row at position in the list popup the screen opened last. */
    protected static void pickInPopup(int position) {
        AbsListView list = (AbsListView) popup().getContentView().findViewById(com.cyvadex.elinkheart.R.id.my_listview);
        list.getAdapter().getView(position, null, list).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view inside the popup the screen opened last. */
    protected static void clickInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
    }
}
