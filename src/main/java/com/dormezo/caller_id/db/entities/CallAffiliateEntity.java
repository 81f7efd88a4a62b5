/*
 * Maps the affiliate columns onto the call_affiliate table.
 */
package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "call_affiliate")
public class CallAffiliateEntity extends AffiliateEntity {
}
