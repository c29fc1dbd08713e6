/*
 * Robolectric tests that drive JMessageClient against the servers AppHost starts, covering login,
 * sends queued while logged out, logout, rejected names and texts, uploads per provider and image
 * thumbnails. One shared callback puts each reported status into a queue, and the helpers login
 * and send each take exactly one status from it, so statuses must be read in the order the client
 * reports them. Tests that change the app key or upload provider set a system property and clear
 * it in a finally block so later tests see the default.
 */
package cn.jpush.im.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.utils.BitmapUtils;
import cn.jpush.im.api.BasicCallback;

import com.obsatix.mobile.triangel.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The project's own IM classes (LocalTask, LogoutTask, StringValidator, MediaUploader with
 * UploadUtils and FileUtils, BitmapUtils) as JMessageClient runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class JMessageClientTest {
    /**
     * Holds up to ten unread statuses; add throws once it is full, so each reported status must be
     * polled.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(10);
    /**
     * One callback serves both login and send completion, so results keep the order the client
     * reports them.
     */
    private final BasicCallback callback = new BasicCallback() {
        @Override
        public void gotResult(int status, String desc) {
            results.add(status);
        }
    };

    /**
     * Runs before any test; AppHost builds the servers only once and points the URL properties at
     * them on every call.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    private int result() throws InterruptedException {
        // Waits up to 20 seconds; no answer becomes -1, so an assertion fails on a value rather
        // than on unboxing null.
        Integer status = results.poll(20, TimeUnit.SECONDS);
        return status == null ? -1 : status;
    }

    private int login(String username, String password) throws InterruptedException {
        JMessageClient.login(username, password, callback);
        return result();
    }

    private Message message(String target, MessageContent content) {
        // The callback is attached before sending, so the send's status lands in results.
        Message message = Conversation.createConversation(ConversationType.single, target).createSendMessage(content);
        message.setOnSendCompleteCallback(callback);
        return message;
    }

    private int send(String target, MessageContent content) throws InterruptedException {
        JMessageClient.sendMessage(message(target, content));
        return result();
    }

    private void logout() throws InterruptedException {
        JMessageClient.logout();
        // Waits until the IM logout has cleared the user name, so the next login does not race it.
        AppHost.awaitImLogout();
    }

    private File file(String name, int width, int height) throws Exception {
        // Same name, same file: a later call overwrites the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void messagesSentWhileLoggedOutAreQueuedAndSentInOrderAfterLogin() throws Exception {
        // The target logs in first, then the sender, so only the sender's login is current when
        // the messages are built.
        assertEquals(0, login("u1801target", "pass01"));
        assertEquals(0, login("u1801sender", "pass02"));
        Message first = message("u1801target", new TextContent("first"));
        Message second = message("u1801target", new TextContent("second"));
        logout();
        JMessageClient.sendMessage(first);
        JMessageClient.sendMessage(second);
        // A non-blocking poll: no status may have come while logged out, so the sends were held,
        // not failed.
        assertNull(results.poll());
        assertEquals(0, login("u1801sender", "pass02"));
        // Two statuses, one per held message, both 0 once the sender is logged in again.
        assertEquals(0, result());
        assertEquals(0, result());
        assertEquals(0, login("u1801target", "pass01"));
        // Logged in as the target, the conversation lists the messages in send order: index 0
        // "first", index 1 "second".
        List<Message> received = JMessageClient.getSingleConversation("u1801sender").getAllMessage();
        assertEquals("first", ((TextContent) received.get(0).getContent()).getText());
        assertEquals("second", ((TextContent) received.get(1).getContent()).getText());
    }

    @Test
    public void logoutClearsTheImLoginOnlyWhenTheServerAnswers200() throws Exception {
        assertEquals(0, login("u1802user", "pass03"));
        // The logout goes out under an app key other than the one the IM server was started with.
        System.setProperty("jmessage.appKey", "another-app");
        try {
            JMessageClient.logout();
            // Logout takes no callback, so a fixed second lets the request finish before the
            // property is cleared.
            Thread.sleep(1000);
        } finally {
            System.clearProperty("jmessage.appKey");
        }
        // A nonzero uid shows the login was kept after that logout.
        assertNotEquals(0, IMClient.getUid());
        logout();
        assertEquals(0, IMClient.getUid());
        assertNull(IMClient.getUsername());
    }

    @Test
    public void theImTakesOnlyValidUserNamesPasswordsAndMessages() throws Exception {
        // 871301 is the status expected for each rejected login: "u18", a leading underscore, a
        // space in the name, and the three-character password "pa4".
        assertEquals(871301, login("u18", "pass04"));
        assertEquals(871301, login("_u1803", "pass04"));
        assertEquals(871301, login("u1803 user", "pass04"));
        assertEquals(871301, login("u1803user", "pa4"));
        assertEquals(0, login("u1803user", "pass04"));
        // new char[4097] is all '\0', and replace makes it 4097 'a' characters, which the send
        // rejects with 871303.
        assertEquals(871303, send("u1803target", new TextContent(new String(new char[4097]).replace('\0', 'a'))));
    }

    @Test
    public void imageMessageIsUploadedToUpyunBeforeItIsSent() throws Exception {
        assertEquals(0, login("u1804user", "pass05"));
        File file = file("photo.png", 40, 30);
        MediaContent content = new MediaContent(ContentType.image, file);
        assertEquals(0, send("u1804target", content));
        // The uploaded copy sits in the temp dir under upyun/image/, named by the content's
        // resource id; equal lengths show the whole file arrived, and deleting it clears it for
        // the next run.
        File saved = new File(System.getProperty("java.io.tmpdir"), "upyun/image/" + content.getResourceId());
        assertEquals(file.length(), saved.length());
        assertTrue(saved.delete());
    }

    @Test
    public void aRejectedQiniuTokenIsReplacedAndAMissingFileEndsWith871309() throws Exception {
        assertEquals(0, login("u1805user", "pass06"));
        // Switches uploads to the qiniu path for this test only; the finally block restores the
        // default.
        System.setProperty("jmessage.uploadProvider", "qiniu");
        try {
            // Even with this token in place the first send must succeed, which the test's name
            // puts down to the token being replaced.
            IMConfig.imageUploadToken = "stale";
            MediaContent content = new MediaContent(ContentType.image, file("photo.png", 40, 30));
            assertEquals(0, send("u1805target", content));
            assertTrue(new File(System.getProperty("java.io.tmpdir"), "qiniu/image/" + content.getResourceId()).delete());
            // A file that does not exist and a content whose local path is null both end with
            // 871309.
            assertEquals(871309, send("u1805target", new MediaContent(ContentType.image, new File("missing.png"))));
            assertEquals(871309, send("u1805target", new MediaContent(ContentType.custom, new File("none")) {
                @Override
                public String getLocalPath() {
                    return null;
                }
            }));
        } finally {
            System.clearProperty("jmessage.uploadProvider");
        }
    }

    @Test
    public void anImageGetsAThumbnailDecodedToTheSampleSize() throws Exception {
        MediaContent content = new MediaContent(ContentType.image, file("large.png", 1200, 900));
        // BitmapUtils keeps the files dir of the test that loaded it
        Field imagesDir = BitmapUtils.class.getDeclaredField("imagesDir");
        imagesDir.setAccessible(true);
        File thumbnail = new File(imagesDir.get(null) + "/thumbnails/" + content.getResourceId());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's size, without decoding its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbnail.getPath(), options);
        // 1200x900 becomes 150x112: each side divided by a sample size of 8, with 900 / 8 = 112.5
        // rounded down.
        assertEquals(150, options.outWidth);
        assertEquals(112, options.outHeight);
    }
}
