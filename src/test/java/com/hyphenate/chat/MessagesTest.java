/*
 * Opens MainActivity, switches to the messages tab and picks out its Messages fragment. It then
 * drives EMClient (incoming messages, invitations, added and deleted contacts) and local
 * broadcasts to check the tab's two labels, its two child lists and the launching of ChatActivity.
 * The tab reacts through the main looper, so most steps end with settle().
 */
package com.hyphenate.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import galrovex.jiushiqing.AppTest;
import galrovex.jiushiqing.R;
import galrovex.jiushiqing.activity.MainActivity;
import galrovex.jiushiqing.control.ZDYViewPager;
import galrovex.jiushiqing.fragment.Messages;

public class MessagesTest extends AppTest {
    /**
     * Colour of the selected label; the other label turns Color.GRAY.
     */
    static final int BLUE = Color.parseColor("#5AC2D8");
    MainActivity a;
    Messages m;

    @Before
    public void reset() throws Exception {
        // Both fields are static and would otherwise keep a client or an open chat from an earlier
        // test in the same JVM.
        EMClient.instance = null;
        ChatActivity.activityInstance = null;
    }

    /**
     * The tab click changes fragments through the main looper, so settle comes before the search.
     * m stays null if no Messages fragment is found.
     */
    void open() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_messages).performClick();
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof Messages) m = (Messages) f;
    }

    /**
     * Looks only inside the Messages fragment's view, so ids resolve within the tab.
     */
    View v(int id) { return m.getView().findViewById(id); }

    void click(int id) throws Exception { v(id).performClick(); settle(); }

    /**
     * A child fragment's root view is itself the ListView. Returns null when no child of class c
     * exists yet, for example before its page has been created.
     */
    ListView list(Class<?> c) {
        for (Fragment f : m.getChildFragmentManager().getFragments())
            if (c.isInstance(f)) return (ListView) f.getView();
        return null;
    }

    int rows(Class<?> c) { return list(c).getAdapter().getCount(); }

    /**
     * Clicks row 0 and returns the next intent the activity started, or null when nothing started.
     */
    Intent tap(Class<?> c) {
        ListView l = list(c);
        l.performItemClick(l, 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Sends a local broadcast with the given action and lets the main looper deliver it.
     */
    void send(String action) throws Exception {
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(action));
        settle();
    }

    EMClient c() { return EMClient.getInstance(); }

    int color(int id) { return ((TextView) v(id)).getCurrentTextColor(); }

    // The two pages and labels: a label shows its page and is coloured, the other greyed.
    @Test
    public void labelsSwitchPages() throws Exception {
        open();
        ZDYViewPager p = (ZDYViewPager) v(R.id.viewpager);
        assertEquals(2, p.getAdapter().getCount());
        assertEquals(0, p.getCurrentItem());
        assertEquals(BLUE, color(R.id.jin));
        // Clicking a label moves the pager to its page and swaps the two colours.
        click(R.id.hao);
        assertEquals(1, p.getCurrentItem());
        assertEquals(BLUE, color(R.id.hao));
        assertEquals(Color.GRAY, color(R.id.jin));
        click(R.id.jin);
        assertEquals(0, p.getCurrentItem());
        assertEquals(Color.GRAY, color(R.id.hao));
    }

    // Broadcasts refresh the unread label (chat rooms left out, hidden at zero), the invitation dot and the lists.
    @Test
    public void broadcastsRefreshLabelsAndLists() throws Exception {
        open();
        // Two chat messages from one user, one chat-room message and one invitation. Nothing
        // refreshes until a broadcast arrives, so the conversation list still has zero rows.
        c().chatManager().receiveMessage("bob", "hi", EMConversationType.Chat);
        c().chatManager().receiveMessage("bob", "yo", EMConversationType.Chat);
        c().chatManager().receiveMessage("room", "x", EMConversationType.ChatRoom);
        c().contactManager().receiveInvitation("carl", "");
        assertEquals(0, rows(ConversationListFragment.class));
        send("action_contact_changed");
        TextView all = (TextView) v(R.id.all_unread_msg_number);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The unread total is 2 because the chat-room message is not counted.
        assertEquals("2", all.getText().toString());
        assertEquals(View.VISIBLE, v(R.id.unread_msg_number).getVisibility());
        // Both conversations are listed, the chat-room one included, even though its message is
        // left out of the count.
        assertEquals(2, rows(ConversationListFragment.class));
        // Reading the messages and adding the inviter as a contact leaves nothing pending, so
        // after the next broadcast both labels become INVISIBLE, not GONE.
        c().chatManager().getConversation("bob").markAllMessagesAsRead();
        c().contactManager().addContact("carl", "");
        click(R.id.hao);
        // A new chat-room message arrives, but action_group_changed refreshes only the labels and
        // contacts; the conversation list stays at 2 until refresh_group_money_action brings it to
        // 3.
        c().chatManager().receiveMessage("dan", "x", EMConversationType.ChatRoom);
        send("action_group_changed");
        assertEquals(View.INVISIBLE, all.getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.unread_msg_number).getVisibility());
        assertEquals(1, rows(ContactListFragment.class));
        assertEquals(2, rows(ConversationListFragment.class));
        send("refresh_group_money_action");
        assertEquals(3, rows(ConversationListFragment.class));
    }

    // Once the tab is destroyed, broadcasts and contact removals no longer reach it.
    @Test
    public void destroyedTabHearsNothing() throws Exception {
        open();
        c().contactManager().addContact("bob", "");
        // commitNow removes the tab at once. The test has no assertions: it passes as long as the
        // later broadcast and contact deletion raise nothing in the removed fragment.
        a.getSupportFragmentManager().beginTransaction().remove(m).commitNow();
        send("action_contact_changed");
        c().contactManager().deleteContact("bob");
        settle();
    }

    // Conversation list: each conversation with its unread count; a tap opens the chat with that user.
    @Test
    public void conversationListOpensChat() throws Exception {
        // The message arrives before the screen opens, so the first load shows it. The item text
        // is the name, two spaces, the unread label and the count.
        c().chatManager().receiveMessage("bob", "hi", EMConversationType.Chat);
        open();
        assertEquals("bob  未读 1", list(ConversationListFragment.class).getAdapter().getItem(0));
        Intent i = tap(ConversationListFragment.class);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        // The chat intent carries the conversation's user under userId.
        assertEquals("bob", i.getStringExtra("userId"));
    }

    // Contact list: the contacts; a tap opens the chat with that contact.
    @Test
    public void contactListOpensChat() throws Exception {
        c().contactManager().addContact("eve", "");
        open();
        // Contacts live on the second page, so its label is clicked before the list is read.
        click(R.id.hao);
        assertEquals("eve", list(ContactListFragment.class).getAdapter().getItem(0));
        Intent i = tap(ContactListFragment.class);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("eve", i.getStringExtra("userId"));
    }

    // Add contact from 添加: an empty name is refused; a name is added and the listener told.
    @Test
    public void addContact() throws Exception {
        open();
        click(R.id.tianjia);
        Intent i = shadowOf(a).getNextStartedActivity();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, i).setup().get();
        final List<String> told = new ArrayList<>();
        // A dynamic proxy records each listener call as the method name plus the first argument,
        // so told shows which callback ran and for whom.
        c().contactManager().setContactListener((EMContactListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {EMContactListener.class}, (p, me, args) -> told.add(me.getName() + args[0])));
        // The add screen's layout is reached by position: child 0 is the name field and child 1
        // the add button.
        ViewGroup g = (ViewGroup) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
        g.getChildAt(1).performClick();
        // An empty name shows a toast and keeps the screen open.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) g.getChildAt(0)).setText("eve");
        g.getChildAt(1).performClick();
        // A name triggers onContactAdded for it, appears in the contact manager's list and closes
        // the screen.
        assertEquals("[onContactAddedeve]", told.toString());
        assertEquals("[eve]", c().contactManager().getAllContactsFromServer().toString());
        assertTrue(add.isFinishing());
    }

    // A contact removed while its chat is open: "<name>" + have_you_removed shows and the chat closes; others don't.
    @Test
    public void removedContactClosesChat() throws Exception {
        open();
        c().contactManager().addContact("bob", "");
        c().contactManager().addContact("carl", "");
        // A chat is opened with one contact; deleting a different contact must neither show a
        // toast nor close it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "bob")).setup().get();
        c().contactManager().deleteContact("carl");
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
        c().contactManager().deleteContact("bob");
        settle();
        // Deleting the chat's own contact shows the name followed by the have_you_removed string
        // and finishes the chat.
        assertEquals("bob" + a.getString(R.string.have_you_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }
}
