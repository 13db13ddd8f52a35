package roundcircle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.round.layout.policy.RoundCircleType

/**
 * The clipping and stroke shared by every round view: it keeps the view's corner radii (clockwise
 * from the top left), its round type and stroke, builds the outline for the view's size, clips
 * the canvas to it before the view draws and strokes it afterwards.
 */
class RoundCircleViewImpl {

    private var view: View? = null
    private val radii = FloatArray(8)
    private var roundType = RoundCircleType.ROUND_RECT
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clipPath = Path()
    private val strokePath = Path()
    private var width = 0
    private var height = 0

    fun setup(context: Context, view: View, attrs: AttributeSet?) {
        this.view = view
        // Clipping happens in draw(), which a ViewGroup skips while it draws nothing itself.
        view.setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SkyRoundCircle)
        val radius = a.getDimension(R.styleable.SkyRoundCircle_skyRadius, 0f)
        setCorner(0, a.getDimension(R.styleable.SkyRoundCircle_skyTopLeftRadius, radius))
        setCorner(1, a.getDimension(R.styleable.SkyRoundCircle_skyTopRightRadius, radius))
        setCorner(2, a.getDimension(R.styleable.SkyRoundCircle_skyBottomRightRadius, radius))
        setCorner(3, a.getDimension(R.styleable.SkyRoundCircle_skyBottomLeftRadius, radius))
        roundType = RoundCircleType.values()[a.getInt(R.styleable.SkyRoundCircle_skyRoundType, 0)]
        strokePaint.color = a.getColor(R.styleable.SkyRoundCircle_skyStrokeColor, Color.TRANSPARENT)
        strokePaint.strokeWidth = a.getDimensionPixelSize(R.styleable.SkyRoundCircle_skyStrokeWidth, 0).toFloat()
        a.recycle()
    }

    fun clipCanvas(canvas: Canvas) {
        if (roundType == RoundCircleType.CIRCLE || radii.any { it > 0f }) {
            onScreen(canvas) { canvas.clipPath(clipPath) }
        }
    }

    fun drawStroke(canvas: Canvas) {
        if (strokePaint.strokeWidth > 0f && strokePaint.color != Color.TRANSPARENT) {
            onScreen(canvas) { canvas.drawPath(strokePath, strokePaint) }
        }
    }

    /**
     * A scrolled view draws on a canvas moved by its scroll. A container's outline stays where the
     * view is, over the children it scrolls; a plain view's outline moves with what it draws, as
     * the swipe menus do when scrolled into the row they open.
     */
    private inline fun onScreen(canvas: Canvas, block: () -> Unit) {
        val container = view as? ViewGroup
        val dx = (container?.scrollX ?: 0).toFloat()
        val dy = (container?.scrollY ?: 0).toFloat()
        canvas.translate(dx, dy)
        block()
        canvas.translate(-dx, -dy)
    }

    fun updateSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        rebuild()
    }

    fun setRadius(radius: Float) = setCornerRadii(radius, radius, radius, radius)

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        setCorner(0, topLeft)
        setCorner(1, topRight)
        setCorner(2, bottomRight)
        setCorner(3, bottomLeft)
        rebuild()
    }

    fun setTopLeftRadius(radius: Float) = setCornerAndRebuild(0, radius)

    fun setTopRightRadius(radius: Float) = setCornerAndRebuild(1, radius)

    fun setBottomRightRadius(radius: Float) = setCornerAndRebuild(2, radius)

    fun setBottomLeftRadius(radius: Float) = setCornerAndRebuild(3, radius)

    fun setRoundType(type: RoundCircleType) {
        roundType = type
        rebuild()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        view?.invalidate()
    }

    fun setStrokeWidth(width: Int) {
        strokePaint.strokeWidth = width.toFloat()
        rebuild()
    }

    private fun setCorner(corner: Int, radius: Float) {
        radii[corner * 2] = radius
        radii[corner * 2 + 1] = radius
    }

    private fun setCornerAndRebuild(corner: Int, radius: Float) {
        setCorner(corner, radius)
        rebuild()
    }

    private fun rebuild() {
        outline(clipPath, 0f)
        // The stroke runs half its width inside the outline, so the clip does not cut it.
        outline(strokePath, strokePaint.strokeWidth / 2)
        view?.invalidate()
    }

    private fun outline(path: Path, inset: Float) {
        path.reset()
        val rect = RectF(inset, inset, width - inset, height - inset)
        if (roundType == RoundCircleType.CIRCLE) {
            path.addCircle(rect.centerX(), rect.centerY(), minOf(rect.width(), rect.height()) / 2, Path.Direction.CW)
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW)
        }
    }
}
