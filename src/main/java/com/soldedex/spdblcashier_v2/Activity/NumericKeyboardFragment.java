/*
 * On-screen numeric keypad that builds a digit string and reports every change to a registered
 * listener. onCreateView inflates the layout, clears the value and wires ten digit keys plus
 * delete. Digits append up to an optional character limit, and delete drops the last character.
 * The host must register the listener before any key is pressed, because each change calls it with
 * no null check.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

public class NumericKeyboardFragment extends Fragment
{
    private String value;
    /**
     * Negative means no limit; any other value caps the length, so 0 blocks every digit.
     */
    private int charLimit = -1;
    private INumericKeyboardListener onValueChangeListener;

    public static NumericKeyboardFragment newInstance(String param1, String param2)
    {
        NumericKeyboardFragment fragment = new NumericKeyboardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_numeric_keyboard, container, false);
        // The value is cleared every time the view is created, so a setValue made before then is
        // overwritten.
        resetValue();
        buttonsConfig(view);
        translate(view);

        return view;
    }

    public void setOnValueChangeListener(INumericKeyboardListener listener)
    {
        onValueChangeListener = listener;
    }

    private void translate(View viewToTranslate)
    {
        ((TextView)viewToTranslate.findViewById(R.id.nk_del_text)).setText(Translator.s_Del);
    }

    private void resetValue()
    {
        value = "";
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String _value)
    {
        value = _value;
    }

    /**
     * Only later key presses check the limit; a value already longer than it is not trimmed.
     */
    public void setCharLimit(int limit)
    {
        charLimit = limit;
    }

    private void buttonsConfig(View view)
    {
        new ImageViewButton(view.findViewById(R.id.nk_0), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("0");
        });

        new ImageViewButton( view.findViewById(R.id.nk_1), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("1");
        });

        new ImageViewButton( view.findViewById(R.id.nk_2), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("2");
        });

        new ImageViewButton(view.findViewById(R.id.nk_3), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("3");
        });

        new ImageViewButton( view.findViewById(R.id.nk_4), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("4");
        });

        new ImageViewButton( view.findViewById(R.id.nk_5), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("5");
        });

        new ImageViewButton( view.findViewById(R.id.nk_6), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("6");
        });

        new ImageViewButton( view.findViewById(R.id.nk_7), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("7");
        });

        new ImageViewButton( view.findViewById(R.id.nk_8), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("8");
        });

        new ImageViewButton( view.findViewById(R.id.nk_9), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btNumClicked("9");
        });

        new ImageViewButton( view.findViewById(R.id.nk_del), R.drawable.btn_square_normal, R.drawable.btn_square_clicked, false,
        () ->
        {
            btDelClicked();
        });
    }

    private void btDelClicked()
    {
        // Lengths 0 and 1 both end at "": "123" becomes "12" and "7" becomes "". The listener is
        // notified even when the value was already empty.
        if(value.length() > 1){
            value = value.substring(0, value.length() - 1);
        }else{
            value = "";
        }
        onValueChangeListener.onValueChange(value);
    }

    private void btNumClicked(String num)
    {
        // With limit 4, "123" plus "9" becomes "1239"; a fifth digit is then ignored and the
        // listener is not called.
        if(charLimit < 0 || value.length() < charLimit)
        {
            value += num;
            onValueChangeListener.onValueChange(value);
        }
    }
}
