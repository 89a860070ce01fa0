/*
 * Parses M3U playlist text into Channel objects in a single pass. An #EXTINF line sets the pending
 * name, and the next line starting with http emits a channel with that name and its URL. Null or
 * empty input gives an empty list.
 */
package com.evvaren.meytamcorp.utils;

import com.evvaren.meytamcorp.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class M3UParser {

    public static List<Channel> parse(String m3uContent) {
        List<Channel> channels = new ArrayList<>();
        if (m3uContent == null || m3uContent.isEmpty()) return channels;

        // Trimming each line below also strips the trailing carriage return left by CRLF input.
        String[] lines = m3uContent.split("\n");
        String currentName = "Unknown Channel";

        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (line.isEmpty()) continue;

            if (line.startsWith("#EXTINF")) {
                // Extract name after the first comma
                int commaIndex = line.indexOf(",");
                // With no comma, or a comma as the last character, the pending name is left
                // unchanged, so an earlier unused name can carry over.
                if (commaIndex != -1 && commaIndex < line.length() - 1) {
                    String extractedName = line.substring(commaIndex + 1).trim();
                    if (!extractedName.isEmpty()) {
                        currentName = extractedName;
                    } else {
                        currentName = "Unknown Channel";
                    }
                }
            } else if (line.startsWith("http")) {
                List<String> urlList = new ArrayList<>();
                urlList.add(line);
                // For example, #EXTINF:-1,News followed by an http line yields one channel named
                // News, while a second http line with no #EXTINF before it becomes Unknown
                // Channel. Other lines, such as #EXTM3U, are skipped.
                channels.add(new Channel(currentName, urlList));
                // Reset name for next channel
                currentName = "Unknown Channel";
            }
        }
        return channels;
    }
}
