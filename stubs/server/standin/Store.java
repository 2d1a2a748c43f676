// Stands in for the state and the rules of the app's REST server (its database side): seeded from seed.json,
// changed by what the app sends; every answer of CaptureServer is computed here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Holds one organisation's data in memory: users, attendees, events, schedules, scans and failed
 * scans. load fills it once from a seed JSON file, and each method turns a request body into a
 * JSON answer or throws Fail with a status code and message. load expands each seeded event into
 * schedules through occurrences, dating them from today in UTC, with schedule id = event id * 100
 * + the occurrence's index. Each attendee added, and each scan or failed scan saved or deleted,
 * takes the next value of the shared seq counter. The attendee, private-attendee and both sync
 * answers return that counter as their watermark, and since reads a watermark back as -1 (send
 * everything) when it cannot be parsed or is above the current counter. client needs a token that
 * login returned, which user looks up.
 */
public class Store {

    /** Date-times on the wire: UTC, no zone suffix. */
    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Keys of a seeded event that say how to lay out its schedules; they are not sent. */
    private static final String[] SEED_KEYS = {"firstDay", "at", "minutes", "private"};

    /** An answer other than 200: its status code and the text of {"message": ...}. */
    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public int id;
        public String name, password, fcmRegId;
        public boolean admin;
    }

    public static class Schedule {
        public long id, eventId;
        public LocalDateTime start, end;
        public boolean deleted;
    }

    public static class Person {
        public JsonObject json;
        public byte[] photo;
        public long created, seq;
        public boolean deleted;
    }

    public static class Scan {
        public long id, scheduleId, attendeeId, seq;
        public String localRef;
        public LocalDateTime in, out;
        public boolean deleted;
    }

    public static class FailedScan {
        public JsonObject json;
        public long scheduleId, seq;
    }

    public String org;
    public int clientId;
    public JsonObject updateChangelog;
    public final List<User> users = new ArrayList<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, JsonObject> configs = new HashMap<>();
    public final Map<Long, JsonObject> events = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> registrations = new HashMap<>();
    public final Map<Long, Schedule> schedules = new LinkedHashMap<>();
    public final Map<Long, Person> people = new LinkedHashMap<>();
    public final List<Scan> scans = new ArrayList<>();
    public final List<FailedScan> failed = new ArrayList<>();
    /** Change counter: every change takes the next number; the watermarks handed out are its values. */
    long seq = 1;
    long nextScanId = 9001, nextFailedId = 51;

    static Store load(Path seedFile) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        Store s = new Store();
        JsonObject org = seed.getAsJsonObject("organisation");
        s.org = org.get("code").getAsString();
        s.clientId = org.get("ClientID").getAsInt();
        s.updateChangelog = seed.getAsJsonObject("updateChangelog");
        for (JsonElement el : seed.getAsJsonArray("users")) {
            JsonObject o = el.getAsJsonObject();
            User u = new User();
            u.id = o.get("ID").getAsInt();
            u.name = o.get("user").getAsString();
            u.password = o.get("password").getAsString();
            u.admin = o.get("IsAdmin").getAsBoolean();
            s.users.add(u);
        }
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("configCodes").entrySet())
            s.configs.put(c.getKey().toUpperCase(Locale.ROOT), c.getValue().getAsJsonObject());
        for (JsonElement el : seed.getAsJsonArray("attendees")) {
            Person p = new Person();
            p.json = el.getAsJsonObject();
            p.created = p.seq = s.seq;
            s.people.put(p.json.get("ID").getAsLong(), p);
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonElement el : seed.getAsJsonArray("events")) {
            JsonObject e = el.getAsJsonObject();
            long id = e.get("ID").getAsLong();
            s.events.put(id, e);
            Set<Long> registered = new LinkedHashSet<>();
            for (JsonElement a : array(e, "private"))
                registered.add(a.getAsLong());
            s.registrations.put(id, registered);
            LocalTime at = LocalTime.parse(e.get("at").getAsString());
            List<LocalDate> days = occurrences(today.plusDays(e.get("firstDay").getAsInt()), e.getAsJsonObject("recurrence"));
            for (int k = 0; k < days.size(); k++) {
                Schedule sch = new Schedule();
                sch.id = id * 100 + k;
                sch.eventId = id;
                sch.start = days.get(k).atTime(at);
                sch.end = sch.start.plusMinutes(e.get("minutes").getAsLong());
                s.schedules.put(sch.id, sch);
            }
            if (e.has("recurrence"))
                e.getAsJsonObject("recurrence").addProperty("until", days.get(days.size() - 1).toString());
        }
        return s;
    }

    /** The days a recurrence gives from its first day on: recTypeId 1 = every interval days, 2 = on daysOfWeek
     * ("MON,WED") of every interval-th week; noOfEvents of them. No recurrence: the first day alone. */
    static List<LocalDate> occurrences(LocalDate first, JsonObject rec) {
        List<LocalDate> days = new ArrayList<>();
        if (rec == null) {
            days.add(first);
            return days;
        }
        int interval = Math.max(1, rec.get("interval").getAsInt()), count = rec.get("noOfEvents").getAsInt();
        boolean weekly = rec.get("recTypeId").getAsInt() == 2;
        String weekDays = weekly ? rec.get("daysOfWeek").getAsString().toUpperCase(Locale.ROOT) : "";
        for (int n = 0; days.size() < count && n < 366 * interval; n++) {
            LocalDate d = first.plusDays(n);
            if (weekly ? n / 7 % interval == 0 && weekDays.contains(d.getDayOfWeek().name().substring(0, 3))
                    : n % interval == 0)
                days.add(d);
        }
        return days;
    }

    // region User/Login, Config/GetConfig

    /** Checks Basic base64(org:user:password) and returns a new token for the user. */
    String login(String authorization, String fcmRegId) {
        if (authorization == null || !authorization.startsWith("Basic "))
            throw new Fail(401, "Organization ID, user name and password are required");
        String[] parts = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 3);
        if (parts.length < 3 || !parts[0].equalsIgnoreCase(org))
            throw new Fail(401, "Unknown organization ID");
        for (User u : users) {
            if (u.name.equalsIgnoreCase(parts[1]) && u.password.equals(parts[2])) {
                if (fcmRegId != null)
                    u.fcmRegId = fcmRegId;
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                return token;
            }
        }
        throw new Fail(401, "Invalid user name or password");
    }

    JsonObject client(String token) {
        User u = user(token);
        JsonObject o = new JsonObject();
        o.addProperty("ID", u.id);
        o.addProperty("ClientID", clientId);
        o.addProperty("IsAdmin", u.admin);
        return o;
    }

    User user(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null)
            throw new Fail(401, "Login expired. Please log in again.");
        return u;
    }

    JsonObject config(String code) {
        JsonObject c = code == null ? null : configs.get(code.toUpperCase(Locale.ROOT));
        if (c == null)
            throw new Fail(404, "Invalid configuration code");
        return c;
    }
    // endregion

    // region Events

    /** One mark per day (at the start's time) of every live schedule within [startDate, endDate]. */
    JsonArray eventDates(String startDate, String endDate) {
        LocalDateTime from = day(startDate).atStartOfDay(), to = day(endDate).plusDays(1).atStartOfDay();
        TreeSet<LocalDateTime> marks = new TreeSet<>();
        for (Schedule s : schedules.values()) {
            if (s.deleted)
                continue;
            for (LocalDate d = s.start.toLocalDate(); !d.isAfter(s.end.toLocalDate()); d = d.plusDays(1)) {
                LocalDateTime mark = d.atTime(s.start.toLocalTime());
                if (!mark.isBefore(from) && mark.isBefore(to))
                    marks.add(mark);
            }
        }
        JsonArray a = new JsonArray();
        for (LocalDateTime m : marks)
            a.add(WIRE.format(m));
        return a;
    }

    /** Live schedules overlapping [eventDate, eventDate + plusDays] or named in savedIds; deletedIds = the savedIds
     * that are no live schedule. */
    JsonObject eventList(JsonObject body) {
        LocalDate first = day(string(body, "eventDate"));
        int plusDays = body.has("plusDays") ? body.get("plusDays").getAsInt() : 0;
        LocalDateTime from = first.atStartOfDay(), to = first.plusDays(plusDays + 1L).atStartOfDay();
        Set<Long> saved = new LinkedHashSet<>();
        for (JsonElement el : array(body, "savedIds"))
            saved.add(el.getAsLong());
        JsonArray list = new JsonArray(), deleted = new JsonArray();
        for (Schedule s : schedules.values()) {
            if (!s.deleted && (saved.contains(s.id) || s.start.isBefore(to) && !s.end.isBefore(from)))
                list.add(eventJson(s));
        }
        for (long id : saved) {
            Schedule s = schedules.get(id);
            if (s == null || s.deleted)
                deleted.add(id);
        }
        JsonObject res = new JsonObject();
        res.add("events", list);
        res.add("deletedIds", deleted);
        return res;
    }

    private JsonObject eventJson(Schedule s) {
        JsonObject e = events.get(s.eventId).deepCopy();
        for (String k : SEED_KEYS)
            e.remove(k);
        e.addProperty("EventScheduleID", s.id);
        e.addProperty("StartTime", WIRE.format(s.start));
        e.addProperty("EndTime", WIRE.format(s.end));
        e.addProperty("IsMultiDayEvent", s.end.toLocalDate().isAfter(s.start.toLocalDate()));
        e.addProperty("IsRecurringEvent", e.has("recurrence"));
        if (e.has("recurrence")) {
            e.add("daysOfWeek", e.getAsJsonObject("recurrence").get("daysOfWeek"));
            e.add("recStr", e.getAsJsonObject("recurrence").get("recStr"));
        }
        Set<Long> present = new HashSet<>();
        for (Scan c : scans) {
            if (c.scheduleId == s.id && !c.deleted)
                present.add(c.attendeeId);
        }
        e.addProperty("AttendanceCount", present.size());
        return e;
    }

    private Schedule schedule(long eventId, long scheduleId) {
        Schedule s = schedules.get(scheduleId);
        if (s == null || s.deleted || s.eventId != eventId)
            throw new Fail(404, "Event not found or cancelled");
        return s;
    }
    // endregion

    // region Attendees

    /** All live attendees (no lastSync) or those changed after it, with the ids deleted since. */
    JsonObject attendeeList(JsonObject body) {
        long since = since(string(body, "lastSync"));
        JsonArray list = new JsonArray(), gone = new JsonArray();
        for (Person p : people.values()) {
            if (p.deleted && since >= 0 && p.seq > since && p.created <= since)
                gone.add(p.json.get("ID"));
            else if (!p.deleted && p.seq > since)
                list.add(p.json);
        }
        for (Person p : people.values()) {
            if (gone.size() > 0 && list.size() == 0 && !p.deleted)
                list.add(p.json); // the app keeps its old lastSync when no attendee comes: one moves it on
        }
        JsonObject res = new JsonObject();
        res.add("attendees", list);
        res.add("deletedIds", gone);
        res.addProperty("lastSync", String.valueOf(seq));
        return res;
    }

    JsonObject addAttendee(JsonObject body) {
        if (isBlank(string(body, "FirstName")) || isBlank(string(body, "LastName")))
            throw new Fail(400, "First and last name are required");
        String badge = string(body, "BadgeID");
        if (!isBlank(badge) && badgeTaken(badge))
            throw new Fail(409, "Badge ID already exists");
        Person p = new Person();
        p.json = body.deepCopy();
        p.json.remove("Photo");
        if (!isBlank(string(body, "Photo")))
            p.photo = Base64.getMimeDecoder().decode(string(body, "Photo"));
        long id = 1;
        for (long taken : people.keySet())
            id = Math.max(id, taken + 1);
        p.json.addProperty("ID", id);
        for (long n = 1000 + id; isBlank(badge); n++) {
            if (!badgeTaken(String.valueOf(n)))
                badge = String.valueOf(n);
        }
        p.json.addProperty("BadgeID", badge);
        p.created = p.seq = ++seq;
        people.put(id, p);
        return p.json;
    }

    private boolean badgeTaken(String badge) {
        for (Person p : people.values()) {
            if (!p.deleted && badge.equalsIgnoreCase(string(p.json, "BadgeID")))
                return true;
        }
        return false;
    }

    byte[] photo(long attendeeId) {
        Person p = people.get(attendeeId);
        if (p == null || p.photo == null)
            throw new Fail(404, "No photo");
        return p.photo;
    }

    /** The event's registered (private) attendees; DeletedIds = the SavedIDs no longer registered. */
    JsonObject privateAttendees(long eventId, JsonObject body) {
        Set<Long> registered = registrations.get(eventId);
        if (registered == null)
            throw new Fail(404, "Event not found");
        JsonArray now = new JsonArray(), gone = new JsonArray();
        Set<Long> live = new HashSet<>();
        for (long id : registered) {
            if (people.containsKey(id) && !people.get(id).deleted) {
                live.add(id);
                now.add(id);
            }
        }
        for (JsonElement el : array(body, "SavedIDs")) {
            if (!live.contains(el.getAsLong()))
                gone.add(el);
        }
        JsonObject data = new JsonObject();
        data.addProperty("eventId", eventId);
        data.add("attendees", now);
        data.addProperty("lastPrivateSyncedOn", String.valueOf(seq));
        JsonObject res = new JsonObject();
        res.add("DeletedIds", gone);
        res.add("privateAttendeeData", data);
        return res;
    }
    // endregion

    // region Attendance/Sync, FailedScan/Sync

    JsonObject syncAttendance(long eventId, long scheduleId, JsonObject body) {
        Schedule s = schedule(eventId, scheduleId);
        long since = since(string(body, "syncDtTm"));
        JsonArray saveRes = new JsonArray(), deleteRes = new JsonArray(), newAtn = new JsonArray(), deleteLocal = new JsonArray();
        for (JsonElement a : array(body, "save")) {
            long attendeeId = a.getAsJsonObject().get("attendeeId").getAsLong();
            for (JsonElement el : array(a.getAsJsonObject(), "scans")) {
                JsonObject in = el.getAsJsonObject(), res = new JsonObject();
                res.add("localRef", in.get("localRef"));
                String error = scanError(s, attendeeId, in);
                if (error != null)
                    res.addProperty("error", error);
                else
                    res.addProperty("id", saveScan(s.id, attendeeId, in).id);
                saveRes.add(res);
            }
        }
        Set<Long> deletedNow = new HashSet<>();
        for (JsonElement el : array(body, "delete")) {
            if (el.isJsonNull())
                continue; // a scan that never reached the server
            Scan c = findScan(s.id, el.getAsLong());
            if (c == null) {
                deleteRes.add(new JsonObject()); // 0 (a whole attendance) or no scan of this schedule
            } else {
                if (!c.deleted) {
                    c.deleted = true;
                    c.seq = ++seq;
                }
                deletedNow.add(c.id);
            }
        }
        Map<Long, JsonArray> byAttendee = new LinkedHashMap<>();
        Set<Long> changed = new LinkedHashSet<>();
        for (Scan c : scans) {
            if (c.scheduleId != s.id)
                continue;
            if (c.deleted) {
                if (since >= 0 && c.seq > since && !deletedNow.contains(c.id))
                    deleteLocal.add(c.id);
                continue;
            }
            if (c.seq > since)
                changed.add(c.attendeeId);
            JsonObject scan = new JsonObject();
            scan.addProperty("id", c.id);
            scan.addProperty("i", WIRE.format(c.in));
            if (c.out != null)
                scan.addProperty("o", WIRE.format(c.out));
            byAttendee.computeIfAbsent(c.attendeeId, k -> new JsonArray()).add(scan);
        }
        for (long attendeeId : changed) {
            JsonObject atn = new JsonObject(), person = people.get(attendeeId).json;
            atn.addProperty("attendeeId", attendeeId);
            atn.addProperty("evtId", eventId);
            atn.addProperty("schId", s.id);
            atn.add("fname", person.get("FirstName"));
            atn.add("lname", person.get("LastName"));
            atn.add("scans", byAttendee.get(attendeeId));
            newAtn.add(atn);
        }
        JsonObject res = new JsonObject();
        res.add("saveRes", saveRes);
        res.add("deleteRes", deleteRes);
        res.add("newAtn", newAtn);
        res.add("deleteLocal", deleteLocal);
        res.addProperty("syncDtTm", String.valueOf(seq));
        return res;
    }

    private String scanError(Schedule s, long attendeeId, JsonObject scan) {
        Person p = people.get(attendeeId);
        if (p == null || p.deleted)
            return "Attendee not found";
        JsonObject e = events.get(s.eventId);
        if (!e.get("AllowOnTimeReg").getAsBoolean() && !registrations.get(s.eventId).contains(attendeeId))
            return "Attendee is not registered for this event";
        LocalDateTime in = time(scan, "i"), out = time(scan, "o");
        if (in == null)
            return "Check-in time is missing";
        if (out != null && out.isBefore(in))
            return "Check-out is before check-in";
        return null;
    }

    /** Updates the scan named by id (or, without one, sent before under the same localRef), else adds it. */
    private Scan saveScan(long scheduleId, long attendeeId, JsonObject in) {
        Long id = in.has("id") && !in.get("id").isJsonNull() ? in.get("id").getAsLong() : null;
        String localRef = string(in, "localRef");
        Scan c = id != null ? findScan(scheduleId, id) : null;
        for (Scan x : scans) {
            if (id == null && localRef != null && x.scheduleId == scheduleId && localRef.equals(x.localRef))
                c = x;
        }
        if (c == null || c.deleted) {
            c = new Scan();
            c.id = nextScanId++;
            c.scheduleId = scheduleId;
            c.localRef = localRef;
            scans.add(c);
        }
        LocalDateTime i = time(in, "i"), o = time(in, "o");
        if (c.seq == 0 || c.attendeeId != attendeeId || !i.equals(c.in) || (o == null ? c.out != null : !o.equals(c.out)))
            c.seq = ++seq;
        c.attendeeId = attendeeId;
        c.in = i;
        c.out = o;
        return c;
    }

    private Scan findScan(long scheduleId, long id) {
        for (Scan c : scans) {
            if (c.scheduleId == scheduleId && c.id == id)
                return c;
        }
        return null;
    }

    /** Stores the failed scans sent (once per localRef) and returns those of the schedule received since syncDtTm. */
    JsonObject syncFailed(long eventId, long scheduleId, JsonObject body) {
        Schedule s = schedule(eventId, scheduleId);
        long since = since(string(body, "syncDtTm"));
        JsonArray success = new JsonArray(), errors = new JsonArray(), news = new JsonArray();
        Set<String> sent = new HashSet<>();
        for (JsonElement el : array(body, "save")) {
            JsonObject f = el.getAsJsonObject();
            String ref = string(f, "localRef");
            if (ref == null)
                continue;
            sent.add(ref);
            if (time(f, "scanTime") == null) {
                errors.add(ref);
                continue;
            }
            FailedScan c = null;
            for (FailedScan x : failed) {
                if (x.scheduleId == s.id && ref.equals(string(x.json, "localRef")))
                    c = x;
            }
            if (c == null) {
                c = new FailedScan();
                c.scheduleId = s.id;
                c.seq = ++seq;
                c.json = f.deepCopy();
                c.json.remove("isSynced");
                c.json.remove("isSyncingError");
                c.json.addProperty("successId", nextFailedId++);
                c.json.addProperty("EventId", eventId);
                c.json.addProperty("EventScheduleId", s.id);
                failed.add(c);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("localRef", ref);
            ok.add("successId", c.json.get("successId"));
            success.add(ok);
        }
        for (FailedScan c : failed) {
            if (c.scheduleId == s.id && c.seq > since && !sent.contains(string(c.json, "localRef"))) {
                JsonObject f = c.json.deepCopy();
                Person p = f.has("AttendeeId") ? people.get(f.get("AttendeeId").getAsLong()) : null;
                if (p == null || p.deleted)
                    f.addProperty("AttendeeId", 0);
                news.add(f);
            }
        }
        JsonObject res = new JsonObject();
        res.add("SuccessList", success);
        res.add("saveErr", errors);
        res.add("newScans", news);
        res.addProperty("syncDtTm", String.valueOf(seq));
        return res;
    }
    // endregion

    // region helpers

    /** A watermark handed out before; -1 (everything) when there is none or it is not one of this run. */
    private long since(String mark) {
        try {
            long n = Long.parseLong(mark);
            return n <= seq ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The date part of a device date-time ("yyyy-MM-ddTHH:mm:ss"). */
    private static LocalDate day(String dateTime) {
        if (dateTime == null || dateTime.length() < 10)
            throw new Fail(400, "A date is required");
        return LocalDate.parse(dateTime.substring(0, 10));
    }

    private static LocalDateTime time(JsonObject o, String key) {
        String s = string(o, key);
        return isBlank(s) ? null : LocalDateTime.parse(s.replace(' ', 'T'));
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
    // endregion
}
