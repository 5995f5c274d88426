/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages go to
 * processCustomMessage; an opened notification starts MainActivity or LoginActivity, depending on
 * whether MyApplication.coach is set. processCustomMessage turns the extra JSON into a
 * MessageModel. When getcount() is nonzero and the class type is 11, it shows an order dialog over
 * the current activity, with a countdown and a grab button that calls robOrder. It then posts a
 * system notification if MainActivity is not in the foreground, and sends a local broadcast
 * carrying the model. The other helpers format a bundle as text and register a custom notification
 * layout.
 */
package com.solvero.ecoach.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.MessageModel;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.util.MyActivityManager;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.OnTimeCountListener;
import com.solvero.ecoach.widget.TimeCount;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * The first argument of the Logger.e calls in onReceive.
     */
    private static final String TAG = "JIGUANG-Example";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception raised while handling, whether from parsing, a missing bundle or launching
        // an activity, is caught and dropped, so onReceive always returns normally.
        try {
            // An intent without extras gives a null bundle; the branches that read it then throw
            // into the catch below.
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.i("MessageModel","ACTION_MESSAGE_RECEIVED");
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // A custom message is not shown by JPush itself. The whole bundle is passed on
                // because processCustomMessage reads both EXTRA_MESSAGE and EXTRA_EXTRA.
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.i("MessageModel","ACTION_NOTIFICATION_RECEIVED");
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知"+bundle.getString(JPushInterface.EXTRA_MESSAGE));
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // JPush delivers the extra as a JSON string, as processCustomMessage reads it.
                MessageModel model = new Gson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), MessageModel.class);
                Log.i("MessageModel","ACTION_NOTIFICATION_OPENED model:"+model);
                Intent mainActivityIntent = null;
                // With no logged-in coach, every opened notification leads to the login screen
                // whatever its payload. With one, anything but an order, a missing payload
                // included, opens the message center.
                if (MyApplication.coach != null) {
                    // The model is attached as an extra; this putExtra overload compiles only
                    // because MessageModel is Serializable or Parcelable.
                    if (model != null && model.getClass_type() == 11) {
                        Logger.e(""+model.getClass_type());
                        mainActivityIntent = new Intent(context, MainActivity.class);  // 要启动的Activity
                        // The key and the extras match those of the intent that
                        // processCustomMessage builds. An order therefore reaches MainActivity in
                        // one shape, whether it comes from a tap or from the local broadcast.
                        mainActivityIntent.putExtra("order_message_tag", "order_message_tag");
                        mainActivityIntent.putExtra(JPushInterface.EXTRA_EXTRA, model);
                    } else {
                        mainActivityIntent = new Intent(context, MainActivity.class);  // 要启动的Activity
                        mainActivityIntent.putExtra("message_center_tag", "message_center_tag");
                    }
                } else {
                    mainActivityIntent = new Intent(context, LoginActivity.class);  // 要启动的Activity
                }
                // CLEAR_TOP finishes any activities above an existing instance of the target. That
                // instance comes to the front instead of a second copy being stacked on it.
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainActivityIntent);
                
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key, each starting with a newline. Bundle values are typed, so each
        // known key is read with its matching getter.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection flag as a boolean;
            // getString on these keys would yield null rather than the value.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An absent or empty extra adds no line at all for this key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {

                    continue;
                }

                // If the text is not a JSON object, the exception ends this key's lines and the
                // loop moves on to the next bundle key.
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // There is one line per top-level JSON key; for example, {"class_type":11}
                        // adds "value: [class_type - 11]". optString renders a nested object as
                        // its JSON text.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {

                }
            } else {
                // Every other key is read as a String.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(final Context context, Bundle bundle) {
        Logger.e("processCustomMessage");
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        MessageModel model = null;
        // With a null or empty extra, model stays null.
        if (extras != null && !"".equals(extras)) {
            model = new Gson().fromJson(extras, MessageModel.class);
        }
        Log.i("MessageModel", "model before:" + model);
        Log.i("MessageModel", "MyApplication.getApplication().getcount():" + MyApplication.getApplication().getcount());
        // A count of zero ends here, so nothing is shown, notified or broadcast for this message.
        if (MyApplication.getApplication().getcount() == 0) {
            return;
        }

        Logger.e(""+model.getClass_type());
        Log.i("MessageModel", "model.getClass_type():" + model.getClass_type());
        // Only class type 11 gets the order dialog. The ACTION_NOTIFICATION_OPENED branch uses the
        // same value to route an opened notification to the order view.
        if (model.getClass_type() != 11) {
            return;
        }
        // 弹窗
        AlertDialog.Builder ab = new AlertDialog.Builder(MyActivityManager.getInstance().getCurrentActivity(), R.style.order_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.order_dialog_auto, null);
        ab.setView(layout);
        // Together with setCanceledOnTouchOutside(false), this stops the back key and outside
        // touches from closing the dialog. Only the dismiss icon or the order-tip link close it.
        ab.setCancelable(false);
        final AlertDialog dialog = ab.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 9.0f;
        // Shown over the activity in front (count is above zero): API 26+ refuses a system-level
        // window type such as TYPE_TOAST.
        window.setAttributes(attributes);
        // Zero is an UNSPECIFIED MeasureSpec, so the layout measures at its natural size before
        // the dialog is shown.
        layout.measure(0,0);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Log.i("MessageModel", "dialog.show():");
        // The views belong to the inflated layout, so they can be looked up and filled after
        // show().
        TextView order_student_name = (TextView) layout.findViewById(R.id.order_student_name);
        TextView order_driver_type = (TextView) layout.findViewById(R.id.order_driver_type);
        final TextView order_student_phone = (TextView) layout.findViewById(R.id.order_student_phone);

        order_student_name.setText("姓        名：" + (model == null ? "": model.getName()));
        order_driver_type.setText("驾照类型：" + (model == null ? "": model.getDrive_type()));
        // The phone stays masked until a grab succeeds; the success branch then replaces it with
        // the number the server returns.
        order_student_phone.setText("手机号码：***********");


        final LinearLayout order_bg = (LinearLayout) layout.findViewById(R.id.order_bg);
        final LinearLayout order_btn_lay = (LinearLayout) layout.findViewById(R.id.order_btn_lay);
        final LinearLayout order_tip_lay = (LinearLayout) layout.findViewById(R.id.order_tip_lay);
        TextView order_tip = (TextView) layout.findViewById(R.id.order_tip);

        final TextView order_title = (TextView) layout.findViewById(R.id.order_title);
        final TextView order_time = (TextView) layout.findViewById(R.id.time);
        final Button get_order = (Button) layout.findViewById(R.id.get_order);
        ImageView dismiss_order = (ImageView) layout.findViewById(R.id.dismiss);

        // remind_time is in seconds, and null is treated as 0. Only a positive value starts the
        // countdown; otherwise the time view keeps its layout text.
        Integer remindTime = (model == null ? 0 : model.getRemind_time());
                if (remindTime == null) {
                    remindTime = 0;
                }
        if (remindTime != null && remindTime > 0) {
            // For example, remind_time 90 gives 90000 ms in total with one tick per 1000 ms, and
            // each tick shows the remaining whole seconds through DateUtil.change. When the
            // countdown ends, only the text changes: the dialog and button stay active.
            TimeCount timeCount = new TimeCount(new OnTimeCountListener() {
                @Override
                public void timing(long millisUntilFinished) {
                    if (order_time != null) {
                        order_time.setText(DateUtil.change(millisUntilFinished / 1000));
                    }
                }

                @Override
                public void finished() {
                    order_time.setText("00:00:00");
                }
            }, model.getRemind_time() * 1000, 1000);
            timeCount.start();
        }
        // This is the starting state: the grab buttons are visible and the order tip is hidden. A
        // successful grab swaps the two.
        order_btn_lay.setVisibility(View.VISIBLE);
        order_tip_lay.setVisibility(View.GONE);
        // 当前订单跳转
        order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the login intent, NEW_TASK is needed because context is the receiver's,
                // not an activity.
                Intent intent = new Intent(context, OrderManangeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        // model is assigned twice above, so it is not effectively final and cannot be captured by
        // the anonymous listener; this final copy is captured instead.
        final MessageModel finalModel = model;
        get_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // 抢单
                if (Util.CheckNetwork(context)) {
                    if (MyApplication.coach != null) {
                        // The request sends the coach id, the order's order_sn and its
                        // release_times. On Android, Retrofit delivers this callback on the main
                        // thread, which the view updates below depend on.
                        com.solvero.ecoach.api.Retrofit.getApiService().robOrder(MyApplication.coach.getCoach_id(), finalModel.getOrder_sn(), finalModel.getRelease_times()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                                // An HTTP error status has no body; it ends as a failed request does
                                if (response.body() == null) {
                                    return;
                                }
                                try {
                                    // Status 0 means the order was taken, and data is read as the
                                    // student's phone number. Any other status shows the server's
                                    // msg in a toast and leaves the dialog in its grab state.
                                    BaseModel baseModel = new Gson().fromJson(response.body().string(), BaseModel.class);
                                    if (baseModel.getStatus() == 0) {
                                        order_title.setText("接单成功！");

                                        order_student_phone.setText("手机号码：" + ((String) baseModel.getData()));
                                        order_btn_lay.setVisibility(View.GONE);
                                        order_tip_lay.setVisibility(View.VISIBLE);
                                        order_bg.setBackgroundResource(R.drawable.rowcai);

                                        // This redraws and re-lays out the dialog after the
                                        // visibility swap and background change.
                                        layout.invalidate();
                                        layout.requestLayout();
                                    } else {
                                        MyToast.showToast(context, baseModel.getMsg());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed request changes nothing; the dialog stays in its grab
                            // state, and the button can be pressed again.
                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
                    }
                }

            }
        });

        dismiss_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 跳转
        Intent intent = new Intent(context, MainActivity.class);
        // These are the same extras as the order branch of the opened-notification path, so
        // tapping this notification leads to the same screen.
        intent.putExtra("order_message_tag", "order_message_tag");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, model);
        // MainActivity.isForeground is a static flag. The notification is posted only when it is
        // false, whereas the local broadcast below is sent either way.
        if (!MainActivity.isForeground) {
            Logger.e(extras);
            //如果应用没有在前台运行，则利用Notification显示
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.exueejia_logo);
            builder.setTicker("您有一个新的登记订单");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle("订单提醒");
            builder.setContentText("您有一个新的登记订单");
            // The current time in milliseconds, cast to int, serves as both the PendingIntent
            // request code and the notification id. Each order thus gets its own notification and
            // its own PendingIntent, instead of FLAG_UPDATE_CURRENT overwriting an earlier one's
            // extras.
            int notifyId = (int) System.currentTimeMillis();
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setDefaults(Notification.DEFAULT_ALL);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // API 26+ drops a notification that has no channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the same channel id on every message is allowed; a channel that already
                // exists keeps its importance.
                manager.createNotificationChannel(new NotificationChannel("order", "订单提醒", NotificationManager.IMPORTANCE_HIGH));
                builder.setChannelId("order");
            }
            Notification notification = builder.build();
            // AUTO_CANCEL removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            manager.notify(notifyId, notification);
            Log.i("MessageModel", "notify:" + model.toString());
        }
        // The same intent goes out as an in-process broadcast, whether or not a notification was
        // posted.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 设置我们自己的通知样式。这是 SDK 支持的功能。例如，开发者可以定义自己的 layout，然后在动作回调时，获取到这些信息，并加到 notification 里去。
    private void setStyleCustom(Context context){
        // The layout id and the ids of its icon, title and text views tell JPush where to place
        // each part. Registering the builder under id 2 applies it to pushes that name builder 2.
        CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(context,R.layout.notitfication_layout,R.id.icon, R.id.title,R.id.text);
        builder.layoutIconDrawable = R.mipmap.exueejia_logo;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

}
