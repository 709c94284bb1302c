/*
 * Holds one addition to an existing order: the extra guests, drink and other prices, the total,
 * and the per-capita price, keyed by the parent order's id. The id and added guest count are ints
 * and the creation time is a long, all 0 until set. The prices are strings that are stored
 * independently of one another.
 */
package com.welnotix.model;

public class SubOrderPo {
	private int id;
	private String content;
	private int addguestnum;
	private String otherprice;
	/**
	 * Parent order id as text, the same form as OrderPo's orderid.
	 */
	private String orderid;
	private String drinkprice;
	private String totalPrice;

	private String perCapitaPrice;
	/**
	 * Numeric timestamp that is 0 when unset. Its unit is not defined here.
	 */
	private long createtime;
	
	

	public void setId(int id) {
		this.id = id;
	}



	public void setContent(String content) {
		this.content = content;
	}





	public void setAddguestnum(int addguestnum) {
		this.addguestnum = addguestnum;
	}





	public void setOtherprice(String otherprice) {
		this.otherprice = otherprice;
	}





	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}





	public void setDrinkprice(String drinkprice) {
		this.drinkprice = drinkprice;
	}







	/**
	 * Stored as given. It is not recomputed from drinkprice, otherprice or perCapitaPrice.
	 */
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}







	public void setPerCapitaPrice(String perCapitaPrice) {
		this.perCapitaPrice = perCapitaPrice;
	}







	public int getId() {
		return id;
	}






	public String getContent() {
		return content;
	}






	/**
	 * Returns 0 when never set, meaning no added guests.
	 */
	public int getAddguestnum() {
		return addguestnum;
	}






	public String getOtherprice() {
		return otherprice;
	}






	public String getOrderid() {
		return orderid;
	}






	public String getDrinkprice() {
		return drinkprice;
	}






	public String getTotalPrice() {
		return totalPrice;
	}






	public String getPerCapitaPrice() {
		return perCapitaPrice;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
        



}
