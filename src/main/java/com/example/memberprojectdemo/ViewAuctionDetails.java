/*
 * Shows a report as a grid: the "QuestionListExtra" strings, one cell each, through AuctionAdapter,
 * four columns a row (serial, installment no, date, winner amount). ViewInstallmentDetails and
 * LedgerDetailsActivity show their reports the same way.
 */
package com.example.memberprojectdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

public class ViewAuctionDetails extends Activity {

	protected int numColumns = 4;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		ArrayList<String> finalArray = (ArrayList<String>) getIntent()
				.getSerializableExtra("QuestionListExtra");
		GridView gridView = findViewById(R.id.gridView);
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(new AuctionAdapter(this, finalArray));
	}
}
