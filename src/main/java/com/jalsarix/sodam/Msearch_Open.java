/*
 * Reads the keyword only when the button is pressed and passes it to the result list. A blank
 * field is not checked here and goes through as an empty keyword. The toolbar's up arrow acts like
 * Back.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** Sermon search: a keyword field whose button opens ViewListResult_Open_Sermon with that keyword. */
public class Msearch_Open extends AppCompatActivity {
	EditText inputKeyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msearch_open);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle("설교 검색");

		inputKeyword = (EditText) findViewById(R.id.keywordText);
		Button btnSearch = (Button) findViewById(R.id.searchButton);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Msearch_Open.this, ViewListResult_Open_Sermon.class);
				// trim() drops the leading and trailing spaces, so " grace " is searched as
				// "grace".
				i.putExtra("keyword", inputKeyword.getText().toString().trim());
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
