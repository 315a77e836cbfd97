/*
 * Makes an ImageView act as a button with normal, pressed and disabled images, plus optional text
 * colours. A touch listener swaps images on press and release and fires the listener on release,
 * but only while clicks are enabled and, unless told to ignore it, while the session allows
 * interaction. setClickEnabled switches images and text colour between the enabled and disabled
 * looks.
 */
package com.soldedex.spdblcashier_v2.Buttons;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;

public class ImageViewButton {
    private boolean clickEnabled = true;

    private ImageView mImageView;
    private TextView mTextView;

    private int mImageResourceBtDisabled;
    private int mImageResourceBtNormal;
    private int mImageResourceBtClicked;

    /**
     * Colour strings passed to Color.parseColor, such as "#FF0000"; a malformed string throws when
     * applied.
     */
    private String mTextDisabledColor;
    private String mTextEnabledColor;

    public ImageViewButton(ImageView imageView, int imageResourceBtNormal, int imageResourceBtClicked, TextView textView, int imageResourceBtDisabled, String textDisabledColor, String textEnabledColor, boolean ignoreInteractionEnabledFlag, IImageViewButtonListener listener){
        mImageResourceBtDisabled = imageResourceBtDisabled;
        mTextDisabledColor = textDisabledColor;
        mTextView = textView;
        mTextEnabledColor = textEnabledColor;

        ConfigureButton(imageView, imageResourceBtNormal, imageResourceBtClicked, ignoreInteractionEnabledFlag, listener);
    }

    /**
     * Leaves the text view null and the disabled image 0, so setClickEnabled only restores the
     * normal image.
     */
    public ImageViewButton(ImageView imageView, int imageResourceBtNormal, int imageResourceBtClicked, boolean ignoreInteractionEnabledFlag, IImageViewButtonListener listener){
        ConfigureButton(imageView, imageResourceBtNormal, imageResourceBtClicked, ignoreInteractionEnabledFlag, listener);
    }

    private void ConfigureButton(ImageView imageView, int imageResourceBtNormal, int imageResourceBtClicked, boolean ignoreInteractionEnabledFlag, IImageViewButtonListener listener){
        mImageResourceBtNormal = imageResourceBtNormal;
        mImageResourceBtClicked = imageResourceBtClicked;

        mImageView = imageView;

        // Swap the image on press/release and fire the click on release
        mImageView.setOnTouchListener((v, event) -> {
            // The check runs on every event, so disabling between press and release drops the
            // release and no click fires.
            if (clickEnabled && (ignoreInteractionEnabledFlag  || SessionInfo.getInteractionEnabled())) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // -1 means no image swap, while setClickEnabled skips any value that is
                        // not positive.
                        if (imageResourceBtClicked != -1){
                            imageView.setImageResource(imageResourceBtClicked);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (imageResourceBtNormal != -1)
                            imageView.setImageResource(imageResourceBtNormal);
                        listener.buttonClicked();
                        break;
                }
            }
            // Always consumes the event, even when ignored, so other touch handling on the view
            // never sees it.
            return true;
        });
    }

    public void setClickEnabled(boolean enabled){
        clickEnabled = enabled;
        if(enabled){
            if(mTextView != null && mTextEnabledColor != null)
                mTextView.setTextColor(Color.parseColor(mTextEnabledColor));

            if(mImageResourceBtNormal > 0)
                mImageView.setImageResource(mImageResourceBtNormal);
        }
        else{
            if(mTextView != null && mTextDisabledColor != null)
                mTextView.setTextColor(Color.parseColor(mTextDisabledColor));

            if(mImageResourceBtDisabled > 0)
                mImageView.setImageResource(mImageResourceBtDisabled);
        }
    }
}
