package com.welnotix.ui.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welnotix.R;
import com.welnotix.ui.widget.CustomProgressDialog;

/**
 * Base of the screens whose layout includes layout/toolbar_base: the title, the right-hand text
 * and the back arrow (which closes the screen) are bound by BaseActivity$$ViewBinder when a
 * subclass calls ButterKnife.bind(this). Also holds the one progress dialog of the screen.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Filled only by ButterKnife.bind(this) in a subclass; before that these are null.
     */
    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView tvRight;
    @Bind(R.id.iv_toolbar_back)
    ImageView ivBack;

    private CustomProgressDialog customProgressDialog;

    @OnClick(R.id.iv_toolbar_back)
    void back() {
        finish();
    }

    /**
     * Cancels any earlier dialog first, so only one progress dialog is tracked at a time.
     */
    protected void showProgress(Context context) {
        if (customProgressDialog != null) {
            customProgressDialog.cancel();
        }
        customProgressDialog = new CustomProgressDialog(context);
        // Touching outside does not cancel it; it ends through dismissProgress or the back key.
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    protected void dismissProgress() {
        // Does nothing when no dialog was made or it is already closed; the field still holds it
        // afterwards.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }
}
