package com.jalsarix.sodam;

/** A post of the real-name report list (ViewListResult_Secret2): the same screen on the open board's paths, read mark <pid>read0. */
public class ViewEditPhotoCurl_Open4 extends ViewEditPhotoCurl_Secret {
	public ViewEditPhotoCurl_Open4() {
		url_details = "https://app-server.example/smartappbook/sodam/open/get_product_details.php";
		url_update = "https://app-server.example/smartappbook/sodam/open/update_product.php";
		readKey = "read0";
		boardName = "실명 신고";
	}
}
