/*
 * A numeric EditText, limited to six characters, that hides its own text and instead draws a
 * six-cell grid with one dot per entered character. A TextWatcher redraws after every edit and
 * reports the text to the listener. It reports completion each time the length reaches six.
 * clearPassword and getPassWord work directly on the underlying text.
 */
package com.solvero.ecoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password entry drawn as six boxes with a dot per digit. Every change calls
 * onTextChanged; the sixth digit also calls onInputFinish.
 */
public class GridPasswordView extends EditText {
    private static final int LENGTH = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six, so six is the only length that triggers
        // onInputFinish.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Disabling long-click blocks the paste and selection menu, so input comes only from the
        // keyboard.
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A redraw is needed because the dots are drawn from the text length in onDraw.
                invalidate();
                if (mListener != null) {
                    String psw = s.toString();
                    mListener.onTextChanged(psw);
                    // This fires on every change that leaves six characters, including a
                    // programmatic setText of six digits.
                    if (psw.length() == LENGTH) {
                        mListener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void clearPassword() {
        // This runs the watcher too, so the listener receives onTextChanged with an empty string.
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the boxes and dots replace the text
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float height = getHeight();
        float cell = width / LENGTH;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        // The border is inset by half the stroke width so it isn't clipped at the view edges.
        canvas.drawRect(density / 2, density / 2, width - density / 2, height - density / 2, mPaint);
        // Five inner dividers split the width into six equal cells.
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#333333"));
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            // Dot i is centred in cell i with a 5 dp radius; for a 600 px wide view, cells are 100
            // px wide and the first dot sits at x = 50.
            canvas.drawCircle(cell * i + cell / 2, height / 2, 5 * density, mPaint);
        }
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
