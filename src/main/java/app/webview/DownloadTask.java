/*
 * Saves the content behind a URL into the download folder when run, usually posted to the UI
 * thread. run first loads its messages, paths and permission names through
 * StringDecoder.decodeString(decodeText(...)). It then checks storage permission and makes up a
 * file name for data URLs that lack one. Everything up to the first comma is dropped, and the
 * target path must resolve inside the save folder before AppPrefs.downloadFile writes it. A
 * placeholder suffix is replaced by the detected extension, and the file is announced by toast and
 * media scan. Both switch branches run the same steps, and every failure ends in a toast rather
 * than an exception.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import app.browser.R;
import app.bootstrap.BrowserActivity;
import app.bootstrap.StringDecoder;

import files.FileExtensions;
import media.FileUtils;
import permission.PermissionCompat;
import settings.AppPrefs;
import toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DownloadTask
implements Runnable {
    /**
     * Chooses the switch branch in run. Case 0 and every other value perform the same steps.
     */
    public final int action;
    /**
     * Must be a BrowserActivity, because run casts it to call checkStoragePermission and
     * requestPermissions.
     */
    public final Context context;
    public final String fileName;
    public final String url;

    public DownloadTask(Context context, String fileName, String url, int action) {
        this.action = action;
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        marker();
    }

    public static void discard(String target, String from) {}

    // Decodes Base64, keeps the part after the separator and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeText(String input) {
        String encoded;
        try {
            Executors.defaultThreadFactory();
            // Flag 0 is Base64.DEFAULT. Decoding errors and a missing second part are both caught,
            // and the input is returned unchanged.
            byte[] decode = Base64.decode(input, 0);
            Thread.yield();
            String string = new String(decode);
            marker();
            Runtime.getRuntime();
            encoded = string.split("")[1];
        } catch (Exception e) {
            marker();
            return input;
        }
        ViewConfiguration.getLongPressTimeout();
        marker();
        discard("\\'", "\\'");
        marker();
        Parcel.obtain();
        String unquoted = encoded.replace("\\'", "'");
        Collections.emptyList();
        marker();
        Collections.emptySet();
        marker();
        String withNewlines = unquoted.replace("", "\n");
        System.currentTimeMillis();
        marker();
        VelocityTracker.obtain();
        marker();
        discard("", "");
        String result = withNewlines.replace("", "");
        TimeUnit.values();
        marker();
        return result;
    }

    public static String marker() {
        return "";
    }

    /**
     * Appending "x" makes getParentFile return the directory part of savePath. For example,
     * "/sdcard/Download/" gives base "/sdcard/Download". getCanonicalPath resolves ".." and
     * symbolic links, and can throw IOException, which run reports through its error toast.
     */
    private static boolean isInsideSaveFolder(String savePath, String path) throws IOException {
        String base = new File(savePath + "x").getAbsoluteFile().getParentFile().getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The trailing separator stops a sibling folder from matching. For example,
        // "/sdcard/Download2/a.txt" does not start with "/sdcard/Download/". A name such as
        // "../a.txt" resolves to "/sdcard/a.txt" and is rejected.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public final void run() {
        marker();
        discard("",
                "");
        // The text used below is loaded here, once per run, before the branch is chosen.
        String alphabet = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        discard("",
                "");
        String namePrefix = StringDecoder.decodeString(DownloadTask.decodeText(""));
        int action = this.action;
        marker();
        SystemClock.uptimeMillis();
        String savePath = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        TimeUnit.values();
        String outOfMemoryMessage = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        Runtime.getRuntime();
        String saveDir = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        discard(":", ":");
        marker();
        String url = this.url;
        marker();
        discard(".", ".");
        marker();
        Runtime.getRuntime();
        String unsupportedMessage = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        Runtime.getRuntime();
        String requestedPermission = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        discard("", "");
        String fileName = this.fileName;
        marker();
        ViewConfiguration.getLongPressTimeout();
        String errorMessage = StringDecoder.decodeString(DownloadTask.decodeText(""));
        Context context = this.context;
        marker();
        discard("",
                "");
        String checkedPermission = StringDecoder.decodeString(DownloadTask.decodeText(""));
        marker();
        Parcel.obtain();
        marker();
        discard("",
                "");
        String placeholderSuffix = StringDecoder.decodeString(DownloadTask.decodeText(""));
        switch (action) {
            case 0: {
                firstBlock: {
                    try {
                        // Only above API level 21 is the permission checked at run time. The
                        // request is asynchronous, so the check just below can still fail on this
                        // run; the method then ends without a toast.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionCompat.checkPermission(context, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{requestedPermission, checkedPermission});
                        }
                        if (((BrowserActivity) context).checkStoragePermission()) {
                            if (fileName.equals("")) {
                                // data URL: the MIME type sits between ':' and ';'
                                String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                                String extension = MimeTypeMap.getSingleton()
                                        .getExtensionFromMimeType(mimeType);
                                // MimeTypeMap returns null for a MIME type it does not know. Such
                                // a download is refused with the unsupported message.
                                if (extension == null) {
                                    ToastHelper.show(context, unsupportedMessage);
                                    break firstBlock;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                Random random = new Random();
                                StringBuilder randomPart = new StringBuilder(4);
                                // random.nextInt(36) picks an index from 0 to 35, so alphabet
                                // needs at least 36 characters. Shorter text makes charAt throw,
                                // which ends in the error toast.
                                for (int i = 0; i < 4; i++) {
                                    randomPart.append(alphabet.charAt(random.nextInt(36)));
                                }
                                // The generated name is the prefix, four random characters, a dot
                                // and the extension, for example prefix + four characters +
                                // ".png".
                                fileName = stringBuilder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                        .append(".").append(extension).toString();
                            }
                            // A name with no dot is treated as unsupported and nothing is written.
                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        // Keeps only what follows the first comma:
                                        // "data:image/png;base64,AAA" becomes "AAA". A URL without
                                        // a comma is passed on whole.
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError outOfMemoryError) {
                                        ToastHelper.show(context, outOfMemoryMessage);
                                        break firstBlock;
                                    }
                                }
                                File file = new File(saveDir);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // savePath is joined to the name directly, so it has to end with a
                                // separator to form a path inside the folder.
                                String path = savePath + fileName;
                                if (!isInsideSaveFolder(savePath, path)) {
                                    ToastHelper.show(context, unsupportedMessage);
                                    break firstBlock;
                                }
                                AppPrefs.downloadFile(url, path);
                                // The saved file's type is detected from its contents, and the
                                // placeholder suffix in the path is replaced with that extension
                                // before the file is renamed.
                                if (path.endsWith(placeholderSuffix)) {
                                    new FileExtensions(context);
                                    String renamed = path.replace(placeholderSuffix, "." + FileExtensions.getExtension(new File(path)));
                                    new File(path).renameTo(new File(renamed));
                                    path = renamed;
                                }
                                // The toast shows the final path after any rename. The media scan
                                // makes the new file visible to other apps.
                                ToastHelper.show(context, String.format(context.getString(R.string.download_saved), path));
                                FileUtils.scanFile(context, new File(path));
                            } else {
                                ToastHelper.show(context, unsupportedMessage);
                            }
                        }
                    } catch (Exception exception) {
                        ToastHelper.show(context, errorMessage);
                    }
                }
                marker();
                return;
            }
            // Repeats the case 0 steps exactly, with its own label for the early exits.
            default: {
                secondBlock: {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionCompat.checkPermission(context, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{requestedPermission, checkedPermission});
                        }
                        if (((BrowserActivity) context).checkStoragePermission()) {
                            if (fileName.equals("")) {
                                // data URL: the MIME type sits between ':' and ';'
                                String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                                String extension = MimeTypeMap.getSingleton()
                                        .getExtensionFromMimeType(mimeType);
                                if (extension == null) {
                                    ToastHelper.show(context, unsupportedMessage);
                                    break secondBlock;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                Random random = new Random();
                                StringBuilder randomPart = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    randomPart.append(alphabet.charAt(random.nextInt(36)));
                                }
                                fileName = stringBuilder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                        .append(".").append(extension).toString();
                            }
                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError outOfMemoryError) {
                                        ToastHelper.show(context, outOfMemoryMessage);
                                        break secondBlock;
                                    }
                                }
                                File file = new File(saveDir);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                String path = savePath + fileName;
                                if (!isInsideSaveFolder(savePath, path)) {
                                    ToastHelper.show(context, unsupportedMessage);
                                    break secondBlock;
                                }
                                AppPrefs.downloadFile(url, path);
                                if (path.endsWith(placeholderSuffix)) {
                                    new FileExtensions(context);
                                    String renamed = path.replace(placeholderSuffix, "." + FileExtensions.getExtension(new File(path)));
                                    new File(path).renameTo(new File(renamed));
                                    path = renamed;
                                }
                                ToastHelper.show(context, String.format(context.getString(R.string.download_saved), path));
                                FileUtils.scanFile(context, new File(path));
                            } else {
                                ToastHelper.show(context, unsupportedMessage);
                            }
                        }
                    } catch (Exception exception) {
                        ToastHelper.show(context, errorMessage);
                    }
                }
                marker();
                return;
            }
        }
    }
}
