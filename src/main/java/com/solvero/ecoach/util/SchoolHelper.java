/*
 * Shows a byte-encoded image enlarged in a centred dialog that closes on a tap, keeping at most
 * one such dialog per helper by dismissing the previous one before building the next. The image is
 * decoded and scaled to 720 px wide with its aspect ratio kept, and the dialog content is sized to
 * the screen width with the same ratio.
 */
package com.solvero.ecoach.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.ecoach.R;

public class SchoolHelper {

    private Context context;
    private Dialog dialog=null;
    public SchoolHelper(Context context){
        this.context=context;
    }
    public void showStoryBigPic(byte[]byteImage){
        // A null array returns before anything else, so an already open dialog stays as it is.
        if (byteImage==null)
            return;
        if (dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        dialog = new Dialog(context, R.style.BottomDialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.dialog_story_pic, null);
        ImageView img = (ImageView) addView.findViewById(R.id.img);
        Bitmap bitmap=BitmapFactory.decodeByteArray(byteImage,0,byteImage.length);
        int targetWidth=720;
        // Integer arithmetic keeps the aspect ratio: a 1080×1620 source gives 1620*720/1080 =
        // 1080, and remainders are truncated.
        int targetHeight=bitmap.getHeight()*targetWidth/bitmap.getWidth();
        Bitmap  newBitmap=bitmap.createScaledBitmap(bitmap,targetWidth,targetHeight,true);
        // An image already 720 px wide comes back as the same bitmap, which must stay usable.
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }
        img.setImageBitmap(newBitmap);
        dialog.setContentView(addView);
        View.OnClickListener dismissListener =
                new View.OnClickListener() {
                    // The listener reads the dialog field when tapped, so it dismisses whichever
                    // dialog is current at that moment.
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
        addView.setOnClickListener(dismissListener);
        img.setOnClickListener(dismissListener);
        ViewGroup.LayoutParams layoutParams = addView.getLayoutParams();
        layoutParams.width=1*context.getResources().getDisplayMetrics().widthPixels;
        // The view's height follows the scaled image's ratio: on a 1080 px wide screen with a
        // 720×1080 bitmap, 1080*1080/720 = 1620 px.
        layoutParams.height=1*layoutParams.width*targetHeight/targetWidth;
        addView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }
}
