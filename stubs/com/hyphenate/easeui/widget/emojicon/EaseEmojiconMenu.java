// Stand-in for the app's EaseUI fork: the emoji menu, a grid of the chosen group's emojis above a tab per group.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    private final List<EaseEmojiconGroupEntity> groups = new ArrayList<>();
    private final GridView grid;
    private final LinearLayout tabBar;
    private final int cell;
    private List<EaseEmojicon> shown = new ArrayList<>();

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cell = (int) (40 * getResources().getDisplayMetrics().density);
        grid = new GridView(context);
        // Every group, big emojis included, fills one scrolling grid of seven columns; EaseUI's
        // menu splits emojis into pages and lays big ones out in fewer columns.
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            if (position < shown.size()) listener.onExpressionClicked(shown.get(position));
            else listener.onDeleteImageClicked();
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, cell * 4));
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, cell));
    }

    public void init(List<EaseEmojiconGroupEntity> groupList) {
        groups.clear();
        tabBar.removeAllViews();
        for (EaseEmojiconGroupEntity group : groupList) addEmojiconGroup(group);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        groups.add(group);
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(group.getIcon());
        tab.setScaleType(ImageView.ScaleType.CENTER);
        tab.setOnClickListener(v -> show(group));
        tabBar.addView(tab, new LinearLayout.LayoutParams(cell * 3 / 2, LayoutParams.MATCH_PARENT));
        if (groups.size() == 1) show(group);
    }

    /** Shows (true) or hides (false) the row of group tabs. */
    public void hidenTabbar(boolean visible) {
        tabBar.setVisibility(visible ? VISIBLE : GONE);
    }

    private void show(EaseEmojiconGroupEntity group) {
        shown = group.getEmojiconList();
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /** The group's emojis, then a delete key for a group of ordinary emojis. */
    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            boolean normal = !shown.isEmpty() && shown.get(0).getType() == EaseEmojicon.Type.NORMAL;
            return shown.size() + (normal ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < shown.size() ? shown.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (position < shown.size()) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(shown.get(position).getIcon());
                image.setScaleType(ImageView.ScaleType.CENTER);
                view = image;
            } else {
                TextView delete = new TextView(getContext());
                delete.setText("删除");
                delete.setGravity(Gravity.CENTER);
                view = delete;
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
            return view;
        }
    }
}
