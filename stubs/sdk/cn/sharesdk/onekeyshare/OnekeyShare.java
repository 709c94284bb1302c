// Stand-in for the ShareSDK one-key share panel: show() opens a plain dialog with the share title, text and link.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {

    private String title, text, titleUrl, imageUrl, url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        // No platform choice, unlike OnekeyShare's share panel.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text + "\n" + url).show();
    }
}
