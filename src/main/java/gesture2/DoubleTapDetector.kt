package gesture2

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * The shorter constructor passes twice the scaled system touch slop and no extra slop.
 */
class DoubleTapDetector(context: Context, touchSlop: Int, extraSlop: Int, private val listener: DoubleTapListener) {
    /** Context */
    protected var context: Context? = null

    /** Main Detector */
    private var gestureDetector: GestureDetector? = null

    /** Touch Slop */
    private var touchSlop = 0
    private var extraSlop = 0

    /** Tap State */
    private var tapState = 0

    /** Tap Coordinates */
    private var lastTapX = 0f
    private var lastTapY = 0f

    /** Whether Tap Has Enabeld */
    private var isEnabled = true

    /** Whether Tap Listener is Connected */
    private var isActive = true

    /**
     * Creates the DoubleTap detector/recognizer.
     */
    init {
        // This block follows the property declarations, so their defaults run first and cannot
        // overwrite the values assigned here.
        init(context, touchSlop, extraSlop)
    }

    /**
     * Creates the DoubleTap detector/recognizer.
     */
    constructor(context: Context, listener: DoubleTapListener) : this(context, ViewConfiguration.get(context).scaledTouchSlop * 2, 0, listener)

    /**
     * Initializes the DoubleTap detector/recognizer.
     */
    private fun init(context: Context, touchSlop: Int, extraSlop: Int) {
        this.context = context
        this.touchSlop = touchSlop
        this.extraSlop = extraSlop
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                lastTapX = e.x
                lastTapY = e.y
                // Records where the second tap landed and sets the state to 1.
                tapState = 1
                return true
            }
        })
    }

    /**
     * Defines the DoubleTap listener interface.
     */
    interface DoubleTapListener {
    }

    companion object
}
