/*
 * Carries a result header and a could_play int flag; after the no-argument constructor the flag is
 * 0, which by its comment means the game may not be played.
 */
package com.elvaro.giftbox.bean;

/**
 * Unity3D游戏是否可玩
 *
 */
public class Unity3DBean {
    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getCould_play() {
        return could_play;
    }

    public void setCould_play(int could_play) {
        this.could_play = could_play;
    }

    private ProtocolHeader result;
    //0: 不可以。 1：可以
    private  int could_play;//是否可以玩此游戏
}
