/*
 * Parcelable export record that ExportAdapter passes to ExportDetailActivity through an Intent
 * extra. It also serves as a month header row when isTitle is true, with times holding that
 * month's timestamp.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportBean implements Parcelable {
    public String id,title,types,digest,timeString,fileurl;
    public long times;//对应月份的时间戳
    public boolean isTitle=false;//是否是月份标题


    public static final Creator<ExportBean> CREATOR = new Creator<ExportBean>() {
        @Override
        public ExportBean createFromParcel(Parcel in) {
            return new ExportBean(in);
        }

        @Override
        public ExportBean[] newArray(int size) {
            return new ExportBean[size];
        }
    };

    public ExportBean() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly: id, title, types, digest, times,
     * timeString, fileurl, then the isTitle byte. A field added to one method must be added to the
     * other at the same place.
     */
    protected ExportBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        types = in.readString();
        digest = in.readString();
        times = in.readLong();
        timeString = in.readString();
        fileurl = in.readString();
        isTitle = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(types);
        parcel.writeString(digest);
        parcel.writeLong(times);
        parcel.writeString(timeString);
        parcel.writeString(fileurl);
        // isTitle travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        parcel.writeByte((byte) (isTitle ? 1 : 0));
    }
}
