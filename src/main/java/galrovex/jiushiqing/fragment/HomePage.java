/*
 * Builds a home tab as a pull-to-refresh XListView with three header views above a paged list: a
 * banner ViewPager, a button row, and a block of three images and a vertical text ticker. On the
 * first onCreateView it fetches banner JSON and home JSON on background threads. Main-thread
 * Handlers receive the responses, parse them into the shared static lists in Data, and then
 * refresh the adapters. The list shows Data.listuser five entries per page; load-more adds a page
 * and refresh goes back to page one. While the fragment is started, a single-thread scheduler
 * advances the banner through a Handler.
 */
package galrovex.jiushiqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chatuidemo.ui.LoginActivity;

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
import galrovex.jiushiqing.activity.ShopAlliance;
import galrovex.jiushiqing.activity.ShopHomepage;
import galrovex.jiushiqing.activity.SightHospital;
import galrovex.jiushiqing.adapter.HomeListAdapternew;
import galrovex.jiushiqing.adapter.TopViewPagerAdapter;
import galrovex.jiushiqing.entity.Benner;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.HomeData;
import galrovex.jiushiqing.entity.Sentence;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.view.VerticalScrollTextView;
import galrovex.jiushiqing.view.XListView;
import galrovex.jiushiqing.web.Web;
import galrovex.jiushiqing.web.Web1;
import org.xutils.x;

public class HomePage extends Fragment implements View.OnClickListener,XListView.IXListViewListener,ViewPager.OnPageChangeListener{
	private LinearLayout sight_hospital,eyeshield_store,partnership,alliance;
	private View view, home_page_viewpager, home_button, web_im;
	private ViewPager myewPager;
	private LayoutInflater mInflater;
	private XListView listview;
    private Handler mHandler;
    /**
     * 1-based page number: page n covers Data.listuser indices (n-1)*5 through n*5-1.
     */
    private int add = 1;
    /**
     * Backing list of the list adapter; add() appends into it, so the adapter sees the same
     * object.
     */
    private List<HomeData> listData=new ArrayList<HomeData>();
    private HomeListAdapternew adapter;	
    private  ImageView web_image,web_image1,web_image2;
    /**
     * Same object as Data.stringlist, so URLs that analysi appends show up here, indexed by the
     * ticker's current line.
     */
    private List<String> list=Data.stringlist;
    
    private TopViewPagerAdapter myPagerAdapter;
    private VerticalScrollTextView sampleView;
	/**
	 * Created anew in each onStart and shut down in onStop, so scrolling runs only while the
	 * fragment is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;  
    
    
    // 3 秒后开始，每 10 秒自动滚动一次
    @Override  
    public void onStart() {  
        super.onStart();  
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
        // Example: started at 0 s, the banner moves at 3 s, 13 s, 23 s and so on.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 10, TimeUnit.SECONDS);  
    }
    @Override
    public void onStop() {
        super.onStop();
        scheduledExecutorService.shutdown();
    }
    // 切换当前显示的图片  
    private int currentItem = 0;
    /**
     * Built when the fragment is constructed on the main thread, so setCurrentItem runs on the UI
     * thread even though ScrollTask runs on the scheduler thread.
     */
    private Handler handler = new Handler() {  
        public void handleMessage(android.os.Message msg) {  
        	if (myewPager != null) {  
        		myewPager.setCurrentItem(currentItem);
        	}
        };  
    }; 
    private class ScrollTask implements Runnable {  
        public void run() {   
            synchronized (myewPager) {  
                // The modulo wraps the index, and Math.max keeps the divisor at least 1 when there
                // are no banners. With 3 banners the index goes 0→1→2→0; with none it stays 0.
                currentItem = (currentItem + 1) % Math.max(1, Data.beanner.size());
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片  
            }  
        }  
      
    }
    
    /**
     * The three page-change callbacks are empty; they exist only to satisfy
     * ViewPager.OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
    		int positionOffsetPixels) {
    	
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the view inflated earlier, so headers, listeners and network fetches are set up
		// once per fragment instance.
		if (view != null) {
	         return view;
		} else {
			view = inflater
					.inflate(R.layout.home_page, container, false);
			init();
			mHandler = new Handler();
			// Banners live in the static Data.beanner, so they are fetched only while that list is
			// empty.
			if (Data.beanner.size()<1) {
				banber();
			}
			
			// If Data.listuser already holds entries, the cached data is rendered without a
			// request.
			if (Data.listuser.size()<1) {
				addlist();
			}else {
				setshuju();
			}
		}
		
		return view;
	}

	
	private void banber() {
		
		   // Runs after parsing: refreshes the pager over the refilled Data.beanner and calls
		   // banner() on a new Dynamic.
		   final Runnable mUpdat = new Runnable() {
			     public void run() {
			    	 myPagerAdapter.notifyDataSetChanged(); new Dynamic().banner();
			     }
		   };
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// String.valueOf turns a null response into the text "null", which analysis
					// then fails to parse. Data.beanner stays cleared and the exception is
					// printed.
					String urldata = String.valueOf(msg.obj).trim();
					analysis(urldata);
					// Queued on this Handler's thread, so it runs after handleMessage returns.
					post(mUpdat);

				}

			}

		};
		// The request runs off the main thread, since Android rejects network calls there. The
		// result comes back as message what=1.
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("", "");
				String reque = HttpUtils.newpost(map, UrlData.bennerUrl);
				Message msg = new Message();
				msg.obj = reque;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: buttons, the three images and the ticker. Views gated by
		// Data.userlean go to the login screen when it is false.
		switch (v.getId()) {
		case R.id.sight_hospital:
			if (Data.userlean) {
				startActivity(new Intent(getActivity(), SightHospital.class));
			}else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			
			break;
		case R.id.eyeshield_store:
			startActivity(new Intent(getActivity(), Web.class).putExtra(
					"url", UrlData.SHOPURL + Data.user).putExtra("boo", "0"));
			break;
		case R.id.partnership:
			startActivity(new Intent(getActivity(), Web1.class).putExtra(
					"url", UrlData.SHIPURL).putExtra("boo", "1"));
			break;
		case R.id.alliance:
			Log.e("getActivity", ""+Data.userlean);
			if (Data.userlean) {
				
				startActivity(new Intent(getActivity(), ShopAlliance.class));
				Log.e("getActivity", ""+Data.userlean);
			}else {
				
				startActivity(new Intent(getActivity(), LoginActivity.class));
				Log.e("getActivity", ""+Data.userlean);
			}
			
			break;
		case R.id.web_image:
			// Data.listUrl is filled in pairs image1,url1,image2,url2,image3,url3, so six entries
			// are needed. This image opens url1 at index 1; web_image2 opens index 5 and
			// web_image1 opens index 3.
			if (Data.listUrl.size()<6) break;
			startActivity(new Intent(getActivity(), Web.class).putExtra(
					"url",  Data.listUrl.get(1)).putExtra("boo", "22"));
			break;
		case R.id.web_image2:
			if (Data.listUrl.size()<6) break;
			startActivity(new Intent(getActivity(), Web.class).putExtra(
					"url",  Data.listUrl.get(5)).putExtra("boo", "22"));
			break;
		case R.id.web_image1:
			if (Data.listUrl.size()<6) break;
			startActivity(new Intent(getActivity(), Web.class).putExtra(
					"url",  Data.listUrl.get(3)).putExtra("boo", "22"));
			break;
		case R.id.sampleView:
			// Skips the click when the ticker's index has no matching URL.
			if (sampleView.getIndex()>=list.size()) break;
			startActivity(new Intent(getActivity(), Web.class).putExtra(
					"url",  list.get(sampleView.getIndex())).putExtra("boo", "22"));
			
			break;

		default:
			break;
		}
	
	}
	private void add() {
        // Stops at the end of Data.listuser. Example: with 12 users, add=3 appends indices 10 and
        // 11, and add=4 appends nothing.
        for (int i = (add - 1) * 5; i < add*5 && i<Data.listuser.size(); i++) {
        	listData.add(Data.listuser.get(i));
		}
        
    }
	@Override
	public void onRefresh() {
		// After 2000 ms it clears the list, returns to page 1 and stops the refresh indicator
		// through onLoad.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				listData.clear();
				add=1;
				add();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		 mHandler.postDelayed(new Runnable() {
	            public void run() {
	            	// Moves to the next page before appending it.
	            	add++;
	                add();
	                onLoad();
	            }
	        }, 2000);
	}
	public void addlist() {
		// Receives the home response as what=2 on the main thread, parses it, then queues
		// mUpdateResults.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2) {
					String data = String.valueOf(msg.obj).trim();
					analysi(data);
					post(mUpdateResults);

				}

			}

		};

		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				// Sends the logged-in user's id and coordinates when Data.user is longer than 6
				// characters; otherwise it sends fixed fallback values.
				if (Data.user.length()>6) {
					map.put("userid", Data.user);
					map.put("lng", ""+Data.lat);
					map.put("lat", ""+Data.lng);
				}else {
					
					map.put("userid", "13800000000");
					map.put("lng", "30.125");
					map.put("lat", "102.321");
				}

				String reque = HttpUtils.newpost(map, UrlData.HomeData);
				Message msg = new Message();
				msg.obj = reque;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}
	 // 更新界面
	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
	         setshuju();
	    }        
	};
	
	private  void initSet(){
		sight_hospital.setOnClickListener(this);
		eyeshield_store.setOnClickListener(this);
		partnership.setOnClickListener(this);
		alliance.setOnClickListener(this);
		web_image.setOnClickListener(this);
		web_image2.setOnClickListener(this);
		web_image1.setOnClickListener(this);
		sampleView.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 前 4 项为列表头部
				if (position>=4) {
					// Example: position 5 opens listData.get(1). The id passed is the entry's name
					// field, which analysi fills from "userid".
					startActivity(new Intent(getActivity(), ShopHomepage.class).putExtra("id", listData.get(position-4).getName()));
				}
				
			}
		});
		
	}
	private void init() {
		listview=(XListView) view.findViewById(R.id.homepage_listview);
		listview.setPullLoadEnable(true);
		adapter=new HomeListAdapternew(getActivity(), listData);
		
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		
		// Must run before the lookups below, because the pager, button row and image views live
		// inside the header views it inflates.
		addView();
		
		
		myewPager = (ViewPager) home_page_viewpager.findViewById(R.id.home_pager);
		// The adapter wraps the shared Data.beanner list, so refilling that list and calling
		// notifyDataSetChanged updates the pager.
		myPagerAdapter=new TopViewPagerAdapter(getActivity(),Data.beanner,home_page_viewpager);
		myewPager.setAdapter(myPagerAdapter);
		
		myewPager.setOnPageChangeListener(this);
		sight_hospital = (LinearLayout) home_button
				.findViewById(R.id.sight_hospital);
		eyeshield_store = (LinearLayout) home_button
				.findViewById(R.id.eyeshield_store);
		partnership = (LinearLayout) home_button
				.findViewById(R.id.partnership);
		alliance = (LinearLayout) home_button.findViewById(R.id.alliance);
		

		web_image = (ImageView) web_im.findViewById(R.id.web_image); 
		web_image2 = (ImageView) web_im.findViewById(R.id.web_image2); 
		web_image1 = (ImageView) web_im.findViewById(R.id.web_image1);
		
		sampleView = (VerticalScrollTextView) web_im
				.findViewById(R.id.sampleView);
	
		
		
		
	initSet();	
			
	}

	/**
	 * Ends both the pull-refresh and the load-more indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
	private void addView() {
		if (mInflater == null) {
			mInflater = getActivity().getLayoutInflater();
		}
		home_page_viewpager = mInflater.inflate(R.layout.home_page_viewpager,
				null);
		home_button = mInflater.inflate(R.layout.home_button, null);
		web_im= mInflater.inflate(R.layout.homepage_image, null);
		// Added in this order, so the headers sit above the data rows in the list positions.
		listview.addHeaderView(home_page_viewpager);// 0
		listview.addHeaderView(home_button);// 1
		listview.addHeaderView(web_im);// 2
	}
	   public void analysis(String json) {
		   
		   // Clears first, then adds one Benner per element of the "banner" array. If parsing
		   // fails partway, the entries read before the failure remain.
		   Data.beanner.clear(); 
		   try {
				JSONObject object = new JSONObject(json);
				String banner = object.getString("banner");
				JSONArray array = new JSONArray(banner);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objec = array.getJSONObject(i);
					String imgurl = objec.getString("image");
					String url= objec.getString("url");
					Benner benner = new Benner(imgurl,url);
					Data.beanner.add(benner);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

	   }
   private List<Sentence> listSentence=Data.listSentence;
	   public void analysi(String json) {
		   // listSentence is the same object as Data.listSentence, so clearing it clears the
		   // shared ticker sentences.
		   listSentence.clear();
		    try {
		    	JSONObject objectt = new JSONObject(json);
		    	String user = objectt.getString("user");
		    	JSONArray array = new JSONArray(user);
		    	// Cleared only after the "user" array parses, so a malformed response leaves
		    	// earlier users in place.
		    	Data.listuser.clear();
		    	for (int i = 0; i < array.length(); i++) {
		    		JSONObject objec = array.getJSONObject(i);
		    		String picture = objec.getString("picture");
		    		String title = objec.getString("title");
		    		String people = objec.getString("people");
		    		String star = objec.getString("star");
		    		String content= objec.getString("content");
		    		String juli= objec.getString("juli");
		    		String huanxin= objec.getString("huanxin");
		    		String userid= objec.getString("userid");
		    		String weidu= objec.getString("weidu");
		    		String jingdu= objec.getString("jingdu");
		    		// Field mapping: userid→name, huanxin→nameid, weidu→lat, jingdu→lng,
		    		// juli→speciality.
		    		HomeData homda=new HomeData(picture, title, star, content, people);
		    		homda.setNameid(huanxin);
		    		homda.setLat(weidu);
		    		homda.setLng(jingdu);
		    		homda.setName(userid);
		    		homda.setSpeciality(juli);
		    		Data.listuser.add(homda);
		    	}
		    	String table = objectt.getString("table");
		    	
		    	JSONObject objecta = new JSONObject(table);
		    	
		    	// This fixes the order in Data.listUrl: images at even indices 0, 2, 4 and their
		    	// URLs at 1, 3, 5. setshuju and onClick both rely on that order.
		    	String image1 = objecta.getString("image1");
		    	Data.listUrl.add(image1);
		    	String url1 = objecta.getString("url1");
		    	Data.listUrl.add(url1);
		    	
		    	String image2 = objecta.getString("image2");
		    	Data.listUrl.add(image2);
		    	String url2 = objecta.getString("url2");
		    	Data.listUrl.add(url2);
		    	
		    	String image3 = objecta.getString("image3");
		    	Data.listUrl.add(image3);
		    	String url3 = objecta.getString("url3");
		    	Data.listUrl.add(url3);
		    	
		    	String titles = objectt.getString("titles");
		    	JSONArray titlesarray = new JSONArray(titles);
		    	
		    	for (int i = 0; i < titlesarray.length(); i++) {
		    		JSONObject objec = titlesarray.getJSONObject(i);
		    		String title = objec.getString("title");
		    		String url = objec.getString("url");
		    		Sentence sentence=new Sentence(i, title);
		    		Data.stringlist.add(url);
		    		// The list was cleared at the start, so index i is always the current end, and
		    		// sentence i lines up with URL i in Data.stringlist.
		    		Data.listSentence.add(i, sentence);
		    	}

		    } catch (JSONException e) {

		    	e.printStackTrace();
		    }
		    
	}
	   
	private void setshuju() {
		// Appends the current page of Data.listuser to listData before notifying the adapters.
		add();
		   myPagerAdapter.notifyDataSetChanged();
	    	adapter.notifyDataSetChanged();
	    	// Hands sentences to the ticker only when there are at least two, but updateUI runs
	    	// either way.
	    	if (listSentence.size()>1) {
	    		sampleView.setList(listSentence);	
			}
	    	sampleView.updateUI();
	    	
	    	// Loads the three header images from the image entries at indices 0, 2 and 4 with the
	    	// xUtils image loader.
	    	if (Data.listUrl.size()>5) {
	    		x.image().bind(web_image, Data.listUrl.get(0));
				x.image().bind(web_image1, Data.listUrl.get(2));
				x.image().bind(web_image2, Data.listUrl.get(4));
			}
	    	
	}


}
