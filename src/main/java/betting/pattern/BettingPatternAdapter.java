/*
 * Shows each saved betting pattern of a Casino as one RecyclerView row built from icons, and lets
 * a long press delete it. The constructor takes the casino's pattern list and picks icon resources
 * by its colour scheme, and onBindViewHolder turns one map of key to value list into stacked lines
 * of icons. A long press stores the holder's position in selectedPosition and passes a
 * SavePatternTask and a NoOpTask to DateFormatter.confirm. SavePatternTask later reads that
 * position and the adapter's patterns and game fields, so these fields are state shared between
 * the adapter, its holders and the tasks.
 */
package betting.pattern;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.dragontiger.predictor.R;

import app.model.Casino;

import java.util.List;
import java.util.Map;

import format.DateFormatter;

public class BettingPatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List from Casino.getBettingPatterns(). SavePatternTask removes entries from it directly, so
     * both the rows and the saved setting follow this list.
     */
    public List<Map<String, List<String>>> patterns = null;
    public Casino game = null;
    /**
     * Drawable ids are chosen once in the constructor and stay zero until then.
     */
    public int tigerIcon = 0;
    public int dragonIcon = 0;
    public int tieIcon = 0;

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by the long-click handler and read by SavePatternTask. It is -1 when the position
         * could not be resolved.
         */
        public int selectedPosition = -1;
        public LinearLayout rowLayout;
        // Enclosing adapter, used by the delete task
        final BettingPatternAdapter adapter = BettingPatternAdapter.this;
        public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PatternViewHolder holder = PatternViewHolder.this;
                // Resolve this holder's position within its own adapter
                RecyclerView.Adapter<?> bindingAdapter = holder.mBindingAdapter;
                int position = -1;
                if (bindingAdapter != null) {
                    RecyclerView ownerRecyclerView = holder.mOwnerRecyclerView;
                    if (ownerRecyclerView != null) {
                        RecyclerView.Adapter<?> adapter = ownerRecyclerView.getAdapter();
                        if (adapter != null) {
                            int globalPosition = holder.mOwnerRecyclerView.getAdapterPositionInRecyclerView(holder);
                            // The holder must have been bound by the adapter this RecyclerView
                            // currently shows, and getAdapterPositionInRecyclerView must know its
                            // position. Any failed check along the way leaves position at -1.
                            if (globalPosition != -1 && holder.mBindingAdapter == adapter) {
                                position = globalPosition;
                            }
                        }
                    }
                }
                holder.selectedPosition = position;
                String message = view.getContext().getString(R.string.message_delete);
                SavePatternTask saveTask = new SavePatternTask(PatternViewHolder.this);
                // The delete message, a SavePatternTask and a NoOpTask, both built on this holder,
                // are handed to DateFormatter.confirm. SavePatternTask reads selectedPosition, so
                // it has to be set above first.
                DateFormatter.confirm(message, saveTask, new NoOpTask(PatternViewHolder.this), view.getContext());
                // Returning false reports the long click as not consumed.
                return false;
            }
        };

        public PatternViewHolder(View view) {
            super(view);
            // This container from list_row_betting_pattern is what each bind clears and refills.
            this.rowLayout = (LinearLayout) view.findViewById(R.id.linearLayoutRow);
            view.setOnLongClickListener(this.longClickListener);
        }
    }

    public BettingPatternAdapter(Casino casino) {
        int i;
        this.game = casino;
        this.patterns = casino.getBettingPatterns();
        // Colour scheme 1 selects tiger and dragon, and any other value selects the _2 variants.
        // The tie icon is the same in both cases.
        if (casino.getColorScheme() == 1) {
            this.tigerIcon = R.drawable.tiger;
            i = R.drawable.dragon;
        } else {
            this.tigerIcon = R.drawable.tiger_2;
            i = R.drawable.dragon_2;
        }
        this.dragonIcon = i;
        this.tieIcon = R.drawable.tie;
    }

    @Override
    public int getItemCount() {
        List<Map<String, List<String>>> list = this.patterns;
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PatternViewHolder patternViewHolder = (PatternViewHolder) viewHolder;
        // A recycled holder still holds the previous pattern's icons, so they are removed before
        // the row is rebuilt.
        patternViewHolder.rowLayout.removeAllViews();
        Map<String, List<String>> map = this.patterns.get(i);
        LinearLayout linearLayout = new LinearLayout(patternViewHolder.rowLayout.getContext());
        // One line per key is stacked, and each line lays out one icon per value.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Lines follow the map's keySet iteration order.
        for (String str : map.keySet()) {
            LinearLayout linearLayout2 = new LinearLayout(patternViewHolder.rowLayout.getContext());
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            for (String str2 : map.get(str)) {
                ImageView imageView = new ImageView(patternViewHolder.rowLayout.getContext());
                // 20 dp in pixels. At density 2.0 this gives 40 px.
                imageView.setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, patternViewHolder.rowLayout.getContext().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, patternViewHolder.rowLayout.getContext().getResources().getDisplayMetrics())));
                // Value G under key aone shows the tiger icon, and under china1 to china3 it shows
                // the matching diff_pic. D maps to the dragon icon or same_pic in the same way.
                // Any other value shows the tie icon whatever the key. G or D under any other key
                // leaves the image unset, giving an empty 20 dp square. Example: key aone with [G,
                // D, T] gives tiger, dragon, tie.
                if (str2.equals("G")) {
                    if (str.equals("aone")) {
                        imageView.setImageResource(this.tigerIcon);
                    } else if (str.equals("china1")) {
                        imageView.setImageResource(R.drawable.diff_pic1);
                    } else if (str.equals("china2")) {
                        imageView.setImageResource(R.drawable.diff_pic2);
                    } else if (str.equals("china3")) {
                        imageView.setImageResource(R.drawable.diff_pic3);
                    }
                } else if (str2.equals("D")) {
                    if (str.equals("aone")) {
                        imageView.setImageResource(this.dragonIcon);
                    } else if (str.equals("china1")) {
                        imageView.setImageResource(R.drawable.same_pic1);
                    } else if (str.equals("china2")) {
                        imageView.setImageResource(R.drawable.same_pic2);
                    } else if (str.equals("china3")) {
                        imageView.setImageResource(R.drawable.same_pic3);
                    }
                } else {
                    imageView.setImageResource(this.tieIcon);
                }
                linearLayout2.addView(imageView);
            }
            linearLayout.addView(linearLayout2);
        }
        patternViewHolder.rowLayout.addView(linearLayout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself. The
        // view type is ignored, so every row uses the same layout.
        return new PatternViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_betting_pattern, viewGroup, false));
    }
}
