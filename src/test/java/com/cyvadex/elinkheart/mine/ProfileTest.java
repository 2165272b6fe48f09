/*
 * Opens the personal and company profile screens for a signed-in account and checks the fields
 * shown from the loaded data. It then edits some fields, swaps the face picture and saves, and
 * opens the screen again to confirm the saved values came back. pickFace drives the face picker:
 * it taps the header and picks the gallery entry in the dialog. It then checks that a pick was
 * started for a result, writes a real PNG to the app's files directory and delivers it as that
 * result.
 */
package com.cyvadex.elinkheart.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.mine.CompanyActivity;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** edit-personal-profile and edit-company-profile, each with a new face picked from the gallery. */
public class ProfileTest extends ScreenTest {

    /**
     * Starts with a comma and has no braces, so it is a run of fields passed to signIn as its
     * third argument; groupid 2 is what the visible role badge is checked against.
     */
    private static final String PERSON = ",\"sex\":\"男\",\"birthday\":\"1990-05-01\","
            + "\"minzu\":\"汉族\",\"dangpai\":\"群众\",\"xueli\":\"本科\",\"zyzc\":\"工程师\",\"danwei\":\"示例单位\","
            + "\"zhiwu\":\"科员\",\"groupid\":2";

    /** Taps the face, picks 从相册选择 and hands the gallery's picture back, as PhotoUtils asks. */
    private void pickFace(BaseActivity screen) throws Exception {
        click(screen, R.id.img_header);
        // getLatestDialog returns the most recently shown dialog, here the one the header tap
        // opened; txt_select is its gallery entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_select).performClick();
        // Null if the gallery choice started nothing for a result, in which case the next line
        // throws.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 600×800 ARGB PNG is written, so reading the returned Uri yields an actual image
        // rather than an empty file.
        File picture = new File(app().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivered against the intent that was started, so the result comes back with that
        // start's request code; the data is a file Uri pointing at the picture.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void personalProfileIsShownEditedAndSavedWithANewFace() throws Exception {
        signIn(false, "张三", PERSON);
        PersonalActivity personal = open(PersonalActivity.class, intent(PersonalActivity.class));
        // Waits until the name shows before reading the other fields, which are filled from the
        // same load.
        waitFor(() -> "张三".equals(text(personal, R.id.txt_name)));
        assertEquals(ME, text(personal, R.id.txt_phone));
        assertEquals("男", text(personal, R.id.txt_sex));
        assertEquals("1990-05-01", text(personal, R.id.txt_birthday));
        assertEquals("本科", text(personal, R.id.txt_xueli));
        assertEquals("科员", text(personal, R.id.txt_hnzw));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.img_role).getVisibility());
        // Matches PERSON's danwei value, checked on the app's current user rather than on the
        // screen.
        assertEquals("示例单位", app().getCurUser().getDepart());

        click(personal, R.id.txt_sex);
        // The second entry of the sex choice, expected to be 女.
        pickInPopup(1);
        assertEquals("女", text(personal, R.id.txt_sex));
        type(personal, R.id.txt_danwei, "新单位");
        pickFace(personal);

        // The top-right text acts as save; success is judged by the toast alone.
        click(personal, R.id.txt_common_top_right);
        waitFor(() -> "修改成功".equals(lastToast()));

        // A new screen instance loads again, so these checks show what was saved, including minzu,
        // which was never edited.
        PersonalActivity again = open(PersonalActivity.class, intent(PersonalActivity.class));
        waitFor(() -> "新单位".equals(text(again, R.id.txt_danwei)));
        assertEquals("女", text(again, R.id.txt_sex));
        assertEquals("汉族", text(again, R.id.txt_minzu));
        // After saving, the face is expected to be an upload path on the server; the failure
        // message shows the actual value.
        assertTrue(app().getCurUser().getUserface(), app().getCurUser().getUserface().startsWith("/UploadFiles/"));
        assertEquals("新单位", app().getCurUser().getDepart());
    }

    @Test
    public void companyNicknameAndFaceAreSaved() throws Exception {
        // The company account carries companyname, which the screen shows as the full company name
        // and the current user holds as its department.
        signIn(true, "王经理", ",\"companyname\":\"示例公司\"");
        CompanyActivity company = open(CompanyActivity.class, intent(CompanyActivity.class));
        waitFor(() -> "示例公司".equals(text(company, R.id.txt_all_company)));
        assertEquals(ME, text(company, R.id.txt_username));
        assertEquals("王经理", text(company, R.id.txt_company_user));
        assertEquals("示例公司", app().getCurUser().getDepart());

        type(company, R.id.txt_company_user, "王总");
        pickFace(company);
        click(company, R.id.txt_common_top_right);
        waitFor(() -> "修改成功".equals(lastToast()));

        CompanyActivity again = open(CompanyActivity.class, intent(CompanyActivity.class));
        // The reopened screen proves the nickname was saved while the company name stayed as
        // loaded.
        waitFor(() -> "王总".equals(text(again, R.id.txt_company_user)));
        assertTrue(app().getCurUser().getUserface().startsWith("/UploadFiles/"));
        assertEquals("示例公司", text(again, R.id.txt_all_company));
    }
}
