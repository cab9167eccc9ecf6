// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid), which is not served here.
// Written from this app's callers (DashboardActivity): only what they use, under the shrunk
// names the code calls (a(int) = startEditMode, a() = stopEditMode, b() = isEditMode,
// d = OnDragListener, e = OnDropListener).
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells can be rearranged. In edit mode the cell being dragged follows the
 * finger: whenever the touch moves over another cell, the adapter (a BaseDynamicGridAdapter)
 * moves the dragged item to that cell's position. Lifting the finger ends the drag; edit mode
 * lasts until a() is called. Item clicks are ignored while in edit mode.
 */
public class DynamicGridView extends GridView {

    /** Drag listener (OnDragListener in the library). */
    public interface d {
        /** The drag of the item at position started. */
        void a(int position);

        /** The dragged item moved from oldPosition to newPosition. */
        void a(int oldPosition, int newPosition);
    }

    /** Drop listener (OnDropListener in the library). */
    public interface e {
        /** The dragged item was released. */
        void a();
    }

    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private d dragListener;
    private e dropListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(d listener) {
        dragListener = listener;
    }

    public void setOnDropListener(e listener) {
        dropListener = listener;
    }

    /** Passes clicks to the listener only when not in edit mode. */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * startEditMode(position): enters edit mode and starts dragging the item at position
     * (no drag when position is not a valid item).
     */
    public void a(int position) {
        if (!editMode) {
            editMode = true;
            invalidateViews();
        }
        if (position >= 0 && position < getCount()) {
            dragPosition = position;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (dragListener != null) {
                dragListener.a(position);
            }
        }
    }

    /** stopEditMode(): leaves edit mode, ending any drag without a drop. */
    public void a() {
        dragPosition = INVALID_POSITION;
        if (editMode) {
            editMode = false;
            invalidateViews();
        }
    }

    /** isEditMode() */
    public boolean b() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragTo(pointToPosition((int) event.getX(), (int) event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                // end the press or long press the grid itself was tracking
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (dropListener != null) {
                    dropListener.a();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveDragTo(int position) {
        ListAdapter adapter = getAdapter();
        if (position == INVALID_POSITION || position == dragPosition
                || !(adapter instanceof BaseDynamicGridAdapter)) {
            return;
        }
        int from = dragPosition;
        ((BaseDynamicGridAdapter) adapter).reorderItems(from, position);
        dragPosition = position;
        if (dragListener != null) {
            dragListener.a(from, position);
        }
    }
}
