/*
 * A focusable image view that acts as a marker and forwards draw, focus, key and touch events to
 * one MarkerListener, which does the actual moving. Key presses pass a step size that grows while
 * a D-pad key repeats and resets on key-up. Touch events pass raw screen X coordinates and are
 * always consumed.
 */
package com.ralvono.cuttermp3.soundringtones;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class M34arker5View2 extends AppCompatImageView {
    public MarkerListener listener = null;
    /**
     * Key-down events received since the last key-up; this drives the step size.
     */
    public int repeatCount = 0;

    public M34arker5View2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.listener != null) {
            this.listener.onDrawn();
        }
    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && this.listener != null) {
            this.listener.onFocusGained(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Step grows the longer the key is held
        this.repeatCount++;
        // The step is sqrt(repeatCount / 2 + 1), cut to an int. It is 1 at the first press, 2 from
        // the 6th repeat and 3 from the 16th.
        int speed = (int) Math.sqrt((double) ((this.repeatCount / 2) + 1));
        // Without a listener, every key goes to the default handling.
        if (this.listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.listener.onKeyMovedLeft(this, speed);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.listener.onKeyMovedRight(this, speed);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.listener.onCenterPressed(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up resets the acceleration, so the next press starts again at step 1.
        this.repeatCount = 0;
        if (this.listener != null) {
            this.listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Unlike the key paths, these calls expect a listener to be set. Returning true claims the
     * gesture, so move and up events keep arriving here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch triggers onFocusGained and sends later D-pad keys to this
                // marker.
                requestFocus();
                this.listener.onTouchPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onTouchReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onTouchDragged(this, event.getRawX());
                break;
        }
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a host implements to move and redraw the marker. Step and x carry the key step
     * size and the raw touch position.
     */
    public interface MarkerListener {
        void onCenterPressed(M34arker5View2 marker);

        void onDrawn();

        void onFocusGained(M34arker5View2 marker);

        void onKeyMovedLeft(M34arker5View2 marker, int step);

        void onKeyMovedRight(M34arker5View2 marker, int step);

        void onKeyReleased();

        void onTouchDragged(M34arker5View2 marker, float x);

        void onTouchPressed(M34arker5View2 marker, float x);

        void onTouchReleased(M34arker5View2 marker);
    }

}
