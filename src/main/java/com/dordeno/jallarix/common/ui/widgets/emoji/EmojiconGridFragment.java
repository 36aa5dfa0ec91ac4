/*
 * Shows one page of emoji as a seven-column GridView built in code. The Emojicon array comes from
 * the fragment arguments and is listed by a plain ArrayAdapter, whose overridden getView draws
 * each emoji as centred text. A tap looks up the same array by position and hands that Emojicon to
 * the activity. If the activity does not implement the listener, the tap is ignored.
 */
package com.dordeno.jallarix.common.ui.widgets.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dordeno.jallarix.common.ComUtil;

/**
 * One page of the emoji panel: a grid of emoji. A tap goes to the activity, which must implement
 * OnEmojiconClickedListener.
 */
public class EmojiconGridFragment extends Fragment {

    private static final String KEY_EMOJICONS = "emojicons";
    private static final int COLUMNS = 7;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        // Storing the array as a serializable argument lets the system rebuild the page with the
        // same emoji after the fragment is re-created.
        args.putSerializable(KEY_EMOJICONS, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Emojicon[] emojicons = (Emojicon[]) getArguments().getSerializable(KEY_EMOJICONS);
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        // Resource id 0 is never inflated, because getView below builds its own TextViews instead
        // of using the adapter's default view.
        gridView.setAdapter(new ArrayAdapter<Emojicon>(getContext(), 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps its size and style, and only its text changes with the
                // position.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setMinHeight(ComUtil.dpToPixel(parent.getContext(), 44));
                }
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // instanceof is false for a null activity, so a tap on a detached fragment does
                // nothing.
                if (getActivity() instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons[position]);
                }
            }
        });
        return gridView;
    }
}
