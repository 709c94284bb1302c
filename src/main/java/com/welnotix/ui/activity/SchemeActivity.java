/*
 * Opened for a link with the welnotix scheme; it shows a plain layout and, when the link has a
 * non-empty host part, an update dialog. The host part is the third piece of the link split at
 * each slash, with any query after '?' removed; a link without one shows only the layout. The
 * dialog's buttons open the app's market page or close this screen.
 */
package com.welnotix.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.welnotix.R;

/**
 * Entry for "welnotix:" links. It shows an update prompt for links that carry a target.
 */
public class SchemeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.action);
    //获取Uri
        String uri = getIntent().getData().toString();
        if(uri.startsWith("welnotix:")){
            String[] parts = uri.split("[//]");
            if(parts.length > 2 && !parts[2].split("\\u003F")[0].equals("")){
            //设置样式
                setView();
            }
        }
    }


    /**
     * 确定 opens this app's page in the market; either button closes this screen.
     */
    private void setView() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("系统更新")
                .setMessage("该功能需要更新后才能使用，是否更新？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market URI uses this app's own package name, and finish afterwards
                        // takes this screen off the back stack.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton){
                        finish();
                    }
                }).create();
        dialog.show();
    }
}
