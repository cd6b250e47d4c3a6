/*
 * Runs the search history through one round: empty at first, two inserts that each report success,
 * a select that returns the later entry first, and clear() leaving it empty again.
 */
package com.landerex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The search history kept by SearchDBClient on top of DBHelper. */
@RunWith(RobolectricTestRunner.class)
public class SearchDBClientTest {

    @Test
    public void historyListsNewestFirstAndClears() {
        SearchDBClient db = SearchDBClient.get(RuntimeEnvironment.getApplication());
        assertTrue(db.isEmpty());
        assertTrue(db.insert("品牌甲"));
        assertTrue(db.insert("品牌乙"));
        assertFalse(db.isEmpty());
        assertEquals(Arrays.asList("品牌乙", "品牌甲"), db.select());
        db.clear();
        assertTrue(db.isEmpty());
    }
}
