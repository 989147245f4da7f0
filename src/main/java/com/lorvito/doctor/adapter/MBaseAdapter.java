/*
 * Base list adapter that holds an untyped item list, paging counters and a list of checked
 * positions. Subclasses assign list and supply getView. addList and clear drive the paging. The
 * check methods keep positions in the order they were checked, within maxLimit and minLimit.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MBaseAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Left null here. Subclasses must assign it before calling addList, addItem or getItem, which
	 * use it without a null check.
	 */
	public List list;
	int pagesize = 20;
	int page = 1;
	int pageStart = 1;
	int maxLimit = Integer.MAX_VALUE;
	int minLimit = 0;
	boolean isLoadOver;
	List<Integer> checkedList;

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Derived from the list size, not from page. For example, 45 items with a page size of 20 give
	 * 45 / 20 + 1 = 3.
	 */
	public int getPage() {
		return list.size() / pagesize + 1;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void clear() {
		page = pageStart;
		if (list != null) {
			list.clear();
		}
		this.isLoadOver = false;
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
			if (checkedList != null) {
				// Integer.valueOf selects remove(Object), so the checked value is deleted rather
				// than the entry at that index. Positions above the removed one shift down:
				// checked [1, 4] with item 2 removed becomes [1, 3].
				checkedList.remove(Integer.valueOf(position));
				for (int i = 0; i < checkedList.size(); i++) {
					int p = checkedList.get(i);
					if (p > position) {
						checkedList.set(i, p - 1);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public void addList(List list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
			notifyDataSetChanged();
			page++;
			// A short page ends loading: with a page size of 20, a page of 12 sets isLoadOver. A
			// null or empty page changes nothing, not even page.
			if (list.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	public void addItem(Object o) {
		list.add(o);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMaxCheckLimit(int limit) {
		this.maxLimit = limit;
	}

	public void setMinCheckLimit(int limit) {
		this.minLimit = limit;
	}

	public void check(int position) {
		if (checkedList == null) {
			checkedList = new ArrayList<Integer>();
		}
		// A max of 0 disables checking. When the list is full, the oldest check is dropped, so
		// with a max of 1 each check moves the single selection.
		if (maxLimit == 0)
			return;
		if (!checkedList.contains(position)) {
			if (checkedList.size() == maxLimit) {
				checkedList.remove(0);
			}
			checkedList.add(position);
		}
		notifyDataSetChanged();
	}

	public void uncheck(int position) {
		// A check is only removed while more than minLimit are checked, so with a min of 1 the
		// last check stays.
		if (checkedList != null && checkedList.size() > minLimit) {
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

	public boolean isItemChecked(int position) {
		if (checkedList != null) {
			return checkedList.contains(position);
		}
		return false;
	}

	public List<Integer> getCheckedList() {
		if (checkedList == null)
			return new ArrayList<Integer>();
		ArrayList<Integer> list = new ArrayList<Integer>(checkedList);
		Collections.sort(list);
		return list;
	}

	public List getCheckedItems() {
		if (checkedList == null)
			return new ArrayList();
		List result = new ArrayList();
		for (Integer it : checkedList) {
			result.add(getItem(it));
		}
		return result;
	}

	public <T> List<T> getCheckedItems(List<T> list) {
		if (checkedList == null)
			return new ArrayList<T>();
		List<T> result = new ArrayList<T>();
		for (Integer it : checkedList) {
			T t = list.get(it);
			result.add(t);
		}
		return result;
	}

	public void checkAll() {
		if (checkedList == null) {
			checkedList = new ArrayList<Integer>();
		}
		checkedList.clear();
		int end = getCount();
		for (int i = 0; i < end; i++) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}

}
