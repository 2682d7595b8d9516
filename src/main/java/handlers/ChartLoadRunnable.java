package handlers;

import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

public class ChartLoadRunnable implements Runnable {

    public final String[] results;
    public final TableFragment fragment;

    public ChartLoadRunnable(TableFragment fragment, String[] results)
    {
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void run()
    {
        // A table picked meanwhile that has no game keeps its empty chart.
        if (fragment.currentGame == null) {
            return;
        }
        // results needs at least five entries; the values are wrapped in single quotes, so they must
        // not contain one.
        fragment.chartWebView.loadUrl(new StringBuilder("javascript:showChartMartinIndex('").append(fragment.currentGame.getMartinIndex()).append("', '")
                .append(results[3]).append("', '").append(results[4]).append("')").toString());
    }

}
