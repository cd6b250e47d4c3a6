/*
 * Covers the library features: brands, brand documents, brand and document search, news, and an
 * engineer's document collection. Tests first seed extra brands, documents or news into the stub
 * server's store under its lock. They then walk from the home screen or the engineer's main screen
 * through brand grid, document list and document page. Checks cover list paging, search results,
 * read counts recorded by the server, and the collection cached in shared preferences under
 * "user.default.collect".
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.BrandSearchActivity;
import com.landerex.activity.all.BrandWordListActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.my.MyCollectActivity;
import com.landerex.activity.enginer.other.WebviewBrandActivity;
import com.landerex.activity.enginer.other.WebviewNewsActivity;
import com.landerex.util.MyShared;

import org.junit.Test;

import stub.server.Store;

/** Brands, documents, search, collections and news: J43–J46 from the home screen, J39–J40 as an engineer. */
public class LibraryJobTest extends JobTest {

    private MainEnginerActivity engineer() {
        // Logs in through the engineer tile and returns the engineer's main screen.
        return logIn(R.id.m_item4, LoginEnginerActivity.class, "13800000006", "123456", MainEnginerActivity.class);
    }

    /** The brand grid from a tile, loaded. */
    private BrandActivity brands(Activity from, int tile) {
        tap(from, tile);
        BrandActivity brands = next(from, BrandActivity.class);
        GridView grid = (GridView) brands.findViewById(R.id.m_gridview);
        // The grid is filled from the server, so the test waits until its adapter holds at least
        // one brand.
        waitFor("the brands", () -> grid.getAdapter().getCount() > 0);
        return brands;
    }

    /** The documents of the grid's brand at position i (b1..b4 first), loaded. */
    private BrandWordListActivity documentsOf(BrandActivity brands, int i) {
        GridView grid = (GridView) brands.findViewById(R.id.m_gridview);
        // Builds the item's view from the adapter and fires the grid's item click at that
        // position, as a tap would.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        BrandWordListActivity words = next(brands, BrandWordListActivity.class);
        Rows.listOf(words);
        return words;
    }

    private WebviewBrandActivity openDocument(BrandWordListActivity words, int i) {
        Rows.tapRow(Rows.list(words), i);
        return next(words, WebviewBrandActivity.class);
    }

    /** Article text with the percent and hash signs that styled text often has. */
    private static final String CONTENT = "<p style=\"width:100%\">合格率 100%，见第 #3 条</p>";

    /** The page shows the whole article, not cut at '#' nor changed at '%'. */
    private static void assertPageHolds(Activity page, String content) {
        WebView web = (WebView) page.findViewById(R.id.m_webview);
        // The whole article must appear between the body tags of the data last given to
        // loadDataWithBaseURL. That proves '#' did not cut it short and '%' was not rewritten.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<body>" + content + "</body>"));
    }

    private static Store.Doc document(String id, String brand, String name, int daysAgo) {
        Store.Doc d = new Store.Doc();
        d.Id = id;
        d.BrandId = brand;
        d.Name = name;
        d.ModelName = "HS-9";
        // The time is set daysAgo days plus one hour back, so a larger daysAgo sorts further down
        // a newest-first list.
        d.CreateTime = Store.fmt(store().now().minusDays(daysAgo).minusHours(1));
        d.ReadNum = 1;
        return d;
    }

    private static String collected(Activity a) {
        // Reads as "[]" when nothing has been collected yet.
        return MyShared.GetString(a, "user.default.collect", "[]");
    }

    // J43 brands grid → a brand's documents (two pages) → a document, its read count goes up
    @Test
    public void browseBrandDocumentsAndReadOne() {
        // Every change to the store here is made while holding its lock.
        synchronized (store()) {
            // Adds d91 to d911, dated 41 to 51 days back, to the fourth brand. With its one
            // existing document that makes twelve, more than one page of ten.
            for (int i = 1; i <= 11; i++) {
                store().Documents.add(document("d9" + i, "b4", "HT-9 检修记录" + i, 40 + i));
            }
            store().document("d5").Content = CONTENT;
        }
        BrandActivity brands = brands(startApp(), R.id.m_item7);
        // Position 3 is the fourth brand, b4.
        BrandWordListActivity words = documentsOf(brands, 3);
        assertEquals("华通", text(words, R.id.m_title));
        ListView lv = Rows.list(words);
        assertEquals(10, Rows.count(lv));
        assertEquals("HT-8 安全钳检查要点", Rows.text(lv, 0, R.id.m_name));
        assertEquals("阅读3", Rows.text(lv, 0, R.id.m_see));
        // d91 is the newest of the added documents, so it follows straight after the existing one.
        assertEquals("HT-9 检修记录1", Rows.text(lv, 1, R.id.m_name));
        Rows.loadMore(lv);
        // After the next page loads, all twelve documents are listed: 10 + 2.
        Rows.rows(words, 12);

        WebviewBrandActivity doc = openDocument(words, 0);
        assertEquals("HT-8 安全钳检查要点", text(doc, R.id.m_name));
        assertEquals("型号：HT-8", text(doc, R.id.m_xinghao));
        assertEquals("阅读：3", text(doc, R.id.m_read));
        assertEquals(View.GONE, doc.findViewById(R.id.m_right1).getVisibility()); // collecting is the engineer's
        assertPageHolds(doc, CONTENT);
        // The read count goes from 3 to 4 after the page opens; the server records it
        // asynchronously, so it is polled.
        waitFor("the read counted", () -> store().document("d5").ReadNum == 4);
        // No toast means no load or count request failed.
        assertNull(toast());
    }

    // J44 brand search in memory: a name part in any case; no match keeps the results
    @Test
    public void searchBrandsByName() {
        synchronized (store()) {
            for (String[] b : new String[][] {{"b91", "Aster Lift"}, {"b92", "ASTRA"}}) {
                Store.Brand brand = new Store.Brand();
                brand.Id = b[0];
                brand.Name = b[1];
                store().Brands.add(brand);
            }
        }
        BrandActivity brands = brands(startApp(), R.id.m_item7);
        tap(brands, R.id.m_right1);
        BrandSearchActivity search = next(brands, BrandSearchActivity.class);
        GridView grid = (GridView) search.findViewById(R.id.m_gridview);
        type(search, R.id.m_search, "ast");
        tap(search, R.id.m_search_btn);
        // "ast" matches both added brands whatever their case.
        assertEquals(2, grid.getAdapter().getCount());
        type(search, R.id.m_search, "otis");
        tap(search, R.id.m_search_btn);
        assertEquals("暂无此搜索结果", toast());
        // A search without matches only shows the toast and leaves the previous two results in the
        // grid.
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 holds the brand whose name the list title then shows.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        BrandWordListActivity words = next(search, BrandWordListActivity.class);
        assertEquals("ASTRA", text(words, R.id.m_title));
    }

    // Search matching: an empty key, sent from the keyboard, matches no brand
    @Test
    public void emptyBrandSearchFindsNothing() {
        BrandActivity brands = brands(startApp(), R.id.m_item7);
        tap(brands, R.id.m_right1);
        BrandSearchActivity search = next(brands, BrandSearchActivity.class);
        ((EditText) search.findViewById(R.id.m_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("暂无此搜索结果", toast());
        // The grid never got an adapter, so no results were ever shown.
        assertNull(((GridView) search.findViewById(R.id.m_gridview)).getAdapter());
    }

    // J45 document search: each keystroke asks the server for the brand's documents holding the key
    @Test
    public void searchDocumentsByKeyword() {
        BrandWordListActivity words = documentsOf(brands(startApp(), R.id.m_item7), 0);
        type(words, R.id.m_search, "HS"); // typed on quickly: only the last key's documents stay listed
        type(words, R.id.m_search, "门机");
        // Only one document holding the second key is left once the answers settle.
        ListView lv = Rows.rows(words, 1);
        assertEquals("HS-2000 门机调试说明", Rows.text(lv, 0, R.id.m_name));
        // Closing clears the key and lists the brand's two documents again.
        tap(words, R.id.m_close);
        Rows.rows(words, 2);
        assertEquals("", text(words, R.id.m_search));
    }

    // J39 an engineer collects a document and uncollects it
    @Test
    public void engineerCollectsAndUncollectsADocument() {
        // On the engineer's main screen the brand grid sits behind tile m_item3; row 1 of the
        // first brand's list is d1.
        BrandWordListActivity words = documentsOf(brands(engineer(), R.id.m_item3), 0);
        WebviewBrandActivity doc = openDocument(words, 1);
        assertEquals("收藏", text(doc, R.id.m_right1));
        tap(doc, R.id.m_right1);
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", text(doc, R.id.m_right1));
        // The collection is cached as JSON holding the quoted document id.
        assertTrue(collected(doc).contains("\"d1\""));

        // Reopening on a new page shows that the collected state is read back rather than kept in
        // the old page.
        doc.finish();
        WebviewBrandActivity again = openDocument(words, 1);
        assertEquals("已收藏", text(again, R.id.m_right1));
        tap(again, R.id.m_right1);
        assertEquals("取消收藏", toast());
        assertEquals("收藏", text(again, R.id.m_right1));
        assertEquals("[]", collected(again));
    }

    // J40 the collection list, newest first; a row opens its document, a swiped row is deleted
    @Test
    public void engineerListsAndRemovesCollections() {
        MainEnginerActivity home = engineer();
        BrandWordListActivity words = documentsOf(brands(home, R.id.m_item3), 0);
        for (int i : new int[] {1, 0}) { // d1, then d2
            WebviewBrandActivity doc = openDocument(words, i);
            tap(doc, R.id.m_right1);
            doc.finish();
        }
        tap(home, R.id.m_item7);
        MyCollectActivity mine = next(home, MyCollectActivity.class);
        ListView lv = Rows.list(mine);
        // Both collected documents are listed. d2 was collected last, so it comes first.
        assertEquals(2, Rows.count(lv));
        assertEquals("HS-2000 门机调试说明", Rows.text(lv, 0, R.id.m_name));
        assertEquals("型号:HS-1000", Rows.text(lv, 1, R.id.m_size));
        // Row 1 is d1, which opens already marked as collected.
        Rows.tapRow(lv, 1);
        assertEquals("已收藏", text(next(mine, WebviewBrandActivity.class), R.id.m_right1));

        View row = lv.getChildAt(0);
        // The swipe starts at 80% of the list's width in the middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each of the ten moves steps left by a twelfth of x, 20 ms apart. After the tenth, x -
        // 10x/12 = x/6, which is where the finger lifts at 300 ms.
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - x * i / 12, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x / 6, y, 0));
        // A negative translation means the front view slid aside to uncover the delete button.
        assertTrue(row.findViewById(R.id.front).getTranslationX() < 0);
        // Deletes the swiped row, d2, leaving d1 as the only row and removing d2 from the cache.
        tap(mine, R.id.m_del);
        assertEquals(1, Rows.count(lv));
        assertEquals("HS-1000 日常保养手册", Rows.text(lv, 0, R.id.m_name));
        assertFalse(collected(mine).contains("\"d2\""));
    }

    // J46 news list (two pages) → an item, its read count goes up
    @Test
    public void readNewsItem() {
        synchronized (store()) {
            // Adds nine news items dated 21 to 29 days back. With the existing items the list
            // fills a page of ten and then twelve after loading more.
            for (int i = 1; i <= 9; i++) {
                Store.Doc n = document("n9" + i, "", "维保简讯" + i, 20 + i);
                store().News.add(n);
            }
            store().news("n2").Content = CONTENT;
        }
        MainActivity start = startApp();
        tap(start, R.id.m_item8);
        NewsListActivity news = next(start, NewsListActivity.class);
        ListView lv = Rows.rows(news, 10);
        assertEquals("电梯维保新规下月起施行", Rows.text(lv, 0, R.id.m_title));
        Rows.loadMore(lv);
        Rows.rows(news, 12);

        // Row 1 is n2, whose read count goes from 18 to 19 once it is opened.
        Rows.tapRow(lv, 1);
        WebviewNewsActivity item = next(news, WebviewNewsActivity.class);
        assertEquals("资讯详情", text(item, R.id.m_title));
        assertEquals("夏季电梯安全使用提示", text(item, R.id.m_name));
        assertEquals("阅读：18", text(item, R.id.m_read));
        // News pages hide the model line that document pages show.
        assertEquals(View.GONE, item.findViewById(R.id.m_xinghao).getVisibility());
        assertPageHolds(item, CONTENT);
        waitFor("the read counted", () -> store().news("n2").ReadNum == 19);
        assertNull(toast());
    }
}
