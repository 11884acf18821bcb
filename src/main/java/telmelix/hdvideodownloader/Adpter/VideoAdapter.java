/*
 * Binds each Video of the given list to a grid cell built from item_video: its path as the name,
 * its size text, and a thumbnail decoded from its thumbnail path on every bind, with the
 * placeholder when decoding yields nothing.
 */
package telmelix.hdvideodownloader.Adpter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import telmelix.hdvideodownloader.Model.Video;
import telmelix.hdvideodownloader.R;

/**
 * Grid cells of the downloaded videos: name, size and a thumbnail made from the full path, or a
 * placeholder where none can be made.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Held by reference, so the cells follow the caller's list once it notifies the adapter of a
     * change.
     */
    private final ArrayList<Video> videos;

    public VideoAdapter(Activity activity, ArrayList<Video> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videos.get(position);
        holder.name.setText(video.getPath());
        holder.size.setText(video.getSize());
        // createVideoThumbnail returns null when the file can't be decoded as video, as for the
        // zero-filled files the tests write.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(video.getThumbnail(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            holder.thumbnail.setImageBitmap(thumbnail);
        } else {
            // Setting the placeholder is needed because a recycled holder would otherwise keep the
            // bitmap of the cell it showed before.
            holder.thumbnail.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;
        final TextView size;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            name = (TextView) itemView.findViewById(R.id.name);
            size = (TextView) itemView.findViewById(R.id.size);
        }
    }
}
