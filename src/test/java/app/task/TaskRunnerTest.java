/*
 * Robolectric tests for TaskRunner, whose behaviour is picked by a step number given to its
 * constructor between two operands, or built from an EventBus alone for step 6, plus StringTable's
 * value store and toast helper. Step 3 invokes whatever Method sits in o.h_2.d, so setUp swaps in
 * the static stop() to record tokens, and tearDown puts the old one back and clears failStop. A
 * CameraActivity built in setUp serves as the live screen for toasts, views and dialogs.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.browser.bootstrap.ui.activity.CameraActivity;
import app.events.EventBus;
import app.events.Payload;
import app.main.R;
import app.queue.QueueEntry;
import app.queue.QueueManager;
import app.queue.RequestQueue;
import browser.ui.ListenerRegistry;
import browser.ui.StringTable;

/** TaskRunner's steps beside the browser screen's, and StringTable's values and messages. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    /**
     * Static because stop() is reached by reflection as a static method; cleared in setUp.
     */
    private static final List<Object> stops = new ArrayList<>();
    /**
     * Read by the shadow below; tearDown resets it.
     */
    private static boolean failStop;
    private Method stopMethod;
    private Activity activity;

    /** Stands where ActivityThread's performStopActivity would be invoked. */
    public static void stop(Object token, boolean finishing, String reason) {
        // A null token throws, which lets a test see how step 3 handles a failing stop.
        if (token == null) {
            throw new IllegalStateException("no token");
        }
        stops.add(token);
    }

    /** Makes the stop step meet a plain RuntimeException with a message. */
    @Implements(ViewConfiguration.class)
    public static class ShadowFailingViewConfiguration {
        @Implementation
        protected static int getLongPressTimeout() {
            // Throws only while failStop is set, and the shadow applies only to the test that
            // names it in @Config.
            if (failStop) {
                throw new RuntimeException("Unable to stop activity");
            }
            return 400;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Keeps the Method stored in o.h_2.d before replacing it with stop(Object, boolean,
        // String); tearDown restores it so the swap never outlives a test.
        stopMethod = o.h_2.d;
        o.h_2.d = TaskRunnerTest.class.getMethod("stop", Object.class, boolean.class, String.class);
        stops.clear();
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        o.h_2.d = stopMethod;
        failStop = false;
    }

    @Test
    public void storeValueKeepsTheFirstValueAndCleansNameValueInput() {
        // Starts from null, so storeValue must build the map itself.
        StringTable.values = null;
        // From id="a1]" only a1 is kept, the text after = with its quotes and bracket removed; the
        // later id=b2 for the same name is ignored, and text without = is stored as is.
        StringTable.storeValue("session", "id=\"a1]\"");
        StringTable.storeValue("session", "id=b2");
        StringTable.storeValue("plain", "text");
        assertEquals("a1", StringTable.values.get("session"));
        assertEquals("text", StringTable.values.get("plain"));
    }

    @Test
    public void showMessageToastsOnAnActivityAndOnAnyContext() {
        // Works with an activity and with the plain application context alike.
        StringTable.showMessage(activity, "from the screen");
        assertEquals("from the screen", ShadowToast.getTextOfLatestToast());
        StringTable.showMessage(RuntimeEnvironment.getApplication(), "from the app");
        assertEquals("from the app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void step0OpensTheOverflowPopupAndRecordsIt() {
        View anchor = activity.findViewById(app.browser.R.id.close);
        // The presenter's fields and its listener are set by hand; step 0 must hand c to c.e, show
        // the popup's window, keep the popup in s and null u.
        m_2 presenter = new m_2();
        presenter.c = new i.o_2();
        List<i.o_2> opened = new ArrayList<>();
        presenter.c.e = opened::add;
        presenter.h = anchor;
        presenter.u = "pending";
        h_2 popup = new h_2(new PopupWindow(new TextView(activity), 100, 100), anchor);
        new TaskRunner(presenter, 0, popup).run();
        assertEquals(Arrays.asList(presenter.c), opened);
        assertTrue(popup.a.isShowing());
        assertSame(popup, presenter.s);
        assertNull(presenter.u);
    }

    @Test
    public void steps1And2RecordTheTokenAndUnregisterTheCallbacks() {
        List<Activity> created = new ArrayList<>();
        o.g_2 callbacks = new o.g_2() {
            @Override
            public void onActivityCreated(Activity created1, Bundle state) {
                created.add(created1);
            }
        };
        // Step 1 stores the first operand in the callbacks' a field.
        new TaskRunner("token", 1, callbacks).run();
        assertEquals("token", callbacks.a);
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(callbacks);
        // Step 2 unregisters the callbacks from the application, so building another screen no
        // longer reaches onActivityCreated.
        new TaskRunner(callbacks, 2, application).run();
        Robolectric.buildActivity(CameraActivity.class).setup();
        assertTrue(created.isEmpty());
    }

    @Test
    public void step3InvokesTheStopMethodAndLogsItsFailure() {
        // Step 3 passes the token to the stop method; with a null token stop() throws and step 3
        // logs it at ERROR instead of failing.
        new TaskRunner("token", 3, null).run();
        assertEquals(Arrays.asList("token"), stops);
        ShadowLog.clear();
        new TaskRunner(null, 3, null).run();
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);
    }

    @Test
    @Config(shadows = ShadowFailingViewConfiguration.class)
    public void step3RethrowsAPlainRuntimeExceptionWithAMessage() {
        failStop = true;
        try {
            new TaskRunner("token", 3, null).run();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unable to stop activity", e.getMessage());
        }
    }

    @Test
    public void step4HandsPendingResultsToTheListenerAndRefusesNone() {
        ListenerRegistry registry = new ListenerRegistry(10);
        // Step 4 delivers the queued results to the listener in order and empties the queue; a
        // null listener is refused with IllegalArgumentException.
        registry.listeners.put("", new LinkedList<>(Arrays.asList("first", "second")));
        List<Object> received = new ArrayList<>();
        new TaskRunner(registry, 4, (androidx.fragment.app.u_2) received::add).run();
        assertEquals(Arrays.asList("first", "second"), received);
        assertTrue(registry.listeners.get("").isEmpty());
        try {
            new TaskRunner(registry, 4, null).run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void step5DropsTheEntryFromManagerAndQueue() {
        // The same entry sits in the manager's list and in the queue's map under 3; step 5 removes
        // it from both.
        QueueManager manager = new QueueManager();
        RequestQueue queue = new RequestQueue(manager);
        QueueEntry entry = new QueueEntry(3);
        manager.entries.add(entry);
        queue.entries.put(3, entry);
        new TaskRunner(queue, 5, entry).run();
        assertTrue(manager.entries.isEmpty());
        assertTrue(queue.entries.isEmpty());
    }

    @Test
    public void step6PublishesThePendingPayloadAndThrowsWhenNoneWaits() {
        // The one-argument constructor builds a runner whose second operand is a ListenerRegistry;
        // running it publishes the one waiting payload, which is logged under the EventBus tag,
        // and running again with nothing waiting throws IllegalStateException.
        TaskRunner runner = new TaskRunner(new EventBus());
        Payload payload = new Payload();
        ((ListenerRegistry) runner.second).listeners.put("", new LinkedList<>(Arrays.asList(payload)));
        ShadowLog.clear();
        runner.run();
        assertTrue(ShadowLog.getLogsForTag("EventBus").get(0).msg.contains(payload.toString()));
        try {
            runner.run();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void step12AnnouncesTheFileAndItsDialogOpensItOrCloses() {
        File file = new File(activity.getFilesDir(), "photo.png");
        new TaskRunner(file, 12, activity).run();
        // Step 12 first broadcasts the file's absolute path as the intent data, parsed as a plain
        // Uri rather than a file: Uri.
        assertEquals(Uri.parse(file.getAbsolutePath()), shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getData());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.file_dialog_message, file), shadowOf(dialog).getMessage().toString());
        // The positive button opens the file with ACTION_VIEW and a file: Uri; draining the looper
        // runs the posted click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        // A second run shows a fresh dialog whose negative button just dismisses it.
        new TaskRunner(file, 12, activity).run();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
