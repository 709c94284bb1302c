/*
 * Carries one order as text fields with a getter and setter each, plus an optional nested
 * KitchenPo. Numeric values such as price and guest count are kept as strings, so callers must
 * parse them before doing arithmetic or numeric comparisons. Nothing links the fields to one
 * another: kitchenid and kitchen are set separately and can disagree. Each field stays null until
 * its setter is called.
 */
package com.welnotix.model;

public class MeOrderPo {
	/**
	 * The id is text, so compare ids with equals rather than ==.
	 */
	private String id;
	/**
	 * 申请预订的时间
	 */
	private String addtime;
	/**
	 * 用餐时间
	 */
	private String repasttime;

	private String userid;
	/**
	 * 厨房的ID
	 */
	private String kitchenid;
	/**
	 * Stored as a string. It has no conversion or link to price.
	 */
	private String perCapita;
	/**
	 * 用餐的类型
	 */
	private String meal;
	/**
	 * 就餐人数
	 */
	private String guestnum;

	/**
	 * 状态
	 */
	private String state;
	/**
	 * 支付的金额
	 */
	private String price;
	/**
	 * 支付平台
	 */
	private String tradeplatform;
	/**
	 * 支付号
	 */
	private String tradeNo;
	/**
	 * Payment time kept as unparsed text, like every other time field in this class.
	 */
	private String paytime;
	private String message;

	/**
	 * 厨师名称
	 */
	private String chef;
	/**
	 * 用餐到达时间
	 */
	private String arrivaltime;

	/** 优惠 **/
	private String privilegeinfo;

	/**
	 * Text flag whose allowed values are not checked here.
	 */
	private String type; // 大厨厨房的标志

	/**
	 * Can be null even when kitchenid is set, because the two are assigned independently.
	 */
	private KitchenPo kitchen;

	private String content;

	public String getPrivilegeinfo() {
		return privilegeinfo;
	}

	public void setPrivilegeinfo(String privilegeinfo) {
		this.privilegeinfo = privilegeinfo;
	}

	/**
	 * Setting the id does not load or clear the nested kitchen object.
	 */
	public void setKitchenid(String kitchenid) {
		this.kitchenid = kitchenid;
	}

	public void setTradeplatform(String tradeplatform) {
		this.tradeplatform = tradeplatform;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * State is text here, while OrderPo keeps its state as an int, so the two are compared
	 * differently.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setGuestnum(String guestnum) {
		this.guestnum = guestnum;
	}

	public void setChef(String chef) {
		this.chef = chef;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public String getKitchenid() {
		return kitchenid;
	}

	public String getTradeplatform() {
		return tradeplatform;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getState() {
		return state;
	}

	public String getUserid() {
		return userid;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getAddtime() {
		return addtime;
	}

	/**
	 * Returns the raw string as stored. A null or non-numeric value must be handled before
	 * parsing.
	 */
	public String getPrice() {
		return price;
	}

	public String getGuestnum() {
		return guestnum;
	}

	public String getChef() {
		return chef;
	}

	public String getMeal() {
		return meal;
	}

	public String getRepasttime() {
		return repasttime;
	}

	public void setRepasttime(String repasttime) {
		this.repasttime = repasttime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPerCapita() {
		return perCapita;
	}

	public void setPerCapita(String perCapita) {
		this.perCapita = perCapita;
	}

	public KitchenPo getKitchen() {
		return kitchen;
	}

	public void setKitchen(KitchenPo kitchen) {
		this.kitchen = kitchen;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

}
