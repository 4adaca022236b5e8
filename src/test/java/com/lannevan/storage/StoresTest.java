/*
 * Tests LogStore and TokenStore. Data written through getInstance() must still be there after
 * StoreRestart.restart(), which forces a reload from the files. The tests also check that play
 * times are summed per vid without changing the stored times and that entries are replaced per
 * type or key. They check that a kept list is not changed by later reads, where the files are
 * kept, and that adds from two threads are all saved.
 */
package com.lannevan.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloud.storage.client.sdk.upload.LogEntry;
import com.lannevan.token.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Puts one play time per vid into the map; if aggregate() returned two entries for a vid, the
     * later one would overwrite the earlier.
     */
    private static Map<String, Long> playTimes() {
        Map<String, Long> sums = new HashMap<>();
        for (LogEntry entry : LogStore.getInstance().aggregate()) {
            sums.put(entry.getVid(), entry.getPlayTime());
        }
        return sums;
    }

    @Test
    public void playLogsAggregateSurviveRestartAndRemoveByKey() throws Exception {
        LogStore.getInstance().addOrReplaceByType(new LogEntry("v1", 1, 10, "t"));
        LogStore.getInstance().addOrReplaceByType(new LogEntry("v1", 2, 5, "t"));
        LogStore.getInstance().addOrReplaceByType(new LogEntry("v2", 1, 3, "t"));
        // The two v1 entries have different types, so both are kept and their times 10 and 5 sum
        // to 15.
        assertEquals(Long.valueOf(15), playTimes().get("v1"));

        StoreRestart.restart();
        assertEquals(Long.valueOf(15), playTimes().get("v1"));
        assertEquals(Long.valueOf(3), playTimes().get("v2"));

        // The removal must be saved to the file, since it is checked only after a restart.
        LogStore.getInstance().removeByKey("v1");
        StoreRestart.restart();
        assertTrue(LogStore.getInstance().getAllByKey("v1").isEmpty());
        assertEquals(1, LogStore.getInstance().getAllByKey("v2").size());
    }

    @Test
    public void addOrReplaceKeepsOtherTypesAndAggregateLeavesStoredTimes() throws Exception {
        LogStore store = LogStore.getInstance();
        store.addOrReplace(new LogEntry("w1", 1, 10, "t"));
        store.addOrReplace(new LogEntry("w1", 2, 5, "t"));
        // This entry has the same vid and type as the first, so it replaces it. That leaves two
        // entries, type 1 with 7 and type 2 with 5, whose sum is 12.
        store.addOrReplace(new LogEntry("w1", 1, 7, "t"));
        assertEquals(2, store.getAllByKey("w1").size());
        assertEquals(Long.valueOf(12), playTimes().get("w1"));

        // a write after aggregate() saves the in-memory entries: their times must be unchanged
        store.addOrReplace(new LogEntry("w2", 1, 1, "t"));
        StoreRestart.restart();
        assertEquals(Long.valueOf(12), playTimes().get("w1"));
    }

    @Test
    public void tokensSurviveRestartAndSameKeyReplaces() throws Exception {
        TokenStore.getInstance().add(new Token("k", "d", "e"));
        StoreRestart.restart();
        assertEquals("d", TokenStore.getInstance().findByKey("k").getDt());
        assertEquals("e", TokenStore.getInstance().findExact("k", "d", "e").getExtra());

        // A second token with key "k" replaces the first, so findByKey gives "d2" and the old
        // triple can no longer be found.
        TokenStore.getInstance().add(new Token("k", "d2", "e2"));
        StoreRestart.restart();
        assertEquals("d2", TokenStore.getInstance().findByKey("k").getDt());
        assertNull(TokenStore.getInstance().findExact("k", "d", "e"));
    }

    @Test
    public void aKeptEntriesListIsNotEmptiedByTheNextRead() {
        LogStore.getInstance().addOrReplace(new LogEntry("x1", 1, 4, "t"));
        // The returned list must not be emptied or changed by the next getEntries() call.
        List<LogEntry> kept = LogStore.getInstance().getEntries();
        int size = kept.size();
        LogStore.getInstance().getEntries();
        assertEquals(size, kept.size());
    }

    @Test
    public void tokensAndLogsAreKeptInTheAppsFilesFolder() throws Exception {
        for (Class<?> store : new Class<?>[]{LogStore.class, TokenStore.class}) {
            // Reads each store's private static path field; the path must lie under the app's
            // files folder.
            java.lang.reflect.Field file = store.getDeclaredField(store == LogStore.class ? "logFile" : "tokenFile");
            file.setAccessible(true);
            String path = (String) file.get(null);
            assertTrue(path, path.contains("/files/examplesdk/vcop/"));
        }
    }

    @Test
    public void tokensAddedFromTwoThreadsAreAllKept() throws Exception {
        TokenStore store = TokenStore.getInstance();
        // Both threads add 40 tokens each at the same time. join() makes sure all 80 adds are done
        // before the restart, and every key must be loaded afterwards.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 40; i++) {
                store.add(new Token("a" + i, "d", "e"));
            }
        });
        other.start();
        for (int i = 0; i < 40; i++) {
            store.add(new Token("b" + i, "d", "e"));
        }
        other.join();
        StoreRestart.restart();
        for (int i = 0; i < 40; i++) {
            assertTrue(TokenStore.getInstance().contains("a" + i) && TokenStore.getInstance().contains("b" + i));
        }
    }
}
