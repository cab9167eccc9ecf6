/*
 * Builds its layout in code: the pad takes all the height above a row of two equal buttons. The
 * pad keeps every stroke in one Path. Touch events extend that path and onDraw paints it, and save
 * checks the same path before rendering the view at its current size. Save always finishes the
 * activity, so with an empty pad the caller gets whatever result was set before, which is
 * RESULT_CANCELED by default.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvavan.R;

import java.io.ByteArrayOutputStream;

/**
 * Captures a signature drawn with the finger. Save returns the drawing as PNG bytes in the extra
 * "byteArray" (CommonUtility.startSignature, request 120); Clear wipes it. Saving an empty pad
 * returns nothing.
 */
public class SignatureActivity extends AppCompatActivity {

    SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_here);
        signatureView = new SignatureView(this);
        Button clearBtn = new Button(this);
        clearBtn.setText(R.string.clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        Button saveBtn = new Button(this);
        saveBtn.setText(R.string.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        // A width of 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(clearBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(saveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The white shows through the transparent pad on screen, but it is not part of the saved
        // image.
        root.setBackgroundColor(Color.WHITE);
        // A height of 0 with weight 1 gives the pad all the height left after the button row's
        // wrap_content height.
        root.addView(signatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void save() {
        if (!signatureView.isEmpty()) {
            // A new ARGB_8888 bitmap starts fully transparent, and only the pad is drawn into it,
            // so the PNG keeps a transparent background behind opaque strokes.
            Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
            signatureView.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("byteArray", out.toByteArray()));
        }
        finish();
    }

    /** A pad that draws the finger's strokes in black on a transparent background. */
    static class SignatureView extends View {
        /**
         * A single path holds all strokes. Each ACTION_DOWN starts a new contour with moveTo, so
         * separate strokes are not joined by a line.
         */
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            // reset drops every contour, and invalidate repaints the now blank pad.
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is compared unmasked, so events that carry a pointer index, such as a
            // second finger going down, match no case and fall to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // ACTION_UP adds a last segment to the point where the finger lifted.
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, leave the path unchanged and skip the
                    // redraw.
                    return false;
            }
            invalidate();
            // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
            // that follow.
            return true;
        }
    }
}
