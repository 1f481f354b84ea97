/*
 * Fragment showing the latest-news list under a rotating banner header. onCreateView inflates
 * once, builds the list and pager, and starts a background POST whose reply MyHandler parses on
 * the main thread into Data.dynamic. mUpdateResults then copies one page of five items into
 * listData, the adapter's list. Pull-to-refresh and load-more page through the cached Data.dynamic
 * after a two-second delay. Between onStart and onStop a scheduled task advances the banner.
 */
package galrovex.jiushiqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import galrovex.jiushiqing.adapter.DyanmicListAdapter;
import galrovex.jiushiqing.adapter.TopViewPagerAdapter;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.HomeData;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.view.XListView;
import galrovex.jiushiqing.web.Web;

public class Dynamic extends Fragment implements XListView.IXListViewListener,ViewPager.OnPageChangeListener {
	
	private View Dynamicview,dynamic_viewpager;//最新动态View，顶部轮播条
	private MyHandler handl;
	private XListView listview;
    /**
     * Page counter starting at 1; page n covers indexes (n-1)*5 to n*5-1 of Data.dynamic.
     */
    private int add=1;//当前加载页数
	private List<HomeData> listData = new ArrayList<HomeData>();//本地集合
    private DyanmicListAdapter adapter;
	private LayoutInflater mInflater;
    private static ViewPager mTopViewPager;
	private static TopViewPagerAdapter mTopViewPagerAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	private int currentItem = 0;
	/**
	 * ScrollTask runs on the executor thread, so it only changes currentItem and sends a message;
	 * this handler moves the pager.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mTopViewPager!=null){
				mTopViewPager.setCurrentItem(currentItem);
			}
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view means a re-created view does not inflate again or send another
		// request.
		if(Dynamicview!=null){
			return Dynamicview;
		}
		Dynamicview=inflater.inflate(R.layout.dynamic, null);
		
		handl=new MyHandler();
		init();
        request();
        initSet();
		return Dynamicview;
	}
    private void initSet(){
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two positions are treated as header rows, so data item i sits at
				// position i+2; position 2 opens listData.get(0).
				if(position>1&&position<listData.size()+2){
				startActivity(new Intent(getActivity(), Web.class)
						.putExtra("boo", "22")
						.putExtra("url", listData.get(position-2).getOrderNumber()));

				}
			}
		});
    }
	/*
	 * 下拉增加
	 */
	private void add(){
		// With add=2 this copies indexes 5 to 9; indexes past the end are skipped, so a short last
		// page adds fewer items and a page beyond the end adds none.
		for(int i=(add-1)*5;i<add*5;i++){
			if(i<Data.dynamic.size()){
				listData.add(Data.dynamic.get(i));
			}
		}
	}
	/*
	 * 网络请求
	 */
	public void request() {
	    // The request runs on a new thread, and the reply reaches the UI through handl.
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            HashMap<String, String> map = new HashMap<String, String>();    //设置参数
	            String reque = HttpUtils.newpost(map, UrlData.DYNAMICdata);
	            Message msg = new Message();
	            msg.obj = reque;
	            msg.what = 1;
	            // 1 is the only value MyHandler acts on.
	            handl.sendMessage(msg);
	        }
	    }).start();
	}

	/*
	 * 线程消息处理
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// If msg.obj is null, String.valueOf turns it into the text "null".
				String urldata=String.valueOf(msg.obj).trim();
				analysi(urldata);
				// Posting after analysi returns means the first page is copied only once
				// Data.dynamic holds the parsed items.
				post(mUpdateResults);
				break;
			default:
				break;
			}
		}
	}
	private void onLoad(){
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
	/**
	 * Copies the page given by add into listData, then redraws the list.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			add();
			adapter.notifyDataSetChanged();
		}
	};
	/*
	 * 控件初始化
	 */
	private Handler mHandler;
	private void init() {
		mHandler = new Handler();
		listview=(XListView) Dynamicview.findViewById(R.id.listview);
		addView();
		// The adapter is given listData itself, so additions show after notifyDataSetChanged.
		adapter = new DyanmicListAdapter(getActivity(), listData);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mTopViewPager=(ViewPager) dynamic_viewpager.findViewById(R.id.dynamic_pager);
		// Receives the shared Data.beanner list; banner() redraws the pager after that list
		// changes.
		mTopViewPagerAdapter = new TopViewPagerAdapter(getActivity(), Data.beanner, dynamic_viewpager);
		mTopViewPager.setAdapter(mTopViewPagerAdapter);
		mTopViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
    public void banner(){
    	if(mTopViewPager!=null&&mTopViewPagerAdapter!=null){
    		mTopViewPagerAdapter.notifyDataSetChanged();
    	}
    }
	
	/**
	 * init calls this before setAdapter, because older Android ListView versions reject
	 * addHeaderView once an adapter is set.
	 */
	private void addView(){
		if(mInflater==null){
			mInflater=getActivity().getLayoutInflater();
		}
		dynamic_viewpager=mInflater.inflate(R.layout.dynamic_viewpager, null);
		listview.addHeaderView(dynamic_viewpager);
	}


	@Override
	public void onRefresh() {
		// Refresh rebuilds page 1 from the cached Data.dynamic after two seconds; it sends no new
		// network request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				add=1;
				add();
				// Stops the list's refresh and load-more indicators after either action.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to the next page before appending it, so the first load-more adds indexes
				// 5 to 9.
				add++;
				add();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 启动顶部轮播条定时切换
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start because onStop shuts the old one down, and a
		// shut-down executor cannot run new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First switch after 3 seconds, then every 15 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3,
				15, TimeUnit.SECONDS);
	}
	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (mTopViewPager) {
				// Returning on an empty list avoids a modulo by zero below.
				if (Data.beanner.size() == 0) {
					return;
				}
				// Wraps around: with 4 banners, item 3 goes to 0.
				currentItem = (currentItem + 1) % Data.beanner.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}
    public void analysi(String json){
    	try {
			JSONObject jsonObject=new JSONObject(json);
			// The "user" value is parsed as an array; each item must have picture, title, time,
			// url and content, and a missing key throws, which ends the loop but keeps the items
			// already added.
			JSONArray jsonArray=new JSONArray(jsonObject.getString("user"));
			for(int j=0;j<jsonArray.length();j++){
				JSONObject objec=jsonArray.getJSONObject(j);
				String images=objec.getString("picture");
				String title=objec.getString("title");
				String time=objec.getString("time");
				String url=objec.getString("url");
				String content=objec.getString("content");
				// HomeData takes content before url, the reverse of the order the fields are read
				// above.
				Data.dynamic.add(new HomeData(images, title, time,content,url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
