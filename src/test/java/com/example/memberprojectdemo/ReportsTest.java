package com.example.memberprojectdemo;

import static com.example.memberprojectdemo.MemberApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@BeforeClass
	public static void startService() throws Exception {
		MemberApp.startService();
	}

	private static AuctionDetailsActivity auction() throws Exception {
		click(login("ravi", "ravi123"), "Auction");
		return next(AuctionDetailsActivity.class);
	}

	@Test
	public void auctionReportShowsTheGroupsAuctions() throws Exception {
		AuctionDetailsActivity auction = auction();
		assertEquals(List.of("Select Group", "Gold 50000", "Gold 50000", "Silver 20000"),
				items(auction, R.id.spinnerDataAuction));
		select(auction, R.id.spinnerDataAuction, 1);
		click(auction, "Submit");

		assertEquals(List.of("1", "1", "2026-01-10", "45000", "2", "2", "2026-02-10", "46000",
				"3", "3", "2026-03-10", "47500"), cells(next(ViewAuctionDetails.class)));
	}

	@Test
	public void groupWithoutAuctionAndFailedRequestSaySo() throws Exception {
		AuctionDetailsActivity auction = auction();
		select(auction, R.id.spinnerDataAuction, 3);
		click(auction, "Submit");
		awaitDialog("Sorry!! No Auction is done for this group...");

		whileServiceDown(() -> {
			click(auction, "Submit");
			awaitDialog("Sorry!! Could not get the details. Please retry.");
		});
	}

	/** Picks a group and waits until the app's reload of its tickets from the server has ended. */
	private static void selectGroup(Activity screen, int groupSpinner, int group) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		select(screen, groupSpinner, group);
		waitFor("ticket reload", () -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			return latest != before && !latest.isShowing()
					&& "Getting details".equals(String.valueOf(shadowOf(latest).getTitle()));
		});
	}

	/** Picks a group, waits for the member's tickets from the server, then picks a ticket. */
	private static void choose(Activity screen, int groupSpinner, int ticketSpinner, int group,
			int ticket) throws Exception {
		selectGroup(screen, groupSpinner, group);
		if (ticket > 0) {
			select(screen, ticketSpinner, ticket);
		}
	}

	/** Submit on each placeholder, on a ticket with no rows, then after a failed ticket reload. */
	private static void checkChoices(Activity screen, int groupSpinner, int ticketSpinner,
			String noRows) throws Exception {
		click(screen, "Submit");
		awaitDialog("Please Select Group Name!!!");
		choose(screen, groupSpinner, ticketSpinner, 1, 0);
		click(screen, "Submit");
		awaitDialog("Please Select Ticket No!!!");
		choose(screen, groupSpinner, ticketSpinner, 3, 1);
		click(screen, "Submit");
		awaitDialog(noRows);

		whileServiceDown(() -> {
			selectGroup(screen, groupSpinner, 1);
			click(screen, "Submit");
			awaitDialog("Please Select Ticket No!!!");
		});
	}

	private static InstallmentDetailsActivity installment() throws Exception {
		click(login("ravi", "ravi123"), "Installment");
		return next(InstallmentDetailsActivity.class);
	}

	private static LedgerActivityForDetails ledger() throws Exception {
		click(login("ravi", "ravi123"), "Ledger");
		return next(LedgerActivityForDetails.class);
	}

	@Test
	public void installmentReportShowsTheChosenTicketsRows() throws Exception {
		InstallmentDetailsActivity installment = installment();
		choose(installment, R.id.spinnerDataInstallment, R.id.spinnerDataForTicketNoInstallment, 1, 0);
		assertEquals(List.of("Select Ticket No", "7", "12"),
				items(installment, R.id.spinnerDataForTicketNoInstallment));
		select(installment, R.id.spinnerDataForTicketNoInstallment, 2);
		click(installment, "Submit");

		assertEquals(List.of("1", "1", "2026-01-07", "2500"),
				cells(next(ViewInstallmentDetails.class)));
	}

	@Test
	public void installmentSubmitChecksItsChoices() throws Exception {
		InstallmentDetailsActivity installment = installment();
		checkChoices(installment, R.id.spinnerDataInstallment,
				R.id.spinnerDataForTicketNoInstallment,
				"Sorry!! No Installment is done for this group...");
	}

	@Test
	public void ledgerShowsTheChosenTicketsReceipts() throws Exception {
		LedgerActivityForDetails ledger = ledger();
		choose(ledger, R.id.spinnerDataForGroupLedger, R.id.spinnerDataForTicketNoLedger, 1, 1);
		click(ledger, "Submit");

		assertEquals(List.of("1", "R1001", "2026-01-05", "2250", "2250",
				"2", "R1005", "2026-02-05", "2300", "4550"), cells(next(LedgerDetailsActivity.class)));
	}

	@Test
	public void ledgerSubmitChecksItsChoices() throws Exception {
		LedgerActivityForDetails ledger = ledger();
		checkChoices(ledger, R.id.spinnerDataForGroupLedger, R.id.spinnerDataForTicketNoLedger,
				"Sorry!! No Ledger is available for this group...");
	}

	@Test
	public void bidFormListsGroupsOnceAndTheGroupsTickets() throws Exception {
		click(login("ravi", "ravi123"), "Bid");
		Biding bid = next(Biding.class);
		assertEquals("Kochi", text(bid, R.id.spinner_branch));
		assertEquals(" Ravi Kumar", text(bid, R.id.edittext_subscribername));
		assertEquals("Branch *", text(bid, R.id.text_branch));
		assertEquals(List.of("Select Group", "Gold 50000", "Silver 20000"),
				items(bid, R.id.spinner_chitgroup));

		select(bid, R.id.spinner_chitgroup, 1);
		waitFor("tickets", () -> items(bid, R.id.spinner_ticketno).size() == 3);
		assertEquals(List.of("Select Ticket No", "7", "12"), items(bid, R.id.spinner_ticketno));
		select(bid, R.id.spinner_ticketno, 2);

		SharedPreferences choices = PreferenceManager.getDefaultSharedPreferences(bid);
		assertEquals("Gold 50000", choices.getString("GROUPNAMELEDGER", null));
		assertEquals("G101", choices.getString("GROUPCODEASIDLEDGER", null));
		assertEquals("12", choices.getString("TICKETNOLEDGER", null));
	}
}
