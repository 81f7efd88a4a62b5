package com.dormezo.birthdays.infrastructure.general;

/**
 * Builds a CREATE TABLE statement from a TableType's name plus the column definitions a subclass
 * returns, which DBManager's open helper runs on creation.
 */
public abstract class Table {
    protected final String mTableName;

    public Table(DBManager.TableType tableType) {
        this.mTableName = tableType.getTableName();
    }

    protected abstract String getCreateColumnsStatement();

    public String getCreateStatement() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ");
        sb.append(this.mTableName);
        sb.append(" (");
        // The subclass returns only the comma-separated column definitions, without the
        // parentheses.
        sb.append(getCreateColumnsStatement());
        sb.append(")");

        return sb.toString();
    }
}
