/*
 * Walks the two registration paths from the login screen's register link: type and unit choice,
 * phone verification with the server's code, then either the personal form or the company form
 * with its licence photo and operator form. Each screen is followed through the Intent its
 * predecessor started, and each finished screen's result is handed back up the chain with returns
 * until it reaches the login screen. A personal registration ends with MainActivity started as the
 * new user. A company one ends on a success screen and leaves the login screen open with nothing
 * started; the company can then log in.
 */
package com.cyvadex.elinkheart.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.activity.login.ForgetCodeActivity;
import com.cyvadex.elinkheart.activity.login.ForgetPhoneActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.elinkheart.activity.login.RegisterActivity;
import com.cyvadex.elinkheart.activity.login.RegisterCompanyActivity;
import com.cyvadex.elinkheart.activity.login.RegisterOperatorActivity;
import com.cyvadex.elinkheart.activity.login.RegisterSuccActivity;
import com.cyvadex.elinkheart.activity.login.RegisterTypeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * register-personal and register-company (with the licence photos upload), from the login
 * screen's 注册: a personal account is signed in at once; a company's ends on the login screen
 * (it awaits review) and then logs in.
 */
public class RegisterTest extends AccountScreenTest {

    /**
     * A single district is enough for the unit picker; it is loaded before the login screen opens.
     */
    private static final String UNITS = "{\"districts\":[{\"areadepartid\":\"1\",\"areaname\":\"示例区\",\"name\":\"示例区\"}]}";

    /** The registration type screen (the units loaded) with a type and the unit chosen, then 下一步. */
    private ForgetPhoneActivity chooseType(RegisterTypeActivity type, int typeRow) {
        // Next is refused with a toast before a type is chosen; once the type row and the only
        // unit are chosen, next starts the phone screen.
        answered(type);
        click(type, R.id.btn_next);
        assertEquals("请选择注册类型", lastToast());
        click(type, typeRow);
        click(type, R.id.linear_unit);
        pickInPopup(0);
        assertEquals("示例区", text(type, R.id.txt_unit));
        click(type, R.id.btn_next);
        return follow(type, ForgetPhoneActivity.class);
    }

    @Test
    public void registersAPersonalAccount() {
        server.load(UNITS);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.txt_register);
        RegisterTypeActivity type = follow(login, RegisterTypeActivity.class);
        ForgetPhoneActivity phone = chooseType(type, R.id.linear_personal);
        ForgetCodeActivity code = verifyPhone(phone, "13800000002", ForgetCodeActivity.class);
        RegisterActivity register = follow(code, RegisterActivity.class);
        // The verified phone is expected prefilled, and a three-character password fails the 6 to
        // 16 length check.
        assertEquals("13800000002", text(register, R.id.edit_phone));
        type(register, R.id.edit_name, "王五");
        type(register, R.id.edit_pwd, "abc");
        click(register, R.id.btn_register);
        assertEquals("密码长度为6-16位", lastToast());
        type(register, R.id.edit_pwd, "abc123");
        type(register, R.id.edit_repwd, "abc123");
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);
        // Results go back through the code, phone and type screens to the login screen, which then
        // starts MainActivity as 王五.
        returns(register, code);
        returns(code, phone);
        returns(phone, type);
        returns(type, login);
        started(login, MainActivity.class);
        assertEquals("王五", app().getCurUser().getRealname());
    }

    @Test
    public void registersACompanyWithItsLicencePhotos() throws Exception {
        server.load(UNITS);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.txt_register);
        RegisterTypeActivity type = follow(login, RegisterTypeActivity.class);
        ForgetPhoneActivity phone = chooseType(type, R.id.linear_company);
        ForgetCodeActivity code = verifyPhone(phone, "13800000003", ForgetCodeActivity.class);
        RegisterCompanyActivity company = follow(code, RegisterCompanyActivity.class);
        type(company, R.id.edit_user, "李四");
        type(company, R.id.edit_name, "示例公司");
        // Position 1 of the type picker is expected to read 机关事业单位 and to yield companyclass 2
        // after login.
        click(company, R.id.linear_type);
        pickInPopup(1);
        assertEquals("机关事业单位", text(company, R.id.txt_type));
        type(company, R.id.edit_address, "示例路1号");
        type(company, R.id.edit_code, "91210200MA0000000X");
        type(company, R.id.edit_representative, "赵六");
        // Next is refused until a licence photo has been chosen.
        click(company, R.id.btn_next);
        assertEquals("请上传营业执照照片", lastToast());

        GridView grid = (GridView) company.findViewById(R.id.my_gridview);
        // The first grid cell starts AlbumActivity with REQUEST 3; a real 300 by 200 JPEG written
        // with ImageIO is handed back as the selected photo, after which next proceeds.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_item).performClick();
        Intent album = started(company, AlbumActivity.class);
        assertEquals("3", album.getStringExtra("REQUEST"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getPath());
        shadowOf(company).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected", selected));
        click(company, R.id.btn_next);

        RegisterOperatorActivity operator = follow(company, RegisterOperatorActivity.class);
        // The operator form is prefilled with the verified phone; its landline field rejects 12345
        // and accepts the area-coded 0411-82345678.
        assertEquals("13800000003", text(operator, R.id.edit_tele));
        type(operator, R.id.edit_name, "李四");
        type(operator, R.id.edit_pwd, "abc123");
        type(operator, R.id.edit_confim, "abc123");
        type(operator, R.id.edit_num, "12345");
        click(operator, R.id.btn_register);
        assertEquals("请输入正确的电话号码", lastToast());
        type(operator, R.id.edit_num, "0411-82345678");
        click(operator, R.id.btn_register);
        RegisterSuccActivity succ = follow(operator, RegisterSuccActivity.class);
        assertEquals("注册成功", text(succ, R.id.txt_common_top_title));
        // Back on the success screen finishes it, and its result goes up through all six screens;
        // the login screen stays open and has started nothing, so the company is not signed in.
        succ.onBackPressed();
        returns(succ, operator);
        returns(operator, company);
        returns(company, code);
        returns(code, phone);
        returns(phone, type);
        returns(type, login);
        assertFalse(login.isFinishing());
        assertNull(nextScreen(login));

        // The new company account can log in and is expected to have isuser 0 and companyclass 2.
        login("13800000003", "abc123");
        assertEquals(0, app().getCurUser().getIsuser());
        assertEquals(2, app().getCurUser().getCompanyclass());
    }
}
