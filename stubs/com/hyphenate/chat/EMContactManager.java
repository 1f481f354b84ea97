// Stand-in for the Hyphenate (Easemob) chat SDK's contact manager: contacts and received invitations kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private final Set<String> contacts = new LinkedHashSet<String>();
    private final List<String> invitations = new ArrayList<String>();
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Adds the contact (which also answers an invitation from that user) and tells the listener. */
    public void addContact(String username, String reason) {
        invitations.remove(username);
        if (contacts.add(username) && listener != null) {
            listener.onContactAdded(username);
        }
    }

    public void deleteContact(String username) {
        if (contacts.remove(username) && listener != null) {
            listener.onContactDeleted(username);
        }
    }

    public List<String> getAllContactsFromServer() {
        return new ArrayList<String>(contacts);
    }

    /** Users whose invitations are not answered yet. */
    public List<String> getInvitations() {
        return invitations;
    }

    /** What the service would push: an invitation from that user. */
    void receiveInvitation(String username, String reason) {
        invitations.add(username);
        if (listener != null) {
            listener.onContactInvited(username, reason);
        }
    }
}
