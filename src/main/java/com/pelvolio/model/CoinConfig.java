/*
 * Plain holder of sixteen integers: an id, plus a com, a pri and an upper value for each of five
 * actions (DealBusiness, DownApp, Friend, ShareApp, Sign). Each setter stores its argument
 * unchanged and each getter returns the stored field. Nothing checks ranges, so any relation among
 * an action's three values is left to callers. Every field reads as 0 until it is set.
 */
package com.pelvolio.model;

public class CoinConfig {
    /**
     * com values, one per action.
     */
    private int comDealBusiness;
    private int comDownApp;
    private int comFriend;
    private int comShareApp;
    private int comSign;
    private int id;
    /**
     * pri values, one per action.
     */
    private int priDealBusiness;
    private int priDownApp;
    private int priFriend;
    private int priShareApp;
    private int priSign;
    /**
     * upper values, one per action.
     */
    private int upperDealBusiness;
    private int upperDownApp;
    private int upperFriend;
    private int upperShareApp;
    private int upperSign;

    /**
     * The setters write the field directly, so negative or zero values are kept as given.
     */
    public void setComDealBusiness(int comDealBusiness) {
        this.comDealBusiness = comDealBusiness;
    }

    public void setComDownApp(int comDownApp) {
        this.comDownApp = comDownApp;
    }

    public void setComFriend(int comFriend) {
        this.comFriend = comFriend;
    }

    public void setComShareApp(int comShareApp) {
        this.comShareApp = comShareApp;
    }

    public void setComSign(int comSign) {
        this.comSign = comSign;
    }

    /**
     * id is stored on its own and is not tied to any action value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPriDealBusiness(int priDealBusiness) {
        this.priDealBusiness = priDealBusiness;
    }

    public void setPriDownApp(int priDownApp) {
        this.priDownApp = priDownApp;
    }

    public void setPriFriend(int priFriend) {
        this.priFriend = priFriend;
    }

    public void setPriShareApp(int priShareApp) {
        this.priShareApp = priShareApp;
    }

    public void setPriSign(int priSign) {
        this.priSign = priSign;
    }

    public void setUpperDealBusiness(int upperDealBusiness) {
        this.upperDealBusiness = upperDealBusiness;
    }

    public void setUpperDownApp(int upperDownApp) {
        this.upperDownApp = upperDownApp;
    }

    public void setUpperFriend(int upperFriend) {
        this.upperFriend = upperFriend;
    }

    public void setUpperShareApp(int upperShareApp) {
        this.upperShareApp = upperShareApp;
    }

    public void setUpperSign(int upperSign) {
        this.upperSign = upperSign;
    }

    /**
     * The getters return the stored values, or 0 for any field that was never set.
     */
    public int getComDealBusiness() {
        return comDealBusiness;
    }

    public int getComDownApp() {
        return comDownApp;
    }

    public int getComFriend() {
        return comFriend;
    }

    public int getComShareApp() {
        return comShareApp;
    }

    public int getComSign() {
        return comSign;
    }

    public int getId() {
        return id;
    }

    public int getPriDealBusiness() {
        return priDealBusiness;
    }

    public int getPriDownApp() {
        return priDownApp;
    }

    public int getPriFriend() {
        return priFriend;
    }

    public int getPriShareApp() {
        return priShareApp;
    }

    public int getPriSign() {
        return priSign;
    }

    public int getUpperDealBusiness() {
        return upperDealBusiness;
    }

    public int getUpperDownApp() {
        return upperDownApp;
    }

    public int getUpperFriend() {
        return upperFriend;
    }

    public int getUpperShareApp() {
        return upperShareApp;
    }

    public int getUpperSign() {
        return upperSign;
    }
}
