/*
 * Shows a full-screen popup over an activity with a camera choice, a local album choice and a
 * cancel control. showTopWindow rebuilds the popup on every call and centers it over the view with
 * viewId. Each choice dismisses the popup and then starts an activity for result on the host
 * activity, so results arrive in that activity's onActivityResult with request code 1 for the
 * camera or 2 for the album. A camera shot is written to a fixed file under FileTool.url.
 */
package com.welnotix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welnotix.R;
import com.welnotix.utils.FileTool;

import java.io.File;

public class PhotoTopWindow {

    /*选择本地图片*/
    private final int SELECT_PHOTO_IN_PHONE = 2;
    //拍照的请求码
    private final int CAMERA_REQUEST = 1;

    private TopWindowButton topwindowButton;
    private Activity activity;
    /**
     * Id of a view in the activity's current layout, used only as the anchor for showAtLocation,
     * so it must be present when showTopWindow is called.
     */
    private int viewId;
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;


    public PhotoTopWindow( Activity activity, int viewId ) {
        this.activity = activity;
        topwindowButton = new TopWindowButton( activity );
        this.viewId = viewId;
        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public void showTopWindow() {
        // A new PopupWindow and new rows are built on each call, so showing it twice does not
        // stack buttons into the old frame.
        inintPhotoTopWindow();
        mPopupWindow.showAtLocation( (View) activity.findViewById( viewId ), Gravity.CENTER, 0, 0 );
        mPopupWindow.update();
    }


    private void inintPhotoTopWindow() {
        mPopupWindow = null;
        View topWindow = inflater.inflate( R.layout.popwindows_frame, null );

        LinearLayout frameLayout = (LinearLayout)topWindow.findViewById( R.id.frameLayout );
        // Focusable is true, so key and touch input goes to the popup while it is open.
        mPopupWindow = new PopupWindow( topWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true );

        ColorDrawable dw = new ColorDrawable( 0x00000000 );
        mPopupWindow.setBackgroundDrawable( dw );
        // Touches outside do not close it; only the three controls below call dismiss.
        mPopupWindow.setOutsideTouchable( false );
        // Rows appear in call order: the camera row is added to frameLayout first, then the album
        // row.
        Button camerabutton = topwindowButton.initBlueButton( topWindow, frameLayout, "照相机" );
        camerabutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Dismissing before launching means the popup is already gone when the user comes
                // back from the camera.
                mPopupWindow.dismiss();
                useCamera();
            }
        } );

        Button popphotobutton = topwindowButton.initBlueButton( topWindow, frameLayout, "本地相册" );
        popphotobutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mPopupWindow.dismiss();
                selectPhotoInPhone();
            }
        } );

        topWindow.findViewById( R.id.cancel ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mPopupWindow.dismiss();
            }
        } );


    }

    //从手机相册中选择图片
    private void selectPhotoInPhone() {
        Intent intent = new Intent();
        // The wildcard type lets the chooser offer any image format.
        intent.setType( "image/*" );
        intent.setAction( Intent.ACTION_GET_CONTENT );
        activity.startActivityForResult( intent, SELECT_PHOTO_IN_PHONE );
    }

    private void useCamera() {
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        // The directory is created first so that the camera app has somewhere to write the output
        // file.
        File outDir = new File( FileTool.url );
        if( !outDir.exists() ) {
            outDir.mkdirs();
        }
        // Every capture uses the same name, so a new photo overwrites the previous upload.jpg, and
        // the host activity reads the image from this path after the result comes back.
        String strFileName = FileTool.url + "/upload.jpg";
        intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File( strFileName ) ) );
        activity.startActivityForResult( intent, CAMERA_REQUEST );
    }
}
