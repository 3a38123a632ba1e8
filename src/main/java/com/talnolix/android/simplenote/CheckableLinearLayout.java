/*
 * Lets a LinearLayout act as a Checkable list row by passing the checked state to its child
 * CheckBox with id checkBox1. That child is looked up again on every call, so it must exist in the
 * inflated layout.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
  
    }
  
    @Override
    public boolean isChecked() {
        return ((CheckBox) findViewById(R.id.checkBox1)).isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!((CheckBox) findViewById(R.id.checkBox1)).isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        CheckBox cb = findViewById(R.id.checkBox1);
        // The box is set only when the state differs, so a call with the current state changes
        // nothing.
        if(cb.isChecked()!=checked)
        	cb.setChecked(checked);
    }
}
