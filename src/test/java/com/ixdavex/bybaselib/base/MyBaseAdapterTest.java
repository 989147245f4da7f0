/*
 * Checks paging, filtering and checks of MyBaseAdapter through Adapter, a minimal subclass that
 * shows each string in a TextView. Pages of generated strings feed the paging tests; one test
 * filters a fruit list, removes a filtered row and clears the filter; one checks a row, resets and
 * loads a shorter first page.
 */
package com.ixdavex.bybaselib.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B-LIST: paging and filtering of MyBaseAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseAdapterTest {

    /**
     * The same TextView serves as both row view and holder, and bindView sets the item's text on
     * it.
     */
    private static class Adapter extends MyBaseAdapter<String, TextView> {
        @Override
        public ViewHolderPair<TextView> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
            TextView tv = new TextView(parent.getContext());
            return new ViewHolderPair<>(tv, tv);
        }

        @Override
        public void bindView(String s, TextView holder, int position) {
            holder.setText(s);
        }
    }

    /**
     * Builds n strings as prefix plus index, e.g. page("a", 3) gives a0, a1, a2.
     */
    private static List<String> page(String prefix, int n) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            l.add(prefix + i);
        }
        return l;
    }

    @Test
    public void pagesUntilAShortPage() {
        Adapter adapter = new Adapter();
        adapter.setPageSize(3);
        // With page size 3, a full page returns false and a short page of 2 returns true; a page
        // sent after the short one also returns true without adding rows, so the count stays 5
        // while the page index reads 3.
        assertFalse(adapter.addPageSync(page("a", 3)));
        assertTrue(adapter.addPageSync(page("b", 2)));
        assertTrue(adapter.addPageSync(page("c", 3)));
        assertEquals(5, adapter.getCount());
        assertEquals(3, adapter.getPageIndex());
    }

    @Test
    public void removingWhileFilteredRemovesThatItemFromTheFullList() {
        Adapter adapter = new Adapter();
        adapter.addAll(Arrays.asList("apple", "banana", "avocado", "cherry"));
        // The listener gets the constraint, the item and its index, and keeps items that start
        // with the constraint.
        MyBaseAdapter.OnFilterListener<String> startsWith = (c, s, i) -> s.startsWith(c);

        adapter.filter("a", startsWith);
        assertEquals(Arrays.asList("apple", "avocado"), adapter.getList());
        // Index 1 of the filtered list is "avocado"; removing it also removes it from the full
        // list, so clearing the filter with "" leaves three items.
        adapter.remove(1);

        adapter.filter("", startsWith);
        assertEquals(Arrays.asList("apple", "banana", "cherry"), adapter.getList());
    }

    @Test
    public void reloadingTheFirstPageDropsTheChecksOfTheOldRows() {
        Adapter adapter = new Adapter();
        adapter.setMaxCheckLimit(1);
        adapter.addPageSync(page("a", 20));
        // With a limit of 1, toggling row 15 checks only "a15".
        adapter.toggleCheck(15);

        // A pull-down reloads page 1, which now holds fewer rows.
        adapter.reset();
        adapter.addPageSync(page("b", 3));

        assertTrue(adapter.getCheckedItems().isEmpty());
    }
}
