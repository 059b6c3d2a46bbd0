/*
 * The lottery-ticket screen. It sets up a pager with tab titles from resources, registers itself
 * with TicketController, and may jump to the history tab. On a first visit it runs a three-step
 * guide. Each step's next button opens the following step. Only the third step's next marks the
 * guide as shown, so closing the guide earlier shows it again on the next visit.
 */
package com.elvaro.giftbox.ticket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.ticket.adapter.TicketPagerAdapter;
import com.elvaro.giftbox.ticket.controller.TicketController;
import com.elvaro.giftbox.ticket.guide.GuideLauncher;
import com.elvaro.giftbox.ticket.guide.GuideStepOnePopup;
import com.elvaro.giftbox.ticket.guide.GuideStepThreePopup;
import com.elvaro.giftbox.ticket.guide.GuideStepTwoPopup;

/**
 * The lottery-ticket screen: the ticket tab and the history tab (the extra "redirect" =
 * "redirect_bet_history" opens on the history). The first time it opens, the guide shows how to
 * pick and buy.
 */
public class TicketDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        // TicketController is handed this activity before the tabs are set up.
        TicketController.setActivity(this);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.ticket_tabs)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        if ("redirect_bet_history".equals(getIntent().getStringExtra("redirect"))) {
            // Index 1 is the second tab, the history.
            pager.setCurrentItem(1);
        }
        if (!GuideLauncher.isGuideShown(this)) {
            // Showing the guide is posted to the pager's queue, so the popups open after onCreate
            // returns rather than inside it.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
    }

    private void showGuide() {
        GuideLauncher.showStepOne(new GuideStepOnePopup.NextListener() {
            @Override
            public void onNextClicked() {
                GuideLauncher.showStepTwo(new GuideStepTwoPopup.NextListener() {
                    @Override
                    public void onNextClicked() {
                        GuideLauncher.showStepThree(new GuideStepThreePopup.NextListener() {
                            @Override
                            public void onNextClicked() {
                                // This is the only place the guide is marked as shown.
                                GuideLauncher.setGuideShown(TicketDetailsActivity.this, true);
                            }
                        });
                    }
                });
            }
        });
    }
}
