/*
 * Carries one resolved video, meaning its title, author, thumbnail and streams, across an Intent
 * as a Parcelable. writeToParcel flattens the fields and CREATOR rebuilds them in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A resolved video: what the quality sheet and the player show, with its sources.
 */
public final class FacebookModel implements Parcelable {
    public final String title;
    public final String author;
    public final String thumbnail;
    /**
     * Stored as passed, with no copy, so later changes to the caller's list show through this
     * model.
     */
    public final List<VideoSource> sources;

    public FacebookModel(String title, String author, String thumbnail, List<VideoSource> sources) {
        this.title = title;
        this.author = author;
        this.thumbnail = thumbnail;
        this.sources = sources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(author);
        out.writeString(thumbnail);
        // CREATOR must read in exactly this order: three strings, then the list rebuilt through
        // VideoSource.CREATOR. Reordering either side silently swaps fields.
        out.writeTypedList(sources);
    }

    public static final Creator<FacebookModel> CREATOR = new Creator<FacebookModel>() {
        @Override
        public FacebookModel createFromParcel(Parcel in) {
            return new FacebookModel(in.readString(), in.readString(), in.readString(), in.createTypedArrayList(VideoSource.CREATOR));
        }

        @Override
        public FacebookModel[] newArray(int size) {
            return new FacebookModel[size];
        }
    };
}
