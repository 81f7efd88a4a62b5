/*
 * ORMLite row for the offline_caller_id table that extends BaseContactIdEntity.
 */
package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "offline_caller_id")
public class OfflineCallerIdEntity extends BaseContactIdEntity {

    private static final long serialVersionUID = 2867398152013120287L;

    /**
     * This list has no DatabaseField annotation, so ORMLite does not store it as a column.
     */
    public List<OfflineSocialNetworkEntity> socialNetworks;

}
