/*
 * Builds a screen with a timed banner pager, a pager of three fragments, five text links, two
 * video thumbnails and a rotating text block from Data.da. onCreate binds the views and sets up
 * both pagers. It then starts a worker thread that fetches the response from
 * UrlData.SightHospitalURL; analysi parses it into the static lists of Data, and setData, posted
 * to the main thread, copies those lists into the views. Clicks read the same lists to open Web
 * with an entry's content as the url. Between onStart and onStop a single-thread scheduler moves
 * the banner every 15 seconds and the text index every 10, and each hands its view change to a
 * main-thread Handler.
 */
package galrovex.jiushiqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.adapter.MainAdapter;
import galrovex.jiushiqing.adapter.TopViewPagerAdapter;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.SightHospData;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.entity.WenDa;
import galrovex.jiushiqing.fragment.Benner.ImageOne;
import galrovex.jiushiqing.fragment.Benner.ImageThree;
import galrovex.jiushiqing.fragment.Benner.ImageTwo;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.web.Web;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SightHospital extends FragmentActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{
    /**
     * home_pager is found by R.id.viewpager_1 and holds the three user fragments; mTopViewPager is
     * the view with id home_pager and shows Data.beanner.
     */
    private ViewPager home_pager, mTopViewPager;
    private TopViewPagerAdapter mTopViewPagerAdapter ;

    private TextView  wen_2,wen_3,da_2,da_3, zixun_1,  zixun_2, zixun_3, zixun_4 ,zixun_5;
    private TextView newtextv, newtext;// 用TextView显示
    private TextView textView, content;
    private ImageView list_iv,newimage ,newimagev;
    private MyHandler handl;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index into Data.da of the text block handText shows. TextllTask writes it on the scheduler
     * thread, and handText resets it to 0 once it passes the end.
     */
    private int textboo=0;
    /**
     * Banner page the scroll task moves to next; it wraps by the size of Data.beanner.
     */
    private int currentItem = 0;
    private ImageView left, right;// 获取左右的imageview

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sighthospital);
        // handl must exist before addData, whose worker thread calls it; it is created here on the
        // main thread, so what it posts runs there.
        handl = new MyHandler();
        // init must run first, because initSet uses home_pager and setData writes to the views
        // init finds.
        init();
        initSet();
        addData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.yanjiankang:
               startActivity(new Intent(this, Sightzhishiku.class));
               break;
            // The list index matches the view number minus one. A click does nothing until the
            // lists hold what setData needs to fill the views: five headlines, two videos.
            case R.id.zixun_1:
                if (Data.zixunList.size()>=5) startActivity(new Intent(this, Web.class).putExtra("url", Data.zixunList.get(0).getContent()) .putExtra("boo", "22"));
                break;
            case R.id.zixun_2:
                if (Data.zixunList.size()>=5) startActivity(new Intent(this, Web.class).putExtra("url", Data.zixunList.get(1).getContent()) .putExtra("boo", "22"));
                break;
            case R.id.zixun_3:
                if (Data.zixunList.size()>=5) startActivity(new Intent(this, Web.class).putExtra("url", Data.zixunList.get(2).getContent()) .putExtra("boo", "22"));
                break;
            case R.id.zixun_4:
                if (Data.zixunList.size()>=5) startActivity(new Intent(this, Web.class).putExtra("url", Data.zixunList.get(3).getContent()) .putExtra("boo", "22"));
                break;
            case R.id.zixun_5:
                if (Data.zixunList.size()>=5) startActivity(new Intent(this, Web.class).putExtra("url", Data.zixunList.get(4).getContent()) .putExtra("boo", "22"));
                break;
           case R.id.yan:
               startActivity(new Intent(this, Mvshipin.class));
               break;
            case R.id.newimage:
                if (Data.videoList.size()>=2) startActivity(new Intent(this, Web.class).putExtra("boo","22").putExtra("url", Data.videoList.get(0).getContent()));
                break;
            case R.id.newimagev:
                if (Data.videoList.size()>=2) startActivity(new Intent(this, Web.class).putExtra("boo","22").putExtra("url", Data.videoList.get(1).getContent()));
                break;
            case R.id.famous:
                startActivity(new Intent(this, Doctor.class));
                break;
            default:
                break;
        }
    }

    /**
     * Copies the parsed lists into the views and skips each group whose list is too short, so
     * those views keep their layout text; for example, four zixun entries leave all five links
     * unchanged. Titles get a leading ".".
     */
    public void setData() {
        String wens_1 =  "" ;
        String wens_2 =  "" ;
        String wens_3 =  "" ;
        String wens_4 =  "" ;
        String wens_5 =  "" ;
        if (Data.zixunList.size()>=5){
            wens_1 = "." +  Data.zixunList.get(0).getTitle();
            wens_2 = "." + Data.zixunList.get(1).getTitle();
            wens_3 = "."+Data.zixunList.get(2).getTitle();
            wens_4 = "."+Data.zixunList.get(3).getTitle();
            wens_5 = "." +  Data.zixunList.get(4).getTitle();
            zixun_1.setText(wens_1);
            zixun_2.setText(wens_2);
            zixun_3.setText(wens_3);
            zixun_4.setText(wens_4);
            zixun_5.setText(wens_5);
        }
        if (Data.videoList.size()>=2){
            String wensy = Data.videoList.get(0).getTitle();
            String wen_y = Data.videoList.get(1).getTitle();

            // Both video thumbnails share one option set, sized in dp and converted to pixels for
            // this screen.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(150), DensityUtil.dip2px(80))//图片显示大小
                    .setRadius(DensityUtil.dip2px(10))//设置圆角,单位像素px
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)  //设置ImageView的ScaleType
                    .setLoadingDrawableId(R.drawable.aa_shouye)//设置加载过程中的图片
                    .setFailureDrawableId(R.drawable.aa_shouye)//设置加载失败后的图片
                    .build();
            x.image().bind(newimage, Data.videoList.get(0).getPicture(), imageOptions);
            x.image().bind(newimagev, Data.videoList.get(1).getPicture(), imageOptions);
            newtext.setText(wensy);
            newtextv.setText(wen_y);
        }
            // Only the first Data.da entry is shown here; later entries appear through handText.
            if (Data.da.size()>0){
            wen_2.setText(Data.da.get(0).getName());
            wen_3.setText(Data.da.get(0).getContent());
            da_2.setText(Data.da.get(0).getName1());
            da_3.setText(Data.da.get(0).getContent1());
        }
        // Each of the three fragments gets the user entry at its own position, and only when that
        // entry exists.
        if (Data.USERLIST.size()>0){
            ImageOne.initSet (Data.USERLIST.get(0));
        }
        if (Data.USERLIST.size()>1){
            ImageTwo.initSet (Data.USERLIST.get(1));
        }
        if (Data.USERLIST.size()>2){
            Log.e("asdsadsa",""+Data.USERLIST.get(2));
            ImageThree. initSet(Data.USERLIST.get(2));
        }
    }
    /**
     * Runs the request off the main thread. handleMessage is called directly rather than sent, so
     * analysi also runs on this worker thread, and only setData is posted to the main thread
     * through handl.
     */
    private void addData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("", "");
                String reque = HttpUtils.get(map, UrlData.SightHospitalURL);
                Message msg = new Message();
                msg.obj = reque;
                msg.what = 1;
                handl.handleMessage(msg);
            }
        }).start();
    }

    /**
     * The fragment order here matches the USERLIST positions that setData hands to ImageOne,
     * ImageTwo and ImageThree.
     */
    private void initSet() {

        List<Fragment> list = new ArrayList<>();
        list.add(new ImageOne());
        list.add(new ImageTwo());
        list.add(new ImageThree());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), list);
        home_pager.setAdapter(adapter);

    }

    /**
     * Fills the shared static lists in Data from the response sections user, zixun, video and
     * wenda, in that order. A readable response first clears them, so a repeated load replaces
     * the earlier one.
     */
    public void analysi(String urldata) {
        JSONObject objectt;
        try {
            // Text that is not a JSON object throws here, before any clearing, so the lists keep
            // the previous load.
            objectt = new JSONObject(urldata);
            Data.USERLIST.clear();
            Data.zixunList.clear();
            Data.videoList.clear();
            Data.da.clear();
            // getString throws JSONException when a section is missing. The lists were already
            // cleared, so sections before it stay filled and the rest stay empty; for example, no
            // "video" key leaves videoList and da empty.
            String user = objectt.getString("user");
            // Each section is read as a string and parsed again as an array; every listed field
            // must be present in each element, or the rest of the parse stops.
            JSONArray array = new JSONArray(user);
            for (int i = 0; i < array.length(); i++) {
                JSONObject objec = array.getJSONObject(i);
                String picture = objec.getString("picture");
                String title = objec.getString("title");
                String huanxin = objec.getString("huanxin");
                String userid = objec.getString("userid");
                String content = objec.getString("content");
                SightHospData userData = new SightHospData (picture, huanxin,userid,title,content);
                Data.USERLIST.add(userData);
            }
            String zixun = objectt.getString("zixun");
            JSONArray zixunarray = new JSONArray(zixun);
            for (int i = 0; i < zixunarray.length(); i++) {
                JSONObject objec = zixunarray.getJSONObject(i);
                String content = objec.getString("content");
                String title = objec.getString("title");
                // These entries keep only content, which onClick opens as the url, and title.
                SightHospData zixunData = new SightHospData ( );
                zixunData.setContent( content );
                zixunData.setTitle( title );
                Data.zixunList.add(zixunData);
            }
            String video = objectt.getString("video");
            JSONArray videoarray = new JSONArray(video);
            for (int i = 0; i < videoarray.length(); i++) {
                JSONObject objec = videoarray.getJSONObject(i);
                String content = objec.getString("content");
                String title = objec.getString("title");
                String picture = objec.getString("picture");
                SightHospData videoData = new SightHospData ( );
                videoData.setContent( content );
                videoData.setTitle( title );
                videoData.setPicture( picture );
                Data.videoList.add(videoData);
            }
            String wenda = objectt.getString("wenda");
            JSONArray wendaarray = new JSONArray(wenda);
            for (int i = 0; i < wendaarray.length(); i++) {
                JSONObject objec = wendaarray.getJSONObject(i);
                String name1 = objec.getString("name1");
                String issue = objec.getString("issue");
                String name2 = objec.getString("name2");
                String answer = objec.getString("answer");
                WenDa wen = new WenDa( name1, issue,name2,answer);
                Data.da.add(wen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh executor on each start, since onStop shuts the previous one down and a shut-down
        // executor accepts no new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Both tasks first run after 3 seconds. After that the banner moves every 15 seconds and
        // the text every 10, and with a single thread their runs never overlap.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 15, TimeUnit.SECONDS);// 设置任务一
        scheduledExecutorService.scheduleAtFixedRate(  new TextllTask(), 3, 10, TimeUnit.SECONDS);// 设置任务二

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops both tasks and the executor's thread; onStart makes a new one.
        scheduledExecutorService.shutdown();
    }

    /**
     * The paging callbacks do nothing, so a manual swipe leaves currentItem unchanged and the next
     * scheduled step goes on from the old index.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on the scheduler thread, so it only updates the index and leaves setCurrentItem to the
     * main-thread handler.
     */
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (mTopViewPager) {
                // For example, with three banners and currentItem 2, (2 + 1) % 3 gives 0, back to
                // the first page.
                currentItem = (currentItem + 1) % Data.beanner.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from ScrollTask
     * are handled there, where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTopViewPager != null) {
                mTopViewPager.setCurrentItem(currentItem); // 切换当前显示的图片
            }
        }
    };

    //用handler来使textvie切换换
    private Handler handText = new Handler() {
        public void handleMessage(Message mes) {
            // TextllTask increments first. With three entries the ticks show entries 1 and 2, then
            // index 3 resets to 0 without changing the text, and the next tick shows 1 again;
            // entry 0 appears only through setData.
            if (textboo < Data.da.size()) {
                Log.e("handText+++=====", textboo+ String.valueOf(Data.da.get(textboo)));
                wen_2.setText( Data.da.get(textboo).getName());
                wen_3.setText( Data.da.get(textboo).getContent());
                da_2.setText( Data.da.get(textboo).getName1());
                da_3.setText( Data.da.get(textboo).getContent1());
            } else {
                textboo = 0;
            }
        }
    };

    /**
     * Only moves the index on the scheduler thread; handText reads it and updates the views on the
     * main thread.
     */
    private class TextllTask implements Runnable {
        public void run() {
            textboo=textboo+1;
            handText.obtainMessage().sendToTarget();

        }
    }
    /**
     * Handles the result of addData, where what 1 carries the raw response text.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message mes) {
            super.handleMessage(mes);
            switch (mes.what) {
                case 1:
                    // String.valueOf turns a null result into the text "null" instead of failing,
                    // and trim drops surrounding whitespace before parsing.
                    String urldata = String.valueOf(mes.obj).trim();
                    analysi(urldata);
                    // Queues setData on the looper this handler was created on, the main thread,
                    // after parsing has finished.
                    post(mUpdateResults);
                    break;
                default:
                    break;
            }

        }
    }

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            setData();
        }
    };

    private void init() {
        // The back view only closes the activity.
        findViewById(R.id.back).setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopViewPager = (ViewPager)findViewById(R.id.home_pager);
        // ScrollTask wraps by Data.beanner.size(), the same list handed to this adapter.
        mTopViewPagerAdapter = new TopViewPagerAdapter(this, Data.beanner,null);
        mTopViewPager.setAdapter(mTopViewPagerAdapter);
        mTopViewPager.setOnPageChangeListener(this);
        home_pager = (ViewPager) findViewById(R.id.viewpager_1);
        wen_2 = (TextView) findViewById(R.id.wen_2);
        wen_3 = (TextView) findViewById(R.id.wen_3);
        da_2 = (TextView) findViewById(R.id.da_2);
        da_3 = (TextView) findViewById(R.id.da_3);
        zixun_1 = (TextView) findViewById(R.id.zixun_1);
        zixun_2 = (TextView) findViewById(R.id.zixun_2);
        zixun_3 = (TextView) findViewById(R.id.zixun_3);
        zixun_4 = (TextView) findViewById(R.id.zixun_4);
        zixun_5 = (TextView) findViewById(R.id.zixun_5);

        // These three open other activities; the link and thumbnail views are registered below,
        // after they are found.
        findViewById(R.id.yanjiankang) .setOnClickListener(this);
        findViewById(R.id.famous) .setOnClickListener(this);
        findViewById(R.id.yan) .setOnClickListener(this);

        newimage = (ImageView) findViewById(R.id.newimage);
        newimagev = (ImageView) findViewById(R.id.newimagev);
        newtextv = (TextView) findViewById(R.id.newtextv);
        newtext = (TextView) findViewById(R.id.newtext);
        list_iv = (ImageView) findViewById(R.id.list_iv);
        textView = (TextView) findViewById(R.id.textView);
        content = (TextView) findViewById(R.id.content);

        newimage.setOnClickListener(this);
        newimagev.setOnClickListener(this);
        zixun_1.setOnClickListener(this);
        zixun_2.setOnClickListener(this);
        zixun_3.setOnClickListener(this);
        zixun_5.setOnClickListener(this);
        zixun_4.setOnClickListener(this);

    }
}
