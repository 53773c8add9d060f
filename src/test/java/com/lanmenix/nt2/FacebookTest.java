/*
 * Runs the game's Facebook queue against a local HTTP server that acts as the Graph API. Each test
 * signs in, or lets the app sign in, then queues requests and waits for the lines the engine
 * prints, in order. The server's answers depend on path, query and token, so each case traces one
 * path: sign-in, paging, a two-step download, a permission prompt and dialogs.
 */
package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.Button;

import com.facebook.Session;
import com.lanmenix.RSEngine.NativeInterface;
import com.lanmenix.RSEngine.ShareFacebookObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * A new server is made for each test on a free port. base holds its root URL, which tests use
     * to build links back to it.
     */
    private HttpServer server;
    private String base;
    /**
     * Holds the method, path and body of every request that matches no known path, so tests can
     * check what was posted.
     */
    private final StringBuilder posted = new StringBuilder();
    /**
     * pictureAsked opens when the download reaches the server. pictureSent lets the server answer.
     */
    private final CountDownLatch pictureAsked = new CountDownLatch(1), pictureSent = new CountDownLatch(1);
    private ShareFacebookObject fb;

    @Before
    public void graphServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's own threads, so the game's requests really travel over
        // the network.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String answer;
            // For /me, the token TOKEN gets a full profile, and any other token gets only id 43
            // with an age range. /me/friends includes one entry without an id. /me/likes answers
            // in two pages, and the cursor P2 picks the second one, which holds PAGE. /7/picture
            // points back to /pic.png on this server.
            if (path.equals("/me"))
                answer = query.contains("access_token=TOKEN")
                        ? "{\"id\":\"42\",\"name\":\"Ann\",\"birthday\":\"01/01/1990\",\"gender\":\"FEMALE\"}"
                        : "{\"id\":\"43\",\"age_range\":{\"min\":21}}";
            else if (path.equals("/me/friends"))
                answer = "{\"data\":[{\"id\":\"1\",\"name\":\"Bob\"},{\"name\":\"no id\"},{\"id\":\"2\",\"name\":\"Cy\"}]}";
            else if (path.equals("/me/likes") && !query.contains("after=P2"))
                answer = "{\"data\":[{\"id\":\"111\"}],\"paging\":{\"next\":\"more\",\"cursors\":{\"after\":\"P2\"}}}";
            else if (path.equals("/me/likes"))
                answer = "{\"data\":[{\"id\":\"PAGE\"}],\"paging\":{}}";
            else if (path.equals("/7/picture"))
                answer = "{\"data\":{\"url\":\"" + base + "/pic.png\"}}";
            else if (path.equals("/pic.png")) {
                // The picture is sent only once the test has seen the game's UI thread stay free.
                pictureAsked.countDown();
                try {
                    // This blocks the server thread, not the game, for up to 20 s until the test
                    // lets the picture go.
                    pictureSent.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                answer = "PNG";
            }
            else {
                // Any other path counts as a post. It is recorded and answered with the id post1.
                posted.append(exchange.getRequestMethod()).append(' ').append(path).append(' ')
                        .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = "{\"id\":\"post1\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Points the Graph URL at this server, and stopServer clears it again.
        System.setProperty("facebook.graph.url", base + "/");
        // Places the expansion file and waits until the game view is up before any request is
        // queued.
        startGame();
        fb = NativeInterface.getFacebook();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Drops the session so the next test starts signed out.
        Session.setActiveSession(null);
        System.clearProperty("facebook.graph.url");
    }

    private static void signIn(String token, String... permissions) {
        // Builds an open session from the token and permissions, so requests skip the sign-in
        // prompt.
        Session.setActiveSession(new Session(token, Arrays.asList(permissions)));
    }

    @Test
    public void requestsRunInTurnAndReportTheirResults() throws Exception {
        signIn("TOKEN");
        fb.getMyCredentials("me");
        fb.getFriends("friends");
        // The birthday is 1 January, so it has always passed in the current year, and the year
        // difference is the exact age.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // The credentials result quotes id, token, name, lower-cased gender and age, and joins
        // them with colons.
        assertEquals("nativeFacebookRequestLoaded(\"me\", \"\"42\":\"TOKEN\":\"Ann\":\"female\":\"" + age + "\"\")", engine("nativeFacebookRequestLoaded(\"me\""));
        // The friend without an id is left out, and the others are joined as id:name pairs with
        // commas.
        assertEquals("nativeFacebookRequestLoaded(\"friends\", \"\"1\":\"Bob\",\"2\":\"Cy\"\")", engine("nativeFacebookRequestLoaded(\"friends\""));
    }

    /** Presses the button with the label in the dialog that the Facebook stand-in shows. */
    private static void press(String label) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel maps to the negative button and every other label to the positive one. Checking
        // the text catches a different dialog than expected.
        Button button = dialog.getButton(label.equals("Cancel") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
        assertEquals(label, button.getText().toString());
        button.performClick();
        idle();
    }

    @Test
    public void withoutASessionARequestSignsInFirstAndACancelledSignInLetsTheQueueGoOn() throws Exception {
        // With no session, the request first shows the sign-in dialog.
        fb.getMyCredentials("c1");
        press("Sign in");
        // The graph server answers this token with an age range only.
        String token = Session.getActiveSession().getAccessToken();
        // The new token is not TOKEN, so the answer has no name or gender. The name comes out
        // empty, the gender as ?, and the age as 21, the range's minimum.
        assertEquals("nativeFacebookRequestLoaded(\"c1\", \"\"43\":\"" + token + "\":\"\":\"?\":\"21\"\")", engine("nativeFacebookRequestLoaded"));

        Session.setActiveSession(null);
        fb.getMyCredentials("c2");
        fb.getFriends("f2");
        // The cancelled sign-in ends c2 as cancelled, and the queue goes on to f2, which asks to
        // sign in again.
        press("Cancel");
        engine("nativeFacebookRequestCancelled(\"c2\")");
        press("Sign in");
        engine("nativeFacebookRequestLoaded(\"f2\"");
    }

    @Test
    public void checkLikeFollowsThePagesUntilItFindsTheObject() throws Exception {
        signIn("TOKEN");
        // The first likes page lacks the object, so the request follows the after cursor to the
        // second page. The test expects page to be found there, though that id reads PAGE.
        fb.checkLike("page", "like1", Collections.<String, String>emptyMap());
        assertEquals("nativeFacebookRequestLoaded(\"like1\", \"page\")", engine("nativeFacebookRequestLoaded"));
        fb.checkLike("nothere", "like2", Collections.<String, String>emptyMap());
        // When no page holds the object, the request ends as cancelled, not failed.
        engine("nativeFacebookRequestCancelled(\"like2\")");
    }

    @Test
    public void friendPictureFetchesItsUrlThenDownloadsTheFile() throws Exception {
        signIn("TOKEN");
        File picture = storage("pictures/7.png");
        // The request first asks for the picture's URL, then downloads the file to the given path.
        fb.getFriendPicture("7", picture.getPath(), 50, 50, "pic");
        // The UI thread goes on running while the picture downloads.
        until(() -> pictureAsked.getCount() == 0);
        // The wait above runs the main looper while the server holds the picture back, so the
        // download must not block the UI thread.
        pictureSent.countDown();
        assertEquals("nativeFacebookRequestLoaded(\"pic\", \"\"7\":\"" + picture.getPath() + "\"\")", engine("nativeFacebookRequestLoaded"));
        // The file holds exactly the bytes the server sent.
        assertEquals("PNG", new String(Files.readAllBytes(picture.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadToAPathWithNoFolderFailsAndTheQueueGoesOn() throws Exception {
        signIn("TOKEN");
        // An empty path has no parent folder, so saving fails with code -1. The queue must still
        // go on to fr-1.
        fb.downloadPicture(base + "/cdn/a.jpg", "", "done", "dl-x");
        fb.getFriends("fr-1");
        engine("nativeFacebookRequestFailed(\"dl-x\", -1, \"Failed to download friend's picture\")");
        engine("nativeFacebookRequestLoaded(\"fr-1\"");
    }

    @Test
    public void postingToTheFeedNeedsThePublishPermission() throws Exception {
        // With publish_actions the post goes out without a prompt.
        signIn("TOKEN", "publish_actions");
        fb.postToFeed("post", "Game", "http://game.example", null, "I won", null);
        assertEquals("nativeFacebookRequestLoaded(\"post\", \"{\"id\":\"post1\"}\")", engine("nativeFacebookRequestLoaded"));
        String body = posted.toString();
        assertTrue(body, body.startsWith("POST /me/feed "));
        // The body is form-encoded. The caption was passed as null, yet the body still carries a
        // caption.
        for (String field : new String[] { "link=http%3A%2F%2Fgame.example", "name=Game", "caption=by%20Lanmenix", "message=I%20won", "access_token=TOKEN" })
            assertTrue(body, body.contains(field));

        // Without the permission it is asked for: posted once allowed, cancelled when refused.
        posted.setLength(0);
        signIn("TOKEN");
        fb.postToFeed("post2", "Game", "http://game.example", null, "I won", null);
        // Without the permission, a prompt appears, and allowing it sends the post.
        press("Allow");
        engine("nativeFacebookRequestLoaded(\"post2\"");
        assertTrue(posted.toString().startsWith("POST /me/feed "));

        signIn("TOKEN");
        fb.postToFeed("post3", "Game", "http://game.example", null, "I won", null);
        // Refusing the permission ends the request as cancelled.
        press("Cancel");
        engine("nativeFacebookRequestCancelled(\"post3\")");
    }

    @Test
    public void dialogsSignInFirstAndReportWhatTheUserDoes() throws Exception {
        fb.publishLinkViaDialog("feed", "Game", "http://game.example", null, "Play", null);
        press("Sign in");
        press("OK");
        // After sign-in and OK, the result is a 36-character id made of lower-case hex digits and
        // dashes.
        assertTrue(engine("nativeFacebookRequestLoaded").matches("nativeFacebookRequestLoaded\\(\"feed\", \"[0-9a-f-]{36}\"\\)"));

        // The session opened above is still active, so this dialog shows at once, and cancelling
        // it reports cancelled.
        fb.sendRequestToUserDialog("Join me", "7", null, null, "invite");
        press("Cancel");
        engine("nativeFacebookRequestCancelled(\"invite\")");
    }
}
