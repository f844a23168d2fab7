package com.elmevio.sqlite;

import static org.junit.Assert.*;

import com.elmevio.model.Group;
import com.elmevio.model.GroupTicket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private final DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());

	private static <T extends Group> T row(T group, int id, String code, String name, String ticket) {
		group.setGroupId(id);
		group.setGroupCode(code);
		group.setGroupName(name);
		group.setTicketNo(ticket);
		return group;
	}

	@Test
	public void knownIdIsRejectedOnInsertThroughEitherType() {
		assertEquals(1, db.insertGroupListData(row(new Group(), 1, "G101", "Gold", "7")));
		assertEquals(-1, db.insertGroupListData(row(new Group(), 1, "G999", "Other", "8")));
		assertEquals(-1, db.insertGroupListData1(row(new GroupTicket(), 1, "G999", "Other", "8")));
		assertEquals(1, db.getGroupDetails1().size());
		assertEquals("G101", db.getGroupDetails1().get(0).getGroupCode());
	}

	@Test
	public void updateMatchesOnIdOnly() {
		db.insertGroupListData(row(new Group(), 1, "G101", "Gold", "7"));
		db.insertGroupListData1(row(new GroupTicket(), 2, "G101", "Gold", "12"));

		assertEquals(1, db.updateGroupDetails1(row(new GroupTicket(), 2, "G101", "Gold", "13")));
		assertEquals(0, db.updateGroupDetails(row(new Group(), 3, "G101", "Gold", "14")));
		List<String> tickets = new ArrayList<String>();
		for (Group group : db.getGroupDetails()) {
			tickets.add(group.getGroupId() + ":" + group.getTicketNo());
		}
		assertEquals(List.of("1:7", "2:13"), tickets);
	}

	@Test
	public void lookupsByNameGiveCodesAndByCodeGiveTickets() {
		db.insertGroupListData(row(new Group(), 1, "G101", "Gold", "7"));
		db.insertGroupListData(row(new Group(), 2, "G101", "Gold", "12"));
		db.insertGroupListData(row(new Group(), 3, "G205", "Silver", "3"));

		assertEquals(2, db.getIdFromSelectedGroup("Gold").size());
		assertEquals("G205", db.getIdFromSelectedGroup1("Silver").get(0).getGroupCode());
		assertTrue(db.getIdFromSelectedGroup("Select Group").isEmpty());
		assertEquals("12", db.getTicketNoAsPerGroupCode("G101").get(1).getTicketNo());
		assertEquals("3", db.getTicketNoAsPerGroupCode1("G205").get(0).getTicketNo());
		assertTrue(db.getTicketNoAsPerGroupCode1("G999").isEmpty());
	}
}
