/*
 * Plain holder for a video's path, size, duration and thumbnail, all as strings with no parsing.
 */
package telmelix.hdvideodownloader.Model;

public class Video {
    /**
     * The fields are public, so callers can bypass the getters and setters below.
     */
    public String path;
    public String size;
    public String duration;
    public String thumbnail;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
