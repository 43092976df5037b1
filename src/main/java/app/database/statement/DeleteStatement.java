package app.database.statement;

/**
 * Deletes the rows of a table that match a where clause.
 */
public class DeleteStatement {

    public final String table;

    public final String where;

    public DeleteStatement(String table, String where) {
        this.table = table;
        this.where = where;
    }
}
