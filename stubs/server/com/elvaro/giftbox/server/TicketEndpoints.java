package com.elvaro.giftbox.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

/**
 * The app server's lottery tickets (replaced here): a ticket is five white numbers (1-35) and one
 * red number (1-14) for the next draw. The details (getTicketDetails: last winning ticket, balance,
 * price, time to the draw, rules), buying (buyTicket, takes the price), the history
 * (getTicketHistory: the draws and the user's bets) and claiming a won bet (claimTicket, credits it
 * once). A draw runs when its time is up, or when a test calls {@link #draw}.
 */
public class TicketEndpoints {
    static final int PRICE = 100;
    static final long DRAW_INTERVAL = 24 * 60 * 60 * 1000L;
    static final String RULES = "Pick five white numbers (1-35) and one red number (1-14); a ticket costs "
            + PRICE + " coins. A ticket wins when its red number or at least three white numbers match the draw: "
            + PRICE + " coins for each matching white number and " + 5 * PRICE + " for the red one.";

    /** One number of a ticket (type 1: red). */
    static class Number {
        int number;
        int type;
        int is_win_num;

        Number(int number, int type) {
            this.number = number;
            this.type = type;
        }
    }

    static class Ticket {
        List<Number> numbers = new ArrayList<Number>();
        String round;
        String open_date;
    }

    static class Bet {
        int order_id;
        Ticket ticket;
        String buy_time;
        int multiple = 1;
        int is_win;
        int obtain_rewards;
        /** 1: may be claimed, 2: claimed */
        int could_obtain;
        transient int roundNo;
        transient int coins;
    }

    private final AppApi api;
    private final List<Ticket> draws = new ArrayList<Ticket>();
    private final Map<String, List<Bet>> bets = new HashMap<String, List<Bet>>();
    private int round = 1000;
    private long nextDraw;
    private int orders;

    TicketEndpoints(AppApi api) {
        this.api = api;
        draw(7, 3, 11, 19, 24, 32);
        register();
    }

    /** Draws the current round with these numbers and settles its bets. */
    public synchronized void draw(int red, int... whites) {
        Ticket drawn = ticket(round, red, whites);
        for (Number number : drawn.numbers) {
            number.is_win_num = 1;
        }
        draws.add(0, drawn);
        for (List<Bet> list : bets.values()) {
            for (Bet bet : list) {
                if (bet.roundNo == round) {
                    settle(bet, drawn);
                }
            }
        }
        round++;
        nextDraw = System.currentTimeMillis() + DRAW_INTERVAL;
    }

    private void settle(Bet bet, Ticket drawn) {
        bet.ticket.open_date = drawn.open_date;
        int whites = 0;
        boolean red = false;
        for (Number number : bet.ticket.numbers) {
            for (Number win : drawn.numbers) {
                if (win.type == number.type && win.number == number.number) {
                    number.is_win_num = 1;
                    whites += number.type == 1 ? 0 : 1;
                    red |= number.type == 1;
                }
            }
        }
        if (red || whites >= 3) {
            bet.is_win = 1;
            bet.could_obtain = 1;
            bet.coins = (whites + (red ? 5 : 0)) * PRICE * bet.multiple;
        }
    }

    private static Ticket ticket(int round, int red, int... whites) {
        Ticket ticket = new Ticket();
        for (int white : new TreeSet<Integer>(toList(whites))) {
            ticket.numbers.add(new Number(white, 2));
        }
        ticket.numbers.add(new Number(red, 1));
        ticket.round = "No." + round;
        ticket.open_date = User.now();
        return ticket;
    }

    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<Integer>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    private synchronized void drawIfDue() {
        if (System.currentTimeMillis() >= nextDraw) {
            Random random = new Random();
            List<Integer> whites = new ArrayList<Integer>();
            for (int i = 1; i <= 35; i++) {
                whites.add(i);
            }
            Collections.shuffle(whites, random);
            draw(1 + random.nextInt(14), whites.get(0), whites.get(1), whites.get(2), whites.get(3), whites.get(4));
        }
    }

    private synchronized List<Bet> bets(User user) {
        List<Bet> list = bets.get(user.uid);
        if (list == null) {
            list = new ArrayList<Bet>();
            bets.put(user.uid, list);
        }
        return list;
    }

    private void register() {
        api.registerForUser("getTicketDetails", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                drawIfDue();
                Map<String, Object> answer = AppApi.ok();
                synchronized (TicketEndpoints.this) {
                    answer.put("last_win_ticket", draws.get(0));
                    answer.put("balance", call.user.balance);
                    answer.put("amount", PRICE);
                    answer.put("remain_time", nextDraw - System.currentTimeMillis());
                    answer.put("rules", RULES);
                }
                return answer;
            }
        });
        api.registerForUser("buyTicket", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                int red = call.intParam("red", 0);
                int[] whites = new int[5];
                String[] picked = String.valueOf(call.param("white")).split(",");
                for (int i = 0; i < picked.length && i < 5; i++) {
                    whites[i] = Integer.parseInt(picked[i].trim());
                }
                TreeSet<Integer> distinct = new TreeSet<Integer>(toList(whites));
                if (picked.length != 5 || distinct.size() != 5 || distinct.first() < 1 || distinct.last() > 35
                        || red < 1 || red > 14) {
                    return AppApi.fail("Pick five white numbers and one red number");
                }
                if (!call.user.spend(PRICE)) {
                    return AppApi.fail("Not enough coins");
                }
                synchronized (TicketEndpoints.this) {
                    drawIfDue();
                    Bet bet = new Bet();
                    bet.order_id = ++orders;
                    bet.roundNo = round;
                    bet.ticket = ticket(round, red, whites);
                    bet.ticket.open_date = "";
                    bet.buy_time = User.now();
                    bets(call.user).add(0, bet);
                }
                Map<String, Object> answer = AppApi.ok();
                answer.put("balance", call.user.balance);
                return answer;
            }
        });
        api.registerForUser("getTicketHistory", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                drawIfDue();
                Map<String, Object> answer = AppApi.ok();
                synchronized (TicketEndpoints.this) {
                    answer.put("open_tickets", new ArrayList<Ticket>(draws));
                    answer.put("buy_tickets", new ArrayList<Bet>(bets(call.user)));
                }
                return answer;
            }
        });
        api.registerForUser("claimTicket", new AppApi.Endpoint() {
            @Override
            public Object handle(AppApi.Call call) {
                int orderId = call.intParam("order_id", 0);
                Bet won = null;
                synchronized (TicketEndpoints.this) {
                    for (Bet bet : bets(call.user)) {
                        if (bet.order_id == orderId && bet.could_obtain == 1) {
                            bet.could_obtain = 2;
                            bet.obtain_rewards = 1;
                            won = bet;
                        }
                    }
                }
                if (won == null) {
                    return AppApi.fail("Nothing to claim for this ticket");
                }
                call.user.credit(won.coins, "Lottery ticket " + won.ticket.round);
                Map<String, Object> answer = AppApi.ok();
                answer.put("coins", won.coins);
                answer.put("balance", call.user.balance);
                return answer;
            }
        });
    }
}
