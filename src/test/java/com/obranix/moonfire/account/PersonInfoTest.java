/*
 * Tests the personal info screens under Robolectric against the test server: what is shown comes
 * from the signed-in member, and each change goes through the server and is then read back. An
 * avatar is picked from a picture written into the phone's Pictures folder and is downloaded again
 * to compare. The nickname and real-name tests keep one info screen open, edit through the screen
 * it starts, and then pause and resume it so it reloads. Changing the mobile signs the member out,
 * and signing in with the new number must return the same member id.
 */
package com.obranix.moonfire.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.AuthInfoActivity;
import com.obranix.moonfire.activity.ChangNameActivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.PersonInfoActivity;
import com.obranix.moonfire.activity.ShowMobileActivity;
import com.obranix.moonfire.activity.ShowMobileModiftyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info: shown from the member, avatar, nickname, mobile and real name changed through the stand-in. */
public class PersonInfoTest extends AccountTestBase {
    @Before
    public void cameraAllowed() {
        // Granted before each test, so the avatar picker opens without a permission request; one
        // test denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A black picture in the phone's Pictures folder, for the avatar picker. */
    private static void picture() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist on the test's storage yet.
        pictures.mkdirs();
        // A new 64 by 48 BufferedImage is all zeros, so the PNG is black.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
    }

    @Test
    public void showsTheMemberAndUploadsThePickedAvatar() throws Exception {
        signIn("13800000011");
        picture();
        PersonInfoActivity a = start(PersonInfoActivity.class);
        // An 11-digit number keeps its first 3 and last 4 digits: 13800000011 shows as
        // 138****0011.
        assertEquals("138****0011", text(a, R.id.show_mobile));
        // A new member's nickname ends in the last four digits of its number, 0011 here.
        assertEquals("用户0011", text(a, R.id.show_names));
        assertEquals(a.getString(R.string.not_certified), text(a, R.id.show_auth));

        tap(a, R.id.click_pic);
        // The stored face URL changes to an uploaded file only after the server has answered.
        waitFor(() -> SPUtils.getInstance().getString("face").startsWith("https://service.example/uploads/face/"));
        assertEquals("修改成功", toast());
        // The avatar shown is the picture sent (black), not a drawn one.
        BufferedImage shown = ImageIO.read(new URL(SPUtils.getInstance().getString("face")).openStream());
        // The mask drops the low five bits of each channel, so any channel up to 31 still counts
        // as black, e.g. 0x101010 & 0xE0E0E0 = 0.
        assertEquals(0, shown.getRGB(shown.getWidth() / 2, shown.getHeight() / 2) & 0xE0E0E0);
    }

    /** First visit: granting the storage and camera asked for on opening picks and sends no avatar. */
    @Test
    public void grantingTheRightsAskedOnOpeningSendsNoAvatar() throws Exception {
        signIn("13800000015");
        picture();
        String[] rights = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Denied before opening, so the screen requests both rights when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(rights);
        PersonInfoActivity a = start(PersonInfoActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(rights), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rights);
        // Delivers the grant the way the system would answer the request.
        a.onRequestPermissionsResult(asked.requestCode, rights, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No dialog opened, so no picker was offered after the grant.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changesTheNicknameButNotToBlanksNorAfterTheSessionEnded() throws Exception {
        signIn("13800000012");
        ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        tap(info.get(), R.id.click_nickname);
        Intent intent = next(info.get());
        assertEquals("用户0012", intent.getStringExtra("nickname"));
        ChangNameActivity c = start(intent);
        // Blanks only are refused on the screen before any request is sent.
        type(c, R.id.edit_activity_change_info, "   ");
        tap(c, R.id.top_right);
        assertEquals(c.getString(R.string.please_input_names), toast());

        String token = SPUtils.getInstance().getString("token");
        // A token the server does not know, so the next save comes back as an expired session.
        SPUtils.getInstance().put("token", "stale", true);
        type(c, R.id.edit_activity_change_info, " 月火骑士 ");
        tap(c, R.id.top_right);
        // The expired-session answer leaves the edit screen open.
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        assertFalse(c.isFinishing());

        SPUtils.getInstance().put("token", token, true);
        // The field still holds the padded name; the save succeeds with the real token.
        tap(c, R.id.top_right);
        waitFor(c::isFinishing);
        // Saved without the spaces around it.
        assertEquals("月火骑士", SPUtils.getInstance().getString("nickname"));
        // Pausing and resuming makes the info screen load the member again.
        info.pause().resume();
        waitFor(() -> "月火骑士".equals(text(info.get(), R.id.show_names)));
    }

    @Test
    public void changesTheMobileWithTheCodeSentToTheNewNumber() throws Exception {
        String memberId = signIn("13800000013").getString("member_id");
        PersonInfoActivity a = start(PersonInfoActivity.class);
        tap(a, R.id.click_mobile);
        ShowMobileActivity show = start(next(a));
        assertEquals("138****0013", text(show, R.id.show_mobile_number));
        tap(show, R.id.change_mobile);
        ShowMobileModiftyActivity m = start(next(show));
        tap(m, R.id.get_code);
        assertEquals(m.getString(R.string.please_input_mobile), toast());

        type(m, R.id.et_mobile_new, "13900000013");
        // Cleared so that the wait cannot pass on an earlier code.
        server.state.lastCode = null;
        tap(m, R.id.get_code);
        waitFor(() -> server.state.lastCode != null && "验证码已发送".equals(toast()));
        type(m, R.id.et_code, "12345x");
        tap(m, R.id.change);
        waitFor(() -> "验证码错误".equals(toast()));

        type(m, R.id.et_code, server.state.lastCode);
        tap(m, R.id.change);
        waitFor(m::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(m).getComponent().getClassName());
        // Changing the number signs out: the member id is cleared and the login screen opens.
        assertTrue(SPUtils.getInstance().getString("member_id").isEmpty());
        // The same member id under the new number shows that the account moved rather than a new
        // one being made.
        assertEquals(memberId, signIn("13900000013").getString("member_id"));
    }

    @Test
    public void checksTheRealNameAndShowsItAfterwards() throws Exception {
        signIn("13800000014");
        ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        tap(info.get(), R.id.click_auth);
        Intent intent = next(info.get());
        assertEquals("1", intent.getStringExtra("isBackAuth"));
        AuthActivity auth = start(intent);
        type(auth, R.id.auth_name, "张三");
        type(auth, R.id.auth_card, "1101051949123100");
        tap(auth, R.id.auth_submit);
        // A 16-character number is refused on the screen, since the toast is there without
        // waiting.
        assertEquals(auth.getString(R.string.auth_card_error), toast());
        type(auth, R.id.auth_card, "110105194912310021");
        tap(auth, R.id.auth_submit);
        // An 18-character number is sent, and it is the server that refuses this one.
        waitFor(() -> "身份证号码有误".equals(toast()));

        type(auth, R.id.auth_card, "11010519491231002X");
        tap(auth, R.id.auth_submit);
        waitFor(auth::isFinishing);
        // Resuming reloads the member, who is now certified.
        info.pause().resume();
        waitFor(() -> info.get().getString(R.string.certified).equals(text(info.get(), R.id.show_auth)));
        tap(info.get(), R.id.click_auth);
        AuthInfoActivity shown = start(next(info.get()));
        // Once the member is certified, the same entry opens the real-name info screen instead of
        // the form.
        assertEquals(AuthInfoActivity.class, shown.getClass());
        assertEquals("张*", text(shown, R.id.auth_info_name));
        // An 18-character number keeps its first 3 and last 4 characters, with 11 stars between
        // them.
        assertEquals("110***********002X", text(shown, R.id.auth_info_card));
    }
}
