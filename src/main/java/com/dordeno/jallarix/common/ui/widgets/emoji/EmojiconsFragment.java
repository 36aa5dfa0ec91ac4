/*
 * Builds the emoji panel in code as a vertical LinearLayout. A ViewPager with one
 * EmojiconGridFragment for each entry of PAGES fills the free height, and a fixed-height backspace
 * label sits below it at the end edge. Grid taps reach the activity through EmojiconGridFragment's
 * listener, and an activity can call the static input method to put a tapped emoji into its
 * EditText. onCreateView does not read the useSystemDefault argument.
 */
package com.dordeno.jallarix.common.ui.widgets.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;

/**
 * The emoji panel: the EmojiData pages in a pager of EmojiconGridFragments, over a backspace key
 * whose taps go to the activity, which must implement OnEmojiconBackspaceClickedListener.
 */
public class EmojiconsFragment extends Fragment {

    private static final String KEY_USE_SYSTEM_DEFAULT = "useSystemDefault";
    /**
     * The four pages, in the order the pager shows them.
     */
    private static final Emojicon[][] PAGES = {EmojiData.DATA1, EmojiData.DATA2, EmojiData.DATA3, EmojiData.DATA4};

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * useSystemDefault: whether emoji are drawn by the system font, which draws them either way
     * as no emoji images ship; the choice is kept in the arguments.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the emoji in place of the edit text's selection, or at its cursor.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // A null edit text or emoji makes the call a no-op.
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        // A selection end of -1, meaning no cursor, is clamped to 0, so the emoji goes at the
        // start of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max also handle a backward selection: start 5 and end 2 replace characters 2 to
        // 5, and a plain cursor at 3 inserts at 3.
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ViewPager pager = new ViewPager(getContext());
        // FragmentPagerAdapter needs the pager to have an id, because it uses that id to find its
        // page fragments again.
        pager.setId(R.id.emojis_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not the
        // activity's.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return EmojiconGridFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        // A height of 0 with weight 1 gives the pager all the height left after the backspace row.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView backspace = new TextView(getContext());
        backspace.setText("\u232B");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backspace.setGravity(Gravity.CENTER);
        int padding = ComUtil.dpToPixel(getContext(), 12);
        backspace.setPadding(padding, 0, padding, 0);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the grid, the tap is dropped unless the activity implements the listener.
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ComUtil.dpToPixel(getContext(), 40));
        // END puts the key on the right in left-to-right layouts and on the left in right-to-left
        // ones.
        lp.gravity = Gravity.END;
        root.addView(backspace, lp);
        return root;
    }
}
