// Stand-in for the Tencent IM service: one in-process, in-memory store of users, friends, groups and messages behind the SDK stand-in.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every account id is known to the service as soon as it is used (logged in, messaged, added).
 * Messages are stored per user: the sender keeps the message it sent, each receiver gets an unread
 * copy in its own conversation. The logged-in client (TIMManager) is told of every change to its
 * user's conversations. {@link #send} also lets another account (a test, the system account)
 * post into a chat.
 */
public final class IMServer {
    public static final int ERR_NOT_INIT = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_PARAM = 6017;
    public static final int ERR_NO_PERMISSION = 10004;
    public static final int ERR_NOT_MEMBER = 10007;
    public static final int ERR_NO_GROUP = 10010;
    public static final int ERR_FRIEND = 30001;

    public static final class Failure extends Exception {
        public final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final class Group {
        final String id;
        final String name;
        String owner;
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    /** A change to deliver to the client after the store is unlocked. */
    private static final class Change {
        final String owner;
        final TIMMessage incoming;
        final TIMConversation conversation;

        Change(String owner, TIMMessage incoming, TIMConversation conversation) {
            this.owner = owner;
            this.incoming = incoming;
            this.conversation = conversation;
        }
    }

    private static final IMServer INSTANCE = new IMServer();

    public static IMServer get() {
        return INSTANCE;
    }

    private final Map<String, TIMUserProfile> users = new HashMap<>();
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final Map<String, TIMOfflinePushSettings> pushSettings = new HashMap<>();
    private final Map<String, TIMOfflinePushToken> pushTokens = new HashMap<>();
    private long seq;
    private int groupSeq;

    private IMServer() {
    }

    // ---- users ----

    synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = users.get(id);
        if (p == null) users.put(id, p = new TIMUserProfile(id));
        return p;
    }

    /** The app's backend imports its accounts with their nick and face, as the service's account import does. */
    public synchronized void importAccount(String id, String nick, String faceUrl) {
        TIMUserProfile p = profile(id);
        p.setNickName(nick);
        p.setFaceUrl(faceUrl);
    }

    synchronized TIMUserProfile findProfile(String id) {
        return users.get(id);
    }

    synchronized void modifyProfile(String id, Map<String, Object> values) throws Failure {
        for (String key : values.keySet()) {
            if (!"Tag_Profile_IM_Nick".equals(key) && !"Tag_Profile_IM_Image".equals(key))
                throw new Failure(ERR_PARAM, "unknown profile field " + key);
        }
        TIMUserProfile p = profile(id);
        if (values.containsKey("Tag_Profile_IM_Nick")) p.setNickName(String.valueOf(values.get("Tag_Profile_IM_Nick")));
        if (values.containsKey("Tag_Profile_IM_Image")) p.setFaceUrl(String.valueOf(values.get("Tag_Profile_IM_Image")));
    }

    // ---- friends ----

    private Map<String, String> friendsOf(String id) {
        Map<String, String> f = friends.get(id);
        if (f == null) friends.put(id, f = new LinkedHashMap<>());
        return f;
    }

    synchronized List<TIMFriend> friendList(String owner) {
        List<TIMFriend> list = new ArrayList<>();
        for (Map.Entry<String, String> e : friendsOf(owner).entrySet()) {
            list.add(new TIMFriend(e.getKey(), e.getValue(), profile(e.getKey())));
        }
        return list;
    }

    public synchronized void addFriend(String owner, String id) throws Failure {
        if (id == null || id.isEmpty() || id.equals(owner)) throw new Failure(ERR_FRIEND, "cannot add this user as a friend");
        if (friendsOf(owner).containsKey(id)) throw new Failure(ERR_FRIEND, "already friends");
        profile(id);
        // Both users become friends of each other at once. The real service, under its default
        // settings, asks the added user to confirm first.
        friendsOf(owner).put(id, "");
        friendsOf(id).put(owner, "");
    }

    synchronized void deleteFriend(String owner, String id) throws Failure {
        if (friendsOf(owner).remove(id) == null) throw new Failure(ERR_FRIEND, "not a friend");
        friendsOf(id).remove(owner);
    }

    // ---- conversations and messages ----

    synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own == null) conversations.put(owner, own = new LinkedHashMap<>());
        String key = type + ":" + peer;
        TIMConversation c = own.get(key);
        if (c == null) own.put(key, c = new TIMConversation(owner, type, peer));
        return c;
    }

    /** The user's conversations that hold messages, the latest first. */
    synchronized List<TIMConversation> conversationList(String owner) {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own != null) {
            for (TIMConversation c : own.values()) if (!c.messages.isEmpty()) list.add(c);
        }
        Collections.sort(list, (a, b) -> Long.compare(last(b).seq(), last(a).seq()));
        return list;
    }

    synchronized long unread(TIMConversation c) {
        long n = 0;
        for (TIMMessage m : c.messages) if (!m.isRead()) n++;
        return n;
    }

    synchronized TIMMessage last(TIMConversation c) {
        return c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
    }

    synchronized List<TIMMessage> page(TIMConversation c, int count, TIMMessage before) {
        List<TIMMessage> page = new ArrayList<>();
        for (int i = c.messages.size() - 1; i >= 0 && page.size() < count; i--) {
            TIMMessage m = c.messages.get(i);
            if (before == null || m.seq() < before.seq()) page.add(m);
        }
        return page;
    }

    void markRead(TIMConversation c, TIMMessage upTo) {
        synchronized (this) {
            for (TIMMessage m : c.messages) {
                if (upTo == null || m.seq() <= upTo.seq()) m.read = true;
            }
        }
        TIMManager.getInstance().onChanged(c.owner, null, c);
    }

    boolean remove(TIMConversation c, TIMMessage m) {
        boolean removed;
        synchronized (this) {
            removed = c.messages.remove(m);
        }
        if (removed) TIMManager.getInstance().onChanged(c.owner, null, c);
        return removed;
    }

    /**
     * Stores msg as sent by sender into the C2C chat with peer or the group peer, and a copy for
     * every receiver. Usable for any account, so a test or the system account can post too.
     */
    public void send(String sender, TIMConversationType type, String peer, TIMMessage msg) throws Failure {
        List<Change> changes;
        synchronized (this) {
            if (sender == null || sender.isEmpty() || peer == null || peer.isEmpty() || msg == null || msg.getElementCount() == 0)
                throw new Failure(ERR_PARAM, "empty sender, receiver or message");
            List<String> to;
            if (type == TIMConversationType.C2C) {
                to = Collections.singletonList(peer);
                profile(peer);
            } else if (type == TIMConversationType.Group) {
                Group g = group(peer);
                if (!g.members.contains(sender)) throw new Failure(ERR_NOT_MEMBER, "not a member of the group");
                to = new ArrayList<>(g.members);
                to.remove(sender);
            } else {
                throw new Failure(ERR_PARAM, "cannot send to a " + type + " conversation");
            }
            changes = deliver(sender, type, peer, msg, to);
        }
        notify(changes);
    }

    private List<Change> deliver(String sender, TIMConversationType type, String peer, TIMMessage msg, List<String> to) {
        profile(sender);
        long s = ++seq;
        boolean tips = msg.getElement(0) instanceof TIMGroupTipsElem;
        TIMConversation own = conversation(sender, type, peer);
        msg.stamp(sender, "msg-" + s, s, System.currentTimeMillis() / 1000, own, true, true);
        own.messages.add(msg);
        List<Change> changes = new ArrayList<>();
        changes.add(new Change(sender, null, own));
        for (String r : to) {
            TIMConversation c = conversation(r, type, type == TIMConversationType.C2C ? sender : peer);
            TIMMessage copy = msg.copyFor(c, tips);
            c.messages.add(copy);
            changes.add(new Change(r, copy, c));
        }
        return changes;
    }

    private void notify(List<Change> changes) {
        for (Change c : changes) TIMManager.getInstance().onChanged(c.owner, c.incoming, c.conversation);
    }

    // ---- groups ----

    private Group group(String id) throws Failure {
        Group g = groups.get(id);
        if (g == null) throw new Failure(ERR_NO_GROUP, "no such group");
        return g;
    }

    synchronized String groupName(String id) {
        Group g = groups.get(id);
        return g == null ? "" : g.name;
    }

    private List<Change> tips(Group g, String op, String text) {
        TIMMessage m = new TIMMessage();
        m.addElement(new TIMGroupTipsElem(g.id, op, text));
        List<String> to = new ArrayList<>(g.members);
        to.remove(op);
        return deliver(op, TIMConversationType.Group, g.id, m, to);
    }

    private String nameOf(String id) {
        String nick = profile(id).getNickName();
        return nick.isEmpty() ? id : nick;
    }

    private String namesOf(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) sb.append(sb.length() == 0 ? "" : "、").append(nameOf(id));
        return sb.toString();
    }

    String createGroup(String owner, List<String> members, String name) throws Failure {
        List<Change> changes;
        Group g;
        synchronized (this) {
            if (name == null || name.trim().isEmpty()) throw new Failure(ERR_PARAM, "empty group name");
            g = new Group("group-" + (++groupSeq), name.trim(), owner);
            g.members.add(owner);
            if (members != null) for (String m : members) if (m != null && !m.isEmpty()) g.members.add(m);
            for (String m : g.members) profile(m);
            groups.put(g.id, g);
            changes = tips(g, owner, nameOf(owner) + " 创建了群聊");
        }
        notify(changes);
        return g.id;
    }

    synchronized List<TIMGroupMemberInfo> members(String groupId, String requester) throws Failure {
        Group g = group(groupId);
        if (!g.members.contains(requester)) throw new Failure(ERR_NOT_MEMBER, "not a member of the group");
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String m : g.members) list.add(new TIMGroupMemberInfo(m));
        return list;
    }

    synchronized List<TIMGroupDetailInfo> groupInfo(List<String> ids) throws Failure {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : ids) {
            Group g = group(id);
            list.add(new TIMGroupDetailInfo(g.id, g.name, g.owner, g.members.size()));
        }
        return list;
    }

    void invite(String groupId, String op, List<String> ids) throws Failure {
        List<Change> changes;
        synchronized (this) {
            Group g = group(groupId);
            if (!g.members.contains(op)) throw new Failure(ERR_NOT_MEMBER, "not a member of the group");
            List<String> added = new ArrayList<>();
            for (String id : ids) if (id != null && !id.isEmpty() && g.members.add(id)) added.add(id);
            if (added.isEmpty()) throw new Failure(ERR_PARAM, "nobody to add");
            changes = tips(g, op, nameOf(op) + " 邀请 " + namesOf(added) + " 加入了群聊");
        }
        notify(changes);
    }

    void kick(String groupId, String op, List<String> ids) throws Failure {
        List<Change> changes;
        synchronized (this) {
            Group g = group(groupId);
            // Groups here have no admins, and only the owner may remove members. In the real
            // service, group admins may also remove ordinary members in several group types.
            if (!op.equals(g.owner)) throw new Failure(ERR_NO_PERMISSION, "only the owner removes members");
            List<String> removed = new ArrayList<>();
            for (String id : ids) if (!op.equals(id) && g.members.remove(id)) removed.add(id);
            if (removed.isEmpty()) throw new Failure(ERR_PARAM, "nobody to remove");
            changes = tips(g, op, nameOf(op) + " 将 " + namesOf(removed) + " 移出了群聊");
        }
        notify(changes);
    }

    void quit(String groupId, String op) throws Failure {
        List<Change> changes;
        synchronized (this) {
            Group g = group(groupId);
            if (!g.members.contains(op)) throw new Failure(ERR_NOT_MEMBER, "not a member of the group");
            changes = tips(g, op, nameOf(op) + " 退出了群聊");
            g.members.remove(op);
            if (g.members.isEmpty()) groups.remove(groupId);
            else if (op.equals(g.owner)) g.owner = g.members.iterator().next();
        }
        notify(changes);
    }

    // ---- offline push ----

    synchronized TIMOfflinePushSettings pushSettings(String owner) {
        TIMOfflinePushSettings s = pushSettings.get(owner);
        if (s == null) pushSettings.put(owner, s = new TIMOfflinePushSettings());
        return s;
    }

    synchronized void setPushSettings(String owner, TIMOfflinePushSettings settings) {
        pushSettings.put(owner, settings);
    }

    synchronized void setPushToken(String owner, TIMOfflinePushToken token) throws Failure {
        if (token == null || token.getToken() == null || token.getToken().isEmpty()) throw new Failure(ERR_PARAM, "empty push token");
        pushTokens.put(owner, token);
    }

    public synchronized TIMOfflinePushToken pushToken(String owner) {
        return pushTokens.get(owner);
    }

    // ---- sessions ----

    /** Ends the user's session as a login elsewhere would: the client logged in as user goes offline. */
    public void forceOffline(String user) {
        TIMManager.getInstance().endSession(user, false);
    }

    /** Ends the user's session as an expired signature would. */
    public void expireUserSig(String user) {
        TIMManager.getInstance().endSession(user, true);
    }
}
