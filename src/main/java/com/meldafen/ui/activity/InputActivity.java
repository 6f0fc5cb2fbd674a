/*
 * Generic text entry screen opened for a result. The caller passes a title, initial text, input
 * type and whether to use the large editor. The save menu item returns the typed text under
 * KEY_INPUT with RESULT_OK. getBundleExtras fills the fields that initViewsAndEvents then reads to
 * choose and prepare one of the two editors.
 */
package com.meldafen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ui.base.BaseActivity;

public class InputActivity extends BaseActivity {


    public static final String KEY_TITLE = "title";
    public static final String KEY_VALUE_TEXT = "value_text";
    public static final String KEY_INPUT_TYPE = "input_type";
    public static final String KEY_INPUT = "input";
    public static final String KEY_BIG = "big";
    private String title;
    private String valueText;
    private int inputType;
    private boolean isBig = false;

    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.et_big)
    EditText etBig;
    @Bind(R.id.ll_small)
    LinearLayout llSmall;
    @Bind(R.id.ll_big)
    LinearLayout llBig;

    @OnClick(R.id.ibtn_clear)
    void clearText() {
        // Resets only etInput, and etBig keeps its text.
        etInput.setText("");
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing keys fall back to the Bundle defaults: null for the strings, 0 for the input
        // type and false for big, which leaves the small editor with its own input type.
        title = extras.getString(KEY_TITLE);
        valueText = extras.getString(KEY_VALUE_TEXT);
        inputType = extras.getInt(KEY_INPUT_TYPE);
        isBig = extras.getBoolean(KEY_BIG);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_input;
    }

    @Override
    protected void initViewsAndEvents() {
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_save);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true only for the save item, so other items stay unhandled by this
                    // listener.
                    boolean handleBack = false;
                    int itemId = item.getItemId();
                    if (itemId == R.id.item_action) {
                        save();
                        handleBack = true;
                    }
                    return handleBack;
                }
            });
        }
        // Only big mode changes visibility; otherwise the layout's own visibility settings stand.
        if (isBig) {
            llSmall.setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        if (!StringUtils.isEmpty(valueText)) {
            if (!isBig) {
                etInput.setText(valueText);
            } else {
                etBig.setText(valueText);
            }
        }
        // Example: passing InputType.TYPE_CLASS_NUMBER (2) with big false makes etInput accept
        // digits, while 0 means no override.
        if (inputType != 0) {
            if (!isBig) {
                etInput.setInputType(inputType);
            } else {
                etBig.setInputType(inputType);
            }
        }
    }

    /**
     * Reads whichever editor matches isBig, returns its text through the result intent and closes
     * the screen.
     */
    public void save() {
        String input;
        if (isBig) {
            input = etBig.getText().toString();
        } else {
            input = etInput.getText().toString();
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_INPUT, input);
        setResult(RESULT_OK, intent);
        finish();
    }
}
