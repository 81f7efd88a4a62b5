/*
 * Stores the inherited SocialNetworkEntity shape in the ORMLite offline_social_networks table,
 * adding no members.
 */
package com.dormezo.caller_id.db.entities

import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "offline_social_networks")
class OfflineSocialNetworkEntity : SocialNetworkEntity()
