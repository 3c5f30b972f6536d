/*
 * A ConstraintLayout cover for out-stream video that can be put into a collapsed state, in which
 * it takes touches away from its children. bindViews looks up two learn-more text views and keeps
 * them in public fields.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsavex.ads.R;

public class OutStreamVideoCoverLayout extends ConstraintLayout {
	public OutStreamVideoCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean collapsed = false;


	/**
	 * While collapsed is true this layout claims every touch gesture for itself, so children such
	 * as the learn-more buttons get no taps; while it is false, events reach children as usual.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.collapsed;
	}

	public TextView learnMoreButton;
	public TextView learnMoreButtonCollapsed;
	/**
	 * Call after the children are inflated; before that, or if an id is absent from the layout,
	 * findViewById yields null and the fields stay null.
	 */
	public void bindViews() {
		this.learnMoreButton = (TextView) findViewById(R.id.learn_more_btn);
		this.learnMoreButtonCollapsed = (TextView) findViewById(R.id.learn_more_btn_collapsed);
	}

	public void setSnap(boolean snap) {

	}

	public boolean isCollapsed() {
		return this.collapsed;
	}
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}
}
