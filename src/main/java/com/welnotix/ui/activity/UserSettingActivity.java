/*
 * Shows and edits the user's profile, made of a head image plus four text fields. onCreate binds
 * the views, reads an optional entry flag, attaches the click listeners and starts an async fetch
 * whose reply fills the fields and records the image id. Tapping the head opens a photo window,
 * and a returned photo is uploaded; the id in the server's reply then replaces imageid. Tapping
 * the submit layout posts the current field texts together with imageid. On success the screen
 * finishes, first opening MeActivity when the flag is "login".
 */
package com.welnotix.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.api.Constant;
import com.welnotix.model.BaseData;
import com.welnotix.model.UserMessagePo;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.ui.widget.CustomProgressDialog;
import com.welnotix.ui.widget.PhotoTopWindow;
import com.welnotix.utils.FileTool;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 完善个人资料界面
 *
 */
public class UserSettingActivity extends AppCompatActivity {
    //相机获取
    private final int CAMERA_REQUEST = 1;
    //本地相册获取
    private final int SELECT_PHOTO_IN_PHONE = 2;
    /**
     * The generated binder assigns these fields directly, so their names must match it and they
     * cannot be private.
     */
    @Bind(R.id.user_setting_head)
    CircleImageView setingHeadImageView;//头像
    @Bind(R.id.user_setting_familyname)
    EditText familyNameEdit;
    @Bind(R.id.user_setting_innername)
    EditText innerName;
    @Bind(R.id.user_setting_aliasname)
    EditText aliasName;
    @Bind(R.id.user_setting_fond)
    EditText fondEdit;
    @Bind(R.id.id_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    /**
     * A new dialog is created by each showProgress call; this stays null until the first upload.
     */
    private CustomProgressDialog customProgressDialog;
    @Bind(R.id.complete_layout)
    RelativeLayout completeLayout;//提交按钮

    /**
     * These four hold the field texts as last read by commiteUserMessate; they are not updated
     * while the user types.
     */
    private String familyname;
    private String salutation;
    private String nickname;
    private String preference;
    private String flag;//入口标记，为"login"时提交后跳转
    /**
     * Set from the fetched profile or from an upload reply; it stays null if neither supplied one
     * and is sent as it stands on submit.
     */
    private String imageid;//头像id

    /**
     * The generated binder attaches this to the toolbar back button through a debounced listener.
     */
    @OnClick(R.id.btn_toolbar_back)
    void back(){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initTop, because ButterKnife.bind looks the views up in
        // this layout; the listeners set below rely on those fields already being bound.
        setContentView(R.layout.user_message_setting);
        initTop();
        Bundle bundle = this.getIntent().getExtras();
        // flag takes the value of the extra keyed "login". The jump to MeActivity after a submit
        // therefore happens only when that extra's value is itself "login".
        if (bundle != null && bundle.getString("login") != null) {
            flag = bundle.getString("login");
        }
        //更换头像
        setingHeadImageView.setOnClickListener(imageHeadListener);
        //提交资料
        completeLayout.setOnClickListener(completeListeber);
        //获取用户资料
        getUserMessage();
    }

    private void initTop() {
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        tvTitle.setText("个人资料");
    }

    //提交按钮点击事件
    private View.OnClickListener completeListeber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commiteUserMessate();
        }
    };
    /**********************************************************************************
     * 提交用户数据
     **********************************************************************************/
    private void commiteUserMessate() {
        //姓
        familyname = familyNameEdit.getText().toString();
        //昵称
        salutation = innerName.getText().toString();
        //别名
        nickname = aliasName.getText().toString();
        //爱好
        preference = fondEdit.getText().toString();

        // The texts are not checked before posting; an empty field is sent as an empty string.
        RequestParams param = new RequestParams();
        param.put("imageid", imageid);
        param.put("familyname", familyname);
        param.put("salutation", salutation);
        param.put("nickname", nickname);
        param.put("preference", preference);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty reply is ignored with no toast, and the screen stays open.
                if (result != null && !"".equals(result)) {
                    BaseData data = JsonToObject.jsonToBaseDate(result);
                    // Only state "1" counts as success. Any other state shows the server message
                    // and keeps the screen open, so the user can submit again.
                    if (data.getState().equals("1")) {
                        ToastUtil.show(data.getMessage());
                        // Example: opened with extra login="login", a success starts MeActivity
                        // and then finishes this screen; opened without that extra, the screen
                        // just finishes.
                        if (flag != null && flag.equals("login")) {
                            Intent intent = new Intent();
                            intent.setClass(UserSettingActivity.this, MeActivity.class);
                            startActivity(intent);//跳转到我的页面
                        }
                        UserSettingActivity.this.finish();
                    } else {
                        ToastUtil.show(data.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                // The failure toast depends on whether the device reports a network connection at
                // the moment the request fails.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("提交数据失败，请稍后重试！");
                } else
                    ToastUtil.show("当前网络未连接，请重试！");
            }
        };
        API.post("https://api.appservice.example/user/updateAccountInfo.shtml", param,
                responseHandler);
    }

    /******************************************************************************
     * 获取个人资料
     ******************************************************************************/
    private void getUserMessage() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // Fields are filled only when state equals 1. Empty replies, other states and
                // failures all leave the layout unchanged and show no message.
                if (result != null && result.length() > 0) {
                    UserMessagePo userMessagePo = JsonToObject.jsonToUserMessagePo(result);
                    if (userMessagePo.getState() == 1) {
                        //设置用户数据
                        setUserMessage(userMessagePo);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
            }
        };
        API.post("https://api.appservice.example/user/getAccountInfo.shtml", responseHandler);
    }
    //头像点击上传
    private View.OnClickListener imageHeadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The window is given this activity and the head view's id. onActivityResult handles
            // results with request code 1 (camera) and 2 (gallery).
            PhotoTopWindow photoView = new PhotoTopWindow(UserSettingActivity.this, R.id.user_setting_head);
            photoView.showTopWindow();
        }
    };

    /******************************************************************************
     * 设置修改个人资料内容
     *
     * @param userMessagePo
     ******************************************************************************/
    private void setUserMessage(UserMessagePo userMessagePo) {
        // Each field is overwritten only when the reply holds a non-empty value, so a null or
        // empty value keeps the layout's existing content.
        if (userMessagePo.getImageid() != null && userMessagePo.getImageid().length() > 0) {
            // The URL loaded here carries a suffix after ".jpg", while an upload reply is shown
            // from the same base with a plain ".jpg".
            String imageUrls = Constant.RECIPE_PIC + userMessagePo.getImageid()
                    + ".jpg@!360hw";
            // Recording the id here lets a submit without a new photo resend the current head
            // image.
            imageid = userMessagePo.getImageid();
            ImageUtil imageUtil = new ImageUtil();
            ImageLoader.getInstance().displayImage(imageUrls, setingHeadImageView, imageUtil.getCiroptions(26));
        }
        if (userMessagePo.getFamilyname() != null && userMessagePo.getFamilyname().length() > 0) {
            familyNameEdit.setText(userMessagePo.getFamilyname());
        }
        if (userMessagePo.getSalutation() != null && userMessagePo.getSalutation().length() > 0) {
            innerName.setText(userMessagePo.getSalutation());
        }
        if (userMessagePo.getNickname() != null && userMessagePo.getNickname().length() > 0) {
            aliasName.setText(userMessagePo.getNickname());
        }
        if (userMessagePo.getPreference() != null && userMessagePo.getPreference().length() > 0) {
            fondEdit.setText(userMessagePo.getPreference());
        }
    }

    /*****************************************************************************
     * 上传图片到服务器
     */

    private void upLoadUserImageToService(String filePath) {
        // The progress dialog is shown first. Every exit path (both callbacks and the catch block)
        // dismisses it.
        FileInputStream fileInput;
        try {
            showProgress(UserSettingActivity.this);
            File myFile = new File(filePath);
            Uri originalUri = Uri.fromFile(myFile);
            ContentResolver resolver = getContentResolver();
            RequestParams params = new RequestParams();
            // The path becomes a file URI that is opened through the content resolver. The stream
            // is cast to FileInputStream, and any failure here drops into the catch below.
            fileInput = (FileInputStream) resolver.openInputStream(Uri
                    .parse(originalUri.toString()));
            // The file is sent under part name "1" with file name "1.png", whatever its real type.
            params.put("1", fileInput, "1.png");
            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String result) {
                    BaseData baseData = JsonToObject.jsonToBaseDate(result);
                    if (baseData != null) {
                        // Any state other than "0" with a non-empty message treats the message as
                        // the new image id. For example, state "1" with message "abc" sets imageid
                        // to "abc" and shows RECIPE_PIC + "abc.jpg". A non-zero state with an
                        // empty message changes nothing and shows nothing.
                        if (!TextUtils.equals(baseData.getState(), "0")) {
                            if (!TextUtils.isEmpty(baseData.getMessage())) {
                                imageid = baseData.getMessage();
                                Log.e("图片id：", baseData.getMessage());
                                String imageUrls = Constant.RECIPE_PIC + imageid
                                        + ".jpg";
                                ImageLoader.getInstance().displayImage(imageUrls,
                                        setingHeadImageView,
                                        ImageUtil.getDisplayImageOptions());
                            }
                        } else {
                            ToastUtil.show(baseData.getMessage());
                        }
                    }
                    // This runs even when baseData is null, so the dialog does not stay up after
                    // an unparsable reply.
                    dismissProgress();
                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    super.onFailure(throwable, content);
                    ToastUtil.show("网速太慢了，上传失败");
                    dismissProgress();
                }
            };
            API.post("https://upload.appservice.example/user/uploadServlet", params, responseHandler);
        } catch (Exception e) {
            ToastUtil.show("网速太慢了，上传失败");
            dismissProgress();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. Both branches upload the same fixed file,
        // FileTool.url + "/upload.jpg", after passing a URI to ImageUtil.reSetImage.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            if (requestCode == SELECT_PHOTO_IN_PHONE) {
                try {
                    // Any exception in this block, including one from reading data, is caught and
                    // shown as the upload-failure toast.
                    Uri uri = data.getData();
                    ImageUtil.reSetImage(uri, resolver);
                    String strFileName = FileTool.url + "/upload.jpg";
                    upLoadUserImageToService(strFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网速太慢了，上传失败");
                }
            }
            if (requestCode == CAMERA_REQUEST) {
                try {
                    // The camera branch takes its photo from the fixed upload path and passes that
                    // file's own URI to reSetImage before uploading it.
                    String strFileName = FileTool.url + "/upload.jpg";
                    File outFile = new File(strFileName);
                    Uri originalUri = Uri.fromFile(outFile);
                    ImageUtil.reSetImage(originalUri, resolver);
                    upLoadUserImageToService(strFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网速太慢了，上传失败");
                }
            }

        }
    }

    protected void showProgress(Context context) {
        // Cancelling any earlier dialog before replacing it means this field only ever refers to
        // the one dialog being shown.
        if (customProgressDialog != null) {
            customProgressDialog.cancel();
        }
        customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.show();
    }

    protected void dismissProgress() {
        // Does nothing if no dialog was ever created or it is already hidden, so calls from
        // several paths do no harm.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below, so the analytics agent records each resume and pause of this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
