package database;

import app.model.Casino;

/**
 * A row of dragon_tiger_table: one table of a casino. casino is filled only where a query joins
 * the casino row (name and location).
 */
public class DragonTableRecord {
    public Long tableSeq;
    public String name;
    public String valueInputDate;
    public Long casinoId;
    public Casino casino;
}
