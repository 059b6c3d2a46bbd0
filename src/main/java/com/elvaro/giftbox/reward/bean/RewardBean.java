/*
 * Extends BaseBean with a card id, price, coin amount, prize list, color image, detail text and
 * date, and turns cards into objects from JSON and a Parcel. buildRewardBeans reads the "cards"
 * array of a JSON object into GsonConvertBean rows and maps each with convertToRewardBean, while
 * buildRewards reads a bare JSON array straight into RewardBean through JsonUtils. writeToParcel
 * and CREATOR share one field order that also covers the inherited BaseBean fields, in place of
 * BaseBean's own parcel layout.
 */
package com.elvaro.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.elvaro.giftbox.bean.PrizeListBean;
import com.elvaro.giftbox.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户卡片数据统一封装类
public class RewardBean extends BaseBean {

    private int mCardId;
    private String mPrice;
    private int mCoin;
    /**
     * Passed to writeSerializable, so its type must be Serializable; it crosses the parcel as one
     * serialized object rather than field by field.
     */
    private PrizeListBean mPrizeListBean;
    private String color_img;
    private String detail_desc;
    private String date;


    public int getCoin() {
        return mCoin;
    }

    public void setCoin(int mCoin) {
        this.mCoin = mCoin;
    }

    public int getCardId() {
        return mCardId;
    }

    public void setCardId(int mCardId) {
        this.mCardId = mCardId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getColor_img() {
        return color_img;
    }

    public void setColor_img(String color_img) {
        this.color_img = color_img;
    }

    public String getDetail_desc() {
        return detail_desc;
    }

    public void setDetail_desc(String detail_desc) {
        this.detail_desc = detail_desc;
    }

    public void setPrizeListBean(PrizeListBean mPrizeListBean) {
        this.mPrizeListBean = mPrizeListBean;
    }

    public PrizeListBean getPrizeListBean() {
        return mPrizeListBean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Covers only this class's fields and leaves out date and every BaseBean field;
     * RewardManager.isSameReward compares these strings before anything else.
     */
    @Override
    public String toString() {
        return "RewardBean{" +
                "mCardId=" + mCardId +
                ", mPrice='" + mPrice + '\'' +
                ", mCoin=" + mCoin +
                ", mPrizeListBean=" + mPrizeListBean +
                ", color_img='" + color_img + '\'' +
                ", detail_desc='" + detail_desc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order: coin, tag, type, title, description, icon, banner, color_img, detail_desc,
        // date, card id, price, prize list. readFromParcel must read the same fields in the same
        // order.
        parcel.writeInt(mCoin);
        parcel.writeInt(getTag());
        parcel.writeInt(getType());
        parcel.writeString(getTitle());
        parcel.writeString(getDescription());
        parcel.writeString(getIcon());
        parcel.writeString(getBanner());
        parcel.writeString(getColor_img());
        parcel.writeString(getDetail_desc());
        parcel.writeString(getDate());
        parcel.writeInt(mCardId);
        parcel.writeString(mPrice);
        parcel.writeSerializable(mPrizeListBean);
    }

    /**
     * Declared as Creator<RewardBean> but built raw; createFromParcel makes a new RewardBean and
     * refills it through setters in exactly the order writeToParcel wrote.
     */
    public static final Parcelable.Creator<RewardBean> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new RewardBean[size];
        }

        public RewardBean readFromParcel(Parcel in) {
            RewardBean rewardBean = new RewardBean();
            rewardBean.setCoin(in.readInt());
            rewardBean.setTag(in.readInt());
            rewardBean.setType(in.readInt());
            rewardBean.setTitle(in.readString());
            rewardBean.setDescription(in.readString());
            rewardBean.setIcon(in.readString());
            rewardBean.setBanner(in.readString());
            rewardBean.setColor_img(in.readString());
            rewardBean.setDetail_desc(in.readString());
            rewardBean.setDate(in.readString());
            rewardBean.setCardId(in.readInt());
            rewardBean.setPrice(in.readString());
            // readSerializable returns Object, so it is cast back to PrizeListBean; a null written
            // by writeToParcel comes back as null.
            rewardBean.setPrizeListBean((PrizeListBean) in.readSerializable());
            return rewardBean;
        }
    };

    //将JSON数据解析为对象列表
    public static List<RewardBean> buildRewardBeans(String json) {
        // Any error is printed and the list is returned as built so far, never null; JSON without
        // a "cards" key gives an empty list.
        List<RewardBean> infos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("cards")) {
                // The "cards" array is turned back into text and given to JsonUtils with a
                // TypeToken so the element type survives erasure. If "cards" is not an array,
                // optJSONArray returns null, toString throws, and the catch below returns the
                // empty list.
                List<GsonConvertBean> beanInfos = JsonUtils.fromJson(jsonObject.optJSONArray("cards").toString(), new TypeToken<List<GsonConvertBean>>() {
                }.getType());
                for (GsonConvertBean beanInfo : beanInfos) {
                    // Each row is converted in input order, so the result keeps the order of the
                    // "cards" array.
                    infos.add(beanInfo.convertToRewardBean());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    public static List<RewardBean> buildRewards(String json) {
        // Parsing with JSONArray first makes text that is not a JSON array fail with JSONException
        // before JsonUtils runs; on any failure the list comes back empty, never null.
        List<RewardBean> infos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            List<RewardBean> beanInfos = JsonUtils.fromJson(jsonArray.toString(),
                    new TypeToken<List<RewardBean>>() {
                    }.getType());
            // Copies into a new ArrayList, so the caller always gets an ArrayList whatever list
            // type JsonUtils returns.
            for (RewardBean info : beanInfos) {
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Mirrors one JSON card, with public fields named like its keys; convertToRewardBean copies
     * them onto a RewardBean.
     */
    public class GsonConvertBean {
        public int card_id;
        public int card_type_id;
        public String card_type_name;
        public String icon;
        public String banner;
        public String desc;
        public int amount;
        public String price;
        public String color_img;
        public String detail_desc;
        public String date;

        @Override
        public String toString() {
            return "GsonConvertBean{" +
                    "card_id=" + card_id +
                    ", card_type_id=" + card_type_id +
                    ", card_type_name='" + card_type_name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", banner='" + banner + '\'' +
                    ", desc='" + desc + '\'' +
                    ", amount=" + amount +
                    ", price='" + price + '\'' +
                    ", color_img='" + color_img + '\'' +
                    ", detail_desc='" + detail_desc + '\'' +
                    '}';
        }

        //转换为reward对象
        public RewardBean convertToRewardBean() {
            RewardBean bean = new RewardBean();
            //将从gson转换得到的card一一对应设置到reward card上
            bean.setCardId(card_id);
            // card_type_id becomes the type, card_type_name the title, desc the description and
            // amount the coin count; tag and the prize list are never set here, so they stay at 0
            // and null.
            bean.setType(card_type_id);
            bean.setTitle(card_type_name);
            bean.setIcon(icon);
            bean.setBanner(banner);
            bean.setDescription(desc);
            bean.setCoin(amount);
            bean.setPrice(price);
            bean.setColor_img(color_img);
            bean.setDetail_desc(detail_desc);
            bean.setDate(date);
            return bean;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public int getCard_type_id() {
            return card_type_id;
        }

        public void setCard_type_id(int card_type_id) {
            this.card_type_id = card_type_id;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        public void setCard_type_name(String card_type_name) {
            this.card_type_name = card_type_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getColor_img() {
            return color_img;
        }

        public void setColor_img(String color_img) {
            this.color_img = color_img;
        }

        public String getDetail_desc() {
            return detail_desc;
        }

        public void setDetail_desc(String detail_desc) {
            this.detail_desc = detail_desc;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
