/*
 * Holds one optional listener for each PDF viewer event and forwards events to them. Each setter
 * replaces the stored listener, and each notify or dispatch method calls its listener only when
 * one is set, so an unset listener turns that event into a no-op. Two methods report back to the
 * caller: dispatchTouch returns the touch listener's result or false, and dispatchError returns
 * whether an error-code listener took the error. The draw, overlay draw and plain error listeners
 * are never called here; they are only handed out through getters.
 */
package com.jaltabex.presskit.PressReader.listener;

import android.util.Log;
import android.view.MotionEvent;

import com.jaltabex.presskit.PressReader.link.LinkListener;
import com.jaltabex.presskit.PressReader.n.LinkHolder;

public class PdfCallbacks {

    private LoadCompleteListener loadCompleteListener;

    private PageScrollListener pageScrollListener;

    private LongPressListener longPressListener;

    private TouchListener touchListener;

    private DrawListener drawListener;

    private DrawListener overlayDrawListener;

    private PageChangeListener pageChangeListener;

    private LinkListener linkListener;

    private ErrorListener errorListener;

    /**
     * Only this listener, not errorListener, is consulted by dispatchError.
     */
    private ErrorCodeListener errorCodeListener;

    private SizeListener sizeListener;

    public PdfCallbacks() {
    }

    public DrawListener getDrawListener() {
        return drawListener;
    }

    public void callOnLoadComplete(int pageCount) {
        Log.d("TAG", "callOnLoadComplete: ");
        if (loadCompleteListener != null) {
            loadCompleteListener.onLoadComplete(pageCount);
        }
    }

    public void notifyPageScrolled(int page, float positionOffset) {
        if (pageScrollListener != null) {
            pageScrollListener.onPageScrolled(page, positionOffset);
        }
    }

    public void notifySizeChanged(int page, int pageCount) {
        if (sizeListener != null) {
            sizeListener.onSizeChanged(page, pageCount);
        }
    }

    public void dispatchLongPress(MotionEvent e) {
        if (longPressListener != null) {
            longPressListener.onLongPress(e);
        }
    }

    /**
     * Passing null clears the listener, so dispatchLink then does nothing.
     */
    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPageScrollListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setLoadCompleteListener(LoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public void setErrorCodeListener(ErrorCodeListener errorCodeListener) {
        this.errorCodeListener = errorCodeListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void dispatchLink(LinkHolder link) {
        if (linkListener != null) {
            linkListener.onLink(link);
        }
    }

    /**
     * Example: dispatchError(2, e) with no code listener set calls nothing and returns false,
     * which tells the caller the error was not taken here.
     */
    public boolean dispatchError(int kind, Throwable error) {
        if (errorCodeListener != null) {
            errorCodeListener.onError(kind, error);
            return true;
        } else {
            return false;
        }
    }

    public DrawListener getOverlayDrawListener() {
        return overlayDrawListener;
    }

    public void setOverlayDrawListener(DrawListener overlayDrawListener) {
        this.overlayDrawListener = overlayDrawListener;
    }

    public void notifyPageChanged(int page) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page);
        }
    }

    /**
     * With no touch listener set, this returns false, the usual Android signal that the event was
     * not consumed.
     */
    public boolean dispatchTouch(MotionEvent ev) {
        if (touchListener != null) {
            return touchListener.onTouch(ev);
        }
        return false;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
