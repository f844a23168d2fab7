/*
 * The same group table row as Group, under the name that the ticket screens and
 * DatabaseManager's ...1 methods use.
 */
package com.elmevio.model;

public class GroupTicket extends Group {
}
