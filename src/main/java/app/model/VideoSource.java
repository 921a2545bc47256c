package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable stream of a video: its url, its size as shown ("5.00 MB") and its quality
 * ("SD", "HD"). The link resolver leaves format empty and sets audio to "NO".
 */
public final class VideoSource implements Parcelable {
    public final String url;
    public final String format;
    public final String size;
    public final String quality;
    public final String audio;

    public VideoSource(String url, String format, String size, String quality, String audio) {
        this.url = url;
        this.format = format;
        this.size = size;
        this.quality = quality;
        this.audio = audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(format);
        out.writeString(size);
        out.writeString(quality);
        out.writeString(audio);
    }

    public static final Creator<VideoSource> CREATOR = new Creator<VideoSource>() {
        @Override
        public VideoSource createFromParcel(Parcel in) {
            return new VideoSource(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public VideoSource[] newArray(int size) {
            return new VideoSource[size];
        }
    };
}
