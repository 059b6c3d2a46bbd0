/*
 * Sends the two wheel requests through AwardApi and turns each answer into one view call. The JSON
 * is parsed into its bean, errorOf checks the bean's result header, and the view gets either the
 * bean or the error text. loadPrizes reports to onPrizeListLoaded or onLoadError, and spin reports
 * to onLotteryResult or onLotteryError. Request failures go down the same error path with their
 * own message.
 */
package com.elvaro.giftbox.lottery.presenter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.elvaro.giftbox.bean.JsonStatusType;
import com.elvaro.giftbox.bean.LotteryBean;
import com.elvaro.giftbox.bean.PrizeListBean;
import com.elvaro.giftbox.bean.ProtocolHeader;
import com.elvaro.giftbox.lottery.view.LotteryView;
import com.elvaro.giftbox.utils.ApiRequest;
import com.elvaro.giftbox.utils.AwardApi;
import com.elvaro.giftbox.utils.JsonUtils;

/**
 * Loads the prize list ("getPrizeList") and spins ("lotteryDraw") on the server; answers reach the
 * view on the main thread. An answer whose result status is not REQUEST_SUCCESS is an error with
 * the server's message.
 */
public class LotteryPresenterImpl implements LotteryPresenter {

    /**
     * The view is held for the presenter's lifetime, and every callback reports to it.
     */
    private LotteryView view;

    public LotteryPresenterImpl(LotteryView view) {
        this.view = view;
    }

    @Override
    public void loadPrizes(Context context) {
        AwardApi.request(context, "getPrizeList", new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                PrizeListBean bean = parse(json, PrizeListBean.class);
                // A null bean from unparsable JSON is treated the same as a missing header.
                String error = errorOf(bean == null ? null : bean.getResult());
                if (error == null) {
                    // This is only reached with a parsed bean whose status is REQUEST_SUCCESS.
                    view.onPrizeListLoaded(bean);
                } else {
                    view.onLoadError(error);
                }
            }

            @Override
            public void onFailure(String message) {
                view.onLoadError(message);
            }
        });
    }

    @Override
    public void spin(Context context) {
        AwardApi.request(context, "lotteryDraw", new ApiRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LotteryBean bean = parse(json, LotteryBean.class);
                String error = errorOf(bean == null ? null : bean.getResult());
                if (error == null) {
                    view.onLotteryResult(bean);
                } else {
                    view.onLotteryError(error);
                }
            }

            @Override
            public void onFailure(String message) {
                view.onLotteryError(message);
            }
        });
    }

    /**
     * Malformed JSON yields null instead of an exception, and errorOf then turns it into the
     * server-exception text. Only JsonSyntaxException is caught here.
     */
    private static <T> T parse(String json, Class<T> type) {
        try {
            return JsonUtils.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** null when the answer is a success, else the message to show. */
    private static String errorOf(ProtocolHeader result) {
        // A missing header, whether from an unparsable answer or one without a result, maps to the
        // JsonStatusType.SERVER_EXCEPTION text.
        if (result == null) {
            return JsonStatusType.SERVER_EXCEPTION;
        }
        // Any status other than REQUEST_SUCCESS passes on the server's own message.
        return result.getStatus() == JsonStatusType.REQUEST_SUCCESS ? null : result.getMsg();
    }
}
