/*
 * Shows the title and content of one message received through the "msgModel" extra. The content is
 * rendered as HTML when it contains a paragraph, link or image tag. If the message's url holds a
 * JSON jump description after "json=", a button is revealed that opens that description's params
 * url in WebViewActivity. Views are looked up before initData fills them.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.JumpURLModel;
import com.solvero.ecoach.model.MessageListModel;
import com.solvero.ecoach.util.JumpHelper;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 消息列表详情
 */
public class MessageDetailActivity extends BaseActivity{

    private static final String TAG = MessageDetailActivity.class.getName();
    private ImageButton ivGoBack;
    private TextView message_detail_text, message_detail_title, message_detail_time_text;
    private Context mContext;
    private Button message_detail_look;
    private JumpHelper jumpHelper;

    /**
     * Stays null when the "msgModel" extra is absent.
     */
    private MessageListModel.DataBean mMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        General.initSystemBar(MessageDetailActivity.this,R.color.kong);
        mContext = this;
        initViews();
        initData();
        ivGoBack = (ImageButton)this.findViewById(R.id.message_go_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
    }

    private void initViews() {
        message_detail_text = (TextView)findViewById(R.id.message_detail_text);
        message_detail_title = (TextView)findViewById(R.id.message_detail_title);
        message_detail_time_text = (TextView)findViewById(R.id.message_detail_time_text);
        message_detail_look = (Button)findViewById(R.id.message_detail_look);
    }

    private void initData() {
        jumpHelper = new JumpHelper(mContext);
        mMessage = (MessageListModel.DataBean)getIntent().getSerializableExtra("msgModel");
        // With no message, the views keep their layout defaults and handleUrl is skipped, so the
        // button's listener is never set.
        if (mMessage == null) return;
        message_detail_title.setText(mMessage.getTitle());
        String content = mMessage.getContent();
        // HTML content is rendered as the message list renders it
        if (content != null && (content.contains("<p>") || content.contains("<a>") || content.contains("<img>"))) {
            // No ImageGetter is passed, so no image is downloaded here.
            message_detail_text.setText(Html.fromHtml(content.replace("\n", "").replace("\t", "")));
        } else {
            message_detail_text.setText(content);
        }
        handleUrl(mMessage);
    }

    /**
     * Reveals the look button only when the url, once URL-decoded, yields a JSON object whose
     * params carry a non-empty url. Otherwise the button keeps the visibility set in the layout.
     */
    private void handleUrl (MessageListModel.DataBean model) {
        String url = model.getUrl();
        if(!TextUtils.isEmpty(url)) {
            try {
                // UTF-8 decoding also turns "+" into a space.
                url = URLDecoder.decode(url, "utf-8");
                // After decoding, the whole text following "json=" is parsed as JSON.
                // "a?json={...}" yields "{...}".
                if (url != null && url.contains("json=")) {
                    url = url.substring(url.indexOf("json=") + "json=".length());
                    Gson gson = new Gson();
                    JumpURLModel jumpURLModel = gson.fromJson(url, JumpURLModel.class);
                    // A json without a params object carries no url.
                    final String jumpURL = jumpURLModel == null || jumpURLModel.getParams() == null ? null : jumpURLModel.getParams().getUrl();
                    if(!TextUtils.isEmpty(jumpURL)) {
                        message_detail_look.setVisibility(View.VISIBLE);
                        message_detail_look.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The target is passed to WebViewActivity as the "url" extra.
                                Intent webIntent = new Intent(mContext, WebViewActivity.class);
                                webIntent.putExtra("url",jumpURL);
                                startActivity(webIntent);
                            }
                        });
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
