/*
 * Runs one of thirteen small actions chosen by an integer kind, or a long Toast for any other
 * kind, using two untyped payload fields whose types depend on that kind. A constructor stores the
 * kind and payloads, and run casts first and second to the types its branch expects, so a wrong
 * pairing throws ClassCastException when it runs. The branches cover popup display, lifecycle
 * callback removal, a reflective call, listener dispatch, queue removal, event publishing, URL
 * loading, web permission requests and a saved-file dialog. Many branches build their text by
 * passing a Base64 string through decodeText and then StringDecoder.decodeString.
 */
package app.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.bootstrap.BrowserActivity;
import app.bootstrap.StringDecoder;
import app.browser.webview.DownloadStartListener;
import app.client.ClientHolder;
import app.dialog.DialogClickListener;
import app.events.EventBus;
import app.events.Payload;
import app.queue.QueueEntry;
import app.queue.RequestQueue;
import toast.ToastHelper;
import app.webview.ChromeClient;
import app.webview.BrowserChromeClient;
import browser.ui.ListenerRegistry;
import permission.PermissionCompat;

import app.task.h_2;
import app.task.m_2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.main.R;

/**
 * Runnable that performs one of several small tasks, selected by {@link #kind}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run: 0 to 12 pick a case, and any other value shows a Toast.
     */
    public final int kind;
    /**
     * Payload whose type is set by kind, for example the BrowserActivity for kind 7 or the File
     * for kind 12.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes first, then kind, then second; the constructor at 63 takes the same three values in
     * another order, so callers must match the right signature.
     */
    public TaskRunner(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        empty();
    }

    public TaskRunner(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        empty();
    }

    /**
     * Fixes kind to 6 and creates its own ListenerRegistry with argument 10 as second, so run
     * publishes whatever that registry reports as current.
     */
    public TaskRunner(EventBus bus) {
        this.kind = 6;
        this.first = bus;
        this.second = new ListenerRegistry(10);
        empty();
    }

    /**
     * The body is empty, so each call leaves all state unchanged.
     */
    public static void trace(String target, String replacement) {
    }

    /**
     * Always returns a new empty result that callers discard.
     */
    public static String empty() {
        return "";
    }

    /** Decodes a Base64 string; returns the input unchanged if it cannot be decoded. */
    public static String decodeText(String s) {
        String substring;
        try {
            ViewConfiguration.getPressedStateDuration();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch below turns into returning s.
            byte[] decode = Base64.decode(s, 0);
            TimeUnit.values();
            String str = new String(decode);
            empty();
            Looper.getMainLooper();
            // Element 1 is read inside the try, so a split that yields fewer than two parts also
            // ends in the catch and returns s.
            String[] parts = str.split("");
            Looper.getMainLooper();
            substring = parts[1];
        } catch (Exception unused) {
            empty();
            return s;
        }
        ViewConfiguration.getPressedStateDuration();
        empty();
        trace("\\'", "\\'");
        empty();
        trace("'", "'");
        // Undoes escaped single quotes; this and the later replacements run outside the try, so
        // they cannot trigger the fallback.
        String replace = substring.replace("\\'", "'");
        Looper.getMainLooper();
        empty();
        trace("", "");
        empty();
        trace("\n", "\n");
        String replace2 = replace.replace("", "\n");
        Collections.emptySet();
        empty();
        System.currentTimeMillis();
        empty();
        SystemClock.uptimeMillis();
        String replace3 = replace2.replace("", "");
        System.currentTimeMillis();
        empty();
        return replace3;
    }

    @Override
    public final void run() {
        // Kinds 6 and 10 to 12 can leave the switch early or throw, so not every branch reaches
        // its last statement.
        switch (this.kind) {
            case 0: {
                m_2 presenter = (m_2) this.first;
                i.o_2 menu = presenter.c;
                // Only when both the menu field c and its callback field e are set is callback.c
                // notified with the menu.
                if (menu != null) {
                    i.m_2 callback = menu.e;
                    if (callback != null) {
                        callback.c(menu);
                    }
                }
                View menuView = (View) presenter.h;
                // A view with no window token is not attached, so the popup is not touched at all.
                if (menuView != null && menuView.getWindowToken() != null) {
                    h_2 popup = (h_2) this.second;
                    boolean shown;
                    // If popup.b() is already true it counts as shown; otherwise it is shown
                    // through d(0, 0, false, false) only when its field f is set.
                    if (!popup.b()) {
                        if (popup.f != null) {
                            popup.d(0, 0, false, false);
                            shown = true;
                        } else {
                            shown = false;
                        }
                    } else {
                        shown = true;
                    }
                    // s is set only to a popup that counts as shown; otherwise it keeps its old
                    // value.
                    if (shown) {
                        presenter.s = popup;
                    }
                }
                // u is cleared in every outcome, even when the view was detached.
                presenter.u = null;
                empty();
                break;
            }
            case 1: {
                ((o.g_2) this.second).a = this.first;
                empty();
                break;
            }
            case 2: {
                Application application = (Application) this.second;
                o.g_2 callbacks = (o.g_2) this.first;
                Looper.getMainLooper();
                // second is the Application and first the callbacks, the reverse of the order used
                // by kind 1.
                application.unregisterActivityLifecycleCallbacks(callbacks);
                empty();
                break;
            }
            case 3: {
                try {
                    // Prefers the three-argument method d and uses the two-argument method e only
                    // when d is null.
                    Method method = o.h_2.d;
                    Object activityThread = second;
                    if (method != null) {
                        Object[] args = new Object[3];
                        args[0] = first;
                        args[1] = Boolean.FALSE;
                        empty();
                        trace("", "");
                        args[2] = StringDecoder.decodeString(decodeText(""));
                        ViewConfiguration.getLongPressTimeout();
                        method.invoke(activityThread, args);
                    } else {
                        // If e is also null, invoke throws NullPointerException, which lands in
                        // the RuntimeException branch and is dropped without logging.
                        Method method2 = o.h_2.e;
                        Object[] objArr = {first, Boolean.FALSE};
                        Collections.emptyList();
                        method2.invoke(activityThread, objArr);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException with a matching message is passed on.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        // Subclasses such as NullPointerException or IllegalArgumentException from
                        // invoke, and plain RuntimeExceptions without the expected prefix, are
                        // dropped with no log entry.
                        String message = e.getMessage();
                        empty();
                        trace("", "");
                        if (message.startsWith(StringDecoder.decodeString(decodeText("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable th) {
                    empty();
                    // Exceptions thrown by the invoked method arrive wrapped in
                    // InvocationTargetException, so they are logged here rather than handled
                    // above.
                    String tag = StringDecoder.decodeString(decodeText(""));
                    empty();
                    trace("", "");
                    Log.e(tag, StringDecoder.decodeString(decodeText("")), th);
                }
                empty();
                break;
            }
            case 4: {
                ListenerRegistry registry = (ListenerRegistry) this.first;
                androidx.fragment.app.u_2 listener = (androidx.fragment.app.u_2) this.second;

                // A null listener fails fast with IllegalArgumentException before any lookup.
                if (listener == null) {
                    empty();
                    String message = StringDecoder.decodeString(decodeText(""));
                    throw new IllegalArgumentException(message);
                }
                empty();
                Locale.getDefault();
                String key = StringDecoder.decodeString(decodeText(""));
                LinkedList<Object> pending = registry.listeners.get(key);
                if (pending == null) {
                    // The key is interned so every runner using the same key locks the same object
                    // while reading the map again.
                    synchronized (key.intern()) {
                        pending = registry.listeners.get(key);
                    }
                }
                // With no list for the key, nothing is dispatched and the branch ends quietly.
                if (pending != null) {
                    ListenerRegistry.dispatch(pending, listener);
                }
                empty();
                break;
            }
            case 5: {
                RequestQueue requestQueue = (RequestQueue) this.first;
                // The entry is removed from the holder's manager first and then from entries,
                // using its id.
                requestQueue.holder.manager.remove((QueueEntry) this.second);
                // The id is boxed, so remove receives an Object argument rather than an int.
                requestQueue.entries.remove(Integer.valueOf(((QueueEntry) second).id));
                empty();
                break;
            }
            case 6: {
                Payload event = ((ListenerRegistry) this.second).current();
                // A null current event is treated as a broken state and throws
                // IllegalStateException instead of publishing nothing.
                if (event != null) {
                    EventBus bus = (EventBus) this.first;
                    bus.publish(event);
                    empty();
                    break;
                } else {
                    empty();
                    trace("", "");
                    String message = StringDecoder.decodeString(decodeText(""));
                    throw new IllegalStateException(message);
                }
            }
            case 7: {
                ((BrowserActivity) this.first).loadUrl((String) this.second);
                empty();
                break;
            }
            case 8: {
                ClientHolder holder = (ClientHolder) this.first;
                BrowserActivity activity = holder.browser;

                String url = (String) this.second;
                // A NoAppToast built with code 10 and this runner is posted to the UI handler only
                // when checkAndOpenUrl returns false.
                if (!activity.checkAndOpenUrl(activity.activity, url)) {
                    activity.uiHandler.post(new androidx.activity.NoAppToast(10, this));
                }
                empty();
                break;
            }
            case 9: {
                DownloadStartListener listener = (DownloadStartListener) this.first;
                BrowserActivity activity = listener.activity;
                String url = (String) this.second;
                // Same as kind 8, but the activity comes from a DownloadStartListener and the
                // posted NoAppToast uses code 11.
                if (!activity.checkAndOpenUrl(activity.activity, url)) {
                    activity.uiHandler.post(new androidx.activity.NoAppToast(11, this));
                }
                empty();
                break;
            }
            case 10: {
                ChromeClient client = (ChromeClient) this.first;
                PermissionRequest request = (PermissionRequest) this.second;
                // Each requested resource is mapped to one app permission; a later match
                // overwrites an earlier one, so the last matching resource decides.
                String[] resources = request.getResources();
                int length = resources.length;
                empty();
                String permission = "";

                for (int index = 0; index < length; ++index) {
                    String resource = resources[index];
                    empty();
                    System.nanoTime();
                    // The first two tests are exclusive: the second is checked only when the first
                    // fails.
                    if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        trace("", "");
                        permission = StringDecoder.decodeString(decodeText(""));
                    } else {
                        empty();
                        Collections.emptyList();
                        if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                            empty();
                            trace("", "");
                            permission = StringDecoder.decodeString(decodeText(""));
                        }
                    }

                    empty();
                    System.nanoTime();
                    // The continue runs only when the resource matches neither of the next two
                    // strings; a match on either sets a third permission value.
                    if (!resource.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        Locale.getDefault();
                        if (!resource.contains(StringDecoder.decodeString(decodeText("")))) {
                            continue;
                        }
                    }

                    empty();
                    TimeUnit.values();
                    permission = StringDecoder.decodeString(decodeText(""));
                }

                // An empty permission means no resource matched, so the request is granted without
                // any check.
                if (!"".equals(permission)) {
                    Context context = client.holder.context;
                    String[] permissions = new String[]{permission};
                    // A null context skips the permission check and grants the request.
                    if (context != null) {
                        boolean granted;
                        // Below Android M, runtime permissions do not exist, so the request counts
                        // as granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String requested : permissions) {
                                if (PermissionCompat.checkPermission(context, requested) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                // context must be an Activity here, or the cast throws
                                // ClassCastException; the page request is denied at once and is
                                // not retried after the user answers.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }

                        if (!granted) {
                            Context ctx = client.holder.context;
                            empty();
                            trace("", "");
                            ToastHelper.show(ctx, StringDecoder.decodeString(decodeText("")));
                            // The break leaves the switch, so the grant below never runs after a
                            // denial.
                            request.deny();
                            break;
                        }
                    }
                }

                // Grants every resource the page asked for, not only the one that was checked.
                request.grant(request.getResources());
                empty();
                break;
            }
            case 11: {
                // Same logic as kind 10, but for the other PermissionRequest type, with the
                // context read from client1.owner.
                BrowserChromeClient client1 = (BrowserChromeClient) this.first;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request1 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.second;
                String[] resources = request1.getResources();
                int length = resources.length;

                empty();
                Looper.getMainLooper();
                String permission = "";

                for (int index = 0; index < length; ++index) {
                    String resource = resources[index];
                    empty();
                    trace("", "");
                    if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        permission = StringDecoder.decodeString(decodeText(""));
                    } else {
                        empty();
                        Thread.yield();
                        if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                            empty();
                            permission = StringDecoder.decodeString(decodeText(""));
                        }
                    }

                    empty();
                    trace("", "");
                    if (!resource.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        trace("", "");
                        if (!resource.contains(StringDecoder.decodeString(decodeText("")))) {
                            continue;
                        }
                    }

                    empty();
                    trace("", "");
                    permission = StringDecoder.decodeString(decodeText(""));
                }

                // As in kind 10, no match, a null context or all permissions held lead to a full
                // grant.
                if (!"".equals(permission)) {
                    Context context = client1.owner.context;
                    String[] permissions = new String[]{permission};
                    if (context != null) {
                        boolean granted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String requested : permissions) {
                                if (PermissionCompat.checkPermission(context, requested) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }

                        if (!granted) {
                            Context ctx1 = client1.owner.context;
                            empty();
                            trace("", "");
                            ToastHelper.show(ctx1, StringDecoder.decodeString(decodeText("")));
                            request1.deny();
                            break;
                        }
                    }
                }

                // Reached only when the request was not denied above.
                request1.grant(request1.getResources());
                empty();
                break;
            }
            case 12: {
                Context context = (Context) this.second;
                File filePath = (File) this.first;
                // Uri.parse of an absolute path gives a URI with a path and no scheme.
                Uri fileUri = Uri.parse(filePath.getAbsolutePath());
                empty();
                TimeUnit.values();
                String action = StringDecoder.decodeString(decodeText(""));
                // The broadcast is sent before the dialog is built, so it goes out even if
                // building the dialog fails.
                context.sendBroadcast(new Intent(action, fileUri));
                e.j_2 builder = new e.j_2(context);
                e.f_2 params = builder.b;
                params.d = params.a.getText(R.string.file_dialog_title);
                // The File is formatted with its toString, so the message shows the path passed
                // in.
                String message = String.format(context.getString(R.string.file_dialog_message), filePath);
                builder.b.f = message;
                // Listener code 1 handles the positive button; the listener passed to builder.d
                // uses code 0.
                DialogClickListener positiveListener = new DialogClickListener(this, 1);
                e.f_2 positiveParams = builder.b;
                positiveParams.i = positiveParams.a.getText(R.string.file_dialog_positive);
                builder.b.j = positiveListener;
                builder.d(new DialogClickListener(this, 0));
                Dialog dialog = builder.a();
                // A non-cancelable dialog can only be closed with one of its buttons.
                dialog.setCancelable(false);
                dialog.show();

                empty();
                break;
            }
            default: {
                // Any kind outside 0 to 12 expects a String in first and a Context in second.
                Toast.makeText((Context) this.second, (String) this.first, Toast.LENGTH_LONG).show();
                empty();
            }
        }
    }
}
