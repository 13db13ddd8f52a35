/*
 * Supplies spinner views for a list of SpinnerItem: getView draws the closed spinner, showing the
 * first item whose tabItem.clickable is set, or a prompt in the secondary text color when none is.
 * getDropDownView draws each choice row with a title, an optional icon and a radio button, and
 * gives the row a ChoiceItemClickListener built from its holder, this adapter, the item and its
 * position. Both methods recycle rows through a ViewHolder stored as the view tag, and the two
 * click listener fields are only stored here.
 */
package app.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ChoiceItemClickListener
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import app.spinneritem.ItemViewHost
import app.spinneritem.SpinnerItem
import spinner.ItemViewClickListener

/**
 * Same value as View.VISIBLE.
 */
private const val VISIBLE = 0

class SpinnerAdapter2(
    val context: Context,
    val items: MutableList<SpinnerItem>
) : BaseAdapter(), ItemViewHost {
    @JvmField
    var itemViewClickListener: ItemViewClickListener? = null
    @JvmField
    var itemViewInternalClickListener: ItemViewClickListener? = null

    /**
     * Inflates a different layout from getView and fills all three holder fields, so a view
     * created by getView must not come back here as convertView.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context)
                .inflate(R.layout.sky_spinner_dialog_list_item, parent, false)
            viewHolder.contentView = view.findViewById(R.id.sky_menu_list_item_content)
            viewHolder.iconView = view.findViewById(R.id.sky_menu_list_item_icon)
            viewHolder.checkView = view.findViewById(R.id.sky_menu_list_item_check)
            view.setTag(viewHolder)
        } else {
            view = convertView
            viewHolder = view.getTag() as ViewHolder
        }
        val item = getItem(position)
        viewHolder.contentView.text = item.tabItem.title
        // Without an icon drawable, the resource id is still applied as the background, but the
        // icon view is hidden.
        if (item.tabItem.icon == null) {
            viewHolder.iconView.setBackgroundResource(item.tabItem.iconResId)
            viewHolder.iconView.visibility = View.GONE
        } else {
            viewHolder.iconView.visibility = VISIBLE
            viewHolder.iconView.setBackground(item.tabItem.icon)
        }
        // Visibility follows tabItem.visible, while the checked state follows tabItem.clickable,
        // the same flag getView uses to find the chosen item.
        viewHolder.checkView.visibility = if (item.tabItem.visible) VISIBLE else View.GONE
        viewHolder.checkView.setChecked(item.tabItem.clickable)
        // A new listener is set on every bind, so a recycled row reports its current item and
        // position.
        view.setOnClickListener(
            ChoiceItemClickListener(
                viewHolder,
                this,
                item,
                position,
                1
            )
        )
        return view
    }


    /**
     * 构建视图
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context)
                .inflate(R.layout.sky_preference_spinner_item, parent, false)
            viewHolder.contentView = view.findViewById(R.id.sky_menu_list_item_content)
            view.setTag(viewHolder)
        } else {
            view = convertView
            viewHolder = view.getTag() as ViewHolder
        }
        // Linear scan for the first clickable item: with flags false, true, true the second item's
        // title is shown, and an empty list leaves selectedItem null.
        var selectedItem: SpinnerItem? = null
        if (count > 0) {
            for (i in 0..<count) {
                val item = getItem(i)
                if (item.tabItem.clickable) {
                    selectedItem = item
                    break
                }
            }
        }
        // 未进行选择，显示默认提示
        if (selectedItem == null) {
            viewHolder.contentView.text = context.getString(R.string.sky_spinner_choose)
            viewHolder.contentView.setTextColor(context.getColor(R.color.sky_text_color_dn_secondary))
        } else {
            // displayTitle takes precedence over the tab title when it is non-null.
            viewHolder.contentView.text = selectedItem.displayTitle ?: selectedItem.tabItem.title
            // change font color
            viewHolder.contentView.setTextColor(context.getColor(R.color.sky_text_color_dn_primary))
        }
        return view
    }

    //获取指定位置对象
    override fun getItem(position: Int): SpinnerItem {
        return items[position]
    }

    //获取项的总个数
    override fun getCount(): Int {
        return items.size
    }

    //获取项的id
    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when it moves in the list.
        return position.toLong()
    }

    /**
     * All fields are lateinit; getView assigns only contentView, so reading the others from a view
     * it created throws.
     */
    class ViewHolder {
        lateinit var contentView: TextView
        lateinit var iconView: ImageView
        lateinit var checkView: SkyRadioButton
    }

    fun setItemViewClickListener(itemViewClickListener: ItemViewClickListener?) {
        this.itemViewClickListener = itemViewClickListener
    }

    /**
     * Required by ItemViewHost; the value is only stored.
     */
    override fun setItemViewInternalClickListener(itemViewInternalClickListener: ItemViewClickListener?) {
        this.itemViewInternalClickListener = itemViewInternalClickListener
    }


}
