/*
 * The ledger report grid: five cells a receipt (serial, receipt no, date, amount, total).
 */
package com.example.memberprojectdemo;

public class LedgerDetailsActivity extends ViewAuctionDetails {

	public LedgerDetailsActivity() {
		numColumns = 5;
	}
}
