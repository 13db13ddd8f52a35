/*
 * FloatingActionButton visibility listener that, in its a callback, moves the FAB horizontally to
 * the offset bar.A returns for the stored index and then shows it.
 */
package ui.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class BottomAppBarFabShowListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bar;
    public final int targetIndex;

    public BottomAppBarFabShowListener(BottomAppBar bottomAppBar, int targetIndex) {
        this.bar = bottomAppBar;
        this.targetIndex = targetIndex;
    }

    @Override
    public final void a(FloatingActionButton fab) {
        BottomAppBar bar = this.bar;
        int index = this.targetIndex;
        int staticValue = BottomAppBar.j0;
        // Setting the translation before show means the button appears already at its new
        // horizontal position.
        fab.setTranslationX(bar.A(index));
        fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
            // The show callback only checks that the bar is non-null.
            @Override
            public final void b() {
                BottomAppBar bar = BottomAppBarFabShowListener.this.bar;
                int staticValue = BottomAppBar.j0;
                Objects.requireNonNull(bar);
            }
        });
    }
}
