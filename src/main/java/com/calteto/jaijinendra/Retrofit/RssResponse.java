/*
 * Maps an RSS feed into objects for the Simple XML converter: the rss root holds one channel, and
 * the channel's item elements become Item objects.
 */
package com.calteto.jaijinendra.Retrofit;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * An RSS 2.0 document: its channel's items.
 */
@Root(name = "rss", strict = false)
public class RssResponse {
    @Element(name = "channel")
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    /**
     * strict = false lets any element without a matching field be skipped instead of failing the
     * parse.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * inline = true reads item elements placed directly inside channel, with no wrapping list
         * element. With required = false, a channel without items leaves the list unset instead of
         * failing.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(required = false)
        private String title;
        @Element(required = false)
        private String link;
        @Element(required = false)
        private String description;
        @Element(required = false)
        private String pubDate;
        @Element(required = false)
        private Enclosure enclosure;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getDescription() {
            return description;
        }

        public String getPubDate() {
            return pubDate;
        }

        public Enclosure getEnclosure() {
            return enclosure;
        }
    }
}
