/*
 * Checks that the main screen's module buttons match the powers of the account named by user() and
 * password(), and that the buttons open the right screens. assertGranted judges each button in two
 * ways: whether it is enabled, and how many children its parent holds. The test first checks the
 * default module grid, then follows the contract button into the order list, then switches to the
 * report grid with radioReport.
 */
package com.dorlara.ccerpmobilecustomer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;
import com.dorlara.ccerpmobilecustomer.ui.order.TaskOrderList;

import org.junit.Test;

public class MainActivityTest extends ScreenTest {
    /**
     * Account used for this test in place of the ScreenTest default; only btnTask and btnContract,
     * and btnSell and btnYield in the report grid, are granted to it.
     */
    @Override
    protected String user() {
        return "guest";
    }

    @Override
    protected String password() {
        return "123";
    }

    /**
     * A granted button is enabled and is its parent's only child. A refused one is disabled and
     * shares its parent with one more view, so the parent count is 1 or 2. Each message is the
     * button's text, so a failure names the module.
     */
    private static void assertGranted(MainActivity main, int nId, boolean bGranted) {
        Button button = main.findViewById(nId);
        assertEquals(button.getText().toString(), bGranted, button.isEnabled());
        assertEquals(button.getText().toString(), bGranted ? 1 : 2, ((ViewGroup) button.getParent()).getChildCount());
    }

    @Test
    public void modulesFollowTheUsersPowersAndButtonsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The module buttons are not in the layout right after start, so the checks wait until
        // btnTask exists.
        waitFor(() -> main.findViewById(R.id.btnTask) != null);
        assertGranted(main, R.id.btnTask, true);
        assertGranted(main, R.id.btnContract, true);
        assertGranted(main, R.id.btnConcrete, false);
        assertGranted(main, R.id.btnMaterialOrder, false);
        assertGranted(main, R.id.btnFormula, false);
        assertTrue(main.findViewById(R.id.btnTaskNotify).isEnabled());

        main.findViewById(R.id.btnContract).performClick();
        TaskOrderList list = next(main, TaskOrderList.class);
        // The contract button opens the order list with the same text in both the TitleName and
        // MARK extras.
        assertEquals("订单查询", list.getIntent().getStringExtra("TitleName"));
        assertEquals("订单查询", list.getIntent().getStringExtra("MARK"));

        main.findViewById(R.id.radioReport).performClick();
        waitFor(() -> main.findViewById(R.id.btnSell) != null);
        // Switching to the report tab replaces the module grid, so the task button is no longer
        // found at all.
        assertNull(main.findViewById(R.id.btnTask));
        assertGranted(main, R.id.btnSell, true);
        assertGranted(main, R.id.btnYield, true);
        assertGranted(main, R.id.btnPurchase, false);
        assertGranted(main, R.id.btnProfit, false);
    }
}
