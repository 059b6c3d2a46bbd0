/*
 * Carries a card's title, description, icon, banner, type and tag, and moves them across a Parcel.
 * writeToParcel writes the six fields in a fixed order and CREATOR reads them back in that same
 * order, so the two must change together. RewardBean extends this class and writes its own layout
 * instead of this one.
 */
package com.elvaro.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBean implements Parcelable {
    private String mTitle;
    private String mDescription;
    private String mIcon;
    private String mBanner;
    private int mType;
    private int mTag;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getBanner() {
        return mBanner;
    }

    public int getType() {
        return mType;
    }

    public int getTag() {
        return mTag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setBanner(String banner) {
        mBanner = banner;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTag(int tag) {
        mTag = tag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The four strings go first, then type, then tag; Parcel carries a null string through and
        // reads it back as null.
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mIcon);
        parcel.writeString(mBanner);
        parcel.writeInt(mType);
        parcel.writeInt(mTag);

    }

    /**
     * The Creator is raw: createFromParcel hands off to createBean and newArray to createArray, so
     * the returned objects are BaseBean even though the signatures say Object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return createBean(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public BaseBean createBean(Parcel in) {
            BaseBean bean = new BaseBean();
            bean.mTitle = in.readString();
            bean.mDescription = in.readString();
            bean.mIcon = in.readString();
            bean.mBanner = in.readString();
            bean.mType = in.readInt();
            bean.mTag = in.readInt();
            return bean;
        }

        public BaseBean[] createArray(int size) {
            return new BaseBean[size];
        }
    };

    @Override
    public String toString() {
        // Lists tag before type, the reverse of the parcel order, so this text cannot be read back
        // field by field.
        return "mTitle = " + mTitle + ";mDescription = " + mDescription + ";mIcon = " + mIcon + ";mBanner = " + mBanner
                + ";mTag = " + mTag + ";mType = " + mType + ";";
    }


}
