package stubserver;

import stubserver.Model.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** apis/NewsAPI. */
public class NewsEndpoints {
    public static void register(StubServer s) {
        // countryId 0 = every country (news of country 0 are for all); categories with news there, with counts;
        // PublishDate as the app parses it, from the creation time unless set
        s.route("Api/News/GetNews", (r, tokenUser) -> {
            int country = r.intParam("countryId", 0);
            String category = r.str("category").trim();
            List<News> all = s.store().news.stream().filter(n -> country == 0 || n.countryId == 0 || n.countryId == country)
                    .sorted(Comparator.comparingLong((News n) -> n.createdOn).thenComparingInt(n -> n.id).reversed())
                    .collect(Collectors.toList());
            List<Object> news = new ArrayList<>(), categories = new ArrayList<>();
            for (News n : all)
                if (category.isEmpty() || in(n, category))
                    news.add(Out.row("NewsID", Out.s(n.id), "Title", n.title, "Description", n.description, "Image", s.mediaUrl(n.imageUrl),
                            "Link", n.link, "Source", n.source, "PublishDate",
                            n.publishDate.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(n.createdOn)) : n.publishDate, "CreatedOn", Out.date(n.createdOn),
                            "Categories", n.categories, "CountryID", Out.s(n.countryId), "Creator", n.creator));
            for (NewsCategory c : s.store().newsCategories) {
                long count = all.stream().filter(n -> in(n, c.name)).count();
                if (count > 0) categories.add(Out.row("Category", c.name, "NewsCount", Out.s(count)));
            }
            return Out.ok("Success", "News", news, "Category", categories);
        });
    }

    static boolean in(News n, String category) {
        for (String c : n.categories.split(",")) if (c.trim().equalsIgnoreCase(category)) return true;
        return false;
    }
}
