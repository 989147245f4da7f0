package com.lorvito.doctor.ui.activity.other;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.util.Lunar;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Screens the home menu opens: E28 patient education, E31 schedule, E33 activities, E34 recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000012", "9012");
    }

    private static ListView list(View screen, int id) {
        return ((MyPullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void articleIsReadLikedAndCollected() {
        Map<String, Object> article = record("id", "A1", "articleId", "A1", "title", "高血压饮食", "describe", "少盐", "link",
                "http://127.0.0.1/a1.html", "yifuzhenLikeCount", "3");
        server.records("article").add(article);
        MainActivity main = fromHomeMenu("医学园地", "ixdavex://yixueyuandi");
        PatientChannelActivity channel = next(main, PatientChannelActivity.class);
        ListView articles = list(channel.getWindow().getDecorView(), R.id.listview_pull);
        assertNotNull(findText(articles, "高血压饮食"));
        clickRow(articles, 0);
        PatientChannelDetailActivity detail = next(channel, PatientChannelDetailActivity.class);
        CheckBox like = detail.findViewById(R.id.cb_zan);
        like.setChecked(true);
        idle();
        assertEquals("1", server.records("article").get(server.records("article").size() - 1).get("upType"));
        ((CheckBox) detail.findViewById(R.id.cb_collect)).setChecked(true);
        idle();
        assertTrue(server.records("articleCollect").stream().anyMatch(r -> "A1".equals(r.get("articleId")) && "9012".equals(r.get("doctorId"))));
    }

    @Test
    public void scheduleDayShowsItsBookings() {
        // The schedule menu is for those serving the doctor with the follow-up rights (19, 20).
        UserDao.setAuthority("19,20");
        String day = LocalDate.now().withDayOfMonth(15).toString();
        server.records("schedule").add(record("doctorId", "9012", "date", LocalDate.now().toString(), "yuyueCountDay", "1",
                "listYuyueTime", java.util.Collections.singletonList(record("date", day))));
        server.records("schedule").add(record("doctorId", "9012", "date", day, "timeSlot", "上午", "patientName", "孙丽", "status", "1"));
        MainActivity main = fromHomeMenu("我的随访", "ixdavex://wodesuifang");
        ScheduleActivity schedule = next(main, ScheduleActivity.class);
        click(schedule.findViewById(R.id.calendar), "15");
        ScheduleDetailActivity detail = next(schedule, ScheduleDetailActivity.class);
        assertEquals(day, detail.getIntent().getStringExtra("date"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_date)).getText().toString().contains("农历"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "孙丽"));
    }

    @Test
    public void activityOpensItsPage() {
        server.records("activity").add(record("name", "春季义诊", "activity_url", "http://127.0.0.1/act.html", "ixdavex_id", "9012"));
        MainActivity main = fromHomeMenu("活动列表", "ixdavex://huodongliebiao");
        ActivityActivity activities = next(main, ActivityActivity.class);
        click(activities.getWindow().getDecorView(), "春季义诊");
        assertEquals("http://127.0.0.1/act.html", started(activities, WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void recommendationOpensItsDetail() {
        server.records("recommend").add(record("goodsId", "G1", "goodsName", "复合维生素", "classifyName", "营养保健", "goodsPrice", "99"));
        MainActivity main = fromHomeMenu("我的推荐", "ixdavex://wodetuijian");
        MyRecommendActivity recommends = next(main, MyRecommendActivity.class);
        clickRow(list(recommends.getWindow().getDecorView(), R.id.listview_pull), 0);
        assertEquals("G1", next(recommends, MyRecommendDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }

    /** The lunar dates the schedule day shows, against known days (a new year, leap months). */
    @Test
    public void lunarDatesOfKnownDays() {
        assertEquals("正月初一", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).toString());
        assertEquals("闰二月初一", new Lunar(new GregorianCalendar(2023, Calendar.MARCH, 22)).toString());
        assertEquals("闰四月初一", new Lunar(new GregorianCalendar(2020, Calendar.MAY, 23)).toString());
        assertEquals("十二月三十", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 9)).toString());
        assertEquals("六", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).getChinaWeekdayString("Sat"));
    }
}
