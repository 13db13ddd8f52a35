/*
 * Builds a popup that lists menu items, using an inflated layout with a main list, a function
 * list, a divider line and top and bottom fade views. The sizes of functionItems and popupItems
 * and the adapter's row count together decide, through exceedsLimit, whether the menu counts as
 * over its limit. measureItems measures adapter item views against the DecorView width; it only
 * adds to totalHeight and only raises contentWidth, so those values carry over between calls
 * unless reset. While registered as a layout listener, any change in the observed view's bounds
 * dismisses the showing popup, and dismiss unregisters it from the anchor's root view.
 */
package app.popup

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import com.solmevia.skycalculator.R
import spinner.ItemViewClickListener

/**
 * 封装 ListView 实现的 Popup 窗口
 */
open class PopupListWindow(context: Context) : SpringPopupWindow(context),
    View.OnLayoutChangeListener {
    /** 组件的上下文 */
    @JvmField
    val context: Context
    /** 功能性菜单列表 */
    private val functionItems: ArrayList<PopupListItem>
    /** 普通菜单列表 */
    @JvmField
    val popupItems: ArrayList<PopupListItem>
    /** 最小宽度 */
    @JvmField
    var minWidth: Int = 0
    /** 最大宽度 */
    @JvmField
    var maxWidth: Int = 0
    /** DecorView 的边界 */
    lateinit var decorViewRect: Rect
    /** 锚视图 */
    @JvmField
    var anchorView: View? = null
    /** 锚点信息 */
    @JvmField
    var anchorRect: Rect? = null
    /** 测量列表项时使用的父视图 */
    val baseListView: ListView

    /**
     * Main item list taken from the inflated layout; the init block attaches its scroll listener
     * through getListView, which needs this assigned first.
     */
    private lateinit var listView: ListView

    /**
     * dismiss checks isInitialized before removing this as a list header, so it may stay
     * unassigned.
     */
    private lateinit var headView: View

    /** 功能区域、与普通项目间的切割线 */
    lateinit var functionLine: View

    /** 超出边界项目后的渐变蒙板, 上下布局 */
    lateinit var alphaViewBottom: View
    lateinit var alphaViewTop: View
    lateinit var functionListView: ListView

    /**
     * Root of the inflated layout that holds every view looked up in init.
     */
    @JvmField
    val contentView: View

    @JvmField
    var contentRect: Rect? = null

    /** 点击普通项目监听器 */
    private var popupItemClickListener: ItemViewClickListener? = null

    /** 记录当前列表实际高度 */
    @JvmField
    var totalHeight = 0

    /** 记录当前菜单宽度尺寸 */
    @JvmField
    var contentWidth = 0

    /** 记录当前实际需要展示的最后一个 item 的高度 */
    @JvmField
    var lastItemHeight = 0

    /**
     * Its row count is added to both item lists in exceedsLimit; a null adapter counts as zero
     * rows.
     */
    @JvmField
    var adapter: BaseAdapter? = null

    @JvmField
    var listAdapter: BaseAdapter? = null

    @JvmField
    var itemSpacing: Int = 0

    @JvmField
    var isMeasuring = false

    @JvmField
    var onItemClickListener: AdapterView.OnItemClickListener? = null


    @JvmField
    var listPadding: Int = 0

    init {
        this.context = context
        functionItems = ArrayList<PopupListItem>()
        popupItems = ArrayList<PopupListItem>()
        minWidth = context.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_min_width)
        maxWidth = context.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_max_width)
        // Serves as the parent passed to getView while measuring items; its divider is removed and
        // it fills its parent in both directions.
        baseListView = ListView(context)
        baseListView.divider = null
        baseListView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val inflate: View = LayoutInflater.from(context).inflate(
            R.layout.sky_popup_list_window_layout,
            null
        )
        listView = inflate.findViewById<ListView>(R.id.popup_list_view)
        functionListView = inflate.findViewById(R.id.function_list_view)
        functionLine = inflate.findViewById(R.id.function_line)

        alphaViewBottom = inflate.findViewById(R.id.alpha_view_bottom)
        alphaViewTop = inflate.findViewById(R.id.alpha_view_top)
        // Must come after listView is assigned above, because getListView reads a lateinit
        // property and would throw if it were still unset.
        getListView().setOnScrollListener(TabScrollListener(this))
        contentView = inflate

        this.setExitTransition(null)
        this.setEnterTransition(null)
        listPadding = context.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_listview_padding_distance)
    }

    fun setFunctionItemClickListener(listener: ItemViewClickListener) {
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun setOnPopupItemClickListener(listener: ItemViewClickListener) {
        this.popupItemClickListener = listener
    }

    fun getListView(): ListView {
        return listView
    }

    /**
     * Counts both lists and the adapter's rows together. For example, 4 function items plus 7
     * normal items gives 11, which is over the limit.
     */
    fun exceedsLimit(): Boolean {
        return functionItems.size + popupItems.size + (adapter?.count ?: 0) > 10
    }

    /**
     * decorViewRect must be assigned, and for a positive itemCount the adapter must be non-null
     * with at least itemCount rows; a zero itemCount changes nothing. With a DecorView 1080 wide
     * and three items measuring 200, 320 and 280 wide and 48 high each, every width spec is at
     * most 1080, contentWidth rises to 320 if it was lower, and totalHeight grows by 144.
     */
    fun measureItems(itemCount: Int, adapter: BaseAdapter?) {
        val decorWidthSpec = View.MeasureSpec.makeMeasureSpec(
            decorViewRect!!.right - decorViewRect!!.left,
            View.MeasureSpec.AT_MOST
        )
        var decorHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        for (i in 0..<itemCount) {
            val view: View = adapter!!.getView(i, null, baseListView)
            // Each item view must carry AbsListView.LayoutParams, otherwise this cast throws.
            val height = (view.getLayoutParams() as AbsListView.LayoutParams).height
            // An item with a fixed layout height is measured at exactly that height, any other
            // item unbounded; width may not exceed the DecorView width.
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                decorHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            } else {
                decorHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }

            view.measure(decorWidthSpec, decorHeightSpec)

            val width = view.getMeasuredWidth()
            val itemHeight = view.getMeasuredHeight()
            if (width > contentWidth) {
                contentWidth = width
            }
            // exceedsLimit does not change inside the loop, so either every pass overwrites
            // lastItemHeight or none does; when over the limit it ends as the height of item
            // itemCount - 1.
            if (this.exceedsLimit()) {
                lastItemHeight = itemHeight
            }

            totalHeight += itemHeight
        }
    }

    /**
     * Removing this window as a layout listener stops later root relayouts from reaching
     * onLayoutChange; the content view is cleared before the base dismiss runs.
     */
    override fun dismiss() {
        // The header is removed only when over the limit and when one was set.
        if (this.exceedsLimit() && ::headView.isInitialized) {
            this.getListView().removeHeaderView(headView)
        }
        if (this.anchorView != null && this.anchorView!!.getRootView() != null) {
            this.anchorView!!.getRootView().removeOnLayoutChangeListener(this)
        }
        this.setContentView(null)
        super.dismiss()
    }

    /**
     * Bounds are compared as Rects, so a relayout with identical edges keeps the popup open, while
     * a change such as 0,0,1080,2400 to 0,0,2400,1080 dismisses it if it is showing.
     */
    override fun onLayoutChange(
        paramView: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val rect = Rect(left, top, right, bottom)
        val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)
        if (this.isShowing() && rect != oldRect) {
            this.dismiss()
        }
    }

}
