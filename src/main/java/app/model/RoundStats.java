package app.model;

import app.game.GameRecord;

/**
 * A row of dragon_tiger_table_number: one round's result in value ("D" dragon, "G" tiger, "T"
 * tie). dragon, tiger and tie are the row's own columns. dragonCount, tigerCount and tieCount are
 * not stored: GameRecord.getLastRound fills them with the game's running counts up to this round,
 * and the bead road reuses tieCount for the ties drawn over this entry.
 */
public class RoundStats {
    public Long tableNumberSeq;
    public String value;
    public String valueInputDate;
    public Long tableGameId;
    public Long memberId;
    public Long dragon;
    public Long tiger;
    public Long tie;
    public GameRecord dragonTableGame;

    public int dragonCount;
    public int tigerCount;
    public int tieCount;
}
