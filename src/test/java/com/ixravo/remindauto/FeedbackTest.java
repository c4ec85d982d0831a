/*
 * Drives FeedbackActivity under Robolectric along two paths: a submit that cannot reach any
 * server, and an oversized picked photo that must be shrunk, uploaded and then referenced by a
 * signed feedback post. The server address comes from the "remindauto.server" system property. The
 * first test points it at a port nobody listens on; the second uses the Server helper, which
 * records each request as a map and answers from its replies table. click, type, text, toast and
 * untilToast come statically from AccountTest.
 */
package com.ixravo.remindauto;

import static com.ixravo.remindauto.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixravo.remindauto.acitivity.FeedbackActivity;
import com.ixravo.remindauto.utils.MD5Utlis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;

/** FeedbackActivity: counter, refusal, image pick, compression, upload, the signed post and its reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void counterEmptyBodyAndNoServer() throws Exception {
        // The earlier property value is kept so the finally block can put it back for later tests
        // in the same JVM.
        String saved = System.getProperty("remindauto.server");
        // Binding port 0 picks a free port, and closing the socket when this block ends leaves
        // nothing listening there, so the later post must fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("remindauto.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            click(a, R.id.btn);
            assertEquals("意见不可为空", toast());
            // The text is two CJK and three Latin characters, so the counter expects 5 of 255,
            // counting characters rather than bytes.
            type(a, R.id.body, "你好abc");
            assertEquals("5/255字", text(a, R.id.text_num_tip));
            click(a, R.id.btn);
            untilToast("无法连接服务器，请稍后重试");
            // A failed send must leave the typed body in place so the user can retry.
            assertEquals("你好abc", text(a, R.id.body));
        } finally {
            System.setProperty("remindauto.server", saved);
        }
    }

    @Test
    public void pickedImageIsCompressedUploadedAndPostedSigned() throws Exception {
        try (Server server = new Server()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            File photo = new File(a.getFilesDir(), "photo.jpg");
            // 1000x1000 random noise compresses badly as JPEG, so the file ends up above the 300
            // KB bound checked below and the activity's compression step has to run.
            BufferedImage noise = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
            // The fixed seed makes the image, and so its JPEG size, the same on every run.
            Random random = new Random(7);
            for (int i = 0; i < 1000 * 1000; i++) noise.setRGB(i % 1000, i / 1000, random.nextInt(0x1000000));
            ImageIO.write(noise, "jpg", photo);
            assertTrue(photo.length() > 300 * 1024);

            click(a, R.id.image1);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getAction() + " " + pick.intent.getData());
            // Answers the pick request with a file URI, as a gallery would return the chosen
            // image.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            untilToast("上传成功");
            Map<String, String> put = server.got.get(0);
            // Dropping the first two characters of the recorded path leaves the object key, which
            // must be the current year/month folder followed by a 13-digit name ending in .jpg.
            String key = put.get("_path").substring(2);
            assertTrue(key, key.matches(new SimpleDateFormat("yyyy/MM").format(new Date()) + "/\\d{13}\\.jpg"));
            assertEquals("feedback-img-public.oss-cn-shenzhen.aliyuncs.com", put.get("_host"));
            // The uploaded body must be no larger than 300 KB, although the source photo was
            // bigger.
            assertTrue(Long.parseLong(put.get("_size")) <= 300 * 1024);   // compressed before upload

            type(a, R.id.body, "很好用");
            type(a, R.id.qq, "10001");
            type(a, R.id.email, "a@b.cn");
            // The reply is queued before the click so the toast can echo the server's msg field.
            server.replies.put("/usercenter/public/feedback", "{\"code\":200,\"msg\":\"感谢反馈\"}");
            click(a, R.id.btn);
            untilToast("感谢反馈");
            Map<String, String> f = server.last("/usercenter/public/feedback");
            // contact joins the R.id.qq and email fields with "--"; user_id is expected to be 111.
            assertEquals("111 10001--a@b.cn 很好用", f.get("user_id") + " " + f.get("contact") + " " + f.get("content"));
            // img_one is the public https address of the key that was uploaded above.
            assertEquals("https://feedback-img-public.oss-cn-shenzhen.aliyuncs.com/" + key, f.get("img_one"));
            // md5(token + seconds + nonce + action + the values of the signed fields in key order); images unsigned
            assertEquals(MD5Utlis.md5(Constants_app.TOKEN_VALUE + f.get("timestamp") + Constants_app.NONCE_VALUE + "public/feedback"
                    + "10001--a@b.cn" + "很好用" + "飞速倒数日" + "111" + "com.ixravo.remindauto" + "1"), f.get("signature"));
            // A successful post clears the body, qq and email fields, so the three concatenated
            // together are empty.
            assertEquals("", text(a, R.id.body) + text(a, R.id.qq) + text(a, R.id.email));
        }
    }
}
