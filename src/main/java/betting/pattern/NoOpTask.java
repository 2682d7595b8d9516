/*
 * Runnable whose run does nothing and whose constructor ignores the holder.
 */
package betting.pattern;

public class NoOpTask implements Runnable {
    public NoOpTask(BettingPatternAdapter.PatternViewHolder holder) {

    }

    @Override
    public void run() {

    }
}
