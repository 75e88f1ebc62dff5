package com.jalsarix.sodam;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the local image file at the extra "path", titled with the extra "name". Pinch zooms it,
 * a double tap zooms in or back out, and a drag moves the zoomed image.
 */
public class ImageViewZoom extends AppCompatActivity {

	ImageView image;
	float scale = 1f;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewzoom);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(getIntent().getStringExtra("name"));

		image = (ImageView) findViewById(R.id.image);
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));

		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom(scale > 1f ? 1f : 2.5f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					image.setTranslationX(image.getTranslationX() - dx);
					image.setTranslationY(image.getTranslationY() - dy);
				}
				return true;
			}
		});
		// The touches are read on the unscaled frame, so they stay in screen units at any zoom.
		findViewById(R.id.zoom_frame).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	/** Sets the zoom between 1x and 5x; back at 1x the image is centred again. */
	void zoom(float newScale) {
		scale = Math.max(1f, Math.min(newScale, 5f));
		image.setScaleX(scale);
		image.setScaleY(scale);
		if (scale == 1f) {
			image.setTranslationX(0);
			image.setTranslationY(0);
		}
	}
}
