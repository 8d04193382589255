/*
 * Covers the invite screen and the two ID-photo applications. The invite test reads the QR bitmap
 * from the ImageView, decodes it with ZXing and compares the text with the user's share URL.
 * fill() types a name and ID number and uploads three photos, waiting for each upload key to be
 * set through reflection. The lecturer application must then go under review and refuse a second
 * attempt. The agent application must reject a malformed ID number and accept a corrected one.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.user.proxy.ApplyDistributorActivity;
import com.live.live.user.share.ShareActivity;
import com.live.live.user.view.ApplyTeacherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The invite code and its sharing, and the lecturer and agent applications with ID photos. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndApplyTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    @Test
    public void theInviteCodeEncodesTheShareUrlAndSharingNeedsWeChat() throws Exception {
        Waits.newUser();
        UserInfoEntiy user = UserUi.info();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("entity", user)).setup().get();
        ImageView code = activity.findViewById(R.id.ic_invite_code);
        // The QR code may be drawn after setup, so the test waits until the view holds a bitmap.
        Waits.until(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels are passed to ZXing and binarized so QRCodeReader can decode them.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(user.getShareQrUrl(), new QRCodeReader().decode(binary).getText());

        activity.findViewById(R.id.save_btn).performClick();
        // Saving is expected to report that WeChat is not installed.
        UserUi.toast("请确认是否有安装微信");
    }

    /** Types name and ID number and uploads the three ID photos, waiting for their upload keys. */
    private static void fill(Activity activity, String name, String card) throws Exception {
        UserUi.forgetFileRoots();
        ((EditText) activity.findViewById(R.id.edt_right)).setText(name);
        ((EditText) activity.findViewById(R.id.card_et)).setText(card);
        // keys and slots are parallel: index i pairs a private field of the activity with the
        // layout that fills it.
        String[] keys = {"positive_url", "negative_url", "holdingCard_url"};
        int[] slots = {R.id.view_id_card, R.id.view_id_card_reverse, R.id.view_hand};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(slots[i]).findViewById(R.id.iv_take_front).performClick();
            ((ViewGroup) UserUi.popup().findViewById(R.id.item_ll)).getChildAt(1).performClick();
            UserUi.shoot(activity, "id" + i + Waits.newPhone());
            // The upload key fields are private, so reflection reads them; a non-null value means
            // that slot's upload has finished.
            Field key = activity.getClass().getDeclaredField(keys[i]);
            key.setAccessible(true);
            Waits.until(() -> {
                try {
                    return key.get(activity) != null;
                } catch (IllegalAccessException e) {
                    // The lambda cannot throw the checked IllegalAccessException, so it is wrapped
                    // in an unchecked exception.
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void aLecturerApplicationWithUploadedPhotosGoesUnderReview() throws Exception {
        Waits.newUser();
        ApplyTeacherActivity activity = Robolectric.setupActivity(ApplyTeacherActivity.class);
        fill(activity, "赵六", "11010119900101123X");
        activity.findViewById(R.id.btn_upload).performClick();
        Waits.until(activity::isFinishing);
        UserUi.toast("申请成功");
        // "0" is the stored audit result of a freshly submitted lecturer application.
        assertEquals("0", UserUi.info().getLectorAuditResult());

        // A second application from the same user must be refused while the first is under review.
        activity = Robolectric.setupActivity(ApplyTeacherActivity.class);
        fill(activity, "赵六", "11010119900101123X");
        activity.findViewById(R.id.btn_upload).performClick();
        UserUi.toast("你的申请正在审核中");
    }

    @Test
    public void anAgentApplicationNeedsAValidIdNumber() throws Exception {
        Waits.newUser();
        ApplyDistributorActivity activity = Robolectric.setupActivity(ApplyDistributorActivity.class);
        // "12345" is too short to be an ID number, so a local check must refuse it before anything
        // changes on the server.
        fill(activity, "钱七", "12345");
        activity.findViewById(R.id.btn_upload).performClick();
        UserUi.toast("身份证号码格式错误");
        assertFalse(activity.isFinishing());
        // isProxy stays 0 after the refusal and must be 2 once the corrected 18-character number
        // is accepted.
        assertEquals(0, UserUi.info().getIsProxy());

        ((EditText) activity.findViewById(R.id.card_et)).setText("110101199001011234");
        activity.findViewById(R.id.btn_upload).performClick();
        Waits.until(activity::isFinishing);
        assertEquals(2, UserUi.info().getIsProxy());
    }
}
