package app.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import app.queue.QueueManager;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.main.R;

/**
 * Runnable that performs one of several small tasks, selected by {@link #kind}.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunner(Object o, int i, Object obj) {
        this.kind = i;
        this.first = o;
        this.second = obj;
        empty();
    }

    public TaskRunner(Object obj, Object obj2, int i) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
        empty();
    }

    public TaskRunner(EventBus bus) {
        this.kind = 6;
        this.first = bus;
        this.second = new ListenerRegistry(10);
        empty();
    }

    public static void trace(String target, String replacement) {
    }

    public static String empty() {
        return "";
    }

    /** Decodes a Base64 string; returns the input unchanged if it cannot be decoded. */
    public static String decodeText(String s) {
        String substring;
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] decode = Base64.decode(s, 0);
            TimeUnit.values();
            String str = new String(decode);
            empty();
            Looper.getMainLooper();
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
        int i = this.kind;

        switch (i) {
            case 0: {
                m_2 webTab = (m_2) this.first;
                i.o_2 tabManager = webTab.c;
                if (tabManager != null) {
                    i.m_2 activity = tabManager.e;
                    if (activity != null) {
                        activity.c(tabManager);
                    }
                }
                View decodeString = (View) webTab.h;
                if (decodeString != null && decodeString.getWindowToken() != null) {
                    h_2 decodeString2 = (h_2) this.second;
                    if (!decodeString2.b()) {
                        if (decodeString2.f != null) {
                            decodeString2.d(0, 0, false, false);
                            i = 1;
                        } else {
                            i = 0;
                        }
                    } else {
                        i = 1;
                    }
                    if (i != 0) {
                        webTab.s = decodeString2;
                    }
                }
                webTab.u = null;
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
                application.unregisterActivityLifecycleCallbacks(callbacks);
                empty();
                break;
            }
            case 3: {
                try {
                    Method method = o.h_2.d;
                    Object obj = second;
                    if (method != null) {
                        Object[] args = new Object[3];
                        args[0] = first;
                        args[1] = Boolean.FALSE;
                        empty();
                        trace("", "");
                        args[2] = StringDecoder.decodeString(decodeText(""));
                        ViewConfiguration.getLongPressTimeout();
                        method.invoke(obj, args);
                    } else {
                        Method method2 = o.h_2.e;
                        Object[] objArr = {first, Boolean.FALSE};
                        Collections.emptyList();
                        method2.invoke(obj, objArr);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException with a matching message is passed on.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        empty();
                        trace("", "");
                        if (message.startsWith(StringDecoder.decodeString(decodeText("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable th) {
                    empty();
                    String decodeString4 = StringDecoder.decodeString(decodeText(""));
                    empty();
                    trace("", "");
                    Log.e(decodeString4, StringDecoder.decodeString(decodeText("")), th);
                }
                empty();
                break;
            }
            case 4: {
                ListenerRegistry t = (ListenerRegistry) this.first;
                androidx.fragment.app.u_2 p = (androidx.fragment.app.u_2) this.second;

                if (p == null) {
                    empty();
                    String message = StringDecoder.decodeString(decodeText(""));
                    throw new IllegalArgumentException(message);
                }
                empty();
                Locale.getDefault();
                String string2 = StringDecoder.decodeString(decodeText(""));
                LinkedList linkedList = (LinkedList) ((HashMap) t.listeners).get(string2);
                if (linkedList == null) {
                    synchronized (string2.intern()) {
                        linkedList = (LinkedList) ((HashMap) t.listeners).get(string2);
                    }
                }
                if (linkedList != null) {
                    ListenerRegistry.dispatch(linkedList, p);
                }
                empty();
                break;
            }
            case 5: {
                RequestQueue requestQueue = (RequestQueue) this.first;
                ((QueueManager) requestQueue.holder.manager).remove((QueueEntry) this.second);
                requestQueue.entries.remove(Integer.valueOf(((QueueEntry) second).id));
                empty();
                break;
            }
            case 6: {
                Payload event = ((ListenerRegistry) this.second).current();
                if (event != null) {
                    EventBus bus = (EventBus) this.first;
                    bus.publish(event);
                    empty();
                    break;
                } else {
                    empty();
                    trace("", "");
                    String str2 = StringDecoder.decodeString(decodeText(""));
                    throw new IllegalStateException(str2);
                }
            }
            case 7: {
                ((BrowserActivity) this.first).loadUrl((String) this.second);
                empty();
                break;
            }
            case 8: {
                ClientHolder holder = (ClientHolder) this.first;
                BrowserActivity activity = (BrowserActivity) holder.browser;

                String url = (String) this.second;
                if (!activity.checkAndOpenUrl(((BrowserActivity) holder.browser).activity, url)) {
                    ((BrowserActivity) holder.browser).uiHandler.post(new androidx.activity.e_2(10, this));
                }
                empty();
                break;
            }
            case 9: {
                DownloadStartListener listener = (DownloadStartListener) this.first;
                BrowserActivity activity1 = listener.activity;
                String url1 = (String) this.second;
                if (!activity1.checkAndOpenUrl(listener.activity.activity, url1)) {
                    BrowserActivity activity = listener.activity;
                    activity.uiHandler.post(new androidx.activity.e_2(11, this));
                }
                empty();
                break;
            }
            case 10: {
                ChromeClient client = (ChromeClient) this.first;
                PermissionRequest request = (PermissionRequest) this.second;
                String[] edges = request.getResources();
                int defaultMode = ChromeClient.defaultMode;
                int length = edges.length;
                empty();
                String string = "";

                for (int it = 0; it < length; ++it) {
                    String manager = edges[it];
                    empty();
                    System.nanoTime();
                    if (manager.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        trace("", "");
                        string = StringDecoder.decodeString(decodeText(""));
                    } else {
                        empty();
                        Collections.emptyList();
                        if (manager.contains(StringDecoder.decodeString(decodeText("")))) {
                            empty();
                            trace("", "");
                            string = StringDecoder.decodeString(decodeText(""));
                        }
                    }

                    empty();
                    System.nanoTime();
                    if (!manager.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        Locale.getDefault();
                        if (!manager.contains(StringDecoder.decodeString(decodeText("")))) {
                            continue;
                        }
                    }

                    empty();
                    TimeUnit.values();
                    string = StringDecoder.decodeString(decodeText(""));
                }

                if (!"".equals(string)) {
                    Context context = client.holder.context;
                    String[] permissions = new String[]{string};
                    if (context != null) {
                        boolean granted;
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing = false;
                            for (String permission : permissions) {
                                if (PermissionCompat.checkPermission(context, permission) != 0) {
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
                            Context ctx = client.holder.context;
                            empty();
                            trace("", "");
                            ToastHelper.show(ctx, StringDecoder.decodeString(decodeText("")));
                            request.deny();
                            break;
                        }
                    }
                }

                request.grant(request.getResources());
                empty();
                break;
            }
            case 11: {
                BrowserChromeClient client1 = (BrowserChromeClient) this.first;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request1 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.second;
                String[] edges1 = request1.getResources();
                int length1 = edges1.length;

                empty();
                Looper.getMainLooper();
                String string = "";

                for (int index = 0; index < length1; ++index) {
                    String resource = edges1[index];
                    empty();
                    trace("", "");
                    if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                        empty();
                        string = StringDecoder.decodeString(decodeText(""));
                    } else {
                        empty();
                        Thread.yield();
                        if (resource.contains(StringDecoder.decodeString(decodeText("")))) {
                            empty();
                            string = StringDecoder.decodeString(decodeText(""));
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
                    string = StringDecoder.decodeString(decodeText(""));
                }

                if (!"".equals(string)) {
                    Context context = client1.owner.context;
                    String[] permissions = new String[]{string};
                    if (context != null) {
                        boolean granted;
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing = false;
                            for (String permission : permissions) {
                                if (PermissionCompat.checkPermission(context, permission) != 0) {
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

                request1.grant(request1.getResources());
                empty();
                break;
            }
            case 12: {
                Context decodeString1 = (Context) this.second;
                File filePath = (File) this.first;
                Uri fileUri = Uri.parse(filePath.getAbsolutePath());
                empty();
                TimeUnit.values();
                String action = StringDecoder.decodeString(decodeText(""));
                decodeString1.sendBroadcast(new Intent(action, fileUri));
                e.j_2 builder = new e.j_2(decodeString1);
                e.f_2 params = (e.f_2) builder.b;
                params.d = params.a.getText(R.string.file_dialog_title);
                String message = String.format(decodeString1.getString(R.string.file_dialog_message), filePath);
                ((e.f_2) builder.b).f = message;
                DialogClickListener positiveListener = new DialogClickListener(this, 1);
                e.f_2 positiveParams = (e.f_2) builder.b;
                positiveParams.i = positiveParams.a.getText(R.string.file_dialog_positive);
                ((e.f_2) builder.b).j = positiveListener;
                builder.d(new DialogClickListener(this, 0));
                Dialog dialog = builder.a();
                dialog.setCancelable(false);
                dialog.show();

                empty();
                break;
            }
            default: {
                Toast.makeText((Context) this.second, (String) this.first, 1).show();
                empty();
            }
        }
    }
}
