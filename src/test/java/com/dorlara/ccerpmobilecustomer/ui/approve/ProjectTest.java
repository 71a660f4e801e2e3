/*
 * Exercises the project list, the project form and the map picker together. On start, the location
 * client reports the "lat;lng" held in the system property baidu.location as a single fix. The
 * tests set that property, check where the map centres, choose a point and follow the coordinate
 * back into the form and the database. They also check that deleting waits for the dialog to be
 * confirmed.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 工程信息 → ProjectListActivity → ProjectEditActivity → ProjectAddressActivity. */
public class ProjectTest extends ScreenTest {
    @After
    public void noLocationFix() {
        // Clears the fix after each test so a location set by one test does not reach the map in
        // the next.
        System.clearProperty("baidu.location");
    }

    /**
     * Asserts that the map centre and the marker are at the same point, then returns that point as
     * "lat;lng". Every position check therefore also shows that the marker follows the map.
     */
    private static String centre(ProjectAddressActivity map) {
        LatLng c = map.mBaiduMap.getMapStatus().target, m = map.m_marker.getPosition();
        assertEquals(c.latitude + ";" + c.longitude, m.latitude + ";" + m.longitude);
        return c.latitude + ";" + c.longitude;
    }

    @Test
    public void newProjectIsSavedWithThePointPickedOnTheMapAndJoinsTheList() throws Exception {
        ProjectListActivity list = open("工程信息", ProjectListActivity.class);
        waitFor(() -> rows(list) == 2); // today's two; 城东学校 is yesterday's
        tap(list, R.id.btnAddProject);
        ProjectEditActivity edit = next(list, ProjectEditActivity.class);
        type(edit, R.id.editTextProjectName, "西湖大厦");
        type(edit, R.id.editTextProjectAddress, "湖滨路1号");
        tap(edit, R.id.saveCoordinate);
        // The fix is set after the coordinate button is tapped but before the map screen is taken
        // with next. The location client reads the property only in start.
        System.setProperty("baidu.location", "30.25;120.16");
        ProjectAddressActivity map = next(edit, ProjectAddressActivity.class);
        assertEquals("30.25;120.16", centre(map));
        // Moving the map centre alone moves the marker with it, so the chosen point is the new
        // centre, 30.26;120.17.
        map.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.26, 120.17)));
        assertEquals("30.26;120.17", centre(map));
        tap(map, R.id.btnSelectCoordinate);
        // Returning from the map writes the chosen point into the form's coordinate field, and
        // saving stores it in the Coordinate column.
        back(edit, map);
        assertEquals("30.26;120.17", text(edit, R.id.textCoordinate));
        tap(edit, R.id.btnSaveProject);
        waitFor(edit::isFinishing);
        // CONCAT_WS joins the three columns with "|" so a single query checks address, coordinate
        // and creator.
        assertEquals("湖滨路1号|30.26;120.17|admin", query("SELECT CONCAT_WS('|', ProjectAddress, Coordinate, Creator) FROM ProjectTable WHERE ProjectName = '西湖大厦'"));
        back(list, edit);
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void openedProjectCentresTheMapOnItsPointSavesChangesAndIsDeletedOnlyAfterConfirming() throws Exception {
        ProjectListActivity list = open("工程信息", ProjectListActivity.class);
        waitFor(() -> rows(list) == 2);
        tapRow(list, 1); // 滨江花园 (ID 1)
        ProjectEditActivity edit = next(list, ProjectEditActivity.class);
        waitFor(() -> text(edit, R.id.editTextProjectName).equals("滨江花园"));
        type(edit, R.id.editTextProjectPart, "5号楼基础");
        tap(edit, R.id.saveCoordinate);
        System.setProperty("baidu.location", "31.0;121.0"); // the saved point wins over a fix
        ProjectAddressActivity map = next(edit, ProjectAddressActivity.class);
        // Project 1 already has a saved coordinate, so the map centres on 30.2741;120.1551 and not
        // on the 31.0;121.0 fix.
        assertEquals("30.2741;120.1551", centre(map));
        tap(map, R.id.btnSelectCoordinate);
        back(edit, map);
        tap(edit, R.id.btnSaveProject);
        waitFor(edit::isFinishing);
        assertEquals("滨江路18号|5号楼基础|30.2741;120.1551", query("SELECT CONCAT_WS('|', ProjectAddress, ProjectPart, Coordinate) FROM ProjectTable WHERE ID = 1"));

        tapRow(list, 1);
        ProjectEditActivity again = next(list, ProjectEditActivity.class);
        waitFor(() -> text(again, R.id.editTextProjectName).equals("滨江花园"));
        tap(again, R.id.btnDeleteProject);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // While the dialog is open the row is still there; only after confirming does the count
        // drop from 1 to 0.
        assertEquals(1L, query("SELECT COUNT(*) FROM ProjectTable WHERE ID = 1"));
        confirm();
        waitFor(again::isFinishing);
        assertEquals(0L, query("SELECT COUNT(*) FROM ProjectTable WHERE ID = 1"));
    }
}
