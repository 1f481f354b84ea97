/*
 * Builds the personal page: a header with avatar, nickname and signature, plus a five-item grid
 * that opens profile, shop, album, feedback and settings screens. The header is filled from the
 * shared Data.XIUGAI map; when that map holds one entry or none, the profile is first fetched over
 * HTTP on a worker thread, parsed into the map, and the header refreshed through a Handler.
 * onCreateView fixes the order: look up views, fill or fetch the header, add the grid items, then
 * attach the adapter.
 */
package galrovex.jiushiqing.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.activity.FanKui;
import galrovex.jiushiqing.activity.Oneself;
import galrovex.jiushiqing.activity.SetSheZhi;
import galrovex.jiushiqing.adapter.MoreGrideAdapter;
import galrovex.jiushiqing.entity.Ad;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.web.MyPicTure;
import galrovex.jiushiqing.web.Web;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class More extends Fragment implements View.OnClickListener {
    private GridView gridView;
    private List<Ad> list = new ArrayList<Ad>();
    /**
     * Static so setimage() can reach the avatar of the most recently created view without an
     * instance.
     */
    private static ImageView imag;
    private static View Moreview;
    private TextView username,signature,ziliao;
    /**
     * Header refresh, queued through the Handler in request() so the view updates run on the
     * thread that created that Handler.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            setData();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so no container is attached here.
        Moreview = inflater.inflate(R.layout.more, null);
        init();
        // More than one entry means a profile is cached in Data.XIUGAI, so no network request is
        // made.
        if(Data.XIUGAI.size()>1){
            setData();
        }else{
            request();
        }
        addData();
        initSet();
        return Moreview;
    }
    /**
     * Replaces the avatar bitmap; imag is null until some instance's onCreateView has run, so
     * calling this earlier throws.
     */
    public static void setimage(Bitmap bim){
        imag.setImageBitmap(bim);
    }
    public void request(){
        // Created on the thread calling request(), which is the thread onCreateView runs on, so
        // post() below queues onto that thread's looper.
        final Handler handler = new Handler() {// 创建handler
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String urldata=String.valueOf(msg.obj).trim();
                    analysi(urldata);
                    // analysi() has already run on the worker thread, since handleMessage is
                    // called directly; only setData() is posted to the Handler's thread.
                    post(mUpdateResults);
                }
            }
        };
        new Thread() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userid", Data.user);
                // Blocking HTTP POST with the current user id, run off the calling thread.
                String reque= HttpUtils.newpost(map, UrlData.MOREdatum);
                Message msg = new Message();
                msg.obj = reque;
                msg.what = 1;
                // String.valueOf above turns a null response into the text null, which fails JSON
                // parsing in analysi() and is caught there; setData() is still posted afterwards.
                handler.handleMessage(msg);
            };
        }.start();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ziliao:
                //个人资料
                startActivity(new Intent(getActivity(),
                        Oneself.class).putExtra("userid", Data.user));
                break;
            case R.id.shezhi_iv:
                //设置
                startActivity(new Intent(getActivity(), SetSheZhi.class));
                break;
        }
    }
    /**
     * Every value comes from Data.XIUGAI, so the header shows whatever the last fetch or another
     * screen stored there. The avatar is a 90 by 90 dp centre crop with a 45 dp corner radius,
     * half the side, which draws it as a circle; the boy drawable covers loading and failure.
     */
    public void setData(){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(
                        DensityUtil.dip2px(90),
                        DensityUtil.dip2px(90))
                .setRadius(DensityUtil.dip2px(45))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.boy)
                .setFailureDrawableId(
                        R.drawable.boy).build();

        x.image().bind(imag, Data.XIUGAI.get("headimgurl"),imageOptions);
        username.setText(Data.XIUGAI.get("nickname"));
        signature.setText(Data.XIUGAI.get("user_info"));
    }
    private void initSet() {
        // 初始化gridView的内容
        MoreGrideAdapter adapter = new MoreGrideAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the order in addData(): 0 profile, 1 shop, 2 album, 3 feedback,
                // 4 settings.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), Oneself.class).putExtra("userid", Data.user));
                } else if (position == 1) {
                    // The shop page URL is UrlData.SHOPURL with the user id appended.
                    startActivity(new Intent(getActivity(), Web.class)
                            .putExtra("url", UrlData.SHOPURL + Data.user).putExtra("boo", "0"));
                } else if (position == 2) {
                    //相册
                    startActivity(new Intent(getActivity(), MyPicTure.class));
                } else if (position == 3) {
                    startActivity(new Intent(getActivity(), FanKui.class).putExtra("id", 0));
                } else if (position == 4) {
                    startActivity(new Intent(getActivity(), SetSheZhi.class));
                }
            }
        });
    }

    private void init() {
        // list is an instance field and addData() appends to it, so without this a second
        // onCreateView on the same fragment would leave ten grid items instead of five.
        list.clear();
        Moreview.findViewById(R.id.shezhi_iv).setOnClickListener(this);
        imag= (ImageView) Moreview.findViewById(R.id.imag);
        ziliao = (TextView) Moreview.findViewById(R.id.ziliao);
        ziliao.setOnClickListener(this);
        username= (TextView) Moreview.findViewById(R.id.username);
        signature= (TextView) Moreview.findViewById(R.id.signature);
        gridView = (GridView) Moreview.findViewById(R.id.gridView);
    }

    private void addData() {
        list.add(new Ad(R.drawable.information, "基本信息"));
        list.add(new Ad(R.drawable.hui5, "护眼商城"));
        list.add(new Ad(R.drawable.photo, "相册"));
        list.add(new Ad(R.drawable.opinion, "意见反馈"));
        list.add(new Ad(R.drawable.set, "设置"));
    }
    /**
     * Parses the profile response and copies eleven string fields into Data.XIUGAI. Every field is
     * read before anything is stored, so a missing key or bad JSON throws before any put, leaves
     * the map unchanged, and is only logged.
     */
    public void analysi(String json) {
        try {
            JSONObject objectt = new JSONObject(json);
            String userid = objectt.getString("userid");
            String uid = objectt.getString("uid");
            String nickname = objectt.getString("nickname");
            String headimgurl = objectt.getString("headimgurl");
            String sex = objectt.getString("sex");
            String biaoqian_name = objectt.getString("biaoqian_name");
            String birthday = objectt.getString("birthday");
            String provinces = objectt.getString("provinces");
            String city = objectt.getString("city");
            String user_fav = objectt.getString("user_fav");
            String user_info = objectt.getString("user_info");
            // Writing more than one key here is what makes the size check in onCreateView skip the
            // request on the next visit.
            Data.XIUGAI.put("userid", userid);
            Data.XIUGAI.put("uid", uid);
            Data.XIUGAI.put("nickname", nickname);
            Data.XIUGAI.put("headimgurl", headimgurl);
            Data.XIUGAI.put("sex", sex);
            Data.XIUGAI.put("biaoqian_name", biaoqian_name);
            Data.XIUGAI.put("birthday", birthday);
            Data.XIUGAI.put("provinces", provinces);
            Data.XIUGAI.put("city", city);
            Data.XIUGAI.put("user_fav", user_fav);
            Data.XIUGAI.put("user_info", user_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
