/*
 * Base list adapter that holds items of type Bean and view holders of type Holder, and adds
 * paging, filtering and position-based checking. getView creates or reuses a row through
 * buildViewAndHolder and stores the holder as the row tag, then fills the row with bindView. While
 * a filter is active, list holds only the matching items and backup holds the full list; add,
 * remove and clear change both so they stay in step until restoreFilterState swaps the full list
 * back. Checked state is a list of row positions, capped by maxLimit and kept above minLimit, and
 * clear empties it.
 */
package com.ixdavex.bybaselib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdavex.bybaselib.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 带分页、过滤和勾选功能的列表Adapter
 */
public abstract class MyBaseAdapter<Bean, Holder> extends BaseAdapter {
    List<Bean> list;
    LayoutInflater inflater;
    public static final int PAGE_START = 1;
    /**
     * Defaults: paging starts at page 1 with 20 items per page; no upper limit and no lower limit
     * on checked items.
     */
    int pageIndex = PAGE_START, pageSize = 20, maxLimit = Integer.MAX_VALUE, minLimit = 0;
    boolean isAllLoaded;
    /**
     * Null when no filter is applied; otherwise the full item list, while list holds only the
     * filtered items.
     */
    List<Bean> backup;
    /**
     * Positions in the current list, in the order they were checked; stays null until the first
     * check or checkAll.
     */
    List<Integer> checkedList;


    public LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            // The inflater is only captured from the parent in the first getView, so this and
            // getContext throw until a row has been shown.
            throw new IllegalAccessError("请在第一次getView之后调用");
        }
        return inflater;
    }

    public Context getContext() {
        return getLayoutInflater().getContext();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Bean> getList() {
        return list;
    }

    public MyBaseAdapter() {
        list = new ArrayList<>();
        // Calls setPageSize with its own default of 20, so the page size stays 20 until a caller
        // changes it.
        setPageSize(pageSize);
    }

    public MyBaseAdapter(List<Bean> l) {
        this();
        this.addAll(l);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View root;
        Holder holder;
        // Captured once from the first parent and reused for every later row and for
        // getLayoutInflater.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            ViewHolderPair<Holder> pair = buildViewAndHolder(parent, inflater);
            root = pair.view;
            holder = pair.holder;
            root.setTag(holder);
        } else {
            root = convertView;
            // A recycled row carries the holder stored as its tag when it was built, so bindView
            // receives the same holder type without a fresh lookup.
            holder = (Holder) convertView.getTag();
        }
        bindView(getItem(position), holder, position);
        return root;
    }


    /**
     * 用于分页，集中同步调用，(这里使用的前提条件是完全分页，即每页都是pageSize)
     * 默认每页pageSize条item,如果之前setPageIndex(pageIndex)则第一页从pageIndex开始，之后页依次+1
     *
     * @return true 表示全部加载，不再有下一页
     */
    public boolean addPageSync(List<Bean> l) {
        //add(Bean bean)和addAll(List<Bean>l)之后必须和remove和clear(包括其它会影响总数据改变的操作)同步备份处理
        if (isAllLoaded) {
            return true;
        }
        if (l == null) {
            // Null input marks paging as finished without advancing pageIndex or adding anything;
            // later calls return true at once until reset.
            return isAllLoaded = true;
        }
        if (pageSize == 0) {
            Logger.i("Test", "请指定分页大小");
            throw new IllegalStateException("请指定分页大小！");
        }
        //此操作必须在addAll之前，
        // 在addAll()时便有可能执行bindView()来使用pageIndex属性
        pageIndex++;
        addAll(l);
        notifyDataSetChanged();
        // A short page ends paging: with pageSize 20, a page of 20 returns false and pageIndex
        // goes from 1 to 2, while a page of 7 adds the 7 items and returns true.
        if (l.size() < pageSize) {
            return isAllLoaded = true;
        }
        return false;
    }

    public boolean isAllLoaded() {
        return isAllLoaded;
    }

    abstract public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater);

    abstract public void bindView(Bean bean, Holder holder, int position);


    public Bean getItemAt(long position) {
        return getItem((int) position);
    }

    public List<Bean> getAllItem() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }


    public void reset() {
        isAllLoaded = false;
        // Restarts paging at page 1 and empties the items, the backup and the checked positions.
        pageIndex = PAGE_START;
        this.clear();
    }


    public void addAll(Collection<Bean> l) {
        list.addAll(l);
        if (backup != null) {
            backup.addAll(l);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        if (backup != null) {
            backup.clear();
        }
        if (checkedList != null) {
            checkedList.clear();
        }
        notifyDataSetChanged();
    }

    public void add(Bean bean) {
        list.add(bean);
        if (backup != null) {
            backup.add(bean);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        Bean bean = list.remove(position);
        if (backup != null) {
            backup.remove(bean);
        }
        notifyDataSetChanged();
    }

    public void add(int position, Bean bean) {
        // The backup index must be worked out before list changes, because backupIndexOf reads the
        // current list to find it.
        int backupPosition = backup == null ? position : backupIndexOf(position);
        list.add(position, bean);
        if (backup != null) {
            backup.add(backupPosition, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps a position in the filtered list to a position in the full list: insert before the item
     * now at that position, or after the last visible item when appending. Example: full [A,B,C],
     * filtered [A,C], position 1 gives index 2 (before C); position 2 gives index 3 (after C).
     */
    private int backupIndexOf(int position) {
        if (position < list.size()) {
            return backup.indexOf(list.get(position));
        }
        return list.isEmpty() ? backup.size() : backup.indexOf(list.get(position - 1)) + 1;
    }

    public void remove(Bean bean) {
        list.remove(bean);
        if (backup != null) {
            backup.remove(bean);
        }
        notifyDataSetChanged();
    }

    public void filter(String condition, OnFilterListener<Bean> filterListener) {
        // Each filter starts from the full list, so filters are not stacked: filtering "a" and
        // then "b" tests every item against "b".
        restoreFilterState();
        // The snapshot is taken before removal so restoreFilterState can bring back the items that
        // fail the test.
        backup = new ArrayList<>(list);
        int position = 0;
        // The index passed to processFilter is the item's position in the unfiltered list, because
        // it counts every item, kept or removed.
        for (Iterator<Bean> i = list.iterator(); i.hasNext(); position++) {
            if (!filterListener.processFilter(condition, i.next(), position)) {
                i.remove();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * @return 当前数据列表的副本，修改它不会影响原数据
     */
    public List<Bean> getBeanListCopy() {
        return new ArrayList<>(list);
    }

    public void syncWithList(List<Bean> b) {
        this.clear();
        this.addAll(b);
    }

    /**
     * 相当于clearFilter，恢复过滤前的数据
     */
    void restoreFilterState() {
        if (backup != null) {
            // list takes the full list itself, including items added while the filter was active;
            // checked positions are not remapped.
            list = backup;
            backup = null;
            notifyDataSetChanged();
        }
    }

//    ================================以下为checkLimit相关方法===============================


    public void setMaxCheckLimit(int l) {
        maxLimit = l;
    }

    public void setMinCheckLimit(int l) {
        minLimit = l;
    }

    public void check(int position) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        // With a limit of 0 nothing can be checked, though the list is still created and the
        // adapter is still refreshed.
        if (maxLimit == 0) {
            return;
        }
        if (!checkedList.contains(position)) {
            // With maxLimit 2 and checked [0,3], checking 5 drops 0, the oldest, and gives [3,5].
            if (checkedList.size() == maxLimit) {
                checkedList.remove(0); //超出限额时，每次移除最早的一个勾选项
            }
            checkedList.add(position);
        }
        notifyDataSetChanged();
    }

    //已勾选数不超过最小勾选数时，uncheck不生效
    public void uncheck(int position) {
        // With minLimit 1 and only one checked position, uncheck leaves it checked.
        if (checkedList != null && checkedList.size() > minLimit) {
            // The Integer is boxed so List.remove removes the position by value rather than the
            // element at that index.
            checkedList.remove(new Integer(position));
        }
        notifyDataSetChanged();
    }

    public void toggleCheck(int position) {
        if (!isItemChecked(position)) {
            check(position);
        } else {
            uncheck(position);
        }
    }

    public interface OnFilterListener<T> {
        /**
         * @param condition condition
         * @param target    target
         * @param index     index
         * @return true to keep the target
         */
        boolean processFilter(String condition, T target, int index);
    }

    /**
     * 该位置是否已勾选
     */
    public boolean isItemChecked(int position) {
        if (checkedList != null) {
            return checkedList.contains(position);
        }
        return false;
    }

    /**
     * @return 勾选项位置列表的副本
     */
    public List<Integer> getCheckedList() {
        if (checkedList == null) {
            return new ArrayList<>();
        }
        List<Integer> theList = new ArrayList<>(checkedList);
        // Sorted by position, whereas getCheckedItems keeps the order in which items were checked.
        Collections.sort(theList);
        return theList;
    }

    /**
     * @return 已勾选条目列表的副本
     */
    public List getCheckedItems() {
        if (checkedList == null) {
            return new ArrayList<>();
        }
        List<Bean> theList = new ArrayList<>();
        for (Integer i : checkedList) {
            // Positions refer to the current list, so after a filter or restore they point at
            // whatever item now has that position.
            theList.add(getItem(i));
        }
        return theList;
    }


    /**
     * @param l 按勾选位置取条目的列表
     * @return 已勾选条目的副本，未勾选过时返回空list
     */
    public <T> List<T> getCheckedItems(List<T> l) {
        if (checkedList == null) {
            return new ArrayList<>();
        }
        List<T> theList = new ArrayList<>();
        for (Integer i : checkedList) {
            theList.add(l.get(i));
        }
        return theList;
    }

    public void checkAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        checkedList.clear();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // Checks every row currently in the list, ignoring maxLimit, and replaces any earlier
            // checked positions.
            checkedList.add(i);
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        if (checkedList != null) {
            checkedList.clear();
        }
        notifyDataSetChanged();
    }

}
