/*
 * Base for the app's fragments: each time a view is created it asks the host activity's window for
 * a translucent status bar, and it holds at most one loading dialog that subclasses open with
 * showDialog and close with closeDialog.
 */
package com.solvero.ecoach.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solvero.ecoach.util.Util;

public class BaseFragment extends Fragment {
    private Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag goes on the activity's window rather than the fragment's view, so it stays set
        // for the whole activity.
        getActivity().getWindow().
                addFlags(WindowManager.
                        LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**显示加载框
     * @param msg 加载框显示内容
     */
    public void showDialog(String msg){
        // While a dialog is open, a second call does nothing, so the first message stays on
        // screen.
        if(dialog==null){
            dialog = Util.createLoadingDialog(getContext(), msg);
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog!=null)
            dialog.dismiss();
    }

    /**
     * 关闭加载框
     */
    public void closeDialog(){
        if (dialog!=null){
            dialog.dismiss();
            // Clearing the field lets the next showDialog build a new dialog.
            dialog=null;
        }
    }
}
