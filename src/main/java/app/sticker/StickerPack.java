/*
 * Carries a pack name, optional tags and a timestamp across Android Parcels. CREATOR rebuilds an
 * instance from a Parcel through the Parcel constructor, which reads fields in the exact order
 * writeToParcel writes them.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPack implements Parcelable {
    public String packName;
    public List<String> tags;
    public long timestamp;

    /**
     * Tags stay null here; Parcel writes a null list as absent and createStringArrayList gives
     * back null. Timestamp stays 0 unless set.
     */
    public StickerPack(String packName) {
        this.packName = packName;
    }

    public StickerPack(String packName, List<String> tags) {
        this.packName = packName;
        this.tags = tags;
    }

    /**
     * Reads must follow the write order of string, string list, long, or every later value is
     * misread.
     */
    public StickerPack(Parcel in) {
        packName = in.readString();
        tags = in.createStringArrayList();
        timestamp = in.readLong();
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packName);
        dest.writeStringList(tags);
        dest.writeLong(timestamp);
    }

}
