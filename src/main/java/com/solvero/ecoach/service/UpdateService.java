/*
 * Builder packs the URL, target folder, broadcast switch, notification defaults and icons into
 * intent extras and starts the service. onStartCommand reads these extras, posts a progress
 * notification and hands the work to a new thread. That thread calls download, then turns the
 * notification into either an install prompt or a failure notice before stopping the service. The
 * downloading flag is shared by the main thread and that worker. send mirrors each state change as
 * an in-app broadcast when asked.
 */
package com.solvero.ecoach.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包：通知栏显示进度，下载完成后打开安装界面（点通知也可以再次安装）。
 * 由 Builder.build(Context) 启动。
 */
public class UpdateService extends Service {

    /**
     * The action of the progress broadcast. send limits delivery to this package with setPackage.
     */
    private static final String ACTION = "com.solvero.ecoach.service.UpdateService";
    /**
     * Codes for the broadcast's "status" extra: 0 while progressing, 1 on success, -1 on failure
     * (sent with progress -1).
     */
    private static final int STATUS_DOWNLOADING = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = -1;

    private static final String CHANNEL_ID = "update";
    /**
     * Every notification of one download reuses this id, so each notify replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFY_ID = 1001;

    /**
     * Builder.build writes these extra keys and onStartCommand reads them, so both sides depend on
     * the same names.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_STORE_DIR = "storeDir";
    private static final String KEY_SEND_BROADCAST = "isSendBroadcast";
    private static final String KEY_SUCCESS_FLAG = "successFlag";
    private static final String KEY_ERROR_FLAG = "errorFlag";
    private static final String KEY_ICO = "icoResId";
    private static final String KEY_ICO_SMALL = "icoSmallResId";

    private NotificationManager manager;
    /**
     * volatile, so the worker's reset to false is seen by the main thread at its next
     * onStartCommand check.
     */
    private volatile boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One download at a time; a second start while running is ignored.
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        // Set before any other work, so a start that arrives while this one runs is turned away.
        downloading = true;
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, a notification posted to a channel that does not exist is
        // dropped, so the channel is created first. Creating it again with the same id is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        final String url = intent.getStringExtra(KEY_URL);
        final String storeDir = intent.getStringExtra(KEY_STORE_DIR);
        final boolean sendBroadcast = intent.getBooleanExtra(KEY_SEND_BROADCAST, false);
        final int successFlag = intent.getIntExtra(KEY_SUCCESS_FLAG, 0);
        final int errorFlag = intent.getIntExtra(KEY_ERROR_FLAG, 0);
        final int icoResId = intent.getIntExtra(KEY_ICO, 0);
        // This fallback matches Builder's own default, so a start without this extra still shows
        // the system download icon.
        final int icoSmallResId = intent.getIntExtra(KEY_ICO_SMALL, android.R.drawable.stat_sys_download);

        // Ongoing keeps the progress notice from being swiped away, and alert-once keeps the
        // repeated percent updates silent.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icoSmallResId)
                .setContentTitle("正在下载新版本")
                .setContentText("0%")
                .setProgress(100, 0, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (icoResId != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), icoResId));
        }
        manager.notify(NOTIFY_ID, builder.build());

        new Thread() {
            @Override
            public void run() {
                File file = download(url, storeDir, builder, sendBroadcast);
                builder.setOngoing(false).setProgress(0, 0, false).setAutoCancel(true);
                if (file != null) {
                    Intent install = installIntent(file);
                    // The same install intent goes into the notification, so tapping it later
                    // reopens the installer after the automatic launch below. FLAG_IMMUTABLE is
                    // added only from API 23, where it exists.
                    builder.setContentTitle("新版本下载完成").setContentText("点击安装")
                            .setDefaults(successFlag)
                            .setContentIntent(PendingIntent.getActivity(UpdateService.this, 0, install,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                                            | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
                    manager.notify(NOTIFY_ID, builder.build());
                    send(sendBroadcast, STATUS_SUCCESS, 100);
                    // Starting an activity from a service can throw, for example
                    // ActivityNotFoundException. The error is only logged, and the notification
                    // remains as a way to install.
                    try {
                        startActivity(install);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    builder.setContentTitle("新版本下载失败").setContentText("请稍后重试")
                            .setDefaults(errorFlag);
                    manager.notify(NOTIFY_ID, builder.build());
                    send(sendBroadcast, STATUS_ERROR, -1);
                }
                downloading = false;
                stopSelf();
            }
        }.start();
        // Not sticky: if the process is killed, the system does not restart the service and the
        // download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Saves the file under external storage/storeDir with the URL's last path segment as its
     * name. It is written to a ".tmp" file first, so a broken download never leaves a file that
     * the callers would take for a finished one. Returns null on failure.
     */
    private File download(String url, String storeDir, NotificationCompat.Builder builder, boolean sendBroadcast) {
        File dir = new File(Environment.getExternalStorageDirectory(), storeDir == null ? "" : storeDir);
        // For a URL ending in ".../app-2.apk", the name is "app-2.apk". A URL with no slash keeps
        // the whole string, because lastIndexOf gives -1 and substring starts at 0.
        File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        File tmp = new File(dir, file.getName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Only 200 is accepted. Redirects that HttpURLConnection does not follow, such as from
            // http to https, end here as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength returns -1 when the server sends no length. In that case the loop
            // still saves the file but skips all progress updates.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                        // 12,000,000 = 25. Multiplying before dividing stops integer division from
                        // giving 0, and long arithmetic avoids overflow.
                        int percent = (int) (done * 100 / total);
                        // The notification is updated once per percent.
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            builder.setProgress(100, percent, false).setContentText(percent + "%");
                            manager.notify(NOTIFY_ID, builder.build());
                            send(sendBroadcast, STATUS_DOWNLOADING, percent);
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read or write throws. The exception then
                // reaches the outer catch, which deletes the partial .tmp file.
                out.close();
                in.close();
            }
            if (file.exists()) {
                file.delete();
            }
            // A failed rename returns null and leaves the finished .tmp file in place.
            return tmp.renameTo(file) ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Opens the package installer; on N+ the file goes through the app's FileProvider.
    private Intent installIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    // Progress broadcast (action ACTION, extras "status" and "progress") when asked for.
    private void send(boolean sendBroadcast, int status, int progress) {
        if (sendBroadcast) {
            Intent intent = new Intent(ACTION);
            intent.setPackage(getPackageName());
            intent.putExtra("status", status);
            intent.putExtra("progress", progress);
            sendBroadcast(intent);
        }
    }

    public static class Builder {
        private String url;
        /**
         * storeDir starts empty and the small icon starts as the system download icon, matching
         * onStartCommand's fallbacks.
         */
        private String storeDir = "";
        private boolean isSendBroadcast;
        /**
         * Both flags start at 0, meaning no sound, vibration or light on the final notification.
         */
        private int downloadSuccessNotificationFlag;
        private int downloadErrorNotificationFlag;
        private int icoResId;
        private int icoSmallResId = android.R.drawable.stat_sys_download;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        // folder under external storage; "" is its root
        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public Builder setIsSendBroadcast(boolean isSendBroadcast) {
            this.isSendBroadcast = isSendBroadcast;
            return this;
        }

        // Notification defaults (Notification.DEFAULT_*) of the "finished" notification.
        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        // Notification defaults of the "failed" notification.
        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        public Builder setIcoResId(int icoResId) {
            this.icoResId = icoResId;
            return this;
        }

        public Builder setIcoSmallResId(int icoSmallResId) {
            this.icoSmallResId = icoSmallResId;
            return this;
        }

        /**
         * Nothing is downloaded here: startService only delivers the extras. A second build while
         * a download runs is ignored by the service.
         */
        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(KEY_URL, url);
            intent.putExtra(KEY_STORE_DIR, storeDir);
            intent.putExtra(KEY_SEND_BROADCAST, isSendBroadcast);
            intent.putExtra(KEY_SUCCESS_FLAG, downloadSuccessNotificationFlag);
            intent.putExtra(KEY_ERROR_FLAG, downloadErrorNotificationFlag);
            intent.putExtra(KEY_ICO, icoResId);
            intent.putExtra(KEY_ICO_SMALL, icoSmallResId);
            context.startService(intent);
        }
    }
}
