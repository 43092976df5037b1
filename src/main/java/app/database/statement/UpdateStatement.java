package app.database.statement;

/**
 * New values for the rows of a table that match a where clause.
 */
public class UpdateStatement extends InsertStatement {

    public final String where;

    public UpdateStatement(String table, String where) {
        super(table);
        this.where = where;
    }
}
