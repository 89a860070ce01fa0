/*
 * Checks channel rules away from any screen: how M3UParser turns playlist text into named
 * channels, how ChannelManager refuses a session without a profile or token before asking the
 * server, and which addresses ChannelManager treats as M3U lists.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvaren.meytamcorp.managers.ChannelManager;
import com.evvaren.meytamcorp.model.Channel;
import com.evvaren.meytamcorp.utils.M3UParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ChannelRulesTest extends AppTestBase {

    @Test
    public void m3uNamesPairWithTheNextAddress() {
        // The text mixes \r\n and \n endings, and the expected result leaves out the rtmp line;
        // 2.ts follows an address rather than a name, and 4.ts follows an #EXTINF with an empty
        // name, so both fall back to "Unknown Channel".
        List<Channel> channels = M3UParser.parse("#EXTM3U\r\n#EXTINF:-1,Canal Andino\r\n"
                + "http://tv/1.ts\r\nhttp://tv/2.ts\n#EXTINF:-1,\nrtmp://tv/3\n\nhttps://tv/4.ts\n");

        assertEquals(3, channels.size());
        assertEquals("Canal Andino", channels.get(0).getName());
        assertEquals("http://tv/1.ts", channels.get(0).getPrimaryUrl());
        assertEquals("Unknown Channel", channels.get(1).getName());
        assertEquals("http://tv/2.ts", channels.get(1).getPrimaryUrl());
        assertEquals("Unknown Channel", channels.get(2).getName());
        assertEquals("https://tv/4.ts", channels.get(2).getPrimaryUrl());
        assertTrue(M3UParser.parse(null).isEmpty());
    }

    @Test
    public void aMissingProfileOrTokenIsRefusedWithoutAsking() {
        ChannelManager manager = new ChannelManager(RuntimeEnvironment.getApplication());
        // Each pair is profile id then token: null, empty and "0" profiles fail as an invalid
        // profile, and with the valid profile "2" a null or empty token fails as an invalid token.
        String[][] cases = {{null, "t"}, {"", "t"}, {"0", "t"}, {"2", null}, {"2", ""}};
        List<String> errors = new ArrayList<>();
        for (String[] c : cases) {
            manager.loadChannels(c[0], c[1], new ChannelManager.ChannelsCallback() {
                public void onChannelsLoaded(List<Channel> channels) {
                    errors.add("loaded");
                }

                public void onError(String error) {
                    errors.add(error);
                }
            });
        }
        // reported at once, before any answer could arrive on the main looper
        assertEquals(List.of("Invalid profile_id", "Invalid profile_id", "Invalid profile_id",
                "Invalid token", "Invalid token"), errors);
    }

    @Test
    public void onlyM3uListsAreFetchedAsLists() {
        ChannelManager manager = new ChannelManager(RuntimeEnvironment.getApplication());
        // An upper-case extension and a trailing query string still count as a list, while .m3u8
        // and null do not.
        assertTrue(manager.isM3U("http://tv/lists/5.M3U"));
        assertTrue(manager.isM3U("http://tv/list.m3u?user=1"));
        assertFalse(manager.isM3U("http://tv/live/5.m3u8"));
        assertFalse(manager.isM3U(null));
    }
}
