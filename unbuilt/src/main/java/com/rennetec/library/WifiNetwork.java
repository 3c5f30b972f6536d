/*
 * Tracks one monitored WiFi network: visit and connection counters, a state from DISCOVERED to
 * EXITED with its timestamps, lists of ids, five per-type event lists and free-form extra
 * properties. The overridden event methods switch on EventType to pick one list: addEvent appends
 * or replaces by id, replaceEvent only replaces, clearEvents swaps in a fresh list, and getEvent
 * hands the list to the ProximityManager singleton to choose an event. isEntryExpired combines
 * entryTime, state and the optional TTL string to decide whether an entry has lapsed.
 * getWifiProperties flattens selected fields plus the extra properties into name-value pairs.
 */
package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * WifiNetwork represents a WiFi network that our SDK monitors and can generate
 * events for.
 */
public class WifiNetwork extends MonitoredItem implements Serializable {
    private int id, dwellTime, visitCount, exitCount, connectCount, defaultTtl;
    /**
     * Only pendingState is initialised: it starts at -1, outside the 0 to 3 range of the state
     * constants, while state defaults to 0, which equals DISCOVERED.
     */
    private int state, pendingState = -1;
    private long timestamp, entryTime, stateTime;
    private String name, description, ssid;
    private String key;
    private boolean connected = false;
    private String visitId;
    /**
     * Kept as text and parsed with Long.valueOf in isEntryExpired, so it must be null or a whole
     * number of minutes, or that call throws NumberFormatException.
     */
    private String ttlMinutes;
    private boolean dwelled = false;
    private boolean bleScanEnabled;

    /**
     * Values stored in state and pendingState; setState does not check that a value is one of
     * these.
     */
    public static final int DISCOVERED = 0;
    public static final int ENTERED = 1;
    public static final int DWELLED = 2;
    public static final int EXITED = 3;

    private List<Integer> enterIds = new ArrayList<Integer>();
    private List<Event> enterEvents = new ArrayList<Event>();

    private List<Integer> exitIds = new ArrayList<Integer>();
    private List<Event> dwellEvents = new ArrayList<Event>();

    private List<Integer> connectIds = new ArrayList<Integer>();
    private List<Event> exitEvents = new ArrayList<Event>();
    private List<Event> connectEvents = new ArrayList<Event>();
    private List<Event> disconnectEvents = new ArrayList<Event>();

    private List<NameValuePair> extraProperties = new ArrayList<NameValuePair>();

    /**
     * Returns an event selected from the {@link Event} list of the given
     * eventType, or null for an unhandled type.
     */
    @Override
    protected Event getEvent(Context context, EventType eventType) {
        ProximityManager manager = ProximityManager.getInstance();
        Event geoEvent = null;
        switch (eventType) {
        case ENTER_EVENT:
            // Choosing among the events of a type is left to the manager; this method only picks
            // which list it sees.
            geoEvent = manager.selectEvent(context, enterEvents);
            break;
        case DWELL_EVENT:
            geoEvent = manager.selectEvent(context, dwellEvents);
            break;
        case EXIT_EVENT:
            geoEvent = manager.selectEvent(context, exitEvents);
            break;
        case CONNECT_EVENT:
            geoEvent = manager.selectEvent(context, connectEvents);
            break;
        case DISCONNECT_EVENT:
            geoEvent = manager.selectEvent(context, disconnectEvents);
            break;

        default:
            break;
        }
        return geoEvent;
    }

    @Override
    protected void clearEvents(EventType eventType) {
        switch (eventType) {
        case ENTER_EVENT:
            // A new list is assigned rather than clearing the old one, and only the list for the
            // given type changes.
            enterEvents = new ArrayList<Event>();
            break;
        case DWELL_EVENT:
            dwellEvents = new ArrayList<Event>();
            break;
        case EXIT_EVENT:
            exitEvents = new ArrayList<Event>();
            break;
        case CONNECT_EVENT:
            connectEvents = new ArrayList<Event>();
            break;
        case DISCONNECT_EVENT:
            disconnectEvents = new ArrayList<Event>();
            break;

        default:
            break;
        }
    }

    /**
     * Adds the {@link Event} to the respective {@link Event} list based on the
     * eventType. If an event with the same ID is found, it will be replaced.
     * 
     * @param eventType
     * @param geoEvent
     */
    @Override
    protected void addEvent(EventType eventType, Event geoEvent) {
        switch (eventType) {
        case ENTER_EVENT:
            addOrReplaceEvent(geoEvent, enterEvents);
            break;
        case DWELL_EVENT:
            addOrReplaceEvent(geoEvent, dwellEvents);
            break;
        case EXIT_EVENT:
            addOrReplaceEvent(geoEvent, exitEvents);
            break;
        case CONNECT_EVENT:
            addOrReplaceEvent(geoEvent, connectEvents);
            break;
        case DISCONNECT_EVENT:
            addOrReplaceEvent(geoEvent, disconnectEvents);
            break;
        default:
            break;
        }
    }

    /**
     * Linear scan by id, compared with ==: the first match is replaced in place and the scan
     * stops, otherwise the event is appended. For ids [4, 7], adding id 7 replaces index 1, while
     * adding id 9 gives [4, 7, 9].
     */
    private void addOrReplaceEvent(Event geoEvent, List<Event> eventList) {
        boolean found = false;
        // The size is read once, which holds because the list is only modified right before the
        // loop breaks.
        for (int index = 0, eventListSize = eventList.size(); index < eventListSize; index++) {
            Event ev = eventList.get(index);
            // check to see if the current event is the same as the one we
            // want to update
            if (geoEvent.getId() == ev.getId()) {
                eventList.set(index, geoEvent);
                found = true;
                break;
            }
        }
        if (!found) {
            eventList.add(geoEvent);
        }
    }

    /**
     * Replaces the event with the same ID in the list of the given eventType.
     * Returns true if such an event was found.
     */
    @Override
    protected boolean replaceEvent(EventType eventType, Event geoEvent) {
        boolean found = false;
        switch (eventType) {
        case ENTER_EVENT:
            found = updateEvent(geoEvent, enterEvents);
            break;
        case DWELL_EVENT:
            found = updateEvent(geoEvent, dwellEvents);
            break;
        case EXIT_EVENT:
            found = updateEvent(geoEvent, exitEvents);
            break;
        case CONNECT_EVENT:
            found = updateEvent(geoEvent, connectEvents);
            break;
        case DISCONNECT_EVENT:
            found = updateEvent(geoEvent, disconnectEvents);
            break;
        default:
            break;
        }
        return found;
    }

    /**
     * Same scan as addOrReplaceEvent but never appends, so an unknown id leaves the list unchanged
     * and returns false.
     */
    private boolean updateEvent(Event geoEvent, List<Event> eventList) {
        boolean found = false;
        for (int index = 0, eventListSize = eventList.size(); index < eventListSize; index++) {
            Event ev = eventList.get(index);
            // check to see if the current event is the same as the one we
            // want to update
            if (geoEvent.getId() == ev.getId()) {
                eventList.set(index, geoEvent);
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * connected and bleScanEnabled are unboxed into primitive fields, so passing null for either
     * throws NullPointerException. Fields not passed in start at their defaults: zero times and
     * state, null visitId and ttlMinutes, empty lists.
     */
    public WifiNetwork(int id, String key, String name, String description, int visitCount, int exitCount,
            int connectCount, Boolean connected, String ssid, Boolean bleScanEnabled) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.visitCount = visitCount;
        this.exitCount = exitCount;
        this.connectCount = connectCount;
        this.ssid = ssid;
        this.key = key;
        this.connected = connected;
        this.bleScanEnabled = bleScanEnabled;
    }

    // The TTL is given in minutes; without one the library's default (in ms) applies.
    boolean isEntryExpired() {
        // Minutes are converted to milliseconds, e.g. "30" gives 30 * 60 * 1000 = 1,800,000 ms;
        // with no TTL the manager's default in milliseconds is used.
        long ttl = getTtlMinutes() != null ? Long.valueOf(getTtlMinutes()) * 60 * 1000
                : ProximityManager.getInstance().getDefaultTtlMillis();
        // An entry counts as expired only if entryTime was ever set above zero, at least ttl ms
        // have passed, and the network is neither ENTERED nor DWELLED. With entryTime 1,000,000,
        // now 2,900,000 and TTL "30", elapsed 1,900,000 is at least 1,800,000, so an EXITED
        // network returns true.
        return getEntryTime() > 0 && System.currentTimeMillis() - getEntryTime() >= ttl && getState() != ENTERED
                && getState() != DWELLED;
    }

    String getKey() {
        return key;
    }

    protected void setDefaultTtl(int defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    protected boolean isBleScanEnabled() {
        return bleScanEnabled;
    }

    int getPendingState() {
        return pendingState;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDwellTime() {
        return this.dwellTime;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns the internal list itself, so callers that modify it change this network's ids.
     */
    List<Integer> getEnterIds() {
        return enterIds;
    }

    List<Integer> getExitIds() {
        return exitIds;
    }

    List<Integer> getConnectIds() {
        return connectIds;
    }

    /**
     * Every pair is visited and a later match overwrites an earlier one, so with duplicate names
     * the last added wins. After addProperty("a", "1") and addProperty("a", "2"), getValue("a")
     * returns "2"; no match returns null.
     */
    public String getValue(String key) {
        String value = null;
        for (NameValuePair nameValuePair : extraProperties) {
            value = nameValuePair.getName().equals(key) ? nameValuePair.getValue() : value;
        }
        return value;
    }

    @Override
    public String getVisitID() {
        return this.visitId;
    }

    /**
     * Builds a new list each call: six fixed pairs with numbers and booleans turned into text via
     * String.valueOf, followed by the extra properties in insertion order. An extra property with
     * the same name as a fixed one is added as a further entry instead of replacing it.
     */
    public List<NameValuePair> getWifiProperties() {

        List<NameValuePair> returnProperties = new ArrayList<NameValuePair>();
        returnProperties.add(new NameValuePair("id", String.valueOf(this.getId())));
        returnProperties.add(new NameValuePair("name", this.getName()));
        returnProperties.add(new NameValuePair("dwell_time", String.valueOf(this.getDwellTime())));
        returnProperties.add(new NameValuePair("state", String.valueOf(this.getState())));
        returnProperties.add(new NameValuePair("state_time", String.valueOf(this.getStateTime())));
        returnProperties.add(new NameValuePair("blescan", String.valueOf(this.isBleScanEnabled())));
        for (NameValuePair property : extraProperties) {
            returnProperties.add(property);
        }
        return returnProperties;
    }

    long getEntryTime() {
        return this.entryTime;
    }

    long getStateTime() {
        return this.stateTime;
    }

    protected int getState() {
        return this.state;
    }

    protected int getDefaultTtl() {
        return defaultTtl;
    }

    String getSsid() {
        return ssid;
    }

    int getVisitCount() {
        return visitCount;
    }

    int getExitCount() {
        return exitCount;
    }

    boolean isDwelled() {
        return dwelled;
    }

    @Override
    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Each call stores a new random UUID string, replacing any previous visit id; setVisitId can
     * put a known id back.
     */
    @Override
    void generateVisitId() {
        this.visitId = UUID.randomUUID().toString();
    }

    @Override
    String getTtlMinutes() {
        return this.ttlMinutes;
    }

    public void setTTLMinutes(String minutes) {
        this.ttlMinutes = minutes;
    }

    void setDwelled(boolean dwelled) {
        this.dwelled = dwelled;
    }

    void setKey(String key) {
        this.key = key;
    }

    void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    void setExitCount(int exitCount) {
        this.exitCount = exitCount;
    }

    void setSsid(String ssid) {
        this.ssid = ssid;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
    }

    void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Stores the caller's list by reference; later changes to that list show up here.
     */
    void setEnterIds(List<Integer> enterIds) {
        this.enterIds = enterIds;
    }

    void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    void setExitIds(List<Integer> exitIds) {
        this.exitIds = exitIds;
    }

    void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    void setState(int state) {
        this.state = state;
    }

    void setConnectIds(List<Integer> connectIds) {
        this.connectIds = connectIds;
    }

    /**
     * Appends without checking for an existing name, which is why getValue resolves duplicates to
     * the last one.
     */
    void addProperty(String key, String value) {
        extraProperties.add(new NameValuePair(key, value));
    }

    void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

}
