/*
 * Drives the More tab and the screens it opens against the BackendServer: profile editing, photo
 * upload, feedback and reviews, settings and the album. Results are read from views, started
 * intents, dialogs, toasts and the form parameters the backend recorded. The app keeps the
 * signed-in user, the version and cached profile values in static Data fields, so clean resets
 * them before each test. Helpers open activities, read texts by id, take the next started intent
 * and fetch the last form posted to a URL. Most tests therefore follow the pattern: click, take
 * the intent, open its target, assert.
 */
package galrovex.jiushiqing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import galrovex.jiushiqing.activity.*;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.fragment.More;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.utils.StringUtil;
import galrovex.jiushiqing.utils.XLHRatingBar;
import galrovex.jiushiqing.web.MyPicTure;
import galrovex.jiushiqing.web.Web;

public class MoreTabTest extends AppTest {
    /**
     * U is both the signed-in user and the id the backend answers profile requests for, and
     * several assertions check that it comes back in intents and posted forms.
     */
    static final String U = "13800000001";

    @Before
    public void clean() {
        Data.XIUGAI.clear();
        Data.user = U;
        Data.BANBEN = "1.0";
        StringUtil.dismissDialog();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Object v, int id) {
        // Looks the id up under an Activity, a Dialog or a View; any other object fails the View
        // cast, and an id that isn't a TextView fails the cast on the next line.
        View r = v instanceof Activity ? ((Activity) v).findViewById(id) : v instanceof Dialog ? ((Dialog) v).findViewById(id) : ((View) v).findViewById(id);
        return ((TextView) r).getText().toString();
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns from the shadow's queue, so tests call it once
        // per click; it returns null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The More fragment's view only exists once its tab is selected and the fragment manager has
     * run, hence the click and settle before the search.
     */
    View more(Activity a) throws Exception {
        a.findViewById(R.id.tab_more).performClick();
        settle();
        for (Object f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof More) return ((More) f).getView();
        throw new AssertionError("no More tab");
    }

    static Map<String, String> last(String url) {
        // Takes the most recent form posted to url; calling it before anything was posted there
        // fails on index -1.
        return BackendServer.posted(url).get(BackendServer.posted(url).size() - 1);
    }

    static JSONObject profile() throws Exception {
        // Asks the backend for U's profile through the app's own HttpUtils, so a test can see what
        // MOREdatum answers after a save.
        return new JSONObject(HttpUtils.newpost(Collections.singletonMap("userid", U), UrlData.MOREdatum));
    }

    @Test // More tab: nothing cached signed out; after sign-in the user's profile, five tiles, 资料 and the settings icon
    public void moreTabShowsProfileAndOpensTiles() throws Exception {
        Data.user = "";
        more(open(MainActivity.class, null));
        settle();
        assertTrue(Data.XIUGAI.isEmpty());
        Data.user = U; // what signing in sets
        Activity a = open(MainActivity.class, null);
        View v = more(a);
        waitFor(() -> text(v, R.id.username).equals("九视清用户"));
        assertEquals("爱护眼睛，从现在开始", text(v, R.id.signature));
        GridView g = v.findViewById(R.id.gridView);
        String[] t = {"基本信息", "护眼商城", "相册", "意见反馈", "设置"};
        int[] icon = {R.drawable.information, R.drawable.hui5, R.drawable.photo, R.drawable.opinion, R.drawable.set};
        Class<?>[] to = {Oneself.class, Web.class, MyPicTure.class, FanKui.class, SetSheZhi.class};
        assertEquals(5, g.getAdapter().getCount());
        Intent[] in = new Intent[5];
        for (int i = 0; i < 5; i++) {
            // getView with a null convertView inflates a fresh tile, so each item is checked and
            // clicked on its own view.
            View item = g.getAdapter().getView(i, null, g);
            assertEquals(t[i], text(item, R.id.item_title));
            assertEquals(icon[i], shadowOf(((ImageView) item.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
            g.performItemClick(item, i, i);
            // Reading the intent right after the click ties intent i to tile i; the five intents
            // are kept for the extra checks below.
            in[i] = next(a);
            assertEquals(to[i].getName(), in[i].getComponent().getClassName());
        }
        assertEquals(U, in[0].getStringExtra("userid"));
        assertEquals(UrlData.SHOPURL + U, in[1].getStringExtra("url"));
        assertEquals("0", in[1].getStringExtra("boo"));
        // Tile 3 opens FanKui with id 0, the plain feedback mode that feedbackIsSent exercises.
        assertEquals(0, in[3].getIntExtra("id", -1));
        v.findViewById(R.id.ziliao).performClick();
        // Oneself shows the user id in zsex, so finding U there shows that the 资料 button passed
        // the id through.
        assertEquals(U, text(open(Oneself.class, next(a)), R.id.zsex));
        v.findViewById(R.id.shezhi_iv).performClick();
        assertEquals(SetSheZhi.class.getName(), next(a).getComponent().getClassName());
        // Values seeded into Data.XIUGAI appear on a freshly opened More tab in place of the
        // server's nickname and signature.
        Data.XIUGAI.put("nickname", "缓存");
        Data.XIUGAI.put("user_info", "旧签名");
        View w = more(open(MainActivity.class, null));
        settle();
        assertEquals("缓存", text(w, R.id.username));
        assertEquals("旧签名", text(w, R.id.signature));
    }

    @Test // Oneself: load, 性别 dialog, 保存, then MOREdatum answers the new values
    public void oneselfLoadsPicksSexAndSaves() throws Exception {
        Oneself o = open(Oneself.class, new Intent().putExtra("userid", U));
        // On this screen zdate carries the nickname, zsex the user id and zcity the sex, while
        // dizhi and ztravel hold the other profile texts, as the assertions below use them.
        waitFor(() -> text(o, R.id.zdate).equals("九视清用户"));
        assertEquals(U, text(o, R.id.zsex));
        assertEquals("男", text(o, R.id.zcity));
        assertEquals("读书、跑步", text(o, R.id.dizhi));
        o.findViewById(R.id.zcity).performClick();
        assertEquals("选择性别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(o, R.id.zcity));
        ((TextView) o.findViewById(R.id.zdate)).setText("小明");
        ((TextView) o.findViewById(R.id.dizhi)).setText("游泳");
        ((TextView) o.findViewById(R.id.ztravel)).setText("早睡");
        o.findViewById(R.id.baochun).performClick();
        // Right after 保存 the latest dialog is the progress dialog; holding the reference lets the
        // wait check that this one closed, not some later dialog.
        Dialog pd = ShadowDialog.getLatestDialog();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && !pd.isShowing());
        assertTrue(Data.XIUGAI.isEmpty());
        assertEquals("小明", last(UrlData.XUNGAI).get("c_blognick"));
        // A new Oneself shows the saved nickname, sex and texts, so the backend keeps saved values
        // across requests.
        Oneself again = open(Oneself.class, new Intent().putExtra("userid", U));
        waitFor(() -> text(again, R.id.zdate).equals("小明"));
        assertEquals("女", text(again, R.id.zcity));
        assertEquals("游泳", text(again, R.id.dizhi));
        assertEquals("早睡", text(again, R.id.ztravel));
    }

    @Test // photo: gallery pick, crop result shown round and uploaded; its URL is c_blogname of the next save
    public void croppedPhotoIsUploadedAndSaved() throws Exception {
        Activity a = open(MainActivity.class, null);
        View m = more(a);
        m.findViewById(R.id.ziliao).performClick();
        Oneself o = open(Oneself.class, next(a));
        o.findViewById(R.id.tupian).performClick();
        assertEquals("选择照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = next(o);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x40 PNG in the cache directory gives the pick result a file URI, and it can be
        // decoded again for the crop result.
        File f = new File(o.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the result to the pick intent, and Oneself answers by starting a
        // crop on the same URI.
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = next(o);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(f), crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
        shadowOf(o).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
        // Oneself shows a bitmap derived from the cropped one, while the More tab's image view
        // receives that very bitmap object, so one result feeds both screens with different
        // images.
        Bitmap shown = ((BitmapDrawable) ((ImageView) o.findViewById(R.id.imag)).getDrawable()).getBitmap();
        assertNotSame(bmp, shown);
        assertSame(bmp, ((BitmapDrawable) ((ImageView) m.findViewById(R.id.imag)).getDrawable()).getBitmap());
        // Waits on the private imageURL field, read by reflection. The bytes served at that URL
        // must equal those of the private tempFile, so the upload carried the file unchanged.
        waitFor(() -> ReflectionHelpers.getField(o, "imageURL") != null);
        String url = ReflectionHelpers.getField(o, "imageURL");
        File saved = ReflectionHelpers.getField(o, "tempFile");
        assertArrayEquals(Files.readAllBytes(saved.toPath()), new URL(url).openStream().readAllBytes());
        o.findViewById(R.id.baochun).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, last(UrlData.XUNGAI).get("c_blogname"));
        assertEquals(url, profile().getString("headimgurl"));
        System.setProperty("http.proxyPort", "1"); // upload host down: a few retries, then no more
        try {
            // Request code 3 is the crop result, replayed directly without going through a crop
            // intent.
            shadowOf(o).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
            settle();
            // Comparing the MainActivity log count across two settles checks that nothing more is
            // logged under that tag once the first settle is over.
            int n = ShadowLog.getLogsForTag("MainActivity").size();
            settle();
            assertEquals(n, ShadowLog.getLogsForTag("MainActivity").size());
        } finally {
            // In finally, so the backend is started again even when an assertion above fails.
            BackendServer.start();
        }
    }

    @Test // camera result (clicking 拍照 needs the device's media provider) crops the temp file; empty results do nothing
    public void cameraAndEmptyPhotoResults() throws Exception {
        Oneself o = open(Oneself.class, new Intent().putExtra("userid", U));
        // Data is null here, so the crop URI can only come from the private tempFile.
        shadowOf(o).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(ReflectionHelpers.getField(o, "tempFile")), next(o).getData());
        // Cancelled results for codes 2 and 3 start nothing and leave imageURL null.
        shadowOf(o).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        shadowOf(o).callOnActivityResult(3, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(next(o));
        assertNull(ReflectionHelpers.getField(o, "imageURL"));
    }

    @Test // GeRen: declared, layout geren, back closes
    public void gerenOpensAndBackCloses() throws Exception {
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // so reaching assertNotNull already shows GeRen is declared.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), GeRen.class), 0));
        GeRen g = open(GeRen.class, null);
        assertNotNull(g.findViewById(R.id.baochun));
        g.findViewById(R.id.back).performClick();
        assertTrue(g.isFinishing());
    }

    @Test // feedback id 0: empty text only closes the progress dialog; a text is stored and shows 提交成功
    public void feedbackIsSent() throws Exception {
        // id 0 gives the plain screen: the 九视清反馈 title, with the rating row pingjia gone.
        FanKui f = open(FanKui.class, new Intent().putExtra("id", 0));
        assertEquals("九视清反馈", text(f, R.id.title));
        assertEquals(View.GONE, f.findViewById(R.id.pingjia).getVisibility());
        f.findViewById(R.id.btn_tijiaofankui).performClick();
        Dialog pd = ShadowDialog.getLatestDialog();
        waitFor(() -> !pd.isShowing());
        settle();
        // The latest dialog is still the progress dialog, so an empty text brings up no result
        // dialog and posts nothing.
        assertSame(pd, ShadowDialog.getLatestDialog());
        assertTrue(BackendServer.posted(UrlData.FANKUI).isEmpty());
        ((TextView) f.findViewById(R.id.et_neirong)).setText("字太小");
        f.findViewById(R.id.btn_tijiaofankui).performClick();
        // The result dialog is told apart from the progress dialog by having a text_da view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_da) != null);
        assertEquals("提交成功", text(ShadowDialog.getLatestDialog(), R.id.text_da));
        Map<String, String> p = last(UrlData.FANKUI);
        // Concatenating the three parameters checks the content, the BANBEN value set in clean and
        // the user id in one assertion, e.g. 字太小 + 1.0 + 13800000001.
        assertEquals("字太小1.0" + U, p.get("content") + p.get("versions") + p.get("userid"));
        String u = UrlData.FANKUI; // a non-JSON reply, one without result, no reply: the progress dialog still closes
        try {
            for (String bad : new String[] {UrlData.guanyu, UrlData.SHOP, UrlData.guanyu + "x"}) {
                // UrlData.FANKUI is a static field, so each bad URL redirects the next submission;
                // the finally block restores it for later tests.
                UrlData.FANKUI = bad;
                f.findViewById(R.id.btn_tijiaofankui).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                waitFor(() -> !d.isShowing());
            }
        } finally {
            UrlData.FANKUI = u;
        }
    }

    @Test // reviews id 1 (shop) and 2 (doctor): rating row, N.0分, review posted to api/pingjia.jsp
    public void reviewsFromShopAndDoctor() throws Exception {
        Class<?>[] host = {ShopHomepage.class, PhysicianHomepage.class};
        String[][] c = {{"s101", "4831", "c_company", "店铺评价"}, {"d201", "5930", "c_renwu", "医师评价"}};
        for (int i = 0; i < 2; i++) {
            // The unchecked cast lets one loop open both host classes; s101 and d201 are the ids
            // the backend answers for the shop and the doctor.
            Activity h = open((Class<Activity>) host[i], new Intent().putExtra("id", c[i][0]));
            h.findViewById(R.id.review).performClick();
            FanKui f = open(FanKui.class, next(h));
            assertEquals(c[i][3], text(f, R.id.title));
            assertEquals(View.VISIBLE, f.findViewById(R.id.pingjia).getVisibility());
            XLHRatingBar bar = f.findViewById(R.id.bar);
            assertEquals(5, bar.getChildCount());
            // Clicking child 3, the fourth star, gives a score of 4, shown as 4.0分 and posted as
            // star "4".
            bar.getChildAt(3).performClick();
            assertEquals("4.0分", text(f, R.id.fenshu));
            assertEquals(View.VISIBLE, f.findViewById(R.id.fenshu).getVisibility());
            ((TextView) f.findViewById(R.id.et_neirong)).setText("很好" + i);
            f.findViewById(R.id.btn_tijiaofankui).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_da) != null);
            assertEquals("提交成功", text(ShadowDialog.getLatestDialog(), R.id.text_da));
            Map<String, String> p = last(UrlData.DIANPUPING);
            assertEquals("很好" + i, p.get("content"));
            assertEquals("4", p.get("star"));
            // One concatenation checks rid, c_type, table and userid together; for the shop it
            // must read s1014831c_company13800000001.
            assertEquals(c[i][0] + c[i][1] + c[i][2] + U, p.get("rid") + p.get("c_type") + p.get("table") + p.get("userid"));
        }
    }

    @Test // settings: 关于我们 opens Web with UrlData.guanyu; back closes
    public void settingsOpenAbout() throws Exception {
        SetSheZhi s = open(SetSheZhi.class, null);
        s.findViewById(R.id.guanyu).performClick();
        Intent in = next(s);
        assertEquals(Web.class.getName(), in.getComponent().getClassName());
        assertEquals(UrlData.guanyu, in.getStringExtra("url"));
        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test // album: UrlData.PHOTO of the user signed in at the time in the WebView; back closes
    public void albumShowsPhotos() throws Exception {
        Data.user = "";
        // The album URL is UrlData.PHOTO followed by Data.user as it stands when the activity is
        // created: an empty user leaves PHOTO alone, and U gives PHOTO + 13800000001.
        assertEquals(UrlData.PHOTO, shadowOf((WebView) open(MyPicTure.class, null).findViewById(R.id.webview)).getLastLoadedUrl());
        Data.user = U;
        MyPicTure p = open(MyPicTure.class, null);
        assertEquals(UrlData.PHOTO + U, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
    }
}
