// Stand-in for android-youtubeExtractor's VideoMeta (not served by the registry): the video's details, none of which the app reads.
package at.huber.youtubeExtractor;

public class VideoMeta {
    private VideoMeta() {
    }
}
