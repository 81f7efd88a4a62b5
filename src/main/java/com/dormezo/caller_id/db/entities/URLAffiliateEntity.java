/*
 * Maps the affiliate columns onto the url_affiliate table.
 */
package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "url_affiliate")
public class URLAffiliateEntity extends AffiliateEntity {
}
