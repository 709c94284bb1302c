/*
 * Holds one order's details for display and editing. The guest count, state and the minimum and
 * maximum guest counts are ints and default to 0 when unset. All money values and times are
 * strings that stay null until set. The setters store values exactly as given, so nothing enforces
 * minnum <= guestnum <= maxnum; callers that need that rule must check it themselves. The kitchen
 * name, location and phone sit directly on the order rather than in a nested kitchen object.
 */
package com.welnotix.model;

public class OrderPo {

	private String orderid;
	private String addtime;
	/**
	 * As an int this is 0 until set, so an unset count cannot be told apart from a real zero.
	 */
	private int guestnum;
	/**
	 * Kept as text alongside price and discountAmount. No field here is derived from the others.
	 */
	private String originalprice;
	private String message;
	private String address;
	private String repasttime;
	private String arrivaltime;
	private String price;
	private String meal;
	/**
	 * Numeric state, unlike the string state in MeOrderPo. It defaults to 0 when the source gives
	 * no value.
	 */
	private int state;


	/**
	 * An independent string. It is not computed from guestnum and perCapitaPrice.
	 */
	private String orderCountPrice;
	private String chefname;
	private String discountAmount;
	/**
	 * The image reference is kept as text, with no resolution to an address.
	 */
	private String imageid;
	private String perCapitaPrice;
	private String perCapitaTitle;
	/**
	 * 厨房名字
	 */
	private String kitchenTitle;
	/**
	 * 厨房位置
	 */
	private String location;
	
	private String phone;
	/**最小的预订人数*/
	private int minnum;
	/**最大的预订人数*/
	private int maxnum;
	
	public void setPerCapitaTitle(String perCapitaTitle) {
		this.perCapitaTitle = perCapitaTitle;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setOrderCountPrice(String orderCountPrice) {
		this.orderCountPrice = orderCountPrice;
	}
	public void setChefname(String chefname) {
		this.chefname = chefname;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public void setPerCapitaPrice(String perCapitaPrice) {
		this.perCapitaPrice = perCapitaPrice;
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

	/**
	 * Stored as given, with no comparison against minnum or maxnum.
	 */
	public void setGuestnum(int guestnum) {
		this.guestnum = guestnum;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}


	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}


	public void setRepasttime(String repasttime) {
		this.repasttime = repasttime;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public String getPerCapitaTitle() {
		return perCapitaTitle;
	}
	public String getPhone() {
		return phone;
	}
	public int getState() {
		return state;
	}
	public String getOrderCountPrice() {
		return orderCountPrice;
	}
	public String getChefname() {
		return chefname;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public String getImageid() {
		return imageid;
	}
	public String getPerCapitaPrice() {
		return perCapitaPrice;
	}

	

	public String getMessage() {
		return message;
	}
	
	public String getAddtime() {
		return addtime;
	}



	public String getPrice() {
		return price;
	}



	public int getGuestnum() {
		return guestnum;
	}



	public String getAddress() {
		return address;
	}



	public String getOriginalprice() {
		return originalprice;
	}



	public String getOrderid() {
		return orderid;
	}


	public String getRepasttime() {
		return repasttime;
	}


	public String getMeal() {
		return meal;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}
	public String getKitchenTitle() {
		return kitchenTitle;
	}
	public void setKitchenTitle(String kitchenTitle) {
		this.kitchenTitle = kitchenTitle;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * Returns 0 if never set, which would make any positive guest count look too large to a range
	 * check.
	 */
	public int getMaxnum() {
		return maxnum;
	}
	/**
	 * Nothing checks that maxnum is at least minnum.
	 */
	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}
	public int getMinnum() {
		return minnum;
	}
	public void setMinnum(int minnum) {
		this.minnum = minnum;
	}
	

}
