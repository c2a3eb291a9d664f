/*
 * Editable four-corner crop outline drawn over a photo. Corners are set from outside through
 * setPoints or selectAll, drawn in onDraw, and moved in onTouchEvent, which tracks one dragged
 * corner from the down event through the moves to the up event. Each move updates the corner,
 * redraws, reports the finger position to the drag callback and then notifies the polygon
 * callback. Lifting or cancelling reports the end of the drag.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The crop polygon drawn over the photo: four corners, indexed 0 top left, 1 top right,
 * 2 bottom left and 3 bottom right, that the user drags. While a corner is dragged the drag
 * callback gets (zoom on, corner index, x, y) so the photo can magnify under the finger.
 */
class PolygonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by corner index and may hold fewer than four entries, in which case onDraw draws
     * nothing.
     */
    private val corners = HashMap<Int, PointF>()
    private var dragCallback: ((Boolean, Int, Float, Float) -> Unit)? = null
    private var callback: PolygonCallback? = null
    /**
     * Index of the corner under the finger, or -1 when no drag is in progress.
     */
    private var draggedCorner = -1

    /**
     * The grab radius is over three times the drawn dot radius, so a corner can be picked up
     * without touching its dot exactly.
     */
    private val touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics)
    private val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        style = Paint.Style.STROKE
    }

    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
        style = Paint.Style.FILL
    }

    init {
        // ViewGroups skip onDraw by default; without this call the outline would never be painted.
        setWillNotDraw(false)
    }

    /** The corners by index, in this view's coordinates. */
    val points: Map<Int, PointF>
        get() = HashMap(corners)

    fun setPoints(points: Map<Int, PointF>) {
        // Clearing first removes any corner missing from the new map, and each point is copied so
        // later changes to the caller's PointF objects do not move the outline.
        corners.clear()
        for ((index, point) in points) {
            corners[index] = PointF(point.x, point.y)
        }
        invalidate()
    }

    /**
     * Puts the corners on the corners of the view, so the whole photo is kept.
     */
    fun selectAll() {
        // Uses the current size; before layout both values are 0, so all four corners would sit at
        // the origin.
        val right = width.toFloat()
        val bottom = height.toFloat()
        setPoints(mapOf(0 to PointF(0f, 0f), 1 to PointF(right, 0f), 2 to PointF(0f, bottom), 3 to PointF(right, bottom)))
    }

    fun setDragCallback(dragCallback: (Boolean, Int, Float, Float) -> Unit) {
        this.dragCallback = dragCallback
    }

    fun setCallback(callback: PolygonCallback) {
        this.callback = callback
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val topLeft = corners[0] ?: return
        val topRight = corners[1] ?: return
        val bottomLeft = corners[2] ?: return
        val bottomRight = corners[3] ?: return
        // The lines run 0-1-3-2, so with the index layout the outline goes round the edge instead
        // of crossing itself.
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, linePaint)
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, linePaint)
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, linePaint)
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, linePaint)
        for (corner in corners.values) {
            canvas.drawCircle(corner.x, corner.y, cornerRadius, cornerPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamping before both the hit test and the move keeps corners inside the view even when
        // the finger leaves it.
        val x = event.x.coerceIn(0f, width.toFloat())
        val y = event.y.coerceIn(0f, height.toFloat())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Picks the nearest corner within touchRadius. For example, at 2 px per dp
                // touchRadius is 64 px, so corners 40 and 60 px away both qualify and the one at
                // 40 px wins.
                draggedCorner = corners.entries
                    .filter { Math.hypot((it.value.x - x).toDouble(), (it.value.y - y).toDouble()) <= touchRadius }
                    .minByOrNull { Math.hypot((it.value.x - x).toDouble(), (it.value.y - y).toDouble()) }
                    ?.key ?: -1
                // Returning false on ACTION_DOWN makes Android stop sending this gesture here, so
                // touches away from every corner pass on to other views.
                if (draggedCorner < 0) {
                    return false
                }
                dragCallback?.invoke(true, draggedCorner, x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggedCorner < 0) {
                    return false
                }
                corners[draggedCorner] = PointF(x, y)
                invalidate()
                dragCallback?.invoke(true, draggedCorner, x, y)
                callback?.onPolygonChange()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggedCorner >= 0) {
                    // The false flag reports the end of the drag at the last clamped position.
                    dragCallback?.invoke(false, draggedCorner, x, y)
                }
                draggedCorner = -1
            }
        }
        return true
    }
}
