/*
 * Holds one shared, ordered array of string keys, exposed as a public static field so other code
 * can read it by index or iterate over it.
 */
package unnamed;

public class AnalyticsKeys {

    public static final String[] analyticsKeys = new String[]{

            "sex",
            "page_title",
            "page_content_id",
            "page_content_category",
            "page_content_label",
            "page_ctnts_l1 ",
            "fav_book",
            "page_series_stat",
            "page_chptr_num",
            "page_author_id",
            "page_ctnts_l2 ",
            "qw"
    };
}
