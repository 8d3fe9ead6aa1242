/*
 * Exercises the main screen: for each calculator index, in SHARED order, it shows that
 * calculator's result and then checks either the shared text or that saving with a title and notes
 * stores a row, read back through DbAdapter. A new main activity is started before each test, so
 * the two tests share no screen.
 */
package com.galtevio.datecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A text that each calculator's share carries, in CalcType order. */
    private static final String[] SHARED = {"#Interval between the two dates:", "#Number of working days:",
            "Result\n", "#Your age is:", "#Interval between the two dates:", "#Time left:"};

    private Activity activity;

    @Before
    public void setUp() {
        activity = AppDriver.start();
    }

    /**
     * Waits until the results container shows, so share and save never act on an empty result.
     */
    private void showResultOf(int calculator) {
        AppDriver.selectCalculator(activity, calculator);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.container_results).isShown());
    }

    @Test
    public void sharesTheShownCalculation() {
        for (int calculator = 0; calculator < SHARED.length; calculator++) {
            showResultOf(calculator);
            AppDriver.clickMenu(activity, R.id.action_share);
            String text = AppDriver.sharedText();
            // A contains check, not equality, and the failure message carries the index and the
            // full text, or null when nothing was shared.
            assertTrue(calculator + ": " + text, text != null && text.contains(SHARED[calculator]));
        }
    }

    @Test
    public void savesTheShownCalculationUnderATitle() {
        for (int calculator = 0; calculator < SHARED.length; calculator++) {
            showResultOf(calculator);
            AppDriver.clickMenu(activity, R.id.action_save);
            AppDriver.fillNameDialog("Calc " + calculator, "notes " + calculator);
            assertEquals("Added", ShadowToast.getTextOfLatestToast());
        }
        List<MemoryCalc> saved = DbAdapter.getSingleInstance().getFavoriteCalcList(null);
        assertEquals(SHARED.length, saved.size());
        for (MemoryCalc memoryCalc : saved) {
            // Titles were given as "Calc " plus the loop index, so this match holds only while
            // calculator index i saves calc type i.
            assertEquals("Calc " + memoryCalc.getCalcType(), memoryCalc.getTitle());
            assertEquals("notes " + memoryCalc.getCalcType(), memoryCalc.getNotes());
        }

        // a title of blanks is refused
        AppDriver.clickMenu(activity, R.id.action_save);
        // A title made only of spaces counts as empty. The row count below stays at six, proving
        // the refused save stored nothing.
        AppDriver.fillNameDialog("   ", "");
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARED.length, DbAdapter.getSingleInstance().getFavoriteCalcList(null).size());
    }
}
