/*
 * Profile-editing screen that loads the account's profile from the server, lets the user change
 * avatar, sex, family name, age group, career and interest, and posts the result back. onCreate
 * binds the views, reads the "fromPage" extra and starts the download, whose callback fills the
 * widgets and the fields sex, imageId and userInfoPo. The sex buttons and the age spinner write
 * sex and age. Clicking the avatar opens a photo window, and a camera or gallery result arriving
 * in onActivityResult is uploaded and updates imageId. The save button validates the input and
 * posts every field; on server state "1" the activity finishes, returning the updated profile as
 * JSON when opened from the main or me page.
 */
package com.welnotix.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.BaseData;
import com.welnotix.model.UserInfoPo;
import com.welnotix.ui.widget.CircleImageView;
import com.welnotix.ui.widget.PhotoTopWindow;
import com.welnotix.utils.FileTool;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UserInfoActivity extends BaseActivity {
  /**
   * Request codes matched against requestCode in onActivityResult to tell a camera capture from a
   * gallery pick.
   */
  private final int CAMERA_REQUEST = 1;
  private final int SELECT_PHOTO_IN_PHONE = 2;
  /**
   * Assigned by the generated ViewBinder with optional lookups; initView and the callbacks use
   * them without null checks, so the layout must contain every id.
   */
  @Nullable @Bind(R.id.circle_iv_user_info_avatar) CircleImageView civAvatar;
  @Nullable @Bind(R.id.iv_user_info_sex) ImageView ivSex;
  @Nullable @Bind(R.id.btn_user_info_male) Button btnMale;
  @Nullable @Bind(R.id.btn_user_info_female) Button btnFemale;
  @Nullable @Bind(R.id.et_user_info_family_name) EditText etFamilyName;
  @Nullable @Bind(R.id.spinner) Spinner spinner;
  @Nullable @Bind(R.id.et_user_info_career) EditText etCareer;
  @Nullable @Bind(R.id.et_user_info_interest) EditText etInterest;
  /**
   * Text of the chosen age_group entry, or "" when position 0 is selected; it is sent as "age" on
   * save.
   */
  private String age;
  /**
   * Server image id of the avatar, set by the profile download or by a successful avatar upload,
   * and sent as "imageid" on save.
   */
  private String imageId;
  /**
   * "-1" means no sex chosen yet, which blocks saving until a button or the downloaded profile
   * sets "0" or "1".
   */
  private String sex = "-1";    //0:男   1:女
  private String fromPage;
  /**
   * Last downloaded profile; it stays null when parsing fails, and in that case save creates a
   * fresh one before returning it.
   */
  private UserInfoPo userInfoPo;

  @Nullable
  @OnClick(R.id.circle_iv_user_info_avatar) void changeAvatar() {
    PhotoTopWindow photoView = new PhotoTopWindow(UserInfoActivity.this, R.id.circle_iv_user_info_avatar);
    photoView.showTopWindow();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_info);

    initView();
  }

  private void initView() {
    // Binding must come before any field use below, so it runs first.
    ButterKnife.bind(this);
    AppController.getInstance().addActivity(this);
    tvTitle.setText("个人资料");
    tvRight.setText("保存");
    tvRight.setTextColor(getResources().getColor(R.color.white));
    tvRight.setOnClickListener(onClickSaveBtnListener);

    // getExtras() assumes the launching intent carries extras; fromPage itself is only compared on
    // a successful save.
    fromPage = this.getIntent().getExtras().getString("fromPage");


    // The request is asynchronous and its callback runs on the main thread after initView returns,
    // so the listeners attached below are already in place when the widgets are filled.
    downloadUserInfo();

    btnMale.setOnClickListener(onChooseSexBtnListener);
    btnFemale.setOnClickListener(onChooseSexBtnListener);

    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        String[] ageGroup = getResources().getStringArray(R.array.age_group);
        // Position 0 counts as "no choice": pos 0 gives age "", while pos 2 gives ageGroup[2].
        if (pos != 0) {
          age = ageGroup[pos];
        } else {
          age = "";
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * Removes every character that is not an ASCII letter, an ASCII digit or in U+4E00–U+9FA5, then
   * trims; for example "Li 王!" becomes "Li王".
   */
  public static String stringFilter(String str) throws PatternSyntaxException {
    // 只允许字母、数字和汉字
    String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(str);
    return m.replaceAll("").trim();
  }

  /**
   * Accepts the CJK ideograph blocks and also general punctuation, CJK symbols and
   * halfwidth/fullwidth forms, so full-width punctuation counts as Chinese too.
   */
  public boolean isChinese(char c) {
    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
    return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
        || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
        || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
  }

  /**
   * True only when every character passes isChinese; an empty name yields true, which is why
   * uploadUserInfo rejects empty names first.
   */
  public boolean checkNameChinese(String name) {
    boolean res = true;
    char[] cTemp = name.toCharArray();
    for (int i = 0; i < name.length(); i++) {
      if (!isChinese(cTemp[i])) {
        res = false;
        break;
      }
    }
    return res;
  }

  /**
   * 下载用户资料
   *
   */
  private void downloadUserInfo() {
    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onSuccess(String result) {
        userInfoPo = JsonTools.jsonToUserInfoPo(result);

        if (userInfoPo != null) {
          if (TextUtils.isEmpty(userInfoPo.getImageid())) {
            civAvatar.setImageResource(R.mipmap.ic_default_avatar);
          } else {
            imageId = userInfoPo.getImageid();
            // Avatar URL is Constant.PIC followed by the image id and ".jpg".
            String imageUrl = Constant.PIC + userInfoPo.getImageid() + ".jpg";
            ImageLoader.getInstance().displayImage(imageUrl, civAvatar, ImageUtil.getDisplayImageOptions());
          }

          // Overwrites the local choice with the server value; any value other than "0" or "1"
          // leaves the button backgrounds as they were.
          sex = userInfoPo.getSex();
          if ( TextUtils.equals(sex, "0")) {
            ivSex.setImageResource(R.mipmap.ic_male_tag);
            btnMale.setBackgroundResource(R.mipmap.ic_male_press);
            btnFemale.setBackgroundResource(R.mipmap.ic_female_normal);
          } else if ( TextUtils.equals(sex, "1")) {
            ivSex.setImageResource(R.mipmap.ic_female_tag);
            btnFemale.setBackgroundResource(R.mipmap.ic_female_press);
            btnMale.setBackgroundResource(R.mipmap.ic_male_normal);
          }

          etFamilyName.setText(userInfoPo.getFamilyname());

          // This local age shadows the field and is used only to find the spinner position. The
          // loop has no break, so the last matching entry wins, and setSelection fires the spinner
          // listener, which then sets the field.
          String age = userInfoPo.getAge();
          String[] ageGroup = getResources().getStringArray(R.array.age_group);
          for (int i = 0; i < ageGroup.length; i++) {
            if ( TextUtils.equals(age, ageGroup[i])) {
              spinner.setSelection(i);
            }
          }

          etCareer.setText(userInfoPo.getOccupation());
          etInterest.setText(userInfoPo.getPreference());
        } else {
          civAvatar.setImageResource(R.mipmap.ic_default_avatar);
        }
      }

      @Override public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The message depends on connectivity, telling a server failure apart from having no
        // network.
        if (NetUtil.isNetConnected()) {
          ToastUtil.show("获取数据失败，请稍后重试！");
        } else {
          ToastUtil.show("当前网络未连接，请重试！");
        }
      }
    };

    API.post("https://api.app.example/user/getAccountInfo.shtml", responseHandler);
  }

  /**
   * 上传用户头像
   */
  private void uploadUserAvatarToService(String filePath) {
    try {
      showProgress(this);
      File myFile = new File(filePath);
      Uri originalUri = Uri.fromFile(myFile);
      ContentResolver resolver = getContentResolver();
      RequestParams params = new RequestParams();
      // The file is opened through the content resolver from its file URI and sent as multipart
      // part "1" with file name "1.png".
      FileInputStream fileInput = (FileInputStream) resolver.openInputStream(Uri.parse(originalUri.toString()));
      params.put("1", fileInput, "1.png");

      AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override public void onStart() {
          super.onStart();
        }

        @Override public void onSuccess(String result) {

          BaseData baseData = JsonTools.jsonToBaseDate(result);
          if (baseData != null) {
            // Any state other than "0" is handled as success, and the message carries the new
            // image id; state "0" shows the message as an error.
            if (!TextUtils.equals(baseData.getState(), "0")) {
              if (!TextUtils.isEmpty(baseData.getMessage())) {
                imageId = baseData.getMessage();
                Log.e("图片id：", baseData.getMessage());
                String imageUrls = Constant.PIC + imageId + ".jpg";
                ImageLoader.getInstance()
                    .displayImage(imageUrls, civAvatar, ImageUtil.getDisplayImageOptions());
              }
            } else {
              ToastUtil.show(baseData.getMessage());
            }
          }

          // Reached for every successful response, including one that fails to parse, so the
          // progress indicator is always dismissed here.
          dismissProgress();
        }

        @Override public void onFailure(Throwable throwable, String s) {
          super.onFailure(throwable, s);
          ToastUtil.show("网速太慢了，上传失败");
          dismissProgress();
        }
      };
      API.post("https://upload.app.example/user/uploadServlet", params, responseHandler);
    } catch (Exception e) {
      ToastUtil.show("网速太慢了，上传失败");
      dismissProgress();
    }
  }

  /**
   * 上传用户资料
   *
   */
  private void uploadUserInfo() {
    final String familyName = etFamilyName.getText().toString();
    final String career = etCareer.getText().toString();
    final String interest = etInterest.getText().toString();

    // Checks run in order — sex chosen, family name non-empty, family name all Chinese — and the
    // first failure shows a toast and stops the save.
    if ( TextUtils.equals(sex, "-1")) {
      ToastUtil.show("请选择您的性别");
      return;
    }
    if (TextUtils.isEmpty(familyName)) {
      ToastUtil.show("请填写您的姓氏");
      return;
    }
    if (!checkNameChinese(familyName)) {
      ToastUtil.show("请输入中文的姓氏~");
      return;
    }
    RequestParams params = new RequestParams();
    // imageId and age carry whatever the last download, upload or spinner selection left in them.
    params.put("imageid", imageId);
    params.put("familyname", familyName);
    params.put("salutation", "");
    params.put("nickname", "");
    params.put("occupation", career);
    params.put("preference", interest);
    params.put("age", age);
    params.put("sex", sex);

    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onSuccess(String result) {

        Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
        if (resultMap != null) {
          String message = resultMap.get("message");
          ToastUtil.show(message);
          // The server message is shown whatever the state; only state "1" ends the screen.
          if (TextUtils.equals(resultMap.get("state"), "1")) {
            // Only sex, imageId and familyName are copied into userInfoPo; its other values stay
            // as downloaded, and the whole object is returned as JSON under "userInfo".
            if (TextUtils.equals(fromPage, "MainPage") || TextUtils.equals(fromPage, "MePage")) {      // 从“首页”或“我”进入：返回更新后的资料
              if (userInfoPo == null) {
                userInfoPo = new UserInfoPo();
              }
              userInfoPo.setSex(sex);
              userInfoPo.setImageid(imageId);
              userInfoPo.setFamilyname(familyName);

              Intent intent = new Intent(UserInfoActivity.this, MeActivity.class);
              intent.putExtra("userInfo", new Gson().toJson(userInfoPo));
              setResult(RESULT_OK, intent);
              finish();
            } else {
              finish();
            }
          }
        }
      }

      @Override public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        if (NetUtil.isNetConnected()) {
          ToastUtil.show("获取数据失败，请稍后重试！");
        } else {
          ToastUtil.show("当前网络未连接，请重试！");
        }
      }
    };

    API.post("https://api.app.example/user/updateAccountInfo.shtml", params, responseHandler);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored, so the avatar stays unchanged.
    if (resultCode == RESULT_OK) {
      ContentResolver resolver = getContentResolver();
      if (requestCode == SELECT_PHOTO_IN_PHONE) {
        try {
          Uri uri = data.getData();
          // The picked image is passed to ImageUtil.reSetImage, and the file at FileTool.url +
          // "/upload.jpg" is then uploaded.
          ImageUtil.reSetImage(uri, resolver);
          String strFileName = FileTool.url + "/upload.jpg";
          uploadUserAvatarToService(strFileName);
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.show("网速太慢了，上传失败");
        }
      }
      // The camera branch reads the same fixed path, treating it both as the capture location and
      // as the upload file.
      if (requestCode == CAMERA_REQUEST) { // 拍照
        try {
          String strFileName = FileTool.url + "/upload.jpg";
          File outFile = new File(strFileName);
          Uri originalUri = Uri.fromFile(outFile);
          ImageUtil.reSetImage(originalUri, resolver);
          uploadUserAvatarToService(strFileName);
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.show("网速太慢了，上传失败");
        }
      }
    }
  }

  /**
   * Keeps sex, both button backgrounds and the tag image in step, using the same images the
   * download callback uses.
   */
  private View.OnClickListener onChooseSexBtnListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_user_info_male:
          sex = "0";
          btnMale.setBackgroundResource(R.mipmap.ic_male_press);
          btnFemale.setBackgroundResource(R.mipmap.ic_female_normal);
          ivSex.setImageResource(R.mipmap.ic_male_tag);
          break;
        case R.id.btn_user_info_female:
          sex = "1";
          btnFemale.setBackgroundResource(R.mipmap.ic_female_press);
          btnMale.setBackgroundResource(R.mipmap.ic_male_normal);
          ivSex.setImageResource(R.mipmap.ic_female_tag);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Saving performs validation and the network post; the screen closes only from the response
   * callback.
   */
  private View.OnClickListener onClickSaveBtnListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      uploadUserInfo();
    }
  };

  private TextWatcher familyEtWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Replaces the text with its filtered form and moves the cursor to the end, but only when the
    // filtered text is non-empty and differs. Example: "王1!" becomes "王1", and the resulting
    // re-entry sees equal text and stops, while input made only of removed characters is left
    // untouched.
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      String editable = etFamilyName.getText().toString();
      String str = stringFilter(editable.toString());
      if (str.length() > 0 && !editable.equals(str)) {
        etFamilyName.setText(str);
        etFamilyName.setSelection(str.length());
      }
    }

    @Override
    public void afterTextChanged(Editable s) {}

  };
}
