package com.cyvadex.elinkheart.xigang;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.xigang.XigangMainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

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
        app().setDepartmentInfo(dept);
        return intent(XigangMainActivity.class).putExtra("departmentInfo", dept);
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
}
