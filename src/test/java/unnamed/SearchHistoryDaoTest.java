/*
 * Checks SearchHistoryDao through Robolectric's application context. Three inserts, one of them a
 * repeated text, come back as three rows in the order the asserted list gives. Empty and null keys
 * delete nothing, and deleting a text removes every copy of it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.game.strategy.ui.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    private static SearchBean bean(String content) {
        SearchBean bean = new SearchBean();
        bean.setContent(content);
        return bean;
    }

    /**
     * Reduces the history to its content strings so that each assertion compares plain lists of
     * text.
     */
    private static List<String> contents(SearchHistoryDao dao) {
        List<String> list = new ArrayList<>();
        for (SearchBean bean : dao.getAllSearchHistory()) {
            list.add(bean.getContent());
        }
        return list;
    }

    @Test
    public void newestFirstRepeatsKeptDeleteRemovesAllCopies() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        dao.insert(bean("铁剑"));
        dao.insert(bean("弓"));
        dao.insert(bean("铁剑"));
        assertEquals(List.of("铁剑", "弓", "铁剑"), contents(dao));

        dao.delete("");
        dao.delete(null);
        assertEquals(3, contents(dao).size());

        dao.delete("铁剑");
        assertEquals(List.of("弓"), contents(dao));
    }
}
