/*
 * Shows the signed-in coach's messages in a pull-to-refresh list whose rows can be swiped to
 * reveal a delete button. Refresh and load-more both call loadData, which asks the messageList API
 * for one page and passes the result to AppAdapter.addData; an isRefresh mode flag decides whether
 * the page replaces the list or is appended. Every change goes through the shared messageModels
 * list. The adapter renders from it, the click handlers index into it, and readMessage changes it
 * in place once the server has accepted a mark-read or delete request.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.MessageListModel;
import com.solvero.ecoach.model.MessageYdModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.view.CustomDialog;
import com.orhanobut.logger.Logger;

import edu.swu.ptrswipe.library.PullToRefreshSwipeMenuListView;
import edu.swu.ptrswipe.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenu;
import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.ptrswipe.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.ptrswipe.library.swipemenu.interfaces.OnSwipeListener;
import edu.swu.ptrswipe.library.swipemenu.interfaces.SwipeMenuCreator;
import edu.swu.ptrswipe.library.util.RefreshTime;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 消息列表
 */
public class MessageCenterActivity extends BaseActivity implements IXListViewListener, View.OnClickListener {

    private static final String TAG = "MessageCeter";
    private PullToRefreshSwipeMenuListView mListView;
    private AppAdapter mAdapter;

    private Handler mHandler;

    private SimpleDateFormat sdf;

    private LayoutInflater mInflater;
    private Context mContext;
    private int user_type = 1;
    /**
     * One-based page number sent to messageList. onRefresh resets it to 1, onLoadMore raises it
     * before the request, and loadData lowers it again when a load-more brings no rows.
     */
    private int page = 1;
    /**
     * Page size sent with every messageList request.
     */
    private int rows = 10;

    private CustomDialog customDialog = null;

    /**
     * Mode of the current load: 1 means refresh and replaces the list, 2 means load-more and
     * appends. loadData and AppAdapter.addData both branch on it.
     */
    private int isRefresh = 1;

    private ImageButton message_go_back;
    private TextView message_hasread;
    /**
     * Backing list shared by the adapter, loadData, readMessage and the click handlers. It is
     * created once here and never reassigned, so they all see the same rows.
     */
    private List<MessageListModel.DataBean> messageModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);
        General.initSystemBar(MessageCenterActivity.this,R.color.kong);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        initViews();
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.message_list_view);
        mAdapter = new AppAdapter();
        mListView.setAdapter(mAdapter);
        // Enables both pull gestures. The listener registered below receives them as onRefresh and
        // onLoadMore.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Created on the main thread, so the delayed onLoad runnables posted to it touch the list
        // view on that thread.
        mHandler = new Handler();
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position indexes messageModels unshifted. isSingle 2 asks the server to
                // delete the message, and the row is removed locally only after the server reports
                // success.
                MessageListModel.DataBean item = messageModels.get(position);
                readMessage(item.getId(), 2);
            }
        });

        // set item's onclick listener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so the row at
                // position 1 maps to messageModels index 0.
                MessageListModel.DataBean model = messageModels.get(position - 1);
                if (model != null) {
                    // Marks the message read in the background. The navigation below proceeds
                    // without waiting for that response.
                    readMessage(model.getId(), 1);
                    int classType = model.getClassType();
                    switch (classType) {
                        case 1:// 调入首页
                            // Hands MainActivity.MESSAGE_CENTER_FINISH_RESULT back as the result
                            // code and closes this screen.
                            setResult(MainActivity.MESSAGE_CENTER_FINISH_RESULT);
                            finish();
                            break;
                        case 7:// 调入绑定学员页面
                            Intent bindIntent = new Intent(mContext,StudentsBindingActivity.class);
                            MessageCenterActivity.this.startActivity(bindIntent);
                            break;
                        default:// 其他消息看详情
                            // The message bean travels as the "msgModel" extra, which
                            // MessageDetailActivity reads back with getSerializableExtra.
                            startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("msgModel", model));
                            break;
                    }
                }
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                mListView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                mListView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    private void initViews() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.message_list_view);
        message_go_back = (ImageButton) findViewById(R.id.message_go_back);
        message_go_back.setOnClickListener(this);
        message_hasread = (TextView) findViewById(R.id.message_hasread);
        message_hasread.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.message_hasread:
                // With nothing loaded there is nothing to mark, so only a toast is shown.
                // Otherwise a confirmation dialog comes first.
                if (messageModels == null || messageModels.isEmpty()) {
                    Toast.makeText(this, "消息列表为空", Toast.LENGTH_LONG).show();
                } else {
                    customDialog = null;
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("确定全部标记为已读吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // msgId 0 together with isSingle -1 is the mark-all request that
                            // readMessage recognises.
                            readMessage(0, -1);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    customDialog = builder.create();
                    customDialog.show();

                }
                break;
        }
    }

    /**
     * Requests the current page and feeds a non-empty result into addData in the current mode. In
     * load-more mode (isRefresh 2), each failure path lowers page again: a null body, status other
     * than 0, an empty page, a network failure or no connection. For example, if the load-more for
     * page 3 fails, page returns to 2 and the next pull asks for 3 again.
     */
    private void loadData() {
        if (Util.CheckNetwork(MessageCenterActivity.this)) {
            Logger.e(MyApplication.coach.getCoach_id() + "***" + page + "***" + rows);

            // The request is asynchronous. onLoad is not called from here but by the timers in
            // onRefresh and onLoadMore.
            com.solvero.ecoach.api.Retrofit.getApiService().messageList( MyApplication.coach.getCoach_id(), page, rows).enqueue(new retrofit.Callback<MessageListModel>() {
                @Override
                public void onResponse(Response<MessageListModel> response, Retrofit retrofit) {
                    if (response.body() == null) {
                        if (isRefresh == 2) {
                            page--;
                        }
                        return;
                    }
                    try {
                        MessageListModel model = response.body();
                        // Status 0 means success. Any other status shows the server's msg as a
                        // toast.
                        if (model.getStatus() == 0) {
                            List<MessageListModel.DataBean> result = model.getData();
                            if (result != null && result.size() > 0) { // 返回值不为空
                                if (isRefresh == 1) {
                                    // addData already notifies the adapter, so the extra
                                    // notifyDataSetChanged calls only repeat that. Both branches
                                    // pass isRefresh through, so addData does the
                                    // replace-or-append choice.
                                    mAdapter.addData(result, isRefresh);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter.addData(result, isRefresh);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (isRefresh == 2) {
                                    page--; // 返回值未空
                                }
                            }
                        } else {
                            Toast.makeText(MessageCenterActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                            if (isRefresh == 2) {
                                page--;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.e(t.getMessage());
                    Toast.makeText(MessageCenterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    if (isRefresh == 2) {
                        page--;
                    }
                }
            });

        } else {
            // Without a connection no request is sent. The load-more page is still rolled back, as
            // on the other failure paths.
            Toast.makeText(MessageCenterActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
            if (isRefresh == 2) {
                page--;
            }
        }
    }

    /**
     * Sends a read or delete request for one message, or for all of them, then mirrors the result
     * locally when status is 0. isSingle -1 with msgId 0 sets readState 1 on every row. isSingle 1
     * marks the first row whose id equals msgId. isSingle 2 removes that row. For example, (42, 2)
     * on a list holding ids 41, 42 and 43 removes index 1. Nothing is sent while offline.
     */
    private void readMessage(int msgId, final int isSingle) {
        if (Util.CheckNetwork(this)) {
            com.solvero.ecoach.api.Retrofit.getApiService().messageInfo(MyApplication.coach.getCoach_id(),msgId, isSingle).enqueue(new retrofit.Callback<MessageYdModel>() {
                @Override
                public void onResponse(Response<MessageYdModel> response, Retrofit retrofit) {
                    // A response that is not successful at the HTTP level is ignored without any
                    // message to the user.
                    if(response.isSuccess()) {
                        MessageYdModel model = response.body();
                        if(model != null && model.getStatus() == 0) {
                            if(messageModels != null && messageModels.size() > 0) {
                                int delIndex = -1;
                                for(int i = 0 ; i < messageModels.size(); i ++) {
                                    MessageListModel.DataBean dataBean = messageModels.get(i);
                                    if(msgId == 0 && isSingle == -1) {
                                        dataBean.setReadState(1);
                                    } else if(isSingle == 1){
                                        if(msgId != 0 && msgId == dataBean.getId()) {
                                            dataBean.setReadState(1);
                                            break;
                                        }
                                    } else if(isSingle == 2) {
                                        if(msgId != 0 && msgId == dataBean.getId()) {
                                            delIndex = i;
                                            break;
                                        }
                                    }
                                }
                                // The row is removed after the loop has ended, so the list is
                                // never changed while it is being iterated.
                                if(delIndex > -1) {
                                    messageModels.remove(delIndex);
                                    Toast.makeText(mContext, "消息删除成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Runs even when the list was empty, so read-state changes from any
                            // branch are redrawn.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Toast text falls back in order: a fixed text when there is no body,
                            // then the server's non-empty msg, then a generic failure text.
                            String errorMsg = "";
                            if (model == null) {
                                errorMsg = "系统返回错误";
                            } else if(model.getMsg() != null && !"".equals(model.getMsg())) {
                                errorMsg = model.getMsg();
                            } else {
                                errorMsg = "操作失败";
                            }
                            Logger.e(errorMsg);
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mContext, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Ends both the header and footer loading animations and updates the header's time label from
     * RefreshTime.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes to the front, including right after onCreate.
        // Read states changed on the detail screen therefore show up on return.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isRefresh = 1;
        page = 1;
        loadData();
        // The loading animation stops after a fixed 1200 ms, whether or not the response has
        // arrived by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1200);
    }

    @Override
    public void onLoadMore() {
        isRefresh = 2;
        // page is raised before loadData sends it, so the request asks for the next page.
        page++; // 每次滑动到底部是请求改页的数据
        loadData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1200);
    }

    public class AppAdapter extends BaseAdapter {

        /**
         * Mode 1 clears messageModels and then adds the page, mode 2 only appends it. Any other
         * mode leaves the list unchanged.
         */
        public void addData(List<MessageListModel.DataBean> data, int isRefresh) {
            if (isRefresh == 1) {
                messageModels.clear();
                messageModels.addAll(data);
                this.notifyDataSetChanged();
            } else if (isRefresh == 2) {
                messageModels.addAll(data);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Same as addData but driven by a boolean: true clears the list before appending.
         */
        public void add(List<MessageListModel.DataBean> data, boolean isClear) {
            if (isClear) {
                messageModels.clear();
            }
            messageModels.addAll(data);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messageModels == null ? 0 : messageModels.size();
        }

        @Override
        public Object getItem(int i) {
            return messageModels == null ? null : messageModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the row positions, so they change when rows before them are removed.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder ;
            // A new row view is inflated only when there is none to recycle. Its child views are
            // looked up once and kept in the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.history_listview_items, null);
                holder = new ViewHolder();
                holder.msgTitleTv = (TextView)view.findViewById(R.id.msg_title);
                holder.msgTimeTv = (TextView)view.findViewById(R.id.msg_time);
                holder.msgRedTv = (TextView)view.findViewById(R.id.msg_red);
                holder.msgContentTv = (TextView)view.findViewById(R.id.msg_content);
                holder.msgTimeIv = (ImageView)view.findViewById(R.id.msg_time_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            if(messageModels != null) {
                final MessageListModel.DataBean messageModel = messageModels.get(i);
                holder.msgTitleTv.setText(messageModel.getTitle());
                // The red marker is visible only for readState 0, meaning unread.
                if(messageModel.getReadState() == 0) {
                    holder.msgRedTv.setVisibility(View.VISIBLE);
                } else {
                    holder.msgRedTv.setVisibility(View.GONE);
                }
                // Only the exact substrings "<p>", "<a>" and "<img>" select HTML rendering. For
                // example, "<p>Hi</p>" is parsed as HTML, while "<b>Hi</b>" is shown as plain
                // text, tags and all.
                if(messageModel.getContent() != null && (messageModel.getContent().contains("<p>") || messageModel.getContent().contains("<a>") || messageModel.getContent().contains("<img>"))) {
                    // Installs process-wide StrictMode thread and VM policies again each time an
                    // HTML row is bound.
                    struct();
                    // The next call replaces this movement method, so only LinkMovementMethod
                    // stays on the view.
                    holder.msgContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // 内容中的链接可点击
                    holder.msgContentTv.setMovementMethod(LinkMovementMethod.getInstance());

                    final ViewHolder finalHolder = holder;
                    // The worker thread only posts back to the UI thread. Html.fromHtml, and the
                    // image downloads in imgGetter, therefore run on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MessageCenterActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String htmlTag = messageModel.getContent();
                                    // Newlines and tabs are stripped before parsing.
                                    htmlTag = htmlTag.replace("\n","");
                                    htmlTag = htmlTag.replace("\t","");
                                    finalHolder.msgContentTv.setText(Html.fromHtml(htmlTag, imgGetter, null));
                                }
                            });
                        }
                    }).start();
                } else {
                    // Non-HTML content, including null, is set as plain text.
                    holder.msgContentTv.setText(messageModel.getContent());
                }
            }
            return view;
        }

        class ViewHolder
        {
           TextView msgTitleTv;
           TextView msgTimeTv;
           TextView msgRedTv;
           TextView msgContentTv;
           ImageView msgTimeIv;
        }

        /**
         * Downloads each img src synchronously. Any exception, such as a malformed URL or a failed
         * read, returns null for that image, as does a source that does not decode.
         */
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Log.i("RG", "source---?>>>" + source);

                Drawable drawable = null;
                URL url = null;
                try {
                    System.out.println("Asynchronous task");
                    url = new URL(source);
                    Log.i("RG", "url---?>>>" + url);
                    drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                Log.i("RG", "source---?>>>" + source);
                if (drawable == null) return null;
                // Bounds are set to the image's intrinsic size, so it is drawn at its natural
                // pixel size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                Log.i("RG", "url---?>>>" + url);

                return drawable;
            }
        };

        /**
         * 获取手机屏幕宽度
         *
         * @param context Context
         * @return int
         */
        private int getScreenWidth(Context context) {
            // Reads the width in pixels of the default display from its DisplayMetrics.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }

        /**
         * Thread policy: detects disk reads, disk writes and network access on the calling thread
         * and only logs them. VM policy: detects leaked SQLite objects, logs them and ends the
         * process.
         */
        private void struct() {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }

    }



    /**
     * Converts dp to whole pixels using the current density. For example, 90 dp at a density of
     * 2.0 gives 180 px; fractions are truncated by the cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }
}
