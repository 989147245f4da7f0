/*
 * Chains on-screen highlight guides into a tour shown one after another. setMainGuide shows an
 * opening guide at once, while initGuideView collects later guides into guideViews, keyed by a
 * step index, as their views become available. Step 5 only stores its view for step 6, which
 * builds a two-highlight guide and then wires each collected guide to open the next one when
 * dismissed. The context must be an Activity, since every builder call casts it.
 */
package com.lorvito.doctor.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

public class GuideHelper {
    /**
     * List order is show order; the entry at 0 is opened by the main guide's dismiss listener.
     */
    private List<HighLightGuideView> guideViews;//指引图集合
    private Context context;
    /**
     * View handed in at step 5, kept until step 6 pairs it with its own view in one guide.
     */
    private View tempView;

    public GuideHelper(Context context) {
        this.context = context;
        guideViews = new ArrayList<>();
    }

    public void setMainGuide(View view) {
        Size size = new Size();
        size.setxOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao0_x_offset));
        size.setyOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao0_y_offset));

        HighLightGuideView guide = HighLightGuideView.builder((Activity) context)
                .addHighLightGuidView(view, R.drawable.ic_yindao0, HighLightGuideView.GuideGravity.RIGHT_TOP, size)
                .setHighLightStyle(0);

        guide.setOnDismissListener(new HighLightGuideView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // guideViews must hold at least one guide by the time the main guide is dismissed,
                // so initGuideView with index 0 has to run before then.
                guideViews.get(0).show();
            }
        });

        guide.show();
    }

    public void initGuideView(int index, View view) {
        Size size = new Size();
        HighLightGuideView guide;
        switch (index) {
            case 0:
                // The size checks make repeat calls for a step do nothing; for example, a second
                // call with index 0 returns once one guide is stored. Steps are expected in the
                // order 0, 2, 5, 6 so each guide lands at its list position.
                if (guideViews.size() > 0) return;
                size.setxOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao1_x_offset));
                size.setyOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao1_y_offset));
                guide = HighLightGuideView.builder((Activity) context)
                        .addHighLightGuidView(view, R.drawable.ic_yindao1, HighLightGuideView.GuideGravity.RIGHT_TOP, size)
                        .setHighLightStyle(2);
                guideViews.add(guide);
                break;
            case 2:
                if (guideViews.size() > 1) return;
                size.setxOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao2_x_offset));
                size.setyOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao2_y_offset));
                guide = HighLightGuideView.builder((Activity) context)
                        .addHighLightGuidView(view, R.drawable.ic_yindao2, HighLightGuideView.GuideGravity.COVER, size)
                        .setHighLightStyle(2);
                guideViews.add(guide);
                break;
            case 5:
                this.tempView = view;
                break;
            case 6:
                if (guideViews.size() > 2) return;
                size.setxOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao3_x_offset));
                size.setyOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao3_y_offset));
                Size size1 = new Size();
                size1.setxOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao4_x_offset));
                size1.setyOffset(context.getResources().getDimensionPixelSize(R.dimen.yindao4_y_offset));
                guide = HighLightGuideView.builder((Activity) context)
                        .addHighLightGuidView(tempView, R.drawable.ic_yindao3, HighLightGuideView.GuideGravity.LEFT_TOP, size)
                        .addHighLightGuidView(view, R.drawable.ic_yindao4, HighLightGuideView.GuideGravity.BOTTOM, size1)
                        .setHighLightStyle(2);
                guideViews.add(guide);
                // Listeners are attached only here, after the last guide is added, so every guide
                // in the list gets one.
                setGuideViewDismissListener();
                break;
        }
    }

    public void setGuideViewDismissListener() {
        for (int i = 0; i < guideViews.size(); i++) {
            // Copied into a local that is never reassigned so the anonymous listener can capture
            // it.
            int index = i;
            guideViews.get(i).setOnDismissListener(new HighLightGuideView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // With three guides, dismissing 0 shows 1; dismissing 1 shows 2 and, since 2
                    // is last, records the tour as shown; dismissing 2 does nothing.
                    if (index < guideViews.size() - 1)
                        guideViews.get(index + 1).show();
                    if (index + 1 == guideViews.size() - 1)
                        UserDao.setGuideViewShowed(true);
                }
            });
        }
    }
}
