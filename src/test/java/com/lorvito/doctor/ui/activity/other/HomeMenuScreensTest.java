package com.lorvito.doctor.ui.activity.other;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.model.ChatMessage;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.HuanxinMessageTask;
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

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Screens the home menu opens: patient education, schedule, activities, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Runs AsyncTasks inline, so every request made by a click has completed when the next
        // assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000012", "9012");
    }

    /**
     * Unwraps the pull-to-refresh view with the given id to its inner ListView. The cast throws
     * ClassCastException if that id belongs to another view type.
     */
    private static ListView list(View screen, int id) {
        return ((MyPullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void articleIsReadLikedAndCollected() {
        Map<String, Object> article = record("id", "A1", "articleId", "A1", "title", "高血压饮食", "describe", "少盐", "link",
                "http://127.0.0.1/a1.html");
        server.records("article").add(article);
        MainActivity main = fromHomeMenu("医学园地");
        PatientChannelActivity channel = next(main, PatientChannelActivity.class);
        ListView articles = list(channel.getWindow().getDecorView(), R.id.listview_pull);
        assertNotNull(findText(articles, "高血压饮食"));
        clickRow(articles, 0);
        PatientChannelDetailActivity detail = next(channel, PatientChannelDetailActivity.class);
        CheckBox like = detail.findViewById(R.id.cb_zan);
        like.setChecked(true);
        idle();
        // Reads the last entry in "article", which is the most recent write to that collection,
        // and expects its upType to be "1" after the like.
        assertEquals("1", server.records("article").get(server.records("article").size() - 1).get("upType"));
        ((CheckBox) detail.findViewById(R.id.cb_collect)).setChecked(true);
        idle();
        // The collect must be stored against both the article id A1 and the logged-in doctor's id;
        // a record that matches only one of them does not count.
        assertTrue(server.records("articleCollect").stream().anyMatch(r -> "A1".equals(r.get("articleId")) && UserDao.getDoctorId().equals(r.get("doctorId"))));
    }

    @Test
    public void scheduleDayShowsItsBookings() {
        // The schedule menu is for those serving the doctor with the follow-up rights (19, 20).
        UserDao.setAuthority("19,20");
        // Pinning the day to the 15th of the current month keeps it in the month the calendar
        // shows whatever today's date is, matching the click on "15" below. LocalDate.toString
        // gives the yyyy-MM-dd form that the detail's "date" extra is compared against.
        String day = LocalDate.now().withDayOfMonth(15).toString();
        // a patient registered in the patient's app books the half of the day the detail opens (morning before noon)
        String slot = Calendar.getInstance(java.util.Locale.US).get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
        server.records("patient").add(record("patientId", "p-1201", "mainUserId", "m-1201", "patientName", "孙丽", "areaCode", "+86",
                "phoneNo", "13700001201"));
        // The booking ties this doctor, the patient p-1201 and the chosen day and half-day slot,
        // so the detail screen has a patient name to show.
        server.records("schedule").add(record("doctorId", UserDao.getDoctorId(), "hospitalId", "1", "patientId", "p-1201", "date", day, "timeSlot", slot));
        MainActivity main = fromHomeMenu("我的随访");
        ScheduleActivity schedule = next(main, ScheduleActivity.class);
        click(schedule.findViewById(R.id.calendar), "15");
        ScheduleDetailActivity detail = next(schedule, ScheduleDetailActivity.class);
        assertEquals(day, detail.getIntent().getStringExtra("date"));
        // The date header must include the "农历" marker, which shows that the lunar date was added
        // to it.
        assertTrue(((TextView) detail.findViewById(R.id.tv_date)).getText().toString().contains("农历"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "孙丽"));
    }

    @Test
    public void activityOpensItsPage() {
        // The activity is tied to the session's own ID from UserDao.getIxdavexID(), so it is
        // listed for the logged-in user.
        server.records("activity").add(record("name", "春季义诊", "activity_url", "http://127.0.0.1/act.html", "ixdavex_id", UserDao.getIxdavexID()));
        MainActivity main = fromHomeMenu("活动列表");
        ActivityActivity activities = next(main, ActivityActivity.class);
        click(activities.getWindow().getDecorView(), "春季义诊");
        // The launched WebviewActivity must receive the seeded activity_url unchanged in its "url"
        // extra.
        assertEquals("http://127.0.0.1/act.html", started(activities, WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void recommendationOpensItsDetail() {
        // goods of the catalog (back office); the doctor sends one to a patient in chat, as the chat's 营养品 does
        server.records("goods").add(record("goodsId", "G1", "goodsName", "深海鱼油", "classifyName", "营养保健", "goodsPrice", "99"));
        ChatMessage card = ChatMessage.createSendMessage(8);
        card.userId = UserDao.getDoctorId();
        card.friendId = "p-1202";
        // The card's content is a JSON-encoded OtherMessageInfo naming goods G1, so the
        // recommendation list has a row whose detail is opened with goodsId G1.
        card.content = GsonUtil.toJson(new OtherMessageInfo("深海鱼油", "营养品", "G1", ""));
        HuanxinMessageTask.sendMsg(card, new ApiCallBack2());
        // Flushes the send, so the server holds the message before the recommendation screen loads
        // its list.
        idle();
        MainActivity main = fromHomeMenu("我的推荐");
        MyRecommendActivity recommends = next(main, MyRecommendActivity.class);
        clickRow(list(recommends.getWindow().getDecorView(), R.id.listview_pull), 0);
        assertEquals("G1", next(recommends, MyRecommendDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }

    /** The lunar dates the schedule day shows, against known days (a new year, leap months). */
    @Test
    public void lunarDatesOfKnownDays() {
        // The first and fourth asserts are consecutive days across a lunar new year, so the day
        // before 正月初一 must read 十二月三十. The two middle asserts check that a leap month gets the 闰
        // prefix. GregorianCalendar months are zero-based, hence the Calendar constants.
        assertEquals("正月初一", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).toString());
        assertEquals("闰二月初一", new Lunar(new GregorianCalendar(2023, Calendar.MARCH, 22)).toString());
        assertEquals("闰四月初一", new Lunar(new GregorianCalendar(2020, Calendar.MAY, 23)).toString());
        assertEquals("十二月三十", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 9)).toString());
        // Maps the three-letter English weekday "Sat" to the single character "六".
        assertEquals("六", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).getChinaWeekdayString("Sat"));
    }
}
