/*
 * Inflates the personal info layout, installs its toolbar as the support action bar with a blank
 * title and a custom navigation icon, and looks up seven row layouts (registering itself as their
 * click listener), a header image and five coach text views. Pressing the home navigation item
 * finishes the activity.
 */
package com.solvero.ecoach.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;

public class PersonInfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row is assigned and given this activity as its click listener in init.
     */
    private RelativeLayout mRelativeLayout0, mRelativeLayout1, mRelativeLayout2, mRelativeLayout3, mRelativeLayout4, mRelativeLayout5, mRelativeLayout6;
    private ImageView mImageViewHeader;
    private TextView mTextViewCoachName;
    private TextView mTextViewCoachPhone;
    private TextView mTextViewCoachSchool;
    private TextView mTextViewCoachSex;
    private TextView mTextViewCoachTime;

    /**
     * init runs after setContentView because findViewById only searches the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_inf);
        init();
    }

    /**
     * The toolbar is optional: without it, the default action bar stays. The rows, however, are
     * used without null checks, so rel_0 to rel_6 must exist in the layout.
     */
    private void init() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
            setSupportActionBar(toolbar);
        }

        mRelativeLayout0 = (RelativeLayout) findViewById(R.id.rel_0);
        mRelativeLayout0.setOnClickListener(this);
        mRelativeLayout1 = (RelativeLayout) findViewById(R.id.rel_1);
        mRelativeLayout1.setOnClickListener(this);
        mRelativeLayout2 = (RelativeLayout) findViewById(R.id.rel_2);
        mRelativeLayout2.setOnClickListener(this);
        mRelativeLayout3 = (RelativeLayout) findViewById(R.id.rel_3);
        mRelativeLayout3.setOnClickListener(this);
        mRelativeLayout4 = (RelativeLayout) findViewById(R.id.rel_4);
        mRelativeLayout4.setOnClickListener(this);
        mRelativeLayout5 = (RelativeLayout) findViewById(R.id.rel_5);
        mRelativeLayout5.setOnClickListener(this);
        mRelativeLayout6 = (RelativeLayout) findViewById(R.id.rel_6);
        mRelativeLayout6.setOnClickListener(this);

        mImageViewHeader = (ImageView) findViewById(R.id.img_header);

        mTextViewCoachName = (TextView) findViewById(R.id.txt_coach_name);
        mTextViewCoachPhone = (TextView) findViewById(R.id.txt_coach_phone);
        mTextViewCoachSchool = (TextView) findViewById(R.id.txt_school_name);
        mTextViewCoachSex = (TextView) findViewById(R.id.txt_sex);
        mTextViewCoachTime = (TextView) findViewById(R.id.txt_coach_time);
    }

    /**
     * android.R.id.home is the id delivered when the toolbar's navigation icon is tapped. The
     * superclass result is still returned after finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
