/*
 * Saves three results from the main screen, then checks the saved-calculations list: its titles,
 * swapping between grid and linear layouts through one menu item, and deleting a selection of two
 * rows. Rows stored in DbAdapter are read back to confirm which rows were deleted.
 */
package com.galtevio.datecalculator.adapteradv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryCalcListTest {

    /**
     * Reads the title view of the row bound at an adapter position.
     * findViewHolderForAdapterPosition gives null for a position that isn't laid out, so callers
     * pass only positions already shown.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsSavedCalculationsAndDeletesTheSelectedOnes() {
        Activity main = AppDriver.start();
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        for (String title : new String[]{"A", "B", "C"}) {
            AppDriver.clickMenu(main, R.id.action_save);
            AppDriver.fillNameDialog(title, "");
        }
        AppDriver.clickMenu(main, R.id.action_memory_list);
        Activity list = AppDriver.next();
        assertEquals("Saved calculations", ((androidx.appcompat.app.AppCompatActivity) list).getSupportActionBar().getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.rv_favor_recipe_list);
        // The wait uses at least three because the adapter count can exceed the saved rows: it
        // also holds the footer that the final check counts.
        AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() >= 3);
        List<String> titles = new ArrayList<>();
        // Row order isn't asserted, only that the first three titles are A, B and C in some order.
        for (int i = 0; i < 3; i++) titles.add(title(rows, i));
        assertTrue(titles.containsAll(java.util.Arrays.asList("A", "B", "C")));

        // One menu item toggles the layout: the first click gives a grid and the second a linear
        // layout. GridLayoutManager extends LinearLayoutManager, so the second check rules out
        // grid explicitly.
        AppDriver.clickMenu(list, R.id.action_swap_recycle_view_decorator);
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        AppDriver.clickMenu(list, R.id.action_swap_recycle_view_decorator);
        assertTrue(!(rows.getLayoutManager() instanceof GridLayoutManager) && rows.getLayoutManager() instanceof LinearLayoutManager);

        // a long press selects a row and a tap selects another; delete removes both
        String first = title(rows, 0);
        // Both titles are read before selecting, because deletion changes what those positions
        // hold.
        String second = title(rows, 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppDriver.idle();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idle();
        AppDriver.clickMenu(list, R.id.action_delete);
        List<MemoryCalc> left = DbAdapter.getSingleInstance().getFavoriteCalcList(null);
        // Deleting two of three rows leaves one, and its title must be neither of the selected
        // ones.
        assertEquals(1, left.size());
        assertTrue(!left.get(0).getTitle().equals(first) && !left.get(0).getTitle().equals(second));
        // the row left and the footer of a free user
        AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
    }
}
