/*
 * Records whether the ticket guide has been shown under one shared-preferences key, and opens each
 * of the three guide popups on the activity held by TicketController. Nothing here enforces the
 * step order; each step's NextListener is where the caller opens the next step.
 */
package com.elvaro.giftbox.ticket.guide;

import android.content.Context;

import com.elvaro.giftbox.ticket.controller.TicketController;
import com.elvaro.giftbox.utils.SpUtils;

public class GuideLauncher {

    public static boolean isGuideShown(Context context) {
        return SpUtils.getBoolean(context, "earnchash_ticket_guide_pref");
    }

    public static void setGuideShown(Context context, boolean shown) {
        SpUtils.putBoolean(context, "earnchash_ticket_guide_pref", shown);
    }

    public static void showStepOne(GuideStepOnePopup.NextListener listener) {
        // TicketController.getActivity() must return a live activity when a step is opened.
        GuideStepOnePopup popup = new GuideStepOnePopup(TicketController.getActivity());
        popup.setListener(listener);
        popup.show();
    }

    public static void showStepTwo(GuideStepTwoPopup.NextListener listener) {
        GuideStepTwoPopup popup = new GuideStepTwoPopup(TicketController.getActivity());
        popup.setListener(listener);
        popup.show();
    }

    public static void showStepThree(GuideStepThreePopup.NextListener listener) {
        GuideStepThreePopup popup = new GuideStepThreePopup(TicketController.getActivity());
        popup.setListener(listener);
        popup.show();
    }


}
