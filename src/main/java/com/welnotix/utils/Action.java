package com.welnotix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.welnotix.R;

/**
 * Opened with a welnotix: scheme link in its intent data; it only ever shows an update prompt
 * and does nothing else.
 */
public class Action extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action);
		// The intent must carry data: a launch without a Uri makes u null and toString throws.
		Uri u = this.getIntent().getData();
		String functionurl = u.toString();
		String[] parts = functionurl.split("[//]");
		// Show the update prompt when the scheme link names a function
		if (functionurl.startsWith("welnotix:") && parts.length > 2
				&& !parts[2].split("\\u003F")[0].equals("")) {
			setView();
		}
	}

	private void setView() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("系统更新")
				.setMessage("该功能需要更新后才能使用，是否更新？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}

}
