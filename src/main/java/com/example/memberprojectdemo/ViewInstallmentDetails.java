/*
 * The installment report grid: four cells a row (serial, installment no, date, amount).
 */
package com.example.memberprojectdemo;

public class ViewInstallmentDetails extends ViewAuctionDetails {
}
