/*
 * Drives a SkySwipeRecyclerView inside a Robolectric activity the way a finger would. Synthetic
 * MotionEvents go through the list's dispatchTouchEvent, and the main looper is advanced in 16 ms
 * steps so that snapping, sliding and long-press timers run before anything is checked. The tests
 * wrap a plain caller adapter (Rows or WideRows). They judge the result from the swipe content's
 * scrollX, from pixels of the list drawn into a bitmap, and from strings that the list's listeners
 * append to a list. Each test builds its own activity and list, and runs the looper for 32 ms
 * after setting up the adapter before it reads the list's width or asks for a row's holder.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import touch.OnItemMoveListener;
import touch.OnItemMovementListener;

/** The swipe-menu list over a caller's plain adapter, swiped, tapped and dragged as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeListTest {

    /**
     * Plain adapter over the mutable titles list: each row is a single TextView 60 px high that
     * shows its title, with no knowledge of the swipe menus built around it.
     */
    static final class Rows extends RecyclerView.Adapter<Rows.Holder> {
        /**
         * The adapter's only data; tests change it directly and then call the matching notify
         * method, as the removal and drag tests do.
         */
        final List<String> titles = new ArrayList<>();

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView title;

            Holder(View view) {
                super(view);
                // onCreateViewHolder gives the TextView itself the id text1, so this lookup finds
                // the item view itself.
                title = view.findViewById(android.R.id.text1);
            }
        }

        /**
         * Titles run from "Row 0" to "Row count-1"; a count of 0 leaves the list empty.
         */
        Rows(int count) {
            for (int i = 0; i < count; i++) {
                titles.add("Row " + i);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setId(android.R.id.text1);
            // The drag test picks rows by raw y values and relies on this fixed height of 60 px
            // per row.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.title.setText(titles.get(position));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    /**
     * Null attributes give the list its defaults; making it the activity's whole content view lets
     * it be measured to the window, which the tests read back through getWidth().
     */
    static SkySwipeRecyclerView list(Activity activity) {
        SkySwipeRecyclerView list = new SkySwipeRecyclerView(activity, null);
        activity.setContentView(list);
        return list;
    }

    /**
     * Integer division drops any remainder: settle(600) runs 37 frames, or 592 ms, and anything
     * under 16 runs none.
     */
    static void settle(int millis) {
        for (int i = 0; i < millis / 16; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Down time equals event time and there is one pointer. Dispatching through the view, rather
     * than calling onTouchEvent, lets the list intercept as it would for a real finger. The event
     * is recycled once dispatched, so it must not be kept.
     */
    static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger across a row, from one x to another at the row's middle, then the row's settling. */
    static void swipe(SkySwipeRecyclerView list, int row, float fromX, float toX) {
        // The row must be laid out on screen, or findViewHolderForAdapterPosition returns null and
        // this throws. The ten moves are 16 ms apart and evenly spaced, so a swipe from width - 20
        // to width - 80 steps 6 px at a time. The up event lands exactly at toX, and settle lets
        // any snap animation finish.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        float y = item.getY() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            touch(list, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        touch(list, MotionEvent.ACTION_UP, toX, y);
        settle(600);
    }

    /**
     * Down and up come at the same spot with no time between them, so the list sees a tap rather
     * than a drag or long press; the 600 ms settle covers any slide the tap starts.
     */
    static void tap(SkySwipeRecyclerView list, float x, int row) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        float y = item.getY() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        settle(600);
    }

    /**
     * The view with id swipe_content inside the row the list builds around the caller's view; the
     * tests read its scrollX as how far the row is slid open, with 0 meaning shut.
     */
    static View content(SkySwipeRecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe_content);
    }

    /** The list as drawn: the row's line through its middle, from x to x + length. */
    static int[] drawnLine(SkySwipeRecyclerView list, int row, int x, int length) {
        // Draws the whole list into a fresh bitmap and copies one pixel row at the item's vertical
        // middle; x + length must stay within the list's width or getPixels throws.
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        int[] line = new int[length];
        bitmap.getPixels(line, 0, length, x, (int) (item.getY() + item.getHeight() / 2f), length, 1);
        return line;
    }

    /** Whether the line crosses a menu's white word. */
    static boolean crossesWord(int[] line) {
        for (int pixel : line) {
            // A pixel counts as part of the word when all three colour channels exceed 0xE0; alpha
            // is ignored, and a single such pixel is enough.
            if (Color.red(pixel) > 0xE0 && Color.green(pixel) > 0xE0 && Color.blue(pixel) > 0xE0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anOpenRowShowsEachMenuWithItsColourAndWord() {
        // Each mode gets a fresh activity and list, so the loop's two passes share no state. The
        // open amount is read from the content's scrollX, and uncovered is the strip of that many
        // pixels at the row's right end, the part the content has slid off.
        for (SwipeMenuBuilder.MenuMode mode : new SwipeMenuBuilder.MenuMode[] {SwipeMenuBuilder.MenuMode.ONE, SwipeMenuBuilder.MenuMode.TWO}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            int red = activity.getColor(R.color.sky_common_color_dn_error);
            int blue = activity.getColor(R.color.sky_common_color_dn_finish);
            int menuWidth = activity.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
            SkySwipeRecyclerView list = list(activity);
            list.setSwipeMenuCreator(builder -> builder.menuMode = mode);
            list.setSwipeItemMenuEnabled(true);
            // Rows that take clicks, so that a tap on an open row's content closes it.
            list.setOnItemClickListener((view, position) -> { });
            list.setAdapter(new Rows(8));
            settle(32);
            int width = list.getWidth();

            swipe(list, 1, width - 20, width - 80);
            int open = content(list, 1).getScrollX();
            // uncovered[0] sits at x = width - open, so index 4 lies just inside the strip's left
            // edge, where menu 1's red is expected.
            int[] uncovered = drawnLine(list, 1, width - open, open);
            assertEquals(red, uncovered[4]);
            // The first menuWidth pixels of the strip are menu 1's span, so its word must fall
            // inside them.
            assertTrue(crossesWord(Arrays.copyOf(uncovered, menuWidth)));
            if (mode == SwipeMenuBuilder.MenuMode.TWO) {
                // Menu 2 stands after menu 1 and its margin, its end a margin short of the row's.
                assertEquals(blue, uncovered[open - menuWidth - 4]);
                assertTrue(crossesWord(Arrays.copyOfRange(uncovered, open - 8 - menuWidth, open - 8)));
            }

            // x 40 lies well inside the row's content, away from the menus at the right end.
            tap(list, 40, 1);
            assertEquals(0, content(list, 1).getScrollX());
            // Once the row is shut, the same strip shows the row again, and neither menu colour
            // appears anywhere in it.
            for (int pixel : drawnLine(list, 1, width - open, open)) {
                assertNotEquals(red, pixel);
                assertNotEquals(blue, pixel);
            }

            // Dragged past half the row, menu 1 grows, and its wider part shows too.
            View item = list.findViewHolderForAdapterPosition(3).itemView;
            // Row 3 is pressed 10 px from the right edge and dragged left by 0.6 of the list's
            // width in ten steps, with no up event, so the row is still held while settle runs.
            float y = item.getY() + item.getHeight() / 2f;
            touch(list, MotionEvent.ACTION_DOWN, width - 10, y);
            for (int i = 1; i <= 10; i++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                touch(list, MotionEvent.ACTION_MOVE, width - 10 - width * 0.6f * i / 10, y);
            }
            settle(400);
            // The row's item view is the SwipeMenuLayout itself; the grown width is read from menu
            // 1's view rather than from the dimension.
            int grown = ((SwipeMenuLayout) item).menuView.getMenu1().getWidth();
            assertTrue(grown > menuWidth);
            // Menu 1 starts where the content ends, at width - scrollX, so width - scrollX + grown
            // - 4 is 4 px inside its grown right end; since grown exceeds menuWidth, red there
            // shows the added part being drawn.
            assertEquals(red, drawnLine(list, 3, width - content(list, 3).getScrollX() + grown - 4, 1)[0]);
        }
    }

    /**
     * Each listener appends a tagged string to heard, so one list shows both which callbacks fired
     * and their order; the assertions expect the first menu to report index 0 and the second index
     * 1.
     */
    @Test
    public void swipingLeftOpensTheMenusAndAFullSwipeAsksToRemoveTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkySwipeRecyclerView list = list(activity);
        List<String> heard = new ArrayList<>();
        list.setSwipeMenuCreator(builder -> builder.menuMode = SwipeMenuBuilder.MenuMode.TWO);
        list.setSwipeItemMenuEnabled(true);
        list.setOnItemFullOpenListener((view, position) -> heard.add("remove " + position));
        list.setOnItemClickListener((view, position) -> heard.add("click " + position));
        list.setOnItemMenuClickListener((menu, view, position) -> heard.add("menu " + menu + " of " + position));
        Rows rows = new Rows(5);
        list.setAdapter(rows);
        settle(32);
        int width = list.getWidth();
        // With both menus showing, a snapped-open row's content is expected to be scrolled by
        // exactly this dimension.
        int open = activity.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width);

        // A short swipe snaps open to show both menus; a tap on the row's content closes it
        // without clicking it.
        swipe(list, 1, width - 20, width - 80);
        assertEquals(open, content(list, 1).getScrollX());
        // The tap on the open row's content shuts it, and heard stays empty, so the item click
        // listener is not called for that tap.
        tap(list, 40, 1);
        assertEquals(0, content(list, 1).getScrollX());
        assertTrue(heard.isEmpty());

        // Open, then a tap on the second menu reaches the caller with its row.
        swipe(list, 2, width - 20, width - 80);
        View menu2 = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.menu2);
        int[] at = new int[2];
        menu2.getLocationOnScreen(at);
        // The tap's x is the menu's screen left, less its own scrollX, plus half its width, aiming
        // at the menu's drawn middle.
        tap(list, at[0] - menu2.getScrollX() + menu2.getWidth() / 2f, 2);
        // Menu 2 reports index 1, together with the row position 2.
        assertEquals(List.of("menu 1 of 2"), heard);

        // A tap on the first menu slides the row fully open, then clicks that menu.
        swipe(list, 0, width - 20, width - 80);
        View menu1 = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu1);
        menu1.getLocationOnScreen(at);
        tap(list, at[0] - menu1.getScrollX() + menu1.getWidth() / 2f, 0);
        // Fully open means the content has scrolled past the whole list width plus the open
        // amount, and by the end of the settle the click on menu 0 has reached the caller.
        assertEquals(width + open, content(list, 0).getScrollX());
        assertEquals(List.of("menu 1 of 2", "menu 0 of 0"), heard);

        // A row rebound for its item while it slides fully open stops and clicks nothing.
        swipe(list, 1, width - 20, width - 80);
        menu1 = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu1);
        menu1.getLocationOnScreen(at);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        float x = at[0] - menu1.getScrollX() + menu1.getWidth() / 2f;
        // The tap is sent without settling, so the full-open slide has only just begun when the
        // item changes.
        touch(list, MotionEvent.ACTION_DOWN, x, item.getY() + item.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, item.getY() + item.getHeight() / 2f);
        // The payload change arrives while the slide is under way; afterwards the row is expected
        // shut at scrollX 0, with no menu click added to heard.
        rows.notifyItemChanged(1, "title");
        settle(600);
        assertEquals(0, content(list, 1).getScrollX());
        assertEquals(List.of("menu 1 of 2", "menu 0 of 0"), heard);

        // Past half the width the first menu grows to its big width; letting go there removes.
        SwipeMenuLayout row3 = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(3).itemView;
        // A swipe from width - 10 to 0.3 of the width crosses the list's middle. Menu 1's layout
        // width is then expected at the big dimension, and the last thing heard is the full-open
        // call for row 3.
        swipe(list, 3, width - 10, width * 0.3f);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_big_width),
                row3.menuView.getMenu1().getLayoutParams().width);
        assertEquals("remove 3", heard.get(heard.size() - 1));

        // With swipe menus turned off, a swipe leaves the row shut.
        list.setSwipeItemMenuEnabled(false);
        swipe(list, 4, width - 20, width - 80);
        assertEquals(0, content(list, 4).getScrollX());
    }

    /**
     * Swipe menus are not enabled in this test, only a creator is set. The caller's view sits as
     * the first child of the row's content view, so clicks are performed directly on it.
     */
    @Test
    public void clicksReachTheCallerAndChangesToItsAdapterShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkySwipeRecyclerView list = list(activity);
        List<String> heard = new ArrayList<>();
        list.setSwipeMenuCreator(builder -> builder.menuMode = SwipeMenuBuilder.MenuMode.ONE);
        list.setOnItemClickListener((view, position) -> heard.add("click " + position));
        list.setOnItemLongClickListener((view, item, position) -> heard.add("long " + position));
        Rows rows = new Rows(4);
        list.setAdapter(rows);
        settle(32);
        // getOriginAdapter hands back the caller's own adapter object.
        assertSame(rows, list.getOriginAdapter());

        ((ViewGroup) content(list, 2)).getChildAt(0).performClick();
        ((ViewGroup) content(list, 1)).getChildAt(0).performLongClick();
        // The click and long-click listeners each receive the row's adapter position.
        assertEquals(List.of("click 2", "long 1"), heard);

        // The data changes first and the notify follows, so the list sees three items when it
        // counts; after the 500 ms settle, "Row 1" is bound at position 0.
        rows.titles.remove(0);
        rows.notifyItemRemoved(0);
        settle(500);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Row 1", ((TextView) ((ViewGroup) content(list, 0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void longPressDragsARowToANewPlaceWithItsMenusShut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkySwipeRecyclerView list = list(activity);
        Rows rows = new Rows(4);
        List<Integer> states = new ArrayList<>();
        list.setSwipeMenuCreator(builder -> builder.menuMode = SwipeMenuBuilder.MenuMode.ONE);
        list.setAdapter(rows);
        list.setLongPressDragEnabled(true);
        list.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Both positions are read before the notify runs, so they are the positions from
                // before the move; returning true accepts the move.
                Collections.swap(rows.titles, source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                rows.notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        });
        // ItemTouchHelper's states arrive here: 2 is ACTION_STATE_DRAG and 0 is ACTION_STATE_IDLE.
        list.setOnItemStateChangedListener(states::add);
        // The last row stays where it is.
        list.setOnItemMovementListener(new OnItemMovementListener() {
            @Override
            public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag flags of 0 keep the item at position 3 from being picked up, while the
                // others may move up or down; swipe flags of 0 mean no swipe starts.
                return viewHolder.getBindingAdapterPosition() == 3 ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }

            @Override
            public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        });
        settle(32);

        // With 60 px rows, y 30 is row 0's middle; holding still for 700 ms lets the long-press
        // timeout pass and the drag begin.
        touch(list, MotionEvent.ACTION_DOWN, 100, 30);
        settle(700);
        assertEquals(2, list.pendingOffset);
        // The finger moves down in 10 px steps to y 100, inside row 1, so the held row swaps with
        // row 1 once.
        for (int y = 40; y <= 100; y += 10) {
            touch(list, MotionEvent.ACTION_MOVE, 100, y);
            settle(32);
        }
        touch(list, MotionEvent.ACTION_UP, 100, 100);
        settle(600);

        assertEquals(List.of("Row 1", "Row 0", "Row 2", "Row 3"), rows.titles);
        // One drag state when the row is picked up, and one idle state when it is dropped.
        assertEquals(List.of(2, 0), states);
        assertEquals(0, list.pendingOffset);

        // y 210 falls in row 3, which spans 180 to 240 and has drag flags of 0, so holding it adds
        // no state.
        touch(list, MotionEvent.ACTION_DOWN, 100, 210);
        settle(700);
        touch(list, MotionEvent.ACTION_UP, 100, 210);
        assertEquals(List.of(2, 0), states);
    }
    /** Rows wider than the list, held by a holder that has a (View) constructor or one that has none. */
    static final class WideRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final class Holder extends RecyclerView.ViewHolder {
            Holder(View view) {
                super(view);
            }
        }

        /**
         * true makes onCreateViewHolder use the named Holder; false makes it use an anonymous
         * ViewHolder subclass.
         */
        final boolean rebuildable;

        WideRows(boolean rebuildable) {
            this.rebuildable = rebuildable;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            // The 5000 px child inside a WRAP_CONTENT row makes each row ask for far more width
            // than the list has.
            row.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(5000, 60));
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60));
            return rebuildable ? new Holder(row) : new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * Always three rows, none of them bound to any data.
         */
        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void rowsOfAnyHolderOrWidthLayOutWithinTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkySwipeRecyclerView list = list(activity);
        list.setSwipeMenuCreator(builder -> builder.menuMode = SwipeMenuBuilder.MenuMode.ONE);
        // A holder that can't be rebuilt around the menus keeps its own row, without menus.
        list.setAdapter(new WideRows(false));
        settle(32);
        // With the anonymous holder, each of the three children is the adapter's own LinearLayout,
        // not wrapped in a SwipeMenuLayout.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof LinearLayout);

        list.setAdapter(new WideRows(true));
        settle(32);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // Despite the 5000 px child, the content ends at the list's right edge and the menu view
        // begins exactly there, off screen until the row opens.
        assertEquals(list.getWidth(), content(list, 0).getRight());
        assertEquals(list.getWidth(), row.menuView.getLeft());
    }
}
