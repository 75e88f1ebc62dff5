package com.jalsarix.sodam;

import android.os.Bundle;

/** The private counselling form (ViewListResult_Secret): the NewMsearch_Open2 form posting to the council board. */
public class NewMsearch_Secret extends NewMsearch_Open2 {
	public NewMsearch_Secret() {
		url_create_product = "https://appserver.example/app/council/create_product_secret.php";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("비공개상담 작성하기");
	}
}
