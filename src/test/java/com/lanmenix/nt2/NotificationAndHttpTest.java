/*
 * Tests two bridges: local notifications scheduled through AlarmManager and posted by the alarm
 * receiver, and NativeInterface.httpRequest against an HttpServer in the same process. Alarms are
 * fired by sending their PendingIntent and then idling, so the posted notifications can be read
 * from the NotificationManager shadow. The server handler writes one line per request into seen.
 * Each HTTP result is read back from the engine's recorded nativeHttpRequestHandler calls, which
 * carry success, tag, status, body and headers.
 */
package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.RSEngine.NativeInterface;
import com.lanmenix.RSEngine.RSEngineScheduledNotifications;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndHttpTest {

    /**
     * Set only by startServer; stopped after each test so its thread and port do not outlive the
     * test.
     */
    private HttpServer server;
    /**
     * Written by the server's handler threads and read by the test, so appends hold its lock; the
     * tests compare the whole text at the end.
     */
    private final StringBuilder seen = new StringBuilder();

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /**
     * send() only queues the receiver's work, and idle() runs it before the test inspects the
     * notifications.
     */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        idle();
    }

    @Test
    public void scheduledNotificationsArePostedWhenTheirAlarmFires() throws Exception {
        startGame();
        // One minute ahead, so scheduling only registers the alarm and nothing is posted until it
        // is fired by hand.
        long at = System.currentTimeMillis() + 60000;
        // The arguments are id, title, text, number, sound URI and trigger time.
        NativeInterface.scheduleLocalNotification(1, "Energy", "Your energy is full", 3, "content://media/ding", at);
        // With null text and sound, the assertion below expects the title to be shown as the
        // content text.
        NativeInterface.scheduleLocalNotification(2, "Come back", null, 0, null, at + 1000);
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // One alarm for each distinct notification id.
        assertEquals(2, alarms.size());

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
            fire(alarm);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(nm).getNotification(RSEngineScheduledNotifications.notificationTAG, 1);
        assertEquals("Energy", shadowOf(first).getContentTitle());
        assertEquals("Your energy is full", shadowOf(first).getContentText());
        assertEquals(3, first.number);
        assertEquals("content://media/ding", first.sound.toString());
        assertEquals(R.drawable.ic_notification_small, first.icon);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Come back", shadowOf(shadowOf(nm).getNotification(RSEngineScheduledNotifications.notificationTAG, 2)).getContentText());
    }

    @Test
    public void aNotificationWithTheSameIdReplacesTheEarlierAndOneWithoutExtrasPostsNothing() throws Exception {
        startGame();
        long at = System.currentTimeMillis() + 60000;
        NativeInterface.scheduleLocalNotification(7, "Old", "old", 0, null, at);
        // Scheduling the same id again replaces the earlier alarm, so one remains, and firing it
        // posts the newer title.
        NativeInterface.scheduleLocalNotification(7, "New", "new", 0, null, at + 5000);
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        fire(shadowOf(am).getScheduledAlarms().get(0));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New", shadowOf(shadowOf(nm).getNotification(RSEngineScheduledNotifications.notificationTAG, 7)).getContentTitle());

        // An intent with no extras posts nothing, so the count stays at the single notification
        // for id 7.
        new GameNotificationAlarmReceiver().onReceive(app(), new Intent());
        assertEquals(1, shadowOf(nm).size());
    }

    private String startServer() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (seen) {
                // Logs the method, URI, the X-A and X-B headers (null when absent) and the body as
                // UTF-8.
                seen.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI())
                        .append(" a=").append(exchange.getRequestHeaders().getFirst("X-A"))
                        .append(" b=").append(exchange.getRequestHeaders().getFirst("X-B"))
                        .append(" body=").append(new String(body, StandardCharsets.UTF_8)).append('\n');
            }
            String path = exchange.getRequestURI().getPath();
            boolean missing = path.equals("/missing");
            byte[] answer = (missing ? "gone" : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Answer", "yes");
            // A length of -1 sends 204 with no body.
            if (path.equals("/empty")) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                // "/cut" promises more body than it sends, then drops the connection.
                exchange.sendResponseHeaders(missing ? 404 : 200, path.equals("/cut") ? 100 : answer.length);
                exchange.getResponseBody().write(answer);
            }
            // For "/cut" this closes the exchange short of the 100 bytes promised, so the client
            // sees a truncated body.
            exchange.close();
        });
        server.start();
        // The base URL carries the port that was actually bound.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void httpRequestsReachTheServerAndTheirAnswersTheEngine() throws Exception {
        String base = startServer();
        // Request headers are "Name:value" pairs separated by CRLF; here they arrive as a=1 and
        // b=two.
        NativeInterface.httpRequest("get1", "GET", base + "/items", "X-A:1\r\nX-B:two", null);
        String get = engine("nativeHttpRequestHandler(true, \"get1\", 200, null, \"ok\", \"");
        // The header name may come back in a different case, so both spellings are accepted.
        assertTrue(get, get.contains("X-answer:yes") || get.contains("X-Answer:yes"));
        // The method is given in lower case, yet the log below shows it arriving as POST.
        NativeInterface.httpRequest("post1", "post", base + "/items", null, "name=ann".getBytes(StandardCharsets.UTF_8));
        engine("nativeHttpRequestHandler(true, \"post1\", 200, null, \"ok\"");
        NativeInterface.httpRequest("del1", "DELETE", base + "/items/3", null, null);
        engine("nativeHttpRequestHandler(true, \"del1\", 200, null, \"ok\"");
        // Each call is awaited through engine() before the next one, so the requests appear in
        // this order.
        assertEquals("GET /items a=1 b=two body=\nPOST /items a=null b=null body=name=ann\nDELETE /items/3 a=null b=null body=\n", seen.toString());
    }

    @Test
    public void failedRequestsReachTheEngineAsFailures() throws Exception {
        String base = startServer();
        NativeInterface.httpRequest("r404", "GET", base + "/missing", null, null);
        // A 404 is reported as a failure that still carries the status and the body "gone".
        engine("nativeHttpRequestHandler(false, \"r404\", 404, null, \"gone\"");
        // A header line without a colon fails with status 0 and is never sent: the log below has
        // no "/items" entry.
        NativeInterface.httpRequest("badHeader", "GET", base + "/items", "NoColonHere", null);
        engine("nativeHttpRequestHandler(false, \"badHeader\", 0, null, null, null)");
        // Nothing listens on port 1, so the connection fails with status 0.
        NativeInterface.httpRequest("closed", "GET", "http://127.0.0.1:1/", null, null);
        engine("nativeHttpRequestHandler(false, \"closed\", 0, null, null, null)");
        NativeInterface.httpRequest("r204", "DELETE", base + "/empty", null, null);
        // A 204 with no body is still reported as a failure, with an empty body.
        engine("nativeHttpRequestHandler(false, \"r204\", 204, null, \"\", \"");
        NativeInterface.httpRequest("cut", "GET", base + "/cut", null, null);
        // The truncated body gives status 0 and no body or headers, even though the server logged
        // the request.
        engine("nativeHttpRequestHandler(false, \"cut\", 0, null, null, null)");
        // Only these three requests reached the server.
        assertEquals("GET /missing a=null b=null body=\nDELETE /empty a=null b=null body=\nGET /cut a=null b=null body=\n", seen.toString());
    }
}
