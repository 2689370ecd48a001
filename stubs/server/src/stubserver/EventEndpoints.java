package stubserver;

import stubserver.Model.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/EventApi: events and jobs, filters, distance, interest. */
public class EventEndpoints {
    static final String DATE = "yyyy-MM-dd HH:mm";

    public static void register(StubServer s) {
        s.route("Api/Event/GetEvents", (r, tokenUser) -> {
            Store st = s.store();
            int userId = r.intParam("userId", 0), eventId = r.intParam("eventId", 0);
            List<String> types = new ArrayList<>(Arrays.asList(r.str("eventTypes").split(",")));
            types.removeAll(List.of("", "0"));
            String q = r.str("searchText").toLowerCase(Locale.ROOT);
            long now = System.currentTimeMillis();
            List<Event> found = new ArrayList<>();
            for (Event e : st.events) {
                if (!e.isApproved && e.userId != userId || eventId != 0 && e.id != eventId) continue;
                if (r.str("onlyMine").equals("1") && e.userId != userId || r.str("showJobsOnly").equals("1") != e.isJob) continue;
                if (!r.str("includePastEvents").equals("1") && Math.max(e.endDt, e.startDt) < now) continue;
                if (!types.isEmpty() && Arrays.stream(e.eventTypeIds.split(",")).noneMatch(types::contains)) continue;
                if (!q.isEmpty() && !(e.name + " " + e.venueAddress + " " + e.venueCity).toLowerCase(Locale.ROOT).contains(q)) continue;
                found.add(e);
            }
            found.sort(Comparator.comparingLong(e -> e.startDt));
            List<Object> rows = new ArrayList<>();
            for (Event e : found) {
                Map<String, Object> row = row(s, e, userId);
                row.put("Seq", s(rows.size() + 1));
                if (r.has("latitude") && r.has("longitude") && !r.str("latitude").isEmpty())
                    row.put("distance", String.format(Locale.US, "%.1f", km(r.dblParam("latitude", 0), r.dblParam("longitude", 0), e.lat, e.lon)));
                rows.add(row);
            }
            return Out.page("Json", rows, r);
        });
        s.route("Api/Event/GetEventTypes", (r, tokenUser) -> {
            List<Object> rows = new ArrayList<>();
            for (EventType t : s.store().eventTypes) rows.add(Out.row("EventTypeID", s(t.id), "EventType", t.name, "IsChecked", "0"));
            return Out.list("Json", rows);
        });
        s.route("Api/Event/AddUpdateEventInterested", (r, tokenUser) -> {
            Store st = s.store();
            int userId = r.intParam("userId", 0);
            Event e = Store.byId(st.events, r.intParam("eventId", 0));
            if (st.user(userId) == null || e == null) return Out.err("Event not found");
            st.eventInterests.removeIf(i -> i.userId == userId && i.eventId == e.id);
            if (!r.str("isInterested").equals("1")) return Out.ok("You are no longer interested in " + e.name);
            EventInterest i = new EventInterest();
            i.userId = userId;
            i.eventId = e.id;
            i.createdOn = System.currentTimeMillis();
            st.eventInterests.add(i);
            return Out.ok("You are interested in " + e.name);
        });
        s.route("Api/Event/GetAllEventInterested", (r, tokenUser) -> {
            Store st = s.store();
            Event e = Store.byId(st.events, r.intParam("eventId", 0));
            if (e == null) return Out.err("Event not found");
            if (e.userId != r.intParam("userId", 0)) return Out.err("Only the organiser can see who is interested");
            List<Object> rows = new ArrayList<>();
            for (int n = st.eventInterests.size() - 1; n >= 0; n--) {
                EventInterest i = st.eventInterests.get(n);
                User u = i.eventId == e.id ? st.user(i.userId) : null;
                if (u != null) rows.add(Out.row("Userid", s(u.id), "Username", u.userName, "Name", Rows.name(u),
                        "ProfileImage", s.mediaUrl(u.profileImageUrl), "Seq", s(rows.size() + 1), "Createdon", Out.ago(i.createdOn)));
            }
            return rows.isEmpty() ? Out.list("Json", rows) : Out.page("Json", rows, r);
        });
        s.route("Api/Event/GetEventDetail", (r, tokenUser) -> {
            Store st = s.store();
            int userId = r.intParam("userId", 0);
            Event e = null;
            for (Event x : st.events) if (x.guid.equalsIgnoreCase(r.str("eventGUID")) && (x.isApproved || x.userId == userId)) e = x;
            if (e == null) return Out.err("Event not found");
            e.totalViewed++;
            Map<String, Object> row = row(s, e, userId);
            User o = st.user(e.userId);
            row.putAll(Out.row("FirstName", o == null ? "" : o.firstName, "UserName", o == null ? "" : o.userName,
                    "ProfileImage", o == null ? "" : s.mediaUrl(o.profileImageUrl)));
            List<String> people = new ArrayList<>();
            for (EventInterest i : st.eventInterests) {
                User u = i.eventId == e.id ? st.user(i.userId) : null;
                if (u != null) people.add(s.mediaUrl(u.profileImageUrl));
            }
            if (!people.isEmpty()) row.put("Peoples", String.join(",", people));
            return Out.list("Json", List.of(row));
        });
        s.route("Api/Event/AddEvent", (r, tokenUser) -> {
            User u = s.store().user(r.intParam("userId", 0));
            if (u == null) return Out.err("User not found");
            Event e = new Event();
            e.userId = u.id;
            e.guid = UUID.randomUUID().toString();
            e.isApproved = true;
            e.createdOn = System.currentTimeMillis();
            save(s, e, r);
            s.store().add(s.store().events, e);
            return Out.ok("Your event is posted");
        });
        s.route("Api/Event/UpdateEvent", (r, tokenUser) -> {
            Event e = Store.byId(s.store().events, r.intParam("eventId", 0));
            if (e == null) return Out.err("Event not found");
            if (e.userId != tokenUser) return Out.err("Only the organiser can edit this event");
            save(s, e, r);
            return Out.ok("Your event is updated");
        });
    }

    /** Checks and copies the fields AddEvent and UpdateEvent share; an "images" part becomes the banner. */
    static void save(StubServer s, Event e, Req r) {
        long start = time(r.str("startDateTime")), end = time(r.str("endDateTime"));
        List<String> names = typeNames(s.store(), r.str("eventTypes"));
        if (r.str("eventName").trim().isEmpty()) throw new Out.Fail("Please enter the event name");
        if (names.isEmpty()) throw new Out.Fail("Please choose an event type");
        if (start <= 0 || end < start) throw new Out.Fail("Please enter a start and an end date (" + DATE + "), the end after the start");
        e.name = r.str("eventName").trim();
        e.eventTypeIds = r.str("eventTypes");
        e.isJob = names.stream().anyMatch(n -> n.toLowerCase(Locale.ROOT).startsWith("job"));
        e.startDt = start;
        e.endDt = end;
        e.promotionalVideoUrl = r.str("promotionalVideoUrl");
        e.contactNumbers = r.str("contactNumbers");
        e.contactEmails = r.str("contactEmails");
        e.venueAddress = r.str("venueAddress");
        e.venueCity = r.str("venueCity");
        e.venueState = r.str("venueState");
        e.venueCountryId = r.intParam("venueCountryID", 0);
        e.description = r.str("description");
        e.lat = r.dblParam("eventLatitude", 0);
        e.lon = r.dblParam("eventLongitude", 0);
        e.slotsAvailable = r.str("slotsAvailable");
        e.charges = r.str("charges");
        if (r.file("images") != null) e.bannerImageUrl = r.file("images").path;
    }

    static Map<String, Object> row(StubServer s, Event e, int viewer) {
        Store st = s.store();
        List<String> names = typeNames(st, e.eventTypeIds);
        long now = System.currentTimeMillis(), days = (e.startDt - now + 86399999) / 86400000;
        String toStart = e.startDt > now ? (days <= 1 ? "Starts within a day" : days + " days to go") : e.endDt >= now ? "Ongoing" : "Ended";
        return Out.row("EventID", s(e.id), "EventGUID", e.guid, "UserID", s(e.userId), "EventName", e.name,
                "Description", e.description, "EventTypes", e.eventTypeIds, "EventTypeNames", String.join(", ", names),
                "VenueAddress", e.venueAddress, "VenueCity", e.venueCity, "VenueState", e.venueState,
                "VenueCountryID", s(e.venueCountryId), "EventLatitude", String.valueOf(e.lat), "EventLongitude", String.valueOf(e.lon),
                "StartDateTime", fmt(e.startDt), "EndDateTime", fmt(e.endDt), "Period", Out.dateTime(e.startDt) + " - " + Out.dateTime(e.endDt),
                "DaysToStart", toStart, "distance", "", "SlotsAvailable", e.slotsAvailable, "Charges", e.charges,
                "ContactNumbers", e.contactNumbers, "ContactEmails", e.contactEmails,
                "PromotionalVideoURL", e.promotionalVideoUrl, "BannerImageURL", s.mediaUrl(e.bannerImageUrl),
                "TotalViewed", s(e.totalViewed), "TotalInterested", s(st.eventInterests.stream().filter(i -> i.eventId == e.id).count()),
                "IsInterested", flag(st.eventInterests.stream().anyMatch(i -> i.eventId == e.id && i.userId == viewer)),
                "IsApproved", e.isApproved ? "1" : "0", "CancelationReason", e.cancelationReason,
                "IsPlayerShow", flag(!e.promotionalVideoUrl.isEmpty()), "CreatedOn", Out.date(e.createdOn));
    }

    static List<String> typeNames(Store st, String csv) {
        List<String> names = new ArrayList<>();
        for (String id : csv.split(",")) {
            EventType t = id.trim().matches("\\d+") ? Store.byId(st.eventTypes, Integer.parseInt(id.trim())) : null;
            if (t != null) names.add(t.name);
        }
        return names;
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat(DATE, Locale.US).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String fmt(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat(DATE, Locale.US).format(millis);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
