/*
 * Runs a chat tab with a two-page ZDYViewPager: a conversation list and a contact list, switched
 * by swiping or by tapping the jin and hao labels, with the active label and underline recolored.
 * The first onCreateView builds both page fragments and wires the pager. It also registers a local
 * broadcast receiver and a contact listener on the EMClient contact manager, and onDestroy removes
 * both. Each broadcast updates the unread badges and refreshes the list on the current tab. A
 * contact-deleted callback closes the open chat with that contact.
 */
package galrovex.jiushiqing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.chatuidemo.ui.GroupsActivity;
import com.hyphenate.chatuidemo.ui.SettingsFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.adapter.MainAdapter;
import galrovex.jiushiqing.control.ZDYViewPager;
import galrovex.jiushiqing.view.FragActivity;

public class Messages extends FragActivity implements View.OnClickListener{
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;
	private MyContactListener contactListener = new MyContactListener();
	private View v;
	private RelativeLayout tianjia;
	private TextView jin,hao;
	private View  jin_xian,hao_xian;
	private ZDYViewPager viewpager;
	private int index;
	 public boolean isConflict = false;
	 private List<Fragment> list=new ArrayList<Fragment>();
	 private ConversationListFragment conversationListFragment;
	 private ContactListFragment contactListFragment;
	 private InviteMessgeDao inviteMessgeDao;
	/**
	 * Static fields, assigned in init from the view inflated there and written by the updateUnread
	 * methods.
	 */
	private static TextView unreadLabel,unreadAddressLable;
	    private TextView unreadqunLable;
	    private UserDao userDao;
    /**
     * Returns isCurrentAccountRemoved, which this class only ever sets to false.
     */
    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }
	 private MainAdapter adapter;
	 private View view;
	 private PopupMenu popupMenu;
	 /**
	  * Set by page selection and read by the broadcast receiver to choose which list to refresh.
	  */
	 private int currentTabIndex;
	 private SettingsFragment settingFragment;
	 private boolean isCurrentAccountRemoved = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view built earlier, so the fragments, receiver and listener are created once
		// per instance.
		if (v != null) {
	         return v;
		} else {
			v = inflater
					.inflate(R.layout.messages_view, container, false);
			  inviteMessgeDao = new InviteMessgeDao(getActivity());
		        userDao = new UserDao(getActivity());
		        conversationListFragment=new ConversationListFragment();
		        contactListFragment=new ContactListFragment();
		        // The two pages are added only when the list is empty, giving conversations at
		        // position 0 and contacts at position 1.
		        if(list.size()==0){
		        	list.add(conversationListFragment);
			        list.add(contactListFragment);
		        }else{
		        	if(list.size()==2&&list.get(0)==null&&list.get(1)==null){
		        		list.add(conversationListFragment);
					    list.add(contactListFragment);
		        	}
		        }
			// init must run first: initex and ChangePager use the views and pager it assigns.
			init();
			initex();
			ChangePager();
			

		}
		return v;
	}
	private void initex() {
		//环信
	   registerBroadcastReceiver();
	
       // The listener object is kept in a field so onDestroy can remove the same instance.
       EMClient.getInstance().contactManager().setContactListener(contactListener);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver instance that registerBroadcastReceiver registered.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
		EMClient.getInstance().contactManager().removeContactListener(contactListener);
	}
	private void init() {
		viewpager=(ZDYViewPager)v.findViewById(R.id.viewpager);
		tianjia=(RelativeLayout)v.findViewById(R.id.tianjia);
		jin=(TextView)v.findViewById(R.id.jin);
		hao=(TextView)v.findViewById(R.id.hao);
		unreadAddressLable = (TextView) v.findViewById(R.id.unread_msg_number);
        unreadLabel = (TextView) v.findViewById(R.id.all_unread_msg_number);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter=new MainAdapter(getChildFragmentManager(), list);
		viewpager.setAdapter(adapter);
		jin_xian=v.findViewById(R.id.jin_xian);
		hao_xian=v.findViewById(R.id.hao_xian);
		// Resets both tabs, then highlights tab 0 to match the pager's starting page.
		ColorStar();
		viewpager.setCurrentItem(0);
		jin.setTextColor(Color.parseColor("#5AC2D8"));
		jin_xian.setBackgroundColor(Color.parseColor("#5AC2D8"));
	}
	public void ChangePager() {
		jin.setOnClickListener(this);
		hao.setOnClickListener(this);
		tianjia.setOnClickListener(this);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Reads the pager's current item rather than the callback argument. setCurrentItem
				// from onClick also lands here when the page changes, keeping currentTabIndex in
				// step with taps.
				int item=viewpager.getCurrentItem();
				ColorStar();
				switch (item) {
				case 0:
					index=0;
					jin.setTextColor(Color.parseColor("#5AC2D8"));
					jin_xian.setBackgroundColor(Color.parseColor("#5AC2D8"));
					break;
				case 1:
					index = 1;
					hao.setTextColor(Color.parseColor("#5AC2D8"));
					hao_xian.setBackgroundColor(Color.parseColor("#5AC2D8"));
					break;
				default:
					break;
				}
				 currentTabIndex = index;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tianjia:  //添加好友
			startActivity(new Intent(getActivity(), AddContactActivity.class));
			break;

		case R.id.jin:
			ColorStar();
			viewpager.setCurrentItem(0);
			jin.setTextColor(Color.parseColor("#5AC2D8"));
			jin_xian.setBackgroundColor(Color.parseColor("#5AC2D8"));
			break;
		case R.id.hao:
			ColorStar();
			viewpager.setCurrentItem(1);
			hao.setTextColor(Color.parseColor("#5AC2D8"));
			hao_xian.setBackgroundColor(Color.parseColor("#5AC2D8"));
			break;
		default:
			break;
		}
	}

	/**
	 * Puts both tabs in the unselected state (gray text, white underline); each caller then
	 * highlights one.
	 */
	private void ColorStar() {
		jin.setTextColor(Color.GRAY);
		hao.setTextColor(Color.GRAY);
		jin_xian.setBackgroundColor(Color.WHITE);
		hao_xian.setBackgroundColor(Color.WHITE);
	}
	private void registerBroadcastReceiver() {
	    broadcastManager = LocalBroadcastManager.getInstance(getActivity());
	    IntentFilter intentFilter = new IntentFilter();
	    // The receiver listens for three actions: contact changes, group changes and red-packet
	    // receipts.
	    intentFilter.addAction("action_contact_changed");
	    intentFilter.addAction("action_group_changed");
	    intentFilter.addAction("refresh_group_money_action");
	    broadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            updateUnreadLabel();
	            updateUnreadAddressLable();
	            // Only the visible tab's list is refreshed; the other tab refreshes on a later
	            // broadcast while it is shown.
	            if (currentTabIndex == 0) {
	                // refresh conversation list
	                if (conversationListFragment != null) {
	                    conversationListFragment.refresh();
	                }
	            } else if (currentTabIndex == 1) {
	                if(contactListFragment != null) {
	                    contactListFragment.refresh();
	                }
	            }

	            String action = intent.getAction();
	            if(action.equals("action_group_changed")){
	                // When the groups screen is on top, its onResume is called directly through
	                // its static instance so it reloads.
	                if (EaseCommonUtils.getTopActivity(getActivity()).equals(GroupsActivity.class.getName())) {
	                    GroupsActivity.instance.onResume();
	                }
	            }
                //红包回执消息
	            if(action.equals("refresh_group_money_action")){
	                // A red-packet receipt refreshes the conversation list whichever tab is
	                // current.
	                if (conversationListFragment != null) {
	                    conversationListFragment.refresh();
	                }
	            }
	        }
	    };
	    broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	   /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        // A positive count shows the number; zero or less hides the badge but keeps its layout
        // space (INVISIBLE).
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }
   /**
    * update the unread invitation indicator
    */
   public void updateUnreadAddressLable() {
       // Posts to the UI thread because the badge view must be touched there. The badge shows only
       // visibility, not a number.
       getActivity().runOnUiThread(new Runnable() {
           public void run() {
               int count = getUnreadAddressCountTotal();
               if (count > 0) {
                   unreadAddressLable.setVisibility(View.VISIBLE);
               } else {
                   unreadAddressLable.setVisibility(View.INVISIBLE);
               }
           }
       });
   }
   /**
    * get unread event notification count, including application, accepted, etc
    */
   public int getUnreadAddressCountTotal() {
       int unreadAddressCountTotal = 0;
       // The count comes from the invite-message database through the DAO.
       unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
       return unreadAddressCountTotal;
   }
   /**
    * get the total unread message count, excluding chat rooms
    */
   public int getUnreadMsgCountTotal() {
       int unreadMsgCountTotal = 0;
       int chatroomUnreadMsgCount = 0;
       unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
       for(EMConversation conversation:EMClient.getInstance().chatManager().getAllConversations().values()){
           if(conversation.getType() == EMConversation.EMConversationType.ChatRoom)
               chatroomUnreadMsgCount=chatroomUnreadMsgCount+conversation.getUnreadMsgCount();
       }
       // Chat-room unread messages are subtracted from the client's total. Example: a total of 10
       // with chat rooms holding 3 and 1 returns 6.
       return unreadMsgCountTotal-chatroomUnreadMsgCount;
   }

	public class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(final String username) {
		}

		@Override
		public void onContactDeleted(final String username) {
			// Moved onto the UI thread so the Toast and finish() run there.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Acts only when a chat screen is open and its partner is the deleted contact.
					// It then shows a toast of that username plus the have_you_removed text and
					// closes the chat.
					if (ChatActivity.activityInstance != null
							&& ChatActivity.activityInstance.toChatUsername != null
							&& username
									.equals(ChatActivity.activityInstance.toChatUsername)) {
						 String removedHint = getResources().getString(R.string.have_you_removed);
					     Toast.makeText(getActivity(), ChatActivity.activityInstance.getToChatUsername()+removedHint, Toast.LENGTH_LONG)
					     .show();
						ChatActivity.activityInstance.finish();
					}
				}
			});
		}

		@Override
		public void onContactInvited(String username, String reason) {
		}

		@Override
		public void onContactAgreed(String username) {
		}

		@Override
		public void onContactRefused(String username) {

		}

	}
	
}
