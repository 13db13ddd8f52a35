/*
 * Wraps another RecyclerView adapter and, when a MenuCreator is set, nests each row inside an
 * inflated SwipeMenuLayout with a swipeable right-hand menu. Counts, ids, view types and view
 * lifecycle calls pass straight through to the wrapped adapter. onCreateViewHolder builds the
 * wrapping holder and installs click handlers. The payload form of onBindViewHolder configures the
 * menu from a fresh SwipeMenuBuilder, then runs the wrapped bind, then optionally mirrors
 * backgrounds and copies padding. Listeners and option flags are plain fields read at create or
 * bind time, so set them before rows appear.
 */
package app.ui.swipe;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuView;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;

public final class SwipeAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public LayoutInflater inflater;
  public RecyclerView.Adapter wrappedAdapter;
  /**
   * All three act only on rows that were wrapped in a menu layout, and only after the wrapped
   * adapter has bound the row.
   */
  public boolean mirrorBackground, syncPaddingTop, syncPaddingBottom;
  /**
   * When null, rows are created unwrapped and binds skip menu setup; it is read per new holder, so
   * changing it affects only holders created afterwards.
   */
  public MenuCreator menuCreator;
  public ItemClickListener itemClickListener;
  public ItemLongClickListener itemLongClickListener;
  public ItemMenuClickListener menuClickListener;
  public ItemFullOpenListener fullOpenListener;

  public VibratorManager vibratorManager;
  public CombinedVibration vibration;
  public SkySwipeRecyclerView recyclerView;

  public SwipeAdapterWrapper(Context context, RecyclerView.Adapter adapter, SkySwipeRecyclerView recyclerView) {
    inflater = LayoutInflater.from(context);
    wrappedAdapter = adapter;
    vibratorManager = context.getSystemService(VibratorManager.class);
    // Built once and reused by every vibrate call; createParallel plays the click effect on all of
    // the device's vibrators together.
    vibration = CombinedVibration.createParallel(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
    this.recyclerView = recyclerView;
  }

  /**
   * Used only inside the mirrorBackground step, and only when a background was actually copied.
   */
  public boolean clipToOutline;

  public void setOnItemClickListener(ItemClickListener listener) {
    itemClickListener = listener;
  }

  public void setOnItemLongClickListener(ItemLongClickListener listener) {
    itemLongClickListener = listener;
  }

  public void setOnItemMenuClickListener(ItemMenuClickListener listener) {
    menuClickListener = listener;
  }

  public void setOnItemFullOpenListener(ItemFullOpenListener listener) {
    fullOpenListener = listener;
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    wrappedAdapter.onAttachedToRecyclerView(recyclerView);
  }

  @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  @Override public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
    super.registerAdapterDataObserver(observer);
  }

  @Override public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
  }

  @Override public void setHasStableIds(boolean hasStableIds) {
    super.setHasStableIds(hasStableIds);
  }

  @Override public long getItemId(int position) {
    return wrappedAdapter.getItemId(position);
  }

  @Override public int getItemCount() {
    return wrappedAdapter.getItemCount();
  }


  @NonNull
  @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final RecyclerView.ViewHolder realHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
    RecyclerView.ViewHolder boundHolder;
    if (menuCreator != null) {
      final SwipeMenuLayout menuLayout = (SwipeMenuLayout) inflater
              .inflate(R.layout.sky_swiperecyclerview_view_item, parent, false);
      final ViewGroup contentContainer = menuLayout.findViewById(R.id.swipe_content);
      contentContainer.addView(realHolder.itemView, 0);

      // The listener value is handed over once per created layout, so replacing fullOpenListener
      // later does not reach existing rows.
      menuLayout.setOnItemDeleteListener(fullOpenListener);

      // 重新生成一个新的
      Constructor constructor = null;
      try {
        // Needs a constructor on the wrapped holder's class taking a single View. A non-static
        // inner holder class has none and ends in the catch. The new instance is of the same class
        // with the menu layout as its itemView, so the wrapped bind code still receives its own
        // holder type.
        constructor = realHolder.getClass().getDeclaredConstructor(View.class);
        if (!constructor.isAccessible()) constructor.setAccessible(true);
        boundHolder = (RecyclerView.ViewHolder) constructor.newInstance(menuLayout);
      } catch (Exception e) {
        Log.e("AdapterWrapper", "onCreateViewHolder error:" + e.getMessage());
        // The content view is taken back out so the plain holder's itemView has no parent; that
        // row then gets no swipe menu.
        contentContainer.removeView(realHolder.itemView);
        boundHolder = realHolder;
      }
    } else {
      boundHolder = realHolder;
    }

    if (itemClickListener != null) {
      final RecyclerView.ViewHolder clickHolder = boundHolder;
      realHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The handler goes on the content view, but the position comes from the holder returned
          // to the RecyclerView. The field is re-read on each click, so a replaced listener takes
          // effect and a cleared one makes clicks no-ops.
          ItemClickListener listener = itemClickListener;
          int position = clickHolder.getBindingAdapterPosition();
          ItemClickListener inner = listener;
          // -1 is RecyclerView.NO_POSITION, for example a row already removed, so the click is
          // dropped.
          if (inner != null && position != -1) {
            inner.onItemClick(v, position);
          }
        }
      });
    }
    if (itemLongClickListener != null) {
      final RecyclerView.ViewHolder longClickHolder = boundHolder;
      realHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          ItemLongClickListener listener = itemLongClickListener;
          View itemView = longClickHolder.itemView;
          int position = longClickHolder.getBindingAdapterPosition();
          ItemLongClickListener inner = listener;
          // Returning false leaves the long press unconsumed when there is no listener or no
          // position.
          return inner != null && position != -1
                  ? inner.onItemLongClick(v, itemView, position)
                  : false;
        }
      });
    }

    return boundHolder;
  }

  @Override public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
    return wrappedAdapter.onFailedToRecycleView(holder);
  }

  @Override public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    wrappedAdapter.onViewRecycled(holder);
  }

  @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    wrappedAdapter.onViewAttachedToWindow(holder);
  }

  @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    wrappedAdapter.onViewDetachedFromWindow(holder);
  }

  @Override public int getItemViewType(int position) {
    return wrappedAdapter.getItemViewType(position);
  }

  @Override public int findRelativeAdapterPositionIn(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
                                                     @NonNull RecyclerView.ViewHolder viewHolder, int localPosition) {
    if (adapter == this) {
      // Positions map one to one through this wrapper, so the local position is already the
      // answer.
      return adapter == this ? localPosition : RecyclerView.NO_POSITION;
    }
    return wrappedAdapter.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
  }

  /**
   * RecyclerView calls the payload overload below, which does all the binding and never falls back
   * to this one.
   */
  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
  }

  @Override public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    View itemView = holder.itemView;
    View menuLayout = null;
    if (itemView instanceof SwipeMenuLayout && menuCreator != null) {
      SwipeMenuLayout swipeLayout = (SwipeMenuLayout) itemView;
      itemView.getContext();
      // A new builder per bind lets nothing from an earlier bind of a recycled row carry over.
      // createMenu gets no position, so it cannot tell rows apart by index.
      SwipeMenuBuilder builder = new SwipeMenuBuilder();
      menuCreator.createMenu(builder);
      SwipeMenuView rightMenu = (SwipeMenuView) swipeLayout.findViewById(R.id.swipe_right);
      ItemMenuClickListener listener = menuClickListener;
      // Throws NullPointerException if the layout has no swipe_right view, before any menu field
      // is set.
      Objects.requireNonNull(rightMenu);
      rightMenu.mViewHolder = holder;
      rightMenu.menuClickListener = listener;
      rightMenu.mSwipeMenuBuilder = builder;
      // ONE shows the first menu, TWO both; with no menu mode both are hidden, so a recycled row
      // shows no leftover menu.
      View primary = rightMenu.menu1;
      if (primary != null) {
        primary.setVisibility(builder.menuMode != SwipeMenuBuilder.MenuMode.NONE ? View.VISIBLE : View.GONE);
      }
      View secondary = rightMenu.menu2;
      if (secondary != null) {
        secondary.setVisibility(builder.menuMode == SwipeMenuBuilder.MenuMode.TWO ? View.VISIBLE : View.GONE);
      }
      swipeLayout.bindViewHolder(holder, this);
      menuLayout = swipeLayout;
    }

    // The wrapped bind runs after menu setup and before the background and padding steps, which
    // read what this bind may have set.
    wrappedAdapter.onBindViewHolder(holder, position, payloads);

    // If the item view has a background, the content child gets a copy of that Drawable.
    // Otherwise the content child's background is copied up to the menu layout. A Drawable draws
    // for one view at a time, so each view gets its own instance where the Drawable can make one.
    // Clipping then follows the shape of that background.
    if (mirrorBackground && menuLayout != null) {
      ViewGroup wrapperContent = menuLayout.findViewById(R.id.swipe_content);
      if (holder.itemView.getBackground() != null) {
        Drawable.ConstantState itemState = holder.itemView.getBackground().getConstantState();
        wrapperContent.getChildAt(0).setBackground(itemState != null ? itemState.newDrawable() : holder.itemView.getBackground());
        if (clipToOutline) {
          // Clipping follows the menu layout's own background shape; for example, rounded corners
          // also clip the revealed menu.
          menuLayout.setOutlineProvider(BACKGROUND_OUTLINE);
          menuLayout.setClipToOutline(true);
        }
      } else if (wrapperContent.getChildAt(0).getBackground() != null) {
        Drawable.ConstantState contentState = wrapperContent.getChildAt(0).getBackground().getConstantState();
        menuLayout.setBackground(contentState != null ? contentState.newDrawable() : wrapperContent.getChildAt(0).getBackground());
        if (clipToOutline) {
          menuLayout.setOutlineProvider(BACKGROUND_OUTLINE);
          menuLayout.setClipToOutline(true);
        }
      }
    }

    if ((syncPaddingTop || syncPaddingBottom) && menuLayout != null) {
      ViewGroup wrapperContent = menuLayout.findViewById(R.id.swipe_content);
      View itemContent = wrapperContent.getChildAt(0);
      View menuRoot = menuLayout.findViewById(R.id.menu_root);

      // Left and right keep the menu root's padding. Example: with only syncPaddingTop and a
      // content top padding of 12, a menu root at (4, 0, 4, 6) becomes (4, 12, 4, 6).
      int paddingLeft = menuRoot.getPaddingLeft();
      int paddingTop = syncPaddingTop ? itemContent.getPaddingTop() : menuRoot.getPaddingTop();
      int paddingRight = menuRoot.getPaddingRight();
      int paddingBottom = syncPaddingBottom ? itemContent.getPaddingBottom() : menuRoot.getPaddingBottom();
      menuRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
  }

  public void vibrate() {
    vibratorManager.vibrate(vibration);
  }

  public static final BackgroundOutlineProvider BACKGROUND_OUTLINE = new BackgroundOutlineProvider();

  private static final class BackgroundOutlineProvider extends ViewOutlineProvider {
    @Override public void getOutline(View view, Outline outline) {
      Drawable drawable = view.getBackground();
      // A missing or ripple background, or one not yet given bounds, falls back to the plain
      // rectangle.
      if (drawable != null && !(drawable instanceof RippleDrawable) && !drawable.getBounds().isEmpty()) {
        drawable.getOutline(outline);
      } else {
        // The rectangle keeps clipping to the view's bounds, and alpha 0 keeps it from casting a
        // visible shadow.
        outline.setRect(0, 0, view.getWidth(), view.getHeight());
        outline.setAlpha(0);
      }
    }
  }
}
