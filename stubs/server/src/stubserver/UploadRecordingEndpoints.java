package stubserver;

import stubserver.Model.*;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** apis/UploadRecordingApi. */
public class UploadRecordingEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // dance types: searched by name; adding a name that exists returns the existing one
        s.route("Api/Dance/GetDanceTypeList", (r, tokenUser) -> {
            String q = r.str("search").trim().toLowerCase(Locale.ROOT);
            return Out.list("Json", st.danceTypes.stream().filter(t -> t.name.toLowerCase(Locale.ROOT).contains(q))
                    .map(t -> Out.row("DanceTypeID", Out.s(t.id), "Name", t.name)).collect(Collectors.toList()));
        });
        s.route("Api/Dance/AddDanceType", (r, tokenUser) -> {
            String name = r.str("danceTypeName").trim();
            if (name.isEmpty()) throw new Out.Fail("Please enter a dance type.");
            DanceType t = st.danceTypes.stream().filter(d -> d.name.equalsIgnoreCase(name)).findFirst().orElse(null);
            if (t == null) {
                t = new DanceType();
                t.name = name;
                t.createdBy = r.intParam("userId", 0);
                st.add(st.danceTypes, t);
            }
            return Out.ok("Dance type added.", "Json", List.of(Out.row("DanceTypeID", Out.s(t.id))));
        });
    }
}
