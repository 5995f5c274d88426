// Stand-in for the PickerView library's CustomListener (not served): receives the picker's inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
