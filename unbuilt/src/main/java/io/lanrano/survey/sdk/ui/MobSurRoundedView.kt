/*
 * Draws a LinearLayout whose children are clipped to a rectangle with four separately sized
 * rounded corners. The radii are read from XML attributes during construction and used on every
 * dispatchDraw, which clips the canvas to a rounded path before the children draw and restores it
 * afterwards.
 */
package io.lanrano.survey.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import io.lanrano.survey.sdk.R

class MobSurRoundedView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Corner radii in pixels, as getDimension converts the XML dimension; 0 leaves a corner
     * square, and a changed value shows on the next draw.
     */
    var topLeftRadius = 0f
    var topRightRadius = 0f
    var bottomLeftRadius = 0f
    var bottomRightRadius = 0f

    init {
        loadAttributes(context, attrs)
    }

    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.MobSurRoundedView, 0, 0)
        topLeftRadius =
            array.getDimension(R.styleable.MobSurRoundedView_topLeftCornerRadius, 0f)
        topRightRadius =
            array.getDimension(R.styleable.MobSurRoundedView_topRightCornerRadius, 0f)
        bottomLeftRadius =
            array.getDimension(R.styleable.MobSurRoundedView_bottomLeftCornerRadius, 0f)
        bottomRightRadius =
            array.getDimension(R.styleable.MobSurRoundedView_bottomRightCornerRadius, 0f)
        array.recycle()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        val path = Path()
        // addRoundRect takes x/y radius pairs clockwise from the top-left, so bottom-right has to
        // come before bottom-left.
        val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        path.addRoundRect(
            RectF(
                0F, 0F,
                canvas.width.toFloat(),
                canvas.height.toFloat()
            ), radii, Path.Direction.CW
        )
        canvas.clipPath(path)
        // Only the children are clipped; the layout's own background is drawn before dispatchDraw
        // and keeps square corners.
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
