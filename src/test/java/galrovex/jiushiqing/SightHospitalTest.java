/*
 * Exercises the home screen's sign-in gate and the eye-hospital section: the SightHospital screen
 * with its doctor pager, headlines, videos and rotating Q&A, plus the doctor pages, the doctor
 * list, a doctor's home page, the knowledge and video lists and the chat. Data is static and
 * caches lists and the sign-in flag, so resetData clears it before every test to force fresh loads
 * from the BackendServer. Helpers open an activity with an optional single extra, click a view and
 * return the intent it started, and search a view tree for the first view of a type.
 */
package galrovex.jiushiqing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.LoginActivity;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import galrovex.jiushiqing.activity.*;
import galrovex.jiushiqing.adapter.MainAdapter;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.fragment.Benner.*;
import galrovex.jiushiqing.web.Web;

public class SightHospitalTest extends AppTest {
    /**
     * Prefix of the page URLs the backend hands out for headlines, videos and knowledge entries;
     * tests append the page file name.
     */
    static final String P = "http://www.pharmacy-app.example/page/";

    @Before
    public void resetData() {
        // userlean false with an empty user is the signed-out state that signIn starts from;
        // clearing the lists makes every screen fetch again instead of reusing earlier results.
        Data.userlean = false;
        Data.user = "";
        Data.USERLIST.clear(); Data.zixunList.clear(); Data.videoList.clear(); Data.da.clear();
        Data.list.clear(); Data.YISHIMAP.clear();
    }

    static <T extends Activity> T open(Class<T> c, String k, String v) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // The explicit component intent carries at most one string extra, and k null means none.
        return Robolectric.buildActivity(c, k == null ? i : i.putExtra(k, v)).setup().get();
    }

    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Returns null when the click started nothing, which sightHospital uses to show that taps
     * without data are ignored.
     */
    static Intent click(Activity a, View root, int id) {
        root.findViewById(id).performClick();
        return next(a);
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static <T extends View> T find(View v, Class<T> c) {
        // Depth-first, checking the view itself before its children, so it returns the first match
        // in layout order; the login and chat tests rely on the first EditText and Button being
        // the ones they mean.
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static SightHospital hospital() throws Exception {
        SightHospital a = open(SightHospital.class, null, null);
        // Waits on both conditions: the first headline has text, and USERLIST holds the three
        // doctors the pager pages read.
        waitFor(() -> text(root(a), R.id.zixun_1).length() > 0 && Data.USERLIST.size() == 3);
        return a;
    }

    static View page(SightHospital a, Class<?> c) {
        // Returns the root view of the first attached fragment of class c, or null when there is
        // none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        return null;
    }

    @Test // HomePage tiles ask for sign-in; an empty number is refused; once signed in they open their screens
    public void signIn() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View h = root(m);
        // Signed out, each tile starts LoginActivity instead of its own screen.
        assertEquals(LoginActivity.class.getName(), click(m, h, R.id.alliance).getComponent().getClassName());
        Intent login = click(m, h, R.id.sight_hospital);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        find(root(l), Button.class).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An empty number only shows 请输入手机号: the flag stays false and the login stays open.
        assertFalse(Data.userlean || l.isFinishing());
        find(root(l), EditText.class).setText("13800001111");
        find(root(l), Button.class).performClick();
        // A number signs in: userlean becomes true, Data.user takes the number and the login
        // closes, after which the same tiles open SightHospital and ShopAlliance.
        assertTrue(Data.userlean && l.isFinishing());
        assertEquals("13800001111", Data.user);
        assertEquals(SightHospital.class.getName(), click(m, h, R.id.sight_hospital).getComponent().getClassName());
        assertEquals(ShopAlliance.class.getName(), click(m, h, R.id.alliance).getComponent().getClassName());
    }

    @Test // three doctor pages, five headlines, two videos, the rotating Q&A and the tiles; stop ends the rotation
    public void sightHospital() throws Exception {
        String url = UrlData.SightHospitalURL;
        UrlData.SightHospitalURL = UrlData.guanyu; // a reply without items: taps do nothing
        SightHospital e = open(SightHospital.class, null, null);
        settle();
        // The URL is put back right after the first screen settles, because that screen has
        // already made its request; none of its headline or video taps may start anything.
        UrlData.SightHospitalURL = url;
        for (int id : new int[] {R.id.zixun_1, R.id.zixun_5, R.id.newimage, R.id.newimagev}) assertNull(click(e, root(e), id));
        SightHospital a = hospital();
        View r = root(a);
        waitFor(() -> text(r, R.id.wen_2).equals("程序员老周"));
        assertEquals("每天对着电脑眼睛干涩怎么办？", text(r, R.id.wen_3));
        assertEquals("每隔20分钟远眺20秒，多眨眼，必要时使用人工泪液。", text(r, R.id.da_3));
        ViewPager pager = (ViewPager) r.findViewById(R.id.viewpager_1);
        assertTrue(pager.getAdapter() instanceof MainAdapter);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the last page and settling lets the pager create the doctor fragments before
        // their views are read.
        pager.setCurrentItem(2);
        settle();
        assertEquals("张明远 主任医师", text(page(a, ImageOne.class), R.id.textView));
        assertEquals("李秀兰 副主任医师", text(page(a, ImageTwo.class), R.id.textView));
        assertEquals("王建华 主治医师", text(page(a, ImageThree.class), R.id.textView));
        assertEquals(".近视手术前需要做哪些检查", text(r, R.id.zixun_1));
        assertEquals(".隐形眼镜佩戴与护理须知", text(r, R.id.zixun_5));
        Intent web = click(a, r, R.id.zixun_3);
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(P + "zx3.html", web.getStringExtra("url"));
        assertEquals("眼保健操完整示范", text(r, R.id.newtext));
        assertEquals("三分钟学会热敷护眼", text(r, R.id.newtextv));
        assertEquals(P + "video2.html", click(a, r, R.id.newimagev).getStringExtra("url"));
        assertEquals(P + "video1.html", click(a, r, R.id.newimage).getStringExtra("url"));
        assertEquals(Doctor.class.getName(), click(a, r, R.id.famous).getComponent().getClassName());
        assertEquals(Sightzhishiku.class.getName(), click(a, r, R.id.yanjiankang).getComponent().getClassName());
        assertEquals(Mvshipin.class.getName(), click(a, r, R.id.yan).getComponent().getClassName());
        // A separate controller drives the lifecycle by hand. stop shuts down the rotation
        // executor; after restart the field holds an executor that isn't shut down, and since a
        // shut-down executor can't run again, it must be a new one.
        ActivityController<SightHospital> c = Robolectric.buildActivity(SightHospital.class).setup();
        ScheduledExecutorService s = ReflectionHelpers.getField(c.get(), "scheduledExecutorService");
        c.pause().stop();
        assertTrue(s.isShutdown());
        c.restart().resume();
        assertFalse(((ScheduledExecutorService) ReflectionHelpers.getField(c.get(), "scheduledExecutorService")).isShutdown());
        c.pause().stop().destroy();
    }

    @Test // a doctor page opens its doctor's home page, books with 预约 and opens the chat; each page acts on its own doctor
    public void doctorPageActions() throws Exception {
        SightHospital a = hospital();
        View one = page(a, ImageOne.class);
        // ImageOne belongs to d201: its root opens PhysicianHomepage for d201, and its chat peer
        // is doctor201.
        one.performClick();
        Intent home = next(a);
        assertEquals(PhysicianHomepage.class.getName(), home.getComponent().getClassName());
        assertEquals("d201", home.getStringExtra("id"));
        click(a, one, R.id.yueta);
        // 预约 is sent as a chat message to doctor201 and answered with a 预约成功 dialog.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("doctor201").getAllMessages();
        assertEquals("预约", sent.get(sent.size() - 1).getText());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("预约成功", ((TextView) d.findViewById(R.id.text_da)).getText().toString());
        Intent chat = click(a, one, R.id.number);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doctor201", chat.getStringExtra("userId"));
        ((ViewPager) root(a).findViewById(R.id.viewpager_1)).setCurrentItem(2);
        // After the move to page 2 the other pages are checked: ImageThree talks to doctor203 and
        // ImageTwo to doctor202.
        settle();
        assertEquals("doctor203", click(a, page(a, ImageThree.class), R.id.number).getStringExtra("userId"));
        assertEquals("doctor202", click(a, page(a, ImageTwo.class), R.id.number).getStringExtra("userId"));
    }

    @Test // a doctor page shown before its doctor is known ignores taps
    public void doctorPageWithoutDoctorIgnoresTaps() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Class<? extends Fragment> c : List.of(ImageOne.class, ImageTwo.class, ImageThree.class)) {
            // idata is static, so setting it to null affects every new instance of that page
            // class.
            ReflectionHelpers.setStaticField(c, "idata", null); // as at the app's start
            Fragment p = c.newInstance();
            // commitNow attaches the fragment synchronously, so its view exists on the next line;
            // a bare FragmentActivity hosts it without any SightHospital data.
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, p).commitNow();
            for (int id : new int[] { R.id.yueta, R.id.number }) p.getView().findViewById(id).performClick();
            p.getView().performClick();
            // Neither button nor the page root started an activity.
            assertNull(next(a));
        }
    }

    @Test // the famous-doctor list; reopening it reuses the loaded list
    public void doctorList() throws Exception {
        Doctor a = open(Doctor.class, null, null);
        ListView lv = (ListView) root(a).findViewById(R.id.doclist);
        // Four doctors come back; row 1 is the second of them, 李秀兰.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("李秀兰", text(row, R.id.item_title));
        assertEquals("副主任医师", text(row, R.id.item_position));
        assertEquals("★5", text(row, R.id.item_star));
        assertEquals("成都视光眼科医院", text(row, R.id.item_organization));
        assertEquals("青少年近视防控", text(row, R.id.item_merit));
        // A second Doctor screen, with the list already in Data.list, leaves it at four entries,
        // so reopening doesn't append duplicates.
        open(Doctor.class, null, null);
        settle();
        assertEquals(4, Data.list.size());
    }

    @Test // a doctor's home page and its review button; an unknown doctor shows nothing
    public void physicianHomepage() throws Exception {
        PhysicianHomepage a = open(PhysicianHomepage.class, "id", "d202");
        View r = root(a);
        waitFor(() -> text(r, R.id.shop_name).equals("李秀兰"));
        // The loaded doctor is kept in Data.YISHIMAP under its id.
        assertEquals("李秀兰", Data.YISHIMAP.get("d202").getName());
        assertTrue(text(r, R.id.shop_content).startsWith("专注儿童青少年近视防控"));
        Intent fk = click(a, r, R.id.review);
        assertEquals(FanKui.class.getName(), fk.getComponent().getClassName());
        // id 2 opens FanKui in doctor-review mode, with rid carrying the doctor id.
        assertEquals(2, fk.getIntExtra("id", 0));
        assertEquals("d202", fk.getStringExtra("rid"));
        PhysicianHomepage b = open(PhysicianHomepage.class, "id", "nobody");
        settle();
        assertEquals("", text(root(b), R.id.shop_name));
        // An unknown id leaves the name empty and adds nothing to YISHIMAP, which still holds only
        // d202.
        assertEquals(1, Data.YISHIMAP.size());
    }

    @Test // knowledge list and video list: entries from the server, a tap opens its page
    public void knowledgeAndVideos() throws Exception {
        Sightzhishiku k = open(Sightzhishiku.class, null, null);
        ListView kl = (ListView) root(k).findViewById(R.id.zhishi_list);
        waitFor(() -> kl.getAdapter().getCount() == 5);
        // Knowledge rows are plain TextViews, so the row view itself carries the title.
        assertEquals("什么是近视", ((TextView) kl.getAdapter().getView(0, null, kl)).getText().toString());
        // performItemClick with a null view at position 1 opens the second entry's page,
        // zhishi2.html.
        kl.performItemClick(null, 1, 1);
        assertEquals(P + "zhishi2.html", next(k).getStringExtra("url"));
        Mvshipin m = open(Mvshipin.class, null, null);
        ListView ml = (ListView) root(m).findViewById(R.id.video_list);
        waitFor(() -> ml.getAdapter().getCount() > 1);
        assertEquals("儿童视力筛查讲解", text(ml.getAdapter().getView(0, null, ml), R.id.item_name));
        // Video position 1 likewise opens edu2.html in Web.
        ml.performItemClick(null, 1, 1);
        Intent web = next(m);
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(P + "edu2.html", web.getStringExtra("url"));
    }

    @Test // the chat shows the conversation, sends typed text and ignores empty text
    public void chat() throws Exception {
        // A message sent before the chat opens must appear in it, so n counts the conversation
        // including it, and the list shows it last as 我: 你好.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "doctor204"));
        EMConversation c = EMClient.getInstance().chatManager().getConversation("doctor204");
        int n = c.getAllMessages().size();
        ChatActivity a = open(ChatActivity.class, "userId", "doctor204");
        ListView lv = find(root(a), ListView.class);
        assertEquals(n, lv.getAdapter().getCount());
        assertEquals("我: 你好", lv.getAdapter().getItem(n - 1));
        EditText in = find(root(a), EditText.class);
        in.setText("明天上午可以吗");
        find(root(a), Button.class).performClick();
        assertEquals(n + 1, c.getAllMessages().size());
        assertEquals("我: 明天上午可以吗", lv.getAdapter().getItem(n));
        // Sending clears the input.
        assertEquals("", in.getText().toString());
        // With the input now empty, a second click adds neither a message nor a row.
        find(root(a), Button.class).performClick();
        assertEquals(n + 1, lv.getAdapter().getCount());
        assertEquals(n + 1, c.getAllMessages().size());
    }
}
