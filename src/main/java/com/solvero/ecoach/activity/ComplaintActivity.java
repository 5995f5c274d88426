/*
 * Complaint detail screen: onCreate loads the layout and calls init. init sets up the toolbar with
 * a back icon, looks up the student, phone, time, price and count views, the log editor and the
 * reply button, and fills the editor with fixed text. The home action closes the screen.
 */
package com.solvero.ecoach.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;

public class ComplaintActivity extends BaseActivity {
    private TextView mTextViewName, mTextViewNum, mTextViewTime, mTextViewPrice, mTextViewTick;
    private ImageView mImageViewCall;
    private EditText mEditText;
    private Button mButtonReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint);
        init();
    }

    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clearing the title keeps the action bar from showing the activity label; the navigation
        // icon acts as the home button.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        setSupportActionBar(toolbar);
        mTextViewName = (TextView) findViewById(R.id.txt_student_name);
        mTextViewNum = (TextView) findViewById(R.id.txt_phone_num);
        mImageViewCall = (ImageView) findViewById(R.id.img_call_phone);
        mTextViewTime = (TextView) findViewById(R.id.txt_time);
        mTextViewPrice = (TextView) findViewById(R.id.txt_price);
        mTextViewTick = (TextView) findViewById(R.id.txt_times);
        mEditText = (EditText) findViewById(R.id.edt_log);
        // The editor starts with fixed text, not data from the intent.
        mEditText.setText("adsfadsfsssssssss");
        mButtonReply = (Button) findViewById(R.id.btn_reply);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
